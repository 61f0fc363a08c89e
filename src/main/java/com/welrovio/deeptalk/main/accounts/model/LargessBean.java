/*
 * Holds a result code and two item lists, one of TicketItems_emcee and one of TicketItems_normal.
 * Both item types carry only an end time and a nullable amount.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class LargessBean implements Serializable {
    private int code;
    /**
     * Null until setTicketItems_emcee runs; the getter returns this same list reference.
     */
    private List<TicketItems_emcee> ticketItems_emcee;

    public List<TicketItems_normal> getTicketItems_normal() {
        return ticketItems_normal;
    }

    public void setTicketItems_normal(List<TicketItems_normal> ticketItems_normal) {
        this.ticketItems_normal = ticketItems_normal;
    }

    /**
     * Backs getTicketItems_normal and setTicketItems_normal above, despite being declared after
     * them.
     */
    private List<TicketItems_normal> ticketItems_normal;

    public List<TicketItems_emcee> getTicketItems_emcee() {
        return ticketItems_emcee;
    }

    public void setTicketItems_emcee(List<TicketItems_emcee> ticketItems_emcee) {
        this.ticketItems_emcee = ticketItems_emcee;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Distinct from EmceeBean.TicketItems_emcee even though the names match; the two are not
     * interchangeable.
     */
    public static class TicketItems_emcee implements Serializable{
        private String end_time;
        /**
         * Double rather than double, so an item whose amount was never set reads as null, not 0.0.
         */
        private Double orderprice;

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
     * Same fields as TicketItems_emcee but a separate type, so the two lists cannot be swapped.
     */
    public static class TicketItems_normal implements Serializable{
        private String end_time;
        private Double orderprice;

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
