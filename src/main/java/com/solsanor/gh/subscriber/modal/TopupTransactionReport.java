/*
 * Serializable report row for one top-up transaction: request identifiers, product and batch
 * details, currency, a reference number, three separate top-up value strings, the transaction
 * response code and description, and a refund ID and status. All eighteen fields are private
 * strings reached only through their accessor pairs. No accessor converts, checks or derives
 * anything, so each value is stored exactly as set.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or renaming a field changes that id, and copies serialized earlier then fail to load.
 */
public class TopupTransactionReport implements Serializable{

	private String ProviderProductRequestID;

	private String RequestUniqueID;
	
	private String ProductType;
	
	private String RequestType;
	
	private String ProviderAuditID;
	
	/**
	 * Request time is kept as a string, so any sorting or date handling happens outside this class
	 * and depends on the format supplied.
	 */
	private String RequestTime;
	
	private String Product;
	
	private String ProductCode;
	
	private String Currency;

	private String Batch;
	
	private String ReferenceNumber;
	
	/**
	 * TopUpValue, TopUpValueRes and TopUpValuePro are set independently, and nothing here keeps
	 * them consistent or computes one from another.
	 */
	private String TopUpValue;
	
	private String TopUpValueRes;
	
	private String TopUpValuePro;
	
	/**
	 * The response code and description are separate values, and nothing requires both to be set
	 * together.
	 */
	private String TransactionResponseCode;
	
	private String TransactionResponseDescription;
	
	/**
	 * Both refund fields stay null on any report where they were never set, so readers must handle
	 * null.
	 */
	private String refundID;
	
	private String refundStatus;
	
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

	public void setTransactionResponseDescription(
			String transactionResponseDescription) {
		TransactionResponseDescription = transactionResponseDescription;
	}

	/**
	 * @return the refundID
	 */
	public String getRefundID() {
		return refundID;
	}

	/**
	 * @param refundID the refundID to set
	 */
	public void setRefundID(String refundID) {
		this.refundID = refundID;
	}

	/**
	 * @return the refundStatus
	 */
	public String getRefundStatus() {
		return refundStatus;
	}

	/**
	 * @param refundStatus the refundStatus to set
	 */
	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

}
