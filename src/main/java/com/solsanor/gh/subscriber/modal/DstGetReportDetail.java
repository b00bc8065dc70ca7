/*
 * Holds one transaction report row as plain text: every field is a String with a matching getter
 * and setter, with no parsing, checks or defaults. Amounts, the exchange rate, the request time
 * and the response code all stay strings, so callers must convert them before doing arithmetic or
 * comparisons. An instance is built empty and filled field by field through the setters.
 */
package com.solsanor.gh.subscriber.modal;

public class DstGetReportDetail {
	/**
	 * Package-private, so classes in the same package can read or write these fields directly
	 * without going through the accessors; each one is null until set.
	 */
	String TRRequestID, RequestTime, RequestUniqueID, SystemModuleID,
			SystemServiceID, SystemServiceName, ResellerName, ExchangeRate,
			ProductDescription, ProductDenomination, FaceAmount, Surcharge,
			Tax, Commission, NetAmount, TransactionDescription,
			TransactionResponseCode, TransactionResponseDescription, Status,
			FName, LName, SystemModuleName;

	/**
	 * Leaves every field null, so a getter called before its setter returns null.
	 */
	public DstGetReportDetail() {

	}

	/**
	 * The accessor is named TRReqID while the field it reads and writes is TRRequestID.
	 */
	public String getTRReqID() {
		return TRRequestID;
	}

	public void setTRReqID(String TRReqID) {
		this.TRRequestID = TRReqID;
	}

	public String getRequestTime() {
		return RequestTime;
	}

	public void setRequestTime(String requestTime) {
		this.RequestTime = requestTime;
	}

	public String getRequestUniqueID() {
		return RequestUniqueID;
	}

	public void setRequestUniqueID(String reqUniueID) {
		this.RequestUniqueID = reqUniueID;
	}

	public String getSystemModuleID() {
		return SystemModuleID;
	}

	public void setSystemModuleID(String id) {
		this.SystemModuleID = id;
	}

	public String getSystemModuleName() {
		return SystemModuleName;
	}

	public void setSystemModuleName(String name) {
		this.SystemModuleName = name;
	}

	public String getSystemServiceID() {
		return SystemServiceID;
	}

	public void setSystemServiceID(String id) {
		this.SystemServiceID = id;
	}

	public String getSystemServiceName() {
		return SystemServiceName;
	}

	public void setSystemServiceName(String name) {
		this.SystemServiceName = name;
	}

	public String getResellerName() {
		return ResellerName;
	}

	public void setResellerName(String name) {
		this.ResellerName = name;
	}

	public String getExchangeRate() {
		return ExchangeRate;
	}

	/**
	 * Kept as the text given, so callers must parse it before using it in a calculation.
	 */
	public void setExchangeRate(String rate) {
		this.ExchangeRate = rate;
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public void setProductDescription(String desc) {
		this.ProductDescription = desc;
	}

	public String getProductDenomination() {
		return ProductDenomination;
	}

	public void setProductDenomination(String denomination) {
		this.ProductDenomination = denomination;
	}

	public String getFaceAmount() {
		return FaceAmount;
	}

	/**
	 * FaceAmount, Surcharge, Tax, Commission and NetAmount are all strings, so no total is worked
	 * out here. Any relation between them has to be computed by the caller after parsing.
	 */
	public void setFaceAmount(String amt) {
		this.FaceAmount = amt;
	}

	public String getSurcharge() {
		return Surcharge;
	}

	public void setSurcharge(String value) {
		this.Surcharge = value;
	}

	public String getTax() {
		return Tax;
	}

	public void setTax(String tax) {
		this.Tax = tax;
	}

	public String getCommission() {
		return Commission;
	}

	public void setCommission(String comm) {
		this.Commission = comm;
	}

	public String getNetAmount() {
		return NetAmount;
	}

	public void setNetAmount(String amt) {
		this.NetAmount = amt;
	}

	public String getTransactionDescription() {
		return TransactionDescription;
	}

	public void setTransactionDescription(String desc) {
		this.TransactionDescription = desc;
	}

	/**
	 * Stored as text, so a check against a code must compare strings, not numbers.
	 */
	public String getTransactionResponseCode() {
		return TransactionResponseCode;
	}

	public void setTransactionResponseCode(String transactionResponseCode) {
		this.TransactionResponseCode = transactionResponseCode;
	}

	public String getTransactionResponseDescription() {
		return TransactionResponseDescription;
	}

	public void setTransactionResponseDescription(
			String transactionResponseDescription) {
		this.TransactionResponseDescription = transactionResponseDescription;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	/**
	 * FName and LName are held separately, so a full name has to be joined by the caller.
	 */
	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		this.FName = fName;
	}

	public String getLName() {
		return LName;
	}

	public void setLName(String lName) {
		this.LName = lName;
	}

}
