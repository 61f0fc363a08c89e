/*
 * Holds a server reply that lists recharge options for meeting rooms. The reply carries a status
 * code and a list of RechargeconfigBean entries. Each entry keeps its values as strings, with
 * counts and prices included.
 */
package com.welrovio.videoconf.custom.serverapi.model;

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

    /**
     * One recharge option. Its private fields start with capital letters, so a mapper keyed on
     * field names expects reply keys such as Id, MeetingNums and DiscountPrice.
     */
    public static class RechargeconfigBean {

        private String Id;
        /**
         * Counts and prices are kept as text. A caller doing arithmetic must parse them and handle
         * null or non-numeric values itself.
         */
        private String MeetingNums;
        private String Price;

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

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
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

        /**
         * The parameter is lower-case, unlike the other setters here, so the assignment needs no
         * this qualifier to reach the capitalised field.
         */
        public void setDiscountPrice(String discountPrice) {
            DiscountPrice = discountPrice;
        }
    }
}
