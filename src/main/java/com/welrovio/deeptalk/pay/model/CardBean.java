/*
 * Carries the card-list reply as a status code and a list of card items. The code has a setter;
 * the list is read only through its getter and may be null.
 */
package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of money/cardlist: the account's bank cards.
 */
public class CardBean implements Serializable {

    private int code;
    /**
     * Has no setter. Callers should check it for null before iterating.
     */
    private List<CardItem> cardItems;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CardItem> getCardItems() {
        return cardItems;
    }
}
