/*
 * Runs the terminal-number request in three steps. onPreExecute shows a blocking progress dialog
 * on the UI thread. doInBackground sends the apifunction and Contact pair through HttpConn to
 * AppData.terminalNumberHostURL. onPostExecute dismisses the dialog and reads the JSON reply. On
 * response code "000" it stores TerminalRequestID in AppPreferences, opens the key-entry screen
 * with the contact, and closes whichever earlier screen or dialog started the request. Any other
 * code shows the server's description. A null reply or unreadable JSON shows the could-not-connect
 * message.
 */
package com.solsanor.gh.subscriber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend for a terminal number for the contact (it is sent by SMS), then opens
 * TerminalKeyActivity to enter it.
 */
public class Async_getActivationKey extends AsyncTask<Void, Void, String> {

	private Context mContext;
	private String contact;
	private RegisterDialog registerDialog;
	private HttpConn httpConn = new HttpConn();
	private ProgressDialog pd;

	public Async_getActivationKey(Context context, String key, String contact, RegisterDialog registerDialog) {
		this.mContext = context;
		this.contact = contact;
		this.registerDialog = registerDialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is indeterminate and shown at once. setContentView then swaps its default
		// body for R.layout.progress, which works only after show has created it.
		pd = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.lbl_please_wait), true);
		pd.setContentView(R.layout.progress);
	}

	@Override
	protected String doInBackground(Void... params) {
		// Capacity 2 matches the two pairs added below.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("apifunction", "GetTerminalNumber"));
		nameValuePair.add(new BasicNameValuePair("Contact", contact));
		return httpConn.createHttpConnNew(mContext, nameValuePair, AppData.terminalNumberHostURL);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pd.dismiss();
		// A null reply from HttpConn is treated as a failed connection, and no JSON parsing is
		// attempted.
		if (result == null) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_error_not_connect_to_server),
					Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A reply without ResponseCode makes getString throw a JSONException, which ends in
			// the catch below with the could-not-connect message.
			if (jsonObject.getString("ResponseCode").equals("000")) {
				// The ID is written to preferences before the next screen starts, so it outlasts
				// this task.
				new AppPreferences(mContext).setTerminalRequestID(jsonObject.getString("TerminalRequestID"));
				Intent intent = new Intent(mContext, TerminalKeyActivity.class);
				intent.putExtra("walletname", contact);
				mContext.startActivity(intent);
				// Asked again from the terminal key screen (Regenerate): the new screen replaces it.
				if (mContext instanceof TerminalKeyActivity) {
					((TerminalKeyActivity) mContext).finish();
				}
				// registerDialog is dereferenced on the success path, so it must not be null here.
				if (registerDialog.isShowing()) {
					registerDialog.dismiss();
				}
			} else {
				Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_error_not_connect_to_server),
					Toast.LENGTH_SHORT).show();
		}
	}
}
