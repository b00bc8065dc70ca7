/*
 * One wallet report entry, kept as plain strings with matching getters and setters. The fields are
 * public, so callers can assign them directly or through the setters, and both reach the same
 * storage. Nothing is validated, converted or derived.
 */
package com.solsanor.gh.subscriber.modal;

public class WalletReportCashInCashOut {
    public String ToWallet;
    public String TransactionWallet;
    public String RequestID;
    public String RequestTime;
    /**
     * CRDR and the amounts stay as raw text. Summing or comparing amounts needs parsing by the
     * caller, since string order puts 100 before 20.
     */
    public String CRDR;
    public String Amount;
    public String WalletServiceCharge;
    public String Wallet;
    public String Status;
    public String Description;
    /**
     * resDesc and Description are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    public String resDesc;


    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getResDesc() {
        return resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public String getToWallet() {
        return ToWallet;
    }

    public void setToWallet(String toWallet) {
        ToWallet = toWallet;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransactionWallet() {
        return TransactionWallet;
    }

    public void setTransactionWallet(String transactionWallet) {
        TransactionWallet = transactionWallet;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime;
    }

    public String getCRDR() {
        return CRDR;
    }

    public void setCRDR(String CRDR) {
        this.CRDR = CRDR;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getWalletServiceCharge() {
        return WalletServiceCharge;
    }

    public void setWalletServiceCharge(String walletServiceCharge) {
        WalletServiceCharge = walletServiceCharge;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        Wallet = wallet;
    }
}
