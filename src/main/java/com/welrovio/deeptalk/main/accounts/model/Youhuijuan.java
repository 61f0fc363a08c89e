/*
 * Holds an order price and an end time, both kept as plain strings with no parsing or checks.
 */
package com.welrovio.deeptalk.main.accounts.model;

public class Youhuijuan {

	private String orderprice;
	private String end_time;
	public String getOrderprice() {
		return orderprice;
	}
	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	
	
}
