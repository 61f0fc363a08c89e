/*
 * Serializable response model: an integer code plus a list of withdrawal accounts, each described
 * only by string fields.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class CashAccountBean implements Serializable {

    private int code;
    /**
     * Can be null when absent from the source. Callers must check before iterating.
     */
    private List<CashAccount> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CashAccount> getData() {
        return data;
    }

    public void setData(List<CashAccount> data) {
        this.data = data;
    }

    /**
     * Every field, id included, is kept as a String, so no numeric parsing or checking happens
     * here.
     */
    public static class CashAccount implements Serializable {

        private String id;
        private String cashAccount;
        private String cashType;
        private String openID;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCashAccount() {
            return cashAccount;
        }

        public void setCashAccount(String cashAccount) {
            this.cashAccount = cashAccount;
        }

        public String getCashType() {
            return cashType;
        }

        public void setCashType(String cashType) {
            this.cashType = cashType;
        }

        public String getOpenID() {
            return openID;
        }

        public void setOpenID(String openID) {
            this.openID = openID;
        }
    }
}
