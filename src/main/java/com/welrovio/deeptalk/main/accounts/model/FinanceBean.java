/*
 * Holds a result code and a list of FinanceItem entries, each tagged with a type and subtype and
 * carrying an amount and two time strings.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class FinanceBean implements Serializable {
    private List<FinanceItem> financeItems;
    private int code;

    public List<FinanceItem> getFinanceItems() {
        return financeItems;
    }

    public void setFinanceItems(List<FinanceItem> financeItems) {
        this.financeItems = financeItems;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class FinanceItem implements Serializable{
        /**
         * Both type fields are ints that default to 0 when never set; nothing here checks them
         * against a range.
         */
        private int financeType;
        private int financeSubType;
        /**
         * date_time and end_time are independent strings; neither is derived from nor checked
         * against the other.
         */
        private String date_time;
        /**
         * A boxed Double, so it is null until set; reading it into a double while it is still null
         * throws NullPointerException.
         */
        private Double orderprice;
        private String end_time;

        public int getFinanceType() {
            return financeType;
        }

        public void setFinanceType(int financeType) {
            this.financeType = financeType;
        }

        public int getFinanceSubType() {
            return financeSubType;
        }

        public void setFinanceSubType(int financeSubType) {
            this.financeSubType = financeSubType;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public Double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(Double orderprice) {
            this.orderprice = orderprice;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
