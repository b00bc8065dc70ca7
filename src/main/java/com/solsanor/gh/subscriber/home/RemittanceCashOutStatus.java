/*
 * A serializable holder for a remittance cash-out result: amount, response code and description,
 * each kept as a string.
 */
package com.solsanor.gh.subscriber.home;

import java.io.Serializable;

public class RemittanceCashOutStatus implements Serializable {
	/**
	 * A fixed ID means unrelated edits to the class do not change the serialized form.
	 */
	private static final long serialVersionUID = 1L;
	private String cashOutAmount;
	private String responseCode;
	private String responseDesc;

	public String getCashOutAmount() {
		return cashOutAmount;
	}

	public void setCashOutAmount(String cashOutAmount) {
		this.cashOutAmount = cashOutAmount;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseDesc() {
		return responseDesc;
	}

	public void setResponseDesc(String responseDesc) {
		this.responseDesc = responseDesc;
	}
}
