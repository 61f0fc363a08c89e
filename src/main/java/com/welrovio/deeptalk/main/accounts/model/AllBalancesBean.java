/*
 * Serializable holder for the balances in one account, with a getter and setter for each figure
 * and no logic of its own.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;

public class AllBalancesBean implements Serializable {

    /**
     * Boxed Double, not double, so a balance the source leaves out stays null instead of becoming
     * 0.0. Callers must null-check before unboxing.
     */
    private Double couponbalance;



    private Double emceebalance;
    private Double cashedreview;
    private Double cashedwaiting;
    private Double cashbalance;
    /**
     * Each field here is independent. Nothing in this class relates one balance to another or
     * checks that any of them is non-negative.
     */
    private Double cancashbalance;

    public Double getCouponbalance() {
        return couponbalance;
    }

    public void setCouponbalance(Double couponbalance) {
        this.couponbalance = couponbalance;
    }

    public Double getEmceebalance() {
        return emceebalance;
    }

    public void setEmceebalance(Double emceebalance) {
        this.emceebalance = emceebalance;
    }

    public Double getCashedreview() {
        return cashedreview;
    }

    public void setCashedreview(Double cashedreview) {
        this.cashedreview = cashedreview;
    }

    public Double getCashedwaiting() {
        return cashedwaiting;
    }

    public void setCashedwaiting(Double cashedwaiting) {
        this.cashedwaiting = cashedwaiting;
    }

    public Double getCashbalance() {
        return cashbalance;
    }

    public void setCashbalance(Double cashbalance) {
        this.cashbalance = cashbalance;
    }

    public Double getCancashbalance() {
        return cancashbalance;
    }

    public void setCancashbalance(Double cancashbalance) {
        this.cancashbalance = cancashbalance;
    }
}
