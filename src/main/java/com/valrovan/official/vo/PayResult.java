package com.valrovan.official.vo;

/** A finished payment: the amount paid and the order that identifies it. */
public class PayResult {
	/**
	 * The amount is a long and is 0 until it is set. payIdentify stays null until it is set.
	 */
	private long amount;
	private String payIdentify;

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getPayIdentify() {
		return payIdentify;
	}

	public void setPayIdentify(String payIdentify) {
		this.payIdentify = payIdentify;
	}
}
