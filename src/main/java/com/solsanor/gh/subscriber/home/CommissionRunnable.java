/*
 * Fetches a commission report from the reseller server on a worker thread, then opens
 * CommissionActivity with the result on the handler's thread. The constructor stores the caller's
 * progress dialog, handler and date range, and for a "Custom Search" it builds the
 * StartTime/EndTime condition. run() loads terminal credentials from preferences, makes sure a
 * session id exists, posts a DstGetReport request through HttpConn and parses the JSON reply. A
 * report, a server error code or an exception is each posted back through the handler, which
 * dismisses the dialog and then launches the screen or shows a toast. The context must be an
 * Activity, and the handler must run on its UI thread.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.CurrentBalanceInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionRunnable implements Runnable {

	private Context mContext;
	private ProgressDialog pd = null;
	private Handler handler = null;
	/**
	 * The last six strings are filled from the parsed report inside the posted runnable, just
	 * before they are bundled.
	 */
	private String currentDate = null, previousDate = null, from = null,
			balance = null, total_req = null, success = null, fail = null,
			topup_amt = null, total_comm = null;
	private Calendar cal = null;
	private MyApplication appContext;

	private UserInfo userInfo;
	private AppPreferences preference;
	private HttpConn httpConn;
	private String response = null;
	/**
	 * jObjcondition is built once, in the constructor; unless from is "Custom Search" it stays
	 * empty and is sent as "{}".
	 */
	private JSONObject jObjcondition, jObjReportRequest, jObjRespnse;
	private CurrentBalanceInfo currentBalanceInfo;

	public CommissionRunnable(Context context, ProgressDialog pd,
			Handler handler, String currentDate, String previousDate,
			String from) {
		this.mContext = context;
		this.pd = pd;
		this.handler = handler;
		this.currentDate = currentDate;
		this.previousDate = previousDate;
		this.from = from;

		cal = Calendar.getInstance();

		appContext = (MyApplication) mContext.getApplicationContext();
		userInfo = new UserInfo();
		preference = new AppPreferences(mContext);
		httpConn = new HttpConn();
		jObjcondition = new JSONObject();

		// from must be non-null here; previousDate is the range start and currentDate its end.
		if (from.length() > 0 && from.equals("Custom Search")) {
			try {

				jObjcondition.put("StartTime", previousDate);
				jObjcondition.put("EndTime", currentDate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void run() {
		try {
			// Setting the calendar at the start of each run makes RequestUniqueID this request's
			// start time in milliseconds.
			cal.setTime(new Date());

			userInfo.setTerminalNumber(preference.getTerminalNumber());
			userInfo.setTerminalRequestID(preference.getTerminalRequestID());
			userInfo.setEncryptionKey(preference.getEncryptionKey());

			// With an empty session id, appContext.getSessionId is called first, and
			// AppData.getSessionId() is read again below so any id that call stored is sent.
			if (AppData.getSessionId().length() == 0) {
				appContext.getSessionId(mContext);
			}

			jObjReportRequest = new JSONObject();
			jObjReportRequest.put("SessionID", AppData.getSessionId());
			jObjReportRequest.put("RequestUniqueID",
					cal.getTimeInMillis());
			jObjReportRequest.put("ReportCode", "01");
			jObjReportRequest.put("Condition", jObjcondition.toString());
			jObjReportRequest.put("MethodName", "DstGetReport");

			try {
				response = httpConn.sendRequest(mContext,
						AppData.ResellerURL, jObjReportRequest,
						userInfo);
				System.out.println("~~~~~~~Report Response==>" + response);

			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

			currentBalanceInfo = new CurrentBalanceInfo();

			// If sendRequest threw, its exception is rethrown above and the outer catch shows that
			// error instead.
			jObjRespnse = new JSONObject(response);

			ArrayList<String> desc = null;
			SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
			// Only ResponseCode "000" is treated as success; any other code shows the server's
			// ResponseDescription in a toast.
			if (jObjRespnse.getString("ResponseCode").equals("000")) {
				desc = new ArrayList<String>();
				JSONArray jArray = jObjRespnse.getJSONArray("ResponseData");
				System.out.println(" &&&&&&& ====>" + jArray.length());

				JSONArray arrValues;
				// Row 0 of ResponseData holds the column descriptions, collected into desc. Data
				// rows start at index 1 and are stored in vals under i - 1, so a ResponseData of
				// three arrays yields keys 0 and 1.
				arrValues = (JSONArray) jArray.get(0);
				for (int k = 0; k < arrValues.length(); k++) {
					String value = (String) arrValues.get(k);
					desc.add(value);
					System.out.println(" ****** ArrValues====>"+value);
				}

				System.out.println(" ****** desc ====>"+desc);

				for (int i = 1; i < jArray.length(); i++) {

					JSONArray arrVal = (JSONArray) jArray.get(i);
					ArrayList<String> CommisionInfo = new ArrayList<String>();
					System.out.println(" &&&&&&& Arr ====>" + arrValues);
					for (int j = 0; j < arrVal.length(); j++) {
						String value = null;

						// A cell whose string form is empty is stored as "Not Available" instead,
						// so every column position still holds a value.
						if (arrVal.get(j) == null ||  ( arrVal.get(j).toString().length() <= 0)) {
							CommisionInfo.add("Not Available");
						} else {
							value = arrVal.getString(j);
							CommisionInfo.add(value);
							System.out.println("###### " + arrVal.getString(j));
						}
						System.out.println(" &&&&&&& ArrValues====>" + value);
					}

					vals.put(i - 1, CommisionInfo);

				}

				ArrayList<CurrentBalanceInfo> arr_currentBalInfo = new ArrayList<CurrentBalanceInfo>();
				// Each data row needs at least nine cells (indices 0 to 8), or get() throws and
				// the outer catch shows the error. The same CurrentBalanceInfo object is refilled
				// for every row, so after the loop it holds the last row's values.
				for (int i = 0; i < vals.size(); i++) {

					currentBalanceInfo.setBalance(vals.get(i).get(0));
					currentBalanceInfo.setTotalReq(vals.get(i).get(1));
					currentBalanceInfo.setSuccess(vals.get(i).get(2));
					currentBalanceInfo.setFail(vals.get(i).get(3));
					currentBalanceInfo.setTopupAmt(vals.get(i).get(4));
					currentBalanceInfo.setRetailerComm(vals.get(i).get(5));
					currentBalanceInfo.setSubResellerTotalRequest(vals.get(i).get(6));
					currentBalanceInfo.setTreeComm(vals.get(i).get(7));
					currentBalanceInfo.setTotalComm(vals.get(i).get(8));
					arr_currentBalInfo.add(currentBalanceInfo);
				}

				System.out.println("=========" + "\nBalance:"
						+ currentBalanceInfo.getBalance() + "\nTotal Request:"
						+ currentBalanceInfo.getTotalReq() + "\nSuccess:"
						+ currentBalanceInfo.getSuccess() + "\nFail:"
						+ currentBalanceInfo.getFail() + "\nTopup Amount:"
						+ currentBalanceInfo.getTopupAmt() + "\nTotal Commisiion:"
						+ currentBalanceInfo.getTotalComm());

				handler.post(new Runnable() {

					public void run() {
						Activity activity = (Activity) mContext;
						pd.dismiss();
						// The list has one entry per data row, so a reply with only the
						// description row shows the "no record found" toast.
						if (arr_currentBalInfo.size() > 0) {
							balance = currentBalanceInfo.getBalance();
							total_req = currentBalanceInfo.getTotalReq();
							success = currentBalanceInfo.getSuccess();
							fail = currentBalanceInfo.getFail();
							topup_amt = currentBalanceInfo.getTopupAmt();
							total_comm = currentBalanceInfo.getTotalComm();
							// Only six of the nine parsed fields go into these arrays; the other
							// three travel only inside the serialized CurrentBalanceInfo.
							String[] header = {
									mContext.getResources().getString(
											R.string.lbl_balance),
									mContext.getResources().getString(
											R.string.lbl_total_req),
									mContext.getResources().getString(
											R.string.lbl_success),
									mContext.getResources().getString(
											R.string.lbl_fail),
									mContext.getResources().getString(
											R.string.lbl_topup_amt),
									mContext.getResources().getString(
											R.string.lbl_total_commission) };
							String[] value = { balance, total_req, success,
									fail, topup_amt, total_comm };
							Bundle bundle = new Bundle();
							bundle.putStringArray("Header", header);
							bundle.putStringArray("Value", value);
							bundle.putString("from", from);
							bundle.putString("pDate", previousDate);
							bundle.putString("cDate", currentDate);
							bundle.putSerializable("CurrentBalanceInfo",
									currentBalanceInfo);

							// Request code 22 identifies this launch in the caller's
							// onActivityResult; CommissionActivity answers with result code 2 on
							// logout.
							activity.startActivityForResult(
									new Intent(mContext,
											CommissionActivity.class)
											.putExtra("header", "Commission")
											.putExtras(bundle), 22);
						} else {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.msg_no_record_found),
									Toast.LENGTH_SHORT).show();
						}

					}
				});

			} else {
				handler.post(new Runnable() {

					public void run() {
						pd.dismiss();
						try {
							Toast.makeText(mContext, jObjRespnse.getString(
									"ResponseDescription"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		} catch (final Exception e1) {
			handler.post(new Runnable() {

				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, e1.getMessage(), Toast.LENGTH_LONG)
							.show();
					e1.printStackTrace();

				}
			});
		}

	}
}
