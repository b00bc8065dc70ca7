/*
 * Shows the result screen after a successful voucher purchase and can hand a text receipt for it
 * to a printing screen. getIntentExtra reads the transaction data from the launching Intent, fills
 * the summary rows and hides rows whose values are empty. addFieldInfoInViewDynamically adds rows
 * for the product's extra fields, and addTransactionViewDynamically adds one block per voucher
 * PIN. When the print button is pressed, a worker thread asks the server for a report on this
 * transaction, keyed by the voucher's auth key, and keeps the first report row in fields. On the
 * main thread, printMsg then builds the receipt from those fields, the intent data and
 * dynamicMessage, and starts GetBTPairedDevices with it.
 */
package com.solsanor.gh.subscriber.voucher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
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
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPINListForSuccessfulTransaction extends MainActivity implements View.OnClickListener{

	HttpConn httpConn = new HttpConn();
	ProgressDialog pd;
	
	UserInfo userInfo;
	
	/**
	 * Read from the "VoucherStatus" extra; supplies the PIN lists, confirmation code, response
	 * code and text, product info, and the auth key sent in the report request.
	 */
	VoucherStatus status;
	private ArrayList<VoucherStatus> voucherTransactionList;
	
	private Bundle bundle;
	ActionBar actionBar ;
	
	private TextView txtSuccessfulTransactionDesc,confirmationCode,amount,quantity,totalAmount,surchargeValue;
	private TextView tvCustMob,tvCustEmail,tvResCode,tvResDesc,tvPro,tvService,tvlblCustEmail,tvlblCustMob;
	private LinearLayout pinDetailsLinear,ll_convienceFee,ll_custMob,ll_custEmail,ll_confiramtionCode,ll_dynamicForFieldInfo;
	private Button btnPrint;
	private String mSurchargeType,ProductName,ServiceName,custMob,custEmail,lblCustMob,lblCustEmail;
	/**
	 * Convenience fee amount; it is 0 when the extra is absent. A value above 0 shows the fee row,
	 * and the value is added into the net total.
	 */
	double mSurchargeValue;
	private String voucherAmt;
	private String pinQuantity;
	DataHelper dh;
	/**
	 * One "key : value\n" line per dynamic field row, built on screen setup and copied into the
	 * printed receipt.
	 */
	private String ModuleName,dynamicFieldInfoAsString,dynamicMessage,productID,productType;
	
	/**
	 * Field definitions of mixed BillPay* types loaded from DataHelper for this product; each
	 * element's runtime type picks how its value is shown.
	 */
	ArrayList<Object> dynamicValuesForVoucherData = new ArrayList<Object>();
	
	/**
	 * One map of extra PIN details per voucher, read by the same index as arrPINDetails.
	 */
	private  ArrayList<HashMap<String, String>> arrPINVoucherDetails = new ArrayList<HashMap<String, String>>();
	/**
	 * One key/value pair per voucher; its size sets how many voucher blocks are drawn and printed.
	 */
	private ArrayList<PinDetailsData> arrPINDetails = new ArrayList<PinDetailsData>();
	
	 /**
	  * Created along with the activity on the main thread, so the Runnables the worker thread
	  * posts to it run on the UI thread.
	  */
	 Handler handler = new Handler();
	 MyApplication appContext;
		AppPreferences preference;
		/**
		 * reqTime through tax hold the first report row; parse_VoucherData fills them and printMsg
		 * reads them, so printing happens only after a successful parse.
		 */
		String reqTime;
		String reqID;
		String walletName;
		String service;
		String module ;
		String product;
		String amt;
		String convenienceFee;
		String Transtatus;
		String totalAmt;
		String netAmt;
		double mTotalAmount;
		String tax;
  /** Called when the activity is first created. */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucherpinlist);
        
        actionBar = getSupportActionBar();
        
        dh = new DataHelper(this);
        try {
			// The title is the module name stored under id "4" plus a localized label. Any
			// exception is only logged, leaving the default title, and finally still closes the
			// helper.
			actionBar.setTitle(dh.getTransMenu_ModuleName("4") + " " + getResources().getString(R.string.lbl_transaction));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
		dh.close();
		}
        txtSuccessfulTransactionDesc= (TextView) findViewById(R.id.txtsuccessfulTrans);
        confirmationCode = (TextView) findViewById(R.id.txtConfirmationCode);
        amount = (TextView) findViewById(R.id.txtAmt);
        quantity = (TextView) findViewById(R.id.txtQuantity);
        totalAmount = (TextView) findViewById(R.id.txtTotalAmt);
        surchargeValue = (TextView) findViewById(R.id.txtSurchargeValue);
        tvCustMob = (TextView) findViewById (R.id.txtcustMob);
		tvCustEmail = (TextView) findViewById(R.id.txtcustEmail);
		
        tvResCode = (TextView) findViewById(R.id.txtresCode);
		tvResDesc = (TextView) findViewById(R.id.txtresDesc);
		tvPro = (TextView) findViewById(R.id.txtPro);
		tvService = (TextView) findViewById(R.id.txtService);
		tvlblCustEmail = (TextView) findViewById(R.id.lblcustEmail);
		tvlblCustMob = (TextView) findViewById (R.id.lblcustMob);
		
        pinDetailsLinear = (LinearLayout) findViewById(R.id.pinDetailsLinear);
        ll_confiramtionCode = (LinearLayout) findViewById(R.id.ll_confirmationCode);
		ll_convienceFee = (LinearLayout) findViewById(R.id.ll_convienceFee);
		ll_custMob = (LinearLayout) findViewById(R.id.ll_custMob);
		ll_custEmail = (LinearLayout) findViewById(R.id.ll_custEmail);
		ll_dynamicForFieldInfo = (LinearLayout) findViewById(R.id.ll_dynamicForFieldInfo);
		btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener (this);
		appContext=(MyApplication) getApplicationContext();
		preference = new AppPreferences(VoucherPINListForSuccessfulTransaction.this);
			// With the print flag off the button is hidden, so the report request and printing in
			// onClick are only reachable when printing is enabled.
			if(preference.getPrintFlag() == false)
				btnPrint.setVisibility(View.GONE);
        // This runs after every view is bound, because getIntentExtra writes into those views. It
        // must also run before addTransactionViewDynamically, which reads status and arrPINDetails
        // set here.
        getIntentExtra();
        addTransactionViewDynamically();
        
        voucherTransactionList = new ArrayList<VoucherStatus>();
        
        }
   
    /**
     * Draws one inflated block per voucher into pinDetailsLinear. Each block has a numbered
     * header, then the voucher's PinDetailsData pair, then every entry of the matching map. A
     * product info row is added after all blocks.
     */
    private void addTransactionViewDynamically()
   	{
   		// Converts 10dp to pixels for the top margin between voucher blocks; on a display with
   		// density 2.0 this gives 20 px.
   		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
   		LayoutInflater inflater = LayoutInflater.from(this);
   		
   		for(int i=0; i<arrPINDetails.size(); i++)
   		{
   			LinearLayout parentLayout =(LinearLayout)inflater.inflate(R.layout.linerlayout_parent_row,null);
   			TextView header = (TextView) parentLayout.findViewById(R.id.header);
   			
   			/*
			 * If there is more than one voucher then append the voucher sequence using i so that the
			 * first entry is appended as 1, second as 2, and so on.
			 */
			header.setText(getResources().getString(R.string.lbl_voucher_details)+ " " + (i+1));
			
			// The first row of each block is the voucher's main key/value pair from arrPINDetails.
			if(arrPINDetails.size() >= i)
   		{
   			LinearLayout childLayout =(LinearLayout)inflater.inflate(R.layout.linearlayout_child_row,null);
   			TextView key = (TextView) childLayout.findViewById(R.id.childKey);
   			TextView value = (TextView) childLayout.findViewById(R.id.childValue);
   			
   			key.setText(arrPINDetails.get(i).getKey());
   			value.setText(arrPINDetails.get(i).getValue());
   			
   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
       		parentLayout.addView(childLayout, params);
   			}
   		
   			// For a non-empty map list, get(i) needs at least as many maps as there are PIN
   			// entries.
   			if(arrPINVoucherDetails != null && arrPINVoucherDetails.size() > 0){
	   			Set<String> keySet = arrPINVoucherDetails.get(i).keySet();
	   			// Keys and values are pulled from the same unmodified HashMap, whose key and value
	   			// views iterate in the same order, so keys[j] and values[j] belong together.
	   			String[] keys = keySet.toArray(new String[keySet.size()]);
	   			String[] values = arrPINVoucherDetails.get(i).values().toArray(new String[arrPINVoucherDetails.get(i).values().size()]);
	   			
	   			for(int j = 0; j < keys.length; j++)
	   			{
	   				LinearLayout childLayout =(LinearLayout)inflater.inflate(R.layout.linearlayout_child_row,null);
		   			TextView key = (TextView) childLayout.findViewById(R.id.childKey);
		   			TextView value = (TextView) childLayout.findViewById(R.id.childValue);
	   				
	   				key.setText(keys[j]);
		   			value.setText(values[j]);
		   			
		   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		       		parentLayout.addView(childLayout, params);
	   			}
   			}
   			
   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
       		params.setMargins(0, (int)pxWidth, 0, 0);
       		pinDetailsLinear.addView(parentLayout, params);
    		}
   		
   	
	   	 // Product info is shown only when it is non-empty and not the literal text "null".
	   	 if(status.getproductInfo().toString().length()>0 && !status.getproductInfo().toString().equals("null"))
	   	 {
		   	LinearLayout childLayout =(LinearLayout)inflater.inflate(R.layout.linearlayout_child_row,null);
		   			TextView key = (TextView) childLayout.findViewById(R.id.childKey);
		   			TextView value = (TextView) childLayout.findViewById(R.id.childValue);
		   			
		   			key.setText(getResources().getString(R.string.lbl_info));
		   			value.setText(status.getproductInfo());
		   			
		   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		   	pinDetailsLinear.addView(childLayout, params);
	   	 }
    }
    
    /**
     * Copies the launch extras into fields and fills the fixed summary rows. It also builds the
     * dynamic field rows through addFieldInfoInViewDynamically.
     */
    private void getIntentExtra(){
    	status = (VoucherStatus) getIntent().getSerializableExtra("VoucherStatus");
    	mSurchargeType = getIntent().getStringExtra("SurchrgeType");
    	mSurchargeValue = getIntent().getDoubleExtra("CalculatedSurchargeValue",0);
    	voucherAmt = getIntent().getStringExtra("Amount");
    	pinQuantity = getIntent().getStringExtra("Quantity");
    	ProductName = getIntent().getStringExtra("ProductName");
		ServiceName = getIntent().getStringExtra("ServiceName");
    	custMob=getIntent().getStringExtra("CustMob");
	    custEmail=getIntent().getStringExtra("CustEmail");
	    dynamicFieldInfoAsString =getIntent().getStringExtra("DynamicFieldInfoObject");
	    productID = getIntent().getStringExtra("ProductID");
	    productType = getIntent().getStringExtra("ProductType");
	    lblCustEmail=getIntent().getStringExtra("lblCustEmail");
	    lblCustMob=getIntent().getStringExtra("lblCustMob");
	    
	    // This call is placed after productID, productType and dynamicFieldInfoAsString are read,
	    // since it looks up field definitions and values with them.
	    addFieldInfoInViewDynamically();
    	arrPINVoucherDetails = status.getVoucherPINDetailsPair();
    	arrPINDetails	= status.getPinArrayList();
    	
    	// A percentage type becomes the value followed by " %", so 2.5 gives "2.5 %". "Fix Amount"
    	// becomes a localized label, and any other type text is left as it came.
    	if(mSurchargeType.equals(AppData.SurchargeType_Percentage))
    		mSurchargeType = mSurchargeValue + " %";
    	else if(mSurchargeType.equals("Fix Amount"))
    		mSurchargeType = getResources().getString(R.string.lbl_fix_amt);
    		
    	txtSuccessfulTransactionDesc.setText(getResources().getString(R.string.lbl_transaction_done_successfully));
    	
    	// The mobile row is hidden when the extra is the text "null" or blank. Otherwise both the
    	// label and the value come from the extras.
    	if(custMob.toString().equals("null") || custMob.trim().length() <= 0) 
		{
			ll_custMob.setVisibility(View.GONE);
		}
	
		else 
		{ 
			this.tvlblCustMob.setText(lblCustMob);
			this.tvCustMob.setText(custMob);
		}
		   
	    if(custEmail.toString().equals("null") || custEmail.trim().length() <= 0)
	    {
		   	this.ll_custEmail.setVisibility(View.GONE);
	    }else
	    {
		  this.tvlblCustEmail.setText(lblCustEmail);
		  this.tvCustEmail.setText(custEmail);
	    }
	   
	    // The confirmation code row follows the same rule: it is hidden for empty text or the
	    // literal "null".
	    if(status.getConfirmationCode().toString().length() > 0 && !status.getConfirmationCode().toString().equals("null"))
			    	confirmationCode.setText(status.getConfirmationCode());
			else ll_confiramtionCode.setVisibility(View.GONE);
	    	 
	    tvResCode.setText(status.getresponseCode());
	    tvResDesc.setText(status.getresponseDescription());
	    
	    dh= new DataHelper(this);
	    // The module name is read again here for the service line, shown as "ServiceName (
	    // ModuleName )".
	    ModuleName = dh.getTransMenu_ModuleName("4");
	    dh.close();
	    
	    tvPro.setText(ProductName);
	    tvService.setText(ServiceName + " ( " +ModuleName + " )");
	
	    quantity.setText(pinQuantity);
	    // Voucher amount times quantity, rounded to two decimals by AppData.roundTwoDecimals; "5"
	    // and "3" give 15 before formatting. Both extras must parse as numbers.
	    totalAmt = AppData.roundTwoDecimals(Double.parseDouble(voucherAmt) * Double.parseDouble(pinQuantity));
    	amount.setText("GHC " + totalAmt);
    	// The fee row appears only for a positive fee; a fee of 0 hides it.
    	if(mSurchargeValue > 0)
    		surchargeValue.setText("GHC " + mSurchargeValue);
    	else
    		ll_convienceFee.setVisibility(View.GONE);
    	// The net total is the rounded subtotal parsed back plus the fee, so 15 plus 0.5 gives
    	// 15.5 before the same rounding.
    	netAmt = AppData.roundTwoDecimals(Double.parseDouble(totalAmt)+ mSurchargeValue);
    	totalAmount.setText("GHC " + netAmt);
    }
    
	/**
	 * Loads the product's field definitions and parses the submitted values from the
	 * "DynamicFieldInfoObject" JSON extra. It adds one row per definition, showing the field name
	 * and its value in readable form, and builds dynamicMessage alongside.
	 */
	private void addFieldInfoInViewDynamically() {
		dh = new DataHelper(VoucherPINListForSuccessfulTransaction.this);
		try {
			// On a JSONException the list keeps its current contents, which start as an empty
			// list, so no rows are added.
			dynamicValuesForVoucherData =  dh.getDynamicFieldInfoForVoucherProduct(productID,productType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		dh.close();
		LayoutInflater inflater = LayoutInflater.from(this);
		JSONObject jsondynamic = null;
		try {
			jsondynamic = new JSONObject(dynamicFieldInfoAsString);
		} catch (JSONException e1) {
			try {
				jsondynamic = new JSONObject("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// Reset before the loop so the receipt text holds only this pass's lines.
			dynamicMessage = "";
			for(int i = 0; i < dynamicValuesForVoucherData.size();i++)
    		{	
    			// A row is inflated for every definition. When no value matches, its texts are
    			// left as inflated but it is still added and still written to dynamicMessage.
    			LinearLayout childLayout =(LinearLayout)inflater.inflate(R.layout.linearlayout_child_row,null);
	    		TextView key = (TextView) childLayout.findViewById(R.id.childKey);
	    		TextView value = (TextView) childLayout.findViewById(R.id.childValue);
    			
	    		BillPayString dynamicString ;
	    		BillPayNumber dynamicNumber;
	    		BillPayDecimal dynamicDecimal ;
	    		BillPayDate dynamicDate;
	    		BillPayDate_and_Time dynamicDateandTime;
	    		BillPay_DropDown dynamicDropDown;
	    		BillPay_Radio dynamicRadio;
	    		BillPay_Checkbox dynamicCheck;
	    		BillPay_MultiSelect dynamicMultiSelect;
	    		
	    		Object obj = dynamicValuesForVoucherData.get(i);
	    		// String, number, decimal, date and date-time fields show the stored JSON value
	    		// unchanged under the field name.
	    		if(obj instanceof BillPayString) {
	    			dynamicString =(BillPayString) obj;
	    		if(jsondynamic.has(dynamicString.getFieldName()))
	    		{
	    			key.setText(dynamicString.getFieldName());
	    			value.setText(jsondynamic.getString(dynamicString.getFieldName()));
	    		}
    			}
	    		
	    		if(obj instanceof BillPayNumber) {
	    			dynamicNumber =(BillPayNumber) obj;
	    			if(jsondynamic.has(dynamicNumber.getFieldName()))
		    		{
	    				key.setText(dynamicNumber.getFieldName());
		    			value.setText(jsondynamic.getString(dynamicNumber.getFieldName()));
		    		}
    			}
	    		
	    		if(obj instanceof BillPayDecimal) {
	    			dynamicDecimal =(BillPayDecimal) obj;
	    			if(jsondynamic.has(dynamicDecimal.getFieldName()))
		    		{
	    				key.setText(dynamicDecimal.getFieldName());
		    			value.setText(jsondynamic.getString(dynamicDecimal.getFieldName()));
		    		}
    			}
	    		
	    		if(obj instanceof BillPayDate) {
	    			dynamicDate =(BillPayDate) obj;
	    			if(jsondynamic.has(dynamicDate.getFieldName()))
		    		{
	    				key.setText(dynamicDate.getFieldName());
		    			value.setText(jsondynamic.getString(dynamicDate.getFieldName()));
		    		}
    			}
	    		
	    		if(obj instanceof BillPayDate_and_Time) {
	    			dynamicDateandTime =(BillPayDate_and_Time) obj;
	    			if(jsondynamic.has(dynamicDateandTime.getFieldName()))
		    		{
	    				key.setText(dynamicDateandTime.getFieldName());
		    			value.setText(jsondynamic.getString(dynamicDateandTime.getFieldName()));
		    		}
    			}
	    		
	    		if(obj instanceof BillPay_DropDown) {
	    			dynamicDropDown =(BillPay_DropDown) obj;
	    			// Dropdown and radio fields store a key; the row is filled only when that key
	    			// is in the definition's values map, and the mapped label is shown instead of
	    			// the key.
	    			if(jsondynamic.has(dynamicDropDown.getFieldName()) && dynamicDropDown.getValues().containsKey(jsondynamic.getString(dynamicDropDown.getFieldName())) )
		    		{
	    				key.setText(dynamicDropDown.getFieldName());
		    			value.setText(dynamicDropDown.getValues().get(jsondynamic.getString(dynamicDropDown.getFieldName())));
		    		}
    			}
	    		
	    		if(obj instanceof BillPay_Radio) {
	    			dynamicRadio =(BillPay_Radio) obj;
	    			if(jsondynamic.has(dynamicRadio.getFieldName()) && dynamicRadio.getValues().containsKey(jsondynamic.getString(dynamicRadio.getFieldName())) )
		    		{
	    				key.setText(dynamicRadio.getFieldName());
		    			value.setText(dynamicRadio.getValues().get(jsondynamic.getString(dynamicRadio.getFieldName())));
		    		}
    			}
	    		
	    		if(obj instanceof BillPay_Checkbox) {
	    			dynamicCheck =(BillPay_Checkbox) obj;
	    			if(jsondynamic.has(dynamicCheck.getFieldName()))
		    		{
	    				// The stored value is a JSON array of selected keys. Labels are gathered
	    				// in the SortedMap's key order, not the array order, each followed by a
	    				// comma. With values {"A":"Apple","B":"Banana"} and ["B","A"] the result
	    				// is "Apple,Banana,".
	    				JSONArray array = new JSONArray(jsondynamic.getString(dynamicCheck.getFieldName()));
		    			SortedMap<String, String> dataValues = dynamicCheck.getValues();
	    				StringBuffer sb = new StringBuffer();
	    				int dataSize = dataValues.size(),index,indexJ;
	    				String[] tempKeys = dataValues.keySet().toArray(new String[dataSize]);
	    				String[] temp = dataValues.values().toArray(new String[dataSize]);
	    				for(index = 0; index < tempKeys.length;index++)
	    				{
	    					for(indexJ = 0;indexJ < array.length();indexJ++)
	    					{
	    						if(tempKeys[index].equals(array.getString(indexJ)))
	    							sb = sb.append(temp[index]+",");
	    					}
	    				}
	    				// The row is filled only when at least one selected key matched a known
	    				// option.
	    				if(sb.toString().length() > 0)
	    				{
		    				key.setText(dynamicCheck.getFieldName());
			    			value.setText(sb.toString());
	    				}
		    		}
    			}
	    		
	    		if(obj instanceof BillPay_MultiSelect) {
	    			dynamicMultiSelect =(BillPay_MultiSelect) obj;
	    			if(jsondynamic.has(dynamicMultiSelect.getFieldName()))
		    		{
	    				// Multi-select values are decoded the same way as checkboxes: array keys
	    				// are mapped to labels in sorted key order, with a trailing comma.
	    				JSONArray array = new JSONArray(jsondynamic.getString(dynamicMultiSelect.getFieldName()));
		    			SortedMap<String, String> dataValues = dynamicMultiSelect.getValues();
	    				StringBuffer sb = new StringBuffer();
	    				int dataSize = dataValues.size(),index,indexJ;
	    				String[] tempKeys = dataValues.keySet().toArray(new String[dataSize]);
	    				String[] temp = dataValues.values().toArray(new String[dataSize]);
	    				for(index = 0; index < tempKeys.length;index++)
	    				{
	    					for(indexJ = 0;indexJ < array.length();indexJ++)
	    					{
	    						if(tempKeys[index].equals(array.getString(indexJ)))
	    							sb = sb.append(temp[index]+",");
	    					}
	    				}
	    				if(sb.toString().length() > 0)
	    				{
		    				key.setText(dynamicMultiSelect.getFieldName());
			    			value.setText(sb.toString());
	    				}
		    		}
    			}
	    		// Each row adds one line to dynamicMessage, using whatever key and value text the
	    		// row holds.
	    		dynamicMessage = dynamicMessage +(key.getText()+" : " +value.getText()+ "\n" );
	    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    		ll_dynamicForFieldInfo.addView(childLayout, params );
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrint:
				// The dialog is shown on the UI thread before the worker starts; the worker's
				// paths dismiss it in their catch blocks or through posted Runnables.
				pd = ProgressDialog.show(this, "please wait.", null);
				pd.setContentView(R.layout.progress);
				
				// The report request runs off the main thread. Results reach the UI only through
				// handler.post.
				Thread t = new Thread( new Runnable(){

					@Override
					public void run() {
					
						try {
							// Creating Http Calling Mechanism
							String response = createHttpConnForVoucherReport();
							System.out.println("Response:"+ response);
							// Function for Parsing the Response...
							parse_VoucherData(response);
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
					
				});
				t.start();
			break;

		default:
			break;
		}
		
	}

		
	/**
	 * Builds a GetReport request with report code "03". Its Condition holds the voucher's auth
	 * key, so the report is limited to this transaction. The request is sent with the stored user
	 * info. It returns the raw response, or null if sending throws.
	 */
	private String createHttpConnForVoucherReport() throws JSONException,NoSuchAlgorithmException, UnsupportedEncodingException {
		System.out.println("$$$$ Voucher Report Called .....");
		// The current time in milliseconds is used as the request's unique id.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		
		dh = new DataHelper(this);
		userInfo=dh.getUserInfo();
		dh.close();
		
		// Asks the application for a session id only when none is held yet, before it is placed in
		// the request.
		if(AppData.getSessionId().length()==0){
			appContext.getSessionId(this);
		}
		
		JSONObject jObjcondition = new JSONObject();
		jObjcondition.put("AuthorizeKey",status.getAuthKey());
		
		 JSONObject object1 = new JSONObject();
		    object1.put("SessionID" , AppData.getSessionId());
			object1.put("RequestUniqueID", cal.getTimeInMillis());
			object1.put("ReportCode", "03");
			// Condition is stored as a JSON string inside the request, not as a nested object.
			object1.put("Condition",jObjcondition.toString());
			object1.put("apifunction", "GetReport");
		
			String s = null;

		try {
			s = httpConn.sendRequestForProducts(this,AppData.WalletHostURL, object1,userInfo);
			System.out.println("~~~~~~~Report Response==>"+s);
		} catch (final Exception e) {
			//SHOW MESSAGE FOR INTERNET CONNECTION ERROR...
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(VoucherPINListForSuccessfulTransaction.this, getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});	
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
		}
    	
		return s;
	}
    
	/**
	 * Expects a JSON object with ResponseCode and ResponseData; "000" means success. In
	 * ResponseData, element 0 is an array of column headers and each later element is one data
	 * row.
	 */
	public void parse_VoucherData(String response) {
		try {	
			final JSONObject jsonObject = new JSONObject(response);
			
			ArrayList<String> desc = new ArrayList<String>();
			SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
			
			if(jsonObject.getString("ResponseCode").equals("000")){
				
				System.out.println("%%%% m inside....");
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				System.out.println(" &&&&&&& ====>" + jArray.length());
				
				 	// Headers are collected into desc, but the columns below are mapped by fixed
				 	// position, not by header name.
				 	JSONArray arrValues = (JSONArray) jArray.get(0);
					for (int k = 0; k < arrValues.length(); k++) {
						String value = (String) arrValues.get(k);
						desc.add(value);
						System.out.println(" ****** ArrValues====>" + value);
					}
					System.out.println(" ****** desc ====>" + desc);
					
					// Data rows start at index 1 and are stored at i-1, so the first data row gets
					// key 0 and the loop below can index from 0.
					for (int i = 1; i < jArray.length(); i++) {
					JSONArray arrVal = (JSONArray) jArray.get(i);
					ArrayList<String> Product = new ArrayList<String>();
						
					System.out.println(" &&&&&&& Arr ====>" + arrValues);
					for (int j = 0; j < arrVal.length(); j++) {
					String value = null;		
					// Empty cells become "Not Available", so each row keeps one entry per column.
					if (arrVal.get(j) == null || arrVal.get(j).toString().length() <= 0)

					Product.add("Not Available");

					else {
					value = arrVal.getString(j);
					Product.add(value);
					System.out.println("###### "+ arrVal.getString(j));
					}
					System.out.println(" &&&&&&& ArrValues====>" + value);
					}
					vals.put(i-1, Product);
				}
					
					ArrayList<WalletReportDetail> transactionArray = new ArrayList<WalletReportDetail>();
					// Columns 0 through 21 fill WalletReportDetail in a fixed order. Each row
					// needs at least 22 cells, or get throws and the outer catch logs it.
					for (int i = 0; i < vals.size(); i++) {
						WalletReportDetail walletReport = new WalletReportDetail();
						walletReport.setRequestTime(vals.get(i).get(0));
						walletReport.setRequestUniqueID(vals.get(i).get(1));
						walletReport.setRequestID(vals.get(i).get(2));
						walletReport.setAPIRequestID(vals.get(i).get(3));
						walletReport.setSurcharge(vals.get(i).get(4));
						walletReport.setFaceAmount(vals.get(i).get(5));
						walletReport.setNetAmount(vals.get(i).get(6));
						walletReport.setNetBill(vals.get(i).get(7));
						walletReport.setExchangeRate(vals.get(i).get(8));
						walletReport.setTransactionDescription(vals.get(i).get(9));
						walletReport.setTxReference(vals.get(i).get(10));
						walletReport.setWalletName(vals.get(i).get(11));
						walletReport.setProductDescription(vals.get(i).get(12));
						walletReport.setSystemModuleID(vals.get(i).get(13));
						walletReport.setSystemModuleName(vals.get(i).get(14));
						walletReport.setSystemServiceName(vals.get(i).get(15));
						walletReport.setProductDenomination(vals.get(i).get(16));
						walletReport.setTransactionResponseCode(vals.get(i).get(17));
						walletReport.setTransactionResponseDescription(vals.get(i).get(18));
						walletReport.setStatus(vals.get(i).get(19));
						walletReport.setRefundID(vals.get(i).get(20));
						walletReport.setRefundStatus(vals.get(i).get(21));
						transactionArray.add(walletReport);
					}

					// Only the first report row is used for the receipt.
					reqTime = transactionArray.get(0).getRequestTime();
					reqID = transactionArray.get(0).getRequestID();
					walletName=transactionArray.get(0).getWalletName();
					service = transactionArray.get(0).getSystemServiceName();
					module = transactionArray.get(0).getSystemModuleName();
					product = transactionArray.get(0).getProductDescription();
					amt = transactionArray.get(0).getFaceAmount();
					convenienceFee = transactionArray.get(0).getSurcharge();
					// The receipt total is face amount plus surcharge, so "10" and "0.5" give
					// 10.5; both must parse as numbers.
					mTotalAmount = Double.parseDouble(amt) + Double.parseDouble(convenienceFee);;
					Transtatus = transactionArray.get(0).getStatus();
					System.out.println("============Status" +Transtatus);		
					
					
					// The dialog is dismissed and the receipt built on the UI thread, after every
					// field printMsg reads has been set.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							pd.dismiss();
							printMsg();
						}
					});
				
				
			}else {
				
		// For any non-"000" code, the server's ResponseDescription is shown as a toast after the
		// dialog is dismissed.
		handler.post(new Runnable() {
					
				@Override
				public void run() {
				pd.dismiss();
				try {
				Toast.makeText(VoucherPINListForSuccessfulTransaction.this, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
				e.printStackTrace();
				}
				}
				});
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
}

	/**
	 * Builds the receipt as plain text lines with separators and labels from resources, then
	 * passes it as the "message" extra to GetBTPairedDevices.
	 */
	private void printMsg()
	{
		String message = "--------------------------------\n";
		message = message + "          ";
		message = message + getResources().getString(R.string.lbl_voucher_transaction) ;
		message = message + "\n";
		message = message + "--------------------------------" + "\n";
		message = message + getResources().getString(R.string.lbl_req_time) + " : " +reqTime+"\n\n";
	    message = message + getResources().getString(R.string.lbl_requestid)+ " : " + reqID+"\n\n";	
		message = message + getResources().getString(R.string.lbl_shop_name)+ " : " + walletName+"\n\n";
		message = message + getResources().getString(R.string.lbl_service)+ " : " + service + " ( " +module +" )"+"\n\n";;
		message = message + getResources().getString(R.string.lbl_products)+ " : " + product+"\n\n";
		message = message + getResources().getString(R.string.lbl_quantity)+ " : " + pinQuantity+"\n\n";
		// Adds the dynamic field lines prepared when the screen was set up.
		message = message + dynamicMessage +"\n\n";
		message = message + getResources().getString(R.string.lbl_amt)+ " : " +  "GHC" + " " + amt+"\n\n";
		// The fee line and the total line are both written only when the report's surcharge is
		// above 0; with no fee the receipt shows the amount alone.
		if(Double.parseDouble(convenienceFee) > 0)
			message = message + getResources().getString(R.string.lbl_ConvenientFee) +" : " + "GHC"+" "+convenienceFee+"\n\n";
		if(Double.parseDouble(convenienceFee) > 0)
		message = message + getResources().getString(R.string.lbl_total_amt)+" : "+ "GHC"+" "+mTotalAmount+"\n\n";
		// Customer mobile and email lines follow the on-screen rule: they are skipped when the
		// text is "null" or blank.
		if(custMob.toString().equals("null") || custMob.trim().length() <= 0) 
		{
			//do nothing..
		}
		else 
			message = message + lblCustMob+ " : " + custMob+"\n\n";
		if(custEmail.toString().equals("null") || custEmail.trim().length() <= 0)
		{
			//do nothing..
		}
		else 
			message = message + lblCustEmail+ " : " + custEmail+"\n\n";
		message = message + getResources().getString(R.string.lbl_trans_status)+" : "+ Transtatus +"\n\n";

		// The confirmation code is printed only when it is non-empty and not the literal "null".
		if(status.getConfirmationCode().toString().length() > 0 && !status.getConfirmationCode().toString().equals("null"))
		message = message + getResources().getString(R.string.lbl_confirmation_code)+ " : "+status.getConfirmationCode() +"\n\n";
		
		HashMap<String,String> map = new HashMap<String,String>();
		// For each voucher this writes a numbered header, a separator and the main PIN pair, then
		// every map entry as "key:value". This matches the order of the on-screen blocks.
		for(int i=0; i<arrPINDetails.size(); i++)
   		{
			message = message + getResources().getString(R.string.lbl_voucher_details)+ " " + (i+1) +"\n\n";
			message = message + "--------------------------------" + "\n";
			if(arrPINDetails.size() >= i)
	   		{
	   			message	= message + arrPINDetails.get(i).getKey() + " : " + arrPINDetails.get(i).getValue() +"\n";
	   		}
   		
   			if(arrPINVoucherDetails != null && arrPINVoucherDetails.size() > 0){
   			map = arrPINVoucherDetails.get(i);
	   			Set<String> keySet = arrPINVoucherDetails.get(i).keySet();
	   			String[] keys = keySet.toArray(new String[keySet.size()]);
	   			String[] values = arrPINVoucherDetails.get(i).values().toArray(new String[arrPINVoucherDetails.get(i).values().size()]);
	   			
	   			for(int j = 0; j < keys.length; j++)
	   			{
	   				message = message + keys[j] +":" +values[j] +"\n";
	   			}
   			}
		}
		message = message + "--------------------------------" +"\n\n\n";
		// Product info is appended after the closing separator under the same non-empty,
		// not-"null" rule as on screen.
		if(status.getproductInfo().toString().length()>0 && !status.getproductInfo().toString().equals("null"))
   		   	{
			 message = message + getResources().getString(R.string.lbl_info)+" : "+status.getproductInfo()+"\n\n";
   		   	}
		
		// Printing is handed to GetBTPairedDevices, which receives the whole receipt as one
		// string.
		startActivity(new Intent(this, GetBTPairedDevices.class).putExtra("message", message));
	}
    
}
