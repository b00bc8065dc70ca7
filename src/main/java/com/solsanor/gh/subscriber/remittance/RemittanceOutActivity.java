/*
 * Collects the extra data needed to finish a remittance cash-out and hands it back to the activity
 * that started this one. Setup reads the token, remittance details, product ID and remit type from
 * the launching intent, and loads the product and its dynamic field and notification definitions
 * through DataHelper. It builds one input per definition, tagging each view with its field name or
 * title. validateInput and onClick look views up by those tags, so the tags set when building must
 * match the names read later. On OK the entered values are validated, packed into a JSON string
 * with the product data, returned in the result intent, and the activity finishes. Multi-select
 * and checkbox choices are kept in the model objects inside dynamicFieldInfoValues, and fields
 * shared between a button's click handler and its dialog carry them.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.solsanor.gh.subscriber.modal.RemittanceOutDetails;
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
 * Screen for one remittance cash-out. Besides the static layout widgets, it owns two containers
 * filled at runtime from product definitions, and handles its own OK and Cancel buttons through
 * onClick.
 */
public class RemittanceOutActivity extends MainActivity implements OnClickListener {

	/**
	 * Remittance record passed in the intent under "RemittanceOutDetails"; only its exchange rate
	 * is shown on screen.
	 */
	private RemittanceOutDetails mRemittanceOutDetails;
	/**
	 * Token from the intent extra "TokenNo", copied into both objects returned on OK.
	 */
	private String mTokenNo;
	private RemittanceCashOut mRemittanceCashOut;

	private ActionBar actionBar;

	// UI Instance
	private LinearLayout ll_Amount, ll_ConvenientFee, ll_Denomination, ll_tranPin, ll_otp;
	private LinearLayout ll_dynamic, ll_custEmail, ll_custMob, ll_ExchangeRate;
	private Spinner spAmount, spDenomination, spDynamic;
	private EditText etAmount, etSecurePin, edtOTP, edtDynamic, edtDynamicCustMob, edtDynamicCustEmail;
	private TextView tv_EnterAmt, tvOperatorname, tvConvenientFee, tvQuantity, tvDynamic, tvDynamicCustMob,
			tvDynamicCustEmail, txtPIN,txtExchangeRate;
	private Button btnOk, btnCancel, btnDynamic;
	private DataHelper dataHelper;
	private double calculateSurchargeVal;
	private String amount = "";
	/**
	 * Handed to every RemittanceCashoutProcess built here, both the one from setup and the one
	 * that replaces it on OK.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Hashes the entered transaction PIN so it can be compared with the stored value in
	 * validateInput.
	 */
	private MD5Generator md5Generator = new MD5Generator();
	/**
	 * The one DataHelper kept open for the activity's lifetime; onDestroy closes it, while the
	 * other helpers are closed right after each query.
	 */
	private DataHelper mDataHelper;
	/**
	 * Its transaction-PIN status decides whether validateInput checks the PIN at all.
	 */
	private AppPreferences preference;
	private StringBuffer sb = new StringBuffer();

	/**
	 * Format for date-and-time fields; the formatted text is what goes into the JSON, for example
	 * 3 PM gives an hour of "15".
	 */
	SimpleDateFormat sdfForVoucherSellDate_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Format for date-only fields; a month index of 0 from the picker is written as "01".
	 */
	SimpleDateFormat sdfForVoucherSellDate = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Replaced each time a date field is tapped, so it always refers to the listener bound to the
	 * field that was tapped last.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = null;

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = null;

	/**
	 * Current date and time captured once during setup. Every DatePickerDialog opens on this date,
	 * because the listener class stores picked values in its own fields and not in these.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mSeconds;
	private String currentTime;

	private Dialog alert;

	private boolean bool = false, boolDateAndTime = false;

	/**
	 * Used only to read the current date into mYear through mSeconds during setup.
	 */
	private Calendar cal = Calendar.getInstance();

	// Multi Select
	private String[] keys_multiselect = null, values_multiselect = null, keys_checkbox = null, values_checkbox = null;
	/**
	 * The checkbox model opened by the last checkbox button click; its dialog's OK handler writes
	 * the selection back into it.
	 */
	BillPay_Checkbox tempCheck = null;
	/**
	 * The multi-select model opened by the last button click; createMultiSelectDialog and its
	 * adapter read and update it.
	 */
	BillPay_MultiSelect tempMultiSelect = null;
	/**
	 * Keys picked in the open selection dialog. It is taken from the model's
	 * getKeysOfSelectedValues on open and stored back with setKeysOfSelectedValues on OK.
	 */
	private ArrayList<String> temp_Values = null;
	/**
	 * Checked flags, one per option, indexed the same way as the matching keys and values arrays.
	 */
	private boolean[] selection_mutiselect = null, selection_checkbox = null;
	// Dynamic
	private String surchargeType, surchargeValue;
	/**
	 * Model objects loaded for the product, in display order. Each object's class decides which
	 * widget is built, how it is validated and how its value goes into the JSON. Both lists start
	 * empty, so a product without such definitions builds no views.
	 */
	private ArrayList<Object> dynamicFieldInfoValues, dynamicNotificationInfoValues;
	/**
	 * Containers from the layout that hold the generated label and input pairs; findViewWithTag on
	 * them locates inputs later.
	 */
	private LinearLayout ll_dynamicFieldInfo, ll_dynamicNotificationInfo;

	private String[] surchargeType_arr, surchargeValue_arr, min_max, minvalue, maxvalue;
	private double pinQuantity, mSurchargeValue;
	private String[] batchValue, productCodeValue;

	private String remitType, productID, batchId, productCode;
	private RadioGroup rGroupDynamic;
	private RadioButton rbDynamic[];
	/**
	 * Loaded at the end of setup from getMaxvalueofFixIRPro for the current product ID and remit
	 * type.
	 */
	private ArrayList<IRProSectionName.IRProducts> proMaxValue = null;
	private IRProSectionName IRProSectionName = new IRProSectionName();
	private IRProSectionName.IRProducts IRProductsList = new IRProSectionName.IRProducts();
	/**
	 * Product loaded from DataHelper for the intent's product ID and remit type. If that lookup
	 * throws, the default instance created here stays in place.
	 */
	private IRProSectionName.IRProducts IRProducts = new IRProSectionName.IRProducts();
	private ProgressDialog pd = null;
	private UserInfo userInfo = new UserInfo();
	/**
	 * Stored user record; its transaction password is compared with the MD5 of the entered PIN.
	 */
	private UserInfo userinfo;
	Dialog mDateSetDialog = null;
	/**
	 * Titles of the notification fields, returned as labels in the result intent; they stay empty
	 * when the product has no such field.
	 */
	private String strCustPhoneNo = "", strCustEmail = "";
	DataHelper dh;
	/**
	 * Carries cash-out data to the caller; setup creates it and OK replaces it with a fresh,
	 * filled instance.
	 */
	RemittanceCashoutProcess mRemittanceCashoutProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the layout before setup so that findViewById in setupViewsAndgetIntentExtra can
		// find the static views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remittance_out);
		// Passes this activity to ActivityStack.setContext.
		ActivityStack.setContext(this);
		setupViewsAndgetIntentExtra();
	}

	@Override
	protected void onDestroy() {
		// Closes only the long-lived helper; the null check covers a destroy before setup assigned
		// it.
		if (mDataHelper != null) {
			mDataHelper.close();
		}
		super.onDestroy();
	}

	/**
	 * Order matters here. The product must load before the dynamic lists, because its info strings
	 * decide whether they are queried. The lists must load before their views are built, and the
	 * product must be known before the amount input type and product name are set.
	 */
	private void setupViewsAndgetIntentExtra() {

		actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.lbl_RemittanceCashOut));
		preference = new AppPreferences(this);
		mDataHelper = new DataHelper(this);
		mRemittanceCashoutProcess=new RemittanceCashoutProcess(this, mHandler);
		// All four extras are read once here. The product ID and remit type key every later
		// DataHelper query.
		mTokenNo = getIntent().getStringExtra("TokenNo");
		mRemittanceOutDetails = (RemittanceOutDetails) getIntent().getSerializableExtra("RemittanceOutDetails");
		productID = getIntent().getStringExtra("ProductID");
		remitType = getIntent().getStringExtra("RemitType");
		// Reads the user record once and closes the helper straight away; userinfo is only read
		// again during PIN validation.
		dh = new DataHelper(this);
		userinfo = dh.getUserInfo();
		dh.close();
		// Starting with empty lists keeps the size checks and loops in validateInput and onClick
		// working when no definitions exist.
		dynamicFieldInfoValues = new ArrayList<Object>();
		dynamicNotificationInfoValues = new ArrayList<Object>();
		// Snapshot of the current time, used as the default date in date pickers.
		cal.setTime(new Date());
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);
		mSeconds = cal.get(Calendar.SECOND);

		// Placeholder notification views that onClick can read even when the product defines no
		// customer mobile or email. In that case it reads empty text.
		// addDynamicNotificationInfoInView replaces them with real views when such fields exist.
		edtDynamicCustEmail = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
		edtDynamicCustMob = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
		tvDynamicCustEmail = new TextView(this);
		tvDynamicCustMob = new TextView(this);

		// Each query opens its own DataHelper and closes it in finally, whether the query succeeds
		// or throws.
		try {
			dh = new DataHelper(this);
			IRProducts = dh.getIRProductInfo(productID, remitType);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}

		try {
			dh = new DataHelper(this);
			// The dynamic field list is only queried when the product's dynamic field info string
			// is non-empty; a JSONException while parsing leaves the list empty.
			if (IRProducts.getDynamicFieldInfo().length() > 0) {
				dynamicFieldInfoValues = dh.getDynamicFieldForIRProduct(productID, remitType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}

		try {
			dh = new DataHelper(this);
			// Same rule for notification definitions: an empty info string means no query, and the
			// list stays empty.
			if (IRProducts.getDynamicNotificationInfo().length() > 0) {
				dynamicNotificationInfoValues = dh.getDynamicNotificationInfoForIRProduct(productID, remitType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}

		// The views are built only when at least one definition was loaded; otherwise the
		// containers stay empty.
		if (dynamicFieldInfoValues != null && dynamicFieldInfoValues.size() > 0) {
			addDynamicFieldInfoInView();
		}
		if (dynamicNotificationInfoValues != null && dynamicNotificationInfoValues.size() > 0) {
			addDynamicNotificationInfoInView();
		}
		ll_tranPin = (LinearLayout) findViewById(R.id.ll_tranPin);
		ll_ExchangeRate = (LinearLayout)findViewById(R.id.ll_ExchangeRate);
		ll_otp = (LinearLayout) findViewById(R.id.ll_otp);
		ll_Amount = (LinearLayout) findViewById(R.id.ll_Amount);
		ll_ConvenientFee = (LinearLayout) findViewById(R.id.ll_ConvenientFee);
		ll_Denomination = (LinearLayout) findViewById(R.id.ll_Denomination);
		tvConvenientFee = (TextView) findViewById(R.id.tvConvenientFee);
		txtExchangeRate = (TextView) findViewById(R.id.tvExchangeRate);
		edtOTP = (EditText) findViewById(R.id.edtOTP);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		etAmount = (EditText) findViewById(R.id.etAmount);
		// Shows the details' exchange rate followed by a fixed currency suffix.
		txtExchangeRate.setText(String.valueOf(mRemittanceOutDetails.getOutExchangeRate())+" "+"GHC");
		// The product flag is compared as the exact string "true". Then the amount field accepts
		// signed decimals and gets a DecimalDigitsInputFilter built with 2.0; any other value
		// gives whole numbers only.
		if (IRProducts.getAllowMinorCurrency().equals("true")) {
			etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			etAmount.setKeyListener(DigitsKeyListener.getInstance(true, true));
			etAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2.0) });
		} else {
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// The amount input and the amount, denomination and fee sections are hidden whatever the
		// product allows, so no amount is entered on this screen.
		etAmount.setVisibility(View.GONE);
		etSecurePin = (EditText) findViewById(R.id.etSecurePin);
		spAmount = (Spinner) findViewById(R.id.spAmount);
		spDenomination = (Spinner) findViewById(R.id.spDenomination);
		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
		tvOperatorname.setText(IRProducts.getProductName());
		ll_Amount.setVisibility(View.GONE);
		ll_Denomination.setVisibility(View.GONE);
		ll_ConvenientFee.setVisibility(View.GONE);

		// Both buttons go through this class's onClick, which tells them apart by reference.
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		dataHelper = new DataHelper(this);

		// Surcharge Processing
		proMaxValue = dataHelper.getMaxvalueofFixIRPro(IRProducts.getProductID(), IRProducts.getRemitType());
		dataHelper.close();

	}

	/**
	 * OK runs validateInput first and goes on only when it returns the exact string "success"; any
	 * other return is shown as a toast. Cancel hides the keyboard and finishes without setting a
	 * result, so the caller gets the platform's default cancelled result.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			// Only the PIN text is passed in; all other inputs are read from the views inside
			// validateInput.
			String msg = validateInput(etSecurePin.getText().toString());
			if (!"success".equals(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			} else {
				
				String confirmationMessage=null;
				VoucherProducts p = new VoucherProducts();
				p.getProductID();
				// Collects the entered values keyed by field name; it is sent as a string to both
				// output objects.
				JSONObject jObject = new JSONObject();
				try {
					// Walks the definitions in display order and finds each input by the tag set
					// when it was built. Text, date and date-time values are stored trimmed, and
					// empty inputs are left out.
					for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
						Object obj = dynamicFieldInfoValues.get(i);
						if (obj instanceof BillPayString) {
							BillPayString dynamicString = (BillPayString) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(dynamicString.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicString.getFieldName(), edtDynamic.getText().toString().trim());
							}
						} else if (obj instanceof BillPayNumber) {
							BillPayNumber dynamicNumber = (BillPayNumber) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(dynamicNumber.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								// Number and decimal text is parsed to double, so the JSON holds a
								// number; for example "12" is stored as 12.0.
								jObject.put(dynamicNumber.getFieldName(),
										Double.parseDouble(edtDynamic.getText().toString().trim()));
							}
						} else if (obj instanceof BillPayDecimal) {
							BillPayDecimal dynamicDecimal = (BillPayDecimal) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(dynamicDecimal.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicDecimal.getFieldName(),
										Double.parseDouble(edtDynamic.getText().toString().trim()));
							}
						} else if (obj instanceof BillPayDate) {
							BillPayDate dynamicDate = (BillPayDate) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(dynamicDate.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicDate.getFieldName(), edtDynamic.getText().toString().trim());
							}
						} else if (obj instanceof BillPayDate_and_Time) {
							BillPayDate_and_Time dynamicDateAndTime = (BillPayDate_and_Time) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicDateAndTime.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicDateAndTime.getFieldName(), edtDynamic.getText().toString().trim());
							}
						} else if (obj instanceof BillPay_DropDown) {
							BillPay_DropDown dynamicSelect = (BillPay_DropDown) obj;
							// The spinner shows display values, but the JSON needs the key. The
							// loop finds the first key whose value equals the selected text. With
							// values {"A":"Alpha","B":"Beta"} and "Beta" selected, "B" is stored.
							// If two keys share a display text, the one first in key order wins.
							spDynamic = (Spinner) ll_dynamicFieldInfo.findViewWithTag(dynamicSelect.getFieldName());
							SortedMap<String, String> tempValueMap = dynamicSelect.getValues();
							if (tempValueMap != null && tempValueMap.size() > 0 && tempValueMap
									.containsValue(spDynamic.getSelectedItem().toString())) {
								String tempArray[] = tempValueMap.keySet()
										.toArray(new String[tempValueMap.keySet().size()]);
								for (int index = 0; index < tempArray.length; index++) {
									if (tempValueMap.get(tempArray[index])
											.equals(spDynamic.getSelectedItem().toString())) {
										jObject.put(dynamicSelect.getFieldName(), tempArray[index]);
										break;
									}
								}
							}
						} else if (obj instanceof BillPay_MultiSelect) {
							BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
							JSONArray tempArray = new JSONArray();
							// Multi-select fields always get an array, holding the selected keys
							// or nothing; validateInput has already required at least one.
							if (multiSelect.getKeysOfSelectedValues().size() > 0) {
								ArrayList<String> tempArrayList = multiSelect.getKeysOfSelectedValues();
								for (int index = 0; index < tempArrayList.size(); index++) {
									tempArray.put(tempArrayList.get(index));
								}
								jObject.put(multiSelect.getFieldName(), tempArray);
							} else {
								jObject.put(multiSelect.getFieldName(), tempArray);
							}

						} else if (obj instanceof BillPay_Checkbox) {
							BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
							JSONArray tempArray = new JSONArray();
							// Checkbox fields are stored the same way, as an array of the selected
							// keys.
							if (checkBox.getKeysOfSelectedValues().size() > 0) {
								ArrayList<String> tempArrayList = checkBox.getKeysOfSelectedValues();
								for (int index = 0; index < tempArrayList.size(); index++) {
									tempArray.put(tempArrayList.get(index));
								}
								jObject.put(checkBox.getFieldName(), tempArray);
							} else {
								jObject.put(checkBox.getFieldName(), tempArray);
							}
						} else if (obj instanceof BillPay_Radio) {
							BillPay_Radio dynamicSelect = (BillPay_Radio) obj;
							// Radio fields are built as spinners, so their key is looked up
							// exactly as for drop-downs.
							spDynamic = (Spinner) ll_dynamicFieldInfo.findViewWithTag(dynamicSelect.getFieldName());
							SortedMap<String, String> tempValueMap = dynamicSelect.getValues();
							if (tempValueMap != null && tempValueMap.size() > 0 && tempValueMap
									.containsValue(spDynamic.getSelectedItem().toString())) {
								String tempArray[] = tempValueMap.keySet()
										.toArray(new String[tempValueMap.keySet().size()]);
								for (int index = 0; index < tempArray.length; index++) {
									if (tempValueMap.get(tempArray[index])
											.equals(spDynamic.getSelectedItem().toString())) {
										jObject.put(dynamicSelect.getFieldName(), tempArray[index]);
										break;
									}
								}

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				System.out.println("$$$$ Jobject RemittanceCashOut==>" + jObject.toString());
				System.out.println("%%%%% amt is ==>" + amount);
				// Result object for the caller, holding product identifiers, token, OTP, JSON
				// data, customer contact values and their labels.
				RemittanceCashOut remittanceCashOut=new RemittanceCashOut();
				remittanceCashOut.setProductCode(IRProducts.getProductCode());
				remittanceCashOut.setTokenNo(mTokenNo);
				remittanceCashOut.setOTPNo(edtOTP.getText().toString());
				remittanceCashOut.setSystemServiceID(IRProducts.getSystemServiceID());
				remittanceCashOut.setRemittanceData(jObject.toString());
				remittanceCashOut.setCustEmail(edtDynamicCustEmail.getText().toString());
				remittanceCashOut.setCustMobileNumber(edtDynamicCustMob.getText().toString());
				remittanceCashOut.setCustMobNoLabel(tvDynamicCustMob.getText().toString());
				remittanceCashOut.setBatchID(IRProducts.getBatchID());
				remittanceCashOut.setCustEmailLabel(tvDynamicCustEmail.getText().toString());
				remittanceCashOut.setCurrentIRProduct(IRProducts);
				// A new process object is built on each OK, so nothing from the one made in setup
				// carries over.
				mRemittanceCashoutProcess=new RemittanceCashoutProcess(this, mHandler);
				mRemittanceCashoutProcess.setFromMobileNumber(edtDynamicCustMob.getText().toString());
				batchId = IRProducts.getBatchID();
				productCode = IRProducts.getProductCode();
				mRemittanceCashoutProcess.setBatchID(batchId);
				mRemittanceCashoutProcess.setTokenNo(mTokenNo);
				mRemittanceCashoutProcess.setProductCode(productCode);
				mRemittanceCashoutProcess.setOTPNo(edtOTP.getText().toString());
				mRemittanceCashoutProcess.setCustEmail(edtDynamicCustEmail.getText().toString());
				mRemittanceCashoutProcess.setIRDynamicDataAsJSON(jObject.toString());
				MyApplication.hideSoftKeyboard(RemittanceOutActivity.this, edtOTP);
				// Result intent that carries both objects plus the individual values and labels as
				// separate extras; the confirmation message extra is null.
				Intent i = new Intent();
				i.putExtra("RemittanceCashOutObject", remittanceCashOut);
				i.putExtra("ConfirmationMessage", confirmationMessage);
				i.putExtra("RemittanceCashOutProcess", mRemittanceCashoutProcess);
				i.putExtra("FromNoTextViewLabel",tvDynamicCustMob.getText().toString());
				i.putExtra("OTPNo", edtOTP.getText().toString());
				i.putExtra("ProductID", IRProducts.getProductID());
				i.putExtra("RemitType", IRProducts.getRemitType());
				i.putExtra("SysServiceID", IRProducts.getSystemServiceID());
				i.putExtra("ProductCode", IRProducts.getProductCode());
				i.putExtra("CustEmailTextViewLabel", strCustEmail);
				i.putExtra("CustMob", strCustPhoneNo);
				i.putExtra("CustEmail", edtDynamicCustEmail.getText().toString());
				// The caller recognises this outcome by result code 55; finish then returns to it.
				setResult(55, i);
				finish();
			}
		} else if (v == btnCancel) {
			MyApplication.hideSoftKeyboard(RemittanceOutActivity.this, edtOTP);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the shared menu but hides its search item on this screen.
		getMenuInflater().inflate(R.menu.menu, menu);
		menu.findItem(R.id.menu_item_search).setVisible(false);
		return true;
	}

	protected boolean emailValidation(String emailstring) {
		String emailRegex = ".+@.+\\.[a-z]+";
		Pattern emailPattern = Pattern.compile(emailRegex);
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();

	}

	/*************************
	 * Add View Dynamically
	 *********************************/
	private void addDynamicFieldInfoInView() {
		// For each definition, adds a label tagged "Tv" plus the field name, marked with a red
		// asterisk, and an input tagged with the bare field name. Text, number and decimal fields
		// get an EditText, dates a picker-backed EditText, drop-down and radio fields a spinner,
		// and multi-select and checkbox fields a button that opens a dialog.
		TextView textView = null;
		EditText editText = null;
		Spinner spinner = null;
		Button button = null;
		// 5dp converted to pixels for this screen's density; used as the top and bottom margin of
		// every input.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		ll_dynamicFieldInfo = (LinearLayout) findViewById(R.id.dynamicFieldInfoLinear);
		String strMandatory = "<font color=#ff0000>*</font> ";

		for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
			Object obj = dynamicFieldInfoValues.get(i);
			if (obj instanceof BillPayString) {
				BillPayString BillPayString = (BillPayString) obj;

				textView = new TextView(this);
				textView.setTag("Tv" + BillPayString.getFieldName());
				textView.setText(Html.fromHtml(BillPayString.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				editText = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
				editText.setTag(BillPayString.getFieldName());
				editText.setSingleLine(true);

				// "Yes" in any letter case switches this text field to a numeric keyboard.
				if (BillPayString.getNumericKeyboard().equalsIgnoreCase("Yes")) {
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				}

				// The max length must be an integer string; it caps the number of characters
				// typed.
				if (BillPayString.getMax_Length().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(BillPayString.getMax_Length()));
					editText.setFilters(FilterArray);
				}

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);

				ll_dynamicFieldInfo.addView(editText, params);
			} else if (obj instanceof BillPayNumber) {
				BillPayNumber dynamicNumber = (BillPayNumber) obj;
				textView = new TextView(this);
				textView.setTag("Tv" + dynamicNumber.getFieldName());
				textView.setText(Html.fromHtml(dynamicNumber.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				editText = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
				editText.setTag(dynamicNumber.getFieldName());
				editText.setSingleLine(true);
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);

				// For numbers the cap is the character count of the max value, not the value
				// itself: a max of "5000" allows up to 4 digits, and the range check in
				// validateInput then enforces the value.
				if (dynamicNumber.getMax().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(dynamicNumber.getMax().length());
					editText.setFilters(FilterArray);
				}

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(editText, params);
			} else if (obj instanceof BillPayDecimal) {
				BillPayDecimal billPayDecimal = (BillPayDecimal) obj;

				textView = new TextView(this);
				textView.setTag("Tv" + billPayDecimal.getFieldName());
				textView.setText(Html.fromHtml(billPayDecimal.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				editText = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
				editText.setTag(billPayDecimal.getFieldName());
				editText.setSingleLine(true);
				editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

				// With a precision set, the field accepts signed decimal input and gets a
				// DecimalDigitsInputFilter built from that precision. Without one it falls back to
				// whole-number input.
				if (billPayDecimal.getNumberPrecision().length() > 0) {
					String digitAfterDecimal = billPayDecimal.getNumberPrecision();
					System.out.println(" ******  DigitAfter Decimal===>" + digitAfterDecimal);
					editText.setKeyListener(DigitsKeyListener.getInstance(true, true));
					if (digitAfterDecimal.length() > 0) {
						editText.setFilters(new InputFilter[] {
								new DecimalDigitsInputFilter(Double.parseDouble(digitAfterDecimal)) });
					}
				} else {
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				}

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(editText, params);
			} else if (obj instanceof BillPayDate) {
				BillPayDate billPayDate = (BillPayDate) obj;
				textView = new TextView(this);
				textView.setTag("Tv" + billPayDate.getFieldName());
				textView.setText(Html.fromHtml(billPayDate.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				editText = new EditText(this);
				editText = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
				editText.setTag(billPayDate.getFieldName());
				editText.setSingleLine(true);
				// No key listener and no focus, so the text can only be set through the date
				// picker.
				editText.setKeyListener(null);
				editText.setFocusable(false);
				editText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println(" ********* &&&&&&&&");
						// A new listener per tap resolves the tapped field by its tag, so the
						// picked date goes into that field.
						mDateSetListener = new mDatePickerDialog(v.getTag());
						DatePickerDialog dialog = new DatePickerDialog(RemittanceOutActivity.this, mDateSetListener,
								mYear, mMonth, mDay);
						dialog.show();
					}
				});
				editText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							System.out.println(" *******************");
							mDateSetListener = new mDatePickerDialog(v.getTag());
							DatePickerDialog dialog = new DatePickerDialog(RemittanceOutActivity.this, mDateSetListener,
									mYear, mMonth, mDay);
							dialog.show();
							bool = true;
						}
					}
				});

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(editText, params);
			} else if (obj instanceof BillPayDate_and_Time) {
				BillPayDate_and_Time BillPayDateAndTime = (BillPayDate_and_Time) obj;
				textView = new TextView(this);
				textView.setTag("Tv" + BillPayDateAndTime.getFieldName());
				textView.setText(Html.fromHtml(BillPayDateAndTime.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				editText = new EditText(this);
				editText = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
				editText.setTag(BillPayDateAndTime.getFieldName());
				editText.setSingleLine(true);
				editText.setKeyListener(null);
				editText.setFocusable(false);
				// Same read-only setup as date fields, but a tap opens the combined date-and-time
				// dialog for the field's tag.
				editText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println(" ******** &&&&&&&&");
						showDateTimeDialog(v.getTag());
					}
				});
				editText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							System.out.println(" *******************");
							boolDateAndTime = true;
							showDateTimeDialog(v.getTag());
						}
					}
				});

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(editText, params);
			} else if (obj instanceof BillPay_DropDown) {

				BillPay_DropDown dropDown = (BillPay_DropDown) obj;
				textView = new TextView(this);
				textView.setTag("Tv" + dropDown.getFieldName());
				textView.setText(Html.fromHtml(dropDown.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				// Builds the display array in the SortedMap's key order, so spinner position i
				// matches key[i]; onClick relies on this when mapping the selection back to a key.
				String[] value = new String[dropDown.getValues().size()];
				SortedMap<String, String> selectData = dropDown.getValues();
				Set<String> setData = selectData.keySet();
				String key[] = setData.toArray(new String[setData.size()]);
				for (int q = 0; q < key.length; q++) {
					value[q] = selectData.get(key[q]);
				}

				spinner = new Spinner(this);
				spinner = (Spinner) getLayoutInflater().inflate(R.layout.spinner_style, null);
				spinner.setTag(dropDown.getFieldName());
				ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, value);
				adp.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(adp);

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(spinner, params);

			} else if (obj instanceof BillPay_MultiSelect) {
				BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
				textView = new TextView(this);
				textView.setTag("Tv" + multiSelect.getFieldName());
				textView.setText(Html.fromHtml(multiSelect.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				button = new Button(this);
				button = (Button) getLayoutInflater().inflate(R.layout.button_style, null);
				// The button's tag is the field name; its click handler uses it to find the
				// matching model.
				button.setTag(multiSelect.getFieldName());

				float px_10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						getResources().getDisplayMetrics());
				button.setPadding((int) px_10, 0, (int) px_10, 0);
				button.setMaxLines(2);
				button.setEllipsize(TextUtils.TruncateAt.END);
				button.setText(getResources().getString(R.string.lbl_select) + " " + multiSelect.getFieldName());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finds the multi-select model whose name equals the button's tag and
						// copies its keys, values, current selection and selected keys into the
						// shared fields. The dialog opens only if the field has options.
						temp_Values = new ArrayList<String>();
						for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
							Object obj = dynamicFieldInfoValues.get(i);
							if (obj instanceof BillPay_MultiSelect) {
								tempMultiSelect = (BillPay_MultiSelect) obj;
								if (tempMultiSelect.getFieldName().equals(v.getTag().toString())) {
									values_multiselect = new String[tempMultiSelect.getValues().size()];
									keys_multiselect = new String[tempMultiSelect.getValues().size()];
									selection_mutiselect = tempMultiSelect.getValueSelected();
									temp_Values = tempMultiSelect.getKeysOfSelectedValues();
									SortedMap<String, String> selectData = tempMultiSelect.getValues();
									Set<String> setData = selectData.keySet();
									keys_multiselect = setData.toArray(new String[setData.size()]);
									values_multiselect = selectData.values()
											.toArray(new String[selectData.values().size()]);
									break;
								}
							}
						}
						if (values_multiselect.length > 0) {
							createMultiSelectDialog(dynamicFieldInfoValues, (Button) v);
						}
					}
				});

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				float px_35 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
						getResources().getDisplayMetrics());

				// Selection buttons get a fixed height of 35dp; the text is cut to two lines with
				// an ellipsis.
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) px_35);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(button, params);
			} else if (obj instanceof BillPay_Checkbox) {
				BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
				textView = new TextView(this);
				textView.setTag("Tv" + checkBox.getFieldName());
				textView.setText(Html.fromHtml(checkBox.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				button = new Button(this);
				button = (Button) getLayoutInflater().inflate(R.layout.button_style, null);
				button.setTag(checkBox.getFieldName());
				button.setSingleLine(true);
				button.setText(getResources().getString(R.string.lbl_select) + " " + checkBox.getFieldName());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Works like the multi-select handler, but for checkbox fields, and shows
						// a platform multi-choice AlertDialog instead of a custom list.
						temp_Values = new ArrayList<String>();
						for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
							Object obj = dynamicFieldInfoValues.get(i);
							if (obj instanceof BillPay_Checkbox) {
								tempCheck = (BillPay_Checkbox) obj;
								if (tempCheck.getFieldName().equals(v.getTag().toString())) {
									values_checkbox = new String[tempCheck.getValues().size()];
									keys_checkbox = new String[tempCheck.getValues().size()];
									selection_checkbox = tempCheck.getValueSelected();
									temp_Values = tempCheck.getKeysOfSelectedValues();
									SortedMap<String, String> selectData = tempCheck.getValues();
									Set<String> setData = selectData.keySet();
									keys_checkbox = setData.toArray(new String[setData.size()]);
									values_checkbox = selectData.values()
											.toArray(new String[selectData.values().size()]);
									break;
								}
							}
						}
						if (values_checkbox.length > 0) {
							AlertDialog alert = new AlertDialog.Builder(RemittanceOutActivity.this)
									.setTitle(
											getResources().getString(R.string.lbl_select) + " " + tempCheck.getFieldName())
									.setMultiChoiceItems(values_checkbox, selection_checkbox,
											new DialogInterface.OnMultiChoiceClickListener() {
												public void onClick(DialogInterface dialog, int which,
														boolean isChecked) {
													// Checking adds the option's key and marks it.
													// Unchecking removes the key only if it is in the
													// list, so no error occurs when the key is missing.
													if (isChecked) {
														temp_Values.add(keys_checkbox[which]);
														selection_checkbox[which] = true;
													} else if (temp_Values.contains(keys_checkbox[which])) {
														temp_Values.remove(temp_Values.indexOf(keys_checkbox[which]));
														selection_checkbox[which] = false;
													}
												}
											})
									.setPositiveButton(getResources().getString(R.string.btn_ok),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int clicked) {
													switch (clicked) {
													case DialogInterface.BUTTON_POSITIVE:
														// Stores the edited selection back on the model and
														// puts it into the list at the slot with the same
														// field name, so validateInput and onClick see the
														// change.
														tempCheck.setKeysOfSelectedValues(temp_Values);
														tempCheck.setValueSelected(selection_checkbox);
														for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
															Object obj = dynamicFieldInfoValues.get(i);
															if (obj instanceof BillPay_Checkbox) {
																BillPay_Checkbox BillPayCheck = (BillPay_Checkbox) obj;
																if (tempCheck.getFieldName()
																		.equals(BillPayCheck.getFieldName())) {
																	dynamicFieldInfoValues.set(i, tempCheck);
																	break;
																}
															}
														}
														// Button text becomes the selected display values,
														// each followed by a comma; "Red" and "Blue" give
														// "Red,Blue,". With nothing selected it falls back
														// to the select label plus the field name.
														StringBuffer sb = new StringBuffer();
														for (int i = 0; i < values_checkbox.length; i++) {
															if (selection_checkbox[i]) {
																sb.append(values_checkbox[i] + ",");
															}
															Log.i("M==>", values_checkbox[i] + "," + selection_checkbox[i]);
														}
														if (sb.toString().length() > 0) {
															((Button) v).setText(sb.toString());
														} else {
															sb.append(getResources().getString(R.string.lbl_select)
																	+ " " + tempCheck.getFieldName());
															((Button) v).setText(sb.toString());
														}
														break;
													}
												}
											})
									.setCancelable(false).create();
							alert.show();
						}
					}
				});

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				float px_35 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
						getResources().getDisplayMetrics());

				params = new LinearLayout.LayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) px_35));
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(button, params);
			} else if (obj instanceof BillPay_Radio) {
				// Radio definitions are shown as a spinner built exactly like a drop-down.
				BillPay_Radio radio = (BillPay_Radio) obj;
				textView = new TextView(this);
				textView.setTag("Tv" + radio.getFieldName());
				textView.setText(Html.fromHtml(radio.getFieldName() + strMandatory));
				textView.setTextColor(getResources().getColor(R.color.text_color));

				String[] value = new String[radio.getValues().size()];
				SortedMap<String, String> selectData = radio.getValues();
				Set<String> setData = selectData.keySet();
				String key[] = setData.toArray(new String[setData.size()]);
				for (int q = 0; q < key.length; q++) {
					value[q] = selectData.get(key[q]);
				}

				spinner = new Spinner(this);
				spinner = (Spinner) getLayoutInflater().inflate(R.layout.spinner_style, null);
				spinner.setTag(radio.getFieldName());
				ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, value);
				adp.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(adp);

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicFieldInfo.addView(textView, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicFieldInfo.addView(spinner, params);
			}
		}
	}

	/**
	 * Builds the customer mobile and email inputs. Each replaces the matching placeholder from
	 * setup and records its title as the label returned in the result. Labels are tagged "Tv "
	 * plus the title, with a space, and inputs are tagged with the bare title, which validateInput
	 * uses to find them.
	 */
	private void addDynamicNotificationInfoInView() {
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		String strMandatory = "<font color=#ff0000>*</font> ";
		ll_dynamicNotificationInfo = (LinearLayout) findViewById(R.id.dynamicNotificationInfoLinear);
		for (int i = 0; i < dynamicNotificationInfoValues.size(); i++) {
			Object obj = dynamicNotificationInfoValues.get(i);
			if (obj instanceof CustomerMobile) {
				CustomerMobile CustomerMobile = (CustomerMobile) obj;
				tvDynamicCustMob = new TextView(this);
				tvDynamicCustMob.setTag("Tv " + CustomerMobile.getTitle());
				strCustPhoneNo = CustomerMobile.getTitle();
				// The asterisk is added only when the definition's required value is exactly
				// "Required"; other values show the plain title.
				if (CustomerMobile.getRequired().equals("Required")) {
					tvDynamicCustMob.setText(Html.fromHtml(CustomerMobile.getTitle() + strMandatory));
				} else {
					tvDynamicCustMob.setText(CustomerMobile.getTitle());
				}
				tvDynamicCustMob.setTextColor(getResources().getColor(R.color.text_color));

				edtDynamicCustMob = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamicCustMob.setTag(CustomerMobile.getTitle());
				edtDynamicCustMob.setSingleLine(true);
				// Phone keyboard; an optional integer max length caps how many characters can be
				// entered.
				edtDynamicCustMob.setInputType(InputType.TYPE_CLASS_PHONE);

				if (CustomerMobile.getMaxLength().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(CustomerMobile.getMaxLength()));
					edtDynamicCustMob.setFilters(FilterArray);
				}

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicNotificationInfo.addView(tvDynamicCustMob, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicNotificationInfo.addView(edtDynamicCustMob, params);
			}
			if (obj instanceof CustomerEmail) {
				CustomerEmail CustomerEmail = (CustomerEmail) obj;
				tvDynamicCustEmail = new TextView(this);
				tvDynamicCustEmail.setTag("Tv " + CustomerEmail.getTitle());
				// The email input has no length filter; its format is checked with emailValidation
				// in validateInput.
				strCustEmail = CustomerEmail.getTitle();
				if (CustomerEmail.getRequired().equals("Required")) {
					tvDynamicCustEmail.setText(Html.fromHtml(CustomerEmail.getTitle() + strMandatory));
				} else {
					tvDynamicCustEmail.setText(CustomerEmail.getTitle());
				}
				tvDynamicCustEmail.setTextColor(getResources().getColor(R.color.text_color));

				edtDynamicCustEmail = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
				edtDynamicCustEmail.setTag(CustomerEmail.getTitle());
				edtDynamicCustEmail.setSingleLine(true);

				LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				ll_dynamicNotificationInfo.addView(tvDynamicCustEmail, params);

				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) padding, 0, (int) padding);
				ll_dynamicNotificationInfo.addView(edtDynamicCustEmail, params);
			}
		}
	}

	/**
	 * Opens a custom dialog with a DateTimePicker for the field carrying the given tag. The 12- or
	 * 24-hour view follows the system setting: a missing value or "12" means 12-hour, anything
	 * else 24-hour. Set writes the formatted value into the field and closes the dialog; Cancel
	 * closes it and leaves the field unchanged.
	 */
	private void showDateTimeDialog(final Object tag) {

		final Dialog mDateTimeDialog = new Dialog(this);
		final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
		boolean is24h = false;
		String timeS = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
		is24h = !(timeS == null || timeS.equals("12"));
		final EditText edit = (EditText) ll_dynamicFieldInfo.findViewWithTag(tag);
		Button SetDateTime = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
		SetDateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				// Starts from the current time and overwrites each part with the picker's value.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, mDateTimePicker.get(Calendar.YEAR));
				cal.set(Calendar.MONTH, mDateTimePicker.get(Calendar.MONTH));
				cal.set(Calendar.DAY_OF_MONTH, mDateTimePicker.get(Calendar.DAY_OF_MONTH));
				// Hour is set in 12-hour form together with AM_PM, and the output uses HH, so a
				// picked 3 PM becomes "15".
				cal.set(Calendar.HOUR, mDateTimePicker.get(Calendar.HOUR));
				cal.set(Calendar.MINUTE, mDateTimePicker.get(Calendar.MINUTE));
				cal.set(Calendar.SECOND, mDateTimePicker.get(Calendar.SECOND));
				cal.set(Calendar.AM_PM, mDateTimePicker.get(Calendar.AM_PM));
				edit.setText(sdfForVoucherSellDate_Time.format(cal.getTime()));
				mDateTimeDialog.dismiss();
			}
		});
		Button CancelDialog = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
		CancelDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});
		mDateTimePicker.setIs24HourView(is24h);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * Date listener bound to one dynamic date field. It writes the chosen date, formatted as
	 * yyyy-MM-dd, into that field.
	 */
	class mDatePickerDialog implements DatePickerDialog.OnDateSetListener {

		private EditText edit;
		private Object tag;
		private int mYear;
		private int mMonth;
		private int mDay;

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker's month is zero-based, as Calendar.MONTH expects, so it can be set
			// directly.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, mYear);
			cal.set(Calendar.MONTH, mMonth);
			cal.set(Calendar.DAY_OF_MONTH, mDay);
			edit.setText(sdfForVoucherSellDate.format(cal.getTime()));
		}

		/**
		 * Finds the target field by tag when the listener is created, before the dialog is shown.
		 */
		public mDatePickerDialog(final Object tag) {
			edit = (EditText) ll_dynamicFieldInfo.findViewWithTag(tag);
		}

	}

	/**
	 * Returns "success" or the first error message found. Checks run in this order: dynamic fields
	 * in display order, then the OTP, then customer email and mobile, then the transaction PIN if
	 * enabled. Drop-down and radio fields are not checked. Any exception, such as non-numeric text
	 * reaching parseDouble, is caught, and a generic invalid-input message is returned instead.
	 */
	private String validateInput(String pin) {
		String msg = null;
		try {
			if (dynamicFieldInfoValues != null && dynamicFieldInfoValues.size() > 0) {
				for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
					Object obj = dynamicFieldInfoValues.get(i);
					if (obj instanceof BillPayString) {
						BillPayString BillPayString = (BillPayString) obj;
						edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(BillPayString.getFieldName());
						// Text fields must be non-empty. They are then checked against an optional
						// minimum length and an optional regular expression through
						// MyApplication.isInputValid.
						if (edtDynamic.getText().toString().trim().length() == 0) {
							return getResources().getString(R.string.lbl_please_enter_part1) + " "
									+ BillPayString.getFieldName();
						} else if (BillPayString.getMin_Length().length() > 0
								&& edtDynamic.getText().toString().trim().length() < Integer
										.parseInt(BillPayString.getMin_Length())) {
							return getResources().getString(R.string.lbl_minimum) + " "
									+ Integer.parseInt(BillPayString.getMin_Length()) + " "
									+ getResources().getString(R.string.lbl_chars_in) + " "
									+ BillPayString.getFieldName();
						} else if (BillPayString.getRegularExpression().length() > 0
								&& (!MyApplication.isInputValid(edtDynamic.getText().toString().trim(),
										BillPayString.getRegularExpression()))) {
							return getResources().getString(R.string.lbl_invalid_input_in) + " "
									+ BillPayString.getFieldName();
						}
					} else if (obj instanceof BillPayNumber) {
						BillPayNumber dynamicNumber = (BillPayNumber) obj;
						edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(dynamicNumber.getFieldName());
						if (edtDynamic.getText().toString().trim().length() == 0) {
							return getResources().getString(R.string.lbl_please_enter_part1) + " "
									+ dynamicNumber.getFieldName();
						} else if (!dynamicNumber.getMin().equals("") && !dynamicNumber.getMax().equals("")) {
							double min = Double.parseDouble(dynamicNumber.getMin());
							double max = Double.parseDouble(dynamicNumber.getMax());
							if (Double.parseDouble(edtDynamic.getText().toString()) < min
									|| Double.parseDouble(edtDynamic.getText().toString()) > max) {
								return getResources().getString(R.string.lbl_please_enter_part2) + " "
										+ dynamicNumber.getFieldName() + " "
										+ getResources().getString(R.string.lbl_btwn) + " "
										+ AppData.roundTwoDecimals(min) + " - " + AppData.roundTwoDecimals(max);
							}
						} else if (dynamicNumber.getMin().length() > 0 && dynamicNumber.getMax().length() == 0) {
							double min = Double.parseDouble(dynamicNumber.getMin());
							if (Double.parseDouble(edtDynamic.getText().toString()) < min) {
								return getResources().getString(R.string.lbl_please_enter_part2) + " "
										+ dynamicNumber.getFieldName() + " "
										+ getResources().getString(R.string.lbl_higher_than) + " "
										+ AppData.roundTwoDecimals(min);
							}
						} else if (dynamicNumber.getMin().length() == 0 && dynamicNumber.getMax().length() > 0) {
							double max = Double.parseDouble(dynamicNumber.getMax());
							if (Double.parseDouble(edtDynamic.getText().toString()) > max) {
								return getResources().getString(R.string.lbl_please_enter_part2) + " "
										+ dynamicNumber.getFieldName() + " "
										+ getResources().getString(R.string.lbl_smaller_than) + " "
										+ AppData.roundTwoDecimals(max);
							}
						}
					} else if (obj instanceof BillPayDecimal) {
						BillPayDecimal dynamicDecimal = (BillPayDecimal) obj;
						edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(dynamicDecimal.getFieldName());
						if (edtDynamic.getText().toString().trim().length() == 0) {
							return getResources().getString(R.string.lbl_please_enter_part1) + " "
									+ dynamicDecimal.getFieldName();
						} else if (dynamicDecimal.getMin().length() > 0 && dynamicDecimal.getMax().length() > 0) {
							double min = Double.parseDouble(dynamicDecimal.getMin());
							double max = Double.parseDouble(dynamicDecimal.getMax());
							if (Double.parseDouble(edtDynamic.getText().toString()) < min
									|| Double.parseDouble(edtDynamic.getText().toString()) > max) {
								return getResources().getString(R.string.lbl_please_enter_part2) + " "
										+ dynamicDecimal.getFieldName() + " "
										+ getResources().getString(R.string.lbl_btwn) + " "
										+ AppData.roundTwoDecimals(min) + " - " + AppData.roundTwoDecimals(max);
							}
						} else if (dynamicDecimal.getMin().length() > 0 && dynamicDecimal.getMax().length() == 0) {
							double min = Double.parseDouble(dynamicDecimal.getMin());
							if (Double.parseDouble(edtDynamic.getText().toString()) < min) {
								return getResources().getString(R.string.lbl_please_enter_part2) + " "
										+ dynamicDecimal.getFieldName() + " "
										+ getResources().getString(R.string.lbl_higher_than) + " "
										+ AppData.roundTwoDecimals(min);
							}
						} else if (dynamicDecimal.getMin().length() == 0 && dynamicDecimal.getMax().length() > 0) {
							double max = Double.parseDouble(dynamicDecimal.getMax());
							if (Double.parseDouble(edtDynamic.getText().toString()) > max) {
								return getResources().getString(R.string.lbl_please_enter_part2) + " "
										+ dynamicDecimal.getFieldName() + " "
										+ getResources().getString(R.string.lbl_smaller_than) + " "
										+ AppData.roundTwoDecimals(max);
							}
						}
					} else if (obj instanceof BillPayDate) {
						// Date and date-time fields only need some text, which the pickers always
						// write in their fixed formats.
						BillPayDate dynamicDate = (BillPayDate) obj;
						edtDynamic = (EditText) ll_dynamicFieldInfo.findViewWithTag(dynamicDate.getFieldName());
						if (edtDynamic.getText().toString().trim().length() == 0) {
							return getResources().getString(R.string.lbl_please_enter_part1) + " "
									+ dynamicDate.getFieldName();
						}
					} else if (obj instanceof BillPayDate_and_Time) {
						BillPayDate_and_Time dynamicDateAndTime = (BillPayDate_and_Time) obj;
						edtDynamic = (EditText) ll_dynamicFieldInfo
								.findViewWithTag(dynamicDateAndTime.getFieldName());
						if (edtDynamic.getText().toString().trim().length() == 0) {
							return getResources().getString(R.string.lbl_please_enter_part1) + " "
									+ dynamicDateAndTime.getFieldName();
						}
					} else if (obj instanceof BillPay_MultiSelect) {
						BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
						// Multi-select and checkbox fields need at least one selected key in their
						// model.
						if (multiSelect.getKeysOfSelectedValues().size() == 0) {
							return getResources().getString(R.string.lbl_please_select_atleast_one) + " "
									+ multiSelect.getFieldName();
						}
					} else if (obj instanceof BillPay_Checkbox) {
						BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
						if (checkBox.getKeysOfSelectedValues().size() == 0) {
							return getResources().getString(R.string.lbl_please_select_atleast_one) + " "
									+ checkBox.getFieldName();
						}
					}
				}
			}

			// The OTP is required and only checked for being non-empty after trimming.
			if (edtOTP.getText().toString().trim().length() == 0) {
				
				return getResources().getString(R.string.msg_enter_otp);
			} else {
				if (dynamicNotificationInfoValues != null && dynamicNotificationInfoValues.size() > 0) {
					for (int i = 0; i < dynamicNotificationInfoValues.size(); i++) {
						Object obj = dynamicNotificationInfoValues.get(i);
						if (obj instanceof CustomerEmail) {
							CustomerEmail CustomerEmail = (CustomerEmail) obj;
							edtDynamicCustEmail = (EditText) ll_dynamicNotificationInfo
									.findViewWithTag(CustomerEmail.getTitle());
							// An email that is required must be non-empty. Any non-empty email
							// must also pass emailValidation, so an optional empty one passes.
							if (CustomerEmail.getRequired().equals("Required")
									&& edtDynamicCustEmail.getText().toString().trim().length() == 0) {
								return getResources().getString(R.string.lbl_please_enter_part1) + " "
										+ CustomerEmail.getTitle();
							} else if (edtDynamicCustEmail.getText().toString().trim().length() > 0
									&& !emailValidation(edtDynamicCustEmail.getText().toString().trim())) {
								return getResources().getString(R.string.lbl_invalid_input_in) + " "
										+ CustomerEmail.getTitle();
							}
						} else if (obj instanceof CustomerMobile) {
							CustomerMobile custMob = (CustomerMobile) obj;
							edtDynamicCustMob = (EditText) ll_dynamicNotificationInfo
									.findViewWithTag(custMob.getTitle());
							// A required mobile must be non-empty. It is then checked against an
							// optional minimum length and an optional pattern. An optional mobile
							// gets the same two checks only when something was entered.
							if (custMob.getRequired().equals("Required")) {
								if (edtDynamicCustMob.getText().toString().trim().length() == 0) {
									return getResources().getString(R.string.lbl_please_enter_part1) + " "
											+ custMob.getTitle();
								} else if (edtDynamicCustMob.getText().toString().trim().length() > 0
										&& custMob.getMinLength().length() > 0 && edtDynamicCustMob.getText().toString()
												.trim().length() < Integer.parseInt(custMob.getMinLength())) {
									return getResources().getString(R.string.lbl_minimum) + " "
											+ Integer.parseInt(custMob.getMinLength()) + " "
											+ getResources().getString(R.string.lbl_chars_in) + " "
											+ custMob.getTitle();
								} else if (edtDynamicCustMob.getText().toString().trim().length() > 0
										&& custMob.getPattern().length() > 0
										&& (!MyApplication.isInputValid(edtDynamicCustMob.getText().toString().trim(),
												custMob.getPattern()))) {
									return getResources().getString(R.string.lbl_invalid_input_in) + " "
											+ custMob.getTitle();
								}
							} else {
								if (edtDynamicCustMob.getText().toString().trim().length() > 0
										&& custMob.getMinLength().length() > 0 && edtDynamicCustMob.getText().toString()
												.trim().length() < Integer.parseInt(custMob.getMinLength())) {
									return getResources().getString(R.string.lbl_minimum) + " "
											+ Integer.parseInt(custMob.getMinLength()) + " "
											+ getResources().getString(R.string.lbl_chars_in) + " "
											+ custMob.getTitle();
								} else if (edtDynamicCustMob.getText().toString().trim().length() > 0
										&& custMob.getPattern().length() > 0
										&& (!MyApplication.isInputValid(edtDynamicCustMob.getText().toString().trim(),
												custMob.getPattern()))) {
									return getResources().getString(R.string.lbl_invalid_input_in) + " "
											+ custMob.getTitle();
								}
							}

						}
					}
				}

				// When the PIN setting is on, the MD5 of the entered PIN is compared with the
				// stored value, ignoring case. On a mismatch the PIN field is cleared. When the
				// setting is off, the PIN is not looked at.
				if (preference.getTransactionPINStatus()) {
					String TranactionPin = userinfo.getTransactionPassword();
					if (!TranactionPin.equalsIgnoreCase(md5Generator.MD5(pin))) {
						System.out.println("pin is not same");
						etSecurePin.setText("");
						return getResources().getString(R.string.msg_enter_valid_pin);
					} else {
						System.out.println("key is same");
						return "success";
					}
				} else {
					System.out.println("key is same");
					return "success";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			msg = getResources().getString(R.string.lbl_invalid_input_in);
		}
		return msg;
	}

	/**
	 * Shows a list dialog for the multi-select field prepared by the button's click handler, using
	 * the shared keys, values, selection array and temp_Values. The adapter updates those as boxes
	 * are ticked. OK writes them back to the model and updates the button text.
	 */
	private void createMultiSelectDialog(ArrayList<Object> dynamicValues, final Button button) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.dynamic_multiselect_dialog, null);
		TextView header = (TextView) view.findViewById(R.id.dialog_header);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		ListView lv_services = (ListView) view.findViewById(R.id.lv_services);
		// The header uses tempMultiSelect, so the click handler must set it before this dialog is
		// built.
		header.setText(getResources().getString(R.string.msg_sel) + tempMultiSelect.getFieldName());
		// The adapter gets the same selection array that OK reads, so ticks made in the list are
		// seen when OK is pressed.
		SelectedMultiSelect selected = new SelectedMultiSelect(values_multiselect, selection_mutiselect);

		lv_services.setAdapter(selected);

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the edited keys and flags on the model and replaces the list entry with
				// the same field name, as the checkbox dialog does.
				tempMultiSelect.setKeysOfSelectedValues(temp_Values);
				tempMultiSelect.setValueSelected(selection_mutiselect);
				for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
					Object obj = dynamicFieldInfoValues.get(i);
					if (obj instanceof BillPay_MultiSelect) {
						BillPay_MultiSelect savedMultiSelect = (BillPay_MultiSelect) obj;
						if (tempMultiSelect.getFieldName().equals(savedMultiSelect.getFieldName())) {
							dynamicFieldInfoValues.set(i, tempMultiSelect);
							break;
						}
					}
				}
				// Button text is the selected values, each followed by a comma. With nothing
				// selected it is the fixed word "Select" plus the field name, not the resource
				// label the checkbox button uses.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < selection_mutiselect.length; i++) {
					if (selection_mutiselect[i]) {
						sb.append(values_multiselect[i] + ",");
					}
					Log.i("M==>", values_multiselect[i] + "," + selection_mutiselect[i]);
				}
				if (sb.toString().length() > 0) {
					button.setText(sb.toString());
				} else {
					sb.append("Select " + tempMultiSelect.getFieldName());
					button.setText(sb.toString());
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);

		// Not cancelable, so the dialog closes only through OK.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * List adapter with one row per option, each showing the option's text and a checkbox. A tick
	 * updates the shared selection array and the shared key list temp_Values by row position.
	 */
	private class SelectedMultiSelect extends BaseAdapter {
		protected String[] _options;
		protected boolean[] _selections;
		private LayoutInflater inflater;

		public SelectedMultiSelect(String[] options, boolean[] selection) {
			this._options = options;
			this._selections = selection;
			inflater = LayoutInflater.from(RemittanceOutActivity.this);
		}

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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Reuses recycled rows through the holder stored in the row's tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.access_alert_view, null);
				holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.cb_Select = (CheckBox) convertView.findViewById(R.id.cb_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row's old listener is removed before setChecked, otherwise restoring
				// the state would fire it and add or remove a key for the wrong position.
				holder.cb_Select.setOnCheckedChangeListener(null);
			}
			holder.tv_Name.setText(_options[position]);
			// The checkbox id is set to the row position so the listener can map a tick back to
			// the index in keys_multiselect and in the selections array.
			holder.cb_Select.setId(position);
			if (_selections[position]) {
				holder.cb_Select.setChecked(_selections[position]);
			} else {
				holder.cb_Select.setChecked(_selections[position]);
			}
			holder.cb_Select.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// A tick adds the option's key to temp_Values and marks the flag; an
						// untick removes the key only when it is present.
						temp_Values.add(keys_multiselect[buttonView.getId()]);
						_selections[buttonView.getId()] = true;
						Log.i("Select", _options[buttonView.getId()] + "");
					} else {
						if (temp_Values.contains(keys_multiselect[buttonView.getId()])) {
							temp_Values.remove(temp_Values.indexOf(keys_multiselect[buttonView.getId()]));
							_selections[buttonView.getId()] = false;
						}
						Log.i("Unselect", _options[buttonView.getId()] + "");
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds the row's two views so they are looked up once per inflated row.
		 */
		class ViewHolder {
			TextView tv_Name;
			CheckBox cb_Select;
		}
	}

}
