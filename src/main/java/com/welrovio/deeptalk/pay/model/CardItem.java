package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

/**
 * One bank card: cardno holds the last digits shown, bankname the key of BankCardUtils.BankPic.
 */
public class CardItem implements Serializable {

    private String cardid;
    private String cardno;
    private String bankname;

    public String getCardid() {
        return cardid;
    }

    public String getCardno() {
        return cardno;
    }

    public String getBankname() {
        return bankname;
    }
}
