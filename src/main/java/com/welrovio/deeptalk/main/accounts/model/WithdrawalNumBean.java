/*
 * Serializable holder of a withdrawal-amount reply: an int status code and the list of offered
 * amounts, each an Info carrying one int rechargeValue.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of money/cashinfo: the withdrawal amounts (yuan) offered as buttons.
 */
public class WithdrawalNumBean implements Serializable {

    private int code;
    /**
     * Starts as null and has no setter here, so getInfos returns null until something fills it.
     */
    private List<Info> infos;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Info> getInfos() {
        return infos;
    }

    public static class Info implements Serializable {

        private int rechargeValue;

        public int getRechargeValue() {
            return rechargeValue;
        }

        public void setRechargeValue(int rechargeValue) {
            this.rechargeValue = rechargeValue;
        }
    }
}
