/*
 * A plain serializable holder with no logic: every field is filled only through its setter or by
 * whatever deserializes the reply, and each getter hands back the stored reference itself, so a
 * caller that changes a returned list or map changes the bean.
 */
package com.welrovio.deeptalk.pay.model;

import com.welrovio.deeptalk.history.model.Open;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Reply of money/cashlist: the withdrawals (cashItems) and the amount that can be withdrawn
 * (cancash). isOpens, keyList and cashs stay null until CashBeanShort groups cashItems by month.
 */
public class CashBean implements Serializable {

    /**
     * Stays at the int default 0 until set.
     */
    private int code;
    /**
     * Held as a double, so a decimal amount may not be exact, and sums of it may round.
     */
    private double cancash;
    private List<CashItem> cashItems;
    private List<Open> isOpens;
    private List<String> keyList;
    /**
     * Keyed by String, with each key holding its own list of withdrawals.
     */
    private HashMap<String, List<CashItem>> cashs;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getCancash() {
        return cancash;
    }

    public void setCancash(double cancash) {
        this.cancash = cancash;
    }

    public List<CashItem> getCashItems() {
        return cashItems;
    }

    public void setCashItems(List<CashItem> cashItems) {
        this.cashItems = cashItems;
    }

    public List<Open> getIsOpens() {
        return isOpens;
    }

    public void setIsOpens(List<Open> isOpens) {
        this.isOpens = isOpens;
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public HashMap<String, List<CashItem>> getCashs() {
        return cashs;
    }

    public void setCashs(HashMap<String, List<CashItem>> cashs) {
        this.cashs = cashs;
    }
}
