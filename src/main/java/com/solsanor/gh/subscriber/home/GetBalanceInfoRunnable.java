/*
 * Asks the wallet backend for the subscriber's details and shows the balance as a toast. run()
 * fills a UserInfo from AppPreferences, then sends a SubscriberPersonalInfo request carrying the
 * session ID and a millisecond timestamp through HttpConn.sendRequest. Response code "000" shows
 * AllocateCredit scaled to currency units. Any other code shows the server's description. Every
 * toast is posted through a main-looper Handler, so run() may be called from a worker thread.
 */
package com.solsanor.gh.subscriber.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBalanceInfoRunnable implements Runnable {

	private Context context;
	private AppPreferences preference;
	private Handler handler = new Handler(Looper.getMainLooper());
	private HttpConn httpConn = new HttpConn();
	private UserInfo userInfo = new UserInfo();
	private Calendar cal = Calendar.getInstance();
	private String balance;

	public GetBalanceInfoRunnable(Context context) {
		this.context = context;
		preference = new AppPreferences(context);
	}

	@Override
	public void run() {

		try {

			cal.setTime(new Date());
			userInfo.setTerminalNumber(preference.getTerminalNumber());
			userInfo.setTerminalRequestID(preference.getTerminalRequestID());
			userInfo.setEncryptionKey(preference.getEncryptionKey());

			JSONObject json = new JSONObject();
			json.put("apifunction", "SubscriberPersonalInfo");
			json.put("SessionID", AppData.getSessionId());
			// The current time in milliseconds is the unique request ID, so two requests in the
			// same millisecond would share it.
			json.put("RequestUniqueID", cal.getTimeInMillis());

			String result = null;
			try {
				result = httpConn.sendRequest(context, AppData.WalletHostURL, json, userInfo);
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown so that the outer catch reports it the same way as every other failure.
				throw e;
			}

			System.out.println("Result:" + result);
			// A null or non-JSON reply throws here and is shown through the outer catch.
			final JSONObject jsonObject = new JSONObject(result);

			if (jsonObject.getString("ResponseCode").equals("000")) {

				// A missing or blank AllocateCredit shows the not-available label instead of a
				// number.
				if (jsonObject.has("AllocateCredit") && jsonObject.getString("AllocateCredit").trim().length() > 0) {
					// The amount is divided by 100 and then rounded. For example, "12345" becomes
					// "123.45" and "500" becomes "5". Non-numeric text throws
					// NumberFormatException, which reaches the outer catch.
					balance = MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("AllocateCredit")) / 100.00);
				} else {
					balance = context.getResources().getString(R.string.lbl_not_available);
				}

				// balance is assigned before this post, so the Runnable reads the finished value
				// on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,
								context.getResources().getString(R.string.lbl_current_balance_is) + balance + "  ",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else

				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Toast.makeText(context, jsonObject.getString("ResponseDescription"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		} catch (final Exception ex) {

			// Shows the exception's class and message. This covers network errors, bad JSON and
			// number parsing failures.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, ex.toString() + "\n" + ex.getMessage(),
							Toast.LENGTH_SHORT).show();
					ex.printStackTrace();
				}
			});
		}
	}
}
