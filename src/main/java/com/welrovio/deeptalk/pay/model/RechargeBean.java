/*
 * Carries a recharge history reply: a code, a cash total and the raw item list. It also has three
 * fields that RechargeBeanShort fills in: the month keys, a map from month to items, and the
 * per-item Open flags. Until that runs, keyList, recharges and isOpens stay null.
 */
package com.welrovio.deeptalk.pay.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeBean  implements Serializable {
	private String code;
	private double cash;
	/**
	 * Holds one Open flag per item, not per month, and each flag starts closed.
	 */
	private List<Open> isOpens;
	private List<String> keyList;
	private List<RechargeItem> rechargeItems;
	private HashMap<String, List<RechargeItem>> recharges;


	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public List<RechargeItem> getRechargeItems() {
		return rechargeItems;
	}

	public void setRechargeItems(List<RechargeItem> rechargeItems) {
		this.rechargeItems = rechargeItems;
	}

	public List<Open> getIsOpens() {
		return isOpens;
	}

	public void setIsOpens(List<Open> isOpens) {
		this.isOpens = isOpens;
	}



	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<String> getKeyList() {
		return keyList;
	}

	public void setKeyList(List<String> keyList) {
		this.keyList = keyList;
	}

	public HashMap<String, List<RechargeItem>> getRecharges() {
		return recharges;
	}

	public void setRecharges(HashMap<String, List<RechargeItem>> recharges) {
		this.recharges = recharges;
	}
	/**
	 * Builds sample data: code 100, cash 5432.1 and three items of 200 each from the same month,
	 * listed out of time order and not yet grouped. Passing this bean to RechargeBeanShort sorts
	 * the items newest first under a single month key.
	 */
	public static RechargeBean getTestData(){
		RechargeBean zichongBean = new RechargeBean();
		ArrayList<RechargeItem> list = new ArrayList<RechargeItem>();
		zichongBean.setCode("100");
		zichongBean.setCash(5432.1);
		list.clear();
		RechargeItem zichongItem = new RechargeItem();
		zichongItem.setOrderprice(200);
		zichongItem.setRecharge_time("2017-10-20 20:19:18");
		list.add(zichongItem);

		 zichongItem = new RechargeItem();
		zichongItem.setOrderprice(200);
		zichongItem.setRecharge_time("2017-10-29 20:19:18");
		list.add(zichongItem);

		zichongItem = new RechargeItem();
		zichongItem.setOrderprice(200);
		zichongItem.setRecharge_time("2017-10-11 20:19:18");
		list.add(zichongItem);

		zichongBean.setRechargeItems(list);
		return zichongBean;
	}
}
