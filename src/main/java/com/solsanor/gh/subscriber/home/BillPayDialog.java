/*
 * Shows a bill-payment form for one product and checks it before it is paid. The constructor turns
 * the product's minimum and maximum values into amount bounds by dividing by 100, then builds one
 * label and one input per dynamic field descriptor inside the dynamicLinear container, and routes
 * OK and Cancel to onClick. Each input is tagged with its field name, and validateInput, onClick
 * and the pick callbacks all find inputs again through findViewWithTag, so field names must be
 * unique within a product. Multi-select and checkbox picks are stored back in the descriptor
 * objects when their pick dialog's OK is pressed. On OK the input is checked in a fixed order, and
 * only when every check passes does the dialog close and gather the field values into a JSONObject
 * keyed by field name.
 */
package com.solsanor.gh.subscriber.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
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
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.UserInfo;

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
 * Acts as its own click listener for the OK and Cancel buttons. Most fields are package-private
 * and shared by the constructor, the view builder, validation and the anonymous pick callbacks.
 */
public class BillPayDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Formats the text written into date-and-time fields by showDateTimeDialog; HH is the 24-hour
	 * hour, whatever mode the picker displays in.
	 */
	SimpleDateFormat sdfForBillPayDate_Time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");;
	/**
	 * Formats the date-only text that mDatePickerDialog writes into date fields.
	 */
	SimpleDateFormat sdfForBillPayDate=new SimpleDateFormat("yyyy-MM-dd");;
	Button btnOk,btnCancel;Handler handler=new Handler();
	EditText etFromNo, etAmount,etSecurePin,edtNumber,edtDecimal,edtString;
	TextView tvOperatorname, tvDialogHeader;private TextView tvDynamic;
	/**
	 * Set on a successful OK to the entered amount as rounded by AppData.roundTwoDecimals.
	 */
	MD5Generator md5Generator = new MD5Generator();String rechargeAmount="";
	Spinner spAmount;private Spinner spDynamic;private Button btnDynamic;private EditText edtDynamic;
	/**
	 * A new mDatePickerDialog replaces this on every tap of a date field, so each picker writes to
	 * the field that opened it.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener=null;
	TimePickerDialog.OnTimeSetListener mTimeSetListener=null;
	/**
	 * bool and boolDateAndTime are set when a date or date-and-time field gains focus. linear is
	 * the container that holds every dynamic view and is searched by tag.
	 */
	boolean bool=false,boolDateAndTime=false;private RadioGroup rGroupDynamic;LinearLayout linear;
	Calendar cal=Calendar.getInstance();
	/**
	 * Start values for the date picker, captured once in the constructor. The picker therefore
	 * always opens on the day the dialog was built, not on a date picked earlier.
	 */
	int mYear,mMonth,mDay,mHour,mMinute,mSeconds;
	String surchargeType, surchargeValue;private LinearLayout ll_custEmail,ll_custMob;
	TopUpStatus topUpStatus;private RadioButton []rbDynamic;
	/**
	 * Amount bounds in main currency units after division by 100. They are negative or positive
	 * infinity when the product gives no bound, so that side of the range check can never fail.
	 */
	Context context; Double minAmtForProduct, maxAmtForProdcut;private LinearLayout ll_tranPin,ll_ConvenientFee,ll_Amount,ll_Denomination;
	
	/**
	 * Only calls super. No layout, views or listeners are set up, and the other methods rely on
	 * fields that only the three-argument constructor fills.
	 */
	public BillPayDialog(Context context) {
		
		super(context);
	}
	

	/**
	 * Builds the whole form. The layout must be set before any findViewById call, and the user
	 * info must be loaded before OK can be validated.
	 */
	public BillPayDialog(final Context context, final BillPayProSectionName.BillPayProduct product,ArrayList<Object> dynamicValues) {

		super(context);this.context=context;
		currentProdut=product;cal.setTime(new Date());
		mYear=cal.get(Calendar.YEAR);mMonth=cal.get(Calendar.MONTH);
		mDay=cal.get(Calendar.DAY_OF_MONTH);mHour=cal.get(Calendar.HOUR_OF_DAY);
		mMinute=cal.get(Calendar.MINUTE);mSeconds=cal.get(Calendar.SECOND);
		// A null list becomes an empty one, so every later loop over the descriptors can run
		// without a null check.
		dynamicValuesForBillPayData=dynamicValues!=null?dynamicValues:new ArrayList<Object>();
		// Dialog requires window features to be requested before content is set, which is why this
		// comes before either setContentView path.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The product stores bounds in hundredths. For example, "500" gives 5.0 and "250000" gives
		// 2500.0. An empty string means no lower bound.
		minAmtForProduct=currentProdut.getminValue().length()>0?Double.parseDouble(currentProdut.getminValue())/100:Double.NEGATIVE_INFINITY;
		maxAmtForProdcut=currentProdut.getMaxValue().length()>0?Double.parseDouble(currentProdut.getMaxValue())/100:Double.POSITIVE_INFINITY;
		// With descriptors present, addFieldDynamicInView sets the layout and fills the container.
		// Otherwise the same layout is used and the container stays empty. Either way the content
		// view exists before the lookups below.
		if(dynamicValuesForBillPayData!=null&&dynamicValuesForBillPayData.size()>0){
			addFieldDynamicInView();
		}else{
			setContentView(R.layout.billpay_dialog);
			linear=(LinearLayout)findViewById(R.id.dynamicLinear);
		}
		
		ll_tranPin = (LinearLayout) findViewById(R.id.ll_tranPin);
		ll_ConvenientFee = (LinearLayout) findViewById(R.id.ll_ConvenientFee);
		ll_Amount = (LinearLayout) findViewById(R.id.ll_Amount);
		ll_Denomination = (LinearLayout) findViewById(R.id.ll_Denomination);
		
		btnOk = (Button) findViewById(R.id.btn_ok);
		spAmount=(Spinner)findViewById(R.id.spAmount);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		etFromNo = (EditText) findViewById(R.id.etFromMobileNo);
		etAmount = (EditText) findViewById(R.id.etAmount);
		// The hint is shown only when both bounds exist. With the example bounds it reads "5.0 -
		// 2500.0" in Double's default text form.
		if(currentProdut.getMaxValue().length()>0&&currentProdut.getminValue().length()>0){
		etAmount.setHint(minAmtForProduct+" - "+maxAmtForProdcut);
		}
		
		etSecurePin = (EditText) findViewById(R.id.etSecurePin);
		spAmount=(Spinner)findViewById(R.id.spAmount);
		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
		tvDialogHeader = (TextView)findViewById(R.id.dialog_header);
		tvOperatorname.setText(currentProdut.getProductName());
		// User info is read once here and the helper is closed at once. Its transaction password
		// is what validateInput compares the PIN hash against.
		dh=new DataHelper(context);
		userinfo=dh.getUserInfo();dh.close();
		// The denomination spinner is hidden, so the amount always comes from the typed etAmount
		// text.
		spAmount.setVisibility(View.GONE);
		TextView tvCurrency=(TextView)findViewById(R.id.tvCurrency_TopUp);
		// Appends to whatever label text the layout already holds rather than replacing it.
		tvCurrency.append(" (GHC)");
		tvDialogHeader.setText(context.getResources().getString(
				R.string.lbl_billpay));
		// onClick tells the two buttons apart by object identity, so these must be the same
		// instances that were looked up above.
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		
		
	}

	/*
	 *  This method is used to validate the views.
	 */
	DataHelper dh;UserInfo userinfo;
	/**
	 * Returns the literal "success" or a user-facing message, and the first failing rule wins. The
	 * order is: amount present, amount in range, notify number present, each dynamic field in list
	 * order, then the PIN. Any exception, such as a NumberFormatException from a non-numeric
	 * amount, is caught and turned into the enter-amount message.
	 */
	private String validateInput(String fromMoNo, String pin, String amt) {
		String response=null;
		try{
		
			// Emptiness is tested before any parse, so an empty amount gets its own message
			// instead of falling into the catch.
			if (amt.trim().length() == 0)
				return context.getResources().getString(R.string.msg_enter_amt);
			else if((Double.parseDouble(etAmount.getText().toString().trim())<minAmtForProduct)||(Double.parseDouble(etAmount.getText().toString().trim())>maxAmtForProdcut)){
				// The out-of-range value is cleared so the user retypes it. With bounds 5.0 and
				// 2500.0, an entry of 3 or 3000 fails here.
				etAmount.setText("");
				return context.getResources().getString(R.string.msg_enter_amt_btwn)+" "+minAmtForProduct+" - "+maxAmtForProdcut;
			}
			else if (fromMoNo.trim().length() == 0)
				return context.getResources().getString(R.string.msg_enter_notify_no);
			else if((Double.parseDouble(etAmount.getText().toString().trim())<minAmtForProduct)||(Double.parseDouble(etAmount.getText().toString().trim())>maxAmtForProdcut)){
				etAmount.setText("");
				return context.getResources().getString(R.string.msg_enter_amt_btwn)+minAmtForProduct+" - "+maxAmtForProdcut;
			}
			else {
				// Descriptors are checked in list order, which is also their order on screen, and
				// the first failing field returns. Drop-down and radio entries have no check in
				// this loop.
				for(int i=0;i<dynamicValuesForBillPayData.size();i++){
					Object objBillPay=dynamicValuesForBillPayData.get(i);
					if(objBillPay instanceof BillPayString)
					{
						BillPayString tempObjBillPay=(BillPayString)objBillPay;
						// edtDynamic is reused as a scratch reference. The view is found by the
						// field-name tag that addFieldDynamicInView gave it.
						edtDynamic=(EditText)linear.findViewWithTag(tempObjBillPay.getFieldName());
						String decrypted="";
						// The field's pattern is stored Base64-encoded and is decoded only when
						// present. Fields without a pattern skip the pattern check below.
						if(tempObjBillPay.getRegularExpression().length()>0)	{
						byte[] dec = Base64.decode(tempObjBillPay.getRegularExpression().getBytes(),
								Base64.DEFAULT);
						decrypted = new String(dec);
						}
						if(edtDynamic.getText().toString().trim().length()==0)
						{
							return context.getResources().getString(R.string.lbl_please_enter_part1)+tempObjBillPay.getFieldName();
						}
						else if((tempObjBillPay.getMin_Length().length()>0)&&(edtDynamic.getText().toString().trim().length()<Integer.parseInt(tempObjBillPay.getMin_Length())))
						{
							// The minimum length counts trimmed characters. For example, with a
							// minimum of "4", the text "abc" fails.
							return context.getResources().getString(R.string.lbl_minimum)+" "+Integer.parseInt(tempObjBillPay.getMin_Length())+" "+context.getResources().getString(R.string.lbl_chars_in)+" "+tempObjBillPay.getFieldName();
						}
						else if((tempObjBillPay.getRegularExpression().length()>0)&&(!isInputValid(edtDynamic.getText().toString().trim(), decrypted.substring(decrypted.indexOf("^"), decrypted.indexOf("$")))))
						{
							// The pattern used is the decoded text from the first '^' up to, but
							// not including, the first '$'. isInputValid then matches it against
							// the whole trimmed input, ignoring case. If either marker is missing,
							// indexOf gives -1, substring throws, and the outer catch returns the
							// amount message.
							return context.getResources().getString(R.string.lbl_invalid_input_in)+" "+tempObjBillPay.getFieldName();							
						}
					}
					else if(objBillPay instanceof BillPayNumber)
					{
						// Number fields must be non-empty. They are then checked against whichever
						// of min and max are given, and each message shows the bound through
						// AppData.roundTwoDecimals.
						BillPayNumber tempObj=(BillPayNumber)objBillPay;
						edtDynamic=(EditText)linear.findViewWithTag(tempObj.getFieldName());
						if(edtDynamic.getText().toString().trim().length()==0)
						{
							return context.getResources().getString(R.string.lbl_please_enter_part1)+ " "+ tempObj.getFieldName();
						}
						else if(tempObj.getMin().length()>0&&tempObj.getMax().length()>0){
							double min=Double.parseDouble(tempObj.getMin());
							double max=Double.parseDouble(tempObj.getMax());
							// The untrimmed text is parsed here. Double.parseDouble ignores
							// surrounding whitespace, so the result matches the trimmed check
							// above.
							if((Double.parseDouble(edtDynamic.getText().toString())<min||(Double.parseDouble(edtDynamic.getText().toString())>max)))
							return context.getResources().getString(R.string.lbl_please_enter_part2)+" "+ tempObj.getFieldName()+" "+ context.getResources().getString(R.string.lbl_btwn)+" "+AppData.roundTwoDecimals(min)+" - "+AppData.roundTwoDecimals(max);
						}else if(tempObj.getMin().length()>0&&tempObj.getMax().length()==0){
							double min=Double.parseDouble(tempObj.getMin());
							if((Double.parseDouble(edtDynamic.getText().toString())<min))
							return context.getResources().getString(R.string.lbl_please_enter_part2)+" "+ tempObj.getFieldName()+" "+ context.getResources().getString(R.string.lbl_higher_than)+" "+AppData.roundTwoDecimals(min);
						}
						else if(tempObj.getMin().length()==0&&tempObj.getMax().length()>0){
							double max=Double.parseDouble(tempObj.getMax());
							if((Double.parseDouble(edtDynamic.getText().toString())>max))
							return context.getResources().getString(R.string.lbl_please_enter_part2)+" "+ tempObj.getFieldName()+" "+ context.getResources().getString(R.string.lbl_smaller_than)+" "+AppData.roundTwoDecimals(max);
						}
					}
					else if(objBillPay instanceof BillPayDecimal)
					{
						// Decimal fields follow exactly the same emptiness and bound rules as
						// number fields.
						BillPayDecimal tempObj =(BillPayDecimal)objBillPay;
						edtDynamic=(EditText)linear.findViewWithTag(tempObj.getFieldName());
						if(edtDynamic.getText().toString().trim().length()==0)
						{
							return context.getResources().getString(R.string.lbl_please_enter_part1)+ " "+ tempObj.getFieldName();
						}
						else if(tempObj.getMin().length()>0&&tempObj.getMax().length()>0){
							double min=Double.parseDouble(tempObj.getMin());
							double max=Double.parseDouble(tempObj.getMax());
							if((Double.parseDouble(edtDynamic.getText().toString())<min||(Double.parseDouble(edtDynamic.getText().toString())>max)))
							return context.getResources().getString(R.string.lbl_please_enter_part2)+ " "+ tempObj.getFieldName()+" "+context.getResources().getString(R.string.lbl_btwn)+" "+AppData.roundTwoDecimals(min)+" - "+AppData.roundTwoDecimals(max);
						}else if(tempObj.getMin().length()>0&&tempObj.getMax().length()==0){
							double min=Double.parseDouble(tempObj.getMin());
							if((Double.parseDouble(edtDynamic.getText().toString())<min))
							return context.getResources().getString(R.string.lbl_please_enter_part2)+" "+ tempObj.getFieldName()+" "+ context.getResources().getString(R.string.lbl_higher_than)+" "+AppData.roundTwoDecimals(min);
						}
						else if(tempObj.getMin().length()==0&&tempObj.getMax().length()>0){
							double max=Double.parseDouble(tempObj.getMax());
							if((Double.parseDouble(edtDynamic.getText().toString())>max))
							return context.getResources().getString(R.string.lbl_please_enter_part2)+" "+ tempObj.getFieldName()+" "+ context.getResources().getString(R.string.lbl_smaller_than)+" "+AppData.roundTwoDecimals(max);
						}
					}
					else if(objBillPay instanceof BillPayDate)
					{
						// Date text can only come from the picker, so a non-empty field is the
						// only check.
						BillPayDate tempObjBillPay=(BillPayDate)objBillPay;
						edtDynamic=(EditText)linear.findViewWithTag(tempObjBillPay.getFieldName());
						if(edtDynamic.getText().toString().trim().length()==0)
						{
							return context.getResources().getString(R.string.lbl_please_enter_part1)+" "+tempObjBillPay.getFieldName();
						}
					}
					else if(objBillPay instanceof BillPayDate_and_Time)
					{
						BillPayDate_and_Time tempObj=(BillPayDate_and_Time)objBillPay;
						edtDynamic=(EditText)linear.findViewWithTag(tempObj.getFieldName());
						if(edtDynamic.getText().toString().trim().length()==0)
						{
							return context.getResources().getString(R.string.lbl_please_enter_part1)+" "+tempObj.getFieldName();
						}
					}
					else if(objBillPay instanceof BillPay_MultiSelect)
					{
						// Multi-select and checkbox fields are judged by the descriptor's
						// selected-key list, which the pick dialog's OK fills, not by any view.
						BillPay_MultiSelect tempObj=(BillPay_MultiSelect)objBillPay;					
						if(tempObj.getKeysOfSelectedValues().size()==0)
						{
							return context.getResources().getString(R.string.lbl_please_select_atleast_one)+" "+ tempObj.getFieldName();
						}
					}
					else if(objBillPay instanceof BillPay_Checkbox)
					{
						BillPay_Checkbox tempObj=(BillPay_Checkbox)objBillPay;
						if(tempObj.getKeysOfSelectedValues().size()==0)
						{
							return context.getResources().getString(R.string.lbl_please_select_atleast_one)+" "+tempObj.getFieldName();
						}
					}
							
				}

				
				// The PIN is checked only after every field passes. Its MD5 from MD5Generator is
				// compared with the stored value ignoring case, so upper- and lower-case hex are
				// treated alike. On a mismatch the PIN box is cleared.
				if (!userinfo.getTransactionPassword().equalsIgnoreCase(md5Generator.MD5(pin))) { 
					System.out.println("pin is not same");
					etSecurePin.setText("");
					return context.getResources().getString(R.string.msg_enter_valid_pin);
				} else { 
					System.out.println("key is same");
					return "success";
				}
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			response=context.getResources().getString(R.string.msg_enter_amt);
		}
		// Reached only through the catch, with the enter-amount message.
		return response;
		
	}
	 /**
	  * Matches the whole string against a fixed email pattern. The local part is made of letters,
	  * digits, underscore, hyphen and plus, with optional dot-separated parts. The domain labels
	  * follow, and the last label must have at least two letters.
	  */
	 protected boolean emailValidation(String emailstring, String pattern)
	    {
	        String emailattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	        String pattern1 =      "\"pattern\"";
	        System.out.println("@@@@ " + pattern1);
	        Pattern emailPattern = Pattern.compile(emailattern);
	        Matcher emailMatcher = emailPattern.matcher(emailstring);       
	        return emailMatcher.matches();
	    }  
	    
	    /**
	     * Field descriptors in display order. The pick callbacks write updated multi-select and
	     * checkbox descriptors back into this list by index.
	     */
	    ArrayList<Object> dynamicValuesForBillPayData;
	    /**
	     * The product this dialog pays. It supplies the name and the amount bounds.
	     */
	    BillPayProSectionName.BillPayProduct currentProdut;
		
	/**
	 * OK validates, and on "success" closes the dialog and builds the field JSON. Cancel just
	 * closes. Parse and null errors are logged and leave the dialog as it is.
	 */
	@Override
	public void onClick(View clickedView) {
		if (clickedView == btnOk) {
			System.out.println("^^^^ m here");
			try{
				// The first argument is the notify-number field etFromNo, matching the fromMoNo
				// parameter of validateInput.
				String validationResult=validateInput(etFromNo.getText().toString(), etSecurePin.getText()
						.toString(), etAmount.getText().toString());
				// On failure only a toast is shown, and the dialog stays open so the user can
				// correct the input.
				if (!validationResult.equals("success")) {
					
					Toast.makeText(context, validationResult, Toast.LENGTH_LONG).show();
					
				} else {
									
					// The amount has already passed validation here, so this parse succeeds. The
					// stored text is the value rounded by AppData.roundTwoDecimals.
					rechargeAmount = (AppData.roundTwoDecimals(Double.parseDouble(etAmount.getText().toString())));
					
					
					 
					String currency = "GHC";
					String msg = context.getResources().getString(
							R.string.msg_confirm_billpay)
							+ " "
							+ currency
							+ " "
							+ rechargeAmount
							+ " ?  \n";

					// The view objects stay reachable through linear, so reading them below still
					// works after the dialog is dismissed.
					dismiss();
					Products p=new Products();
					String id=p.getProductID();
					// Keys are field names. Text, date and date-and-time values go in as trimmed
					// strings, and number and decimal values as doubles. Drop-down and radio
					// values go in as the map key of the shown label, and multi-select and
					// checkbox values as arrays of keys. Empty text fields are left out.
					JSONObject jObject = new JSONObject();
					try {
						
						for(int i=0;i<dynamicValuesForBillPayData.size();i++){
						Object objBillPay=dynamicValuesForBillPayData.get(i);
						if(objBillPay instanceof BillPayString)
						{
							BillPayString tempObjBillPay=(BillPayString)objBillPay;
							edtDynamic=(EditText)linear.findViewWithTag(tempObjBillPay.getFieldName());
							if(edtDynamic.getText().toString().trim().length()>0)
								jObject.put(tempObjBillPay.getFieldName(), edtDynamic.getText().toString().trim());
						}
						else if(objBillPay instanceof BillPayNumber)
						{
							BillPayNumber tempObj=(BillPayNumber)objBillPay;
							edtDynamic=(EditText)linear.findViewWithTag(tempObj.getFieldName());
							if(edtDynamic.getText().toString().trim().length()>0)
							jObject.put(tempObj.getFieldName(), Double.parseDouble(edtDynamic.getText().toString().trim()));
						}
						else if(objBillPay instanceof BillPayDecimal)
						{
							BillPayDecimal tempObj=(BillPayDecimal)objBillPay;
							edtDynamic=(EditText)linear.findViewWithTag(tempObj.getFieldName());
							if(edtDynamic.getText().toString().trim().length()>0)
							jObject.put(tempObj.getFieldName(), Double.parseDouble(edtDynamic.getText().toString().trim()));
						}
						else if(objBillPay instanceof BillPayDate)
						{
							BillPayDate tempObjBillPay=(BillPayDate)objBillPay;
							edtDynamic=(EditText)linear.findViewWithTag(tempObjBillPay.getFieldName());
							if(edtDynamic.getText().toString().trim().length()>0)
							jObject.put(tempObjBillPay.getFieldName(), edtDynamic.getText().toString().trim());
						}
						else if(objBillPay instanceof BillPayDate_and_Time)
						{
							BillPayDate_and_Time tempObj=(BillPayDate_and_Time)objBillPay;
							edtDynamic=(EditText)linear.findViewWithTag(tempObj.getFieldName());
							if(edtDynamic.getText().toString().trim().length()>0)
							jObject.put(tempObj.getFieldName(), edtDynamic.getText().toString().trim());
						}
						else if(objBillPay instanceof BillPay_DropDown)
						{
							BillPay_DropDown tempObj=(BillPay_DropDown)objBillPay;
							// Reverse lookup from the selected label to its key. Keys are scanned
							// in sorted order and the first match wins, so with
							// {"A":"Cash","B":"Card"} selecting "Card" stores "B". Duplicate
							// labels resolve to the smallest key.
							spDynamic=(Spinner)linear.findViewWithTag(tempObj.getFieldName());
							String keyItem="";
							SortedMap<String, String> tempValueMap=tempObj.getValues();
							if(tempValueMap!=null&&tempValueMap.size()>0){
							if(tempValueMap.containsValue(spDynamic.getSelectedItem().toString())){
							String temp[]=tempValueMap.keySet().toArray(new String[tempValueMap.keySet().size()]);
							for(int index=0;index<temp.length;index++){
								if(tempValueMap.get(temp[index]).equals(spDynamic.getSelectedItem().toString())){
									keyItem=temp[index];
									jObject.put(tempObj.getFieldName(), keyItem);
									break;
								}
							}
							}
							}
						}
						else if(objBillPay instanceof BillPay_MultiSelect)
						{
							BillPay_MultiSelect tempObj=(BillPay_MultiSelect)objBillPay;
							JSONArray tempArray=new JSONArray();
							// Both branches store an array, so a field with no picks still appears
							// with an empty array.
							if(tempObj.getKeysOfSelectedValues().size()>0){
							ArrayList<String> arrList=tempObj.getKeysOfSelectedValues();
							for(int index=0;index<arrList.size();index++){
								tempArray.put(arrList.get(index));
							}
							jObject.put(tempObj.getFieldName(), tempArray);
							}else
							{
								jObject.put(tempObj.getFieldName(), tempArray);
							}
						}
						else if(objBillPay instanceof BillPay_Checkbox)
						{
							BillPay_Checkbox tempObj=(BillPay_Checkbox)objBillPay;
							JSONArray tempArray=new JSONArray();
							if(tempObj.getKeysOfSelectedValues().size()>0){
							ArrayList<String> arrList=tempObj.getKeysOfSelectedValues();
							for(int index=0;index<arrList.size();index++){
								tempArray.put(arrList.get(index));
							}
							jObject.put(tempObj.getFieldName(), tempArray);
							}else
							{
								jObject.put(tempObj.getFieldName(), tempArray);
							}
						}
						else if(objBillPay instanceof BillPay_Radio)
						{
							BillPay_Radio tempObj=(BillPay_Radio)objBillPay;
							// Radio fields are rendered as spinners in addFieldDynamicInView, so
							// they use the same label-to-key lookup as drop-downs.
							spDynamic=(Spinner)linear.findViewWithTag(tempObj.getFieldName());
							String keyItem="";
							SortedMap<String, String> tempValueMap=tempObj.getValues();
							if(tempValueMap!=null&&tempValueMap.size()>0){
							if(tempValueMap.containsValue(spDynamic.getSelectedItem().toString())){
							String temp[]=tempValueMap.keySet().toArray(new String[tempValueMap.keySet().size()]);
							for(int index=0;index<temp.length;index++){
								if(tempValueMap.get(temp[index]).equals(spDynamic.getSelectedItem().toString())){
									keyItem=temp[index];
									jObject.put(tempObj.getFieldName(), keyItem);
									break;
								}
							}
							}
							}
						}
						}
					} catch (JSONException e) {
						// A JSON, parse or null error stops the loop at the current field. Fields
						// already put into jObject stay in it.
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}catch (NullPointerException e) {
						e.printStackTrace();
					}
					System.out.println("$$$$ Jobject Billpay==>"+jObject.toString());
					
				}
			}
			catch(NumberFormatException e)
			{
				// Reached when, for example, the amount text cannot be parsed as a double or a
				// tagged view is not found.
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}

		} else if (clickedView == btnCancel) {
			
			// Closes without validation or any change to the descriptors.
			dismiss();
		}
	}
	
	/**
	 * Runs only from the constructor and only when descriptors exist. For each descriptor it adds
	 * a label tagged "Tv" plus the field name and an input tagged with the field name, in list
	 * order. Descriptors of other types add nothing.
	 */
	private void addFieldDynamicInView(){
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.billpay_dialog);
		 // 5dp is converted to pixels for the top and bottom margins of every input. At a density
		 // of 2.0 this is 10 px, and the int cast drops any fraction.
		 float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		linear=(LinearLayout)findViewById(R.id.dynamicLinear);
		for(int i=0;i<dynamicValuesForBillPayData.size();i++){
			Object objBillPay=dynamicValuesForBillPayData.get(i);
			if(objBillPay instanceof BillPayString)
			{
				
				/* 
				 * This defining the view for various fields of the selected product
				 */
				final BillPayString tempObjBillPay=(BillPayString)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+tempObjBillPay.getFieldName());
				tvDynamic.setText(tempObjBillPay.getFieldName());
				tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				// Inflated with no parent, so the layout params are given at addView below. The
				// text tag is the field name that validation and onClick look up.
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style,null);edtDynamic.setTag(tempObjBillPay.getFieldName());
				edtDynamic.setSingleLine(true); edtDynamic.setTag(tempObjBillPay.getFieldName());
				// The typing limit comes from the descriptor's maximum length. For example, "10"
				// caps input at 10 characters. The minimum length and the pattern are checked only
				// on OK.
				if(tempObjBillPay.getMax_Length().length()>0)
				{
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(tempObjBillPay.getMax_Length()));
					edtDynamic.setFilters(FilterArray);
				}
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(edtDynamic,params1);
			}
			else if(objBillPay instanceof BillPayNumber)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				final BillPayNumber tempObj=(BillPayNumber)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+tempObj.getFieldName());
				tvDynamic.setText(tempObj.getFieldName());
				tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style,null);edtDynamic.setTag(tempObj.getFieldName());
				edtDynamic.setSingleLine(true);edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);edtDynamic.setTag(tempObj.getFieldName());
				// The length filter uses the character count of the max value. With max "5000",
				// four digits can be typed, so 9999 is enterable, but validation still rejects
				// anything above 5000.
				if(tempObj.getMax().length()>0)
				{
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(tempObj.getMax().length());
					edtDynamic.setFilters(FilterArray);
				}
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(edtDynamic,params1);
			}
			else if(objBillPay instanceof BillPayDecimal)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				final BillPayDecimal tempObj =(BillPayDecimal)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+tempObj.getFieldName());
				tvDynamic.setText(tempObj.getFieldName());
				tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style,null);edtDynamic.setTag(tempObj.getFieldName());
				edtDynamic.setSingleLine(true);edtDynamic.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);edtDynamic.setTag(tempObj.getFieldName());
				// When a precision is given, the key listener allows a sign and a decimal point,
				// and DecimalDigitsInputFilter receives the precision parsed as a double.
				// setFilters replaces any filters already on the field.
				if(tempObj.getNumberPrecision().length()>0)
				{
						String digitAfterDecimal = tempObj.getNumberPrecision();
						System.out.println(" ******  DigitAfter Decimal===>"
								+ digitAfterDecimal);
						edtDynamic.setKeyListener(DigitsKeyListener.getInstance(true,
								true));
						if (digitAfterDecimal.length() > 0)
							edtDynamic
									.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
											Double.parseDouble(digitAfterDecimal)) });
				}
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(edtDynamic,params1);
			}
			else if(objBillPay instanceof BillPayDate)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				BillPayDate billPayDate=(BillPayDate)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+billPayDate.getFieldName());
				tvDynamic.setText(billPayDate.getFieldName());
				tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				edtDynamic = new EditText(context);
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style,null);edtDynamic.setTag(billPayDate.getFieldName());
				edtDynamic.setSingleLine(true);edtDynamic.setTag(billPayDate.getFieldName());
				// With no key listener and no focus, the text can only come from the picker. A tap
				// opens the date picker instead.
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);
				edtDynamic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println(" ********* &&&&&&&&");
						// Each tap makes a listener bound to this field through its tag. The
						// picker opens on mYear, mMonth and mDay from construction time.
						mDateSetListener = new mDatePickerDialog(v.getTag());
						new DatePickerDialog(context, mDateSetListener,mYear,mMonth,mDay).show();
					}
				});
				edtDynamic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						
						if(hasFocus)
						{
							System.out.println(" *******************");
							// The same picker opens if the field gains focus, and this path also
							// sets bool.
							mDateSetListener = new mDatePickerDialog(v.getTag());
							new DatePickerDialog(context, mDateSetListener,mYear,mMonth,mDay).show();
							bool=true;
						}
						
					}
				});
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(edtDynamic,params1);
				
			}
			else if(objBillPay instanceof BillPayDate_and_Time)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				BillPayDate_and_Time BillPayDateAndTime=(BillPayDate_and_Time)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+BillPayDateAndTime.getFieldName());
				tvDynamic.setText(BillPayDateAndTime.getFieldName());
				tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				 edtDynamic = new EditText(context);
				edtDynamic = (EditText)getLayoutInflater().inflate(R.layout.edittext_style,null);edtDynamic.setTag(BillPayDateAndTime.getFieldName());
				edtDynamic.setSingleLine(true);edtDynamic.setTag(BillPayDateAndTime.getFieldName());
				// Locked like the date field, so the text comes only from showDateTimeDialog.
				edtDynamic.setKeyListener(null);
				edtDynamic.setFocusable(false);
				
		        edtDynamic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						System.out.println(" ******** &&&&&&&&");
						// The tag is passed so the picked value lands in this field and not in
						// another date-and-time field.
						showDateTimeDialog(v.getTag());
					}
				});	
		        edtDynamic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus)
						{
							System.out.println(" *******************");
							boolDateAndTime=true;
							showDateTimeDialog(v.getTag());
						}
					}
				});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(edtDynamic,params1);
			}
			else if(objBillPay instanceof BillPay_DropDown)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				final BillPay_DropDown tempObj=(BillPay_DropDown)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+tempObj.getFieldName());
				tvDynamic.setText(tempObj.getFieldName());tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				// Labels are taken in the SortedMap's key order, so spinner position i shows the
				// value of the i-th key. onClick later reverses this mapping from label to key.
				String items[] = new String[tempObj.getValues().size()];
				SortedMap<String, String> selectData = tempObj.getValues();
				Set<String> keySet = selectData.keySet();
				String[] keys = keySet.toArray(new String[keySet.size()]);
				for (int index = 0; index < keys.length; index++) {

					items[index] = selectData.get(keys[index]);
				}
				spDynamic = new Spinner(context);
				spDynamic = (Spinner) getLayoutInflater().inflate(R.layout.spinner_style,null);spDynamic.setTag(tempObj.getFieldName());
				ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(context,R.layout.simple_spinner_item, items);
				// The closed spinner uses the app's item layout, and the open list uses the
				// platform's one-line dropdown item.
				spAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(spDynamic,params1);
			}
			else if(objBillPay instanceof BillPay_MultiSelect)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				final BillPay_MultiSelect tempObj=(BillPay_MultiSelect)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+tempObj.getFieldName());
				tvDynamic.setText(tempObj.getFieldName());tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				btnDynamic = new Button(context);
				btnDynamic = (Button)getLayoutInflater().inflate(R.layout.button_style,null);btnDynamic.setTag(tempObj.getFieldName());
				btnDynamic.setSingleLine(true);btnDynamic.setText(context.getResources().getString(R.string.lbl_select)+" "+tempObj.getFieldName());
				// On a tap, this finds the descriptor whose name equals the button's tag and
				// copies its options and current picks into the shared fields. It then opens a
				// multi-choice dialog that edits those fields.
				btnDynamic.setOnClickListener(new View.OnClickListener() {
											
					@Override
					public void onClick(View v) {
						// temp_Values starts empty and is then replaced by whatever list the
						// descriptor's getter returns for the matching field.
						temp_Values = new ArrayList<String>();
						for(int i=0;i<dynamicValuesForBillPayData.size();i++)
						{
							Object objBillPay=dynamicValuesForBillPayData.get(i);
							if(objBillPay instanceof BillPay_MultiSelect)
							{
							  tempMultiSelect=(BillPay_MultiSelect)objBillPay;
							  if(tempMultiSelect.getFieldName().equals(v.getTag().toString()))
							  {
								values_multiselect = new String[tempMultiSelect.getValues().size()];
								  keys_multiselect = new String[tempMultiSelect.getValues().size()];
								 
								  selection_mutiselect = tempMultiSelect.getValueSelected();
								  temp_Values = tempMultiSelect.getKeysOfSelectedValues();
								  SortedMap<String, String> selectData = tempMultiSelect.getValues();
									Set<String> keySet = selectData.keySet();
									keys_multiselect = keySet.toArray(new String[keySet.size()]);
									// Keys and values come from the same SortedMap, so index
									// "which" in the callbacks pairs keys_multiselect[which] with
									// the label values_multiselect[which].
									values_multiselect = selectData.values().toArray(new String[selectData.values().size()]);
								break;
							  }
							}
						}						
						
						// A field whose option map is empty shows no dialog, and its button text
						// is left unchanged.
						if (values_multiselect.length > 0) {
							AlertDialog alert = new AlertDialog.Builder(context)
									.setTitle("Select "+tempMultiSelect.getFieldName())
							
									.setMultiChoiceItems(values_multiselect,
											selection_mutiselect,
											new DialogInterface.OnMultiChoiceClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which,
														boolean isChecked) {
													// Checking an option appends its key, and unchecking
													// removes one occurrence only if it is present. The
													// selection array is kept in step so the dialog
													// reopens with the same boxes ticked.
													if (isChecked) {
														temp_Values.add(keys_multiselect[which]);
														selection_mutiselect[which] = true;
													} else if (temp_Values
															.contains(keys_multiselect[which])) {

														temp_Values
																.remove(temp_Values.indexOf(keys_multiselect[which]));
														selection_mutiselect[which] = false;
													}

												}
											})
									.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int clicked) {
													switch (clicked) {

													case DialogInterface.BUTTON_POSITIVE:
														
														
														// OK stores the edited key list and selection array
														// on the descriptor, then puts it back at the list
														// position whose entry has the same field name.
														tempMultiSelect.setKeysOfSelectedValues(temp_Values);
														tempMultiSelect.setValueSelected(selection_mutiselect);
														for(int i=0;i<dynamicValuesForBillPayData.size();i++)
														{
															Object objBillPay=dynamicValuesForBillPayData.get(i);
															if(objBillPay instanceof BillPay_MultiSelect)
															{
																BillPay_MultiSelect tempObj=(BillPay_MultiSelect)objBillPay;
																if(tempMultiSelect.getFieldName().equals(tempObj.getFieldName()))
																{
																	dynamicValuesForBillPayData.set(i, tempMultiSelect);
																	break;
																}
															}
														}
														// The button text becomes the chosen labels joined
														// with commas. With "Water" and "Power" both ticked,
														// it reads "Water,Power," including the final comma.
														// With nothing ticked, it goes back to "Select" and
														// the field name.
														StringBuffer sb = new StringBuffer();
														for (int i = 0; i < selection_mutiselect.length; i++) {
															if (selection_mutiselect[i])
																sb.append(
																		values_multiselect[i])
																		.append(",");
															Log.i("M==>",
																	values_multiselect[i]
																			+ ","
																			+ selection_mutiselect[i]);
														}
														if (sb.toString()
																.length() > 0)
															((Button) v).setText(sb
																	.toString());
														else
														{
															sb.append("Select "+tempMultiSelect.getFieldName());
															((Button) v).setText(sb
																	.toString());
														}
														
														break;

													default:
														// Do nothing
													}
												}
											}).setCancelable(false).create();

							alert.show();

						}
					}

					
				});
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				// Pick buttons get a fixed height of 35dp converted to pixels, plus the same 5dp
				// margins as the other inputs.
				float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, (int)px);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(btnDynamic,params1);
			}
			else if(objBillPay instanceof BillPay_Checkbox)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				final BillPay_Checkbox tempObj=(BillPay_Checkbox)objBillPay;
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+tempObj.getFieldName());
				tvDynamic.setText(tempObj.getFieldName());tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				
				
				btnDynamic = new Button(context);
				btnDynamic = (Button)getLayoutInflater().inflate(R.layout.button_style,null);btnDynamic.setTag(tempObj.getFieldName());
				btnDynamic.setSingleLine(true);btnDynamic.setText(context.getResources().getString(R.string.lbl_select)+" "+tempObj.getFieldName());
				// Works like the multi-select button but uses its own shared fields, and takes its
				// title and OK text from string resources.
				btnDynamic.setOnClickListener(new View.OnClickListener() {
											
					@Override
					public void onClick(View v) {
						temp_Values = new ArrayList<String>();
						for(int i=0;i<dynamicValuesForBillPayData.size();i++)
						{
							Object objBillPay=dynamicValuesForBillPayData.get(i);
							if(objBillPay instanceof BillPay_Checkbox)
							{
								tempCheck=(BillPay_Checkbox)objBillPay;
							  if(tempCheck.getFieldName().equals(v.getTag().toString()))
							  {
								values_checkbox = new String[tempCheck.getValues().size()];
								  keys_checkbox = new String[tempCheck.getValues().size()];
								 
								  selection_checkbox = tempCheck.getValueSelected();
								  temp_Values = tempCheck.getKeysOfSelectedValues();
								  SortedMap<String, String> selectData = tempCheck.getValues();
									Set<String> keySet = selectData.keySet();
									keys_checkbox = keySet.toArray(new String[keySet.size()]);
									values_checkbox = selectData.values().toArray(new String[selectData.values().size()]);
								break;
							  }
							}
						}						
						
						if (values_checkbox.length > 0) {
							AlertDialog alert = new AlertDialog.Builder(
									context)
									.setTitle(
											context.getResources()
													.getString(
															R.string.lbl_select)
													+ " " + tempCheck.getFieldName())
									.setMultiChoiceItems(values_checkbox,
											selection_checkbox,
											new DialogInterface.OnMultiChoiceClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which,
														boolean isChecked) {
													if (isChecked) {
														temp_Values.add(keys_checkbox[which]);
														selection_checkbox[which] = true;
													} else if (temp_Values
															.contains(keys_checkbox[which])) {

														temp_Values
																.remove(temp_Values.indexOf(keys_checkbox[which]));
														selection_checkbox[which] = false;
													}

												}
											})
									.setPositiveButton(
											context.getResources()
													.getString(R.string.btn_ok),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int clicked) {
													switch (clicked) {

													case DialogInterface.BUTTON_POSITIVE:
														
														
														// Writes the picks back to the descriptor and into
														// the list slot with the same field name, just as
														// the multi-select OK does.
														tempCheck.setKeysOfSelectedValues(temp_Values);
														tempCheck.setValueSelected(selection_checkbox);
														for(int i=0;i<dynamicValuesForBillPayData.size();i++)
														{
															Object objBillPay=dynamicValuesForBillPayData.get(i);
															if(objBillPay instanceof BillPay_Checkbox)
															{
																BillPay_Checkbox tempObj=(BillPay_Checkbox)objBillPay;
																if(tempCheck.getFieldName().equals(tempObj.getFieldName()))
																{
																	dynamicValuesForBillPayData.set(i, tempCheck);
																	break;
																}
															}
														}
														StringBuffer sb = new StringBuffer();
														// Builds the same comma-joined label text, falling
														// back to the localized "select" label plus the
														// field name when nothing is ticked.
														for (int i = 0; i < values_checkbox.length; i++) {
															if (selection_checkbox[i])
																sb.append(
																		values_checkbox[i])
																		.append(",");
															Log.i("M==>",
																	values_checkbox[i]
																			+ ","
																			+ selection_checkbox[i]);
														}
														if (sb.toString()
																.length() > 0)
															((Button) v).setText(sb
																	.toString());
														else
														{
															sb.append(context.getResources().getString(R.string.lbl_select)+" "+tempCheck.getFieldName());
															((Button) v).setText(sb
																	.toString());
														}
														
														break;

													default:
														// Do nothing
													}
												}
											}).setCancelable(false).create();

							alert.show();

						}
					}

					
				});
				
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				 
				float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, (int)px);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(btnDynamic,params1);
			}
			else if(objBillPay instanceof BillPay_Radio)
			{
				/* 
				 * This defining the view for various fields of the selected product
				 */
				final BillPay_Radio tempObj=(BillPay_Radio)objBillPay;
				// Radio options are shown as a spinner, built the same way as a drop-down so that
				// onClick can use the same label-to-key lookup.
				tvDynamic = new TextView(context);tvDynamic.setTag("Tv"+tempObj.getFieldName());
				tvDynamic.setText(tempObj.getFieldName());tvDynamic.setTextColor(context.getResources().getColor(R.color.text_color));
				String items[] = new String[tempObj.getValues().size()];
				SortedMap<String, String> selectData = tempObj.getValues();
				Set<String> keySet = selectData.keySet();
				String[] keys = keySet.toArray(new String[keySet.size()]);
				for (int index = 0; index < keys.length; index++) {
					items[index] = selectData.get(keys[index]);
				}
				spDynamic = new Spinner(context);
				spDynamic = (Spinner) getLayoutInflater().inflate(R.layout.spinner_style,null);spDynamic.setTag(tempObj.getFieldName());
				ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(context,R.layout.simple_spinner_item, items);
				spAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spDynamic.setAdapter(spAdapter);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear.addView(tvDynamic,params);
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, (int)pxWidth, 0, (int)pxWidth);
				linear.addView(spDynamic,params1);
				
			}
				
		}
		
	}
	/**
	 * Opens a separate titleless dialog holding a DateTimePicker. Its set button writes the picked
	 * moment, formatted by sdfForBillPayDate_Time, into the field with the given tag. Its cancel
	 * button just closes it.
	 */
	private void showDateTimeDialog(final Object tag) {
			        // Create the dialog
			Dialog mDateTimeDialog = new Dialog(context);
			        // Inflate the root layout
			RelativeLayout mDateTimeDialogView = (RelativeLayout)getLayoutInflater().inflate(R.layout.date_time_dialog, null);
			        // Grab widget instance
			DateTimePicker mDateTimePicker = (DateTimePicker)mDateTimeDialogView.findViewById(R.id.DateTimePicker);
			        // Check if the system is set to use 24h time
			final String timeS = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
			// The system setting decides the picker mode. "24" gives 24-hour mode, while "12" or
			// no setting at all gives 12-hour mode.
			final boolean is24h = !(timeS == null || timeS.equals("12"));
			// The target field is resolved once, before the dialog opens, and captured by the set
			// button's listener.
			final EditText edit=(EditText)linear.findViewWithTag(tag);
			        // Write the picked date and time into the field when the "OK" button is clicked
			((Button)mDateTimeDialogView.findViewById(R.id.SetDateTime)).setOnClickListener(new View.OnClickListener() {
			            public void onClick(View v) {
			            	mDateTimePicker.clearFocus();
			            	// Starts from the current moment, and only the fields read from the
			            	// picker are replaced.
			            	Calendar cal = Calendar.getInstance();
			            	cal.set(Calendar.YEAR, mDateTimePicker.get(Calendar.YEAR));
			            	cal.set(Calendar.MONTH,mDateTimePicker.get(Calendar.MONTH));
			            	cal.set(Calendar.DAY_OF_MONTH,mDateTimePicker.get(Calendar.DAY_OF_MONTH));
			            	// HOUR is the 12-hour value and is combined with the AM_PM set below.
			            	// For example, HOUR 3 with PM becomes hour 15 in the HH output.
			            	cal.set(Calendar.HOUR,mDateTimePicker.get(Calendar.HOUR));
			            	cal.set(Calendar.MINUTE,mDateTimePicker.get(Calendar.MINUTE));
			            	cal.set(Calendar.SECOND,mDateTimePicker.get(Calendar.SECOND));
			            	cal.set(Calendar.AM_PM,mDateTimePicker.get(Calendar.AM_PM));
			            	
			            	edit.setText(sdfForBillPayDate_Time.format(cal.getTime()));
			                mDateTimeDialog.dismiss();
			            }
			        });
			        // Cancel the dialog when the "Cancel" button is clicked
			((Button)mDateTimeDialogView.findViewById(R.id.CancelDialog)).setOnClickListener(new View.OnClickListener() {
			            public void onClick(View v) {
			            	mDateTimeDialog.cancel();
			            }
			        });
			// The 24-hour mode is applied before the dialog is shown, so the picker opens in that
			// mode.
			mDateTimePicker.setIs24HourView(is24h);
			mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDateTimeDialog.setContentView(mDateTimeDialogView);
			mDateTimeDialog.show();
			
}
	/**
	 * A date-set listener bound to one field. It finds its EditText by tag when created and writes
	 * yyyy-MM-dd text when a date is picked.
	 */
	class mDatePickerDialog implements DatePickerDialog.OnDateSetListener
{
	private EditText edit;private Object tag;private int mYear,mMonth,mDay;
	public mDatePickerDialog(Object tag)
	{
		edit=(EditText)linear.findViewWithTag(tag);
	}
	public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
	{
		// These fields shadow the dialog's own start values, so the outer start date stays as it
		// was and the next picker opens on the construction date again.
		mYear = year;mMonth = monthOfYear;mDay = dayOfMonth;
		// Starts from today and replaces only year, month and day. monthOfYear is zero-based, like
		// Calendar.MONTH, so 0 is written as "-01-".
		Calendar cal = Calendar.getInstance();
		
		cal.set(Calendar.YEAR, mYear);
        cal.set(Calendar.MONTH,mMonth);
        cal.set(Calendar.DAY_OF_MONTH,mDay);
        edit.setText(sdfForBillPayDate.format(cal.getTime()));
        
	}
}
	
	/**
	 * Returns true only when the whole input matches, since matches() anchors both ends, ignoring
	 * case. A malformed pattern makes Pattern.compile throw, and inside validateInput that ends in
	 * the catch.
	 */
	public static boolean isInputValid(String inputStr,
			String stringPattern) {
		boolean isValid = false;
		String expression = stringPattern;
		System.out.print(" &&&&&&&&****** Decrypted Reg Ex===>"+expression);
		CharSequence inputStr1 = inputStr;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr1);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * State shared by the multi-select and checkbox pick dialogs. Each tap on a pick button
	 * overwrites it for that field, and the dialog's callbacks read and change it until OK stores
	 * it on the descriptor.
	 */
	private String[] keys_multiselect = null, values_multiselect = null,keys_checkbox = null, values_checkbox = null;
	BillPay_Checkbox tempCheck=null;
	BillPay_MultiSelect tempMultiSelect=null;
	private ArrayList<String> temp_Values = null;
	/**
	 * Tick state per option, index-aligned with the keys and values arrays of the same kind.
	 */
	private boolean[] selection_mutiselect = null,selection_checkbox=null;
	
	
}
