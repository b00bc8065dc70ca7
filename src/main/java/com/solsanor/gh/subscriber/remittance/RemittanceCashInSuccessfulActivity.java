/*
 * Displays the outcome of a completed remittance cash-in and, when the print button is clicked,
 * hands a plain-text summary of it to GetBTPairedDevices. onCreate binds every view, then
 * getIntentExtra reads the values the previous screen put in the Intent, fills the fixed rows and
 * calls addFieldInfoInViewDynamically to add one row per product-specific field. That row builder
 * also fills dynamicMessage, and getIntentExtra stores ModuleName and netAmt. onClick reuses all
 * three, so the summary only matches the screen once onCreate has finished. Amounts are shown with
 * a GHC prefix.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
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
import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_Checkbox;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.BillPay_Radio;
import com.solsanor.gh.subscriber.modal.RemittanceCashInStatus;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.voucher.VoucherStatus;

import java.util.ArrayList;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceCashInSuccessfulActivity extends MainActivity implements View.OnClickListener {

	private TextView txtSuccessfulTransactionDesc, confirmationCode, amount, quantity, totalAmount, surchargeValue, tvCustMob,
			tvCustEmail,tvResCode,tvResDesc,tvPro,tvService,tvlblCustEmail,tvlblCustMob, txtheader;

	/**
	 * Values copied from Intent extras in getIntentExtra. custMob and custEmail are compared
	 * against the literal text null and against blank text before they are shown or summarised,
	 * and cashInAmt must parse as a double for the total to be computed.
	 */
	private String header, ProductName, ServiceName, custMob, custEmail, cashInAmt, remitType, lblCustEmail, lblCustMob;

	/**
	 * Module name looked up for module ID 16 in getIntentExtra; it is appended in brackets to the
	 * service name both on screen and in the summary.
	 */
	private String ModuleName;

	/**
	 * Row containers hidden with View.GONE when their value is absent. Confirmation code and
	 * quantity are always hidden here, the convenience fee when the surcharge is not positive, and
	 * mobile and email when they are blank or the text null.
	 */
	private LinearLayout pinDetailsLinear, ll_confiramtionCode, ll_convienceFee, ll_custMob, ll_custEmail, ll_quantity;

	private Button btnPrint;
	/**
	 * Container that receives one inflated key/value row per dynamic field definition.
	 */
	private LinearLayout ll_dynamicForFieldInfo;

	private View view_quantity;

	ActionBar actionBar;
	String Transtatus;
	String service;
	String product;
	String module;
	double mTotalAmount;
	/**
	 * Surcharge type from the Intent, rewritten in getIntentExtra to a percent label or the
	 * fixed-amount string.
	 */
	private String mSurchargeType;
	/**
	 * Surcharge already calculated by the sender, defaulting to 0 when the extra is missing. A
	 * value of 0 or less hides the fee row and leaves the fee line out of the summary.
	 */
	double mSurchargeValue;
	String reqID;

	String tax;
	String reqTime;
	MyApplication appContext;
	private Bundle bundle;
	ProgressDialog pd = null;

	ArrayList<Object> dynamicValuesForRemittanceData;
	RemittanceCashInStatus status;
	String walletName;
	DataHelper dh;
	AppPreferences preference;
	UserInfo userInfo;

	Handler handler = new Handler();
	HttpConn httpConn = new HttpConn();
	private ArrayList<VoucherStatus> voucherTransactionList;
	private String productID;
	private String pinQuantity;
	/**
	 * JSON object text mapping field names to the values entered for this transaction; parsed in
	 * addFieldInfoInViewDynamically.
	 */
	private String dynamicFieldInfoAsString;
	/**
	 * One key : value line per dynamic row, built alongside the rows and inserted into the printed
	 * summary.
	 */
	private 	String dynamicMessage;
	String totalAmt;
	/**
	 * Amount plus surcharge, rounded through AppData.roundTwoDecimals in getIntentExtra and reused
	 * by onClick.
	 */
	String netAmt;
	String amt;
	String convenienceFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucherpinlist);
		actionBar = getSupportActionBar();

		DataHelper dataHelper = new DataHelper(this);

		// Looks up the module name for the fixed ID 16 to build the action bar title; any
		// exception is only logged and leaves header unset.
		String moduleID = "16";
		try 
		{
			header = dataHelper.getTransMenu_ModuleName(moduleID);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} finally {
			// Closing in finally releases the DataHelper whether or not the lookup throws.
			dataHelper.close();
		}
		actionBar.setTitle((header) + " " + getResources().getString(R.string.lbl_transaction));

		ActivityStack.setContext(this);

		txtSuccessfulTransactionDesc = (TextView) findViewById(R.id.txtsuccessfulTrans);
		confirmationCode = (TextView) findViewById(R.id.txtConfirmationCode);
		amount = (TextView) findViewById(R.id.txtAmt);
		quantity = (TextView) findViewById(R.id.txtQuantity);
		totalAmount = (TextView) findViewById(R.id.txtTotalAmt);
		surchargeValue = (TextView) findViewById(R.id.txtSurchargeValue);
		tvCustMob = (TextView)findViewById(R.id.txtcustMob);
		tvCustEmail = (TextView)findViewById(R.id.txtcustEmail);
		tvResCode = (TextView)findViewById(R.id.txtresCode);
		tvResDesc = (TextView)findViewById(R.id.txtresDesc);
		tvPro = (TextView)findViewById(R.id.txtPro);
		tvService = (TextView)findViewById(R.id.txtService);
		tvlblCustEmail = (TextView)findViewById(R.id.lblcustEmail);
		tvlblCustMob = (TextView)findViewById(R.id.lblcustMob);
		view_quantity = findViewById(R.id.view_quantity);
		pinDetailsLinear = (LinearLayout) findViewById(R.id.pinDetailsLinear);
		ll_confiramtionCode = (LinearLayout) findViewById(R.id.ll_confirmationCode);
		ll_convienceFee = (LinearLayout) findViewById(R.id.ll_convienceFee);
		ll_custMob = (LinearLayout) findViewById(R.id.ll_custMob);
		ll_custEmail = (LinearLayout) findViewById(R.id.ll_custEmail);
		ll_dynamicForFieldInfo = (LinearLayout) findViewById(R.id.ll_dynamicForFieldInfo);
		ll_quantity = (LinearLayout) findViewById(R.id.ll_quantity);
		btnPrint = (Button) findViewById(R.id.btnPrint);

		btnPrint.setOnClickListener(this);
		appContext = (MyApplication) getApplicationContext();
		preference = new AppPreferences(this);

		
		// preparing Successful Transaction layout
		getIntentExtra();

		voucherTransactionList = new ArrayList<VoucherStatus>();

	}

	private void getIntentExtra() 
	{

		// status, mSurchargeType, custMob and custEmail are dereferenced below without a null
		// check, so the sender must supply these extras under exactly these key strings.
		status = (RemittanceCashInStatus) getIntent().getSerializableExtra("RemittanceCashInStatus");
		mSurchargeType = getIntent().getStringExtra("SurchrgeType");
		mSurchargeValue = getIntent().getDoubleExtra("CalculatedSurchargeValue",0);
		cashInAmt = getIntent().getStringExtra("Amount");
		ProductName = getIntent().getStringExtra("ProductName");
		ServiceName = getIntent().getStringExtra("ServiceName");
		custMob = getIntent().getStringExtra("CustMob");
		custEmail = getIntent().getStringExtra("CustEmail");
		dynamicFieldInfoAsString = getIntent().getStringExtra("DynamicFieldInfoObject");
		productID = getIntent().getStringExtra("ProductID");
		remitType=getIntent().getStringExtra("RemitType");
		lblCustEmail=getIntent().getStringExtra("lblCustEmail");
		lblCustMob=getIntent().getStringExtra("lblCustMob");
		// Called only after productID, remitType and dynamicFieldInfoAsString have been read,
		// since it uses all three.
		addFieldInfoInViewDynamically();


		// Turns the type into a label. A percentage type becomes the value with a percent sign
		// (1.5 gives "1.5 %"), a fixed-amount type becomes the fixed-amount string, and any other
		// type is left unchanged.
		if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
			mSurchargeType = mSurchargeValue + " %";
		} else if (mSurchargeType.equals(AppData.SurchargeType_FixAmount)) {
			mSurchargeType = getResources().getString(R.string.lbl_fix_amt);
		}

		txtSuccessfulTransactionDesc.setText(getResources().getString(R.string.lbl_transaction_done_successfully));

		
			// Shows the mobile row only when the value is neither the literal text null nor blank
			// after trimming. onClick applies the same test, so the screen and the summary agree;
			// email follows the same rule.
			if (!custMob.toString().equals("null") && custMob.trim().length() > 0) {
				tvlblCustMob.setText(lblCustMob);
				tvCustMob.setText(custMob);
			} else
				ll_custMob.setVisibility(View.GONE);
			
			if (!custEmail.toString().equals("null") && custEmail.trim().length() > 0) {
				tvlblCustEmail.setText(lblCustEmail);
				tvCustEmail.setText(custEmail);
			}
			else
				ll_custEmail.setVisibility(View.GONE);
		
		ll_confiramtionCode.setVisibility(View.GONE);
		
		tvResCode.setText(status.getResponseCode());
		tvResDesc.setText(status.getResponseDescription());

		// The module name is looked up again with the same ID and kept in ModuleName, which
		// onClick also reads.
		String moduleID = "16";
		dh = new DataHelper(RemittanceCashInSuccessfulActivity.this);
		ModuleName = dh.getTransMenu_ModuleName(moduleID);
		dh.close();
		
		
		tvPro.setText(ProductName);
		tvService.setText(ServiceName + " " + "( " + ModuleName + " )");

		ll_quantity.setVisibility(View.GONE);
		view_quantity.setVisibility(View.GONE);

		amount.setText("GHC" + " " + cashInAmt);
		
		if(mSurchargeValue>0) {
			surchargeValue.setText("GHC" + " "	+ mSurchargeValue);
		}
		else {
			ll_convienceFee.setVisibility(View.GONE);
		}
		
		// The total is the parsed cash-in amount plus the surcharge, so "100" with 2.5 gives 102.5
		// before rounding. A non-numeric amount throws NumberFormatException here.
		netAmt = AppData.roundTwoDecimals( (Double.parseDouble(cashInAmt) + mSurchargeValue));
		totalAmount.setText("GHC" + " " + netAmt);

	}

	/**
	 * Builds one key/value row per dynamic field definition of the product and fills it from the
	 * JSON of entered values, matching entries by field name.
	 */
	private void addFieldInfoInViewDynamically() {
		// get the dynamic fields of the selected product from the database
		 dh = new DataHelper(RemittanceCashInSuccessfulActivity.this);
		// A JSONException while loading the definitions leaves an empty list, so no rows are
		// added.
		try {
			dynamicValuesForRemittanceData =   dh.getDynamicFieldForIRProduct(productID,remitType);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			dynamicValuesForRemittanceData = new ArrayList<Object>();
		}
		dh.close();

		LinearLayout.LayoutParams params = null;
		LayoutInflater inflater = LayoutInflater
				.from(RemittanceCashInSuccessfulActivity.this);
		JSONObject jsondynamic = null; 
		
	    // Unparseable value text falls back to an empty object, so no field matches. The rows are
	    // still added but keep the layout's own text.
	    try {
	         jsondynamic = new JSONObject(dynamicFieldInfoAsString);
	    } catch (JSONException e) {
			jsondynamic = new JSONObject();
	    }	

		try 
		{
			dynamicMessage = "";
			 
			// Every definition gets a row and a dynamicMessage line whether or not a value was
			// found. The blocks below are separate if statements keyed on the definition's class.
			for (int i = 0; i < dynamicValuesForRemittanceData.size(); i++) 
			{
				LinearLayout childLayout = (LinearLayout) inflater.inflate(
						R.layout.linearlayout_child_row, null);
				TextView  key =(TextView) childLayout
						.findViewById(R.id.childKey);
				TextView  value =(TextView) childLayout
						.findViewById(R.id.childValue);
				
				Object obj = dynamicValuesForRemittanceData.get(i);
				
					// String, number, decimal, date and date-time fields show the raw JSON value
					// as text.
					if (obj instanceof BillPayString) {
						    BillPayString dynamicString = (BillPayString) obj;
						    if(jsondynamic.has(dynamicString.getFieldName())) {
						    	key.setText(dynamicString.getFieldName());
								value.setText(jsondynamic.getString(dynamicString.getFieldName()));
						    }
					}
			
					if (obj instanceof BillPayNumber) {
					    BillPayNumber dynamicString = (BillPayNumber) obj;
					    if(jsondynamic.has(dynamicString.getFieldName())) {
					    	key.setText(dynamicString.getFieldName());
						    value.setText(jsondynamic.getString(dynamicString.getFieldName()));
					    }
					}
					
					if (obj instanceof BillPayDecimal) {
					    BillPayDecimal dynamicString = (BillPayDecimal) obj;
					    if(jsondynamic.has(dynamicString.getFieldName())) {
					    	key.setText(dynamicString.getFieldName());
						    value.setText(jsondynamic.getString(dynamicString.getFieldName()));
					    }
					}
					
					if (obj instanceof BillPayDate) {
					    BillPayDate dynamicString = (BillPayDate) obj;
					    if(jsondynamic.has(dynamicString.getFieldName())) {
					    	key.setText(dynamicString.getFieldName());
					    	value.setText(jsondynamic.getString(dynamicString.getFieldName()));
					    }
					}
					
					if (obj instanceof BillPayDate_and_Time) {
					    BillPayDate_and_Time dynamicString = (BillPayDate_and_Time) obj;
					    if(jsondynamic.has(dynamicString.getFieldName())) {
					    	key.setText(dynamicString.getFieldName());
						    value.setText(jsondynamic.getString(dynamicString.getFieldName()));
					    }
					}
					
					// Dropdown and radio values are keys into the field's values map. The mapped
					// label is shown, and a key missing from the map leaves the row unset.
					if (obj instanceof BillPay_DropDown) {
					    BillPay_DropDown dynamicString = (BillPay_DropDown) obj;
					    if(jsondynamic.has(dynamicString.getFieldName())) {
						 	 if (dynamicString.getValues().containsKey( jsondynamic.getString(dynamicString.getFieldName()))) {
						 		    key.setText(dynamicString.getFieldName());
							    	value.setText(dynamicString.getValues().get(jsondynamic.getString(dynamicString.getFieldName())));
							  } 
						}
					}
					

					if (obj instanceof BillPay_Radio) {
					     BillPay_Radio dynamicString = (BillPay_Radio) obj;
					    if(jsondynamic.has(dynamicString.getFieldName())) {
					     if (dynamicString.getValues().containsKey( jsondynamic.getString(dynamicString.getFieldName()))) {
					    	 	key.setText(dynamicString.getFieldName());
								value.setText( dynamicString.getValues().get(jsondynamic.getString(dynamicString.getFieldName())));
					      } 
					    }
					}
					
					
					if (obj instanceof BillPay_Checkbox) {
						    BillPay_Checkbox dynamicString = (BillPay_Checkbox) obj;
						    if(jsondynamic.has(dynamicString.getFieldName())) {
						    	
							      // Checkbox values are a JSON array of keys stored as a string.
							      // Each map key found in the array appends its label and a comma,
							      // so the output follows the SortedMap key order rather than the
							      // entered order. For example, map {a=Apple, b=Banana} with
							      // ["b","a"] gives "Apple,Banana," with the trailing comma kept,
							      // and a key repeated in the array is appended twice.
							      JSONArray array = new JSONArray(jsondynamic.getString(dynamicString.getFieldName()));  
							      SortedMap<String,String> dataValues = dynamicString.getValues();
							      StringBuffer  sb = new StringBuffer(); 
							      int dataSize = dataValues.size();
							      String tempKeys[] = new String[dataSize] ;
							      tempKeys = dataValues.keySet().toArray(tempKeys);
							      String temp[] = new String[dataSize] ;
							      temp = dataValues.values().toArray(temp);
							      for (int i1 = 0; i1 < tempKeys.length; i1++) {
									  for (int j = 0; j < array.length(); j++) {
										   if(tempKeys[i1].equals(array.getString(j))) {
											   sb.append(temp[i1]+",");
										   }
									  }
							      }
							      // An empty result, which happens when no entered key is in the
							      // map, leaves the row unset.
							      if(sb.toString().length()>0) {
							    	  key.setText(dynamicString.getFieldName());
							    	  value.setText(sb.toString());
							      }
							      
						    }
					}
					
					// Multi-select values are decoded exactly as checkbox values are, from a JSON
					// array of keys to comma-terminated labels.
					if (obj instanceof BillPay_MultiSelect) {
					    BillPay_MultiSelect dynamicString = (BillPay_MultiSelect) obj;
					    if(jsondynamic.has(dynamicString.getFieldName())) {
					    	
					      JSONArray array = new JSONArray(jsondynamic.getString(dynamicString.getFieldName()));  
					      SortedMap<String,String> dataValues = dynamicString.getValues();
					      StringBuffer  sb = new StringBuffer(); 
					      int dataSize = dataValues.size();
					      String tempKeys[] = new String[dataSize] ;
					      tempKeys = dataValues.keySet().toArray(tempKeys);
					      String temp[] = new String[dataSize] ;
					      temp = dataValues.values().toArray(temp);
					      for (int i1 = 0; i1 < tempKeys.length; i1++) {
							  for (int j = 0; j < array.length(); j++) {
								   if(tempKeys[i1].equals(array.getString(j))) {
									   sb.append(temp[i1]+",");
								   }
							  }
					      }
					      if(sb.toString().length()>0) {
					    	  key.setText(dynamicString.getFieldName());
					    	  value.setText(sb.toString());
					      }
					    }
					}
					
					
					// Reads the row's text back, so the summary line shows whatever the row
					// displays, including rows that were left unset.
					dynamicMessage = dynamicMessage + key.getText().toString() +" : "+ value.getText().toString()+"\n" ;
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					
					
					
					
					ll_dynamicForFieldInfo.addView(childLayout, params);
		    }

		}

		catch (JSONException e) {
			// A JSONException anywhere in the loop ends it. Rows already added and their
			// dynamicMessage lines stay, and later definitions get none.
			e.printStackTrace();
		}
	    
		
	}

	/**
	 * Assembles the summary from the same fields the screen shows, using the same conditions for
	 * the fee, mobile and email lines, and passes it as the message extra to GetBTPairedDevices.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrint:
			Intent intent = null;
			String message = "";
			message += "--------------------------------" + "\n";
			message += "          " + getResources().getString(R.string.lbl_international_remittance) + "\n";
			message += "--------------------------------" + "\n";
			message += getResources().getString(R.string.lbl_service) + " : " + ServiceName + " ( "
					+ ModuleName + " )" + "\n" + "\n";
			message += getResources().getString(R.string.lbl_products) + " : " + ProductName + "\n" + "\n";
			message += dynamicMessage + "\n" + "\n";
			message += getResources().getString(R.string.lbl_amt) + " : " + "GHC"
					+ " " + cashInAmt + "\n" + "\n";
			if (mSurchargeValue > 0)
				message += getResources().getString(R.string.lbl_ConvenientFee) + " : "
						+ "GHC" + " " + mSurchargeValue + "\n" + "\n";

			message += getResources().getString(R.string.lbl_total_amt) + " : "	+ "GHC" + " " 	+ netAmt + "\n" + "\n";
			if (!custMob.toString().equals("null") && custMob.trim().length() > 0)
				message += lblCustMob+ " : " + custMob + "\n" + "\n";
			
			if (!custEmail.toString().equals("null") && custEmail.trim().length() > 0)
				message += lblCustEmail+ " : " + custEmail + "\n" + "\n";
			
			message += getResources().getString(R.string.lbl_resCode) + " : " + status.getResponseCode() + "\n" + "\n";
			message += getResources().getString(R.string.lbl_resDesc) + " : " + status.getResponseDescription() + "\n" + "\n";
			// Also writes the summary to standard output.
			System.out.println("%%%%%%%% \n" + message);
			intent = new Intent(RemittanceCashInSuccessfulActivity.this, GetBTPairedDevices.class);
				intent.putExtra("message", message);
			startActivity(intent);

			break;
		}

	}
 }
