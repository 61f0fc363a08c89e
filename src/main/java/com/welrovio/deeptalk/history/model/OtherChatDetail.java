/*
 * Serializable bean for one meeting summary. Like ChatDetail it has topic, payType, price and
 * orderprice, but it has no income or details list, and its duration is an int.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;

/**
 * One meeting of chat/chatdetail, without participant details.
 */
public class OtherChatDetail implements Serializable {

    private String topic;
    private int payType;
    private double price;
    /**
     * An int, whereas ChatDetail.duration is a double.
     */
    private int duration;
    private double orderprice;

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
