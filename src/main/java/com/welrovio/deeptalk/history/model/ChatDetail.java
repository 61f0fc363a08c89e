/*
 * Serializable bean for one meeting's detail: topic, payType, price, duration, order total, income
 * and the per-participant Detail list. Unlike Chatroom, it has no ids or times, and its duration
 * is a double. The details list is stored and returned as the same reference.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;
import java.util.List;

/**
 * One meeting of chat/chatdetaillist as its creator sees it, with the per-participant details.
 */
public class ChatDetail implements Serializable {

    private String topic;
    private int payType;
    private double price;
    private double duration;
    private double orderprice;
    private double income;
    /**
     * Null when the reply carries no details, so readers must check before iterating.
     */
    private List<Detail> details;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }
}
