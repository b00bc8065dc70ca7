/*
 * Shows the result screen for a completed remittance cash-out and builds a plain-text receipt from
 * the same data. onCreate binds the views and then calls getIntentExtra, which reads the intent
 * extras, fills two containers with generated key/value rows and then fills the fixed fields. The
 * two row-building methods also collect the same rows as text in dynamicCashInData and
 * dynamicMessage. onClick splices those strings, the stored extras and the module name into the
 * receipt, so getIntentExtra must have run before the print button is handled. The receipt is
 * passed as the "message" extra to the GetBTPairedDevices activity.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.GetBTPairedDevices;
import com.solsanor.gh.subscriber.home.RemittanceCashOutStatus;
import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_Checkbox;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.BillPay_Radio;
import com.solsanor.gh.subscriber.modal.RemittanceOutDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own print button click, so every view and string read in onClick is one of the
 * fields below, filled during onCreate.
 */
public class RemittanceCashOutSuccessfulTransaction extends MainActivity implements View.OnClickListener {

	private Button btnPrint;
	private TextView tvCustMob, tvCustEmail, amount, tvResCode, tvResDesc,
			tvPro, tvService, tvlblCustMob, tvlblCustEmail;
	/**
	 * Reassigned to a new DataHelper before each database read and closed right after it, so no
	 * open helper is kept between methods.
	 */
	DataHelper dh;
	private String custMob;
	private String custEmail;
	private String lblCustMob;
	private String lblCustEmail;

	private String remitType;
	private LinearLayout ll_dynamicForOutFieldInfo, ll_RemitIn_dynamic;

	/**
	 * JSON text of the entered field values, keyed by field name; addFieldInfoInViewDynamically
	 * looks values up in it by each definition's field name.
	 */
	private String dynamicFieldInfoAsString;
	private String productID;

	private String cashOutAmt;

	private TextView txtCashInAmt;

	/**
	 * Starts as the surcharge type code from the intent; getIntentExtra then replaces it with
	 * display text, such as "2.5 %" for a percentage surcharge of 2.5, or the fixed-amount label.
	 */
	private String mSurchargeType;
	double mSurchargeValue;
	private TextView txtSuccessfulTransactionDesc;

	private TextView txtOutExchangeRate;
	private TextView txtConfirmationCode;
	private LinearLayout ll_confiramtionCode;

	private TextView txtProductInfo;

	/**
	 * Comes from the "RemittanceCashInData" extra and supplies the in-amount, currency, exchange
	 * rate, exchange amount and remittance data; getIntentExtra and onClick call it with no null
	 * check, so the starting intent must carry it.
	 */
	private RemittanceOutDetails mRemittanceCashInData;

	private String ProductName;

	private String ServiceName;

	private LinearLayout ll_custMob, ll_custEmail;
	private LinearLayout ll_convienceFee;
	String Transtatus;
	/**
	 * Module name looked up for menu id "16"; it appears in the service line on screen and in the
	 * receipt header.
	 */
	private String ModuleName;

	double mTotalAmount;
	private TextView txtExchangeAmt;
	
	RemittanceCashOutStatus status;
	MyApplication appContext;
	ActionBar actionBar;
	AppPreferences preference;
	UserInfo userInfo;
	/**
	 * Field definitions for the current product and remit type, as loaded from the database; each
	 * entry is one of the BillPay* types checked in addFieldInfoInViewDynamically.
	 */
	ArrayList<Object> dynamicValuesForRemittanceData;
	String module, service, product, amt, tax, convenienceFee, netAmt,
			totalAmt, reqTime, reqID, walletName;
	ProgressDialog pd = null;
	Handler handler = new Handler();
	HttpConn httpConn = new HttpConn();

	/**
	 * Receipt text for the cash-in rows, one "key : value" line per row, filled by
	 * addRemittInDataDynamicallyInView.
	 */
	private String dynamicCashInData;
	/**
	 * Receipt text for the product field rows, built the same way by
	 * addFieldInfoInViewDynamically.
	 */
	private String dynamicMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remit_cashout_successful);
		actionBar = getSupportActionBar();
		dh = new DataHelper(this);
		// If the title lookup fails, the error is only printed and the default title stays;
		// finally closes the helper on both paths.
		try {
			actionBar.setTitle(dh.getTransMenu_ModuleName("16"));
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			dh.close();
		}

		ActivityStack.setContext(this);
		txtSuccessfulTransactionDesc = (TextView) findViewById(R.id.txtsuccessfulTrans);
		amount = (TextView) findViewById(R.id.txtAmt);
		txtCashInAmt = (TextView) findViewById(R.id.txtInAmt);
		tvCustMob = (TextView) findViewById(R.id.txtcustMob);
		tvCustEmail = (TextView) findViewById(R.id.txtcustEmail);
		tvResCode = (TextView) findViewById(R.id.txtresCode);
		tvResDesc = (TextView) findViewById(R.id.txtresDesc);
		tvPro = (TextView) findViewById(R.id.txtPro);
		tvService = (TextView) findViewById(R.id.txtService);
		tvlblCustEmail = (TextView) findViewById(R.id.lblcustEmail);
		tvlblCustMob = (TextView) findViewById(R.id.lblcustMob);
		txtOutExchangeRate = (TextView) findViewById(R.id.txtoutExchangeRate);
		txtConfirmationCode = (TextView) findViewById(R.id.txtConfirmationCode);
		txtProductInfo = (TextView) findViewById(R.id.txtInfo);
		txtExchangeAmt = (TextView) findViewById(R.id.txtExchangeAmt);

		ll_confiramtionCode = (LinearLayout) findViewById(R.id.ll_confirmationCode);
		ll_custMob = (LinearLayout) findViewById(R.id.ll_custMob);
		ll_custEmail = (LinearLayout) findViewById(R.id.ll_custEmail);
		ll_dynamicForOutFieldInfo = (LinearLayout) findViewById(R.id.ll_dynamic);
		ll_RemitIn_dynamic = (LinearLayout) findViewById(R.id.ll_RemitIn_dynamic);
		btnPrint = (Button) findViewById(R.id.btnPrint);
		// Clicks are dispatched by view id in onClick.
		btnPrint.setOnClickListener(this);
		appContext = ((MyApplication) getApplicationContext());
		preference = new AppPreferences(this);
		// Runs last because it writes into the views bound above.
		getIntentExtra();
	}

	/**
	 * Reads every extra into fields and then fills the screen: the cash-in rows first, then the
	 * product field rows, then the fixed views. custMob, custEmail and mSurchargeType are
	 * dereferenced without null checks, so those extras must be present.
	 */
	private void getIntentExtra() {
		status = (RemittanceCashOutStatus) getIntent().getSerializableExtra(
				"RemittanceCashOutStatus");
		mSurchargeType = this.getIntent().getStringExtra("SurchrgeType");
		// Defaults to 0.0 when the extra is absent; only the percentage text uses it.
		mSurchargeValue = this.getIntent().getDoubleExtra(
				"CalculatedSurchargeValue", 0.0);

		cashOutAmt = getIntent().getStringExtra("Amount");
		ProductName = getIntent().getStringExtra("ProductName");
		ServiceName = getIntent().getStringExtra("ServiceName");

		custMob = getIntent().getStringExtra("CustMob");
		custEmail = getIntent().getStringExtra("CustEmail");
		dynamicFieldInfoAsString = getIntent().getStringExtra(
				"DynamicFieldInfoObject");

		productID = getIntent().getStringExtra("ProductID");
		remitType = getIntent().getStringExtra("RemitType");

		lblCustEmail = getIntent().getStringExtra("lblCustEmail");
		lblCustMob = getIntent().getStringExtra("lblCustMob");
		mRemittanceCashInData = (RemittanceOutDetails) getIntent()
				.getSerializableExtra("RemittanceCashInData");

		// Both calls also fill the receipt strings used by onClick.
		addRemittInDataDynamicallyInView();
		addFieldInfoInViewDynamically();

		txtCashInAmt.setText(mRemittanceCashInData.getInAmount());

		// Example: a percentage type with value 2.5 becomes "2.5 %". Any type other than the two
		// known ones keeps its raw code.
		if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
			mSurchargeType = mSurchargeValue + " %";
		} else if (mSurchargeType.equals(AppData.SurchargeType_FixAmount)) {
			mSurchargeType = getResources().getString(R.string.lbl_fix_amt);
		}

		txtSuccessfulTransactionDesc.setText(getResources().getString(
				R.string.lbl_transaction_done_successfully));

		// Treats the literal text "null" the same as a blank value and hides the whole row.
		// Otherwise the label passed in the intent is shown next to the number.
		if (custMob.toString().equals("null") || custMob.trim().length() <= 0) {
			ll_custMob.setVisibility(View.GONE);
		} else {
			tvlblCustMob.setText(lblCustMob);
			tvCustMob.setText(custMob);
		}

		// Uses the same rule as the mobile row: "null" or a blank value after trimming hides the
		// email row.
		if (custEmail.toString().equals("null")
				|| custEmail.trim().length() <= 0) {
			ll_custEmail.setVisibility(View.GONE);
		} else {
			tvlblCustEmail.setText(lblCustEmail);
			tvCustEmail.setText(custEmail);
		}

		// The confirmation-code row is always hidden on this screen.
		ll_confiramtionCode.setVisibility(View.GONE);
		tvResCode.setText(status.getResponseCode());
		tvResDesc.setText(status.getResponseDesc());

		// Looks up the module name for menu "16" again and keeps it in ModuleName, because onClick
		// reuses it for the receipt.
		dh = new DataHelper(this);
		ModuleName = dh.getTransMenu_ModuleName("16");
		dh.close();

		tvPro.setText(ProductName);
		// Example: service "S" in module "M" is shown as "S ( M )".
		tvService.setText(ServiceName + " ( " + ModuleName + " )");
		txtOutExchangeRate.setText(mRemittanceCashInData.getCurrency() + " "
				+ mRemittanceCashInData.getOutExchangeRate());
		txtExchangeAmt.setText(mRemittanceCashInData.getCurrency() + " "
				+ mRemittanceCashInData.getExchangeAmount());
		amount.setText(mRemittanceCashInData.getCurrency() + " " + cashOutAmt);

	}

	/**
	 * Adds one inflated key/value row per top-level key of the remittance data and records each
	 * row in dynamicCashInData. The size check uses the sorted map, but the rows come from
	 * reparsing getRemittanceDataAsString, in the order that names() returns them.
	 */
	private void addRemittInDataDynamicallyInView() {
		LayoutInflater inflater = LayoutInflater.from(this);

		TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());

		SortedMap<String, String> FieldInfo = mRemittanceCashInData
				.getRemittanceData();
		// With a null or empty map, no rows are added and dynamicCashInData is never assigned.
		if (FieldInfo != null) {
			int size = FieldInfo.size();
			try {
				if (size > 0) {
					JSONObject remittanceJsonObject = new JSONObject(
							mRemittanceCashInData.getRemittanceDataAsString());
					JSONArray remittanceObjectKeys = remittanceJsonObject.names();
					// Reset before appending, so each call starts from an empty receipt section.
					dynamicCashInData = "";
					for (int i = 0; i < remittanceObjectKeys.length(); i++) {
						LinearLayout childLayout = (LinearLayout) inflater
								.inflate(R.layout.linearlayout_child_row, null);
						TextView key = (TextView) childLayout
								.findViewById(R.id.childKey);
						key.setText(remittanceObjectKeys.getString(i));
						Object obj = remittanceJsonObject.opt(remittanceObjectKeys.getString(i));
						StringBuffer displayValue = new StringBuffer();
						// Nested object: the values of its keys are joined with commas, e.g.
						// {"a":"1","b":"2"} is shown as "1,2".
						if(obj instanceof JSONObject){
							JSONObject json = new JSONObject(obj.toString());
							JSONArray keysJson= json.names();
							for(int j=0; keysJson != null && j<keysJson.length();j++){
								displayValue.append(json.getString(keysJson.getString(j)));
								if(j!=keysJson.length()-1){
									displayValue.append( "," );
								}
							}
						}else if(obj instanceof JSONArray){
							JSONArray dataJson = new JSONArray(obj.toString());
							for(int j=0; j<dataJson.length();j++){
								Object object = dataJson.opt(j);
								if(object instanceof JSONObject){
									JSONObject innerJson = new JSONObject(object.toString());
									JSONArray innerKeysJson = innerJson.names();
									for(int k=0; innerKeysJson != null && k<innerKeysJson.length();k++){
										displayValue.append(innerJson.getString(innerKeysJson.getString(k)));
										if(k!=innerKeysJson.length()-1){
											displayValue.append( "," );
										}
									}
									if(j!=dataJson.length()-1){
										displayValue.append( "," );
									}
								}else{
									displayValue.append(object.toString());
									if(j!=dataJson.length()-1){
										displayValue.append( "," );
									}
								}
							}
						}else{
							// Any other value is shown with its toString text.
							displayValue = new StringBuffer(obj.toString());
						}
						
						TextView value = (TextView) childLayout
								.findViewById(R.id.childValue);
						value.setText(displayValue);
						// Reads the text back from the views, so the receipt matches what is shown
						// on screen.
						dynamicCashInData = dynamicCashInData + key.getText()+ " : "+value.getText()+"\n";
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						ll_RemitIn_dynamic.addView(childLayout, params);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the field definitions for productID and remitType. For each definition it shows the
	 * matching entry from the entered field JSON: stored text for plain types, or the label mapped
	 * from the stored key or keys for choice types.
	 */
	private void addFieldInfoInViewDynamically() {
		dh = new DataHelper(this);
		try {
			dynamicValuesForRemittanceData = dh
					.getDynamicFieldForIRProduct(productID, remitType);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// On a database JSON error, the empty list means no field rows are added.
			dynamicValuesForRemittanceData = new ArrayList<Object>();
		}
		dh.close();

		LayoutInflater inflater = LayoutInflater.from(this);
		JSONObject jsondynamic = null;
		try {
			// Unparsable field info becomes an empty object, so every has() check fails and each
			// row stays blank.
			jsondynamic = new JSONObject(dynamicFieldInfoAsString);
		} catch (JSONException e) {
			// fall back to an empty object when the field info cannot be parsed
			jsondynamic = new JSONObject();
		}

		try {
			dynamicMessage = "";
			for (int i = 0; i < dynamicValuesForRemittanceData.size(); i++) {
				LinearLayout childLayout = (LinearLayout) inflater.inflate(
						R.layout.linearlayout_child_row, null);
				TextView key = (TextView) childLayout
						.findViewById(R.id.childKey);
				TextView value = (TextView) childLayout
						.findViewById(R.id.childValue);
				Object obj = dynamicValuesForRemittanceData.get(i);

				// String, number, decimal, date and date-time fields show the stored text as is.
				// These are separate if blocks, not else-ifs.
				if (obj instanceof BillPayString) {
					BillPayString dynamicString = (BillPayString) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());
						value.setText(jsondynamic.getString(dynamicString
								.getFieldName()));
					}
				}
				if (obj instanceof BillPayNumber) {
					BillPayNumber dynamicString = (BillPayNumber) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());
						value.setText(jsondynamic.getString(dynamicString
								.getFieldName()));
					}
				}
				if (obj instanceof BillPayDecimal) {
					BillPayDecimal dynamicString = (BillPayDecimal) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());
						value.setText(jsondynamic.getString(dynamicString
								.getFieldName()));
					}
				}
				if (obj instanceof BillPayDate) {
					BillPayDate dynamicString = (BillPayDate) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());
						value.setText(jsondynamic.getString(dynamicString
								.getFieldName()));
					}
				}
				if (obj instanceof BillPayDate_and_Time) {
					BillPayDate_and_Time dynamicString = (BillPayDate_and_Time) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						key.setText(dynamicString.getFieldName());
						value.setText(jsondynamic.getString(dynamicString
								.getFieldName()));
					}
				}
				// The stored value is a key into getValues() and the mapped label is shown.
				// Example: stored "2" with values {"1":"A","2":"B"} shows "B". An unknown key
				// leaves the row blank.
				if (obj instanceof BillPay_DropDown) {
					BillPay_DropDown dynamicString = (BillPay_DropDown) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						if(dynamicString.getValues().containsKey(jsondynamic.getString(dynamicString.getFieldName()))){
							key.setText(dynamicString.getFieldName());
							value.setText(dynamicString.getValues().get(
									jsondynamic.getString(dynamicString
											.getFieldName())));
						}
					}
				}
				// Radio fields use the same key-to-label mapping as drop-downs.
				if (obj instanceof BillPay_Radio) {
					BillPay_Radio dynamicString = (BillPay_Radio) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						if(dynamicString.getValues().containsKey(jsondynamic.getString(dynamicString.getFieldName()))){
							key.setText(dynamicString.getFieldName());
							value.setText(dynamicString.getValues().get(
									jsondynamic.getString(dynamicString
											.getFieldName())));
						}
					}
				}
				// The stored value is JSON array text of selected keys. Labels are appended in the
				// map's sorted key order, not in selection order, each followed by a comma.
				// Example: values {"1":"A","2":"B","3":"C"} with selection ["3","1"] gives "A,C,".
				if (obj instanceof BillPay_Checkbox) {
					BillPay_Checkbox dynamicString = (BillPay_Checkbox) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						JSONArray array = new JSONArray(jsondynamic
								.getString(dynamicString.getFieldName()));
						SortedMap<String, String> dataValues = dynamicString
								.getValues();
						StringBuffer sb = new StringBuffer();
						int dataSize = dataValues.size();
						String[] tempKeys = dataValues.keySet().toArray(
								new String[dataSize]);
						String[] temp = dataValues.values().toArray(
								new String[dataSize]);
						for (int index = 0; index < tempKeys.length; index++) {
							for (int indexJ = 0; indexJ < array.length(); indexJ++) {
								if (tempKeys[index].equals(array
										.getString(indexJ))) {

									sb.append(temp[index] + ",");
								}
							}
						}

						// If no selected key matches, the key and value stay empty.
						if (sb.toString().length() > 0) {
							key.setText(dynamicString.getFieldName());
							value.setText(sb.toString());
						}
					}
				}
				// Multi-select fields are decoded exactly like checkbox fields.
				if (obj instanceof BillPay_MultiSelect) {
					BillPay_MultiSelect dynamicString = (BillPay_MultiSelect) obj;
					if (jsondynamic.has(dynamicString.getFieldName())) {
						JSONArray array = new JSONArray(jsondynamic
								.getString(dynamicString.getFieldName()));
						SortedMap<String, String> dataValues = dynamicString
								.getValues();
						StringBuffer sb = new StringBuffer();
						int dataSize = dataValues.size();
						String[] tempKeys = dataValues.keySet().toArray(
								new String[dataSize]);
						String[] temp = dataValues.values().toArray(
								new String[dataSize]);
						for (int index = 0; index < tempKeys.length; index++) {
							for (int indexJ = 0; indexJ < array.length(); indexJ++) {
								if (tempKeys[index].equals(array
										.getString(indexJ))) {

									sb.append(temp[index] + ",");
								}
							}
						}

						if (sb.toString().length() > 0) {
							key.setText(dynamicString.getFieldName());
							value.setText(sb.toString());
						}
					}
				}

				// Appended for every definition, so a definition with no matching value still adds
				// a row and a " : " line.
				dynamicMessage = dynamicMessage + key.getText()+ " : "+value.getText()+"\n";
								
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_dynamicForOutFieldInfo.addView(childLayout, params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the receipt in a fixed order: module header, cash-in rows and in-amount, then
	 * transaction info, product fields, amounts, customer contact and response. Dashed lines
	 * separate the sections.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrint:
			String message = "--------------------------------\n";
			message = message + "          " + ModuleName + "\n";
			message = message + "--------------------------------\n";
			message = message + getResources().getString(
					R.string.lbl_remittance_cashin_data) + "\n";
			message = message + "--------------------------------\n";			
			// Inserted exactly as collected by addRemittInDataDynamicallyInView.
			message = message +dynamicCashInData + "\n\n";
			message = message + getResources().getString(R.string.lbl_in_amt)+ " : "
					+ mRemittanceCashInData.getInAmount() + "\n\n";
			message = message + "--------------------------------\n";
			
			message = message + getResources().getString(
					R.string.lbl_trans_info) + "\n";
			message = message + "--------------------------------\n";
			
			message = message
					+ getResources().getString(R.string.lbl_service) + " : "
					+ ServiceName + " ( " + ModuleName + " )" + "\n\n";
			message = message
					+ getResources().getString(R.string.lbl_products) + " : "
					+ ProductName + "\n\n";
			
			// Contains one line per field definition, including blank ones.
			message = message + dynamicMessage + "\n\n";	
			
			message = message + getResources().getString(R.string.lbl_ExchangeAmt)+ " : "
					+ mRemittanceCashInData.getCurrency() + " "+ mRemittanceCashInData.getExchangeAmount() + "\n\n" ;
			
			message = message + getResources().getString(R.string.lbl_outexchangerate)+ " : "
					+ mRemittanceCashInData.getCurrency() + " "+ mRemittanceCashInData.getOutExchangeRate() + "\n\n" ;
			
			message = message + getResources().getString(R.string.lbl_cashout_amt)+ " : "
					+ mRemittanceCashInData.getCurrency() + " "+ cashOutAmt + "\n\n" ;
					
			// Uses the same "null"-or-blank rule as the screen, so a contact line is printed only
			// when its row was visible.
			if (!custMob.toString().equals("null")
					&& custMob.trim().length() > 0) {
				message = message + lblCustMob + " : " + custMob + "\n\n";
			}
			if (!custEmail.toString().equals("null")
					&& custEmail.trim().length() > 0) {
				message = message + lblCustEmail + " : " + custEmail + "\n\n";
			}
			message = message
					+ getResources().getString(R.string.lbl_resCode) + " : "
					+ status.getResponseCode() + "\n\n";
			message = message
					+ getResources().getString(R.string.lbl_resDesc) + " : "
					+ status.getResponseDesc() + "\n\n";
			// The full receipt is also written to standard output.
			System.out.println("%%%%%%%% \n" + message);
			// The receipt travels as the "message" extra. This activity builds the text and does
			// no printing itself.
			startActivity(new Intent(RemittanceCashOutSuccessfulTransaction.this,GetBTPairedDevices.class).putExtra("message", message));
			break;
		}
	}

}
