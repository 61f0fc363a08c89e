/*
 * Serializable model for a withdrawable balance together with a list of recharge offers. Each
 * offer pairs a recharge amount with the cash and coupon it grants, plus begin and end times for
 * the cash and for the coupon, kept as strings. Only plain getters and setters are present, with
 * no validation or computation.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class CashLargessBean implements Serializable {
    private int code;
    /**
     * Boxed Double, so it can be null when absent. The discount amounts below are primitives and
     * default to 0.0 instead.
     */
    private Double cancashbalance;
    /**
     * Written with the qualified name CashLargessBean.Discount, but the getter and setter below
     * use the plain Discount, which is the same nested type.
     */
    private List<CashLargessBean.Discount> discounts;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Double getCancashbalance() {
        return cancashbalance;
    }

    public void setCancashbalance(Double cancashbalance) {
        this.cancashbalance = cancashbalance;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    /**
     * One recharge offer. Its time fields are strings, and nothing here parses them or checks that
     * a begin time comes before its end time.
     */
    public static class Discount implements Serializable {
        private double rechargeValue;
        private double sendCash;
        private double sendCoupon;
        /**
         * The cash window and the coupon window are separate, so the two rewards can have
         * different validity periods.
         */
        private String cashBeginTime;
        private String cashEndTime;
        private String couponBeginTime;
        private String couponEndTime;
        private String desc;

        public double getRechargeValue() {
            return rechargeValue;
        }

        public void setRechargeValue(double rechargeValue) {
            this.rechargeValue = rechargeValue;
        }

        public double getSendCash() {
            return sendCash;
        }

        public void setSendCash(double sendCash) {
            this.sendCash = sendCash;
        }

        public double getSendCoupon() {
            return sendCoupon;
        }

        public void setSendCoupon(double sendCoupon) {
            this.sendCoupon = sendCoupon;
        }

        public String getCashBeginTime() {
            return cashBeginTime;
        }

        public void setCashBeginTime(String cashBeginTime) {
            this.cashBeginTime = cashBeginTime;
        }

        public String getCashEndTime() {
            return cashEndTime;
        }

        public void setCashEndTime(String cashEndTime) {
            this.cashEndTime = cashEndTime;
        }

        public String getCouponBeginTime() {
            return couponBeginTime;
        }

        public void setCouponBeginTime(String couponBeginTime) {
            this.couponBeginTime = couponBeginTime;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
