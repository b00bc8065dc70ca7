/*
 * Records one voucher transaction as a Serializable bean. It holds string fields for provider
 * audit and request IDs, request time, product, product code, currency, batch, product type,
 * reference number, three top-up values, quantity, response code and description, request type,
 * PIN and details. It also keeps two lists of PIN data. The members are matching get and set pairs
 * that store and return values with no conversion or checks.
 */
package com.solsanor.gh.subscriber.voucher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure,
 * and adding or removing members changes it.
 */
public class VoucherTransactionReport implements Serializable {

	/**
	 * Every field, including Quantity and the three top-up values, is held as a String, so callers
	 * must parse them before doing arithmetic.
	 */
	private String ProviderAuditID,ProviderProductRequestID, RequestTime, Product,
			ProductCode, Currency, Batch, RequestUniqueID, ProductType,
			ReferenceNumber, TopUpValue, TopUpValueRes, TopUpValuePro,
			TransactionResponseCode, Quantity, TransactionResponseDescription,
			RequestType,VoucherPIN,VoucherDetails;
	/**
	 * The PIN list starts empty, so getPinArrayList returns a non-null list until setPinArrayList
	 * replaces it.
	 */
	private ArrayList<PinDetailsData> pinArrayList = new ArrayList<PinDetailsData>();
	/**
	 * Each map in this list holds string key and value pairs for one PIN. It starts empty like the
	 * list above.
	 */
	private ArrayList<HashMap<String,String>> voucherPINDetailsPair = new ArrayList<HashMap<String,String>>();
	
	
	public String getProviderProductRequestID() {
		return ProviderProductRequestID;
	}

	public void setProviderProductRequestID(String providerProductRequestID) {
		ProviderProductRequestID = providerProductRequestID;
	}

	public String getRequestUniqueID() {
		return RequestUniqueID;
	}

	public void setRequestUniqueID(String requestUniqueID) {
		RequestUniqueID = requestUniqueID;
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

	/**
	 * The description is stored exactly as given, with no trimming or null check.
	 */
	public void setTransactionResponseDescription(
			String transactionResponseDescription) {
		TransactionResponseDescription = transactionResponseDescription;
	}

	public String getQuantity() {
		return Quantity;
	}

	/**
	 * The quantity is stored as text, so a value such as "3" must be parsed before it can be
	 * counted.
	 */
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
	

	public ArrayList<HashMap<String, String>> getVoucherPINDetailsPair() {
		return voucherPINDetailsPair;
	}

	/**
	 * The list reference passed in is stored, not copied, so a caller that still holds it can
	 * change this report's contents.
	 */
	public void setVoucherPINDetailsPair(
			ArrayList<HashMap<String, String>> voucherPINDetailsPair) {
		this.voucherPINDetailsPair = voucherPINDetailsPair;
	}

	public ArrayList<PinDetailsData> getPinArrayList() {
		return pinArrayList;
	}

	/**
	 * The same reference rule applies here, and passing null makes the getter return null.
	 */
	public void setPinArrayList(ArrayList<PinDetailsData> pinArrayList) {
		this.pinArrayList = pinArrayList;
	}
	
	
	

}
