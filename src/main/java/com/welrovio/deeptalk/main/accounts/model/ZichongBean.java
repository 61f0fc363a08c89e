/*
 * Carries recharge entries plus a grouped view built from them. ZichongBeanShort sorts
 * rechargeItems by recharge_time, newest first. It then sets keyList to the month keys, isOpens to
 * one Open per entry, and recharges to each month's entries. code and cashgift are plain values
 * that the shown code never derives.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ZichongBean implements Serializable{

	private int code;
	private double cashgift;
	private List<Zichong> rechargeItems;
	private List<String> keyList;//headList做为key，插入时保存

	private List<Open> isOpens;

	/**
	 * Maps month text in yyyy-MM form to that month's entries, matching the keys in keyList.
	 */
	private HashMap<String, List<Zichong>> recharges;

	public HashMap<String, List<Zichong>> getRecharges() {
		return recharges;
	}
	public void setRecharges(HashMap<String, List<Zichong>> recharges) {
		this.recharges = recharges;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public double getCashgift() {
		return cashgift;
	}
	public void setCashgift(double cashgift) {
		this.cashgift = cashgift;
	}
	public List<Zichong> getRechargeItems() {
		return rechargeItems;
	}
	public void setRechargeItems(List<Zichong> rechargeItems) {
		this.rechargeItems = rechargeItems;
	}

	public List<String> getKeyList() {
		return keyList;
	}

	public void setKeyList(List<String> keyList) {
		this.keyList = keyList;
	}

	public List<Open> getIsOpens() {
		return isOpens;
	}

	public void setIsOpens(List<Open> isOpens) {
		this.isOpens = isOpens;
	}

	public static class  Zichong implements Serializable {

		/**
		 * A boxed Double, so unlike the double amounts in the other beans it can be null.
		 */
		private Double orderprice;
		private int settlementType;
		/**
		 * Must begin in yyyy-MM-dd HH:mm:ss form for ZichongBeanShort to order and group the
		 * entry.
		 */
		private String recharge_time;
		public int getSettlementType() {
			return settlementType;
		}
		public void setSettlementType(int settlementType) {
			this.settlementType = settlementType;
		}
		public Double getOrderprice() {
			return orderprice;
		}
		public void setOrderprice(Double orderprice) {
			this.orderprice = orderprice;
		}
		public String getRecharge_time() {
			return recharge_time;
		}
		public void setRecharge_time(String recharge_time) {
			this.recharge_time = recharge_time;
		}

	}

}
