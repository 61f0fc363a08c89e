/*
 * Models an ad response: an integer code plus a list of BootadItems, each holding an adid, spic,
 * weburl and a price, all filled and read through plain getters and setters.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告
 */

public class BootAd implements Serializable {

    private int code;
    private List<BootadItems> bootaditems;



    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BootadItems> getBootaditems() {
        return bootaditems;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getBootaditems.
     */
    public void setBootaditems(List<BootadItems> startitems) {
        this.bootaditems = startitems;
    }

    /**
     * As a non-static inner class, each BootadItems instance needs an enclosing BootAd to be
     * created.
     */
    public class BootadItems implements Serializable {

        private String adid;
        private String spic;
        private String weburl;
        private double price;

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public String getSpic() {
            return spic;
        }

        public void setSpic(String spic) {
            this.spic = spic;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

    }
}
