/*
 * Plain serializable holder of four strings, each with its own getter and setter; setters store
 * values as given, with no checks.
 */
package com.welrovio.videoconf.custom.model;

import java.io.Serializable;

/**
 * The signed-in user of the meeting screens: account (the phone number), name, unit and job.
 */
public class UserInfo implements Serializable {

    /**
     * Stays null until setAccount is called; nothing here checks its form.
     */
    private String account;
    private String username;
    private String unit;
    private String job;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
