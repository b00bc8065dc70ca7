/*
 * Wraps one private SharedPreferences file, named by AppData.appPreferenceName, with typed getters
 * and setters for session, account, wallet, login and feature flags. Every setter writes through
 * the single Editor made in the constructor and then calls commit, which writes to disk before
 * returning, so each value is stored on its own. Getters read straight from the preferences, and
 * their defaults differ by key: null, "", false or -1. Instances opened on the same file see each
 * other's committed values, which is how AESEncoder reads the HSM flag.
 */
package com.solsanor.gh.subscriber.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsanor.gh.subscriber.AppData;

public class AppPreferences {
	/**
	 * Read side; getters go through it directly.
	 */
	SharedPreferences preference;
	/**
	 * One editor for the whole instance, reused by every setter; each setter commits at once, so
	 * no edits stay pending between calls.
	 */
	SharedPreferences.Editor editor;
	private Context mContext;

	/**
	 * Opening the file by name in MODE_PRIVATE means any AppPreferences built from this app's
	 * contexts reads the same stored values.
	 */
	public AppPreferences(Context context) {
		mContext = context;
		preference = context.getSharedPreferences(AppData.appPreferenceName, Context.MODE_PRIVATE);
		editor = preference.edit();

	}

	/**
	 * Writes false rather than removing the key; getUpdateAppState reads the same result either
	 * way, because its default is also false.
	 */
	public void clearAppUpdateState() {
		editor.putBoolean("UpdateAppState", false);
		editor.commit();
	}

	/**
	 * Removes every key in this file, including the encryption key, the session and the HSM flag,
	 * so getters fall back to their defaults afterwards.
	 */
	public void clearPreferences() {
		editor.clear();
		editor.commit();
	}

	public void setTerminalRequestID(String terminalRequestID) {
		editor.putString("TerminalRequestID", terminalRequestID);
		editor.commit();
	}

	/**
	 * Null default means "never set"; callers must handle null.
	 */
	public String getTerminalRequestID() {
		return preference.getString("TerminalRequestID", null);
	}

	public void setTerminalNumber(String terminalNumber) {
		editor.putString("TerminalNumber", terminalNumber);
		editor.commit();
	}

	public String getTerminalNumber() {
		return preference.getString("TerminalNumber", null);
	}

	public void setEncryptionKey(String encryptionKey) {
		editor.putString("EncryptionKey", encryptionKey);
		editor.commit();
	}

	/**
	 * Returns null until set; AESEncoder's constructor dereferences whatever key it is given.
	 */
	public String getEncryptionKey() {
		return preference.getString("EncryptionKey", null);
	}

	public void setKycId(String kycId) {
		editor.putString("KycId", kycId);
		editor.commit();
	}

	public String getKycId() {
		return preference.getString("KycId", null);
	}

	public void setRegisteredPhoneNo(String registeredPhoneNo) {
		editor.putString("RegisteredPhoneNo", registeredPhoneNo);
		editor.commit();
	}

	public String getRegisteredPhoneNo() {
		return preference.getString("RegisteredPhoneNo", null);
	}

	public void setSessionId(String sessionId) {
		editor.putString("SessionId", sessionId);
		editor.commit();
	}

	public String getSessionId() {
		return preference.getString("SessionId", null);
	}

	/**
	 * Stored under the key "FirstName", not a name prefixed with AccountHolder.
	 */
	public void setAccountHolderFirstName(String firstName) {
		editor.putString("FirstName", firstName);
		editor.commit();
	}

	public String getAccountHolderFirstName() {
		// Default is "" here, while most other string getters default to null.
		return preference.getString("FirstName", "");
	}

	public void setAccountHolderLastName(String lastName) {
		editor.putString("LastName", lastName);
		editor.commit();
	}

	public String getAccountHolderLastName() {
		return preference.getString("LastName", "");
	}

	public void setEmailAddress(String email) {
		editor.putString("Email", email);
		editor.commit();
	}

	/**
	 * Stored under "Email"; null when absent.
	 */
	public String getEmailAddress() {
		return preference.getString("Email", null);
	}

	public void setAccountHolderName(String accountHolderName) {
		editor.putString("AccountHolder", accountHolderName);
		editor.commit();
	}

	/**
	 * Read under "AccountHolder"; clearAccountHolderName writes "" to the same key.
	 */
	public String getAccountHolderName() {
		return preference.getString("AccountHolder", "");
	}

	public String getIDNumber() {
		return preference.getString("IDNumber", null);
	}

	public void setIDNumber(String IDNumber) {
		editor.putString("IDNumber", IDNumber);
		editor.commit();
	}

	public String getName() {
		return preference.getString("Name", null);
	}

	public void setName(String Name) {
		editor.putString("Name", Name);
		editor.commit();
	}

	public String getPhone() {
		return preference.getString("Phone", null);
	}

	public void setPhone(String Phone) {
		editor.putString("Phone", Phone);
		editor.commit();
	}
	
	public String getCountry() {
		return preference.getString("Country", null);
	}

	public void setCountry(String Country) {
		editor.putString("Country", Country);
		editor.commit();
	}
	
	
	public String getAreaZipCode() {
		return preference.getString("AreaZipCode", null);
	}

	public void setAreaZipCode(String AreaZipCode) {
		editor.putString("AreaZipCode", AreaZipCode);
		editor.commit();
	}
	
	public String getState() {
		return preference.getString("State", null);
	}

	public void setState(String State) {
		editor.putString("State", State);
		editor.commit();
	}

	public String getWalletName() {
		return preference.getString("WalletName", "");
	}

	public void setWalletName(String walletName) {
		editor.putString("WalletName", walletName);
		editor.commit();
	}

	/**
	 * Stored under "ProfileName".
	 */
	public String getWalletProfileName() {
		return preference.getString("ProfileName", "");
	}

	public void setWalletProfileName(String walletProfileName) {
		editor.putString("ProfileName", walletProfileName);
		editor.commit();
	}

	/**
	 * Balance is kept as text; parsing is left to callers, and an unset value reads as "".
	 */
	public String getWalletBalance() {
		return preference.getString("Balance", "");
	}

	public void setWalletBalance(String balance) {
		editor.putString("Balance", balance);
		editor.commit();
	}

	public String getFromWalletProfileID() {
		return preference.getString("FromWalletProfileID", "");
	}

	public void setFromWalletProfileID(String fromWalletProfileID) {
		editor.putString("FromWalletProfileID", fromWalletProfileID);
		editor.commit();
	}

	public String getLoginPassword() {
		return preference.getString("LoginPassword", null);
	}

	public void setLoginPassword(String loginPassword) {
		editor.putString("LoginPassword", loginPassword);
		editor.commit();
	}

	/**
	 * Stored under "LoginDetails", a key separate from LoginCheckBox; both default to false.
	 */
	public void setRememberMyLoginDetails(boolean trueOrfalse) {
		editor.putBoolean("LoginDetails", trueOrfalse);
		editor.commit();
	}

	public boolean getRememberMyLoginDetails() {
		return preference.getBoolean("LoginDetails", false);
	}

	public void setLoginCheckBox(boolean trueOrfalse) {
		editor.putBoolean("LoginCheckBox", trueOrfalse);
		editor.commit();
	}

	public boolean getLoginCheckBox() {
		return preference.getBoolean("LoginCheckBox", false);
	}

	public void setUpdateAppState(boolean trueOrfalse) {
		editor.putBoolean("UpdateAppState", trueOrfalse);
		editor.commit();
	}

	public boolean getUpdateAppState() {
		return preference.getBoolean("UpdateAppState", false);
	}

	public void setMDMStatus(boolean trueOrfalse) {
		editor.putBoolean("MDMService", trueOrfalse);
		editor.commit();
	}

	public boolean getMDMStatus() {
		return preference.getBoolean("MDMService", false);
	}

	public void setTransactionPINStatus(boolean choice) {
		editor.putBoolean("TransactionPIN", choice);
		editor.commit();
	}

	public boolean getTransactionPINStatus() {
		return preference.getBoolean("TransactionPIN", false);
	}

	/**
	 * Key ends in "MobNo" although the method does not; the getter must use the same key.
	 */
	public void setTopup_CustMob(boolean topup_CustMob) {
		editor.putBoolean("Topup_CustMobNo", topup_CustMob);
		editor.commit();
	}

	public boolean getTopup_CustMob() {
		return preference.getBoolean("Topup_CustMobNo", false);
	}

	public void setTopup_CustEmail(boolean topup_CustEmail) {
		editor.putBoolean("Topup_CustEmail", topup_CustEmail);
		editor.commit();
	}

	public boolean getTopup_CustEmail() {
		return preference.getBoolean("Topup_CustEmail", false);
	}

	/**
	 * Same key pattern as the top-up flags: a "MobNo" suffix for mobile, "Email" for email.
	 */
	public void setBillPay_CustMob(boolean billPay_CustMob) {
		editor.putBoolean("BillPay_CustMobNo", billPay_CustMob);
		editor.commit();
	}

	public boolean getBillPay_CustMob() {
		return preference.getBoolean("BillPay_CustMobNo", false);
	}

	public void setBillPay_CustEmail(boolean billPay_CustEmail) {
		editor.putBoolean("BillPay_CustEmail", billPay_CustEmail);
		editor.commit();
	}

	public boolean getBillPay_CustEmail() {
		return preference.getBoolean("BillPay_CustEmail", false);
	}

	public void setVoucher_CustMob(boolean voucher_CustMob) {
		editor.putBoolean("Voucher_CustMobNo", voucher_CustMob);
		editor.commit();
	}

	public boolean getVoucher_CustMob() {
		return preference.getBoolean("Voucher_CustMobNo", false);
	}

	public void setVoucher_CustEmail(boolean voucher_CustEmail) {
		editor.putBoolean("Voucher_CustEmail", voucher_CustEmail);
		editor.commit();
	}

	public boolean getVoucher_CustEmail() {
		return preference.getBoolean("Voucher_CustEmail", false);
	}

	public void setWalletType(String walletType) {
		editor.putString("WalletType", walletType);
		editor.commit();
	}

	public String getWalletType() {
		return preference.getString("WalletType", "");
	}

	/**
	 * Writes "" instead of removing the key, so getAccountHolderName returns "" either way.
	 */
	public void clearAccountHolderName() {
		editor.putString("AccountHolder", "");
		editor.commit();
	}

	/**
	 * The parameter holds the build number despite its name.
	 */
	public void setAppBuildVer(int updateAppState) {
		editor.putInt("AppBuildVer", updateAppState);
		editor.commit();
	}

	public int getAppBuildVer() {
		// -1 marks that no build number has been stored yet.
		return preference.getInt("AppBuildVer", -1);
	}

	public boolean getPrintFlag() {
		return preference.getBoolean("PrintFlag", false);
	}

	/**
	 * Takes a boxed Boolean; passing null throws on unboxing inside putBoolean.
	 */
	public void setPrintFlag(Boolean flag) {
		editor.putBoolean("PrintFlag", flag);
		editor.commit();
	}

	/**
	 * AESEncoder reads this flag to choose between its two cipher paths.
	 */
	public void setHSM(boolean flag) {
		editor.putBoolean("HSM", flag);
		editor.commit();
	}

	public boolean getHSM() {
		// False by default, which puts AESEncoder on its non-HSM path.
		return preference.getBoolean("HSM", false);
	}

	public void setWalletId(String walletID) {
		editor.putString("WalletId", walletID);
		editor.commit();
	}

	public String getWalletId() {
		return preference.getString("WalletId", "");
	}

	public void setWalletAccountID(String walletAccountID) {
		editor.putString("WalletAccountID", walletAccountID);
		editor.commit();
	}

	public String getWalletAccountID() {
		return preference.getString("WalletAccountID", "");
	}

}
