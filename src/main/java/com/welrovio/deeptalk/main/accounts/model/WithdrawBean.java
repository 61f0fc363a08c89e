/*
 * Carries withdrawal entries plus a grouped view built from them. cashItems holds the entries.
 * CrashBeanShort sorts that list newest first, then fills keyList with month keys, isOpens with
 * one Open per entry, and recharges with the entries of each month. Until that runs, only code,
 * cancash and cashItems are set, as getTestData shows.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawBean implements Serializable{

	private int code;
	private double cancash;		//可提现金额 ，注意是可提现并不是直接提现金额
	private List<Withdraw> cashItems;
	private List<String> keyList;//headList做为key，插入时保存

	private List<Open> isOpens;

	/**
	 * Maps month text in yyyy-MM form to that month's entries; its keys are the same strings that
	 * keyList holds.
	 */
	private HashMap<String, List<WithdrawBean.Withdraw>> recharges;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public double getCancash() {
		return cancash;
	}
	public void setCancash(double cancash) {
		this.cancash = cancash;
	}

	public List<Withdraw> getCashItems() {
		return cashItems;
	}
	public void setCashItems(List<Withdraw> cashItems) {
		this.cashItems = cashItems;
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

	public HashMap<String, List<WithdrawBean.Withdraw>> getRecharges() {
		return recharges;
	}
	public void setRecharges(HashMap<String, List<WithdrawBean.Withdraw>> recharges) {
		this.recharges = recharges;
	}

	public static class  Withdraw implements Serializable {

		private double orderprice;  //提现金额
		/**
		 * CrashBeanShort parses this with the pattern yyyy-MM-dd HH:mm:ss, so the text must begin
		 * in that layout for sorting and grouping to succeed.
		 */
		private String cash_time;
		public double getOrderprice() {
			return orderprice;
		}
		public void setOrderprice(double orderprice) {
			this.orderprice = orderprice;
		}
		public String getCash_time() {
			return cash_time;
		}
		/**
		 * Writes cash_time; the argument is stored as given, with no parsing or format check.
		 */
		public void setCash_time_time(String end_time) {
			this.cash_time = end_time;
		}

	}


	/**
	 * Builds a sample with code 100, cancash 180 and three entries of 40, 30 and 20, totalling 90;
	 * keyList, isOpens and recharges stay null.
	 */
	public static WithdrawBean getTestData(){
		WithdrawBean withdrawBean = new WithdrawBean();
		List<Withdraw> list = new ArrayList<>();
		withdrawBean.setCode(100);
		withdrawBean.setCancash(180);
		Withdraw withdraw = new Withdraw();
		withdraw.setOrderprice(40);
		withdraw.setCash_time_time("2017-10-28 20:19:18");
		list.add(withdraw);
		Withdraw withdraw2 = new Withdraw();
		withdraw2.setOrderprice(30);
		withdraw2.setCash_time_time("2017-10-27 20:19:18");
		list.add(withdraw2);
		Withdraw withdraw3 = new Withdraw();
		withdraw3.setOrderprice(20);
		withdraw3.setCash_time_time("2017-10-11 26:19:18");
		list.add(withdraw3);
		withdrawBean.setCashItems(list);
		return withdrawBean;
	}
}
