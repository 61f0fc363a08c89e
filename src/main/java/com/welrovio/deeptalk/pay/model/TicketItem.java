/*
 * Holds one coupon entry as an end time string and a double amount; being Serializable, it can be
 * put whole into a Bundle or an Intent extra.
 */
package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

public class TicketItem  implements Serializable {

    private String end_time;
    private double orderprice;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }


}
