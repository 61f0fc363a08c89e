/*
 * Holds a result code, a cashgift amount and two ticket lists, current items and history items,
 * each entry with a nullable amount and an end time. The outer class is not Serializable, although
 * both of its nested item types are.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class Mianchong {
    private List<TicketItem> ticketItems;
    private List<TicketItems_history> ticketItems_history;
    /**
     * A primitive double, so it reads 0.0 until set.
     */
    private double cashgift;

    public List<TicketItem> getTicketItems() {
        return ticketItems;
    }

    public void setTicketItems(List<TicketItem> ticketItems) {
        this.ticketItems = ticketItems;
    }

    /**
     * This pair and getTicketItems_history/setTicketItems_history below read and write the same
     * field, so a value set through either name is seen through both.
     */
    public List<TicketItems_history> getTicketItems_historys() {
        return ticketItems_history;
    }

    public void setTicketItems_historys(List<TicketItems_history> ticketItems_historys) {
        this.ticketItems_history = ticketItems_historys;
    }

    public double getCashgift() {
        return cashgift;
    }

    public void setCashgift(double cashgift) {
        this.cashgift = cashgift;
    }

    public List<TicketItems_history> getTicketItems_history() {
        return ticketItems_history;
    }

    public void setTicketItems_history(List<TicketItems_history> ticketItems_history) {
        this.ticketItems_history = ticketItems_history;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Backs getCode and setCode above, despite being declared after them.
     */
    private int code;

    public static class TicketItems_history implements Serializable{
        /**
         * Double, so null until set; unboxing a null amount throws NullPointerException.
         */
        private Double orderprice;
        private String end_time;

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public Double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(Double orderprice) {
            this.orderprice = orderprice;
        }
    }

    /**
     * Same shape as TicketItems_history but a separate type, so the two lists cannot be assigned
     * to each other.
     */
    public static class TicketItem implements Serializable{
        private Double orderprice;
        private String end_time;

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public Double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(Double orderprice) {
            this.orderprice = orderprice;
        }
    }
}
