/*
 * Holds ten string fields for a text advertisement entry: its content, a play time, a marqType
 * value, total and current play counts, a status, an order record and a memo. Unlike the other
 * entries in this package it uses Java serialization instead of Parcelable. It therefore travels
 * as a whole object stream, with no hand-written field order to keep in step.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the stream identifier is computed from the class shape.
 * Adding, removing or renaming fields therefore stops older serialized instances from
 * deserializing.
 */
public class TableTextAd implements Serializable {
    private String adId;
    private String categoryID;
    private String context;
    private String play_time;
    private String marqType;
    /**
     * playCount and playCount_Current are both strings, so comparing them as counts requires
     * parsing them first.
     */
    private String playCount;
    private String playCount_Current;
    private String status;
    private String orderRecord;
    private String memo;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getMarqType() {
        return marqType;
    }

    public void setMarqType(String marqType) {
        this.marqType = marqType;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getPlayCount_Current() {
        return playCount_Current;
    }

    public void setPlayCount_Current(String playCount_Current) {
        this.playCount_Current = playCount_Current;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderRecord() {
        return orderRecord;
    }

    public void setOrderRecord(String orderRecord) {
        this.orderRecord = orderRecord;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
