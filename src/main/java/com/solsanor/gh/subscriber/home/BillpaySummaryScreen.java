/*
 * Shows the result of a finished bill payment from the values passed in the starting Intent,
 * including one row per product-specific field, and on Print fetches the transaction report from
 * the wallet host and hands a receipt text to GetBTPairedDevices. onCreate binds the views, then
 * getIntentExtra fills them and calls addViewDynamically, which also builds dynamicMessage for the
 * receipt. A Print click runs createHttpConnForBillpayReport and parse_BillpayData on a worker
 * thread. Their results come back through handler to the main thread, where printMsg reads the
 * report fields that parse_BillpayData stored. The progress dialog pd is shared across these steps
 * and is dismissed on the main thread at the end of each outcome.
 */
package com.solsanor.gh.subscriber.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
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
import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_Checkbox;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.BillPay_Radio;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the bill pay summary; its click listener reacts only to the print button.
 */
public class BillpaySummaryScreen extends MainActivity implements
		View.OnClickListener {

	private TextView  amount, totalAmount, tvCustMob, tvCustEmail,surchargeValue,
			tvResCode, tvResDesc, tvPro, tvService, txtSuccessfulTransactionDesc, proInfo, confirmationCode;
	private String custMob, custEmail, custEmailTextViewLabel, custMobTextViewLabel,
			 ServiceName, ProductName, ModuleName,topupAmt;
	private TextView txtCustMobLabel, txtCustEmailLabel;
	/**
	 * Read from the "TopupStatus" extra; supplies the authorization key for the report request and
	 * the confirmation code, product info and response code and text shown on screen and in the
	 * receipt.
	 */
	TopUpStatus status;
	/**
	 * Row containers that are hidden when their value is absent, so empty label rows never show.
	 */
	private LinearLayout ll_confiramtionCode, ll_convienceFee, ll_dynamic,ll_proInfo, ll_custMob, ll_custEmail,pinDetailsLinear;;

	/**
	 * ProductID selects which field definitions addViewDynamically loads; mSurchargeType is
	 * replaced by a display label in getIntentExtra.
	 */
	private String ProductID, mSurchargeType;
	/**
	 * JSON text that maps each field name to the value entered for it.
	 */
	String dynamic;
	/**
	 * Defaults to 0 when the extra is missing; only a positive value shows the convenience fee
	 * row.
	 */
	double mSurchargeValue;
	private ActionBar actionBar;
	AppPreferences preference;
	DataHelper dh;
	String totalAmt;
	/** For BillPayReportHttp **/
	String reqID, reqTime, walletName, service, module, product, amt, convenienceFee;
	/**
	 * Face amount plus surcharge from the first report row, printed as the total.
	 */
	double mTotalAmount;
	/**
	 * dynamicMessage holds one "name : value" line per field row and is copied into the receipt.
	 */
	String tax, netAmt,dynamicMessage,Transtatus;
	/**
	 * Created on each Print click; the runnables posted back to the main thread dismiss it.
	 */
	ProgressDialog pd = null;
	/**
	 * Bound to the thread that constructs the activity, the main thread, so worker code posts all
	 * UI work through it.
	 */
	Handler handler = new Handler();
	HttpConn httpConn = new HttpConn();
	UserInfo userInfo;
	MyApplication appContext;
	private Button btnPrint;
	JSONObject dynamicObj;
	/**
	 * Mixed field definition objects; their kind is chosen by instanceof in addViewDynamically.
	 */
	ArrayList<Object> dynamicValuesForBillPayData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billpay_summary_layout);
		ActivityStack.setContext(this);
		actionBar = getSupportActionBar();
		dh = new DataHelper(this);

		/** For Actionbar Title **/
		try {
			// Title is the module name stored for menu id "2" plus the transaction label; a lookup
			// failure only leaves the title unset, and the helper is closed in every case.
			actionBar.setTitle(dh.getTransMenu_ModuleName("2") + " "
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
		tvResCode = (TextView) findViewById(R.id.txtresCode);
		tvResDesc = (TextView) findViewById(R.id.txtresDesc);
		tvPro = (TextView) findViewById(R.id.txtPro);
		tvService = (TextView) findViewById(R.id.txtService);
		pinDetailsLinear = (LinearLayout) findViewById(R.id.pinDetailsLinear);	
		ll_confiramtionCode = (LinearLayout) findViewById(R.id.ll_confirmationCode);
		ll_proInfo = (LinearLayout) findViewById(R.id.ll_proInfo);
		ll_convienceFee = (LinearLayout) findViewById(R.id.ll_convienceFee);
		ll_custMob = (LinearLayout) findViewById(R.id.ll_custMob);
		ll_custEmail = (LinearLayout) findViewById(R.id.ll_custEmail);
		ll_dynamic=(LinearLayout)findViewById(R.id.ll_dynamic); 
		btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(this);
		/* getting AppContext */
		appContext = (MyApplication) getApplicationContext();
		preference = new AppPreferences(this);
		// Must run after every findViewById above, because it writes straight into those views.
		getIntentExtra();
		// Setting of visibility of Print button in case Print setting is 'false' from client side
		if(!preference.getPrintFlag()){
			btnPrint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		if (v == btnPrint) {
			// Shown before the worker starts, so it covers the whole network round trip.
			pd = ProgressDialog.show(this, "please wait.", null);
			pd.setContentView(R.layout.progress);
			// The report request blocks on the network, so it runs off the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String response = createHttpConnForBillpayReport();
						System.out.println("Response:" + response);
						// A failed request returns null here; parse_BillpayData then fails to
						// parse it and ends in its catch block.
						parse_BillpayData(response);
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
	
	/**
	 * Requests the bill pay transaction report for the current authorization key
	 * */

	private String createHttpConnForBillpayReport() throws JSONException,
			NoSuchAlgorithmException, UnsupportedEncodingException {
		System.out.println("$$$$ Billpay Report Called .....");
		String response = null;

		// The current time in milliseconds doubles as the RequestUniqueID of this request.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());

		// User info is reloaded for each request and passed to the connection along with the
		// payload.
		dh = new DataHelper(this);
		userInfo = dh.getUserInfo();
		dh.close();

		// An empty session id is fetched first, so the request below carries a session.
		if (AppData.getSessionId().length() == 0) {
			appContext.getSessionId(this);
		}
		
		JSONObject jObjcondition = new JSONObject();
		// The report is filtered by the authorization key of this transaction only.
		jObjcondition.put("AuthorizeKey", status.getAuthKey());

		JSONObject obj = new JSONObject();
		obj.put("SessionID", AppData.getSessionId());
		obj.put("RequestUniqueID", cal.getTimeInMillis());
		obj.put("ReportCode", "03");
		// Condition is sent as a JSON string, not a nested object, e.g. the text
		// {"AuthorizeKey":"..."}.
		obj.put("Condition", jObjcondition.toString());
		obj.put("apifunction", "GetReport");

		try {
			System.out.println("#######Obj==>" + obj.toString());
			// Any exception from the send is caught below: an error toast is posted to the main
			// thread and null is returned.
			response = httpConn.sendRequestForProducts(BillpaySummaryScreen.this,
					AppData.WalletHostURL, obj,
					userInfo);
			System.out.println("~~~~~~~Report Response==>" + response);
		} catch (final Exception e) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(BillpaySummaryScreen.this,
							getString(R.string.msg_no_internet_conn),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});

			Log.d("HTTP Conn Error",
					"Exception found in HttpConn in MyProducts");
			response = null;

		}

		return response;
	}

	public void parse_BillpayData(String response) {
		try {
			// Reply shape: ResponseCode, ResponseDescription and ResponseData, a table whose row 0
			// holds column names and whose later rows hold values.
			JSONObject jsonObject = new JSONObject(response);
			ArrayList<String> desc = new ArrayList<String>();
			SparseArray<ArrayList<String>> ary = new SparseArray<ArrayList<String>>();
			/** In case of success : 000 (Response Code) **/
			if (jsonObject.getString("ResponseCode").equals("000")) {
				System.out.println("%%%% m inside....");
				/** ResponseData -> 0th Index - column names **/
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				System.out.println(" &&&&&&& ====>" + jArray.length());

				// Header names are collected only for logging; the columns below are read by fixed
				// position.
				JSONArray arrValues = (JSONArray) jArray.get(0);
				for (int k = 0; k < arrValues.length(); k++) {
					String value = (String) arrValues.get(k);
					desc.add(value);
					System.out.println(" ****** ArrValues====>" + value);
				}
				System.out.println(" ****** desc ====>" + desc);

				/** ResponseData -> 1st index to n index - values **/
				for (int i = 1; i < jArray.length(); i++) {

					JSONArray arrVal = (JSONArray) jArray.get(i);
					ArrayList<String> Product = new ArrayList<String>();

					System.out.println(" &&&&&&& Arr ====>" + arrValues);

					for (int j = 0; j < arrVal.length(); j++) {
						String value = null;

						// Empty cells are stored as "Not Available" so every cell keeps its
						// position in the row.
						if ((arrVal.get(j) == null) || arrVal.get(j).toString().length() <= 0) {
							Product.add("Not Available");
						} else {
							value = arrVal.getString(j);

							Product.add(value);
							System.out.println("###### " + arrVal.getString(j));
						}
						System.out.println(" &&&&&&& ArrValues====>" + value);

					}

					// Keys are shifted down by one, so the first data row sits at key 0.
					ary.put(i - 1, Product);
				}
				ArrayList<WalletReportDetail> transactionArray = new ArrayList<WalletReportDetail>();

				/** Setting of BillPay Transaction Report object **/
				for (int i = 0; i < ary.size(); i++) {
					WalletReportDetail walletReport = new WalletReportDetail();
					walletReport.setRequestTime(ary.get(i).get(0));
					walletReport.setRequestUniqueID(ary.get(i).get(1));
					walletReport.setRequestID(ary.get(i).get(2));
					walletReport.setAPIRequestID(ary.get(i).get(3));
					walletReport.setSurcharge(ary.get(i).get(4));
					walletReport.setFaceAmount(ary.get(i).get(5));
					walletReport.setNetAmount(ary.get(i).get(6));
					walletReport.setNetBill(ary.get(i).get(7));
					walletReport.setExchangeRate(ary.get(i).get(8));
					walletReport.setTransactionDescription(ary.get(i).get(9));
					walletReport.setTxReference(ary.get(i).get(10));
					walletReport.setWalletName(ary.get(i).get(11));
					walletReport.setProductDescription(ary.get(i).get(12));
					walletReport.setSystemModuleID(ary.get(i).get(13));
					walletReport.setSystemModuleName(ary.get(i).get(14));
					walletReport.setSystemServiceName(ary.get(i).get(15));
					walletReport.setProductDenomination(ary.get(i).get(16));
					walletReport.setTransactionResponseCode(ary.get(i).get(17));
					walletReport
							.setTransactionResponseDescription(ary.get(i).get(18));
					walletReport.setStatus(ary.get(i).get(19));
					walletReport.setRefundID(ary.get(i).get(20));
					walletReport.setRefundStatus(ary.get(i).get(21));

					transactionArray.add(walletReport);

				}

				/** values for BillPay Report Detail Object is going to Print **/
				 reqTime = transactionArray.get(0).getRequestTime();
				 reqID = transactionArray.get(0).getRequestID();
				 walletName =transactionArray.get(0).getWalletName();
				 service = transactionArray.get(0).getSystemServiceName();
				 module = transactionArray.get(0).getSystemModuleName();
				 product = transactionArray.get(0).getProductDescription();
				 amt = transactionArray.get(0).getFaceAmount();
				 convenienceFee = transactionArray.get(0).getSurcharge();
				 // The amounts come as text, e.g. "50" and "1.5" give 51.5; a "Not Available" cell
				 // makes parseDouble throw into the catch block.
				 mTotalAmount = Double.parseDouble(amt)+Double.parseDouble(convenienceFee);
				 Transtatus=transactionArray.get(0).getStatus(); 
				 System.out.println("============Status"+Transtatus);

				/** Print Activity **/
				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						printMsg();
					}
				});

			} else {
				// Any response code other than "000" shows the server's ResponseDescription as a
				// toast.
				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						try {
							Toast.makeText(BillpaySummaryScreen.this,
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
						Toast.makeText(BillpaySummaryScreen.this,
								getString(R.string.msg_no_record_found),
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	
	/**
	 * Message for Printing **/
	private void printMsg() {
		// Builds the receipt as plain text lines framed by dashed rules, mixing report values with
		// the screen's own values.
		String msg = "";
		msg += "--------------------------------" + "\n";
		msg += "          "
				+ getResources().getString(R.string.lbl_billpay_transaction)
				+ "\n";
		msg += "--------------------------------" + "\n";
		msg += getResources().getString(R.string.lbl_req_time) + " : "+ reqTime + "\n\n";
		msg += getResources().getString(R.string.lbl_requestid) + " : "	+ reqID + "\n\n";
		msg += getResources().getString(R.string.lbl_shop_name) + " : "	+ walletName + "\n\n";
		msg += getResources().getString(R.string.lbl_service) + " : "	+ service + " ( " + module + " )" + "\n\n";
		msg += getResources().getString(R.string.lbl_products) + " : "	+ product + "\n\n";
		// Field rows from addViewDynamically, one "name : value" line each.
		msg += dynamicMessage + "\n\n";
		msg += getResources().getString(R.string.lbl_amt) + " : "+ "GHC"+" "  + amt + "\n\n";

		// Fee and total lines appear only for a positive fee; with amount 50 and fee 0, only the
		// amount line is printed.
		if(Double.parseDouble(convenienceFee) > 0){
			msg += getResources().getString(R.string.lbl_ConvenientFee) + " : "+ "GHC"+" "  + convenienceFee + "\n\n";
		}

		if(Double.parseDouble(convenienceFee) > 0){
			msg += getResources().getString(R.string.lbl_total_amt) + " : "+ "GHC"+" "  + mTotalAmount + "\n\n";
		}
		
		// Customer details are skipped when blank or equal to the text "null", the same test that
		// hides their rows on screen.
		if (!custMob.toString().equals("null") && (custMob.trim().length() > 0)) {
			msg += custMobTextViewLabel + " : " + custMob + "\n\n";
		}

		if (!custEmail.toString().equals("null") && (custEmail.trim().length() > 0)) {
			msg += custEmailTextViewLabel + " : " + custEmail + "\n\n";
		}
		
		msg += getResources().getString(R.string.lbl_trans_status) + " : "	+ Transtatus + "\n\n";
		
		// Confirmation code and product info follow the same rule: printed only when non-empty and
		// not the text "null".
		if(status.getConfirmationCode().toString().length()>0 && !status.getConfirmationCode().toString().equals("null")){
			msg += getResources().getString(R.string.lbl_confirmation_code) + " : "	+ status.getConfirmationCode() + "\n\n";
		}
		if(status.getproductInfo().toString().length()>0 && !status.getproductInfo().toString().equals("null")){
			msg += getResources().getString(R.string.lbl_info) + " : "	+ status.getproductInfo() + "\n\n";
		}
		System.out.println("%%%%%%%% \n" + msg);
		// The finished text travels to the Bluetooth device screen in the "message" extra.
		startActivity(new Intent(BillpaySummaryScreen.this, GetBTPairedDevices.class).putExtra("message", msg));
	}

	private void getIntentExtra() {
		status = (TopUpStatus) getIntent().getSerializableExtra("TopupStatus");
		dynamic=getIntent().getStringExtra("DynamicObject");
		ProductID = getIntent().getStringExtra("ProductID");
		mSurchargeType = getIntent().getStringExtra("SurchrgeType");
		// Falls back to 0 when the caller passed no surcharge.
		mSurchargeValue = getIntent().getDoubleExtra("CalculatedSurchargeValue" , 0);
		topupAmt = getIntent().getStringExtra("Amount");
		ProductName = getIntent().getStringExtra("ProductName");
		ServiceName = getIntent().getStringExtra("ServiceName");
		custMob=getIntent().getStringExtra("custMobile");
		custEmail=getIntent().getStringExtra("custEmail");
		custMobTextViewLabel=getIntent().getStringExtra("FromNoTextViewLabel");
		custEmailTextViewLabel=getIntent().getStringExtra("CustEmailTextViewLabel");
		
		// Depends on ProductID and dynamic, which are read above, so it must stay after them.
		addViewDynamically();
			
		// The type becomes a display label: a percentage of 2.0 gives "2.0 %", and a fixed amount
		// gives the fixed amount string.
		if(mSurchargeType.equals(AppData.SurchargeType_Percentage)){
			mSurchargeType = mSurchargeValue +" %";
		}else if(mSurchargeType.equals(AppData.SurchargeType_FixAmount)){
			mSurchargeType = getResources().getString(R.string.lbl_fix_amt);
		}
	
		txtSuccessfulTransactionDesc.setText(getResources().getString(R.string.lbl_transaction_done_successfully));

		// Shown only when the number is neither blank nor the text "null"; otherwise the whole row
		// is hidden.
		if (!custMob.toString().equals("null") && (custMob.trim().length() > 0)) {
			tvCustMob.setText(custMob);
			txtCustMobLabel.setText(custMobTextViewLabel);
		} else {
			ll_custMob.setVisibility(View.GONE);
		}

		if (!custEmail.toString().equals("null") && (custEmail.trim().length() > 0)) {
			tvCustEmail.setText(custEmail);
			txtCustEmailLabel.setText(custEmailTextViewLabel);
		} else {
			ll_custEmail.setVisibility(View.GONE);
		}
		
		// The confirmation code and product info rows follow the same show-or-hide rule.
		if(status.getConfirmationCode().toString().length()>0 && !status.getConfirmationCode().toString().equals("null")){
			confirmationCode.setText((status.getConfirmationCode()));
		}else{
			ll_confiramtionCode.setVisibility(View.GONE);
		}
		
		if(status.getproductInfo().toString().length()>0 && !status.getproductInfo().toString().equals("null")){
			proInfo.setText((status.getproductInfo()));
		}else{
			ll_proInfo.setVisibility(View.GONE);
		}
		
		dh = new DataHelper(this);
		// The module name for menu id "2" is shown in parentheses after the service name, e.g.
		// "Service ( Module )".
		ModuleName = dh.getTransMenu_ModuleName("2");
		dh.close();
		tvPro.setText(ProductName);
		tvService.setText(ServiceName + " ( " + ModuleName + " )");

		tvResCode.setText(status.getresponseCode());
		tvResDesc.setText(status.getresponseDescription());
		
		amount.setText("GHC " + topupAmt);
		// A zero or negative surcharge hides the fee row instead of showing "GHC 0.0".
		if(mSurchargeValue > 0){
			surchargeValue.setText("GHC " + mSurchargeValue);
		}else{
			ll_convienceFee.setVisibility(View.GONE);
		}
		/****      Setting Total Amount  ******/
		 
		totalAmt = AppData.roundTwoDecimals(Double.parseDouble(topupAmt) + mSurchargeValue);
		totalAmount.setText("GHC "+totalAmt);
	}

	private void addViewDynamically() {
		dh= new DataHelper(this);
		try {
			// Loads this product's field definitions; on a JSONException the list is empty, so no
			// field rows are added.
			dynamicValuesForBillPayData = dh.getDynamicFieldForBillPay(ProductID);
		} catch (JSONException e) {
			e.printStackTrace();
			dynamicValuesForBillPayData = new ArrayList<Object>();
		}
		dh.close();

		LayoutInflater inflater = LayoutInflater.from(this);
		JSONObject jsondynamic = null;
		
		// The entered values are parsed once here and looked up by field name for each definition.
		try {
			jsondynamic = new JSONObject(dynamic);
		} catch (JSONException e) {
			try {
				jsondynamic = new JSONObject("");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	
			try{
			// Reset so the receipt lists only rows built in this call.
			dynamicMessage="";
			for (int i = 0; i < dynamicValuesForBillPayData.size(); i++) {

				// One row is inflated and added per definition even when no value matches, leaving
				// an empty row and a " : " line in dynamicMessage.
				LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.linearlayout_child_row, null);
				TextView key = (TextView) childLayout.findViewById(R.id.childKey);
				TextView value = (TextView) childLayout.findViewById(R.id.childValue);

				Object obj = dynamicValuesForBillPayData.get(i);
				
				// Text, number, decimal, date and date-time fields show the stored value as it is.
				if (obj instanceof BillPayString) {
					BillPayString dynamicString = (BillPayString) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());// field name
						value.setText(jsondynamic.getString(dynamicString.getFieldName()));// corresponding value
					}
				}

				if(obj instanceof BillPayNumber){
					BillPayNumber dynamicString = (BillPayNumber) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());// field name
						value.setText(jsondynamic.getString(dynamicString.getFieldName()));// corresponding value
					}
				}

				if(obj instanceof BillPayDecimal){
					BillPayDecimal dynamicString = (BillPayDecimal) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());// field name
						value.setText(jsondynamic.getString(dynamicString.getFieldName()));// corresponding value
					}
				}

				if(obj instanceof BillPayDate){
					BillPayDate dynamicString = (BillPayDate) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());// field name
						value.setText(jsondynamic.getString(dynamicString.getFieldName()));// corresponding value
					}
				}

				if(obj instanceof BillPayDate_and_Time){
					BillPayDate_and_Time dynamicString = (BillPayDate_and_Time) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());// field name
						value.setText(jsondynamic.getString(dynamicString.getFieldName()));// corresponding value
					}
				}

				// The stored value is a key and the displayed text is its label, e.g. stored "2"
				// with options {"1":"Gold","2":"Silver"} shows "Silver"; an unknown key leaves the
				// row empty.
				if(obj instanceof BillPay_DropDown){
					BillPay_DropDown dynamicString = (BillPay_DropDown) obj;
					if (jsondynamic.has(dynamicString.getFieldName())
							&& dynamicString.getValues().containsKey(jsondynamic.getString(dynamicString.getFieldName()))) {
						key.setText(dynamicString.getFieldName());// field name
						value.setText(dynamicString.getValues().get(jsondynamic.getString(dynamicString.getFieldName())));// corresponding value
					}
				}

				// Radio fields map key to label exactly as the dropdown does.
				if(obj instanceof BillPay_Radio){
					BillPay_Radio dynamicString = (BillPay_Radio) obj;
					if (jsondynamic.has(dynamicString.getFieldName())
							&& dynamicString.getValues().containsKey(jsondynamic.getString(dynamicString.getFieldName()))) {
						key.setText(dynamicString.getFieldName());// field name
						value.setText(dynamicString.getValues().get(jsondynamic.getString(dynamicString.getFieldName())));// corresponding value
					}
				}

				// The stored value is JSON array text of selected keys.
				if(obj instanceof BillPay_Checkbox){
					BillPay_Checkbox dynamicString = (BillPay_Checkbox) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						JSONArray array = new JSONArray(jsondynamic.getString(dynamicString.getFieldName()));
						SortedMap<String, String> dataValues = dynamicString.getValues();
						StringBuffer sb = new StringBuffer();

						int dataSize = dataValues.size();
						String[] tempKeys = dataValues.keySet().toArray(new String[dataSize]);
						String[] temp = dataValues.values().toArray(new String[dataSize]);

						// Labels follow the sorted option keys, not the order selected, each
						// ending in a comma: ["B","A"] with {"A":"Red","B":"Blue"} gives
						// "Red,Blue,".
						for (int i2 = 0; i2 < tempKeys.length; i2++) {
							for (int j = 0; j < array.length(); j++) {
								if (tempKeys[i2].equals(array.getString(j))) {
									sb.append(temp[i2] + ",");
								}
							}
						}
						// When no selected key matches an option, the row stays empty.
						if(sb.toString().length() > 0){
							key.setText(dynamicString.getFieldName());// field name
							value.setText(sb.toString());// corresponding value
						}
					}
				}

				// Multi-select fields are decoded exactly like checkboxes, including the
				// key-ordered, comma-terminated labels.
				if(obj instanceof BillPay_MultiSelect){
					BillPay_MultiSelect dynamicString = (BillPay_MultiSelect) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						JSONArray array = new JSONArray(jsondynamic.getString(dynamicString.getFieldName()));
						SortedMap<String, String> dataValues = dynamicString.getValues();
						StringBuffer sb = new StringBuffer();
						int dataSize = dataValues.size();
						String[] tempKeys = dataValues.keySet().toArray(new String[dataSize]);
						String[] temp = dataValues.values().toArray(new String[dataSize]);

						for (int i2 = 0; i2 < tempKeys.length; i2++) {
							for (int j = 0; j < array.length(); j++) {
								if (tempKeys[i2].equals(array.getString(j))) {
									sb.append(temp[i2] + ",");
								}
							}
						}
						if(sb.toString().length() > 0){
							key.setText(dynamicString.getFieldName());// field name
							value.setText(sb.toString());// corresponding value
						}
					}
				}
				// Reads back the row's texts, so empty rows add " : " lines as well.
				dynamicMessage+= key.getText()+" : "+value.getText() + "\n";
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_dynamic.addView(childLayout, params);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
}
