/*
 * Shows the summary of a completed top-up and can hand a printable receipt to GetBTPairedDevices.
 * onCreate binds the views, then getIntentExtra fills them from the intent extras and the
 * TopUpStatus passed in, hiding rows whose value is blank or the text "null". Pressing print opens
 * a progress dialog and, on a worker thread, requests report "03" for the status's authorize key
 * and parses the reply. Results go back to the main thread through the handler, where printMsg
 * joins the first report row with intent values into the receipt text. The print fields are
 * written by the worker before it posts the runnable that reads them.
 */
package com.solsanor.gh.subscriber.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupSummaryScreen extends MainActivity implements
		View.OnClickListener {

	private TextView txtSuccessfulTransactionDesc, surchargeValue, confirmationCode, proInfo,
			amount, tvCustMob, tvCustEmail, txtCustEmailLabel,
			txtCustMobLabel, txtRefNoLabel, tvResCode, tvResDesc, tvRefNo, totalAmount, tvPro, tvService;
	private Button btnPrint;
	/**
	 * mSurchargeValue comes from the intent (0 when absent) and drives the on-screen fee and
	 * total, while mTotalAmount is computed from the report row and only printed.
	 */
	double mSurchargeValue, mTotalAmount;
	/**
	 * mSurchargeType holds the raw type code from the intent until getIntentExtra replaces it with
	 * display text.
	 */
	private String mSurchargeType, topupAmt, ProductName, ServiceName,
			custMob, custEmail, custMobTextViewLabel, custEmailTextViewLabel,
			refNoTextViewLabel, RefNo, ModuleName;
	MyApplication appContext;
	AppPreferences preference;
	DataHelper dh;
	/**
	 * Set from the "TopupStatus" extra in getIntentExtra; it supplies the authorize key for the
	 * report request and the confirmation code, product info and response fields that are shown
	 * and printed.
	 */
	TopUpStatus status;
	UserInfo userInfo;
	HttpConn httpConn = new HttpConn();
	private ActionBar actionBar;
	/**
	 * Opened on the main thread when printing starts, and dismissed by whichever path ends the
	 * request.
	 */
	ProgressDialog pd = null;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted from the
	 * worker run where views, toasts and the dialog may be touched.
	 */
	Handler handler = new Handler();
	private LinearLayout pinDetailsLinear, ll_confiramtionCode, ll_proInfo, ll_convienceFee, ll_custEmail, ll_custMob;
	/**
	 * Filled from the first report row in parse_TopupData and read by printMsg to build the
	 * receipt.
	 */
	String reqTime, reqID, walletName, service, module, convenienceFee, Transtatus,
			product, amt, tax, netAmt, totalAmt, summaryMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup_summary_layout);
		ActivityStack.setContext(TopupSummaryScreen.this);
		actionBar = getSupportActionBar();
		dh = new DataHelper(TopupSummaryScreen.this);
		// The title is the module name stored under menu id "1" followed by the transaction label;
		// a failure only leaves the title unset, and finally closes the helper either way.
		try {
			actionBar.setTitle(dh.getTransMenu_ModuleName("1") + " "
					+ getResources().getString(R.string.lbl_transaction));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}

		txtSuccessfulTransactionDesc = (TextView) findViewById(R.id.txtsuccessfulTrans);
		confirmationCode = (TextView) findViewById(R.id.txtConfirmationCode);
		proInfo = (TextView) findViewById(R.id.txtInfo);
		amount = (TextView) findViewById(R.id.txtAmt);
		totalAmount = (TextView) findViewById(R.id.txtTotalAmt);
		surchargeValue = (TextView) findViewById(R.id.txtSurchargeValue);
		tvCustMob = (TextView) findViewById(R.id.txtcustMob);
		tvCustEmail = (TextView) findViewById(R.id.txtcustEmail);
		txtCustEmailLabel = (TextView) findViewById(R.id.txtCustEmailLabel);
		txtCustMobLabel = (TextView) findViewById(R.id.txtCustMobLabel);
		txtRefNoLabel = (TextView) findViewById(R.id.txtRefNoLabel);
		tvResCode = (TextView) findViewById(R.id.txtresCode);
		tvResDesc = (TextView) findViewById(R.id.txtresDesc);
		tvRefNo = (TextView) findViewById(R.id.txtRefno);
		tvPro = (TextView) findViewById(R.id.txtPro);
		tvService = (TextView) findViewById(R.id.txtService);

		pinDetailsLinear = (LinearLayout) findViewById(R.id.pinDetailsLinear);
		ll_confiramtionCode = (LinearLayout) findViewById(R.id.ll_confirmationCode);
		ll_proInfo = (LinearLayout) findViewById(R.id.ll_proInfo);
		ll_convienceFee = (LinearLayout) findViewById(R.id.ll_convienceFee);
		ll_custMob = (LinearLayout) findViewById(R.id.ll_custMob);
		ll_custEmail = (LinearLayout) findViewById(R.id.ll_custEmail);

		btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(this);
		appContext = (MyApplication) getApplicationContext();
		preference = new AppPreferences(TopupSummaryScreen.this);
		// Must run after every findViewById above, because it writes into those views and hides
		// their rows.
		getIntentExtra();

		// Printing is offered only when the stored print flag is on.
		if (preference.getPrintFlag() == false) {
			btnPrint.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnPrint) {
			// The dialog is created here on the main thread; the network call and parsing block,
			// so they run on a new thread.
			pd = ProgressDialog.show(TopupSummaryScreen.this, "please wait.",
					null);
			pd.setContentView(R.layout.progress);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// A failed request returns null; parse_TopupData then cannot build a
						// JSONObject and its catch decides whether the dialog still needs closing.
						String response = createHttpConnForTopupReport();
						System.out.println("Response:" + response);
						parse_TopupData(response);
					} catch (NoSuchAlgorithmException e) {
						pd.dismiss();
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						pd.dismiss();
						e.printStackTrace();
					} catch (JSONException e) {
						pd.dismiss();
						e.printStackTrace();
					}
				}
			}).start();

		}

	}

	private String createHttpConnForTopupReport() throws JSONException,
			NoSuchAlgorithmException, UnsupportedEncodingException {
		System.out.println("$$$$ Topup Report Called .....");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// User info is read from the database again for each request and passed to the connection
		// along with the body.
		dh = new DataHelper(TopupSummaryScreen.this);
		userInfo = dh.getUserInfo();
		dh.close();

		// An empty session id is renewed through the application before it is copied into the
		// request.
		if (AppData.getSessionId().length() == 0) {
			appContext.getSessionId(TopupSummaryScreen.this);
		}

		JSONObject jObjcondition = new JSONObject();
		jObjcondition.put("AuthorizeKey", status.getAuthKey());

		JSONObject object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		// The current time in milliseconds serves as the request's unique id.
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("ReportCode", "03");
		// Condition travels as a JSON string nested inside the body, for example the text
		// {"AuthorizeKey":"..."}, not as an object.
		object.put("Condition", jObjcondition.toString());
		object.put("apifunction", "GetReport");

		String response = null;
		try {
			System.out.println("#######Obj==>" + object.toString());
			response = httpConn.sendRequestForProducts(
					TopupSummaryScreen.this, AppData.WalletHostURL, object,
					userInfo);
			System.out.println("~~~~~~~Report Response==>" + response);

		} catch (Exception e) {
			// Send errors are reported on the main thread, yet the method still returns null, so
			// the caller goes on to parse_TopupData.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(TopupSummaryScreen.this,
							getString(R.string.msg_no_internet_conn),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
		}

		return response;
	}

	/**
	 * Expects ResponseData to be an array of arrays. Row 0 holds headers and each later row holds
	 * values. Any ResponseCode other than "000" shows ResponseDescription instead. An exception here
	 * closes the dialog and shows that no record was found.
	 */
	public void parse_TopupData(String response) {

		try {
			final JSONObject jsonObject = new JSONObject(response);

			ArrayList<String> desc = new ArrayList<String>();
			// Data rows are keyed from 0, so row i of ResponseData is stored under i - 1.
			SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

			if (jsonObject.getString("ResponseCode").equals("000")) {
				System.out.println("%%%% m inside....");
				final JSONArray jArray = jsonObject
						.getJSONArray("ResponseData");
				JSONArray arrValues = null;
				JSONArray arrVal = null;

				System.out.println(" &&&&&&& ====>" + jArray.length());

				// First row holds the column headers, the following rows the values
				arrValues = (JSONArray) jArray.get(0);

				// The fields below are picked by column position, not by these header names.
				for (int k = 0; k < arrValues.length(); k++) {
					String value = (String) arrValues.get(k);

					desc.add(value);
					System.out.println(" ****** ArrValues====>" + value);
				}
				System.out.println(" ****** desc ====>" + desc);
				for (int i = 1; i < jArray.length(); i++) {

					arrVal = (JSONArray) jArray.get(i);
					ArrayList<String> Product = new ArrayList<String>();
					System.out.println(" &&&&&&& Arr ====>" + arrValues);

					for (int j = 0; j < arrVal.length(); j++) {
						String value = null;

						// Empty cells become "Not Available" so every position keeps a value; that
						// text in the amount or surcharge column later makes parseDouble throw,
						// which ends in the no-record message.
						if (arrVal.get(j) == null
								|| arrVal.get(j).toString().length() <= 0) {
							Product.add("Not Available");
						} else {
							value = arrVal.getString(j);
							Product.add(value);

							System.out.println("###### "
									+ arrVal.getString(j));
						}
						System.out.println(" &&&&&&& ArrValues====>" + value);

					}
					vals.put(i - 1, Product);

				}

				ArrayList<WalletReportDetail> transactionArray = new ArrayList<WalletReportDetail>();

				// Each row needs at least 22 cells, positions 0 to 21; a shorter row throws
				// IndexOutOfBoundsException and reaches the outer catch.
				for (int j = 0; j < vals.size(); j++) {
					WalletReportDetail walletReport = new WalletReportDetail();
					walletReport.setRequestTime(vals.get(j).get(0));

					walletReport.setRequestUniqueID(vals.get(j).get(1));

					walletReport.setRequestID(vals.get(j).get(2));

					walletReport.setAPIRequestID(vals.get(j).get(3));

					walletReport.setSurcharge(vals.get(j).get(4));

					walletReport.setFaceAmount(vals.get(j).get(5));

					walletReport.setNetAmount(vals.get(j).get(6));

					walletReport.setNetBill(vals.get(j).get(7));

					walletReport.setExchangeRate(vals.get(j).get(8));

					walletReport.setTransactionDescription(vals.get(j).get(9));

					walletReport.setTxReference(vals.get(j).get(10));

					walletReport.setWalletName(vals.get(j).get(11));

					walletReport.setProductDescription(vals.get(j).get(12));

					walletReport.setSystemModuleID(vals.get(j).get(13));

					walletReport.setSystemModuleName(vals.get(j).get(14));

					walletReport.setSystemServiceName(vals.get(j).get(15));

					walletReport.setProductDenomination(vals.get(j).get(16));

					walletReport.setTransactionResponseCode(vals.get(j).get(17));

					walletReport.setTransactionResponseDescription(vals.get(j)
							.get(18));

					walletReport.setStatus(vals.get(j).get(19));

					walletReport.setRefundID(vals.get(j).get(20));

					walletReport.setRefundStatus(vals.get(j).get(21));

					transactionArray.add(walletReport);
				}

				// Only the first row is used; with no data rows get(0) throws and the no-record
				// toast appears.
				reqTime = transactionArray.get(0).getRequestTime();
				reqID = transactionArray.get(0).getRequestID();
				walletName = transactionArray.get(0).getWalletName();
				service = transactionArray.get(0).getSystemServiceName();
				module = transactionArray.get(0).getSystemModuleName();
				product = transactionArray.get(0).getProductDescription();
				amt = transactionArray.get(0).getFaceAmount();
				convenienceFee = transactionArray.get(0).getSurcharge();
				// Total is face amount plus surcharge, for example "10.00" and "0.50" give 10.5.
				// It is kept unrounded and rounded to two decimals when printed.
				mTotalAmount = Double.parseDouble(amt)
						+ Double.parseDouble(convenienceFee);
				Transtatus = transactionArray.get(0).getStatus();
				System.out.println("============Status" + Transtatus);
				// The fields above are written before this post, so printMsg on the main thread
				// sees them.
				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						printMsg();
					}
				});

			} else {

				// jsonObject is final so this runnable can read ResponseDescription after the
				// worker moves on.
				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						try {
							Toast.makeText(TopupSummaryScreen.this,
									jsonObject.getString("ResponseDescription"),
									Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A reply without a usable row closes the dialog here. After a connection error it
			// is closed already, and that error has been shown.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
						Toast.makeText(TopupSummaryScreen.this,
								getString(R.string.msg_no_record_found),
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}

	private void printMsg() {
		// The receipt is plain text framed by dashed rules, with a blank line after each field.
		String message = "--------------------------------\n";
		message = message + "          "
				+ getResources().getString(R.string.lbl_topup_transaction)
				+ "\n";
		message = message + "--------------------------------\n";
		message = message
				+ getResources().getString(R.string.lbl_req_time)
				+ " : " + reqTime + "\n\n";
		message = message + getResources().getString(R.string.lbl_requestid)
				+ " : " + reqID + "\n\n";
		message = message
				+ getResources().getString(R.string.lbl_wallet_name) + " : "
				+ walletName + "\n\n";
		message = message + getResources().getString(R.string.lbl_service)
				+ " : " + service + " ( " + module + " )" + "\n\n";
		message = message + getResources().getString(R.string.lbl_products)
				+ " : " + product + "\n\n";
		// The reference label and number come from the intent, not from the report.
		message = message + refNoTextViewLabel + " : " + RefNo + "\n\n";
		message = message
				+ getResources().getString(R.string.lbl_amt) + " : " + "GHC"
				+ " " + amt + "\n\n";

		// Fee and total lines appear only when the report's surcharge is above zero; for example
		// "0.00" leaves just the amount line.
		if (Double.parseDouble(convenienceFee) > 0) {

			message = message 
					+ getResources().getString(
							R.string.lbl_ConvenientFee)
					+ " : " + "GHC" + " " + convenienceFee + "\n\n";
		}
		if (Double.parseDouble(convenienceFee) > 0) {
			message = message  + getResources().getString(
					R.string.lbl_total_amt)
					+ " : " + "GHC" + " " + AppData.roundTwoDecimals(mTotalAmount) + "\n\n";
		}
		// Optional customer fields are skipped when blank or when they hold the literal text
		// "null", matching how getIntentExtra hides their rows.
		if (!(custMob.toString().equals("null")) && custMob.trim().length() > 0) {
			message = message +  custMobTextViewLabel + " : " + custMob + "\n\n";
		}
		if (!(custEmail.toString().equals("null")) && custEmail.trim().length() > 0) {
			message = message +  custEmailTextViewLabel + " : " + custEmail + "\n\n";
		}

		

			// The transaction status from the report is always printed.
			message = message + getResources().getString(R.string.lbl_trans_status)
					+ " : " + Transtatus + "\n\n";
		

		// The same blank-or-"null" rule applies to the confirmation code and product info from
		// TopUpStatus.
		if (status.getConfirmationCode().toString().length() > 0 && !status.getConfirmationCode().toString().equals("null")) {
			message = message + getResources().getString(R.string.lbl_confirmation_code)
					+ " : " + status.getConfirmationCode() + "\n\n";
		}

		if (status.getproductInfo().toString().length() > 0 && !status.getproductInfo().toString().equals("null")) {
			message = message + getResources().getString(R.string.lbl_info)
					+ " : " + status.getproductInfo() + "\n\n";
		}
		
		
		System.out.println("%%%%%%%% \n" + message);
		// The receipt is handed over as the "message" extra; this activity is not finished, so it
		// stays underneath.
		startActivity(new Intent(TopupSummaryScreen.this,
				GetBTPairedDevices.class).putExtra("message", message));
	}

	private void getIntentExtra() {
		status = (TopUpStatus) getIntent().getSerializableExtra("TopupStatus");
		mSurchargeType = getIntent().getStringExtra("SurchrgeType");
		// Defaults to 0 when the extra is absent, which later hides the fee row and adds nothing
		// to the total.
		mSurchargeValue = getIntent().getDoubleExtra("CalculatedSurchargeValue", 0);
		topupAmt = getIntent().getStringExtra("Amount");
		RefNo = getIntent().getStringExtra("RefNo");
		ProductName = getIntent().getStringExtra("ProductName");
		ServiceName = getIntent().getStringExtra("ServiceName");
		custMob = getIntent().getStringExtra("CustMob");
		custEmail = getIntent().getStringExtra("CustEmail");
		custMobTextViewLabel = getIntent().getStringExtra(
				"FromNoTextViewLabel");
		custEmailTextViewLabel = getIntent().getStringExtra(
				"CustEmailTextViewLabel");
		refNoTextViewLabel = getIntent().getStringExtra("refNoTextViewLabel");

		// The type code becomes display text, for example percentage with value 2.5 gives "2.5 %";
		// any other code is kept as received.
		if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
			mSurchargeType = mSurchargeValue + " %";
		} else if (mSurchargeType.equals(AppData.SurchargeType_FixAmount)) {
			mSurchargeType = getResources().getString(R.string.lbl_fix_amt);
		}

		txtSuccessfulTransactionDesc.setText(getResources().getString(
				R.string.lbl_transaction_done_successfully));

		if (!(custMob.toString().equals("null")) && custMob.trim().length() > 0) {
			tvCustMob.setText(custMob);
			txtCustMobLabel.setText(custMobTextViewLabel);
		} else {
			ll_custMob.setVisibility(View.GONE);
		}

		if (!(custEmail.toString().equals("null")) && custEmail.trim().length() > 0) {
			tvCustEmail.setText(custEmail);
			txtCustEmailLabel.setText(custEmailTextViewLabel);
		} else {
			ll_custEmail.setVisibility(View.GONE);
		}

		// The confirmation code and product info rows are hidden unless TopUpStatus holds a
		// non-blank value other than "null".
		if (status.getConfirmationCode().toString().length() > 0 && !status.getConfirmationCode().toString().equals("null")) {
			confirmationCode.setText(status.getConfirmationCode());
		} else {
			ll_confiramtionCode.setVisibility(View.GONE);
		}

		System.out.println("--------ProInfo" + status.getproductInfo());
		if (status.getproductInfo().toString().length() > 0 && !status.getproductInfo().toString().equals("null")) {
			proInfo.setText(status.getproductInfo());
		} else {
			ll_proInfo.setVisibility(View.GONE);
		}

		// The same module name as in the action bar title, shown in brackets after the service
		// name.
		dh = new DataHelper(TopupSummaryScreen.this);
		ModuleName = dh.getTransMenu_ModuleName("1");
		dh.close();

		tvPro.setText(ProductName);
		tvService.setText(ServiceName + " ( " + ModuleName + " )");
		txtRefNoLabel.setText(refNoTextViewLabel);
		tvRefNo.setText(RefNo);
		// The response code and description come from TopUpStatus, not from the report.
		tvResCode.setText(status.getresponseCode());
		tvResDesc.setText(status.getresponseDescription());

		amount.setText("GHC " + topupAmt);

		// The fee row shows the intent's surcharge only when it is above zero.
		if (mSurchargeValue > 0) {
			surchargeValue.setText("GHC " + mSurchargeValue);
		} else {
			ll_convienceFee.setVisibility(View.GONE);
		}
		// The on-screen total uses the intent's amount and surcharge, for example "10" and 0.5
		// give 10.5 before rounding; the printed total is computed separately from the report.
		totalAmt = AppData.roundTwoDecimals(Double.parseDouble(topupAmt)
				+ mSurchargeValue);
		totalAmount.setText("GHC " + totalAmt);
	}
}
