/*
 * Detail record for one wallet report entry: 22 public string fields, each with a getter and
 * setter that read and write it directly. Because the fields are public, assignments can skip the
 * setters. Nothing is validated, trimmed or converted, so every getter returns exactly the last
 * value stored, or null if none was.
 */
package com.solsanor.gh.subscriber.modal;

public class WalletReportDetail {
    /**
     * RequestTime is held as text, so ordering entries by it works only if the stored format sorts
     * correctly as a string.
     */
    public String RequestTime;
    /**
     * RequestUniqueID, requestID and APIRequestID are three independent fields; none is derived
     * from another, so each must be set on its own.
     */
    public String RequestUniqueID;
    public String requestID;
    public String APIRequestID;
    /**
     * Surcharge, FaceAmount, NetAmount, NetBill and ExchangeRate are unparsed strings, and no
     * relation between them is computed or enforced here. For example, a NetAmount that does not
     * equal FaceAmount plus Surcharge is stored as given.
     */
    public String Surcharge;
    public String FaceAmount;
    public String NetAmount;
    public String NetBill;
    public String ExchangeRate;
    public String TransactionDescription;
    public String txReference;
    public String walletName;
    public String ProductDescription;
    public String systemModuleID;
    public String ProductDenomination;
    /**
     * The response code and description are stored separately from Status, and nothing keeps the
     * three consistent.
     */
    public String TransactionResponseCode;
    public String TransactionResponseDescription;
    public String Status;
    /**
     * refundID and refundStatus stay null until set, since no default is assigned.
     */
    public String refundID;
    public String refundStatus;
    /**
     * Module and service names are kept beside systemModuleID with no lookup, so changing the ID
     * does not change either name.
     */
    public String systemModuleName;
    public String systemServiceName;

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime;
    }

    public String getRequestUniqueID() {
        return RequestUniqueID;
    }

    public void setRequestUniqueID(String requestUniqueID) {
        RequestUniqueID = requestUniqueID;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getAPIRequestID() {
        return APIRequestID;
    }

    public void setAPIRequestID(String APIRequestID) {
        this.APIRequestID = APIRequestID;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    public String getFaceAmount() {
        return FaceAmount;
    }

    public void setFaceAmount(String faceAmount) {
        FaceAmount = faceAmount;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
    }

    public String getNetBill() {
        return NetBill;
    }

    public void setNetBill(String netBill) {
        NetBill = netBill;
    }

    public String getExchangeRate() {
        return ExchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    public String getTransactionDescription() {
        return TransactionDescription;
    }

    public void setTransactionDescription(String transactionDescription) {
        TransactionDescription = transactionDescription;
    }

    public String getTxReference() {
        return txReference;
    }

    public void setTxReference(String txReference) {
        this.txReference = txReference;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public String getSystemModuleID() {
        return systemModuleID;
    }

    public void setSystemModuleID(String systemModuleID) {
        this.systemModuleID = systemModuleID;
    }

    public String getProductDenomination() {
        return ProductDenomination;
    }

    public void setProductDenomination(String productDenomination) {
        ProductDenomination = productDenomination;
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

    public void setTransactionResponseDescription(String transactionResponseDescription) {
        TransactionResponseDescription = transactionResponseDescription;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    public String getSystemModuleName() {
        return systemModuleName;
    }

    public void setSystemModuleName(String systemModuleName) {
        this.systemModuleName = systemModuleName;
    }

     public String getSystemServiceName() {
        return systemServiceName;
    }

    public void setSystemServiceName(String systemServiceName) {
        this.systemServiceName = systemServiceName;
    }
}
