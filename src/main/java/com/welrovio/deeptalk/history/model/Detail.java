/*
 * Serializable bean for one participant row: account, name, minutes and amount, each with a getter
 * and setter and no checks. ChatDetail.details holds these rows.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;

/**
 * One participant in a meeting's details: duration in minutes, orderprice in yuan.
 */
public class Detail implements Serializable {

    private String account;
    private String name;
    /**
     * Int minutes, unlike ChatDetail's double duration.
     */
    private int duration;
    private double orderprice;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }
}
