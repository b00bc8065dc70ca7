/*
 * Builds and runs a form for selling a voucher product, then hands the checked order back to the
 * screen that launched it. The product and its price bands come in through the launching Intent.
 * Extra input rows are built at run time from model objects that DataHelper returns, and each
 * input is tagged with its field name so later lookups can find it. On OK, the selected band is
 * read, validateInput runs its checks in a fixed order, and the totals, a confirmation message and
 * a JSON object of the extra values are computed. These are packed with a VoucherProcess into a
 * result Intent with code 11, and the activity finishes. The band arrays, the model lists and the
 * shared dialog fields are all filled in setUpViewsAndFindExtra or by button taps, so every later
 * step depends on that setup having run first.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.modal.VoucherProducts;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.voucher.VoucherProcess;
import com.solsanor.gh.subscriber.voucher.VoucherStatus;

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
 * Dialog screen for selling a voucher product, including its dynamic field
 * and notification inputs.
 */
public class VoucherDialogActivity extends MainActivity implements
		View.OnClickListener {
	/**
	 * edtDynamic is a scratch reference that is pointed at whichever extra field is being built or
	 * read. edtDynamicCustMob and edtDynamicCustEmail end up holding the last mobile and email
	 * inputs that were created, and onClick reads them.
	 */
	private EditText etSecurePin, etPinQuantity, etAmount, edtDynamic,
			edtDynamicCustMob, edtDynamicCustEmail;
	/**
	 * Date and time parts captured once during setup; the DatePickerDialog opens on these values
	 * each time.
	 */
	private int mYear, mMonth, mDay, mHour, mMinute, mSeconds;
	/**
	 * spAmount lists fixed amounts (product type "1"), and spDenomination lists min-max ranges
	 * (type "0"). Both use the same position to index the band arrays. spDynamic is a scratch
	 * reference for the extra dropdown and radio spinners.
	 */
	private Spinner spAmount, spDenomination, spDynamic;
	private LinearLayout ll_tranPin, ll_ConvenientFee, ll_Amount,
			ll_Denomination, ll_dynamicFieldInfo, ll_dynamicNotificationInfo,
			ll_dynamic, ll_custMob, ll_custEmail;
	private Button btnOk, btnCancel, btnDynamic;
	private AppPreferences preference;
	/**
	 * Recreated before each database use and closed right after, instead of being kept open for
	 * the life of the activity.
	 */
	DataHelper dh;
	private UserInfo userinfo;
	private TextView txtPIN, txtPINQuantity, txtConvenientFee,
			tvQuantity, tv_EnterAmt, tvOperatorname, tvDynamic,
			tvDynamicCustEmail, tvDynamicCustMob;
	private VoucherStatus voucherStatus;
	/**
	 * amount is the two-decimal sale amount set in onClick. batchId, productCode, surchargeType
	 * and surchargeValue are copied from the band arrays at the selected spinner position.
	 */
	private String amount = "", batchId, productCode, surchargeType,
			surchargeValue;
	/**
	 * Handed to VoucherProcess together with this activity when the sale is packed up.
	 */
	private Handler handler = new Handler();
	/**
	 * Hashes the entered transaction PIN so it can be compared with the stored password in
	 * validateInput.
	 */
	private MD5Generator md5Generator = new MD5Generator();
	private RadioButton rbDynamic[];
	private RadioGroup rGroupDynamic;
	/**
	 * Collects the convenience-fee and total lines that onClick adds to the end of the
	 * confirmation message.
	 */
	private StringBuffer sb = new StringBuffer();
	ArrayList<VoucherProducts> MaxValue;
	private double pinQuantity;
	/**
	 * Parallel arrays with one entry per proMaxValue band, all filled in the same loop, so any
	 * spinner position indexes all of them at once.
	 */
	private String maxvalue[], min_max[], minvalue[], batchValue[],
			productCodeValue[], surchargeType_arr[], surchargeValue_arr[];
	private ActionBar actionBar;
	/**
	 * Output format for date-and-time fields, for example "2020-01-31 14:05:00" style text.
	 */
	SimpleDateFormat sdfForVoucherSellDate_Time = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Output format for date-only fields written by mDatePickerDialog.
	 */
	SimpleDateFormat sdfForVoucherSellDate = new SimpleDateFormat("yyyy-MM-dd");
	private DatePickerDialog.OnDateSetListener mDateSetListener = null;
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = null;
	private boolean bool = false;
	private boolean boolDateAndTime = false;
	private Calendar cal = Calendar.getInstance();
	/**
	 * Keys and display labels of the multi-select or checkbox field whose dialog is open. They are
	 * filled when that field's button is tapped, and index i in both arrays refers to the same
	 * option.
	 */
	private String[] keys_multiselect = null, values_multiselect = null,
			keys_checkbox = null, values_checkbox = null;
	/**
	 * The checkbox or multi-select model that the open dialog edits. Its OK handler writes this
	 * object back into dynamicFieldInfoValues.
	 */
	BillPay_Checkbox tempCheck = null;
	BillPay_MultiSelect tempMultiSelect = null;
	/**
	 * Working list of selected keys for the open dialog. It is set from the field's
	 * getKeysOfSelectedValues and changed as options are ticked or unticked.
	 */
	private ArrayList<String> temp_Values = null;
	/**
	 * Model objects that describe the extra inputs. The class of each element decides which widget
	 * is built, how it is checked and how its value goes into the JSON.
	 */
	private ArrayList<Object> dynamicFieldInfoValues, dynamicNotificationInfoValues;
	/**
	 * Per-option ticked flags for the open dialog, in the same order as the keys and labels
	 * arrays.
	 */
	private boolean[] selection_mutiselect = null, selection_checkbox = null;
	Dialog mDateSetDialog = null;
	/**
	 * Price bands from the launching Intent. Each band carries min, max, batch id, product code
	 * and surcharge data.
	 */
	private ArrayList<VoucherProSectionName.VoucherProducts> proMaxValue = null;
	private VoucherProSectionName voucherProSectionName = new VoucherProSectionName();
	private VoucherProSectionName.VoucherProducts voucherProducts = new VoucherProSectionName.VoucherProducts();
	/**
	 * Titles of the mobile and email notification rows, returned to the caller as label extras.
	 */
	private String strCustPhoneNo = "", strCustEmail = "";
	
	TextView tvConvenientFee;

	// Called when the activity is first created.
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before setUpViewsAndFindExtra, because that method looks up
		// views in it by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_dialog);
		
		// Registers this activity with ActivityStack before any views are built.
		ActivityStack.setContext(this);
		setUpViewsAndFindExtra();
	}

	/**
	 * Reads the Intent extras, loads the extra-field models, builds their rows, and wires the
	 * amount, quantity and band spinners. Every other method reads the fields set here.
	 */
	private void setUpViewsAndFindExtra() {
		actionBar = getSupportActionBar();
		dh = new DataHelper(this);
		try {
			// The title comes from module "4". Any failure is only printed, so the bar keeps its
			// default title, and finally always closes the helper.
			actionBar.setTitle(dh.getTransMenu_ModuleName("4"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}
		preference = new AppPreferences(this);
		// This product is used below without a null check, so the launching Intent has to supply
		// it under "VoucherProduct".
		voucherProducts = getIntent().getParcelableExtra("VoucherProduct");
		proMaxValue = getIntent().getParcelableArrayListExtra("ProMaxValue");
		// Both lists start out empty, so the size checks below are safe when the product has no
		// extra info. DataHelper may replace them, which is why those checks also test for null.
		dynamicFieldInfoValues = new ArrayList<Object>();
		dynamicNotificationInfoValues = new ArrayList<Object>();

		// Records the current moment so date pickers open on today.
		cal.setTime(new Date());
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);
		mSeconds = cal.get(Calendar.SECOND);

		// Placeholder inputs that are never attached to the layout. With no notification rows,
		// onClick still reads their empty text without a null check.
		edtDynamicCustEmail = (EditText) getLayoutInflater().inflate(
				R.layout.edittext_style, null);
		edtDynamicCustMob = (EditText) getLayoutInflater().inflate(
				R.layout.edittext_style, null);

		try {
			dh = new DataHelper(this);
			// The database is only queried when the product's field-info string is non-empty. A
			// JSONException is printed and leaves the list empty, so no extra fields are built.
			if (voucherProducts.getDynamicFieldInfo().length() > 0) {
				dynamicFieldInfoValues = dh
						.getDynamicFieldInfoForVoucherProduct(
								voucherProducts.getProductID(),
								voucherProducts.getProductType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}
		try {
			dh = new DataHelper(this);
			// Same pattern as above for the mobile and email notification rows.
			if (voucherProducts.getDynamicNotificationInfo().length() > 0) {
				dynamicNotificationInfoValues = dh
						.getDynamicNotificationInfoForVoucher(
								voucherProducts.getProductID(),
								voucherProducts.getProductType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dh.close();
		}

		// Inflated again. addDynamicNotificationInfoInView swaps these for attached inputs
		// whenever the product has mobile or email rows.
		edtDynamicCustEmail = (EditText) getLayoutInflater().inflate(
				R.layout.edittext_style, null);
		edtDynamicCustMob = (EditText) getLayoutInflater().inflate(
				R.layout.edittext_style, null);
		tvDynamicCustEmail = new TextView(this);
		tvDynamicCustMob = new TextView(this);

		// Extra rows are only built when models exist, because both builders index into their list
		// and add to layouts found by id.
		if (dynamicFieldInfoValues != null && dynamicFieldInfoValues.size() > 0) {
			addDynamicFieldInfoInView();
		}
		if (dynamicNotificationInfoValues != null
				&& dynamicNotificationInfoValues.size() > 0) {
			addDynamicNotificationInfoInView();
		}

		ll_tranPin = (LinearLayout) findViewById(R.id.ll_tranPin);
		ll_ConvenientFee = (LinearLayout) findViewById(R.id.ll_ConvenientFee);
		ll_Amount = (LinearLayout) findViewById(R.id.ll_Amount);
		ll_Denomination = (LinearLayout) findViewById(R.id.ll_Denomination);

		/** Show the transaction PIN row when the transaction PIN setting is enabled. */
		if (preference.getTransactionPINStatus()) {
			ll_tranPin.setVisibility(LinearLayout.VISIBLE);
		}

		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		tvConvenientFee = (TextView) findViewById(R.id.tvConvenientFee);
		tvQuantity = (TextView) findViewById(R.id.tvQuantity);
		etAmount = (EditText) findViewById(R.id.etAmount);
		// Only the exact string "true" allows decimal entry. Then the key listener accepts sign
		// and point, and a DecimalDigitsInputFilter with 2.0 is set. Any other value leaves a
		// whole-number keyboard.
		if (voucherProducts.getAllowMinorCurrency().equals("true")) {
			etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			etAmount.setKeyListener(DigitsKeyListener.getInstance(true, true));
			etAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2.0) });
		} else {
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		etSecurePin = (EditText) findViewById(R.id.etSecurePin);
		spAmount = (Spinner) findViewById(R.id.spAmount);
		spDenomination = (Spinner) findViewById(R.id.spDenomination);
		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
		etPinQuantity = (EditText) findViewById(R.id.etQuantity);

		// This local shadows the field of the same name. The product quantity is the most PINs a
		// single sale may request.
		double pinQuantity = Double.parseDouble(voucherProducts.getQuantity());
		if (pinQuantity > 0) {
			// For example, a quantity of "5" gives a hint of the lbl_max text followed by " 5".
			etPinQuantity.setHint(getResources().getString(R.string.lbl_max)
					+ " " + voucherProducts.getQuantity());
		}
		// With a maximum of exactly one, the quantity is prefilled and hidden, so validation still
		// sees a value of 1.
		if (pinQuantity == 1) {
			etPinQuantity.setText(String.valueOf(voucherProducts.getQuantity()));
			etPinQuantity.setVisibility(LinearLayout.GONE);
			tvQuantity.setVisibility(TextView.GONE);
		}
		tvOperatorname.setText(voucherProducts.getProductName());
		dh = new DataHelper(this);
		userinfo = dh.getUserInfo();
		dh.close();

		tv_EnterAmt = (TextView) findViewById(R.id.tvCurrency_TopUp);
		// Adds the fixed " (GHC)" suffix to the amount label.
		tv_EnterAmt.append(" (" + "GHC" + ")");

		/**
		 * Set this class as the click listener of the ok and cancel buttons.
		 * */
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		/**
		 * Fill the min value, max value, "min - max" range, batch id, product
		 * code and surcharge arrays from the proMaxValue list.
		 * */

		if (proMaxValue != null) {
			// All arrays are sized to the band count, so the spinner adapters built from them have
			// one row per band.
			min_max = new String[proMaxValue.size()];
			minvalue = new String[proMaxValue.size()];
			maxvalue = new String[proMaxValue.size()];
			batchValue = new String[proMaxValue.size()];
			productCodeValue = new String[proMaxValue.size()];

			surchargeType_arr = new String[proMaxValue.size()];
			surchargeValue_arr = new String[proMaxValue.size()];
			for (int i = 0; i < proMaxValue.size(); i++) {
				// Band limits are divided by 100 before rounding. For example, minValue "500" and
				// maxValue "5000" become the rounded 5.0 and 50.0, and the label joins them with "
				// - ".
				minvalue[i] = AppData.roundTwoDecimals((Double
						.parseDouble(proMaxValue.get(i).getminValue())) / 100)
						+ "";
				maxvalue[i] = AppData.roundTwoDecimals((Double
						.parseDouble(proMaxValue.get(i).getMaxValue())) / 100)
						+ "";
				min_max[i] = (minvalue[i] + " - " + maxvalue[i]);
				batchValue[i] = proMaxValue.get(i).getBatchID();
				productCodeValue[i] = proMaxValue.get(i)
						.getProductCode();

				surchargeType_arr[i] = proMaxValue.get(i)
						.getSurchargeType();
				surchargeValue_arr[i] = proMaxValue.get(i)
						.getSurchargeValue();

				System.out.println("Max Value is " + maxvalue[i]);
				System.out.println("Batch Value is " + batchValue[i]);
				System.out.println("Product Code Value is "
						+ productCodeValue[i]);
				System.out.println("SurchargeType Value is "
						+ surchargeType_arr[i]);
				System.out.println("Surcharge Value is "
						+ surchargeValue_arr[i]);

			}
		}

		/**
		 * Product type 1 is a fixed product chosen from the amount spinner;
		 * product type 0 is a flexible product whose amount is typed into
		 * etAmount within the selected denomination range.
		 * */
		if (voucherProducts.getProductType().equalsIgnoreCase("1")) {
			System.out.println("Operator Name:"
					+ voucherProducts.getProductName());
			ll_Denomination.setVisibility(LinearLayout.GONE);
			etAmount.setVisibility(LinearLayout.GONE);
			// Spinner Drop down elements
			ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, maxvalue);
			// Drop down layout style
			spAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			// attaching data adapter to spinner
			spAmount.setAdapter(spAdapter);
			spAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// Runs on every selection, including the first automatic one. It shows the fee
					// row only when the band's surcharge is above zero. A percentage surcharge of
					// "2" reads "2 %", and any other type reads "2 GHC".
					if (Double.parseDouble(surchargeValue_arr[position]) > 0) {

						ll_ConvenientFee.setVisibility(LinearLayout.VISIBLE);
						if (surchargeType_arr[position]
								.equals(AppData.SurchargeType_Percentage)) {
							tvConvenientFee
									.setText(surchargeValue_arr[position] + " %");
						} else {
							tvConvenientFee
									.setText(surchargeValue_arr[position] + " "
											+"GHC");
						}

					} else {
						ll_ConvenientFee.setVisibility(LinearLayout.GONE);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		} else if (voucherProducts.getProductType().equalsIgnoreCase("0")) {

			// A flexible product hides the fixed-amount spinner. The user picks a range on
			// spDenomination and types an amount within it.
			spAmount.setVisibility(LinearLayout.GONE);

			// Spinner Drop down elements
			ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, min_max);
			// Drop down layout style
			spAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			// attaching data adapter to spinner
			spDenomination.setAdapter(spAdapter);
			spDenomination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// Shows the chosen band's range, such as "5.00 - 50.00", as the amount hint.
					etAmount.setHint(min_max[position]);

					if (Double.parseDouble(surchargeValue_arr[position]) > 0) {

						ll_ConvenientFee.setVisibility(LinearLayout.VISIBLE);
						if (surchargeType_arr[position]
								.equals(AppData.SurchargeType_Percentage)) {
							tvConvenientFee
									.setText(surchargeValue_arr[position] + " %");
						} else {
							tvConvenientFee
									.setText(surchargeValue_arr[position] + " "
											+ "GHC");
						}

					} else {
						ll_ConvenientFee.setVisibility(LinearLayout.GONE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// With a single band the range spinner is hidden. It still reports position 0, so
			// onClick and validateInput read band 0, and its hint and fee are filled here
			// directly.
			if (proMaxValue.size() == 1) {
				ll_Denomination.setVisibility(LinearLayout.GONE);
				etAmount.setHint(min_max[0]);

				if (Double.parseDouble(surchargeValue_arr[0]) > 0) {

					ll_ConvenientFee.setVisibility(LinearLayout.VISIBLE);
					if (surchargeType_arr[0]
							.equals(AppData.SurchargeType_Percentage)) {
						tvConvenientFee.setText(surchargeValue_arr[0] + " %");
					} else {
						tvConvenientFee.setText(surchargeValue_arr[0] + " "
								+ "GHC");
					}

				} else {
					ll_ConvenientFee.setVisibility(LinearLayout.GONE);
				}

			}

		}

	}

	/**
	 * Create the Option menu using XML definition.
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the shared menu resource but hides its search item on this screen.
		getMenuInflater().inflate(R.menu.menu, menu);
		menu.findItem(R.id.menu_item_search).setVisible(false);
		return true;
	}

	/**
	 * This function used for checking the validity of input.
	 * */
	private String validateInput(String pinQuantity, String pin) {
		String msg;
		try {
			if (dynamicFieldInfoValues != null) {
				if (dynamicFieldInfoValues.size() > 0) {
					Object obj = null;
					for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
						obj = dynamicFieldInfoValues.get(i);
						if (obj instanceof BillPayString) {
							BillPayString billPayString = (BillPayString) obj;
							// Finds the input by its tag, which addDynamicFieldInfoInView set to
							// the field name, so field names must match between the model and the
							// view.
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(billPayString
											.getFieldName());

							// The empty check comes first. When a minimum length is set, the regex
							// runs only after that length is met. Without a minimum length, the
							// regex runs right after the empty check.
							if (edtDynamic.getText().toString().trim().length() == 0) {
								return getResources().getString(
										R.string.lbl_please_enter_part1)
										+ " "
										+ billPayString.getFieldName();
							} else if (billPayString.getMin_Length().length() > 0) {
								if (edtDynamic.getText().toString().trim()
										.length() < Integer
										.parseInt(billPayString.getMin_Length())) {
									return getResources().getString(
											R.string.lbl_minimum)
											+ " "
											+ Integer
													.parseInt(billPayString
															.getMin_Length())
											+ " "
											+ getResources().getString(
													R.string.lbl_chars_in)
											+ " "
											+ billPayString.getFieldName();

								} else {
									if (billPayString.getRegularExpression()
											.length() > 0) {
										// MyApplication.isInputValid is given the trimmed text and
										// the field's regular expression. A false result produces
										// the invalid-input message naming the field.
										if (!MyApplication
												.isInputValid(
														edtDynamic.getText()
																.toString()
																.trim(),
														billPayString
																.getRegularExpression())) {
											return getResources().getString(
													R.string.lbl_invalid_input_in)
													+ " "
													+ billPayString
															.getFieldName();
										}
									}
								}

							} else {
								if (billPayString.getRegularExpression()
										.length() > 0) {
									if (!MyApplication
											.isInputValid(
													edtDynamic.getText()
															.toString().trim(),
													billPayString
															.getRegularExpression())) {
										return getResources().getString(
												R.string.lbl_invalid_input_in)
												+ " "
												+ billPayString.getFieldName();
									}
								}
							}
						} else if (obj instanceof BillPayNumber) {
							BillPayNumber dynamicNumber = (BillPayNumber) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicNumber.getFieldName());

							if (edtDynamic.getText().toString().trim().length() == 0) {
								return getResources().getString(
										R.string.lbl_please_enter_part1)
										+ " "
										+ dynamicNumber.getFieldName();
							} else if (dynamicNumber.getMin().length() > 0
									&& dynamicNumber.getMax().length() > 0) {

								// When both limits are set, the value must lie inside them. For
								// example, min "10", max "100" and input "150" returns the between
								// message with the rounded 10.0 - 100.0.
								double min = Double.parseDouble(dynamicNumber
										.getMin());
								double max = Double.parseDouble(dynamicNumber
										.getMax());

								if (Double.parseDouble(edtDynamic.getText()
										.toString()) < min
										|| Double.parseDouble(edtDynamic
												.getText().toString()) > max) {
									return getResources().getString(
											R.string.lbl_please_enter_part2)
											+ " "
											+ dynamicNumber.getFieldName()
											+ " "
											+ getResources().getString(
													R.string.lbl_btwn)
											+ " "
											+ AppData.roundTwoDecimals(min)
											+ " - "
											+ AppData.roundTwoDecimals(max);
								}
							} else if (dynamicNumber.getMin().length() > 0
									&& dynamicNumber.getMax().length() == 0) {

								// Only a minimum is set: an input of 4 against min "5" returns the
								// higher-than message.
								double min = Double.parseDouble(dynamicNumber
										.getMin());

								if (Double.parseDouble(edtDynamic.getText()
										.toString()) < min) {
									return getResources().getString(
											R.string.lbl_please_enter_part2)
											+ " "
											+ dynamicNumber.getFieldName()
											+ " "
											+ getResources().getString(
													R.string.lbl_higher_than)
											+ " "
											+ AppData.roundTwoDecimals(min);
								}
							} else if (dynamicNumber.getMin().length() == 0
									&& dynamicNumber.getMax().length() > 0) {

								// Only a maximum is set: an input above it returns the
								// smaller-than message.
								double max = Double.parseDouble(dynamicNumber
										.getMax());

								if (Double.parseDouble(edtDynamic.getText()
										.toString()) > max) {
									return getResources().getString(
											R.string.lbl_please_enter_part2)
											+ " "
											+ dynamicNumber.getFieldName()
											+ " "
											+ getResources().getString(
													R.string.lbl_smaller_than)
											+ " "
											+ AppData.roundTwoDecimals(max);
								}
							}

						} else if (obj instanceof BillPayDecimal) {
							BillPayDecimal dynamicDecimal = (BillPayDecimal) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicDecimal
											.getFieldName());

							if (edtDynamic.getText().toString().trim().length() == 0) {
								return getResources().getString(
										R.string.lbl_please_enter_part1)
										+ " "
										+ dynamicDecimal.getFieldName();
							} else if (dynamicDecimal.getMin().length() > 0
									&& dynamicDecimal.getMax().length() > 0) {
								// Decimal fields follow the same three min/max cases as number
								// fields, parsing the text as a double.
								double min = Double.parseDouble(dynamicDecimal
										.getMin());
								double max = Double.parseDouble(dynamicDecimal
										.getMax());

								if (Double.parseDouble(edtDynamic.getText()
										.toString()) < min
										|| Double.parseDouble(edtDynamic
												.getText().toString()) > max) {
									return getResources().getString(
											R.string.lbl_please_enter_part2)
											+ " "
											+ dynamicDecimal.getFieldName()
											+ " "
											+ getResources().getString(
													R.string.lbl_btwn)
											+ " "
											+ AppData.roundTwoDecimals(min)
											+ " - "
											+ AppData.roundTwoDecimals(max);
								}
							} else if (dynamicDecimal.getMin().length() > 0
									&& dynamicDecimal.getMax().length() == 0) {

								double min = Double.parseDouble(dynamicDecimal
										.getMin());

								if (Double.parseDouble(edtDynamic.getText()
										.toString()) < min) {

									return getResources().getString(
											R.string.lbl_please_enter_part2)
											+ " "
											+ dynamicDecimal.getFieldName()
											+ " "
											+ getResources().getString(
													R.string.lbl_higher_than)
											+ " "
											+ AppData.roundTwoDecimals(min);
								}

							} else if (dynamicDecimal.getMin().length() == 0
									&& dynamicDecimal.getMax().length() > 0) {
								double max = Double.parseDouble(dynamicDecimal
										.getMax());
								if (Double.parseDouble(edtDynamic.getText()
										.toString()) > max) {

									return getResources().getString(
											R.string.lbl_please_enter_part2)
											+ " "
											+ dynamicDecimal.getFieldName()
											+ " "
											+ getResources().getString(
													R.string.lbl_smaller_than)
											+ " "
											+ AppData.roundTwoDecimals(max);
								}

							}
						} else if (obj instanceof BillPayDate) {
							BillPayDate dynamicDate = (BillPayDate) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicDate.getFieldName());

							// Date inputs cannot be typed into, so this only checks that a picker
							// has filled them.
							if (edtDynamic.getText().toString().trim().length() == 0) {
								return getResources().getString(
										R.string.lbl_please_enter_part1)
										+ " "
										+ dynamicDate.getFieldName();
							}

						} else if (obj instanceof BillPayDate_and_Time) {
							BillPayDate_and_Time dynamicDateAndTime = (BillPayDate_and_Time) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicDateAndTime
											.getFieldName());

							if (edtDynamic.getText().toString().trim().length() == 0) {
								return getResources().getString(
										R.string.lbl_please_enter_part1)
										+ " "
										+ dynamicDateAndTime.getFieldName();
							}

						} else if (obj instanceof BillPay_MultiSelect) {
							BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
							// Multi-select and checkbox checks read the model's saved key list,
							// which only the dialog OK buttons update, not a view.
							if (multiSelect.getKeysOfSelectedValues().size() == 0) {
								return getResources().getString(
										R.string.lbl_please_select_atleast_one)
										+ " "
										+ multiSelect.getFieldName();
							}

						} else if (obj instanceof BillPay_Checkbox) {
							BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
							if (checkBox.getKeysOfSelectedValues().size() == 0) {
								return getResources().getString(
										R.string.lbl_please_select_atleast_one)
										+ " "
										+ checkBox.getFieldName();
							}
						}
					}
				}
			}

			if (dynamicNotificationInfoValues != null) {
				if (dynamicNotificationInfoValues.size() > 0) {
					Object obj = null;
					for (int i = 0; i < dynamicNotificationInfoValues.size(); i++) {

						obj = dynamicNotificationInfoValues.get(i);

						// Dropdown and radio entries get no check here. Their spinner selection is
						// read in onClick.
						if (obj instanceof CustomerEmail) {
							CustomerEmail custEmail = (CustomerEmail) obj;
							edtDynamicCustEmail = (EditText) ll_dynamicNotificationInfo
									.findViewWithTag(custEmail.getTitle());

							// Emptiness is only rejected when the row is marked exactly
							// "Required". Any non-empty email must pass emailValidation either
							// way.
							if (custEmail.getRequired().equals("Required")) {
								if (edtDynamicCustEmail.getText().toString()
										.trim().length() == 0) {
									return getResources().getString(
											R.string.lbl_please_enter_part1)
											+ " " + custEmail.getTitle();
								}

							}
							if (edtDynamicCustEmail.getText().toString().trim()
									.length() > 0
									&& !emailValidation(edtDynamicCustEmail.getText()
									.toString().trim())) {
								return getResources().getString(
										R.string.lbl_invalid_input_in)
										+ " " + custEmail.getTitle();
							}

						} else if (obj instanceof CustomerMobile) {
							CustomerMobile custMob = (CustomerMobile) obj;
							edtDynamicCustMob = (EditText) ll_dynamicNotificationInfo
									.findViewWithTag(custMob.getTitle());

							if (custMob.getRequired().equals("Required")) {
								if (edtDynamicCustMob.getText().toString()
										.trim().length() == 0) {
									return getResources().getString(
											R.string.lbl_please_enter_part1)
											+ " " + custMob.getTitle();
								}
							}

							// Minimum length and pattern apply only to non-empty mobile input, so
							// an optional mobile left blank passes.
							if (edtDynamicCustMob.getText().toString().trim()
									.length() > 0) {
								if (custMob.getMinLength().length() > 0) {
									if (edtDynamicCustMob.getText().toString()
											.trim().length() < Integer
											.parseInt(custMob.getMinLength())) {
										return getResources().getString(
												R.string.lbl_minimum)
												+ " "
												+ Integer.parseInt(custMob
														.getMinLength())
												+ " "
												+ getResources()
														.getString(
																R.string.lbl_chars_in)
												+ " " + custMob.getTitle();
									}

								}

								if (custMob.getPattern().length() > 0) {
									if (!MyApplication.isInputValid(
											edtDynamicCustMob.getText()
													.toString().trim(),
											custMob.getPattern())) {
										return getResources().getString(
												R.string.lbl_invalid_input_in)
												+ " " + custMob.getTitle();

									}

								}
							}

						}

					}
				}
			}

			/** check whether pinQuantity is not empty */
			if(pinQuantity.trim().length()==0){
				msg = getResources().getString(R.string.msg_enter_pin_quantity);
				return msg;
			}
			/** check whether pinQuantity is greater than max or less than 1  */
			if(Double.parseDouble(pinQuantity.trim())>Double.parseDouble(voucherProducts.getQuantity().trim()) ||Double.parseDouble(pinQuantity.trim())<1){
				msg = getResources().getString(R.string.msg_enter_pin_quantity_btwn) +" "+ "1 - "
						+ voucherProducts.getQuantity();
				return msg;
			}
			/** check whether amount is not empty and within the selected range */
			if (voucherProducts.getProductType().equals("0")) {
				if (etAmount.getText().toString().trim().length() == 0) {
					msg = getResources().getString(R.string.msg_enter_amt);
					return msg;
				}
				// For example, band 5.00 - 50.00 with input 60 clears the field and returns the
				// between message with both limits rounded.
				if (Double.parseDouble(etAmount.getText().toString().trim()) > Double
						.parseDouble(maxvalue[spDenomination
								.getSelectedItemPosition()])
						|| Double.parseDouble(etAmount.getText().toString()
								.trim()) < Double.parseDouble(minvalue[spDenomination
								.getSelectedItemPosition()])) {
					etAmount.setText("");
					msg = getResources().getString(R.string.msg_enter_amt_btwn)
							+ " "
							+ AppData.roundTwoDecimals(Double
									.parseDouble(minvalue[spDenomination
											.getSelectedItemPosition()]))
							+ "-"
							+ AppData.roundTwoDecimals(Double
									.parseDouble(maxvalue[spDenomination
											.getSelectedItemPosition()]));
					return msg;
				}
			}
			/** When the transaction PIN is enabled, the entered PIN must match
			 * the stored one; otherwise all fields are valid and success is returned.
			 */
			if (preference.getTransactionPINStatus()) {
				// The stored transaction password is compared, ignoring case, with the
				// MD5Generator hash of the entered PIN. A mismatch clears the PIN field and
				// returns the invalid-PIN message.
				String TranactionPin = userinfo.getTransactionPassword();

				if (!TranactionPin.equalsIgnoreCase(md5Generator.MD5(pin))) {
					System.out.println("pin is not same");
					etSecurePin.setText("");
					msg = getResources().getString(R.string.msg_enter_valid_pin);
				} else {
					System.out.println("key is same");
					msg = "success";
				}
			} else {
				// With the PIN setting off, reaching this point means every earlier check passed.
				System.out.println("key is same");
				msg = "success";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Every exception raised during the checks returns this one amount message, whatever
			// field caused it.
			msg = getResources().getString(R.string.msg_enter_amt);
		}
		return msg;

	}

	protected boolean emailValidation(String emailstring) {
		
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+"); 
		Matcher emailMatcher = emailPattern.matcher(emailstring); 
		return emailMatcher.matches();
		
	}

	@Override
	public void onClick(View v) {

		if (v == btnOk) {

			/**
			 * Check the product type is of FIX or FLEXIBLE type and assign
			 * batchId and productCode of selected spinner.
			 * */
			if (voucherProducts.getProductType().equals("0")) {

				batchId = batchValue[spDenomination.getSelectedItemPosition()];
				productCode = productCodeValue[spDenomination
						.getSelectedItemPosition()];

				surchargeType = surchargeType_arr[spDenomination
						.getSelectedItemPosition()];
				surchargeValue = surchargeValue_arr[spDenomination
						.getSelectedItemPosition()];

				System.out.println("Selected Flexi Product Batch ID is "
						+ batchId);
				System.out.println("Selected Flexi Product Code is "
						+ productCode);

				System.out.println("Selected Flexi SurchargeType is "+ surchargeType);
				System.out.println("Selected Flexi SurchargeValue is "+ surchargeValue);

			} else {

				batchId = batchValue[spAmount.getSelectedItemPosition()];
				productCode = productCodeValue[spAmount
						.getSelectedItemPosition()];

				surchargeType = surchargeType_arr[spAmount
						.getSelectedItemPosition()];
				surchargeValue = surchargeValue_arr[spAmount
						.getSelectedItemPosition()];

				System.out.println("Selected Fix Product Batch ID is "
						+ batchId);
				System.out.println("Selected Fix Product Product Code is "
						+ productCode);

				System.out.println("Selected Flexi SurchargeType is "+ surchargeType);
				System.out.println("Selected Flexi SurchargeValue is "+ surchargeValue);

			}
			/** Get the validation status and if status not success then display error message as toast */
			String msg = validateInput(etPinQuantity.getText().toString(),
					etSecurePin.getText().toString());
			// Any message other than "success" is shown as a long toast, and the screen stays open
			// for correction.
			if (!"success".equals(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			} else {

				String currency = "GHC";
				// The amount is rounded to two decimals. For flexible products it comes from the
				// typed text, and for fixed ones from the selected spinner label, which holds a
				// maxvalue string.
				if (voucherProducts.getProductType().equals("0")) {
					amount = AppData.roundTwoDecimals(Double
							.parseDouble(etAmount.getText().toString()));
				} else {
					amount = AppData
							.roundTwoDecimals(Double
									.parseDouble(spAmount.getSelectedItem()
											.toString()));

				}

				// Net amount is unit amount times PIN count. For example, 10.00 × 3 gives 30.0.
				Double Netamt = Double.parseDouble(amount)
						* Double.parseDouble(etPinQuantity.getText().toString());

				String confirmationMessage = getResources().getString(
						R.string.msg_confirm_vouchersell_part1)
						+ " "
						+ etPinQuantity.getText().toString()
						+ " "
						+ getResources().getString(
								R.string.msg_confirm_vouchersell_part2)
						+ " "
						+ voucherProducts.getProductName()
						+ " ?"
						+ "  \n"
						+ getResources().getString(R.string.lbl_amt)
						+ " : "
						+ currency
						+ " "
						+ AppData.roundTwoDecimals(Netamt)
						+ " "
						+ "( "
						+ getResources().getString(R.string.lbl_pin)
						+ " "
						+ etPinQuantity.getText().toString()
						+ " "
						+ "* "
						+ getResources().getString(R.string.lbl_amt)
						+ " "
						+ amount + " ) ";

				// A percentage surcharge is taken from the net amount, for example 30.0 × 2 / 100
				// = 0.6, total 30.6. Any other type adds the raw value, for example 1.5 + 30.0 =
				// 31.5. A zero or negative surcharge adds no lines.
				if (Double.parseDouble(surchargeValue) > 0) {
					if (surchargeType.equals(AppData.SurchargeType_Percentage)) {
						Double percentage_calc_surchargevalue = Netamt
								* Double.parseDouble(surchargeValue) / 100;
						Double totalamt = percentage_calc_surchargevalue
								+ Netamt;
						sb.append("\n"
								+ getResources().getString(
										R.string.lbl_ConvenientFee) + " : "
								+ currency + " "
								+ AppData.roundTwoDecimals(percentage_calc_surchargevalue) + "\n"
								+ getResources().getString(R.string.lbl_total_amt)
								+ " : " + currency + " " + AppData.roundTwoDecimals(totalamt) + "\n");

					} else {
						Double totalamt = Double.parseDouble(surchargeValue)
								+ Netamt;
						sb.append("\n"
								+ getResources().getString(
										R.string.lbl_ConvenientFee) + " : "
								+ currency + " " + surchargeValue + "\n"
								+ getResources().getString(R.string.lbl_total_amt) + " " + currency + " "	+ AppData.roundTwoDecimals(totalamt) + "\n");
					}

				}

				confirmationMessage += sb.toString() + "\n"; 

				VoucherProducts p = new VoucherProducts();
				p.getProductID();

				// The JSON maps each field name to its value. Text and dates are stored as trimmed
				// strings, numbers and decimals as doubles, dropdowns and radios as keys, and
				// multi-selects and checkboxes as key arrays. Empty text inputs are left out. A
				// JSON, number-format or null-pointer exception is printed, and whatever was built
				// so far is still sent.
				JSONObject jObject = new JSONObject();
				try {
					for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
						Object obj = dynamicFieldInfoValues.get(i);
						if (obj instanceof BillPayString) {
							BillPayString dynamicString = (BillPayString) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicString
											.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicString.getFieldName(),
										edtDynamic.getText().toString().trim());
							}

						} else if (obj instanceof BillPayNumber) {
							BillPayNumber dynamicNumber = (BillPayNumber) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicNumber.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicNumber.getFieldName(),
										Double.parseDouble(edtDynamic.getText()
												.toString().trim()));
							}
						} else if (obj instanceof BillPayDecimal) {
							BillPayDecimal dynamicDecimal = (BillPayDecimal) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicDecimal
											.getFieldName());
							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicDecimal.getFieldName(),
										Double.parseDouble(edtDynamic.getText()
												.toString().trim()));
							}
						} else if (obj instanceof BillPayDate) {
							BillPayDate dynamicDate = (BillPayDate) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicDate.getFieldName());

							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicDate.getFieldName(),
										edtDynamic.getText().toString().trim());

							}
						} else if (obj instanceof BillPayDate_and_Time) {
							BillPayDate_and_Time dynamicDateAndTime = (BillPayDate_and_Time) obj;
							edtDynamic = (EditText) ll_dynamicFieldInfo
									.findViewWithTag(dynamicDateAndTime
											.getFieldName());

							if (edtDynamic.getText().toString().trim().length() > 0) {
								jObject.put(dynamicDateAndTime.getFieldName(),
										edtDynamic.getText().toString().trim());

							}

						} else if (obj instanceof BillPay_DropDown) {
							SortedMap<String, String> tempValueMap = null;
							BillPay_DropDown dynamicSelect = (BillPay_DropDown) obj;
							spDynamic = (Spinner) ll_dynamicFieldInfo
									.findViewWithTag(dynamicSelect.getFieldName());
							tempValueMap = dynamicSelect.getValues();
							if (tempValueMap != null && tempValueMap.size() > 0) {
								// Converts the selected label back into its key. For example,
								// values {"A":"Alpha","B":"Beta"} with "Beta" selected store "B".
								// If several keys share a label, the first one in sorted key order
								// wins.
								if (tempValueMap.containsValue(spDynamic
										.getSelectedItem().toString())) {
									String[] keys = tempValueMap.keySet()
											.toArray(
													new String[tempValueMap
															.keySet().size()]);
									for (int index = 0; index < keys.length; index++) {
										if (tempValueMap.get(keys[index]).equals(
												spDynamic.getSelectedItem()
														.toString())) {
											jObject.put(
													dynamicSelect.getFieldName(),
													keys[index]);
											break;
										}
									}
								}

							}

						} else if (obj instanceof BillPay_MultiSelect) {

							BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
							JSONArray tempArray = new JSONArray();
							// An empty JSON array is written when nothing is selected, so the key
							// is always present for these types.
							if (multiSelect.getKeysOfSelectedValues().size() > 0) {
								ArrayList<String> tempArrayList = multiSelect
										.getKeysOfSelectedValues();
								for (int index = 0; index < tempArrayList.size(); index++) {
									tempArray.put(tempArrayList.get(index));
								}

								jObject.put(multiSelect.getFieldName(),
										tempArray);
							} else {
								jObject.put(multiSelect.getFieldName(),
										tempArray);
							}

						} else if (obj instanceof BillPay_Checkbox) {
							BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
							JSONArray tempArray = new JSONArray();
							if (checkBox.getKeysOfSelectedValues().size() > 0) {
								ArrayList<String> tempArrayList = checkBox
										.getKeysOfSelectedValues();
								for (int index = 0; index < tempArrayList.size(); index++) {
									tempArray.put(tempArrayList.get(index));
								}

								jObject.put(checkBox.getFieldName(), tempArray);
							} else {
								jObject.put(checkBox.getFieldName(), tempArray);
							}

						} else if (obj instanceof BillPay_Radio) {
							SortedMap<String, String> tempValueMap = null;
							BillPay_Radio dynamicSelect = (BillPay_Radio) obj;
							// Radio fields are built as spinners in addDynamicFieldInfoInView, so
							// the tag lookup can be cast to Spinner.
							spDynamic = (Spinner) ll_dynamicFieldInfo
									.findViewWithTag(dynamicSelect.getFieldName());
							tempValueMap = dynamicSelect.getValues();
							if (tempValueMap != null && tempValueMap.size() > 0) {
								if (tempValueMap.containsValue(spDynamic
										.getSelectedItem().toString())) {
									String[] keys = tempValueMap.keySet()
											.toArray(
													new String[tempValueMap
															.keySet().size()]);
									for (int index = 0; index < keys.length; index++) {
										if (tempValueMap.get(keys[index]).equals(
												spDynamic.getSelectedItem()
														.toString())) {
											jObject.put(
													dynamicSelect.getFieldName(),
													keys[index]);
											break;
										}
									}
								}

							}

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();

				} catch (NullPointerException npe) {
					npe.printStackTrace();

				}

				System.out.println("$$$$ Jobject Billpay==>" + jObject.toString());

				System.out.println("%%%%% amt is ==>" + amount);

				// Mobile number and email come from the last notification inputs built, or from
				// the empty placeholders when the product has none.
				VoucherProcess voucherProcess = new VoucherProcess(this, handler);
				voucherProcess.setCurrentVoucherProduct(voucherProducts);
				voucherProcess.setFromMobileNumber(edtDynamicCustMob.getText()
						.toString());
				voucherProcess.setAmount(amount);
				voucherProcess.setBatchID(batchId);
				voucherProcess.setProductCode(productCode);
				voucherProcess.setPINQunatity(etPinQuantity.getText()
						.toString());
				voucherProcess.setCustEmail(edtDynamicCustEmail.getText()
						.toString());
				voucherProcess.setVoucherDynamicDataAsJSON(jObject.toString());

				// The caller receives the confirmation text, the configured VoucherProcess, the
				// amount, the surcharge data, the row titles and the raw quantity, mobile and
				// email texts.
				Intent i = new Intent();
				i.putExtra("ConfirmationMessage", confirmationMessage);
				i.putExtra("VoucherProcess", voucherProcess);
				i.putExtra("Amount", amount);

				i.putExtra("SurchargeType", surchargeType);
				i.putExtra("SurchargeValue", surchargeValue);

				i.putExtra("FromNoTextViewLabel", strCustPhoneNo);
				i.putExtra("CustEmailTextViewLabel", strCustEmail);
				i.putExtra("PINQuantity", etPinQuantity.getText().toString());
				i.putExtra("CustMob", edtDynamicCustMob.getText().toString());
				i.putExtra("CustEmail", edtDynamicCustEmail.getText().toString());

				setResult(11, i);
				finish();

			}

		} else if (v == btnCancel) {
			// The keyboard is tied to the quantity field's window, so it is hidden before the
			// screen closes.
			MyApplication.hideSoftKeyboard(this, etPinQuantity);
			finish();

		}
	}

	/**
	 * For each model, adds a label tagged "Tv" plus the field name and an input tagged with the
	 * field name to dynamicFieldInfoLinear. validateInput and onClick depend on those tags. If two
	 * models shared a field name, tag lookups would only ever reach one of their views.
	 */
	private void addDynamicFieldInfoInView() {
		// convert 5 dp into pixels
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());

		// HTML red asterisk appended to each label and rendered through Html.fromHtml to mark the
		// field.
		String redStar = "<font color=#ff0000>*</font> ";

		Object obj = null;
		ll_dynamicFieldInfo = (LinearLayout) findViewById(R.id.dynamicFieldInfoLinear);
		for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
			obj = dynamicFieldInfoValues.get(i);
			if (obj instanceof BillPayString) {
				BillPayString billPayString = (BillPayString) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayString.getFieldName());
				tvDynamic.setText(Html.fromHtml(billPayString.getFieldName()
						+ redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(billPayString.getFieldName());
				edtDynamic.setSingleLine(true);
				// Only the exact, case-insensitive value "Yes" switches to a number keyboard.
				if (billPayString.getNumericKeyboard()
						.equalsIgnoreCase("Yes")) {
					edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);

				}
				// A maximum length, when given, becomes a LengthFilter. For example, "10" caps
				// input at ten characters.
				if (billPayString.getMax_Length().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(
							Integer.parseInt(billPayString.getMax_Length()));
					edtDynamic.setFilters(FilterArray);
				}

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayNumber) {
				BillPayNumber dynamicNumber = (BillPayNumber) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + dynamicNumber.getFieldName());
				tvDynamic.setText(Html.fromHtml(dynamicNumber.getFieldName()
						+ redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(dynamicNumber.getFieldName());
				edtDynamic.setSingleLine(true);
				edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);

				// The length cap is the number of characters in the max string. For example, max
				// "500" allows up to 3 characters.
				if (dynamicNumber.getMax().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(
							dynamicNumber.getMax().length());
					edtDynamic.setFilters(FilterArray);
				}

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayDecimal) {
				BillPayDecimal billPayDecimal = (BillPayDecimal) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayDecimal.getFieldName());
				tvDynamic.setText(Html.fromHtml(billPayDecimal.getFieldName()
						+ redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(billPayDecimal.getFieldName());
				edtDynamic.setSingleLine(true);
				edtDynamic.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

				// With a precision set, sign and point keys are allowed, and a
				// DecimalDigitsInputFilter is built from the precision parsed as a double. Without
				// one, the field falls back to whole numbers.
				if (billPayDecimal.getNumberPrecision().length() > 0) {
					String digitAfterDecimal = billPayDecimal
							.getNumberPrecision();
					System.out.println(" ******  DigitAfter Decimal===>"
							+ digitAfterDecimal);
					edtDynamic.setKeyListener(DigitsKeyListener.getInstance(
							true, true));
					if (digitAfterDecimal.length() > 0) {
						edtDynamic
								.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
										Double.parseDouble(digitAfterDecimal)) });
					}
				} else {
					edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);
				}

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayDate) {

				BillPayDate billPayDate = (BillPayDate) obj;

				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + billPayDate.getFieldName());
				tvDynamic.setText(Html.fromHtml(billPayDate.getFieldName()
						+ redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				edtDynamic = new EditText(this);
				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(billPayDate.getFieldName());
				edtDynamic.setSingleLine(true);
				// No key listener and no focus, so the text can only be set by the picker. A tap
				// opens a DatePickerDialog whose listener writes into the field found by this tag.
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);

				edtDynamic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						System.out.println(" ********* &&&&&&&&");
						// A new listener is made per tap, bound to the tapped field's tag. The
						// picker always opens on the date captured at setup, not on the field's
						// current value.
						mDateSetListener = new mDatePickerDialog(v.getTag());
						new DatePickerDialog(VoucherDialogActivity.this,
								mDateSetListener, mYear, mMonth, mDay).show();
					}
				});

				edtDynamic.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							System.out.println(" *******************");
							mDateSetListener = new mDatePickerDialog(
									v.getTag());
							new DatePickerDialog(VoucherDialogActivity.this,
									mDateSetListener, mYear, mMonth, mDay)
									.show();
							bool = true;
						}
					}
				});

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic, params1);

			} else if (obj instanceof BillPayDate_and_Time) {
				BillPayDate_and_Time BillPayDateAndTime = (BillPayDate_and_Time) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + BillPayDateAndTime.getFieldName());
				tvDynamic.setText(Html.fromHtml(BillPayDateAndTime
						.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				edtDynamic = new EditText(this);
				edtDynamic = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamic.setTag(BillPayDateAndTime.getFieldName());
				edtDynamic.setSingleLine(true);
				// Blocks typing like the date field. Taps and focus open showDateTimeDialog for
				// this field's tag.
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);

				edtDynamic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						System.out.println(" ******** &&&&&&&&");

						showDateTimeDialog(v.getTag());

					}
				});

				edtDynamic.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							System.out.println(" *******************");
							boolDateAndTime = true;
							showDateTimeDialog(v.getTag());

						}
					}
				});

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(edtDynamic, params1);

			} else if (obj instanceof BillPay_DropDown) {
				SortedMap<String, String> selectData = null;
				BillPay_DropDown dropDown = (BillPay_DropDown) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + dropDown.getFieldName());
				tvDynamic.setText(Html.fromHtml(dropDown.getFieldName()
						+ redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				// Spinner labels follow the SortedMap's sorted key order. Position i therefore
				// shows the value of keys[i], which onClick reverses by matching labels.
				String str[] = new String[dropDown.getValues().size()];
				selectData = dropDown.getValues();
				Set<String> keySet = selectData.keySet();
				String[] keys = keySet.toArray(new String[keySet.size()]);
				for (int index = 0; index < keys.length; index++) {
					str[index] = selectData.get(keys[index]);
				}

				spDynamic = new Spinner(this);
				spDynamic = (Spinner) getLayoutInflater().inflate(
						R.layout.spinner_style, null);
				spDynamic.setTag(dropDown.getFieldName());
				ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
						this, R.layout.simple_spinner_item, str);
				spAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(spDynamic, params1);

			} else if (obj instanceof BillPay_MultiSelect) {

				BillPay_MultiSelect multiSelect = (BillPay_MultiSelect) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + multiSelect.getFieldName());
				tvDynamic.setText(Html.fromHtml(multiSelect.getFieldName()
						+ redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				// The multi-select button shows "Select <field>" until choices are saved, and then
				// the chosen labels, wrapped to at most two lines with an ellipsis.
				btnDynamic = new Button(this);
				btnDynamic = (Button) getLayoutInflater().inflate(
						R.layout.button_style, null);
				btnDynamic.setTag(multiSelect.getFieldName());
				float padding = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
								.getDisplayMetrics());
				btnDynamic.setPadding((int) padding, 0, (int) padding, 0);
				btnDynamic.setMaxLines(2);
				btnDynamic.setEllipsize(TextUtils.TruncateAt.END);

				btnDynamic.setText(getResources().getString(
						R.string.lbl_select)
						+ " " + multiSelect.getFieldName());

				btnDynamic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Finds the model whose field name equals the tapped button's tag, and
						// loads its keys, labels, flags and selected keys into the shared dialog
						// fields. keySet and values of a SortedMap iterate in the same key order,
						// so index i refers to the same option in both arrays.
						temp_Values = new ArrayList<String>();
						Object obj = null;

						for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
							obj = dynamicFieldInfoValues.get(i);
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
									keys_multiselect = keySet
											.toArray(new String[keySet.size()]);
									values_multiselect = selectData
											.values()
											.toArray(
													new String[selectData
															.values().size()]);
									break;
								}
							}
						}

						// The dialog opens only when the field has options.
						if (values_multiselect.length > 0) {
							createMultiSelectDialog(dynamicFieldInfoValues,
									(Button) v);

						}

					}
				});

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				float px = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
								.getDisplayMetrics());
				// Select buttons get a fixed 35dp height, while text rows wrap their content.
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, (int) px);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(btnDynamic, params1);

			} else if (obj instanceof BillPay_Checkbox) {
				BillPay_Checkbox checkBox = (BillPay_Checkbox) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + checkBox.getFieldName());
				tvDynamic.setText(Html.fromHtml(checkBox.getFieldName()
						+ redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				btnDynamic = new Button(this);
				btnDynamic = (Button) getLayoutInflater().inflate(
						R.layout.button_style, null);
				btnDynamic.setTag(checkBox.getFieldName());
				btnDynamic.setSingleLine(true);
				btnDynamic.setText(getResources().getString(
						R.string.lbl_select)
						+ " " + checkBox.getFieldName());

				// Checkbox fields open a multi-choice AlertDialog over the same shared-field setup
				// as multi-select.
				btnDynamic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						temp_Values = new ArrayList<String>();
						Object obj = null;

						for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
							obj = dynamicFieldInfoValues.get(i);
							if (obj instanceof BillPay_Checkbox) {

								tempCheck = (BillPay_Checkbox) obj;
								if (tempCheck.getFieldName().equals(
										v.getTag().toString())) {

									values_checkbox = new String[tempCheck
											.getValues().size()];
									keys_checkbox = new String[tempCheck
											.getValues().size()];
									selection_checkbox = tempCheck
											.getValueSelected();
									temp_Values = tempCheck
											.getKeysOfSelectedValues();

									SortedMap<String, String> selectData = tempCheck
											.getValues();
									Set<String> keySet = selectData.keySet();
									keys_checkbox = keySet
											.toArray(new String[keySet.size()]);
									values_checkbox = selectData
											.values()
											.toArray(
													new String[selectData
															.values().size()]);

									break;
								}
							}
						}

						// Built with setCancelable(false) and only a positive button, so choices
						// are saved by OK, and the dialog cannot be closed by back or an outside
						// tap.
						if (values_checkbox.length > 0) {
							AlertDialog alert = new AlertDialog.Builder(
									VoucherDialogActivity.this)
									.setTitle(
											getResources().getString(
													R.string.lbl_select)
													+ " "
													+ tempCheck
															.getFieldName())
									.setMultiChoiceItems(
											values_checkbox,
											selection_checkbox,
											new DialogInterface.OnMultiChoiceClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which, boolean isChecked) {
													// Ticking adds the option's key and marks it.
													// Unticking removes the key only if it is present,
													// so repeated events cannot remove a key twice.
													if (isChecked) {
														temp_Values
																.add(keys_checkbox[which]);
														selection_checkbox[which] = true;

													} else if (temp_Values
															.contains(keys_checkbox[which])) {
														temp_Values
																.remove(temp_Values
																		.indexOf(keys_checkbox[which]));
														selection_checkbox[which] = false;
													}
												}
											})
									.setPositiveButton(
											getResources().getString(
													R.string.btn_ok),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int clicked) {
													switch (clicked) {
													case DialogInterface.BUTTON_POSITIVE:

														// The list and flags are saved into the model, which
														// then replaces the entry with the same field name
														// in dynamicFieldInfoValues. validateInput and
														// onClick read that saved list.
														tempCheck.setKeysOfSelectedValues(temp_Values);
														tempCheck.setValueSelected(selection_checkbox);

														Object obj = null;
														for (int i = 0; i < dynamicFieldInfoValues
																.size(); i++) {
															obj = dynamicFieldInfoValues
																	.get(i);
															if (obj instanceof BillPay_Checkbox) {

																BillPay_Checkbox tempCheck1 = (BillPay_Checkbox) obj;
																if (tempCheck
																		.getFieldName()
																		.equals(tempCheck1
																				.getFieldName())) {
																	dynamicFieldInfoValues
																			.set(i,
																					tempCheck);
																	break;

																}
															}
														}

														StringBuffer sb = new StringBuffer();
														// Button text becomes the ticked labels, each
														// followed by a comma, for example "Red,Blue,". With
														// nothing ticked it goes back to the lbl_select text
														// and the field name.
														for (int i = 0; i < values_checkbox.length; i++) {
															if (selection_checkbox[i]) {
																sb.append(values_checkbox[i]
																		+ ",");

															}
															
															Log.i("M==>", values_checkbox[i] + "," + selection_checkbox[i] + "");
														}
														if (sb.toString()
																.length() > 0) {
															((Button) v)
																	.setText(sb
																			.toString());
														} else {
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

													default:
														break;
													}
												}
											}).setCancelable(false).create();

							alert.show();
						}

					}
				});

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				float px = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
								.getDisplayMetrics());
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, (int) px);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(btnDynamic, params1);

			} else if (obj instanceof BillPay_Radio) {
				SortedMap<String, String> selectData = null;
				BillPay_Radio radio = (BillPay_Radio) obj;
				tvDynamic = new TextView(this);
				tvDynamic.setTag("Tv" + radio.getFieldName());
				tvDynamic.setText(Html.fromHtml(radio.getFieldName() + redStar));
				tvDynamic.setTextColor(getResources().getColor(
						R.color.text_color));

				// Radio options are shown as a spinner built the same way as a dropdown, with
				// labels in sorted key order.
				String str[] = new String[radio.getValues().size()];
				selectData = radio.getValues();
				Set<String> keySet = selectData.keySet();
				String[] keys = keySet.toArray(new String[keySet.size()]);
				for (int index = 0; index < keys.length; index++) {
					str[index] = selectData.get(keys[index]);

				}

				spDynamic = new Spinner(this);
				spDynamic = (Spinner) getLayoutInflater().inflate(
						R.layout.spinner_style, null);
				spDynamic.setTag(radio.getFieldName());
				ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
						this, R.layout.simple_spinner_item, str);
				spAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicFieldInfo.addView(tvDynamic, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicFieldInfo.addView(spDynamic, params1);

			}

		}

	}

	/**
	 * Adds a label and input to dynamicNotificationInfoLinear for each mobile or email model,
	 * tagged with its title, which validateInput uses to find the input. Each mobile or email row
	 * replaces the edtDynamicCustMob or edtDynamicCustEmail field, so with several rows of one
	 * kind only the last is returned in onClick.
	 */
	private void addDynamicNotificationInfoInView() {
		// convert 5 dp into pixels
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());

		String redStar = "<font color=#ff0000>*</font> ";
		Object obj = null;
		ll_dynamicNotificationInfo = (LinearLayout) findViewById(R.id.dynamicNotificationInfoLinear);
		for (int i = 0; i < dynamicNotificationInfoValues.size(); i++) {
			obj = dynamicNotificationInfoValues.get(i);
			if (obj instanceof CustomerMobile) {

				CustomerMobile custMob = (CustomerMobile) obj;

				tvDynamicCustMob = new TextView(this);
				// Notification labels are tagged "Tv " with a space, unlike the field labels
				// above, so the label tag can never equal the input's title tag.
				tvDynamicCustMob.setTag("Tv " + custMob.getTitle());
				strCustPhoneNo=custMob.getTitle();

				// Only the exact text "Required" adds the red star. validateInput uses the same
				// test to reject empty input.
				if (custMob.getRequired().equals("Required")) {
					tvDynamicCustMob.setText(Html.fromHtml(custMob.getTitle()
							+ redStar));
				} else {
					tvDynamicCustMob.setText((custMob.getTitle()));
				}
				tvDynamicCustMob.setTextColor(getResources().getColor(
						R.color.text_color));

				edtDynamicCustMob = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamicCustMob.setTag(custMob.getTitle());
				edtDynamicCustMob.setSingleLine(true);
				// Phone keyboard, plus a LengthFilter when a maximum length is given, for example
				// "10" for ten digits.
				edtDynamicCustMob.setInputType(InputType.TYPE_CLASS_PHONE);

				if (custMob.getMaxLength().length() > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(
							Integer.parseInt(custMob.getMaxLength()));
					edtDynamicCustMob.setFilters(FilterArray);
				}

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicNotificationInfo.addView(tvDynamicCustMob, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicNotificationInfo.addView(edtDynamicCustMob, params1);

			}
			if (obj instanceof CustomerEmail) {

				CustomerEmail custEmail = (CustomerEmail) obj;
				tvDynamicCustEmail = new TextView(this);
				tvDynamicCustEmail.setTag("Tv " + custEmail.getTitle());
				strCustEmail=custEmail.getTitle();

				if (custEmail.getRequired().equals("Required")) {
					tvDynamicCustEmail.setText(Html.fromHtml(custEmail
							.getTitle() + redStar));
				} else {
					tvDynamicCustEmail.setText((custEmail.getTitle()));
				}
				tvDynamicCustEmail.setTextColor(getResources().getColor(
						R.color.text_color));

				edtDynamicCustEmail = (EditText) getLayoutInflater().inflate(
						R.layout.edittext_style, null);
				edtDynamicCustEmail.setTag(custEmail.getTitle());
				edtDynamicCustEmail.setSingleLine(true);

				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll_dynamicNotificationInfo.addView(tvDynamicCustEmail, params);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int) pxWidth, 0, (int) pxWidth);
				ll_dynamicNotificationInfo.addView(edtDynamicCustEmail, params1);

			}
		}

	}

	/**
	 * Create the date and time dialog and perform the set button and
	 * cancel button implementations.
	 * 
	 * @param tag
	 *            tag of dynamic EditText field
	 * */

	private void showDateTimeDialog(Object tag) {
		// Create the dialog
		final Dialog mDateTimeDialog = new Dialog(this);
		// Builds a title-less Dialog around the date_time_dialog layout. The Set button writes the
		// picked moment into the field found by tag, and Cancel closes the dialog without writing
		// anything.
		final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.date_time_dialog, null);

		final DateTimePicker mDateTimePicker = (DateTimePicker) mDateTimeDialogView
				.findViewById(R.id.DateTimePicker);

		// The system 12/24 setting picks the picker mode. A null setting or "12" gives a 12-hour
		// view, and any other value gives 24-hour.
		String timeS = Settings.System.getString(
				getContentResolver(),
				Settings.System.TIME_12_24);

		boolean is24 = timeS == null || timeS.equals("12") ? false : true;

		// The target field is looked up once here, so the Set button writes to the field that
		// opened this dialog.
		final EditText edit = (EditText) ll_dynamicFieldInfo
				.findViewWithTag(tag);

		((Button) mDateTimeDialogView.findViewById(R.id.SetDateTime))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDateTimePicker.clearFocus();
						Calendar cal = Calendar.getInstance();

						// Date parts are copied into a fresh Calendar. The hour goes in as a
						// 12-hour value together with AM_PM, and the result is formatted as
						// yyyy-MM-dd HH:mm:ss.
						cal.set(Calendar.YEAR, mDateTimePicker.get(Calendar.YEAR));
						cal.set(Calendar.MONTH,mDateTimePicker.get(Calendar.MONTH));
						cal.set(Calendar.DAY_OF_MONTH,mDateTimePicker.get(Calendar.DAY_OF_MONTH));
						cal.set(Calendar.HOUR,mDateTimePicker.get(Calendar.HOUR));
						cal.set(Calendar.MINUTE,mDateTimePicker.get(Calendar.MINUTE));
						cal.set(Calendar.SECOND,mDateTimePicker.get(Calendar.SECOND));
						cal.set(Calendar.AM_PM,mDateTimePicker.get(Calendar.AM_PM));

						edit.setText(sdfForVoucherSellDate_Time.format(cal
								.getTime()));
						mDateTimeDialog.dismiss();
					}
				});

		// Cancel the dialog when the "Cancel" button is clicked
		((Button) mDateTimeDialogView.findViewById(R.id.CancelDialog))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDateTimeDialog.cancel();
					}
				});

		mDateTimePicker.setIs24HourView(is24);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * Shows the open multi-select field as a list of checkboxes backed by the shared label and
	 * flag arrays. OK writes the selections back to the model and the button.
	 */
	private void createMultiSelectDialog(ArrayList<Object> dynamicValues,
			final Button button) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View view = LayoutInflater.from(this).inflate(
				R.layout.dynamic_multiselect_dialog, null);

		final TextView header = (TextView) view.findViewById(R.id.dialog_header);
		final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		final ListView lv_services = (ListView) view
				.findViewById(R.id.lv_services);

		header.setText(getResources().getString(R.string.msg_sel)
				+ tempMultiSelect.getFieldName());
		// The adapter is given the same selection array object as selection_mutiselect, so ticks
		// made in the list are already in that array when OK reads it.
		SelectedMultiSelect multiSelect = new SelectedMultiSelect(
				values_multiselect, selection_mutiselect);
		lv_services.setAdapter(multiSelect);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The saved keys and flags replace the model entry with the same field name, the
				// same write-back the checkbox dialog uses.
				tempMultiSelect.setKeysOfSelectedValues(temp_Values);
				tempMultiSelect.setValueSelected(selection_mutiselect);

				Object obj = null;
				for (int i = 0; i < dynamicFieldInfoValues.size(); i++) {
					obj = dynamicFieldInfoValues.get(i);
					if (obj instanceof BillPay_MultiSelect) {

						BillPay_MultiSelect tempMultiSelect1 = (BillPay_MultiSelect) obj;
						if (tempMultiSelect.getFieldName().equals(
								tempMultiSelect1.getFieldName())) {
							dynamicFieldInfoValues.set(i, tempMultiSelect);
							break;

						}
					}
				}

				// Button text is the selected labels with trailing commas. With nothing selected
				// it is the hard-coded "Select " followed by the field name.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < selection_mutiselect.length; i++) {
					if (selection_mutiselect[i]) {
						sb.append(values_multiselect[i] + ",");

					}
					Log.i("M==>", values_multiselect[i] + ","
							+ selection_mutiselect[i] + "");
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
		// Not cancelable, so the only way out is the OK button, which always saves the current
		// selection.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * A date listener bound to one date field. The field is resolved from the tag when the
	 * listener is created. Its own mYear, mMonth and mDay shadow the activity's fields and only
	 * hold the last picked date.
	 */
	class mDatePickerDialog implements DatePickerDialog.OnDateSetListener {
		private int mYear;
		private int mMonth;
		private int mDay;
		private EditText edit;
		private Object tag;

		public mDatePickerDialog(Object tag) {
			this.edit = (EditText) ll_dynamicFieldInfo.findViewWithTag(tag);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker and Calendar both count months from zero. For example, picking 5 March
			// gives monthOfYear 2, which formats as "-03-05".
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			Calendar cal = Calendar.getInstance();

			// set the value
			cal.set(Calendar.YEAR, mYear);
			cal.set(Calendar.MONTH, mMonth);
			cal.set(Calendar.DAY_OF_MONTH, mDay);

			edit.setText(sdfForVoucherSellDate.format(cal.getTime()));

		}

	}

	/**
	 * List adapter for the multi-select dialog. _options holds the labels, and _selections is the
	 * shared flag array, changed in place as boxes are ticked.
	 */
	private class SelectedMultiSelect extends BaseAdapter {

		protected String[] _options;
		protected boolean[] _selections;
		private LayoutInflater inflater;

		public SelectedMultiSelect(String[] options, boolean[] selection) {
			_options = options;
			_selections = selection;
			inflater = LayoutInflater.from(VoucherDialogActivity.this);
		}

		class ViewHolder {
			TextView tv_Name;
			CheckBox cb_Select;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated once and reused through a ViewHolder kept in the view's tag.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.access_alert_view, null);
				holder.tv_Name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cb_Select = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
				// The old listener is removed before the row is rebound. Otherwise setChecked
				// below would fire it for the row's previous position and change another option's
				// selection.
				holder.cb_Select.setOnCheckedChangeListener(null);
			}

			holder.tv_Name.setText(_options[position]);
			// The checkbox id is set to the row position so the listener can find the option from
			// buttonView.getId().
			holder.cb_Select.setId(position);

			if (_selections[position]) {
				holder.cb_Select.setChecked(_selections[position]);
			} else {
				holder.cb_Select.setChecked(_selections[position]);
			}

			holder.cb_Select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Ticking adds the option's key to temp_Values and marks it. Unticking
							// removes the key and clears the flag only when the key is in the
							// list.
							if (isChecked) {
								temp_Values
										.add(keys_multiselect[buttonView.getId()]);
								_selections[buttonView.getId()] = true;

								Log.i("Select", "" + _options[buttonView.getId()]);
							} else {

								if (temp_Values
										.contains(keys_multiselect[buttonView
												.getId()])) {
									temp_Values
											.remove(temp_Values
													.indexOf(keys_multiselect[buttonView
															.getId()]));
									_selections[buttonView.getId()] = false;
								}

								Log.i("Unselect", "" + _options[buttonView.getId()]);
							}
						}
					});

			return convertView;

		}
	}

}
