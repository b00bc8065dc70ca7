/*
 * Shows a bill-payment form for one product, builds its input widgets at runtime from field
 * descriptions loaded through DataHelper, checks the entries, and hands a prepared payment back to
 * the calling activity. setUpViewsAndFindExtra reads the product and its denomination list from
 * the launching intent, renders the bill fields into the dynamicLinear container and the customer
 * mobile and email fields into the notification section, then wires the denomination spinner.
 * Widgets are found again later by their tag, which is the field name, so validateInput and
 * onClick depend on the tags set while building. On OK, validateInput must return the literal
 * success before the bill values are packed into JSON, a BillPayProcess is filled, and the
 * confirmation text, amount, contact details and surcharge go back through result code 33. The
 * multi-select and checkbox dialogs write their picks into the model objects in
 * dynamicValuesForBillPayData, which is where validation and packing read them.
 */
package com.solsanor.gh.subscriber.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_Checkbox;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.BillPay_Radio;
import com.solsanor.gh.subscriber.modal.CustomerEmail;
import com.solsanor.gh.subscriber.modal.CustomerMobile;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.UserInfo;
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
 * Extends MainActivity and serves as the click listener for its own OK and Cancel buttons, which
 * onClick tells apart by comparing view references.
 */
public class BillPayDialogActivity extends MainActivity implements
		OnClickListener {

	private ActionBar actionBar;
	/**
	 * Sections of billpay_dialog that are shown or hidden by product settings: the PIN row follows
	 * the transaction-PIN preference, the fee row follows the chosen denomination's surcharge, and
	 * the denomination row is hidden when only one denomination exists.
	 */
	private LinearLayout ll_tranPin, ll_ConvenientFee, ll_Amount,
			ll_Denomination, ll_custEmail, ll_custMob;
	/**
	 * linear holds the bill fields built by addFieldDynamicInView and is the only container
	 * searched by tag when those fields are read back; ll_NotificationInfo holds the customer
	 * mobile and email inputs.
	 */
	private LinearLayout linear, ll_NotificationInfo;
	/**
	 * Scratch references reused while building and reading widgets; each points at whichever
	 * widget was handled last, so code that needs a particular field looks it up by tag rather
	 * than trusting these.
	 */
	private Button btnDynamic;
	private Spinner spDynamic, spDenomiantion;
	private EditText edtDecimal;
	private TextView tvDynamic, txtPIN, tvConvenientFee, tvOperatorname,
			tvDialogHeader;
	private Button btnCancel, btnOk;
	private EditText edtNumber, edtString, edtDynamic;
	private EditText etFromNo, etCustEmail, etAmount, etSecurePin;
	private AppPreferences appPreferences;
	private RadioButton[] rbDynamic;
	private RadioGroup rGroupDynamic;

	/**
	 * Product passed in the launching intent under BillPayProduct; its min and max values,
	 * minor-currency flag, name and ID drive the form, and onClick writes the chosen product code
	 * into it before it goes to BillPayProcess.
	 */
	private BillPayProSectionName.BillPayProduct currentProdut;
	/**
	 * Amount bounds used by validateInput. A blank bound becomes an infinity, so the comparison
	 * can never fail on that side; setUpViewsAndFindExtra fills them from the product, and onClick
	 * overwrites them from the selected denomination before each validation.
	 */
	private Double minAmtForProduct, maxAmtForProdcut;
	/**
	 * Field descriptions loaded from DataHelper for this product ID; the bill list is dispatched
	 * on with instanceof for text, number, decimal, date, date-and-time, drop-down, multi-select,
	 * checkbox and radio entries, and the notification list for CustomerMobile and CustomerEmail
	 * entries. List order sets on-screen order.
	 */
	private ArrayList<Object> dynamicValuesForBillPayData,
			dynamicValuesForNotificationData;

	/**
	 * Formats for the text written into date-and-time and date fields; that text is what ends up
	 * in the JSON sent with the payment.
	 */
	private SimpleDateFormat sdfForBillPayDate_Time = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdfForBillPayDate = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Handler created on the activity's thread and passed to BillPayProcess.
	 */
	private Handler handler = new Handler();
	private TopUpStatus topUpStatus;
	private MD5Generator md5Generator = new MD5Generator();

	/**
	 * Parallel arrays indexed by denomination position, one slot per MaxValue entry; the spinner
	 * position read in onClick selects product code, bounds and surcharge from the same index.
	 * minvalue and maxvalue hold amounts already divided by 100, or an empty string when no bound
	 * is given.
	 */
	private String[] productCodeValue, batchValue, min_max, minvalue,
			maxvalue, surchargeValue_arr, surchargeType_arr;

	/**
	 * Values of the denomination chosen at the OK press; rechargeAmount is the entered amount
	 * after AppData.roundTwoDecimals, kept as text.
	 */
	private String productCode, rechargeAmount = "", surchargeValue,
			surchargeType;

	/**
	 * Rebuilt each time a date field is tapped, so the listener always writes into the field that
	 * opened the picker.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = null;
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = null;
	/**
	 * Current date and time captured once in setUpViewsAndFindExtra; the date picker opens on
	 * mYear, mMonth and mDay.
	 */
	private int mYear, mMonth, mDay, mHour, mMinute, mSeconds;
	private boolean bool = false;
	private boolean boolDateAndTime = false;
	private Calendar cal = Calendar.getInstance();

	/**
	 * Labels and keys of the multi-select or checkbox field whose dialog is open; both are copied
	 * from the same SortedMap, so index i of one matches index i of the other, and the dialog's
	 * which argument indexes into them.
	 */
	private String keys_multiselect[] = null, values_multiselect[] = null,
			keys_checkbox[] = null, values_checkbox[] = null;

	private DataHelper dh;
	private UserInfo userinfo;
	/**
	 * Model object of the multi-select or checkbox field whose dialog is open; the dialog's OK
	 * handler stores the edited selection on it and puts it back into dynamicValuesForBillPayData.
	 */
	private BillPay_Checkbox tempCheck = null;
	private BillPay_MultiSelect tempMultiSelect = null;
	/**
	 * Denomination list from the intent extra ProMaxValue; each entry supplies one spinner row
	 * with its own bounds, batch, product code and surcharge.
	 */
	private ArrayList<BillPayProSectionName.BillPayProduct> MaxValue = null;
	/**
	 * Selected keys for the open dialog, started from the model's current keys and edited as boxes
	 * are ticked and unticked.
	 */
	private ArrayList<String> temp_Values = null;
	/**
	 * Tick state per option for the open dialog, taken from the model's getValueSelected and
	 * handed to setMultiChoiceItems, so its length has to match the option count.
	 */
	private boolean selection_mutiselect[] = null;
	private boolean selection_checkbox[] = null;
	/**
	 * Buffer for the confirmation message, filled on the successful path of onClick just before
	 * the activity finishes.
	 */
	StringBuffer sb = new StringBuffer();

	/**
	 * Inflates billpay_dialog before setUpViewsAndFindExtra, because that method looks up views by
	 * ID and adds widgets into the inflated containers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billpay_dialog);
		setUpViewsAndFindExtra();
		ActivityStack.setContext(BillPayDialogActivity.this);
	}

	/**
	 * Reads the intent extras, loads field descriptions, builds the dynamic widgets and configures
	 * the amount, PIN, fee and denomination sections. The intent must carry BillPayProduct and
	 * ProMaxValue; the denomination arrays and the single-denomination branch read MaxValue
	 * directly.
	 */
	private void setUpViewsAndFindExtra() {

		currentProdut = getIntent().getParcelableExtra("BillPayProduct");
		MaxValue = getIntent().getParcelableArrayListExtra("ProMaxValue");
		dynamicValuesForNotificationData = new ArrayList<Object>();

		// A separate DataHelper is opened for the bill fields and closed in finally; if
		// getDynamicFieldForBillPay throws JSONException the list stays null and no bill fields
		// are built.
		DataHelper datahelper = new DataHelper(this);
		try {
			dynamicValuesForBillPayData = datahelper
					.getDynamicFieldForBillPay(currentProdut.getProductID());
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			datahelper.close();
		}
		appPreferences = new AppPreferences(this);
		// Captures the present moment so the date pickers open on today.
		cal.setTime(new Date());
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);
		mSeconds = cal.get(Calendar.SECOND);

		// Product bounds are divided by 100, so a stored min of 500 becomes 5.0. A blank string
		// maps to negative or positive infinity, letting an open-ended side accept any amount.
		minAmtForProduct = currentProdut.getminValue().length() > 0 ? Double
				.parseDouble(currentProdut.getminValue()) / 100 : Double.NEGATIVE_INFINITY;
		maxAmtForProdcut = currentProdut.getMaxValue().length() > 0 ? Double
				.parseDouble(currentProdut.getMaxValue()) / 100 : Double.POSITIVE_INFINITY;

		// linear is assigned inside addFieldDynamicInView, so with no bill fields it stays unset;
		// the later loops that search it run over the same list and therefore run zero times in
		// that case.
		if (dynamicValuesForBillPayData != null
				&& dynamicValuesForBillPayData.size() > 0) {
			addFieldDynamicInView();
		}

		ll_tranPin = (LinearLayout) findViewById(R.id.ll_tranPin);
		ll_NotificationInfo = (LinearLayout) findViewById(R.id.ll_NotificationInfo);
		ll_ConvenientFee = (LinearLayout) findViewById(R.id.ll_ConvenientFee);
		ll_Amount = (LinearLayout) findViewById(R.id.ll_Amount);
		ll_Denomination = (LinearLayout) findViewById(R.id.ll_Denomination);
		btnOk = (Button) findViewById(R.id.btn_ok);
		spDenomiantion = (Spinner) findViewById(R.id.spDenomination);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		txtPIN = (TextView) findViewById(R.id.txtPIN);
		etAmount = (EditText) findViewById(R.id.etAmount);
		tvConvenientFee = (TextView) findViewById(R.id.tvConvenientFee);

		// With minor currency allowed, the amount field takes decimal input through a
		// DigitsKeyListener that accepts a sign and a decimal point, plus a
		// DecimalDigitsInputFilter; otherwise only whole numbers can be typed.
		if (currentProdut.getAllowMinorCurrency().equals("true")) {
			etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			etAmount.setKeyListener(DigitsKeyListener.getInstance(true, true));
			etAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
					2.0) });
		} else {
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// The range hint is set only when both bounds exist, e.g. 5.0 - 100.0 for stored values
		// 500 and 10000; the denomination code below may replace it.
		if ((currentProdut.getMaxValue().length() > 0)
				&& (currentProdut.getminValue().length() > 0))
			etAmount.setHint(minAmtForProduct + " - " + maxAmtForProdcut);

		// Placeholder inputs and labels so onClick and validateInput can always read their text;
		// addNotificationInfoDynamicInView replaces them when the product defines a customer
		// mobile or email entry, and otherwise they stay detached and empty.
		etFromNo = (EditText) getLayoutInflater().inflate(
				R.layout.edittext_style, null);
		etCustEmail = (EditText) getLayoutInflater().inflate(
				R.layout.edittext_style, null);

		tvDynamicFromNo = new TextView(this);
		tvDynamicCustEmail = new TextView(this);

		etSecurePin = (EditText) findViewById(R.id.etSecurePin);

		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
		tvOperatorname.setText(currentProdut.getProductName());

		// A second DataHelper supplies the stored user info, whose transaction password
		// validateInput compares against, and the notification field list; it is closed in
		// finally.
		dh = new DataHelper(this);

		userinfo = dh.getUserInfo();

		try {
			dynamicValuesForNotificationData = dh
					.getDynamicNotificationInfoForBillPay(currentProdut
							.getProductID());
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}

		// The notification section becomes visible only when at least one notification entry
		// loaded.
		if (dynamicValuesForNotificationData != null
				&& dynamicValuesForNotificationData.size() > 0) {
			ll_NotificationInfo.setVisibility(View.VISIBLE);
			addNotificationInfoDynamicInView();
		}

		// The PIN row is shown only when this preference is on, and validateInput checks the PIN
		// under the same preference, so the two stay in step.
		if (appPreferences.getTransactionPINStatus())
			ll_tranPin.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.tvCurrency_TopUp)).append(" (GHC)");

		btnOk.setOnClickListener(BillPayDialogActivity.this);
		btnCancel.setOnClickListener(BillPayDialogActivity.this);

		// Turns each denomination into display strings: a min of 500 and a max of 10000 give
		// bounds 5 and 100 after dividing by 100 and rounding, joined as min - max for the spinner
		// row. A blank bound stays an empty string, which onClick reads back as an infinity.
		if (MaxValue != null) {
			min_max = new String[MaxValue.size()];
			minvalue = new String[MaxValue.size()];
			maxvalue = new String[MaxValue.size()];
			batchValue = new String[MaxValue.size()];
			productCodeValue = new String[MaxValue.size()];
			surchargeType_arr = new String[MaxValue.size()];
			surchargeValue_arr = new String[MaxValue.size()];

			for (int i = 0; i < MaxValue.size(); i++) {

				// Division happens before AppData.roundTwoDecimals, so the stored value is scaled
				// first and then rounded.
				minvalue[i] = MaxValue.get(i).getminValue().length() > 0 ? AppData.roundTwoDecimals(Double
						.parseDouble(MaxValue.get(i).getminValue()) / 100)
						+ "" : "";
				maxvalue[i] = MaxValue.get(i).getMaxValue().length() > 0 ? AppData.roundTwoDecimals(Double
						.parseDouble(MaxValue.get(i).getMaxValue()) / 100)
						+ "" : "";
				min_max[i] = minvalue[i] + " - " + maxvalue[i];
				batchValue[i] = MaxValue.get(i).getBatchID();
				productCodeValue[i] = MaxValue.get(i).getProductCode();
				surchargeType_arr[i] = MaxValue.get(i).getSurchargeType();
				surchargeValue_arr[i] = MaxValue.get(i).getSurchargeValue();

				System.out.println("Min Value is " + minvalue[i]);
				System.out.println("Max Value is " + maxvalue[i]);
				System.out.println("Batch Value is " + batchValue[i]);
				System.out.println("Product Code Value is " + productCodeValue[i]);
				System.out.println("SurchargeType Value is " + surchargeType_arr[i]);
				System.out.println("Surcharge Value is " + surchargeValue_arr[i]);

			}

		}

		// The spinner lists min_max, so a row's position equals its index in every parallel array.
		final ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, min_max);
		spAdapter
		.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spDenomiantion.setAdapter(spAdapter);

		spDenomiantion
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			// Choosing a denomination updates the amount hint and the convenience-fee row for that
			// position.
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long l) {

				etAmount.setHint(min_max[position]);

				// A surcharge above zero shows the fee row, as a percentage when the type equals
				// AppData.SurchargeType_Percentage and as a GHC amount otherwise; zero hides it.
				// Each surcharge value must parse as a number.
				if (Double.parseDouble(surchargeValue_arr[position]) > 0) {
					ll_ConvenientFee.setVisibility(View.VISIBLE);

					if (surchargeType_arr[position]
							.equals(AppData.SurchargeType_Percentage)) {
						tvConvenientFee.setText(surchargeValue_arr[position]
								+ " %");
					} else {
						tvConvenientFee.setText(surchargeValue_arr[position]
								+ " " + "GHC");
					}
				}else {
					ll_ConvenientFee.setVisibility(View.GONE);
				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});


		// With a single denomination the chooser is hidden and entry 0 is applied at once,
		// mirroring the spinner listener; the spinner still reports position 0, which onClick uses
		// for its lookups.
		if(MaxValue.size() ==1){

			ll_Denomination.setVisibility(View.GONE);
			etAmount.setHint(min_max[0]);

			if (Double.parseDouble(surchargeValue_arr[0]) > 0) {
				ll_ConvenientFee.setVisibility(View.VISIBLE);

				if (surchargeType_arr[0]
						.equals(AppData.SurchargeType_Percentage)) {
					tvConvenientFee.setText(surchargeValue_arr[0]
							+ " %");
				} else {
					tvConvenientFee.setText(surchargeValue_arr[0]
							+ " " + "GHC");
				}
			}else {
				ll_ConvenientFee.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Returns the literal success when every check passes, otherwise the first user-facing error
	 * message. Checks run in order: bill fields in list order, then the amount range, then
	 * notification fields, then the PIN. Any exception, such as a non-numeric amount or a missing
	 * tagged view, is caught and the method falls through to the enter-amount message.
	 */
	private String validateInput(String fromNo, String pin, String rAmt) {

		try {
			for (int i = 0; i < dynamicValuesForBillPayData.size(); i++) {

				Object obj = dynamicValuesForBillPayData.get(i);
				// Text fields: blank input is rejected first, then a minimum length if one is
				// given, then the regular expression through MyApplication.isInputValid. Input is
				// trimmed before every check.
				if (obj instanceof BillPayString) {

					BillPayString dynamicString = (BillPayString) obj;
					edtDynamic = (EditText) linear.findViewWithTag(dynamicString
							.getFieldName());

					if (edtDynamic.getText().toString().trim().length() == 0) {
						return (getResources().getString(
								R.string.lbl_please_enter_part1)
								+ " " + dynamicString.getFieldName());
					} else {

						// With a min length of 10, an entry of 8 trimmed characters returns the
						// minimum-characters message naming the field.
						if (dynamicString.getMin_Length().length() > 0
								&& (edtDynamic.getText().toString().trim()
										.length() < Integer
										.parseInt(dynamicString.getMin_Length())))
							return (getResources()
									.getString(R.string.lbl_minimum)
									+ " "
									+ Integer.parseInt(dynamicString
											.getMin_Length())
									+ " "
									+ getResources().getString(
											R.string.lbl_chars_in) + " " + dynamicString
											.getFieldName());

						if (dynamicString.getRegularExpression().length() > 0
								&& !MyApplication
										.isInputValid(edtDynamic.getText()
												.toString().trim(), dynamicString
												.getRegularExpression()))
							return (getResources().getString(
									R.string.lbl_invalid_input_in)
									+ " " + dynamicString.getFieldName());
					}
				} else if (obj instanceof BillPayNumber) {

					// Number fields: after the blank check, whichever bounds are present decide
					// the test; with neither bound no range test runs.
					BillPayNumber dynamicNumber = (BillPayNumber) obj;
					edtDynamic = (EditText) linear.findViewWithTag(dynamicNumber
							.getFieldName());
					double min, max;

					if (edtDynamic.getText().toString().trim().length() == 0) {
						return (getResources().getString(
								R.string.lbl_please_enter_part1)
								+ " " + dynamicNumber.getFieldName());
					} else {
						// With min 1 and max 10 an entry of 12 fails the between test; with only
						// min 1 an entry of 0 fails the higher-than test; with only max 10 an
						// entry of 11 fails the smaller-than test. Bounds in the messages are
						// formatted by AppData.roundTwoDecimals.
						if (dynamicNumber.getMin().length() > 0
								&& dynamicNumber.getMax().length() > 0) {
							min = Double.parseDouble(dynamicNumber.getMin());
							max = Double.parseDouble(dynamicNumber.getMax());
							if (Double.parseDouble(edtDynamic.getText()
									.toString()) < min
									|| Double.parseDouble(edtDynamic.getText()
											.toString()) > max)
								return (getResources().getString(
										R.string.lbl_please_enter_part2)
										+ " "
										+ dynamicNumber.getFieldName()
										+ " "
										+ getResources().getString(
												R.string.lbl_btwn) + " "
										+ AppData.roundTwoDecimals(min)
										+ " - " + AppData
										.roundTwoDecimals(max));
						} else if (dynamicNumber.getMin().length() > 0
								&& dynamicNumber.getMax().length() == 0) {
							min = Double.parseDouble(dynamicNumber.getMin());
							if (Double.parseDouble(edtDynamic.getText()
									.toString()) < min)
								return (getResources().getString(
										R.string.lbl_please_enter_part2)
										+ " "
										+ dynamicNumber.getFieldName()
										+ " "
										+ getResources().getString(
												R.string.lbl_higher_than) + " " + AppData
										.roundTwoDecimals(min));
						} else if (dynamicNumber.getMin().length() == 0
								&& dynamicNumber.getMax().length() > 0) {
							max = Double.parseDouble(dynamicNumber.getMax());
							if (Double.parseDouble(edtDynamic.getText()
									.toString()) > max)
								return (getResources().getString(
										R.string.lbl_please_enter_part2)
										+ " "
										+ dynamicNumber.getFieldName()
										+ " "
										+ getResources().getString(
												R.string.lbl_smaller_than) + " " + AppData
										.roundTwoDecimals(max));
						}
					}
				} else if (obj instanceof BillPayDecimal) {

					// Decimal fields follow the same blank and bound rules as number fields.
					BillPayDecimal billPayDecimal = (BillPayDecimal) obj;
					edtDynamic = (EditText) linear.findViewWithTag(billPayDecimal
							.getFieldName());
					double min, max;

					if (edtDynamic.getText().toString().trim().length() == 0) {
						return (getResources().getString(
								R.string.lbl_please_enter_part1)
								+ " " + billPayDecimal.getFieldName());
					} else {
						if (billPayDecimal.getMin().length() > 0
								&& billPayDecimal.getMax().length() > 0) {
							min = Double.parseDouble(billPayDecimal.getMin());
							max = Double.parseDouble(billPayDecimal.getMax());
							if (Double.parseDouble(edtDynamic.getText()
									.toString()) < min
									|| Double.parseDouble(edtDynamic.getText()
											.toString()) > max)
								return (getResources().getString(
										R.string.lbl_please_enter_part2)
										+ " "
										+ billPayDecimal.getFieldName()
										+ " "
										+ getResources().getString(
												R.string.lbl_btwn) + " "
										+ AppData.roundTwoDecimals(min)
										+ " - " + AppData
										.roundTwoDecimals(max));
						} else if (billPayDecimal.getMin().length() > 0
								&& billPayDecimal.getMax().length() == 0) {
							min = Double.parseDouble(billPayDecimal.getMin());

							if (Double.parseDouble(edtDynamic.getText()
									.toString()) < min)
								return (getResources().getString(
										R.string.lbl_please_enter_part2)
										+ " "
										+ billPayDecimal.getFieldName()
										+ " "
										+ getResources().getString(
												R.string.lbl_higher_than) + " " + AppData
										.roundTwoDecimals(min));
						} else if (billPayDecimal.getMin().length() == 0
								&& billPayDecimal.getMax().length() > 0) {
							max = Double.parseDouble(billPayDecimal.getMax());

							if (Double.parseDouble(edtDynamic.getText()
									.toString()) > max)
								return (getResources().getString(
										R.string.lbl_please_enter_part2)
										+ " "
										+ billPayDecimal.getFieldName()
										+ " "
										+ getResources().getString(
												R.string.lbl_smaller_than) + " " + AppData
										.roundTwoDecimals(max));
						}
					}
				} else if (obj instanceof BillPayDate) {

					// Date and date-time fields are only checked for being non-empty, since their
					// pickers are the only way to fill them.
					BillPayDate billPayDate = (BillPayDate) obj;
					edtDynamic = (EditText) linear.findViewWithTag(billPayDate
							.getFieldName());

					if (edtDynamic.getText().toString().trim().length() == 0) {
						return (getResources().getString(
								R.string.lbl_please_enter_part1)
								+ " " + billPayDate.getFieldName());
					}

				} else if (obj instanceof BillPayDate_and_Time) {

					BillPayDate_and_Time billPayDateAndTime = (BillPayDate_and_Time) obj;
					edtDynamic = (EditText) linear.findViewWithTag(billPayDateAndTime
							.getFieldName());

					if (edtDynamic.getText().toString().trim().length() == 0) {
						return (getResources().getString(
								R.string.lbl_please_enter_part1)
								+ " " + billPayDateAndTime.getFieldName());
					}

				} else if (obj instanceof BillPay_MultiSelect) {

					// Multi-select and checkbox fields need at least one selected key; the
					// selection lives on the model object, written there by the dialog's OK
					// handler, not in any view. Drop-down and radio fields have no checks here.
					BillPay_MultiSelect billPayMultiSelect = (BillPay_MultiSelect) obj;
					if (billPayMultiSelect.getKeysOfSelectedValues().size() == 0)
						return (getResources().getString(
								R.string.lbl_please_select_atleast_one)
								+ " " + billPayMultiSelect.getFieldName());

				} else if (obj instanceof BillPay_Checkbox) {

					BillPay_Checkbox billPayCheckbox = (BillPay_Checkbox) obj;
					if (billPayCheckbox.getKeysOfSelectedValues().size() == 0)
						return (getResources().getString(
								R.string.lbl_please_select_atleast_one)
								+ " " + billPayCheckbox.getFieldName());
				}
			}

			// The empty check uses rAmt, while the range check reparses etAmount. With bounds 5
			// and 100 an entry of 150 fails, the field is cleared and the message names both
			// bounds; an infinite bound never fails on its side.
			if (rAmt.trim().length() == 0) {
				return getResources().getString(R.string.msg_enter_amt);
			} else if (Double.parseDouble(etAmount.getText().toString().trim()) < minAmtForProduct
					|| Double.parseDouble(etAmount.getText().toString().trim()) > maxAmtForProdcut) {
				etAmount.setText("");
				return (getResources().getString(R.string.msg_enter_amt_btwn)
						+ " " + minAmtForProduct + " - " + maxAmtForProdcut);

			} else {

				// Notification checks run only after the amount passes.
				for (int i = 0; i < dynamicValuesForNotificationData.size(); i++) {

					Object obj = dynamicValuesForNotificationData.get(i);
					if (obj instanceof CustomerMobile) {

						CustomerMobile cm = (CustomerMobile) obj;

						// A mobile entry is needed only when getRequired equals Required exactly.
						if (cm.getRequired().equals("Required")
								&& etFromNo.getText().toString().trim()
								.length() == 0) {
							return (getResources().getString(
									R.string.lbl_please_enter_part1)
									+ " " + cm.getTitle());

						} else {

							// A blank optional entry skips the length and pattern checks because
							// each tests for non-empty text first.
							if (etFromNo.getText().toString().trim().length() > 0
									&& cm.getMinLength().length() > 0
									&& (etFromNo.getText().toString().trim()
											.length() < Integer.parseInt(cm
											.getMinLength())))
								return (getResources().getString(
										R.string.lbl_minimum)
										+ " "
										+ Integer.parseInt(cm.getMinLength())
										+ " "
										+ getResources().getString(
												R.string.lbl_chars_in)
										+ " " + cm.getTitle());

							if (etFromNo.getText().toString().trim().length() > 0
									&& cm.getPattern().length() > 0
									&& !MyApplication.isInputValid(etFromNo
											.getText().toString().trim(),
											cm.getPattern()))
								return (getResources().getString(
										R.string.lbl_invalid_input_in)
										+ " " + cm.getTitle());
						}

					}

					if (obj instanceof CustomerEmail) {

						// Email is required under the same Required rule, and any non-empty entry
						// must also pass emailValidation.
						CustomerEmail ce = (CustomerEmail) obj;

						if (ce.getRequired().equals("Required")
								&& etCustEmail.getText().toString().trim()
								.length() == 0) {
							return (getResources().getString(
									R.string.lbl_please_enter_part1)
									+ " " + ce.getTitle());
						} else if (etCustEmail.getText().toString().trim()
								.length() > 0
								&& !emailValidation(etCustEmail.getText()
										.toString().trim()))
							return (getResources().getString(
									R.string.msg_invalid)
									+ " " + ce.getTitle());

					}

				}

				// The entered PIN is passed through md5Generator.MD5 and compared with the stored
				// transaction password ignoring case; with the preference off, no PIN is checked.
				if (appPreferences.getTransactionPINStatus()) {

					if (!userinfo.getTransactionPassword()
							.equalsIgnoreCase(md5Generator.MD5(pin))) {

						System.out.println("pin is not same");
						// A mismatch clears the PIN field so the user retypes it.
						etSecurePin.setText("");
						return (getResources().getString(
								R.string.msg_enter_valid_pin));

					} else {
						return "success";
					}
				} else {
					System.out.println("key is same");
					return "success";

				}

			}
		} catch (Exception e) {
			try {
				e.printStackTrace();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached only when an exception was caught above, because every normal path returns
		// earlier.
		return getResources().getString(R.string.msg_enter_amt);
	}

	protected boolean emailValidation(String emailstring) {
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();

	}

	/**
	 * OK runs the whole submit flow; Cancel sets result code 33 with no data, hides the keyboard
	 * and finishes.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			System.out.println("^^^^ m here");
			String msg;

			// The selected denomination decides the product code, surcharge and amount bounds used
			// by validateInput; the bounds come from minvalue and maxvalue, which are already
			// divided by 100, so they are parsed without dividing again, and a blank bound becomes
			// an infinity.
			productCode = productCodeValue[spDenomiantion.getSelectedItemPosition()];
			surchargeType = surchargeType_arr[spDenomiantion.getSelectedItemPosition()];
			surchargeValue = surchargeValue_arr[spDenomiantion.getSelectedItemPosition()];
			currentProdut.setProductCode(productCode);
			minAmtForProduct = minvalue[spDenomiantion.getSelectedItemPosition()].length() > 0 ? Double.parseDouble(minvalue[spDenomiantion.getSelectedItemPosition()]) : Double.NEGATIVE_INFINITY;
			maxAmtForProdcut = maxvalue[spDenomiantion.getSelectedItemPosition()].length() > 0 ? Double.parseDouble(maxvalue[spDenomiantion.getSelectedItemPosition()]) : Double.POSITIVE_INFINITY;
			// fromNo is taken from etFromNo, which is either the placeholder or the field built
			// for a CustomerMobile entry.
			msg = validateInput(etFromNo.getText().toString(), etSecurePin
					.getText().toString(), etAmount.getText().toString());
			try {
				// Any message other than success is shown as a toast and the activity stays open
				// for correction.
				if (!msg.equals("success")) {
					Toast.makeText(BillPayDialogActivity.this, msg,
							Toast.LENGTH_LONG).show();
				} else {
					MyApplication.hideSoftKeyboard(BillPayDialogActivity.this,
							etAmount);
					// The amount is rounded with AppData.roundTwoDecimals and kept as text; it is
					// parsed again below for the fee arithmetic.
					rechargeAmount = AppData.roundTwoDecimals(Double
							.parseDouble(etAmount.getText().toString()))
							+ "";


					String currency = "GHC";
					Double netamount_per,netamount_fix,percentage_calc_surchargevalue;

					// A percentage surcharge adds amount times rate over 100: 50 at 2 gives a fee
					// of 1 and a total of 51. A fixed surcharge adds the value itself: 50 plus 1.5
					// gives 51.5. With a zero surcharge the message shows the amount alone.
					if (Double.parseDouble(surchargeValue) > 0) {

						if(surchargeType.equals(AppData.SurchargeType_Percentage)){

							percentage_calc_surchargevalue = (Double.parseDouble(rechargeAmount) * Double.parseDouble(surchargeValue)) / 100 ;
							netamount_per  = Double.parseDouble(rechargeAmount) + percentage_calc_surchargevalue;

							sb.append(getResources().getString(R.string.msg_confirm_billpay) + " " + currency + " " + AppData.roundTwoDecimals(netamount_per)
									+ " ( " + getResources().getString(R.string.lbl_amt) + " " +rechargeAmount + " + " 
									+ getResources().getString(R.string.lbl_ConvenientFee) + " " +AppData.roundTwoDecimals(percentage_calc_surchargevalue)+ " ) ?" + "\n");


						}else {

							netamount_fix  = Double.parseDouble(rechargeAmount) + Double.parseDouble(surchargeValue);

							sb.append(getResources().getString(R.string.msg_confirm_billpay) + " " + currency + " " + AppData.roundTwoDecimals(netamount_fix)
									+ " ( " + getResources().getString(R.string.lbl_amt) + " " +rechargeAmount + " + " 
									+ getResources().getString(R.string.lbl_ConvenientFee) + " " +surchargeValue+ " ) ?" + "\n");
						}

					}else {
						sb.append(getResources().getString(R.string.msg_confirm_billpay) + " " + currency + " " + rechargeAmount + " ?  " + "\n");
					}

					String confirmationMessage = sb.toString();

					Products p = new Products();
					p.getProductID();

					// Packs the bill fields into one JSON object keyed by field name. A JSON,
					// number or null error ends the loop, and whatever was added up to that point
					// is still sent.
					JSONObject jObject = new JSONObject();
					try {
						for (int i = 0; i < dynamicValuesForBillPayData.size(); i++) {

							Object obj = dynamicValuesForBillPayData.get(i);
							// Text, date and date-time fields go in as trimmed strings and number
							// and decimal fields as doubles, each only when non-empty.
							if (obj instanceof BillPayString) {

								BillPayString dynamicString = (BillPayString) obj;
								edtDynamic = (EditText) linear
										.findViewWithTag(dynamicString
												.getFieldName());

								if (edtDynamic.getText().toString().trim()
										.length() > 0) {

									jObject.put(dynamicString.getFieldName(),
											edtDynamic.getText().toString()
											.trim());
								}

							} else if (obj instanceof BillPayNumber) {

								BillPayNumber dynamicNumber = (BillPayNumber) obj;
								edtDynamic = (EditText) linear
										.findViewWithTag(dynamicNumber
												.getFieldName());

								if (edtDynamic.getText().toString().trim()
										.length() > 0) {

									jObject.put(
											dynamicNumber.getFieldName(),
											Double.parseDouble(edtDynamic
													.getText().toString()
													.trim()));
								}

							} else if (obj instanceof BillPayDecimal) {

								BillPayDecimal dynamicDecimal = (BillPayDecimal) obj;
								edtDynamic = (EditText) linear
										.findViewWithTag(dynamicDecimal
												.getFieldName());

								if (edtDynamic.getText().toString().trim()
										.length() > 0) {

									jObject.put(
											dynamicDecimal.getFieldName(),
											Double.parseDouble(edtDynamic
													.getText().toString()
													.trim()));
								}

							} else if (obj instanceof BillPayDate) {

								BillPayDate dynamicDate = (BillPayDate) obj;
								edtDynamic = (EditText) linear
										.findViewWithTag(dynamicDate
												.getFieldName());

								if (edtDynamic.getText().toString().trim()
										.length() > 0) {

									jObject.put(dynamicDate.getFieldName(),
											edtDynamic.getText().toString()
											.trim());
								}

							} else if (obj instanceof BillPayDate_and_Time) {

								BillPayDate_and_Time dynamicDateAndTime = (BillPayDate_and_Time) obj;
								edtDynamic = (EditText) linear
										.findViewWithTag(dynamicDateAndTime
												.getFieldName());

								if (edtDynamic.getText().toString().trim()
										.length() > 0) {

									jObject.put(dynamicDateAndTime
											.getFieldName(), edtDynamic
											.getText().toString().trim());
								}

							} else if (obj instanceof BillPay_DropDown) {

								// Drop-down fields are read from their Spinner; the shown label is
								// mapped back to its key by scanning the SortedMap in key order
								// and taking the first key whose value equals it. If the label is
								// not among the values, no entry is written.
								BillPay_DropDown dynamicSelect = (BillPay_DropDown) obj;
								spDynamic = (Spinner) linear
										.findViewWithTag(dynamicSelect
												.getFieldName());
								SortedMap<String, String> tempValueMap = dynamicSelect
										.getValues();
								String keys[];
								if (tempValueMap != null
										&& tempValueMap.size() > 0)

									if (tempValueMap.containsValue(spDynamic
											.getSelectedItem().toString())) {

										keys = tempValueMap.keySet().toArray(
												new String[tempValueMap.keySet()
												           .size()]);

										for (int index = 0; index < keys.length; index++) {

											if (tempValueMap.get(keys[index])
													.equals(spDynamic
															.getSelectedItem()
															.toString())) {

												jObject.put(dynamicSelect
														.getFieldName(),
														keys[index]);
												break;
											}

										}
									}
							} else if (obj instanceof BillPay_MultiSelect) {

								// Multi-select and checkbox fields always produce a JSON array,
								// empty when nothing is selected, holding the selected keys in the
								// order they were ticked.
								BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;

								JSONArray tempArray = new JSONArray();

								if (multiSelect.getKeysOfSelectedValues().size() > 0) {

									ArrayList<String> tempArrayList = multiSelect
											.getKeysOfSelectedValues();
									for (int index = 0; index < tempArrayList
											.size(); index++) {

										tempArray.put(tempArrayList.get(index));
									}
									jObject.put(multiSelect.getFieldName(),
											tempArray);
								} else {
									jObject.put(multiSelect.getFieldName(),
											tempArray);
								}
							} else if (obj instanceof BillPay_Checkbox) {

								BillPay_Checkbox billPayCheckbox = (BillPay_Checkbox) obj;

								JSONArray tempArray = new JSONArray();

								if (billPayCheckbox.getKeysOfSelectedValues()
										.size() > 0) {

									ArrayList<String> tempArrayList = billPayCheckbox
											.getKeysOfSelectedValues();
									for (int index = 0; index < tempArrayList
											.size(); index++) {

										tempArray.put(tempArrayList.get(index));
									}
									jObject.put(billPayCheckbox.getFieldName(),
											tempArray);
								} else {
									jObject.put(billPayCheckbox.getFieldName(),
											tempArray);
								}
							} else if (obj instanceof BillPay_Radio) {

								// Radio fields are built as Spinners in addFieldDynamicInView, so
								// they are read back exactly like drop-downs.
								BillPay_Radio dynamicSelect = (BillPay_Radio) obj;
								spDynamic = (Spinner) linear
										.findViewWithTag(dynamicSelect
												.getFieldName());
								SortedMap<String, String> tempValueMap = dynamicSelect
										.getValues();
								String keys[];
								if (tempValueMap != null
										&& tempValueMap.size() > 0)

									if (tempValueMap.containsValue(spDynamic
											.getSelectedItem().toString())) {

										keys = tempValueMap.keySet().toArray(
												new String[tempValueMap.keySet()
												           .size()]);

										for (int index = 0; index < keys.length; index++) {

											if (tempValueMap.get(keys[index])
													.equals(spDynamic
															.getSelectedItem()
															.toString())) {

												jObject.put(dynamicSelect
														.getFieldName(),
														keys[index]);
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

					System.out.println("$$$$ Jobject Billpay==>"
							+ jObject.toString());
					// BillPayProcess receives the product with its updated product code, the
					// customer mobile text, the rounded amount and the JSON text; it travels back
					// inside the result intent rather than running here.
					BillPayProcess billpayProcess = new BillPayProcess(
							BillPayDialogActivity.this, handler);
					billpayProcess.setCurrentBillPayProduct(currentProdut);
					billpayProcess.setFromMobileNumber(etFromNo.getText()
							.toString());
					billpayProcess.setAmount(rechargeAmount);
					billpayProcess.setBillpayDynamicDataAsJSON(jObject
							.toString());

					// Only the OK path attaches these extras, including the labels of the mobile
					// and email fields, which are empty when the placeholders were never replaced.
					Intent i = new Intent();
					i.putExtra("ConfirmationMessage", confirmationMessage);
					i.putExtra("BillPayProcess", billpayProcess);
					i.putExtra("Amount", rechargeAmount);
					i.putExtra("CustMobNo", etFromNo.getText().toString());
					i.putExtra("CustEmailAddress", etCustEmail.getText().toString());
					i.putExtra("CustEmailTextViewLabel", tvDynamicCustEmail.getText().toString());
					i.putExtra("FromNoTextViewLabel", tvDynamicFromNo.getText().toString());

					i.putExtra("SurchargeType", surchargeType);
					i.putExtra("SurchargeValue", surchargeValue);

					// Result code 33 is used for both OK and Cancel, so the caller has to look at
					// the returned intent to tell a submitted payment from a cancel.
					setResult(33, i);
					finish();

				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		} else if (v == btnCancel) {
			setResult(33);
			MyApplication.hideSoftKeyboard(BillPayDialogActivity.this,
					etAmount);
			finish();
		}

	}

	/**
	 * Leaves without calling setResult, so the caller receives the default canceled result rather
	 * than code 33.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Labels for the mobile and email inputs, read in onClick to pass the field titles back to the
	 * caller.
	 */
	private TextView tvDynamicFromNo, tvDynamicCustEmail;

	/**
	 * Adds a label and an input to ll_NotificationInfo for each CustomerMobile and CustomerEmail
	 * entry in list order, replacing the placeholder fields made in setUpViewsAndFindExtra.
	 */
	private void addNotificationInfoDynamicInView() {

		// Five density-independent pixels converted to screen pixels, used as the top and bottom
		// margin of each input.
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());

		for (int i = 0; i < dynamicValuesForNotificationData.size(); i++) {

			Object obj = dynamicValuesForNotificationData.get(i);
			if (obj instanceof CustomerMobile) {
				CustomerMobile cm = (CustomerMobile) obj;

				tvDynamicFromNo = new TextView(this);
				tvDynamicFromNo.setTag("Tv" + cm.getTitle());
				tvDynamicFromNo.setText(cm.getTitle());
				tvDynamicFromNo
				.setTextColor(getResources().getColor(R.color.text_color));

				etFromNo = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				etFromNo.setSingleLine(true);
				etFromNo.setInputType(InputType.TYPE_CLASS_PHONE);

				// A max length from the entry becomes a LengthFilter, capping how many characters
				// can be typed.
				if (cm.getMaxLength().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(
							Integer.parseInt(cm.getMaxLength()));
					etFromNo.setFilters(FilterArray);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_NotificationInfo.addView(tvDynamicFromNo, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_NotificationInfo.addView(etFromNo, params1);

			} else if (obj instanceof CustomerEmail) {

				CustomerEmail ce = (CustomerEmail) obj;

				tvDynamicCustEmail = new TextView(this);
				tvDynamicCustEmail.setTag("Tv" + ce.getTitle());
				tvDynamicCustEmail.setText(ce.getTitle());
				tvDynamicCustEmail.setTextColor(getResources().getColor(
						R.color.text_color));

				etCustEmail = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				etCustEmail.setSingleLine(true);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_NotificationInfo.addView(tvDynamicCustEmail, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_NotificationInfo.addView(etCustEmail, params1);
			}

		}

	}

	/*
	 * This methods : Add Billpay Dynamic Field DATA in View
	 */

	private void addFieldDynamicInView() {
		// The action bar title is set here, so it only changes when the product has bill fields.
		actionBar = this.getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.lbl_billpay));

		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());

		// Assigned here and nowhere else; validateInput, onClick and the date listeners all search
		// this container by tag.
		linear = (LinearLayout) findViewById(R.id.dynamicLinear);

		// Each entry adds a label TextView tagged Tv plus the field name and an input widget
		// tagged with the bare field name; validateInput and onClick find the widget through that
		// bare tag.
		for (int i = 0; i < dynamicValuesForBillPayData.size(); i++) {

			Object obj = dynamicValuesForBillPayData.get(i);

			if (obj instanceof BillPayString) {

				BillPayString dynamicString = (BillPayString) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + dynamicString.getFieldName());
				tvDynamic.setText(dynamicString.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(dynamicString.getFieldName());
				edtDynamic.setSingleLine(true);

				// A numeric keyboard is requested only when getNumericKeyboard equals Yes,
				// ignoring case.
				if (dynamicString.getNumericKeyboard()
						.equalsIgnoreCase("Yes"))
					edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);

				// A max length becomes a LengthFilter on the text field.
				if (dynamicString.getMax_Length().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(
							Integer.parseInt(dynamicString.getMax_Length()));
					edtDynamic.setFilters(FilterArray);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayNumber) {

				BillPayNumber dynamicNumber = (BillPayNumber) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + dynamicNumber.getFieldName());
				tvDynamic.setText(dynamicNumber.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(dynamicNumber.getFieldName());
				edtDynamic.setSingleLine(true);
				edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);

				// The number field's length cap is the character count of its max string, so a max
				// of 9999 allows four characters.
				if (dynamicNumber.getMax().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(
							dynamicNumber.getMax().length());
					edtDynamic.setFilters(FilterArray);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayDecimal) {

				BillPayDecimal billPayDecimal = (BillPayDecimal) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayDecimal.getFieldName());
				tvDynamic.setText(billPayDecimal.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(billPayDecimal.getFieldName());
				edtDynamic.setSingleLine(true);
				// Decimal fields request a numeric keyboard with a decimal point.
				edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);

				// With a precision given, signed decimal input is allowed and the precision text
				// is parsed to a double for DecimalDigitsInputFilter.
				if (billPayDecimal.getNumberPrecision().length() > 0) {

					String digitAfterDecimal = billPayDecimal
							.getNumberPrecision();
					System.out.println(" ******  DigitAfter Decimal===>"
							+ digitAfterDecimal);
					edtDynamic.setKeyListener(DigitsKeyListener.getInstance(
							true, true));

					if (digitAfterDecimal.length() > 0)
						edtDynamic
						.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
								Double.parseDouble(digitAfterDecimal)) });
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayDate) {

				BillPayDate billPayDate = (BillPayDate) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayDate.getFieldName());
				tvDynamic.setText(billPayDate.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				edtDynamic = new EditText(this);
				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(billPayDate.getFieldName());
				edtDynamic.setSingleLine(true);
				// Typing is disabled on date fields; they are filled only by the picker's
				// onDateSet.
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);

				// The listener is built from the tapped view's tag so it finds and fills that same
				// field; the picker starts on the date captured at setup.
				edtDynamic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println(" ********* &&&&&&&&");
						mDateSetListener = new mDatePickerDialog(arg0.getTag());
						new DatePickerDialog(BillPayDialogActivity.this,
								mDateSetListener, mYear, mMonth, mDay).show();

					}
				});

				// Opens the same picker when the field gains focus.
				edtDynamic
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (arg1) {
							System.out.println("*******************");
							mDateSetListener = new mDatePickerDialog(arg0
									.getTag());
							new DatePickerDialog(BillPayDialogActivity.this,
									mDateSetListener, mYear, mMonth, mDay)
							.show();
							bool = true;
						}

					}
				});

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayDate_and_Time) {

				BillPayDate_and_Time BillPayDateAndTime = (BillPayDate_and_Time) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + BillPayDateAndTime.getFieldName());
				tvDynamic.setText(BillPayDateAndTime.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				edtDynamic = new EditText(this);
				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(BillPayDateAndTime.getFieldName());
				edtDynamic.setSingleLine(true);
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);

				// Date-and-time fields open showDateTimeDialog with their tag, which looks the
				// field up again in linear.
				edtDynamic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println(" ******** &&&&&&&&");
						showDateTimeDialog(arg0.getTag());

					}
				});

				edtDynamic
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						if (arg1) {
							System.out.println(" *******************");
							boolDateAndTime = true;
							showDateTimeDialog(arg0.getTag());
						}

					}
				});

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(edtDynamic, params1);

			} else if (obj instanceof BillPay_DropDown) {
				BillPay_DropDown dropDown = (BillPay_DropDown) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + dropDown.getFieldName());
				tvDynamic.setText(dropDown.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				// Labels are copied in key order so row positions line up with the SortedMap's
				// keys; onClick maps the selected label back to its key.
				final String str[] = new String[dropDown.getValues().size()];

				SortedMap<String, String> selectData = dropDown.getValues();

				Set<String> keySet = selectData.keySet();

				String[] keys = keySet.toArray(new String[keySet.size()]);

				for (int index = 0; index < keys.length; index++) {
					str[index] = selectData.get(keys[index]);
				}

				spDynamic = new Spinner(this);
				spDynamic = (Spinner) getLayoutInflater().inflate(
						R.layout.spinner_style, null);
				// The tag is the bare field name, which onClick uses to find this Spinner again.
				spDynamic.setTag(dropDown.getFieldName());

				final ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
						this, R.layout.simple_spinner_item, str);
				spAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(spDynamic, params1);

			} else if (obj instanceof BillPay_MultiSelect) {

				BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + multiSelect.getFieldName());
				tvDynamic.setText(multiSelect.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				btnDynamic = new Button(this);
				btnDynamic = (Button) getLayoutInflater().inflate(
						R.layout.button_style, null);
				btnDynamic.setTag(multiSelect.getFieldName());
				btnDynamic.setSingleLine(true);
				btnDynamic.setText(getResources().getString(R.string.lbl_select)
						+ " " + multiSelect.getFieldName());

				// Tapping the button locates its model by matching the button's tag against field
				// names, loads that model's options and selection into the shared dialog fields,
				// and opens a multi-choice dialog.
				btnDynamic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						temp_Values = new ArrayList<String>();

						for (int i = 0; i < dynamicValuesForBillPayData.size(); i++) {
							Object obj = dynamicValuesForBillPayData.get(i);
							if (obj instanceof BillPay_MultiSelect) {

								tempMultiSelect = (BillPay_MultiSelect) obj;
								if (tempMultiSelect.getFieldName().equals(
										v.getTag().toString())) {

									values_multiselect = new String[tempMultiSelect
									                                .getValues().size()];
									keys_multiselect = new String[tempMultiSelect
									                              .getValues().size()];

									selection_mutiselect = tempMultiSelect
											.getValueSelected();
									temp_Values = tempMultiSelect
											.getKeysOfSelectedValues();

									SortedMap<String, String> selectData = tempMultiSelect
											.getValues();

									Set<String> keySet = selectData.keySet();

									keys_multiselect = keySet.toArray(new String[keySet
									                                             .size()]);
									values_multiselect = selectData.values()
											.toArray(
													new String[selectData
									                           .values().size()]);
									break;
								}
							}

						}
						// values_multiselect keeps the arrays of the last matched field; a field
						// with no options gives a zero-length array and no dialog opens.
						if (values_multiselect.length > 0) {

							AlertDialog alert = new AlertDialog.Builder(
									BillPayDialogActivity.this)
									.setTitle(
											"Select "
													+ tempMultiSelect
													.getFieldName())
													.setMultiChoiceItems(values_multiselect,
															selection_mutiselect,
															new DialogInterface.OnMultiChoiceClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which,
																boolean isChecked) {

															// which indexes keys_multiselect, so ticking adds
															// that option's key and unticking removes it if
															// present; selection_mutiselect tracks the boxes for
															// the button text.
															if (isChecked) {

																// If the user checked the item, add it to
																// the selected items
																temp_Values.add(keys_multiselect[which]);
																selection_mutiselect[which] = true;

															} else if (temp_Values
																	.contains(keys_multiselect[which])) {
																// Else, if the item is already in the
																// array, remove it
																temp_Values.remove(temp_Values
																		.indexOf(keys_multiselect[which]));
																selection_mutiselect[which] = false;

															}

														}
													})
													.setPositiveButton(
															"OK",
															new DialogInterface.OnClickListener() {
																// On OK the edited keys and tick states are stored
																// on the model and the model is written back into
																// dynamicValuesForBillPayData at its field name's
																// slot. The button text becomes the ticked labels
																// each followed by a comma, such as A,B, or reverts
																// to Select plus the field name when none are
																// ticked.
																public void onClick(
																		DialogInterface
																		dialog,
																		int clicked) {
																	switch (clicked) {
																	case Dialog.BUTTON_POSITIVE:

																		tempMultiSelect.setKeysOfSelectedValues(temp_Values);
																		tempMultiSelect.setValueSelected(selection_mutiselect);

																		for (int i = 0; i < dynamicValuesForBillPayData
																				.size(); i++) {
																			Object obj = dynamicValuesForBillPayData
																					.get(i);
																			if (obj instanceof BillPay_MultiSelect) {

																				BillPay_MultiSelect tempMultiSelect1 = (BillPay_MultiSelect) obj;
																				if (tempMultiSelect
																						.getFieldName()
																						.equals(tempMultiSelect1
																								.getFieldName())) {
																					// The slot is found by field name, so two
																					// multi-select fields with one name would share the
																					// first matching slot.
																					dynamicValuesForBillPayData
																					.set(i,
																							tempMultiSelect);
																					break;
																				}
																			}
																		}
																		StringBuffer sb = new StringBuffer();
																		for (int i = 0; i < selection_mutiselect.length; i++) {

																			if (selection_mutiselect[i])
																				sb.append(values_multiselect[i] + ",");
																			Log.i("M==>",
																					values_multiselect[i]
																							+ ","
																							+ selection_mutiselect[i]);

																		}
																		if (sb
																				.toString()
																				.length() > 0)

																			((Button) v)
																			.setText(sb
																					.toString());

																		else {
																			sb.append("Select "
																					+ tempMultiSelect
																					.getFieldName());
																			((Button) v)
																			.setText(sb
																					.toString());

																		}
																		break;
																	case Dialog.BUTTON_NEGATIVE:

																		break;
																	}
																}
															})
															.setCancelable(false)
															.create();
							alert.show();
						}
					}

				});

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				// Selection buttons use a fixed height of 35 density-independent pixels instead of
				// wrapping their content.
				float px = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
						.getDisplayMetrics());

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) px);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(btnDynamic, params1);

			} else if (obj instanceof BillPay_Checkbox) {

				BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + checkBox.getFieldName());
				tvDynamic.setText(checkBox.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				btnDynamic = new Button(this);
				btnDynamic = (Button) getLayoutInflater().inflate(
						R.layout.button_style, null);
				btnDynamic.setTag(checkBox.getFieldName());
				btnDynamic.setSingleLine(true);
				btnDynamic.setText(getResources().getString(R.string.lbl_select)
						+ " " + checkBox.getFieldName());

				// Works like the multi-select button above but with its own key, label and
				// selection fields, a localized title and a localized OK label.
				btnDynamic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {

						temp_Values = new ArrayList<String>();

						for (int i = 0; i < dynamicValuesForBillPayData.size(); i++) {
							Object obj = dynamicValuesForBillPayData.get(i);
							if (obj instanceof BillPay_Checkbox) {

								tempCheck = (BillPay_Checkbox) obj;
								if (tempCheck.getFieldName().equals(
										v.getTag().toString())) {

									values_checkbox = new String[tempCheck.getValues().size()];
									keys_checkbox = new String[tempCheck.getValues().size()];

									selection_checkbox = tempCheck.getValueSelected();
									temp_Values = tempCheck.getKeysOfSelectedValues();

									SortedMap<String, String> selectData = tempCheck
											.getValues();
									Set<String> keySet = selectData.keySet();

									keys_checkbox = keySet.toArray(new String[keySet
									                                          .size()]);
									values_checkbox = selectData.values().toArray(
											new String[selectData.values().size()]);
									break;
								}
							}

						}
						// As with multi-select, a field with no options opens no dialog.
						if (values_checkbox.length > 0) {

							AlertDialog alert = new AlertDialog.Builder(
									BillPayDialogActivity.this)
									.setTitle(
											getResources().getString(
													R.string.lbl_select)
													+ " "
													+ tempCheck.getFieldName())
													.setMultiChoiceItems(values_checkbox,
															selection_checkbox,
															new DialogInterface.OnMultiChoiceClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which,
																boolean isChecked) {

															if (isChecked) {
																// If the user checked the item, add it to
																// the selected items
																temp_Values.add(keys_checkbox[which]);
																selection_checkbox[which] = true;

															} else if (temp_Values
																	.contains(keys_checkbox[which])) {
																// Else, if the item is already in the
																// array, remove it
																temp_Values.remove(temp_Values
																		.indexOf(keys_checkbox[which]));
																selection_checkbox[which] = false;

															}

														}
													})
													.setPositiveButton(
															getResources()
															.getString(
																	R.string.btn_ok),
																	new DialogInterface.OnClickListener() {
																		public void onClick(
																				DialogInterface dialog,
																				int clicked) {
																			switch (clicked) {
																			case Dialog.BUTTON_POSITIVE:

																				tempCheck.setKeysOfSelectedValues(temp_Values);
																				tempCheck.setValueSelected(selection_checkbox);

																				for (int i = 0; i < dynamicValuesForBillPayData
																						.size(); i++) {
																					Object obj = dynamicValuesForBillPayData
																							.get(i);
																					if (obj instanceof BillPay_Checkbox) {

																						BillPay_Checkbox tempCheck1 = (BillPay_Checkbox) obj;
																						if (tempCheck
																								.getFieldName()
																								.equals(tempCheck1
																										.getFieldName())) {
																							dynamicValuesForBillPayData
																							.set(i,
																									tempCheck);
																							break;
																						}
																					}
																				}
																				StringBuffer sb = new StringBuffer();
																				for (int i = 0; i < values_checkbox.length; i++) {

																					if (selection_checkbox[i])
																						sb.append(values_checkbox[i] + ",");
																					Log.i("M==>",
																							values_checkbox[i]
																									+ ","
																									+ selection_checkbox[i]);
																				}
																				if (sb
																						.toString()
																						.length() > 0)

																					((Button) v)
																					.setText(sb
																							.toString());

																				else {
																					sb.append(getResources()
																							.getString(
																									R.string.lbl_select)
																									+ " "
																									+ tempCheck
																									.getFieldName());
																					((Button) v)
																					.setText(sb
																							.toString());

																				}

																				break;
																			case Dialog.BUTTON_NEGATIVE:

																				break;
																			}
																		}
																	})
																	.setCancelable(false)
																	.create();
							alert.show();
						}
					}
				});

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				float px = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
						.getDisplayMetrics());

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) px);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(btnDynamic, params1);

			} else if (obj instanceof BillPay_Radio) {
				// Radio fields are rendered as a Spinner of their labels in key order, not as
				// radio buttons.
				BillPay_Radio radio = (BillPay_Radio) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + radio.getFieldName());
				tvDynamic.setText(radio.getFieldName());
				tvDynamic
				.setTextColor(getResources().getColor(R.color.text_color));

				final String str[] = new String[radio.getValues().size()];

				SortedMap<String, String> selectData = radio.getValues();

				Set<String> keySet = selectData.keySet();

				String[] keys = keySet.toArray(new String[keySet.size()]);

				for (int index = 0; index < keys.length; index++) {
					str[index] = selectData.get(keys[index]);
				}

				spDynamic = new Spinner(this);
				spDynamic = (Spinner) getLayoutInflater().inflate(
						R.layout.spinner_style, null);
				spDynamic.setTag(radio.getFieldName());

				final ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
						this, R.layout.simple_spinner_item, str);
				spAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic, params);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				linear.addView(spDynamic, params1);
			}
		}
	}

	/**
	 * Date listener bound to one EditText found by tag in linear at construction. onDateSet stores
	 * the pick in its own fields, which shadow the activity's mYear, mMonth and mDay, so the next
	 * picker still opens on the setup date.
	 */
	class mDatePickerDialog implements DatePickerDialog.OnDateSetListener {

		private int mYear, mMonth, mDay;
		private EditText edit;
		private Object tag;

		public mDatePickerDialog(Object tag) {
			// The field must already be in linear when the listener is built, which holds because
			// it is built from a tap on that field.
			edit = (EditText) linear.findViewWithTag(tag);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// The month it receives is 0-based, matching Calendar.MONTH, so it is set without
			// adjustment; the yyyy-MM-dd format drops the time part.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, mYear);
			cal.set(Calendar.MONTH, mMonth);
			cal.set(Calendar.DAY_OF_MONTH, mDay);

			edit.setText(sdfForBillPayDate.format(cal.getTime()));
		}

	}

	/**
	 * Opens a custom dialog holding a DateTimePicker for the field tagged tag; Set writes the
	 * picked moment into that field and closes the dialog, Cancel only closes it.
	 */
	private void showDateTimeDialog(Object tag) {
		final Dialog mDateTimeDialog = new Dialog(BillPayDialogActivity.this);
		final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);
		final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);
		// The picker runs in 24-hour mode only when the system TIME_12_24 setting exists and is
		// not 12; an unset value gives 12-hour mode.
		final boolean _24HourMode = android.provider.Settings.System.getString(
				getContentResolver(),
				android.provider.Settings.System.TIME_12_24) == null ? false
						: android.provider.Settings.System.getString(
								getContentResolver(),
								android.provider.Settings.System.TIME_12_24)
								.equals("12") ? false : true;
								// The target field is resolved once here and captured by the Set
								// handler.
								final EditText edit = (EditText) linear.findViewWithTag(tag);

								Button SetDateTime = (Button) mDateTimeDialogView
										.findViewById(R.id.SetDateTime);
								SetDateTime.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										mDateTimePicker.clearFocus();

										Calendar cal = Calendar.getInstance();
										cal.set(Calendar.YEAR,
												mDateTimePicker.get(Calendar.YEAR));
										cal.set(Calendar.MONTH,
												mDateTimePicker.get(Calendar.MONTH));
										cal.set(Calendar.DAY_OF_MONTH,
												mDateTimePicker.get(Calendar.DAY_OF_MONTH));
										// The hour is copied as the 12-hour HOUR together with
										// AM_PM, and Calendar combines them into the hour of day,
										// so 3 with PM formats as 15 under HH.
										cal.set(Calendar.HOUR,
												mDateTimePicker.get(Calendar.HOUR));
										cal.set(Calendar.MINUTE,
												mDateTimePicker.get(Calendar.MINUTE));
										cal.set(Calendar.SECOND,
												mDateTimePicker.get(Calendar.SECOND));
										cal.set(Calendar.AM_PM,
												mDateTimePicker.get(Calendar.AM_PM));

										// Written as yyyy-MM-dd HH:mm:ss, which onClick later
										// copies into the JSON as text.
										edit.setText(sdfForBillPayDate_Time.format(cal.getTime()));
										mDateTimeDialog.dismiss();
									}
								});

								Button CancelDialog = (Button) mDateTimeDialogView
										.findViewById(R.id.CancelDialog);
								CancelDialog.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										mDateTimeDialog.cancel();
									}
								});
								// FEATURE_NO_TITLE has to be requested before setContentView, or
								// Android throws when the content is set.
								mDateTimePicker.setIs24HourView(_24HourMode);
								mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								mDateTimeDialog.setContentView(mDateTimeDialogView);
								mDateTimeDialog.show();
	}
}
