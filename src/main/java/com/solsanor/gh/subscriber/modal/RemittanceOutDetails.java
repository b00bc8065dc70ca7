/*
 * Serializable result of a remittance calculation, holding in and out amounts, both exchange
 * rates, a currency, a response code and description, and remittance data in two independent
 * forms: a key-sorted map and a plain string. Nothing here links the two forms, so setting one
 * leaves the other untouched.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;
import java.util.SortedMap;
import java.util.TreeMap;

public class RemittanceOutDetails implements Serializable {

    private static final long serialVersionUID = 1L;
    public String InAmount;
    public String ExchangeAmount;
    public String InExchangeRate;
    public String OutExchangeRate;
    public String OutAmount;
    public String Currency;
    /**
     * TreeMap keeps entries ordered by key, so iteration runs in string order of the keys. The map
     * starts empty rather than null.
     */
    private SortedMap<String, String> RemitData = new TreeMap<String, String>();
    public String remittanceData;

    public String ResponseCode;
    public String ResponseDescription;

    public String getResponseCode() {
	return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
	this.ResponseCode = responseCode;
    }

    public String getResponseDescription() {
	return ResponseDescription;
    }

    public void setResponseDescription(String responseDescription) {
	this.ResponseDescription = responseDescription;
    }

    public String getOutAmount() {
	return OutAmount;
    }

    public void setOutAmount(String outAmount) {
	this.OutAmount = outAmount;
    }

    public String getInAmount() {
	return InAmount;
    }

    public void setInAmount(String inAmount) {
	this.InAmount = inAmount;
    }

    public String getExchangeAmount() {
	return ExchangeAmount;
    }

    public void setExchangeAmount(String exchangeAmount) {
	this.ExchangeAmount = exchangeAmount;
    }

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

    public String getCurrency() {
	return Currency;
    }

    public void setCurrency(String currency) {
	this.Currency = currency;
    }

    public String getRemittanceDataAsString() {
	return this.remittanceData;
    }

    public void setRemittanceDataAsString(String remittData) {
	this.remittanceData = remittData;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in this object.
     */
    public SortedMap<String, String> getRemittanceData() {
	return RemitData;
    }

    /**
     * Replaces the map reference outright. Passing null makes the getter return null, and the
     * stored map must be serializable for the whole object to serialize.
     */
    public void setRemittanceData(SortedMap<String, String> remittData) {
	this.RemitData = remittData;
    }

}
