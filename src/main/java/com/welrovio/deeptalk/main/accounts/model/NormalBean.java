/*
 * Holds a code and a list of TicketItems_normal entries, each with an amount and an end time.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class NormalBean implements Serializable{
    /**
     * A String with no accessor in this class, unlike the int codes elsewhere.
     */
    private String code;
    private List<TicketItems_normal> ticketItems_normal;

    public List<TicketItems_normal> getTicketItems_normals() {
        return ticketItems_normal;
    }

    public void setTicketItems_normals(List<TicketItems_normal> ticketItems_normals) {
        this.ticketItems_normal = ticketItems_normals;
    }

    public static class TicketItems_normal implements Serializable{
        /**
         * A primitive double defaulting to 0.0, unlike the nullable Double in
         * LargessBean.TicketItems_normal.
         */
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
