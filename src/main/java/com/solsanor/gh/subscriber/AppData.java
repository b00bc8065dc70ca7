/*
 * Holds process-wide state and helpers that the app's screens share: the backend host and the URLs
 * built from it, fixed codes and counts, cached report lists, the current session and selected
 * records, and helpers for dates, numbers, the soft keyboard and passwords. Every member is
 * static, so each value lives as long as the process and every caller sees the same instance.
 * Nothing here synchronizes access. The static block runs setHost once, so the derived URLs are
 * filled before any other code can read them. A later call to setHost rebuilds all eight URLs from
 * the new host.
 */
package com.solsanor.gh.subscriber;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solsanor.gh.subscriber.home.TransactionDetails;
import com.solsanor.gh.subscriber.modal.TopupTransactionReport;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProducts;
import com.solsanor.gh.subscriber.modal.WalletReportCashInCashOut;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;
import com.solsanor.gh.subscriber.voucher.VoucherTransactionReport;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AppData {

	/** The backend's address; every URL below derives from it (setHost). */
	public static String host = "http://127.0.0.1:8080";
	/**
	 * These start null. setHost fills all of them, and the static block below calls it with the
	 * default host.
	 */
	public static String product_host, hsm_hostURL, WalletHostURL, productURL, AgenthostURL, ResellerURL, AppUpdateURL, terminalNumberHostURL;
	static { setHost(host); }
	/**
	 * Each URL is the host followed by a fixed path. Code that reads the fields after this call
	 * sees the new host, but a string copied from them earlier keeps the old one.
	 */
	public static void setHost(String newHost) {
		host = newHost;
		// Unlike the other seven, this URL ends in a slash.
		product_host = host + "/";
		hsm_hostURL = host + "/hsm";
		WalletHostURL = host + "/wallet";
		productURL = host + "/product";
		AgenthostURL = host + "/agent";
		ResellerURL = host + "/reseller";
		AppUpdateURL = host + "/appupdate";
		terminalNumberHostURL = host + "/terminal";
	}

	public static String app_tracking_pattern = "1.0";
	public static String BusinessClientTransactionKey = "SubscriberApp";
	public static String OTA_APP_CODE = "SUBSCRIBER";
	public static String appPreferenceName = "SubscriberPreferences";

	public static int LOAD_MORE_RECORD_COUNT = 10;

	public static String SurchargeType_Percentage = "1";
	public static String SurchargeType_FixAmount = "2";

	public static int diffdays = 30;
	public static int notifydays = 5;

	public static String imei;

	/**
	 * These lists are static and mutable, so their contents persist across screens for the life of
	 * the process. Every reader shares the same list object, and nothing in this class clears
	 * them.
	 */
	public static ArrayList<VoucherProducts> VoucherProductList = new ArrayList<VoucherProducts>();
	public static ArrayList<WalletReportDetail> WalletReportDetail = new ArrayList<WalletReportDetail>();
	public static ArrayList<WalletReportCashInCashOut> WalletReportCashInCashOutDetail = new ArrayList<WalletReportCashInCashOut>();
	public static ArrayList<TopupTransactionReport> topupTransactionReports = new ArrayList<TopupTransactionReport>();
	public static ArrayList<TransactionDetails> transactionArray = new ArrayList<TransactionDetails>();
	public static ArrayList<VoucherTransactionReport> vTransactionReports = new ArrayList<VoucherTransactionReport>();

	/**
	 * Starts as the empty string rather than null.
	 */
	private static String sessionId = "";
	/**
	 * These three stay null until their setters run. The getters return the object that was
	 * stored.
	 */
	private static UserInfo userInfo;
	private static TransactionDetails transactionDetails;
	private static WalletReportDetail walletReportDetail;

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String id) {
		sessionId = id;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public static TransactionDetails getTransactionDetails() {
		return transactionDetails;
	}

	public static void setTransactionDetails(TransactionDetails details) {
		transactionDetails = details;
	}

	public static WalletReportDetail getWalletReportDetail() {
		return walletReportDetail;
	}

	public static void setWalletReportDetail(WalletReportDetail detail) {
		walletReportDetail = detail;
	}

	public static String getCurrentTime() {
		// Milliseconds since the epoch, written as decimal text.
		return String.valueOf(System.currentTimeMillis());
	}

	public static String GetCurrentDate() {
		// A new SimpleDateFormat is made on each call because that class is not thread-safe. It
		// uses the default time zone and locale.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	public static String GetNotifyDate() {
		// Gives the same value as GetCurrentDate: today in yyyy-MM-dd form.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/** Whole days from stored to current, both in the GetCurrentDate format. */
	public static long getDifferencebtnDate(String current, String stored) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		long days = 0;
		try {
			Date currentDate = format.parse(current);
			Date storedDate = format.parse(stored);
			// The gap is divided by one day in milliseconds and rounded, so a 23- or 25-hour day
			// around a clock change still counts as one day. If stored is three days before
			// current, the result is 3; if stored is after current, it is negative. When either
			// string fails to parse, days stays 0.
			days = Math.round((currentDate.getTime() - storedDate.getTime()) / (24.0 * 60 * 60 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	public static String roundTwoDecimals(double d) {
		// The US symbols make the decimal separator a '.', which BigDecimal can parse. The pattern
		// has no grouping and drops trailing zeros. For example, 3.14159 gives "3.14", 1.50 gives
		// "1.5" and 5.0 gives "5". toPlainString keeps the result out of exponent notation.
		DecimalFormat twoDForm = new DecimalFormat("#############.##", DecimalFormatSymbols.getInstance(Locale.US));
		return new BigDecimal(twoDForm.format(d)).toPlainString();
	}

	public static void hideSoftKeyboard(Context ctx, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Takes the window token from view, so view has to belong to the window whose keyboard
		// should close. Flags 0 hides the keyboard without conditions.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean passWordNumberValidation(String password) {
		// matches tests the whole string, so the surrounding .* let the digit appear anywhere. The
		// check is true if there is at least one ASCII digit. A null password throws a
		// NullPointerException.
		return password.matches(".*[0-9].*");
	}

	public static boolean passWordAlphabetValidation(String password) {
		// True if there is at least one ASCII letter, a to z in either case. Accented letters do
		// not count.
		return password.matches(".*[a-zA-Z].*");
	}
}
