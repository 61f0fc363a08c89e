package com.welrovio.deeptalk.main.welfare.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of promotion/getad: the ads of one column (0-5). Each item goes to WebActivity as the extra
 * "aditem".
 */
public class AdBean implements Serializable {

    private int code;
    private List<AdItem> aditems;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<AdItem> getAditems() {
        return aditems;
    }

    /**
     * One ad: its picture (spic) and the page it opens (weburl).
     */
    public static class AdItem implements Serializable {

        private String adid;
        private String spic;
        private String weburl;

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
    }
}
