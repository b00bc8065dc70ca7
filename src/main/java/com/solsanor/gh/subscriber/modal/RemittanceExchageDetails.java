/*
 * Serializable pair of inbound and outbound exchange rates kept as raw strings, with no conversion
 * and no check that either is set.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;

public class RemittanceExchageDetails implements Serializable {
    /**
     * A fixed version id lets serialized copies still load after compatible edits.
     */
    private static final long serialVersionUID = 1L;
    private String InExchangeRate;
    private String OutExchangeRate;

    public String getInExchangeRate() {
	return InExchangeRate;
    }

    public void setInExchangeRate(String inExchangeRate) {
	this.InExchangeRate = inExchangeRate;
    }

    public String getOutExchangeRate() {
	return OutExchangeRate;
    }

    public void setOutExchangeRate(String outExchangeRate) {
	this.OutExchangeRate = outExchangeRate;
    }
}
