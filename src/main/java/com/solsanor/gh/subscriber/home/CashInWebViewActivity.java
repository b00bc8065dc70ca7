/*
 * Hosts the card payment page in a WebView with JavaScript enabled. It posts the Amount and Data
 * extras and a ReturnUrl to the host's payment path as a form body. Every page load is checked
 * against the call-back URL. On a match it builds the receipt text, sets result code 2 with TITLE
 * and MESSAGE extras, and finishes. Pages that do not match load normally.
 */
package com.solsanor.gh.subscriber.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;

import java.net.URLEncoder;

// Opens the payment page with the cash-in data and returns its outcome (result 2, MESSAGE, TITLE) at the call-back.
public class CashInWebViewActivity extends ActionBarActivity {

	private String amount;
	private String callBackUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		amount = getIntent().getStringExtra("Amount");
		String data = getIntent().getStringExtra("Data");
		// Built from AppData.host when the screen is created, so a later setHost does not change
		// the call-back an open screen waits for.
		callBackUrl = AppData.host + "/payment/callback";

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Both hooks check the URL because shouldOverrideUrlLoading is not called for every load,
		// for example POST requests. onPageStarted catches those loads.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onCallBack(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Once the call-back is handled the activity is finishing, so the default
				// page-start handling is skipped.
				if (!onCallBack(url))
					super.onPageStarted(view, url, favicon);
			}
		});
		setContentView(webView);

		// URLEncoder.encode throws on a null extra. The catch then leaves postData empty, and the
		// page is posted with an empty body.
		String postData = "";
		try {
			postData = "Amount=" + URLEncoder.encode(amount, "UTF-8")
					+ "&Data=" + URLEncoder.encode(data, "UTF-8")
					+ "&ReturnUrl=" + URLEncoder.encode(callBackUrl, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body is already percent-encoded ASCII, so the default charset used by getBytes does
		// not change it.
		webView.postUrl(AppData.host + "/payment", postData.getBytes());
	}

	/**
	 * The call-back carries ResponseCode ("000" is a payment made) and ResponseDescription in its
	 * query; they become the receipt text returned to WalletCashInFragment.
	 */
	private boolean onCallBack(String url) {
		// A prefix test, so the call-back URL still matches when a query string is appended.
		if (!url.startsWith(callBackUrl)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		// getQueryParameter returns null for a missing key. A missing ResponseCode then fails the
		// "000" test, which takes the failure title, and the message shows "null".
		String responseCode = uri.getQueryParameter("ResponseCode");
		String responseDescription = uri.getQueryParameter("ResponseDescription");

		String title;
		if ("000".equals(responseCode)) {
			title = getResources().getString(R.string.lbl_payment_made_successfully_CashIn);
		} else {
			title = getResources().getString(R.string.lbl_payment_made_Failure_CashIn);
		}
		String message = getResources().getString(R.string.lbl_date) + " : " + MyApplication.getCurrentDate() + "\n";
		message += getResources().getString(R.string.lbl_time) + " : " + MyApplication.getCurrentTime() + "\n";
		message += getResources().getString(R.string.lbl_amt) + " : " + amount + " GHC" + "\n";
		message += getResources().getString(R.string.lbl_resCode) + " : " + responseCode + "\n";
		message += getResources().getString(R.string.lbl_resDesc) + " : " + responseDescription + "\n";

		// Result code 2 and the TITLE and MESSAGE extras are how the caller receives the outcome.
		setResult(2, new Intent().putExtra("MESSAGE", message).putExtra("TITLE", title));
		finish();
		return true;
	}
}
