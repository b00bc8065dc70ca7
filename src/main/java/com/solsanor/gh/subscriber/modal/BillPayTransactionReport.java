/*
 * Carries one bill-pay transaction record as Serializable text fields plus a key-sorted map of
 * bill-pay data. Each accessor stores or returns its value unchanged; BillpayData, the sorted map
 * and billpaySortedDataString are three separate holders, and nothing in the class builds one from
 * another or keeps them in step. Because the class uses Java serialization, every field, including
 * whatever map is set, goes into the serialized form.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;
import java.util.SortedMap;
import java.util.TreeMap;

public class BillPayTransactionReport implements Serializable {
    /**
     * All eighteen scalar values are strings, so the TopUpValue, TopUpValueRes and TopUpValuePro
     * amounts are never computed from one another here.
     */
    private String RequestUniqueID, ProductType, ProviderProductRequestID, RequestType, ProviderAuditID, RequestTime, Product, ProductCode, Currency, Batch, ReferenceNumber, TopUpValue, TopUpValueRes,
            TopUpValuePro, TransactionResponseCode, TransactionResponseDescription, BillpayData, billpaySortedDataString;
    /**
     * A TreeMap keeps keys in String order, where capitals sort first: keys "amount", "Biller" and
     * "Zone" iterate as "Biller", "Zone", "amount". Starting it non-null lets callers put entries
     * without setting a map first.
     */
    private SortedMap<String, String> billpaySortedData = new TreeMap<>();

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

    public void setTransactionResponseDescription(String transactionResponseDescription) {
        TransactionResponseDescription = transactionResponseDescription;
    }

    public String getBillpayData() {
        return BillpayData;
    }

    public void setBillpayData(String billpayData) {
        BillpayData = billpayData;
    }

    /**
     * Returns the live map, so entries a caller adds change this report directly.
     */
    public SortedMap<String, String> getBillpaySortedData() {
        return billpaySortedData;
    }

    /**
     * The map given here must itself be serializable for the report to serialize, and a null
     * argument replaces the empty default.
     */
    public void setBillpaySortedData(SortedMap<String, String> billpaySortedData) {
        this.billpaySortedData = billpaySortedData;
    }

    /**
     * Holds whatever text the caller stored; it is not refreshed when the map changes.
     */
    public String getBillpaySortedDataString() {
        return billpaySortedDataString;
    }

    public void setBillpaySortedDataString(String billpaySortedDataString) {
        this.billpaySortedDataString = billpaySortedDataString;
    }
}
