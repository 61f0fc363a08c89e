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

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }
}
