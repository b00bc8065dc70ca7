/*
 * Holds the fields of one transaction as a mutable bean, where each field is read and written
 * through a getter and setter pair with no checks or conversions. The scalar fields start as null
 * until a caller sets them. The three sorted maps and two lists start as empty collections.
 * Getters for the collections return the same object the instance holds, so callers can fill them
 * in place. Setters replace the held reference with whatever is passed, null included.
 */
package com.solsanor.gh.subscriber.home;

import com.solsanor.gh.subscriber.voucher.PinDetailsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class TransactionDetails {

	private String ProviderProductRequestID;
	private String RequestType,ProviderAuditID,RequestTime,Product,ProductCode,Currency,Batch,TopUpValueRes,TopUpValuePro;
	private String ReferenceNumber;
	private String fromANI;
	private String TopUpValue,BillpayData;
	private String TransactionResponseCode,TransactionResponseDescription,Email,billpaySortedDataString;
	/**
	 * A TreeMap keeps its keys in ascending String order, so iteration is lexicographic: keys "9"
	 * and "10" come out as "10" then "9". Putting an existing key replaces its value, and a null
	 * key throws NullPointerException under natural ordering.
	 */
	private SortedMap<String, String> billpaySortedData = new TreeMap<String, String>();
	private String  Quantity,VoucherPIN,VoucherDetails;
	/**
	 * Starts empty rather than null, so a caller can add to the result of getPinArrayList without
	 * first setting a list.
	 */
	private ArrayList<PinDetailsData> pinArrayList =new ArrayList<PinDetailsData>();
	/**
	 * Each element is a separate HashMap of String pairs: the list keeps insertion order, while
	 * each map has no defined key order.
	 */
	private ArrayList< HashMap<String,String>> voucherPINDetailsPair =new ArrayList< HashMap<String,String>>();
	private String resposeConfirmationCode;
	/**
	 * Both dynamic maps follow the same TreeMap rules as billpaySortedData: sorted String keys, a
	 * later put on the same key overwrites, and no null keys.
	 */
	private SortedMap<String, String> dynamicFieldInfoData = new TreeMap<String, String>();
	private SortedMap<String, String> dynamicNotificationInfoData= new TreeMap<String, String>();
	private String productInfo;
	private String ProductType;
	private String refundID;
	private String refundStatus;
	private String requestUniqueID;
	
	
	public String getProviderProductRequestID() {
		return ProviderProductRequestID;
	}
	public void setProviderProductRequestID(String providerProductRequestID) {
		ProviderProductRequestID = providerProductRequestID;
	}

	
	public String getRequestUniqueID() {
		return requestUniqueID;
	}
	public void setRequestUniqueID(String reqUniqueID) {
		requestUniqueID = reqUniqueID;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getRequestType() {
		return RequestType;
	}
	
	public void setRequestType(String requestType) {
		RequestType = requestType;
	}
	public String getProviderAuditID() {
		return ProviderAuditID;
	}
	public void setProviderAuditID(String providerAuditID) {
		ProviderAuditID = providerAuditID;
	}
	public String getRequestTime() {
		return RequestTime;
	}
	public void setRequestTime(String requestTime) {
		RequestTime = requestTime;
	}
	public String getProduct() {
		return Product;
	}
	public void setProduct(String product) {
		Product = product;
	}
	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getBatch() {
		return Batch;
	}
	public void setBatch(String batch) {
		Batch = batch;
	}
	
	public String getReferenceNumber() {
		return ReferenceNumber;
	}
	public void setReferenceNumber(String referenceNumber) {
		ReferenceNumber = referenceNumber;
	}
	public String getFromANI() {
		return fromANI;
	}
	public void setFromANI(String fromANI) {
		this.fromANI = fromANI;
	}
	public String getTopUpValue() {
		return TopUpValue;
	}
	public void setTopUpValue(String topUpValue) {
		TopUpValue = topUpValue;
	}
	public String getTopUpValueRes() {
		return TopUpValueRes;
	}
	public void setTopUpValueRes(String topUpValueRes) {
		TopUpValueRes = topUpValueRes;
	}
	public String getTopUpValuePro() {
		return TopUpValuePro;
	}
	public void setTopUpValuePro(String topUpValuePro) {
		TopUpValuePro = topUpValuePro;
	}
	public String getTransactionResponseCode() {
		return TransactionResponseCode;
	}
	public void setTransactionResponseCode(String transactionResponseCode) {
		TransactionResponseCode = transactionResponseCode;
	}
	public String getTransactionResponseDescription() {
		return TransactionResponseDescription;
	}
	public void setTransactionResponseDescription(
			String transactionResponseDescription) {
		TransactionResponseDescription = transactionResponseDescription;
	}
	public String getBillpayData() {
		return BillpayData;
	}
	public void setBillpayData(String billpayData) {
		BillpayData = billpayData;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	/**
	 * Returns the held map itself, not a copy, so entries a caller puts into it are seen by every
	 * later call on this instance.
	 */
	public SortedMap<String, String> getBillpaySortedData() {
		return billpaySortedData;
	}
	/**
	 * Stores the passed map by reference. Passing null makes later getBillpaySortedData calls
	 * return null instead of the initial empty map. A map built with its own comparator keeps that
	 * comparator's order.
	 */
	public void setBillpaySortedData(SortedMap<String, String> billpaySortedData) {
		this.billpaySortedData = billpaySortedData;
	}
	public String getBillpaySortedDataString() {
		return billpaySortedDataString;
	}
	public void setBillpaySortedDataString(String billpaySortedDataString) {
		this.billpaySortedDataString = billpaySortedDataString;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getVoucherPIN() {
		return VoucherPIN;
	}
	public void setVoucherPIN(String voucherPIN) {
		VoucherPIN = voucherPIN;
	}
	public String getVoucherDetails() {
		return VoucherDetails;
	}
	public void setVoucherDetails(String voucherDetails) {
		VoucherDetails = voucherDetails;
	}
	/**
	 * Shares the held list with the caller, so contents changed through the returned list change
	 * this object too.
	 */
	public ArrayList<PinDetailsData> getPinArrayList() {
		return pinArrayList;
	}
	/**
	 * Replaces the list outright rather than merging, so PIN entries added before this call are
	 * dropped from this object.
	 */
	public void setPinArrayList(ArrayList<PinDetailsData> pinArrayList) {
		this.pinArrayList = pinArrayList;
	}
	public ArrayList<HashMap<String, String>> getVoucherPINDetailsPair() {
		return voucherPINDetailsPair;
	}
	public void setVoucherPINDetailsPair(
			ArrayList<HashMap<String, String>> voucherPINDetailsPair) {
		this.voucherPINDetailsPair = voucherPINDetailsPair;
	}
	public String getResposeConfirmationCode() {
		return resposeConfirmationCode;
	}
	public void setResposeConfirmationCode(String resposeConfirmationCode) {
		this.resposeConfirmationCode = resposeConfirmationCode;
	}
	public String getProductInfo() {
		return productInfo;
	}
	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
	public String getRefundID() {
		return refundID;
	}
	public void setRefundID(String refundID) {
		this.refundID = refundID;
	}
	public String getRefundStatus() {
		return refundStatus;
	}
	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}
	
	/**
	 * Like the bill-pay getter, this returns the live map. A later setter call swaps in a
	 * different map, after which a reference taken earlier no longer reflects this object.
	 */
	public SortedMap<String, String> getDynamicFieldInfoData() {
		return dynamicFieldInfoData;
	}
	public void setDynamicFieldInfoData(
			SortedMap<String, String> dynamicFieldInfoData) {
		this.dynamicFieldInfoData = dynamicFieldInfoData;
	}
	public SortedMap<String, String> getDynamicNotificationInfoData() {
		return dynamicNotificationInfoData;
	}
	public void setDynamicNotificationInfoData(
			SortedMap<String, String> dynamicNotificationInfoData) {
		this.dynamicNotificationInfoData = dynamicNotificationInfoData;
	}

}
