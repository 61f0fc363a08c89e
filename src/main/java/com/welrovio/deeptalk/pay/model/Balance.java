/*
 * Holds one balance reply as five double amounts, of which the balance screen shows the cash and
 * coupon figures; toString prints every field on a labelled line.
 */
package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

public class Balance  implements Serializable {
	private double cashbalance;
	private double largessbalance;
	private double cashgiftbalance;
	private double cancashbalance;
	private double chatpay_rate;

	public double getChatpay_rate() {
		return chatpay_rate;
	}

	public void setChatpay_rate(double chatpay_rate) {
		this.chatpay_rate = chatpay_rate;
	}

	

	public double getCashbalance() {
		return cashbalance;
	}

	public void setCashbalance(double cashbalance) {
		this.cashbalance = cashbalance;
	}

	public double getLargessbalance() {
		return largessbalance;
	}

	public void setLargessbalance(double largessbalance) {
		this.largessbalance = largessbalance;
	}

	public double getCashgiftbalance() {
		return cashgiftbalance;
	}

	public void setCashgiftbalance(double cashgiftbalance) {
		this.cashgiftbalance = cashgiftbalance;
	}

	public double getCancashbalance() {
		return cancashbalance;
	}

	public void setCancashbalance(double cancashbalance) {
		this.cancashbalance = cancashbalance;
	}

	@Override
	public String toString() {
		// Each field goes on its own line after a Chinese label, with the rate last, so a cash
		// balance of 10 prints as 现金充值余额=10.0.
		return "\n现金充值余额=" + cashbalance + "\n, 优惠券余额=" + largessbalance
				+ "\n, 免费充值余额=" + cashgiftbalance + "\n, 可提现余额=" + cancashbalance+"\n 比率 ="+chatpay_rate;
	}
}
