/*
 * Holds one refund-related transaction record as seventeen text fields, and lets Android pass it
 * between components as a Parcelable. Every value, including amounts and rates, stays a String, so
 * no parsing or validation happens here and any format the caller supplies is carried through
 * unchanged. An instance is either built empty through the public constructor and then filled by
 * setters or direct field writes, or rebuilt from a Parcel through CREATOR. The write path and the
 * read path move the fields in exactly the same sequence, and that ordering is the one rule the
 * class depends on.
 */
package com.solsanor.gh.subscriber.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundTransaction implements Parcelable {
    /**
     * The fields are public as well as wrapped by accessors, so code can set them either way. The
     * parcel methods go through the accessors, so any logic added to a getter or setter also runs
     * during parceling.
     */
    public String RequestTime;
    public String RequestUniqueID;
    public String APIRequestID;
    public String Surcharge;
    public String FaceAmount;
    public String NetAmount;
    public String NetBill;
    public String ExchangeRate;
    public String TransactionDescription;
    public String Sub_Wallet_WalletName;
    public String ProductDescription;
    public String ProductDenomination;
    public String TransactionResponseCode;
    public String TransactionResponseDescription;
    public String Status;
    public String RefundID;
    public String RefundStatus;

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String reqTime) {
        RequestTime = reqTime;
    }

    public String getRequestUniqueID() {
        return RequestUniqueID;
    }

    public void setRequestUniqueID(String reqID) {
        RequestUniqueID = reqID;
    }

    public String getAPIRequestID() {
        return APIRequestID;
    }

    public void setAPIRequestID(String apiReqID) {
        APIRequestID = apiReqID;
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

    public void setTransactionDescription(String txDescription) {
        TransactionDescription = txDescription;
    }

    public String getSub_Wallet_WalletName() {
        return Sub_Wallet_WalletName;
    }

    public void setSub_Wallet_WalletName(String subWalletName) {
        Sub_Wallet_WalletName = subWalletName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDesc) {
        ProductDescription = productDesc;
    }

    public String getProductDenomination() {
        return ProductDenomination;
    }

    public void setProductDenomination(String proDenomination) {
        ProductDenomination = proDenomination;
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

    public void setTransactionResponseDescription(String txResponseDescription) {
        TransactionResponseDescription = txResponseDescription;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String stts) {
        Status = stts;
    }

    public String getRefundID() {
        return RefundID;
    }

    public void setRefundID(String refundID) {
        RefundID = refundID;
    }

    public String getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        RefundStatus = refundStatus;
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them, because a Parcel
     * carries no field names. Inserting, removing or reordering a read here without the same
     * change in writeToParcel shifts every later value into the wrong field. A null written by
     * writeString comes back as null.
     */
    private RefundTransaction(Parcel in) {
        setRequestTime(in.readString());
        setRequestUniqueID(in.readString());
        setAPIRequestID(in.readString());
        setSurcharge(in.readString());
        setFaceAmount(in.readString());
        setNetAmount(in.readString());
        setNetBill(in.readString());
        setExchangeRate(in.readString());
        setTransactionDescription(in.readString());
        setSub_Wallet_WalletName(in.readString());
        setProductDescription(in.readString());
        setProductDenomination(in.readString());
        setTransactionResponseCode(in.readString());
        setTransactionResponseDescription(in.readString());
        setStatus(in.readString());
        setRefundID(in.readString());
        setRefundStatus(in.readString());
    }

    /**
     * Leaves every field null until setters or direct assignments fill it.
     */
    public RefundTransaction() {

    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(getRequestTime());
        dest.writeString(getRequestUniqueID());
        dest.writeString(getAPIRequestID());
        dest.writeString(getSurcharge());
        dest.writeString(getFaceAmount());
        dest.writeString(getNetAmount());
        dest.writeString(getNetBill());
        dest.writeString(getExchangeRate());
        dest.writeString(getTransactionDescription());
        dest.writeString(getSub_Wallet_WalletName());
        dest.writeString(getProductDescription());
        dest.writeString(getProductDenomination());
        dest.writeString(getTransactionResponseCode());
        dest.writeString(getTransactionResponseDescription());
        dest.writeString(getStatus());
        dest.writeString(getRefundID());
        dest.writeString(getRefundStatus());
    }

    /**
     * Android looks up this static field by name to recreate instances, so it must stay public,
     * static and named CREATOR. createFromParcel delegates to the private constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RefundTransaction> CREATOR = new Parcelable.Creator<RefundTransaction>() {
        @Override
        public RefundTransaction createFromParcel(Parcel source) {
            return new RefundTransaction(source);
        }

        @Override
        public RefundTransaction[] newArray(int size) {
            return new RefundTransaction[size];
        }
    };
}
