/*
 * Holds a result code and a list of recharge options. Each option carries an id, a meeting count,
 * a price, a name, a type and a discount price through plain accessors.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.model;

import java.io.Serializable;
import java.util.List;

public class MeetingRoomRechargeType implements Serializable {

    private int code;
    private List<RechargeconfigBean> rechargeconfig;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RechargeconfigBean> getRechargeconfig() {
        return rechargeconfig;
    }

    public void setRechargeconfig(List<RechargeconfigBean> rechargeconfig) {
        this.rechargeconfig = rechargeconfig;
    }

    public static class RechargeconfigBean  {

        /**
         * The field names are capitalized, but the accessors still use the usual get/set form; for
         * example, the field Price maps to getPrice and setPrice.
         */
        private String Id;
        /**
         * A String here, unlike the int meetingNums in the room record classes.
         */
        private String MeetingNums;
        /**
         * Price is the only numeric field and defaults to 0, while DiscountPrice is text, so
         * comparing the two requires parsing DiscountPrice first.
         */
        private int Price;
        private String RechargeName;
        private String RechargeType;
        private String DiscountPrice;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getMeetingNums() {
            return MeetingNums;
        }

        public void setMeetingNums(String MeetingNums) {
            this.MeetingNums = MeetingNums;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public String getRechargeName() {
            return RechargeName;
        }

        public void setRechargeName(String RechargeName) {
            this.RechargeName = RechargeName;
        }

        public String getRechargeType() {
            return RechargeType;
        }

        public void setRechargeType(String RechargeType) {
            this.RechargeType = RechargeType;
        }

        public String getDiscountPrice() {
            return DiscountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            // The parameter differs from the field only in case, so the assignment needs no this
            // qualifier.
            DiscountPrice = discountPrice;
        }
    }
}
