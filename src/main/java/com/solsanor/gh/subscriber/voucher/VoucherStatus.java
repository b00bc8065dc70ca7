/*
 * Holds the result of a voucher sale so it can be passed around as a Serializable object. It
 * carries a confirmation code, amount, audit number, a sorted PIN response map, PIN strings and
 * lists, a response code and description, and a key. The members are plain getters and setters
 * with no checks.
 */
package com.solsanor.gh.subscriber.voucher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedMap;

public class VoucherStatus implements Serializable {
	/**
	 * A fixed serialVersionUID keeps already serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	String confirmationCode;
	double voucherAmount;
	String auditNo;
	/**
	 * A SortedMap keeps the response entries in key order when they are read back.
	 */
	SortedMap<String, String> voucherPINResponse;
	private String voucherPIN,operatorRequestID;
	String productInfo,responseCode,responseDes,AuthorizeKey;
	/**
	 * Both lists start out empty, so their getters return a usable list until a setter replaces
	 * it.
	 */
	private ArrayList<PinDetailsData> pinArrayList = new ArrayList<PinDetailsData>();
	
	private ArrayList<HashMap<String,String>> voucherPINDetailsPair = new ArrayList<HashMap<String,String>>();
	
	
	
	
	public void setConfirmationCode(String confirmationCode) {
		this.confirmationCode = confirmationCode;
	}

	public String getConfirmationCode() {
		return confirmationCode;
	}

	public void setVoucherAmount(double voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public double getVoucherAmount() {
		return voucherAmount;
	}

	public void setAuditNo(String auditNo) {
		this.auditNo = auditNo;
	}

	public String getAuditNo() {
		return auditNo;
	}

	/**
	 * The map reference given is kept as is, so later changes made by the caller show up here.
	 */
	public void setVoucherPINResponse(SortedMap<String, String> res) {
		this.voucherPINResponse = res;
	}

	public SortedMap<String, String> getVoucherPINResponse() {
		return voucherPINResponse;
	}

	public String getVoucherPIN() {
		return voucherPIN;
	}

	public void setVoucherPIN(String voucherPIN) {
		this.voucherPIN = voucherPIN;
	}

	public String getOperatorRequestID() {
		return operatorRequestID;
	}

	public void setOperatorRequestID(String operatorRequestID) {
		this.operatorRequestID = operatorRequestID;
	}

	public ArrayList<HashMap<String, String>> getVoucherPINDetailsPair() {
		return voucherPINDetailsPair;
	}

	/**
	 * The list reference given is stored directly, and passing null makes the getter return null.
	 */
	public void setVoucherPINDetailsPair(ArrayList<HashMap<String, String>> voucherPINDetailsPair) {
		this.voucherPINDetailsPair = voucherPINDetailsPair;
	}

	public ArrayList<PinDetailsData> getPinArrayList() {
		return pinArrayList;
	}

	public void setPinArrayList(ArrayList<PinDetailsData> pinArrayList) {
		this.pinArrayList = pinArrayList;
	}

	public void setproductInfo(String str){
		this.productInfo = str;
	}

	public String getproductInfo(){
		return this.productInfo;
	}

	public void setresponseCode(String str){
		this.responseCode = str;
	}

	public String getresponseCode(){
		return this.responseCode;
	}

	public void setresponseDescription(String str){
		this.responseDes = str;
	}

	public String getresponseDescription(){
		return this.responseDes;
	}
	
	public void setAuthKey(String str){
		this.AuthorizeKey = str;
	}
	
	public String getAuthKey(){
		return this.AuthorizeKey;
	}
 
}
