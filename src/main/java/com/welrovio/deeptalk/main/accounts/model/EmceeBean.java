/*
 * Holds a code and a list of TicketItems_emcee entries, each with an amount and an end time.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class EmceeBean implements Serializable {
    /**
     * A String here, unlike the int codes in the other beans, and this class offers no accessor
     * for it.
     */
    private String code;
    private List<TicketItems_emcee> ticketItems_emcee;

    public List<TicketItems_emcee> getTicketItems_emcees() {
        return ticketItems_emcee;
    }

    public void setTicketItems_emcees(List<TicketItems_emcee> ticketItems_emcees) {
        this.ticketItems_emcee = ticketItems_emcees;
    }

    /**
     * A separate type from LargessBean.TicketItems_emcee, so lists of one cannot be assigned to
     * the other.
     */
    public static class TicketItems_emcee implements Serializable{
        private double orderprice;
        private String end_time;

        public double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(double orderprice) {
            this.orderprice = orderprice;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
