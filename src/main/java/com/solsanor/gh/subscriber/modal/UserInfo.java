/*
 * Mutable record of one user's account and session values, filled through its setters and read
 * back through its getters with no validation, conversion or derived state. Nothing is copied or
 * checked, so every getter returns exactly the reference or number last stored. Values never set
 * read as null, or as 0 for the two int fields.
 */
package com.solsanor.gh.subscriber.modal;

/**
 * User Information
 */
public class UserInfo {

    /**
     * Accessor names in this class mix cases (getpublickey, GetCurrency, geteMail), so callers
     * must use them exactly as spelled. The explicit null initialisers match Java's default and
     * change nothing.
     */
    private String publickey = null;
    /**
     * Both levels are plain ints with no range check. An unset level reads as 0, which callers
     * cannot tell apart from a stored 0.
     */
    private int ResellerLevel;
    private int MaxLevel;
    private String AccountType;
    private String loginPin = null;
    private String transactionPassword = null;
    private String terminalRequestId = null;
    private String terminalNumber = null;
    private String encryptionKey = null;
    private String loginPassword;
    private String AccountHolderName;
    private String Currency;
    private String WalletType;
    private String eMail = null;
    private String notifydate;

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    private String uname = null;

    public void setPublickey(String key) {
        this.publickey = key;
    }

    public String getpublickey() {
        return publickey;
    }

    public String GetCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public void setTransactionPassword(String password) {
        this.transactionPassword = password;
    }

    public String getTransactionPassword() {
        return transactionPassword;
    }

    public int getResellerLevel() {
        return ResellerLevel;
    }

    public void setResellerLevel(int resellerLevel) {
        ResellerLevel = resellerLevel;
    }

    public int getMaxLevel() {
        return MaxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        MaxLevel = maxLevel;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getLoginPin() {
        return loginPin;
    }

    public void setLoginPin(String loginPin) {
        this.loginPin = loginPin;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getTerminalRequestID() {
        return terminalRequestId;
    }

    public void setTerminalRequestID(String terminalRequestId) {
        this.terminalRequestId = terminalRequestId;

    }


    public void setLoginPassword(String password) {
        this.loginPassword = password;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setAccountHolderName(String AccountHolderName) {
        this.AccountHolderName = AccountHolderName;
    }

    public String getAccountHolderName() {
        return AccountHolderName;
    }

    public void setWalletType(String WalletType) {
        this.WalletType = WalletType;
    }

    public String getWalletType() {
        return WalletType;
    }

    /**
     * Package-private, so other classes in this package can read or replace it directly without
     * going through getUserImage or setUserImage.
     */
    byte[] user_img;

    /**
     * Returns the stored array itself, not a copy, so a change made through the returned array is
     * seen by everyone holding this object.
     */
    public byte[] getUserImage() {
        return user_img;
    }

    public void setUserImage(byte[] userImage) {
        this.user_img = userImage;
    }

    public String getNotifydate() {
        return notifydate;
    }

    /**
     * The date is kept as the caller's string; no parsing or format check happens here.
     */
    public void setNotifydate(String date) {
        this.notifydate = date;
    }


}
