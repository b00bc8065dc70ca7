/*
 * Holds one balance statement row as nine text values and lets Android pass it between components
 * as a Parcelable. The private Parcel constructor, reached through CREATOR, reads the values back
 * in exactly the order writeToParcel writes them, so the two methods form one layout that must
 * change together. No value is parsed or checked, so amounts and dates stay as the strings they
 * were given.
 */
package com.solsanor.gh.subscriber.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class BalanceSummary implements Parcelable {

    /**
     * Every field is a String, including Amount and the two balances, so any sum or comparison
     * needs the caller to parse the text first.
     */
    String CreditDate, Description, CrDR, Amount, OpeningBalance, ClosingBalance, AccountType, PaymentBy, TransactionType;

    public String getCreditDate() {
        return CreditDate;
    }

    public void setCreditDate(String creditDate) {
        this.CreditDate = creditDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getCrDR() {
        return CrDR;
    }

    public void setCrDR(String crDR) {
        CrDR = crDR;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getOpeningBalance() {
        return OpeningBalance;
    }

    public void setOpeningBalance(String openingBalance) {
        OpeningBalance = openingBalance;
    }

    public String getClosingBalance() {
        return ClosingBalance;
    }

    public void setClosingBalance(String closingBalance) {
        ClosingBalance = closingBalance;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        this.AccountType = accountType;
    }

    public String getPaymentBy() {
        return PaymentBy;
    }

    public void setPaymentBy(String paymentBy) {
        PaymentBy = paymentBy;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object, and
     * newArray only allocates an empty typed array of the given size.
     */
    public static final Creator<BalanceSummary> CREATOR = new Creator<BalanceSummary>() {
        @Override
        public BalanceSummary createFromParcel(Parcel in) {
            return new BalanceSummary(in);
        }

        @Override
        public BalanceSummary[] newArray(int size) {
            return new BalanceSummary[size];
        }
    };

    /**
     * Reads nine strings in the same sequence writeToParcel writes them; swapping two reads would
     * silently put, say, the Amount text into Description, since every slot is a String.
     */
    private BalanceSummary(Parcel in) {
        setCreditDate(in.readString());
        setDescription(in.readString());
        setCrDR(in.readString());
        setAmount(in.readString());
        setOpeningBalance(in.readString());
        setClosingBalance(in.readString());
        setAccountType(in.readString());
        setPaymentBy(in.readString());
        setTransactionType(in.readString());
    }

    /**
     * Used when a row is built by setters; every field starts null.
     */
    public BalanceSummary() {
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getCreditDate());
        parcel.writeString(getDescription());
        parcel.writeString(getCrDR());
        parcel.writeString(getAmount());
        parcel.writeString(getOpeningBalance());
        parcel.writeString(getClosingBalance());
        parcel.writeString(getAccountType());
        parcel.writeString(getPaymentBy());
        parcel.writeString(getTransactionType());
    }
}
