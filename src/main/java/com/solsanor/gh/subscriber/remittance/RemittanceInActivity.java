/*
 * Collects the details of a remittance cash-in request and returns them to the calling screen as
 * an Intent result. On creation it loads the product, its per-batch amount ranges and surcharges,
 * and the product's dynamic field and notification definitions through DataHelper, then builds a
 * labelled input for each definition at run time. Multi-select, checkbox, date and date-time
 * inputs open dialogs that write the chosen values back into the shared definition objects or into
 * the tagged EditTexts. Pressing OK runs validateInput, and only its literal "success" lets
 * onClick pack everything into a RemittanceCashInProcess and finish with result code 44. Views are
 * found again by their tag, the field name or title, which links building, validation and
 * submission.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.DecimalDigitsInputFilter;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.DateTimePicker;
import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_Checkbox;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.BillPay_Radio;
import com.solsanor.gh.subscriber.modal.CustomerEmail;
import com.solsanor.gh.subscriber.modal.CustomerMobile;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.IRProSectionName.IRProducts;
import com.solsanor.gh.subscriber.modal.RemittanceExchageDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProducts;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the OK and Cancel buttons; the dynamically built views use their
 * own anonymous listeners.
 */
public class RemittanceInActivity extends MainActivity implements OnClickListener{

	// dynamic fields...
	private LinearLayout ll_dynamicFieldInfo,ll_dynamicNotificationInfo;
	/**
	 * Row containers from the layout: ll_Denomination is hidden when the product has a single
	 * batch, and ll_ConvenientFee is shown only when the selected batch's surcharge is above zero.
	 */
	private LinearLayout ll_tranPin,ll_dynamic,ll_Amount,ll_custMob,ll_custEmail,ll_Denomination,ll_ConvenientFee,ll_ExchangeRate;
	private TextView tvDynamic,tvDynamicCustMob,tvDynamicCustEmail;
	private TextView tvQuantity,tvOperatorname,tvConvenientFee,txtPIN,txtExchangeRate;
	private Spinner spAmount,spDynamic,spDenomination;
	/**
	 * edtDynamic is a scratch reference that building, validation and submission each reassign to
	 * whichever dynamic EditText they are handling at the moment.
	 */
	private EditText etAmount,etSecurePin,edtDynamic,edtDynamicCustMob,edtDynamicCustEmail;
	private Button btnDynamic;
	private RadioGroup rGroupDynamic;
	private RadioButton[] rbDynamic;
	private Button btnOk,btnCancel;
	private TextView tv_EnterAmt;
	private double pinQuantity;
	/**
	 * Initial picker values, captured once from the clock during setup; every DatePickerDialog
	 * opens on this moment rather than on the last date picked.
	 */
	private int mYear,mMonth,mDay,mHour,mMinute,mSeconds;
	/**
	 * Ordered definitions of the product's dynamic fields, each one of the BillPay model types;
	 * this one list drives view building, validation and JSON assembly, and the checkbox and
	 * multi-select dialogs replace entries in it when confirmed.
	 */
	private ArrayList<Object> dynamicFieldInfoValues;
	/**
	 * CustomerMobile and CustomerEmail definitions for the notification inputs, built into views
	 * at setup and read back by validateInput.
	 */
	private ArrayList<Object> dynamicNotificationInfoValues;
	private AppPreferences preference;
	private ActionBar actionBar;
	private UserInfo userinfo;
	/**
	 * amount is set only after validation passes, as the entered value rounded to two decimals;
	 * header becomes the action bar title.
	 */
	private String amount="",header="";
	/**
	 * Handler created on the UI thread during setup and handed to RemittanceCashInProcess.
	 */
	private Handler h;
	/**
	 * Each database lookup opens a fresh DataHelper and closes it in a finally block, so these
	 * references are reassigned several times during setup.
	 */
	DataHelper dh;
	private DataHelper dataHelper;

	// Voucher Details...
	private MD5Generator md5Generator = null;
	/**
	 * Format written into date-and-time fields; HH is the 24-hour clock, so the stored text is the
	 * same whichever view the picker used.
	 */
	SimpleDateFormat sdfForVoucherSellDate_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Format written into plain date fields by mDatePickerDialog.
	 */
	SimpleDateFormat sdfForVoucherSellDate = new SimpleDateFormat("yyyy-MM-dd");
	private DatePickerDialog.OnDateSetListener mDateSetListener =null;
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =null;
	Dialog mDateSetDialog = null;
	private boolean bool = false,boolDateAndTime=false;
	private Calendar cal = Calendar.getInstance();
	/**
	 * Exchange data passed in by the caller under "RemittanceExchangeDetails"; its inbound rate is
	 * shown on screen and repeated in the confirmation message.
	 */
	private RemittanceExchageDetails remittanceExchageDetails;


	// MultiSelect...
	private String[] keys_multiselect=null,values_multiselect=null;
	// Check Box...
	private String[] keys_checkbox=null,values_checkbox=null;
	/**
	 * Definitions being edited in the open checkbox or multi-select dialog; the button click sets
	 * them and the dialog's OK handler reads them.
	 */
	BillPay_Checkbox tempCheck = null;
	BillPay_MultiSelect tempMultiSelect = null;
	/**
	 * Working list of selected keys for the open dialog; it starts as the list from
	 * getKeysOfSelectedValues and is handed back with setKeysOfSelectedValues on OK.
	 */
	private ArrayList<String> temp_Values=null;
	/**
	 * Per-option checked flags for the open dialog, index-aligned with the keys and values arrays
	 * because all three are taken from the same SortedMap in key order.
	 */
	private boolean[] selection_mutiselect = null,selection_checkbox = null;
	private StringBuffer sb = new StringBuffer();

	/**
	 * Per-batch range and surcharge records for the product, one per denomination spinner row.
	 */
	private ArrayList<IRProducts> proMaxValue=null;
	private IRProSectionName IRProSectionName = new IRProSectionName();
	/**
	 * Product record loaded during setup; its dynamic-info strings decide whether the dynamic
	 * definitions are fetched at all.
	 */
	private IRProducts IRProducts = new IRProducts();
	/**
	 * Parallel arrays filled from proMaxValue so that index i describes spinner row i; minvalue
	 * and maxvalue hold limits already divided by 100 and rounded, and min_max holds the "min -
	 * max" hint text.
	 */
	private String[] min_max,minvalue,maxvalue,batchValue,productCodeValue,surchargeType_arr,surchargeValue_arr;
	/**
	 * Copied from the selected denomination row when OK is pressed and sent back with the result.
	 */
	private String  productCode,surchargeType,surchargeValue;
	private String batchId;
	/**
	 * Titles of the mobile and email notification fields, returned as label extras; they stay
	 * empty when the product defines no such field.
	 */
	private String strCustPhoneNo="",strCustEmail="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remittance_in);
		// The content view is set before setup because setup binds views from
		// activity_remittance_in.
		ActivityStack.setContext(this);
		setupViewsAndgetIntentExtra();
	}


	/**
	 * Does all screen setup in a fixed order: the product and its dynamic definitions are loaded
	 * first because the dynamic views are built from them, then the static views are bound and the
	 * denomination spinner is filled from the per-batch ranges. The RemittanceExchangeDetails
	 * extra must be present, since its rate is read directly.
	 */
	private void setupViewsAndgetIntentExtra()
	{
         dataHelper = new DataHelper(this);
         try{
         // Title text comes from the transaction menu entry looked up with the key "16"; if the
         // lookup throws, header stays empty and so does the title.
         header = dataHelper.getTransMenu_ModuleName("16");
         }
		 catch(Exception e)
		  {
			 e.printStackTrace();
		  }
		 finally
		  {
		    // Closing in finally releases the helper whether or not the lookup threw.
		    dataHelper.close();
		  }
		actionBar = this.getSupportActionBar();
		actionBar.setTitle(header);

		preference = new AppPreferences(this);
		// This pair of extras is the key for every product lookup below: the product itself, its
		// dynamic definitions, its notification definitions and its batch ranges.
		String remittanceType = getIntent().getStringExtra("RemittanceType");
		String productID = getIntent().getStringExtra("ProductID");
		remittanceExchageDetails = (RemittanceExchageDetails) getIntent().getSerializableExtra("RemittanceExchangeDetails");

		dh = new DataHelper(this);
		// The user record is kept for the transaction PIN comparison in validateInput.
		userinfo = dh.getUserInfo();
		dh.close();
		h = new Handler();
		dynamicFieldInfoValues = new ArrayList<Object>();
		dynamicNotificationInfoValues=new ArrayList<Object>();
		// Current date and time...
		cal.setTime(new Date());
		// Snapshot of the current moment, used as the initial selection of every date picker
		// opened later.
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DATE);
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);
		mSeconds = cal.get(Calendar.SECOND);
		md5Generator = new MD5Generator();
		// Placeholder views so onClick can read mobile and email text even when the product has no
		// notification fields; addDynamicNotificationInfoInView replaces them with the views it
		// actually adds to the layout.
		edtDynamicCustEmail = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
		edtDynamicCustMob = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
		tvDynamicCustEmail = new TextView(this);
		tvDynamicCustMob = new TextView(this);
		try {
			dh = new DataHelper(this);
			// If this lookup throws, IRProducts keeps the empty instance created with the field.
			IRProducts = dh.getIRProductInfo(productID,remittanceType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dh.close();
		}
		try {
			dh = new DataHelper(this);
			// Dynamic definitions are fetched only when the product's field-info string is
			// non-empty; otherwise the list stays empty and no dynamic views are built.
			if(IRProducts.getDynamicFieldInfo().length() > 0)
				dynamicFieldInfoValues = dh.getDynamicFieldForIRProduct(productID,remittanceType);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}

		try {
			dh = new DataHelper(this);
			// Same rule for notification definitions: an empty notification-info string leaves the
			// list empty and no mobile or email inputs appear.
			if(IRProducts.getDynamicNotificationInfo().length() > 0)
				dynamicNotificationInfoValues = dh.getDynamicNotificationInfoForIRProduct(productID,remittanceType);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}
		// adding dynamic field...
		if (dynamicFieldInfoValues != null && dynamicFieldInfoValues.size() > 0)
			addDynamicFieldInfoInView();
		if (dynamicNotificationInfoValues != null && dynamicNotificationInfoValues.size() > 0)
			addDynamicNotificationInfoInView();


		// Static views are bound after the dynamic ones are added; the dynamic builders look up
		// their own containers by id.
		ll_tranPin = (LinearLayout)findViewById(R.id.ll_tranPin);
		ll_ExchangeRate = (LinearLayout)findViewById(R.id.ll_ExchangeRate);
		ll_Amount = (LinearLayout)findViewById(R.id.ll_Amount);
		ll_ConvenientFee = (LinearLayout)findViewById(R.id.ll_ConvenientFee);
		ll_Denomination = (LinearLayout)findViewById(R.id.ll_Denomination);
		tvConvenientFee = (TextView)findViewById(R.id.tvConvenientFee);
		txtExchangeRate = (TextView)findViewById(R.id.tvExchangeRate);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);

		etAmount = (EditText) findViewById(R.id.etAmount);
		// Shows the inbound rate followed by the GHC currency label.
		txtExchangeRate.setText(remittanceExchageDetails.getInExchangeRate() + " " + "GHC");
		// When the product's flag is the exact string "true", the amount accepts a decimal point
		// through DigitsKeyListener and a DecimalDigitsInputFilter built with 2; any other value
		// limits the field to whole numbers.
		if(IRProducts.getAllowMinorCurrency().equals("true"))
		{
			etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			etAmount.setKeyListener((DigitsKeyListener.getInstance(true, true)));
			etAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		}else
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		etSecurePin = (EditText) findViewById(R.id.etSecurePin);
		spAmount = (Spinner) findViewById(R.id.spAmount);
		spDenomination = (Spinner) findViewById(R.id.spDenomination);
		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
     	tvOperatorname.setText(IRProducts.getProductName());
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		dataHelper = new DataHelper(this);
		// One record per batch of this product; how many there are decides whether the
		// denomination spinner is shown.
		proMaxValue=dataHelper.getMaxvalueofFixIRPro(productID,remittanceType);
		dataHelper.close();
		if(proMaxValue!=null){
			min_max=new String[proMaxValue.size()];
			minvalue=new String[proMaxValue.size()];
			maxvalue=new String[proMaxValue.size()];
			batchValue=new String[proMaxValue.size()];
			productCodeValue=new String[proMaxValue.size()];
			surchargeType_arr = new String[proMaxValue.size()];
			surchargeValue_arr = new String[proMaxValue.size()];

			for(int i=0;i<proMaxValue.size();i++){
				// Stored limits are divided by 100 before display and comparison: a stored minimum
				// of 500 and maximum of 100000 become 5 and 1000 before AppData.roundTwoDecimals
				// formats them for the arrays and the hint.
				minvalue[i]=""+( AppData.roundTwoDecimals(Double.parseDouble(proMaxValue.get(i).getMinValue())/100));
				maxvalue[i]=""+(AppData.roundTwoDecimals( Double.parseDouble(proMaxValue.get(i).getMaxValue())/100));
				min_max[i]=minvalue[i]+" - "+maxvalue[i];
				batchValue[i] = proMaxValue.get(i).getBatchID();
				productCodeValue[i] = proMaxValue.get(i).getProductCode();
				surchargeType_arr[i] = proMaxValue.get(i).getSurchargeType();
				surchargeValue_arr[i] = proMaxValue.get(i).getSurchargeValue();
				System.out.println("Max Value is "+maxvalue[i]);
				System.out.println("Batch Value is "+batchValue[i]);
				System.out.println("Product Code Value is "+productCodeValue[i]);
				System.out.println("SurchargeType Value is "+surchargeType_arr[i]);
				System.out.println("Surcharge Value is "+surchargeValue_arr[i]);

			}
		}

		// The amount is always typed into etAmount; the amount spinner stays hidden on this
		// screen.
		spAmount.setVisibility(View.GONE);

		// Rows show each batch's range in proMaxValue order, so the selected position indexes
		// every parallel array filled above.
		ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, min_max);
		spAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spDenomination.setAdapter(spAdapter);
		spDenomination.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {

				// Choosing a batch updates the amount hint and the convenience fee row: a
				// surcharge above zero is shown with "%" when its type equals
				// AppData.SurchargeType_Percentage and with "GHC" otherwise, e.g. a percentage
				// value of 1.5 shows "1.5 %"; zero or less hides the row.
				etAmount.setHint(min_max[position]);
				if(Double.parseDouble(surchargeValue_arr[position])>0){
					ll_ConvenientFee.setVisibility(View.VISIBLE);
					if(surchargeType_arr[position].equals(AppData.SurchargeType_Percentage))
						tvConvenientFee.setText(surchargeValue_arr[position]+" "+"%");
					else tvConvenientFee.setText(surchargeValue_arr[position]+" "+"GHC");

				}else
					ll_ConvenientFee.setVisibility(View.GONE);


			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// With a single batch there is nothing to choose, so the row is hidden and the hint and
		// fee are set from index 0 directly; the spinner still holds that one row, so onClick and
		// validateInput read position 0.
		if(proMaxValue.size() == 1)
		{
			ll_Denomination.setVisibility(View.GONE);
			etAmount.setHint(min_max[0]);
			if(Double.parseDouble(surchargeValue_arr[0])>0){
				ll_ConvenientFee.setVisibility(View.VISIBLE);
				if(surchargeType_arr[0].equals(AppData.SurchargeType_Percentage))
					tvConvenientFee.setText(surchargeValue_arr[0]+" "+"%");
				else tvConvenientFee.setText(surchargeValue_arr[0]+" "+"GHC");

			}else
				ll_ConvenientFee.setVisibility(View.GONE);
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the shared menu resource but hides its search item on this screen.
		getMenuInflater().inflate(R.menu.menu, menu);
		menu.findItem(R.id.menu_item_search).setVisible(false);
		return true;

	}


	protected boolean emailValidation(String emailstring) {
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	@Override
	public void onClick(View v) {
		// OK first copies the selected batch's id, product code and surcharge, then validates;
		// only the literal "success" lets the result be built, any other return is toasted and the
		// screen stays open.
		if(v == btnOk)
		{
			batchId = batchValue[spDenomination.getSelectedItemPosition()];
			productCode = productCodeValue[spDenomination.getSelectedItemPosition()];
			surchargeType = surchargeType_arr[spDenomination.getSelectedItemPosition()];
			surchargeValue = surchargeValue_arr[spDenomination.getSelectedItemPosition()];
			System.out.println("Selected Flexi Product Batch ID is "+batchId);
			System.out.println("Selected Flexi Product Code is "+productCode);
			System.out.println("Selected Flexi SurchargeType is "+surchargeType);
			System.out.println("Selected Flexi SurchargeValue is "+surchargeValue);
			String temp=validateInput(etSecurePin.getText().toString());

			if(!temp.equals("success")){
				Toast.makeText(this, temp, Toast.LENGTH_LONG).show();
			}
			else{


				// Validation has already parsed and range-checked this text, so it is present; it
				// is rounded to two decimals for the message and the result.
				amount=AppData.roundTwoDecimals(Double.parseDouble(etAmount.getText().toString()));
				// Confirmation text for the caller to show, listing the amount in GHC and the
				// inbound exchange rate.
				String strMsg = "You are requesting to CashIN ::"+"\n\n"+
                 "CashIN Amount : "+amount + " "+ "GHC"+"\n" +
						"In Exchange Rate : "+remittanceExchageDetails.getInExchangeRate()+"\n"
						+ "Would you like to continue?"+"\n";

				VoucherProducts p = new VoucherProducts();
				p.getProductID();

				// Dynamic values are gathered into one JSON object keyed by field name. Empty text
				// fields are left out, number and decimal fields are stored as doubles, dropdown
				// and radio fields store the map key whose label is selected, and multi-select and
				// checkbox fields store an array of selected keys.
				JSONObject jObject = new JSONObject();
				// putting dynamic field values...
				try
				{
					for(int i=0;i<dynamicFieldInfoValues.size();i++)
					{
						final Object obj = dynamicFieldInfoValues.get(i);
						if(obj instanceof BillPayString)
						{
							final BillPayString dynamicString = (BillPayString) obj;
							edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicString.getFieldName());
							if(edtDynamic.getText().toString().trim().length() > 0)
								jObject.put(dynamicString.getFieldName(), edtDynamic.getText().toString().trim());
						}
						else if(obj instanceof BillPayNumber)
						{
							final BillPayNumber dynamicNumber = (BillPayNumber) obj;
							edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicNumber.getFieldName());
							if(edtDynamic.getText().toString().trim().length() > 0)
								jObject.put(dynamicNumber.getFieldName(), Double.parseDouble(edtDynamic.getText().toString().trim()));
						}
						else if(obj instanceof BillPayDecimal)
						{
							final BillPayDecimal dynamicDecimal = (BillPayDecimal) obj;
							edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicDecimal.getFieldName());
							if(edtDynamic.getText().toString().trim().length() > 0)
								jObject.put(dynamicDecimal.getFieldName(), Double.parseDouble(edtDynamic.getText().toString().trim()));
						}
						else if(obj instanceof BillPayDate)
						{
							final BillPayDate dynamicDate = (BillPayDate) obj;
							edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicDate.getFieldName());
							if(edtDynamic.getText().toString().trim().length() > 0)
								jObject.put(dynamicDate.getFieldName(), edtDynamic.getText().toString().trim());
						}
						else if(obj instanceof BillPayDate_and_Time)
						{
							final BillPayDate_and_Time dynamicDateAndTime = (BillPayDate_and_Time) obj;
							edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicDateAndTime.getFieldName());
							if(edtDynamic.getText().toString().trim().length() > 0)
								jObject.put(dynamicDateAndTime.getFieldName(), edtDynamic.getText().toString().trim());
						}
						else if(obj instanceof BillPay_DropDown)
						{
							final BillPay_DropDown dynamicSelect = (BillPay_DropDown) obj;
							spDynamic = (Spinner) ll_dynamicFieldInfo.findViewWithTag(dynamicSelect.getFieldName());
							SortedMap<String, String> tempValueMap = dynamicSelect.getValues();

							// The selected label is mapped back to its key by scanning keys in
							// sorted order and taking the first key whose label is equal; with
							// {"A":"Bank","B":"Bank"} and "Bank" selected, "A" is stored.
							if(tempValueMap != null && tempValueMap.size() > 0 && tempValueMap.containsValue(spDynamic.getSelectedItem().toString())) 
							{
								final String[] keys = tempValueMap.keySet().toArray(new String[tempValueMap.keySet().size()]);
								for(int index = 0;index < keys.length;index++)
								{
									if(tempValueMap.get(keys[index]).equals(spDynamic.getSelectedItem().toString()))
									{
										jObject.put(dynamicSelect.getFieldName(), keys[index]);
										break;
									}
								}
							}
						}
						else if(obj instanceof BillPay_MultiSelect)
						{
							final BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
							// The array is put even when nothing is selected, so the field name is
							// always present in the JSON with an empty array.
							JSONArray tempArray = new JSONArray();
							if(multiSelect.getKeysOfSelectedValues().size() > 0)
							{
								ArrayList<String> tempArrayList = multiSelect.getKeysOfSelectedValues();
								for(int index = 0;index < tempArrayList.size();index++)
									tempArray.put(tempArrayList.get(index));
								jObject.put(multiSelect.getFieldName(), tempArray);
							}
							else
								jObject.put(multiSelect.getFieldName(), tempArray);
						}
						else if(obj instanceof BillPay_Checkbox)
						{
							final BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
							JSONArray tempArray = new JSONArray();
							if(checkBox.getKeysOfSelectedValues().size() > 0)
							{
								ArrayList<String> tempArrayList = checkBox.getKeysOfSelectedValues();
								for(int index = 0;index < tempArrayList.size();index++)
									tempArray.put(tempArrayList.get(index));
								jObject.put(checkBox.getFieldName(), tempArray);
							}
							else
								jObject.put(checkBox.getFieldName(), tempArray);
						}
						else if(obj instanceof BillPay_Radio)
						{
							// Radio definitions are built as spinners, so they are read back
							// exactly like dropdowns.
							final BillPay_Radio dynamicSelect = (BillPay_Radio) obj;

							spDynamic = (Spinner) ll_dynamicFieldInfo.findViewWithTag(dynamicSelect.getFieldName());
							SortedMap<String, String> tempValueMap = dynamicSelect.getValues();

							if(tempValueMap != null && tempValueMap.size() > 0 && tempValueMap.containsValue(spDynamic.getSelectedItem().toString())) 
							{

								final String[] keys = tempValueMap.keySet().toArray(new String[tempValueMap.keySet().size()]);
								for(int index = 0;index < keys.length;index++)
								{
									if(tempValueMap.get(keys[index]).equals(spDynamic.getSelectedItem().toString()))
									{
										jObject.put(dynamicSelect.getFieldName(), keys[index]);
										break;
									}
								}
							}
						}
					}


				}
				catch(JSONException jsonException)
				{
					// A JSON, number or null error ends the loop at that field; later fields are
					// missing from the JSON, but the request is still built and returned.
					jsonException.printStackTrace();
				}
				catch(NumberFormatException je)
				{
					je.printStackTrace();
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}
				System.out.println("$$$$ Jobject RemittanceCashIn==>" + jObject.toString());
				System.out.println("%%%%% amt is ==>" + amount);

				// The process object carries the product, customer mobile and email, rounded
				// amount, batch, product code and dynamic JSON; it travels inside the Intent, so
				// its type must be one putExtra accepts, such as Serializable or Parcelable.
				RemittanceCashInProcess remittanceCashInProcess = new RemittanceCashInProcess(this,h);
				remittanceCashInProcess.setCurrentIRProduct(IRProducts);
				// These are the views installed by addDynamicNotificationInfoInView, or the
				// detached placeholders from setup when the product has no notification fields.
				remittanceCashInProcess.setFromMobileNumber(edtDynamicCustMob.getText().toString());
				remittanceCashInProcess.setAmount(amount);
				remittanceCashInProcess.setBatchID(batchId);
				remittanceCashInProcess.setProductCode(productCode);
				remittanceCashInProcess.setCustEmail(edtDynamicCustEmail.getText().toString());
				remittanceCashInProcess.setIRDynamicDataAsJSON(jObject.toString());
				Intent i = new Intent();
				i.putExtra("ConfirmationMessage",strMsg);
				i.putExtra("RemittanceCashInProcess", remittanceCashInProcess);
				i.putExtra("Amount", amount);
				i.putExtra("SurchargeType", surchargeType);
				i.putExtra("SurchargeValue", surchargeValue);
				i.putExtra("FromNoTextViewLabel", strCustPhoneNo);
				i.putExtra("CustEmailTextViewLabel", strCustEmail);
				i.putExtra("CustMob", edtDynamicCustMob.getText().toString());
				i.putExtra("CustEmail", edtDynamicCustEmail.getText().toString());
				// The caller receives result code 44 with these extras; the keyboard is hidden
				// while the amount field still belongs to a live window, before finish.
				setResult(44, i);
				MyApplication.hideSoftKeyboard(RemittanceInActivity.this,etAmount);
				finish();

			}
		}
		else if(v == btnCancel)
		{
			// Cancel finishes without calling setResult, so the caller gets RESULT_CANCELED and no
			// data.
			MyApplication.hideSoftKeyboard(RemittanceInActivity.this,etAmount);
			finish();
		}

	}




	/**
	 * Builds one label and one input per dynamic definition, in list order, inside
	 * dynamicFieldInfoLinear. Each input is tagged with the field name and each label with "Tv"
	 * plus the name, which is how validateInput and onClick find them again, so field names must
	 * be unique. Every label carries a red asterisk, and 5 dp is the vertical margin around each
	 * input.
	 */
	private void addDynamicFieldInfoInView()
	{
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		String redStar = "<font color=#ff0000>*</font> ";


		ll_dynamicFieldInfo = (LinearLayout) findViewById(R.id.dynamicFieldInfoLinear);

		for(int i=0;i<dynamicFieldInfoValues.size();i++)
		{
			final Object obj = dynamicFieldInfoValues.get(i);
			if(obj instanceof BillPayString)
			{
				final BillPayString billPayString = (BillPayString) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayString.getFieldName());
				tvDynamic.setText(Html.fromHtml(billPayString.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));

				/* Creating an edittext dynamically */
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamic.setTag(billPayString.getFieldName());
				edtDynamic.setSingleLine(true);

				// A numeric keyboard is used only when the flag is "Yes" in any letter case; a
				// non-empty max length is parsed as an integer character limit.
				if(billPayString.getNumericKeyboard().equalsIgnoreCase("Yes"))
					edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);

				if(billPayString.getMax_Length().length() > 0)
				{
					InputFilter[] FilterArray = new InputFilter[1]; 
					FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(billPayString.getMax_Length()));
					edtDynamic.setFilters(FilterArray);
				}


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Edittext to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic,params1);
			}
			else if(obj instanceof BillPayNumber)
			{
				final BillPayNumber dynamicNumber = (BillPayNumber) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + dynamicNumber.getFieldName());
				tvDynamic.setText(Html.fromHtml(dynamicNumber.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));

				/* Creating an edittext dynamically */
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamic.setTag(dynamicNumber.getFieldName());
				edtDynamic.setSingleLine(true);
				edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);


				// The limit is the number of characters in the maximum, not its value: a max of
				// "5000" allows 4 characters, so 9999 can be typed and is then rejected by the
				// range check in validateInput.
				if(dynamicNumber.getMax().length() > 0)
				{
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(dynamicNumber.getMax().length());
					edtDynamic.setFilters(FilterArray);
				}

				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Edittext to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic,params1);
			}
			else if(obj instanceof BillPayDecimal)
			{
				final BillPayDecimal billPayDecimal = (BillPayDecimal) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayDecimal.getFieldName());
				tvDynamic.setText(Html.fromHtml(billPayDecimal.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));

				/* Creating an edittext dynamically */
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamic.setTag(billPayDecimal.getFieldName());
				edtDynamic.setSingleLine(true);
				edtDynamic.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// With a precision given, decimal entry is enabled through DigitsKeyListener and a
				// DecimalDigitsInputFilter built from that precision; without one the field
				// accepts whole numbers only.
				if(billPayDecimal.getNumberPrecision().length() > 0)
				{
					final String digitAfterDecimal = billPayDecimal.getNumberPrecision();
					System.out.println(" ******  DigitAfter Decimal===>" + digitAfterDecimal);

					edtDynamic.setKeyListener(DigitsKeyListener.getInstance(true, true));
					if(digitAfterDecimal.length() > 0) {
					/* InputFilter */
						edtDynamic.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(Double.parseDouble(digitAfterDecimal))});

					}}else 	edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Edittext to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic,params1);
			}
			else if(obj instanceof BillPayDate)
			{
				final BillPayDate billPayDate = (BillPayDate) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayDate.getFieldName());
				tvDynamic.setText(Html.fromHtml(billPayDate.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));

				/* Creating an edittext dynamically */
				edtDynamic = new EditText(this);
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamic.setTag(billPayDate.getFieldName());
				edtDynamic.setSingleLine(true);
				// Removing the key listener and focusability means the text can only be set
				// through the date picker.
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);

				edtDynamic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println(" ********* &&&&&&&&");
						// A new listener is made per click so the picked date goes to the field
						// whose tag was clicked; the dialog opens on the date captured at setup.
						mDateSetListener = new mDatePickerDialog(v.getTag());
						DatePickerDialog dialog = new DatePickerDialog(RemittanceInActivity.this,
								mDateSetListener, mYear, mMonth, mDay);
						dialog.show();
					}
				});

				edtDynamic.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							System.out.println(" *******************");
							mDateSetListener = new mDatePickerDialog(v.getTag());
							DatePickerDialog dialog = new DatePickerDialog(RemittanceInActivity.this,
									mDateSetListener, mYear, mMonth, mDay);
							dialog.show();
							bool = true;
						}
					}
				});

				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Edittext to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic,params1);
			}
			else if(obj instanceof BillPayDate_and_Time)
			{
				final BillPayDate_and_Time BillPayDateAndTime = (BillPayDate_and_Time) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + BillPayDateAndTime.getFieldName());
				tvDynamic.setText(Html.fromHtml(BillPayDateAndTime.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));

				/* Creating an edittext dynamically */
				edtDynamic = new EditText(this);
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamic.setTag(BillPayDateAndTime.getFieldName());
				edtDynamic.setSingleLine(true);
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);


				// Date-and-time fields pass their tag to showDateTimeDialog, which uses it to find
				// the EditText to fill.
				edtDynamic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println(" ******** &&&&&&&&");

						showDateTimeDialog(v.getTag());
					}
				});

				edtDynamic.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							System.out.println(" *******************");
							boolDateAndTime= true;
							showDateTimeDialog(v.getTag());
						}
					}
				});


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Edittext to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic,params1);


			}
			else if(obj instanceof BillPay_DropDown)
			{
				final BillPay_DropDown billPayDropDown = (BillPay_DropDown) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayDropDown.getFieldName());
				tvDynamic.setText(Html.fromHtml(billPayDropDown.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));


				// Labels are copied in the SortedMap's key order, so spinner position i
				// corresponds to keys[i]; users see the map values while the keys are what gets
				// submitted.
				final String[] labels = new String[billPayDropDown.getValues().size()];
				SortedMap<String, String> selectData = billPayDropDown.getValues();
				Set<String> keySet = selectData.keySet();
				final String[] keys = keySet.toArray(new String[keySet.size()]);
				for(int index = 0;index < keys.length;index++)
					labels[index] = selectData.get(keys[index]);

				spDynamic = new Spinner(this);
				spDynamic = (Spinner) getLayoutInflater().inflate(R.layout.spinner_style, null);
				spDynamic.setTag(billPayDropDown.getFieldName());

				ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, labels);
				spAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Spinner to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(spDynamic,params1);
			}
			else if(obj instanceof BillPay_MultiSelect)
			{
				final BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + multiSelect.getFieldName());
				tvDynamic.setText(Html.fromHtml(multiSelect.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));

				// The button shows up to two lines of chosen labels and ends with an ellipsis when
				// longer; its tag is the field name used to find the matching definition on click.
				btnDynamic = new Button(this);
				btnDynamic = (Button) getLayoutInflater().inflate(R.layout.button_style, null);
				btnDynamic.setTag(multiSelect.getFieldName());
				float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
				btnDynamic.setPadding((int)padding, 0, (int)padding, 0);
				btnDynamic.setMaxLines(2);
				btnDynamic.setEllipsize(TextUtils.TruncateAt.END);
				btnDynamic.setText(getResources().getString(R.string.lbl_select) + " "+multiSelect.getFieldName());



				btnDynamic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finds the definition whose field name equals this button's tag and loads
						// its keys, labels and checked flags into the shared dialog fields, which
						// createMultiSelectDialog then reads.
						temp_Values = new ArrayList<String>();
						for(int i=0;i<dynamicFieldInfoValues.size();i++)
						{
							final Object obj = dynamicFieldInfoValues.get(i);
							if(obj instanceof BillPay_MultiSelect)
							{
								tempMultiSelect = (BillPay_MultiSelect) obj;
								if(tempMultiSelect.getFieldName().equals(v.getTag().toString()))
								{	
									values_multiselect = new String[tempMultiSelect.getValues().size()];
									keys_multiselect = new String[tempMultiSelect.getValues().size()];
									selection_mutiselect = tempMultiSelect.getValueSelected();
									temp_Values = tempMultiSelect.getKeysOfSelectedValues();
									SortedMap<String, String> selectData = tempMultiSelect.getValues();
									final Set<String> keySet = selectData.keySet();
									keys_multiselect = keySet.toArray(new String[keySet.size()]);
									values_multiselect = selectData.values().toArray(new String[selectData.values().size()]);
									break;
								}
							}
						}
						// The dialog opens only when the definition has at least one option.
						if(values_multiselect.length > 0)
						{
							createMultiSelectDialog(dynamicFieldInfoValues,(Button) v);
						}
					}
				});


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Button to linearlayout */
				float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, (int)px);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(btnDynamic,params1);
			}

			else if(obj instanceof BillPay_Checkbox)
			{
				final BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + checkBox.getFieldName());
				tvDynamic.setText(Html.fromHtml(checkBox.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));

				btnDynamic = new Button(this);
				btnDynamic = (Button) getLayoutInflater().inflate(R.layout.button_style, null);
				btnDynamic.setTag(checkBox.getFieldName());
				btnDynamic.setSingleLine(true);
				btnDynamic.setText(getResources().getString(R.string.lbl_select) + " "+checkBox.getFieldName());
				btnDynamic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same lookup as for multi-select: the definition matching this button's
						// tag fills the shared checkbox fields before the dialog is built from
						// them.
						temp_Values = new ArrayList<String>();
						for(int i=0;i<dynamicFieldInfoValues.size();i++)
						{
							final Object obj = dynamicFieldInfoValues.get(i);
							if(obj instanceof BillPay_Checkbox)
							{
								tempCheck = (BillPay_Checkbox) obj;
								if(tempCheck.getFieldName().equals(v.getTag().toString()))
								{	
									values_checkbox = new String[tempCheck.getValues().size()];
									keys_checkbox = new String[tempCheck.getValues().size()];
									selection_checkbox = tempCheck.getValueSelected();
									temp_Values = tempCheck.getKeysOfSelectedValues();
									SortedMap<String, String> selectData = tempCheck.getValues();
									final Set<String> keySet = selectData.keySet();
									keys_checkbox = keySet.toArray(new String[keySet.size()]);
									values_checkbox = selectData.values().toArray(new String[selectData.values().size()]);
									break;
								}
							}
						}
						if(values_checkbox.length > 0)
						{
							// The dialog cannot be cancelled, so it is left only through OK, which
							// is where the choice is written back.
							AlertDialog alert = new AlertDialog.Builder(RemittanceInActivity.this)
									.setTitle(getResources().getString(R.string.lbl_select) + " "+tempCheck.getFieldName())
									.setMultiChoiceItems(values_checkbox, selection_checkbox, new DialogInterface.OnMultiChoiceClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which, boolean isChecked) {
											// Ticking appends the option's key and unticking
											// removes its first occurrence, so the key list keeps
											// the order in which options were ticked rather than
											// the map order.
											if (isChecked) 
											{
												temp_Values.add(keys_checkbox[which]);
												selection_checkbox[which] = true;
											}
											else
											{
												if (temp_Values.contains(keys_checkbox[which])) 
												{
													temp_Values.remove(temp_Values.indexOf(keys_checkbox[which]));
													selection_checkbox[which] = false;
												}
											}
										}
									})
									.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int clicked) {
											switch(clicked)
											{
												case AlertDialog.BUTTON_POSITIVE:
													// Stores the working keys and flags on the
													// definition and puts it back into
													// dynamicFieldInfoValues in place of the entry with
													// the same field name, where validateInput and
													// onClick read selections.
													tempCheck.setKeysOfSelectedValues(temp_Values);
													tempCheck.setValueSelected(selection_checkbox);
													for(int i=0;i<dynamicFieldInfoValues.size();i++)
													{
														final Object obj = dynamicFieldInfoValues.get(i);
														if(obj instanceof BillPay_Checkbox)
														{
															BillPay_Checkbox savedCheck = (BillPay_Checkbox) obj;
															if(tempCheck.getFieldName().equals(savedCheck.getFieldName()))
															{dynamicFieldInfoValues.set(i, tempCheck);break;}
														}
													}
													// Button text becomes the ticked labels in map
													// order, each followed by a comma, e.g.
													// "Cash,Card,"; with nothing ticked it returns to
													// the select prompt plus the field name.
													StringBuffer sb = new StringBuffer();
													for(int i=0;i<values_checkbox.length;i++){
														if(selection_checkbox[i]) sb.append(values_checkbox[i]+",");
														Log.i("M==>", values_checkbox[i]+","+selection_checkbox[i]);
													}

													if(sb.toString().length() > 0){	
														((Button)v).setText(sb.toString());}
													else
													{
														sb.append(getResources().getString(R.string.lbl_select) + " "+tempCheck.getFieldName());
														((Button)v).setText(sb.toString());
													}
													break;
											}
										}
									}).setCancelable(false).create();
							alert.show();
						}
					}
				});
				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Button to linearlayout */
				float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, (int)px);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(btnDynamic,params1);
			}
			else if(obj instanceof BillPay_Radio)
			{
				// Radio definitions use the same label-to-key spinner as dropdowns, with labels in
				// key order.
				final BillPay_Radio radio = (BillPay_Radio) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + radio.getFieldName());
				tvDynamic.setText(Html.fromHtml(radio.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(R.color.text_color));


				final String[] labels = new String[radio.getValues().size()];
				SortedMap<String, String> selectData = radio.getValues();
				Set<String> keySet = selectData.keySet();
				final String[] keys = keySet.toArray(new String[keySet.size()]);
				for(int index = 0;index < keys.length;index++)
					labels[index] = selectData.get(keys[index]);

				spDynamic = new Spinner(this);
				spDynamic = (Spinner) getLayoutInflater().inflate(R.layout.spinner_style, null);
				spDynamic.setTag(radio.getFieldName());

				ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, labels);
				spAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic,params);

				/* Attaching Spinner to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicFieldInfo.addView(spDynamic,params1);
			}
		}
	}


	/**
	 * Adds notification inputs to dynamicNotificationInfoLinear: a phone-type field for
	 * CustomerMobile and a plain field for CustomerEmail. The asterisk appears only when the
	 * required flag is exactly "Required". Each one overwrites edtDynamicCustMob or
	 * edtDynamicCustEmail and its label field, so onClick reads the last input of each kind built
	 * here.
	 */
	private void addDynamicNotificationInfoInView()
	{
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

		String redStar = "<font color=#ff0000>*</font> ";

		ll_dynamicNotificationInfo = (LinearLayout) findViewById(R.id.dynamicNotificationInfoLinear);

		for(int i=0;i<dynamicNotificationInfoValues.size();i++)
		{
			final Object obj = dynamicNotificationInfoValues.get(i);
			if(obj instanceof CustomerMobile)
			{
				final CustomerMobile custMob = (CustomerMobile) obj;
				tvDynamicCustMob = new TextView(this);
				tvDynamicCustMob.setTag("Tv " + custMob.getTitle());
				// The title doubles as the label extra returned to the caller.
				strCustPhoneNo = custMob.getTitle();

				if(custMob.getRequired().equals("Required"))
					tvDynamicCustMob.setText(Html.fromHtml(custMob.getTitle() + redStar));
				else
					tvDynamicCustMob.setText(custMob.getTitle());
				tvDynamicCustMob.setTextColor(getResources().getColor(R.color.text_color));

				/* Creating an edittext dynamically */
				edtDynamicCustMob = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
				// The input is tagged with the bare title while its label uses "Tv " plus the
				// title, so validateInput finds the input by title alone.
				edtDynamicCustMob.setTag(custMob.getTitle());
				edtDynamicCustMob.setSingleLine(true);
				edtDynamicCustMob.setInputType(InputType.TYPE_CLASS_PHONE);

				if(custMob.getMaxLength().length() > 0)
				{
					InputFilter[] FilterArray = new InputFilter[1]; 
					FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(custMob.getMaxLength()));
					edtDynamicCustMob.setFilters(FilterArray);
				}


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicNotificationInfo.addView(tvDynamicCustMob,params);

				/* Attaching Edittext to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicNotificationInfo.addView(edtDynamicCustMob,params1);
			}
			if(obj instanceof CustomerEmail)
			{
				final CustomerEmail custEmail = (CustomerEmail) obj;
				tvDynamicCustEmail = new TextView(this);
				tvDynamicCustEmail.setTag("Tv " + custEmail.getTitle());

				strCustEmail = custEmail.getTitle();
				if(custEmail.getRequired().equals("Required"))
					tvDynamicCustEmail.setText(Html.fromHtml(custEmail.getTitle() + redStar));
				else
					tvDynamicCustEmail.setText(custEmail.getTitle());
				tvDynamicCustEmail.setTextColor(getResources().getColor(R.color.text_color));

				/* Creating an edittext dynamically */
				edtDynamicCustEmail = (EditText)getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamicCustEmail.setTag(custEmail.getTitle());
				edtDynamicCustEmail.setSingleLine(true);


				/* Attaching TextView to linearlayout */
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicNotificationInfo.addView(tvDynamicCustEmail,params);

				/* Attaching Edittext to linearlayout */
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				ll_dynamicNotificationInfo.addView(edtDynamicCustEmail,params1);
			}
		}
	}




	/**
	 * Shows the custom DateTimePicker in a title-less dialog for the field whose tag is given. Set
	 * copies the picked year, month, day, hour, minute, second and AM/PM into a Calendar and
	 * writes it as yyyy-MM-dd HH:mm:ss; if the picker reports hour 3 with PM, the text shows 15.
	 * Cancel closes without touching the field.
	 */
	private void showDateTimeDialog(final Object tag) {

		final Dialog mDateTimeDialog = new Dialog(this);
		final RelativeLayout mDateTimeDialogView = (RelativeLayout)getLayoutInflater().inflate(R.layout.date_time_dialog, null);
		final DateTimePicker mDateTimePicker = (DateTimePicker)mDateTimeDialogView.findViewById(R.id.DateTimePicker);
		String timeS = Settings.System.getString(getContentResolver(),
				Settings.System.TIME_12_24);
		// An unset setting counts as 12-hour; any value other than "12", such as "24", turns on
		// the 24-hour view.
		boolean is24Hour = timeS != null && !timeS.equals("12");

		final EditText edit = (EditText)ll_dynamicFieldInfo.findViewWithTag(tag);
		((Button)mDateTimeDialogView.findViewById(R.id.SetDateTime)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, mDateTimePicker.get(Calendar.YEAR));
				cal.set(Calendar.MONTH, mDateTimePicker.get(Calendar.MONTH));
				cal.set(Calendar.DATE, mDateTimePicker.get(Calendar.DATE));
				cal.set(Calendar.HOUR, mDateTimePicker.get(Calendar.HOUR));
				cal.set(Calendar.MINUTE, mDateTimePicker.get(Calendar.MINUTE));
				cal.set(Calendar.SECOND, mDateTimePicker.get(Calendar.SECOND));
				cal.set(Calendar.AM_PM, mDateTimePicker.get(Calendar.AM_PM));
				edit.setText(sdfForVoucherSellDate_Time.format(cal.getTime()));
				mDateTimeDialog.dismiss();
			}
		});
		((Button)mDateTimeDialogView.findViewById(R.id.CancelDialog)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});
		mDateTimePicker.setIs24HourView(is24Hour);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * Returns "success" or the first problem found as a user-facing message. Checks run in this
	 * order: dynamic fields in list order, amount presence, amount range of the selected batch,
	 * notification fields, then the transaction PIN when the preference enables it. Any exception,
	 * such as a non-numeric min or max, is caught and becomes the generic invalid-input message,
	 * which onClick toasts like any other failure.
	 */
	private String validateInput(String pin)
	{
		try
		{
			if (dynamicFieldInfoValues != null && dynamicFieldInfoValues.size() > 0)
			{
				for(int i=0;i<dynamicFieldInfoValues.size();i++)
				{
					final Object obj = dynamicFieldInfoValues.get(i);
					if(obj instanceof BillPayString)
					{
						final BillPayString billPayString = (BillPayString) obj;
						edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(billPayString.getFieldName());
						// Text fields must be non-empty, at least Min_Length characters when that
						// is set, and must satisfy MyApplication.isInputValid with the regular
						// expression when one is set.
						if(edtDynamic.getText().toString().trim().length() == 0)
							return getResources().getString(R.string.lbl_please_enter_part1) + " "+billPayString.getFieldName();
						if(billPayString.getMin_Length().length() > 0 && edtDynamic.getText().toString().trim().length() < Integer.parseInt(billPayString.getMin_Length()))
							return getResources().getString(R.string.lbl_minimum)+" "+Integer.parseInt(billPayString.getMin_Length())+" "+getResources().getString(R.string.lbl_chars_in)+" "+billPayString.getFieldName();
						if(billPayString.getRegularExpression().length() > 0 && !MyApplication.isInputValid(edtDynamic.getText().toString().trim(), billPayString.getRegularExpression())) 
							return getResources().getString(R.string.lbl_invalid_input_in) + " "+billPayString.getFieldName();

					}
					else if(obj instanceof BillPayNumber)
					{
						final BillPayNumber dynamicNumber = (BillPayNumber) obj;
						edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicNumber.getFieldName());
						if(edtDynamic.getText().toString().trim().length() == 0)
							return getResources().getString(R.string.lbl_please_enter_part1) +" "+dynamicNumber.getFieldName();
						// For Input field Minimum and Maximum Both Defines
						if(dynamicNumber.getMin().length() > 0 && dynamicNumber.getMax().length() > 0)
						{
							double min = Double.parseDouble(dynamicNumber.getMin());
							double max = Double.parseDouble(dynamicNumber.getMax());
							// Bounds are inclusive: with min 10 and max 100, both 10 and 100 pass
							// and 9.5 fails. The untrimmed text is parsed here, which
							// Double.parseDouble accepts because it ignores surrounding
							// whitespace.
							if(Double.parseDouble(edtDynamic.getText().toString()) < min || Double.parseDouble(edtDynamic.getText().toString()) > max)
								return getResources().getString(R.string.lbl_please_enter_part2) +" "+dynamicNumber.getFieldName() +" "+getResources().getString(R.string.lbl_btwn)+" "+AppData.roundTwoDecimals(min)+" - "+
										AppData.roundTwoDecimals(max);
						}
						// For Input field Minimum Defines
						else if(dynamicNumber.getMin().length() > 0 && dynamicNumber.getMax().length() == 0)
						{
							double min = Double.parseDouble(dynamicNumber.getMin());
							if(Double.parseDouble(edtDynamic.getText().toString()) < min)
								return getResources().getString(R.string.lbl_please_enter_part2)+" "+dynamicNumber.getFieldName() +" "+getResources().getString(R.string.lbl_higher_than)+" "+ AppData.roundTwoDecimals(min);
						}
						// For Input field Maximum Defines
						else if(dynamicNumber.getMin().length() == 0 && dynamicNumber.getMax().length() > 0)
						{
							double max = Double.parseDouble(dynamicNumber.getMax());
							if(Double.parseDouble(edtDynamic.getText().toString()) > max)
								return getResources().getString(R.string.lbl_please_enter_part2) +" "+dynamicNumber.getFieldName() +" "+getResources().getString(R.string.lbl_smaller_than)+" "+AppData.roundTwoDecimals(max);
						}

					}
					else if(obj instanceof BillPayDecimal)
					{
						final BillPayDecimal dynamicDecimal = (BillPayDecimal) obj;
						edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicDecimal.getFieldName());
						if(edtDynamic.getText().toString().trim().length() == 0)
							return getResources().getString(R.string.lbl_please_enter_part1) +" "+dynamicDecimal.getFieldName();
						// For Input field Minimum and Maximum Both Defines
						if(dynamicDecimal.getMin().length() > 0 && dynamicDecimal.getMax().length() > 0)
						{
							double min = Double.parseDouble(dynamicDecimal.getMin());
							double max = Double.parseDouble(dynamicDecimal.getMax());
							// Decimal fields follow the same inclusive rules as number fields,
							// depending on which of min and max are set.
							if(Double.parseDouble(edtDynamic.getText().toString()) < min || Double.parseDouble(edtDynamic.getText().toString()) > max)
								return getResources().getString(R.string.lbl_please_enter_part2) +" "+dynamicDecimal.getFieldName() +" "+getResources().getString(R.string.lbl_btwn)+" "+AppData.roundTwoDecimals(min)+" - "+
										AppData.roundTwoDecimals(max);
						}
						// For Input field Minimum Defines
						else if(dynamicDecimal.getMin().length() > 0 && dynamicDecimal.getMax().length() == 0)
						{
							double min = Double.parseDouble(dynamicDecimal.getMin());
							if(Double.parseDouble(edtDynamic.getText().toString()) < min)
								return getResources().getString(R.string.lbl_please_enter_part2)+" "+dynamicDecimal.getFieldName() +" "+getResources().getString(R.string.lbl_higher_than)+" "+ AppData.roundTwoDecimals(min);
						}
						// For Input field Maximum Defines
						else if(dynamicDecimal.getMin().length() == 0 && dynamicDecimal.getMax().length() > 0)
						{
							double max = Double.parseDouble(dynamicDecimal.getMax());
							if(Double.parseDouble(edtDynamic.getText().toString()) > max)
								return getResources().getString(R.string.lbl_please_enter_part2) +" "+dynamicDecimal.getFieldName() +" "+getResources().getString(R.string.lbl_smaller_than)+" "+AppData.roundTwoDecimals(max);
						}
					}
					else if(obj instanceof BillPayDate)
					{
						final BillPayDate dynamicDate = (BillPayDate) obj;
						edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicDate.getFieldName());
						// Date and date-time fields are checked only for presence, since their
						// text can only come from the pickers.
						if(edtDynamic.getText().toString().trim().length() == 0)
							return getResources().getString(R.string.lbl_please_enter_part1) +" "+dynamicDate.getFieldName();
					}
					else if(obj instanceof BillPayDate_and_Time)
					{
						final BillPayDate_and_Time dynamicDateAndTime = (BillPayDate_and_Time) obj;
						edtDynamic = (EditText)ll_dynamicFieldInfo.findViewWithTag(dynamicDateAndTime.getFieldName());
						if(edtDynamic.getText().toString().trim().length() == 0)
							return getResources().getString(R.string.lbl_please_enter_part1) +" "+dynamicDateAndTime.getFieldName();
					}
					else if(obj instanceof BillPay_MultiSelect)
					{
						final BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
						// Selection is read from the definition's stored keys, which the dialogs'
						// OK handlers update.
						if(multiSelect.getKeysOfSelectedValues().size() == 0)
							return getResources().getString(R.string.lbl_please_select_atleast_one) +" "+multiSelect.getFieldName();
					}
					else if(obj instanceof BillPay_Checkbox)
					{
						final BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
						if(checkBox.getKeysOfSelectedValues().size() == 0)
							return getResources().getString(R.string.lbl_please_select_atleast_one) +" "+checkBox.getFieldName();
					}
				} 
			}
			//Empty validation...
			if(etAmount.getText().toString().trim().length() == 0)
				return getResources().getString(R.string.msg_enter_amt);

			// Compared with the already divided limits of the selected batch, inclusive at both
			// ends: with limits 5 and 1000, 1000 passes while 1000.5 clears the field and returns
			// the between message with both limits.
			if (Double.parseDouble(etAmount.getText().toString().trim()) > Double
					.parseDouble(maxvalue[spDenomination.getSelectedItemPosition()])
					|| Double.parseDouble(etAmount.getText().toString().trim()) < Double
					.parseDouble(minvalue[spDenomination.getSelectedItemPosition()])) {
				etAmount.setText("");

				return getResources().getString(R.string.msg_enter_amt_btwn)+" "+
						AppData.roundTwoDecimals(Double.parseDouble(minvalue[spDenomination.getSelectedItemPosition()]))
						+ "-"
						+ AppData
						.roundTwoDecimals(Double.parseDouble(maxvalue[spDenomination.getSelectedItemPosition()]));
			}


			// Notification info validation (email and mobile)
			if (dynamicNotificationInfoValues != null && dynamicNotificationInfoValues.size() > 0)
			{
				for(int i=0;i<dynamicNotificationInfoValues.size();i++)
				{
					final Object obj = dynamicNotificationInfoValues.get(i);
					if(obj instanceof CustomerEmail)
					{
						final CustomerEmail custEmail = (CustomerEmail) obj;
						// Email is mandatory only when marked "Required", but any non-empty value
						// must pass emailValidation.
						edtDynamicCustEmail = (EditText)ll_dynamicNotificationInfo.findViewWithTag(custEmail.getTitle());
						if(custEmail.getRequired().equals("Required")){
							if(edtDynamicCustEmail.getText().toString().trim().length() == 0)
								return getResources().getString(R.string.lbl_please_enter_part1) + " "+custEmail.getTitle();
						}
						if(edtDynamicCustEmail.getText().toString().trim().length() > 0 && !emailValidation(edtDynamicCustEmail.getText().toString().trim()))
							return getResources().getString(R.string.lbl_invalid_input_in) + " "+custEmail.getTitle();
					}
					else if(obj instanceof CustomerMobile)
					{
						final CustomerMobile custMob = (CustomerMobile) obj;
						// Minimum length and pattern apply only to non-empty mobile input, so an
						// optional mobile left empty passes.
						edtDynamicCustMob = (EditText)ll_dynamicNotificationInfo.findViewWithTag(custMob.getTitle());
						if(custMob.getRequired().equals("Required")){
							if(edtDynamicCustMob.getText().toString().trim().length() == 0)
								return getResources().getString(R.string.lbl_please_enter_part1) + " "+custMob.getTitle();
						}
						if(edtDynamicCustMob.getText().toString().trim().length() > 0){
							if(custMob.getMinLength().length() > 0 && edtDynamicCustMob.getText().toString().trim().length() < Integer.parseInt(custMob.getMinLength()))
								return getResources().getString(R.string.lbl_minimum)+" "+Integer.parseInt(custMob.getMinLength())+" "+getResources().getString(R.string.lbl_chars_in)+" "+custMob.getTitle();
							if(custMob.getPattern().length() > 0 && !MyApplication.isInputValid(edtDynamicCustMob.getText().toString().trim(), custMob.getPattern())) 
								return getResources().getString(R.string.lbl_invalid_input_in) + " "+custMob.getTitle();
						}

					}

				}

			}
			// With PIN checking on, the stored transaction password is compared, ignoring case,
			// with the value md5Generator.MD5 returns for the entered pin, and a mismatch clears
			// the PIN field; with checking off, reaching this point means success.
			if(preference.getTransactionPINStatus())
			{	
				String TranactionPin =	userinfo.getTransactionPassword();

				if (!(TranactionPin.equalsIgnoreCase(md5Generator.MD5(pin)))) {
					System.out.println("pin is not same");

					etSecurePin.setText("");
					return getResources().getString(R.string.msg_enter_valid_pin);
				} else {
					System.out.println("key is same");
					return "success";
				}

			}
			else {
				System.out.println("key is same");
				return "success";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Reached only after an exception was caught above.
		return getResources().getString(R.string.lbl_invalid_input_in);
	}



	/**
	 * Date listener bound to one field: the constructor finds the EditText by tag in the dynamic
	 * container, and onDateSet writes the picked date as yyyy-MM-dd. Its own mYear, mMonth and
	 * mDay hide the activity's fields, so picking a date leaves later pickers opening on the setup
	 * date.
	 */
	class mDatePickerDialog implements DatePickerDialog.OnDateSetListener
	{
		private EditText edit;
		private Object tag;
		private int mYear,mMonth,mDay;
		public mDatePickerDialog(Object tag)
		{
			edit = (EditText)ll_dynamicFieldInfo.findViewWithTag(tag);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			mYear =year;
			mMonth=monthOfYear;
			mDay=dayOfMonth;
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, mYear);
			cal.set(Calendar.MONTH, mMonth);
			cal.set(Calendar.DATE, mDay);
			// monthOfYear is zero-based as Calendar expects, so it is set unchanged; the Calendar
			// keeps the current time of day, but the format drops it.
			edit.setText(sdfForVoucherSellDate.format(cal.getTime()));
		}

	}

	/**
	 * Shows a non-cancelable list dialog for the multi-select definition in tempMultiSelect, using
	 * values_multiselect and selection_mutiselect, which the button click must load first. Row
	 * checkboxes edit temp_Values and the flags through SelectedMultiSelect; OK stores them on the
	 * definition, replaces the same-named entry in dynamicFieldInfoValues, and sets btn's text to
	 * the ticked labels, e.g. "Cash,Card,", or to "Select " plus the field name when none are
	 * ticked.
	 */
	private void createMultiSelectDialog(final ArrayList<Object> dynamicValues,final Button btn) {
		// Creating dialog box for dynamic multi select
		final Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View v = LayoutInflater.from(this).inflate(R.layout.dynamic_multiselect_dialog, null);
		final TextView header = (TextView) v.findViewById(R.id.dialog_header);
		final Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		final ListView lv_services = (ListView) v.findViewById(R.id.lv_services);

		header.setText(getResources().getString(R.string.msg_sel)+tempMultiSelect.getFieldName());
		SelectedMultiSelect multiSelect = new SelectedMultiSelect(values_multiselect, selection_mutiselect);
		lv_services.setAdapter(multiSelect);

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tempMultiSelect.setKeysOfSelectedValues(temp_Values);
				tempMultiSelect.setValueSelected(selection_mutiselect);
				for(int i=0;i<dynamicFieldInfoValues.size();i++)
				{
					final Object obj = dynamicFieldInfoValues.get(i);
					if(obj instanceof BillPay_MultiSelect)
					{
						BillPay_MultiSelect savedMultiSelect = (BillPay_MultiSelect) obj;
						if(tempMultiSelect.getFieldName().equals(savedMultiSelect.getFieldName()))
						{dynamicFieldInfoValues.set(i, tempMultiSelect);break;}
					}
				}
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<selection_mutiselect.length;i++)
				{
					if(selection_mutiselect[i]) sb.append(values_multiselect[i]+",");
					Log.i("M==>", values_multiselect[i]+","+selection_mutiselect[i]);
				}

				if(sb.toString().length() > 0){
					btn.setText(sb.toString());
				}else
				{
					sb.append("Select "+tempMultiSelect.getFieldName());
					btn.setText(sb.toString());
				}
				d.dismiss();
			}
		});
		d.setContentView(v);
		d.setCancelable(false);
		d.show();
	}

	/**
	 * List adapter over the option labels whose row checkboxes write into the same flags array the
	 * dialog's OK handler later stores, and add or remove the key at their position in
	 * temp_Values.
	 */
	private class SelectedMultiSelect extends BaseAdapter 
	{
		//Variable Declaration
		private LayoutInflater inflater;

		//Array Declaration
		protected String[] _options;
		protected boolean[] _selections;
		public SelectedMultiSelect(String[] options, boolean[] selection) 
		{
			_options = options;
			_selections = selection;
			this.inflater = LayoutInflater.from(RemittanceInActivity.this);
		}

		/**
		 * Row count equals the option count, so _selections must be at least as long as _options.
		 */
		@Override
		public int getCount() {
			return _options.length;
		}

		@Override
		public Object getItem(int position) {
			return _options[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			//Variable Declaration

			ViewHolder holder;

			// Rows are recycled through a ViewHolder; a reused row's old listener is removed
			// before setChecked so restoring the checked state cannot fire that listener and add
			// or remove a key.
			if(v == null)
			{
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.access_alert_view,null);

				holder.tv_Name = (TextView)v.findViewById(R.id.tv_name);
				holder.cb_Select = (CheckBox)v.findViewById(R.id.cb_select);

				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
				holder.cb_Select.setOnCheckedChangeListener(null);
			}

			holder.tv_Name.setText(_options[position]);
			// The checkbox id is set to the row position so the listener can index
			// keys_multiselect, _options and _selections with it.
			holder.cb_Select.setId(position);

			if(_selections[position])
				holder.cb_Select.setChecked(_selections[position]);
			else
				holder.cb_Select.setChecked(_selections[position]);

			// checkbox for the multi select listview...

			holder.cb_Select.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Ticking appends the key and sets the flag; unticking removes the key's first
					// occurrence and clears the flag only when the key was in the list.
					if (isChecked) 
					{
						temp_Values.add(keys_multiselect[buttonView.getId()]);
						_selections[buttonView.getId()] = true;
						Log.i("Select", ""+_options[buttonView.getId()]);
					}
					else
					{
						if (temp_Values.contains(keys_multiselect[buttonView.getId()])) 
						{
							temp_Values.remove(temp_Values.indexOf(keys_multiselect[buttonView.getId()]));
							_selections[buttonView.getId()] = false;
						}
						Log.i("Unselect", ""+_options[buttonView.getId()]);
					}
				}
			});
			return v;
		}

		/**
		 * Caches a row's label and checkbox so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder 
		{
			TextView tv_Name;
			CheckBox cb_Select;
		}
	}

}
