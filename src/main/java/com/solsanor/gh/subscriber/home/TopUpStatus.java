/*
 * Serializable holder for one top-up result: the response code and description, a confirmation
 * code, an audit number, an authorisation key, product info, the amount and a raw string map.
 * Being Serializable lets it be put into Intents or bundles.
 */
package com.solsanor.gh.subscriber.home;

import java.io.Serializable;
import java.util.HashMap;

public class TopUpStatus implements Serializable{

	/**
	 * Must be set before the receipt is built, because TopUpRequestThread compares it against
	 * "000" and "099".
	 */
	String responseCode;
	String responseDes;
	HashMap<String, String> Proresponse;
	/**
	 * TopUpRequestThread shows this when it is non-null and non-empty, and otherwise falls back to
	 * auditNo.
	 */
	String confirmationCode;
	String AuthorizeKey;
	String productInfo;
	double topupAmount;
	String auditNo;

	
	public void setConfirmationCode(String confirmationCode) {
		this.confirmationCode = confirmationCode;
	}

	public String getConfirmationCode(){
		return this.confirmationCode;
	}
	
	public void setTopUpAmount(double topupAmount){
		this.topupAmount = topupAmount;
	}
	
	public double getTopUpAmount(){
		return this.topupAmount;
	}
	
	public void setAuditNo(String auditNo){
		this.auditNo = auditNo;
	}
	
	public String getAuditNo(){
		return this.auditNo;
	}
	
	public void setProResponse(HashMap<String, String> res){
		this.Proresponse = res;
	}
	
	public HashMap<String, String> getProResponse() {
		return this.Proresponse;
	}
	
	public void setproductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
	
	public String getproductInfo(){
		return this.productInfo;
	}
	
	public void setresponseCode(String responsecode){
		this.responseCode = responsecode;
	}
	
	public String getresponseCode() {
		return this.responseCode;
	}
	
	public void setresponseDescription(String responseDes){
		this.responseDes = responseDes;
	}
	
	public String getresponseDescription(){
		return this.responseDes;
	}
	
	public void setAuthKey(String key){
		this.AuthorizeKey = key;
	}
	
	public String getAuthKey(){
		return this.AuthorizeKey;
	}
}
