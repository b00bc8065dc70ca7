/*
 * Collects and checks the details of one mobile top-up, then hands them back to the screen that
 * opened it. setUpViewsAndFindExtra reads the chosen product and its list of variants from the
 * launching intent and fills parallel arrays with each variant's limits, batch, product code and
 * surcharge. It then builds either a fixed-amount selector or a free amount field with a
 * denomination selector, plus input rows driven by DataHelper descriptors. On OK, onClick picks
 * the selected variant, runs validateInput, works out the surcharge-inclusive total and returns
 * everything in an intent with result code 11. The arrays and field references set during setup
 * are read again on every click, so setup must finish before any click.
 */
package com.solsanor.gh.subscriber.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.solsanor.gh.subscriber.modal.CustomerEmail;
import com.solsanor.gh.subscriber.modal.CustomerMobile;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.ReferenceNo;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Screen for entering one top-up. OK returns result code 11 with a confirmation message and a
 * TopUpProcess, while Cancel finishes without setting a result.
 */
public class TopupDialogActivity extends MainActivity implements View.OnClickListener{
	
	
	private EditText etAmount, etFromNo,etRefMobileNo,etSecurePin,etCustEmail;
	private LinearLayout ll_custMob,ll_custEmail,ll_tranPin,ll_dynamic,ll_Refno,ll_ConvenientFee,ll_denomination,ll_NotificationInfo;
	private Spinner spAmount,spDenomination;
	private Button btnOk, btnCancel;
	private TextView tvOperatorname, txtPIN, tvDynamicFromNo, tvDynamicCustEmail,tvDialogHeader, tv_EnterAmt, tvDynamicRefNo,txtConvenientFee;
	private AppPreferences appPreferences;
	/**
	 * Two-decimal amount string produced by AppData.roundTwoDecimals in onClick and sent both to
	 * TopUpProcess and as the Amount extra.
	 */
	private String amount = "";
	/**
	 * Handed to TopUpProcess when the result is built.
	 */
	private Handler handler = new Handler();
	private UserInfo userinfo;
	private ActionBar actionBar;
	private DataHelper dh;
	 /**
	  * Variants of the chosen product, one per denomination. Its order fixes the meaning of every
	  * spinner position used below.
	  */
	 private ArrayList<TopupProSectionName.Products> proMaxValue = null;
	 /**
	  * Parallel arrays, each proMaxValue.size() long: index i describes proMaxValue.get(i) and
	  * matches spinner position i. They stay null when the intent carries no variant list.
	  */
	 private String[] maxvalue;
	 private String[] minvalue;
	 private String[] min_max;
	 private String[] batchValue;
	 private String[] productCodeValue;
	 private String batchId;
     private String productCode,surchargeValue,surchargeType;
    private String[] surchargeValue_arr;	
    private String[] surchargeType_arr;	
    /**
     * Replaced by the TopupProduct extra as soon as setup runs.
     */
    private TopupProSectionName.Products topProducts= new TopupProSectionName.Products();
    private TopupProSectionName topupProSectionName = new TopupProSectionName();
	private TopUpStatus topUpStatus;
	/**
	 * Mixed descriptor lists (CustomerMobile, CustomerEmail, ReferenceNo) that are told apart with
	 * instanceof wherever they are walked.
	 */
	private ArrayList<Object> dynamicValuesForNotificationData,dynamicValuesForFieldData;
	private MD5Generator md5Generator=new MD5Generator();
	/**
	 * Field titles sent back as the label extras. Each stays empty when its field is never built.
	 */
	private String strCustPhoneNo="", strCustEmail="", strRefNo="";
	/**
	 * Sets the layout before setup because setup looks up every view with findViewById.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup_dialog);
		ActivityStack.setContext(this);
		setUpViewsAndFindExtra();
		
	}
	
	/**
	 * Reads the product and its variants, wires the views, builds the dynamic input rows and
	 * configures the amount selector for the product type. The rest of the class depends on the
	 * state this leaves behind.
	 */
	private void setUpViewsAndFindExtra()
	{
		
		// The intent must carry TopupProduct, because the logging below dereferences it
		// immediately.
		topProducts = this.getIntent().getParcelableExtra("TopupProduct");
		proMaxValue = getIntent().getParcelableArrayListExtra("ProMaxValue");
		
		
		System.out.println("### systemServiceID ==>"+topProducts.getSystemServiceID());
		System.out.println("### systemServiceName ==>"+topProducts.getSystemServiceName());
		
		
		System.out.println("### productID ==>"+topProducts.getProductID());
		System.out.println("### productCode ==>"+topProducts.getProductCode());
        System.out.println("### productName ==>"+topProducts.getProductName());
		
		System.out.println("### productDescription ==>"+topProducts.getProductDesc());
		System.out.println("### productType ==>"+topProducts.getProductType());
        
		System.out.println("### batchID ==>"+topProducts.getBatchID());
		System.out.println("### minValue ==>"+topProducts.getminValue());
		System.out.println("### maxValue ==>"+topProducts.getMaxValue());
		System.out.println("### ImageURL ==>"+topProducts.getImageURL());
        
		
		System.out.println("### surchargeType ==>"+topProducts.getSurchargeType());
		System.out.println("### surchargeValue ==>"+topProducts.getSurchargeValue());
		 
	
		// The title comes from the database. A lookup failure is only printed, and the finally
		// block closes the helper, which is why it is reopened further down.
		actionBar = getSupportActionBar();
		dh = new DataHelper(this);
		try{
		    actionBar.setTitle(dh.getTransMenu_ModuleName("1"));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			dh.close();
		}
		appPreferences=new AppPreferences(this)	;
		dynamicValuesForNotificationData=new ArrayList<Object>();
		dynamicValuesForFieldData=new ArrayList<Object>();
		tv_EnterAmt = (TextView) findViewById(R.id.tvCurrency_TopUp);
	    etSecurePin = (EditText) findViewById(R.id.etSecurePin);
		spAmount = (Spinner) findViewById(R.id.spAmount);
		spDenomination = (Spinner) findViewById(R.id.spDenomination);
		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
		txtPIN = (TextView) findViewById(R.id.txtPIN);
		btnOk = (Button) findViewById(R.id.btn_ok);
		spAmount = (Spinner) findViewById(R.id.spAmount);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		// Detached placeholders, never added to any layout. validateInput and onClick read these
		// three fields whether or not a matching descriptor exists, so this stops null
		// dereferences. The build methods swap in the real, visible fields.
		etRefMobileNo = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
		etFromNo = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
		etCustEmail = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
		tvDynamicRefNo = new TextView(this);
		tvDynamicFromNo = new TextView(this);
		tvDynamicCustEmail = new TextView(this);
		etAmount = (EditText) findViewById(R.id.etAmount);
		ll_tranPin = (LinearLayout) findViewById(R.id.ll_tranPin);
		ll_NotificationInfo = (LinearLayout) findViewById(R.id.ll_NotificationInfo);
		ll_Refno = (LinearLayout) findViewById(R.id.ll_RefNo);
		ll_ConvenientFee = (LinearLayout) findViewById(R.id.ll_ConvenientFee);
		txtConvenientFee = (TextView) findViewById(R.id.tvConvenientFee);
		ll_denomination = (LinearLayout) findViewById(R.id.ll_Denomination);
		
		// The PIN row is shown only when the preference is on, and validateInput compares the PIN
		// under the same flag.
		if(appPreferences.getTransactionPINStatus())
		{
			this.ll_tranPin.setVisibility(View.VISIBLE);
		}
		
        // Limits arrive in hundredths and are divided by 100 for display. For example, "500" and
        // "10000" give a hint of "5.0 - 100.0".
        double min=Double.parseDouble(topProducts.getminValue())/100;
        double max=Double.parseDouble(topProducts.getMaxValue())/100;
        // Products that allow minor currency get a decimal-capable key listener and the
        // two-decimal input filter; all other products accept whole numbers only.
        if(topProducts.getAllowMinorCurrency().equals("true"))
        {	etAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			etAmount.setKeyListener(DigitsKeyListener.getInstance(true, true));
			etAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2.0) });	
        }
        else
        {	
        	etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The range hint is shown only when both limits are positive, so a zero limit leaves the
        // layout's own hint in place.
        if(min>0 && max>0)
        etAmount.setHint(min+" - "+max);
        
        tvOperatorname.setText(topProducts.getProductName());
         // Reopened because the helper was closed after the title lookup. It is closed again once
         // both descriptor lists are built.
         dh=new DataHelper(this);
        userinfo=dh.getUserInfo();
        
        // On a JSON error the assignment never happens, so the list stays the empty one created
        // earlier and no notification rows appear.
        try {
			dynamicValuesForNotificationData=dh.getDynamicNotificationInfoForTopup(topProducts.getProductID(), topProducts.getProductType());
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        if(dynamicValuesForNotificationData!=null && dynamicValuesForNotificationData.size()>0)
        {
        	ll_NotificationInfo.setVisibility(View.VISIBLE);
        	addNotificationInfoDynamicInView();
        }
        
        try {
        	// On failure the list is reset to empty, which sends the code into the static
        	// reference-number branch below.
        	dynamicValuesForFieldData=dh.getDynamicFieldInfoForTopup(topProducts.getFieldInfo());
		} catch (JSONException e) {
			e.printStackTrace();
			dynamicValuesForFieldData=new ArrayList<Object>();
		}
        // The reference section is always shown. Descriptors give configurable fields, and an
        // empty list gives a single fixed Reference Number field.
        if(dynamicValuesForFieldData!=null && dynamicValuesForFieldData.size()>0)
        {
        	ll_Refno.setVisibility(View.VISIBLE);
        	addFieldInfoDynamicInView();
        }
        else
        {
        	ll_Refno.setVisibility(View.VISIBLE);
        	addRefNoStaticallyInView();
        }
	    
        dh.close();
        
        tv_EnterAmt.append(" (GHC)");
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
        // Fills the parallel arrays. Limits are divided by 100 and rounded, so a variant with min
        // "100" and max "5000" appears in min_max as its rounded 1 and 50 joined by " - ".
        if (proMaxValue != null) {
			
			min_max = new String[proMaxValue.size()];
			minvalue = new String[proMaxValue.size()];
			maxvalue = new String[proMaxValue.size()];
			batchValue = new String[proMaxValue.size()];
			productCodeValue = new String[proMaxValue.size()];
			surchargeType_arr = new String[proMaxValue.size()];
			surchargeValue_arr = new String[proMaxValue.size()];
			
			for (int i = 0; i < proMaxValue.size(); i++) {
				
				maxvalue[i] = "" + AppData.roundTwoDecimals((Double
						.parseDouble((proMaxValue.get(i).getMaxValue())) / 100));
				minvalue[i] = "" + AppData.roundTwoDecimals((Double
						.parseDouble((proMaxValue.get(i).getminValue())) / 100));
				min_max[i] = minvalue[i] + " - " + maxvalue[i];
				batchValue[i] = proMaxValue.get(i).getBatchID();
				productCodeValue[i] = proMaxValue.get(i).getProductCode();
				surchargeType_arr[i]= proMaxValue.get(i).getSurchargeType();
				surchargeValue_arr[i]= proMaxValue.get(i).getSurchargeValue();
				System.out.println("Max Value is " + maxvalue[i]);
				System.out.println("Batch Value is " + batchValue[i]);
				System.out.println("Product Code Value is " + productCodeValue[i]);
				System.out.println("SurchargeType Value is " + surchargeType_arr[i]);
				System.out.println("Surcharge Value is " + surchargeValue_arr[i]);
				
			}
		}
		
		

        // Product type "1" is fixed-value. The amount box and the denomination row are hidden, and
        // spAmount lists each variant's max value, which becomes the top-up amount in onClick. Any
        // type other than "1" or "0" configures neither selector.
        if (topProducts.getProductType().equalsIgnoreCase("1")) {
        	
			 etAmount.setVisibility(View.GONE);
			 ll_denomination.setVisibility(View.GONE);
			 ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
						this, R.layout.simple_spinner_item, maxvalue);
				spAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				spAmount.setAdapter(spAdapter);
				
			     spAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			            @Override
			            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			            	// A surcharge above zero shows the fee row, either as a percentage
			            	// when the type equals AppData.SurchargeType_Percentage or as a flat
			            	// GHC amount; zero hides it. The surcharge text must be numeric, or
			            	// parseDouble throws inside the listener.
			            	if(Double.parseDouble(surchargeValue_arr[position]) >0)
			            	{
			            		ll_ConvenientFee.setVisibility(View.VISIBLE);
				            	if(surchargeType_arr[position].equals(AppData.SurchargeType_Percentage))
				            	{
				            		txtConvenientFee.setText(surchargeValue_arr[position]+" " +"%");	
				            	}
				            	else
				            	{
				            		txtConvenientFee.setText(surchargeValue_arr[position]+" " +"GHC");
				            	}
			            		
			            	}
			            	else
			            	{
			            		ll_ConvenientFee.setVisibility(View.GONE);
			            		
			            	}
			            	
			            	
			            }

			            @Override
			            public void onNothingSelected(AdapterView<?> parent) {

			            }
			        });
				
				
			
		} 
        
        else if(topProducts.getProductType().equalsIgnoreCase("0"))
        { 
			 // Product type "0" is flexible. The user types an amount, and spDenomination chooses
			 // which variant's min–max range and surcharge apply.
			 spAmount.setVisibility(View.GONE);
			 ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
						this, R.layout.simple_spinner_item, min_max);
				spAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				spDenomination.setAdapter(spAdapter);
				spDenomination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				            @Override
				            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					            		// The hint follows the selected range, and validateInput
					            		// checks against the same position.
					            		etAmount.setHint(min_max[position]);
					                	if(Double.parseDouble(surchargeValue_arr[position]) >0)
						            	{
						            		ll_ConvenientFee.setVisibility(View.VISIBLE);
							            	if(surchargeType_arr[position].equals(AppData.SurchargeType_Percentage))
							            	{
							            		txtConvenientFee.setText(surchargeValue_arr[position]+ " " +"%");	
							            	}
							            	else
							            	{
							            		txtConvenientFee.setText(surchargeValue_arr[position]+" " +"GHC");
							            	}
						            		
						            	}
						            	else
						            	{
						            		ll_ConvenientFee.setVisibility(View.GONE);
						            		
						            	}
				            }

				            @Override
				            public void onNothingSelected(AdapterView<?> parent) {
				            }

				        });
				
				// With a single denomination the selector is hidden and its values are applied directly
				if(proMaxValue.size()==1)
				{
					// With one variant, its range and fee are applied here directly, because the
					// hidden selector still reports position 0 to validation and onClick.
					ll_denomination.setVisibility(View.GONE);
					etAmount.setHint(min_max[0]);
				    if(Double.parseDouble(surchargeValue_arr[0]) >0)
				   	{
				   		ll_ConvenientFee.setVisibility(View.VISIBLE);
				    	if(surchargeType_arr[0].equals(AppData.SurchargeType_Percentage))
				    	{
				    		txtConvenientFee.setText(surchargeValue_arr[0]+" " +"%");	
				    	}
				    	else
				    	{
				    		txtConvenientFee.setText(surchargeValue_arr[0]+" " +"GHC");
				    	}
				   		
				   	}
				   	else
				   	{
				   		ll_ConvenientFee.setVisibility(View.GONE);
				   		
				   	}
				}
		}

	}
	
	/**
	 * Adds a label and an edit field to the notification section for each CustomerMobile or
	 * CustomerEmail descriptor, ignoring other types. If a type appears twice, the field reference
	 * ends up pointing at the last one built, so only that one is validated and returned.
	 */
	private void addNotificationInfoDynamicInView()
	{
		// 5dp converted to pixels, used as the top and bottom margin of each added edit field.
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());

		// Appended to required labels and rendered through Html.fromHtml, giving a red asterisk
		// after the title.
		String redStar = "<font color=#ff0000>*</font> ";

		for (int i = 0; i < dynamicValuesForNotificationData.size(); i++) {
		    
			   Object obj = dynamicValuesForNotificationData.get(i);	
		
			   if(obj instanceof CustomerMobile )
				{   CustomerMobile custMob = (CustomerMobile)obj; 
					tvDynamicFromNo = new TextView(TopupDialogActivity.this);
					tvDynamicFromNo.setTag("Tv"+custMob.getTitle());
					// This title travels back as the FromNoTextViewLabel extra.
					strCustPhoneNo=custMob.getTitle();

					if (custMob.getRequired().equals("Required")) {

						tvDynamicFromNo.setText(Html.fromHtml(custMob
								.getTitle() + redStar));
					} else {
						tvDynamicFromNo.setText(custMob.getTitle());
					}
					tvDynamicFromNo
							.setTextColor(getResources().getColor(
									R.color.text_color));

					etFromNo = (EditText) getLayoutInflater().inflate(
							R.layout.edittext_style, null);
					etFromNo.setSingleLine(true);

					
					etFromNo.setInputType(InputType.TYPE_CLASS_PHONE);
					// An empty maxLength means no length limit. Otherwise it must parse as an
					// integer, or setup throws.
					if (custMob.getMaxLength().length() > 0) {
						InputFilter[] FilterArray = new InputFilter[1];
						FilterArray[0] = new InputFilter.LengthFilter(
								Integer.parseInt(custMob
										.getMaxLength()));
						etFromNo.setFilters(FilterArray);
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_NotificationInfo.addView(tvDynamicFromNo, params);
					
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params1.setMargins(0, (int) pxWidth,
							0, (int) pxWidth);
					ll_NotificationInfo.addView(etFromNo, params1);
				}
			   else if(obj instanceof CustomerEmail)
				{   CustomerEmail custEmail = (CustomerEmail)obj; 
					tvDynamicCustEmail = new TextView(TopupDialogActivity.this);
					tvDynamicCustEmail .setTag("Tv"+custEmail.getTitle());
					// This title travels back as the CustEmailTextViewLabel extra.
					strCustEmail=custEmail.getTitle();
					if (custEmail.getRequired().equals("Required")) {

						tvDynamicCustEmail.setText(Html.fromHtml(custEmail
								.getTitle() + redStar));
					} else {
						tvDynamicCustEmail.setText(custEmail.getTitle());
					}
					tvDynamicCustEmail
							.setTextColor(getResources().getColor(
									R.color.text_color));

					etCustEmail = (EditText) getLayoutInflater().inflate(
							R.layout.edittext_style, null);
					etCustEmail.setSingleLine(true);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_NotificationInfo.addView(tvDynamicCustEmail, params);
					
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params1.setMargins(0, (int) pxWidth,
							0, (int) pxWidth);
					ll_NotificationInfo.addView(etCustEmail, params1);
				}  	
		
		}
	}
	
	/**
	 * Fallback used when there are no field descriptors. The field is always marked required and
	 * has no length, pattern or keyboard restriction.
	 */
	private void addRefNoStaticallyInView()
	{
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());

		String redStar = "<font color=#ff0000>*</font> ";

			tvDynamicRefNo = new TextView(TopupDialogActivity.this);
			tvDynamicRefNo.setTag("TvReference Number");
			strRefNo="Reference Number";

				tvDynamicRefNo.setText(Html.fromHtml("Reference Number"
						+ redStar));

			tvDynamicRefNo
					.setTextColor(getResources().getColor(R.color.text_color));
			etRefMobileNo = (EditText) getLayoutInflater().inflate(
					R.layout.edittext_style, null);
			etRefMobileNo.setSingleLine(true);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_Refno.addView(tvDynamicRefNo, params);
			
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, (int) pxWidth,
					0, (int) pxWidth);
			ll_Refno.addView(etRefMobileNo, params1);
	}
	
	/**
	 * Builds a reference field for each ReferenceNo descriptor. The visible label is always
	 * "Reference Number" with a star; the descriptor title goes only into the tag and strRefNo,
	 * which is also what validation messages name.
	 */
	private void addFieldInfoDynamicInView()
	{
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());

		String redStar = "<font color=#ff0000>*</font> ";

		for (int i = 0; i < dynamicValuesForFieldData.size(); i++) {
		    
			   Object obj = dynamicValuesForFieldData.get(i);	
		
			   if(obj instanceof ReferenceNo)
				{   ReferenceNo refNo = (ReferenceNo)obj; 
					tvDynamicRefNo = new TextView(TopupDialogActivity.this);
					tvDynamicRefNo.setTag("Tv"+refNo.getTitle());
					strRefNo=refNo.getTitle();

					
						tvDynamicRefNo.setText(Html.fromHtml("Reference Number"
								+ redStar));

					tvDynamicRefNo
							.setTextColor(getResources().getColor(R.color.text_color));
					etRefMobileNo = (EditText) getLayoutInflater().inflate(
							R.layout.edittext_style, null);
					etRefMobileNo.setSingleLine(true);
						
						// "Yes" in any letter case switches the field to a number-only keyboard.
						if(refNo.getNumericKeyboard().equalsIgnoreCase("Yes"))
						{
							etRefMobileNo.setInputType(InputType.TYPE_CLASS_NUMBER);	
						}

					if (refNo.getMaxLength().length()> 0) {
							InputFilter[] FilterArray = new InputFilter[1];
							FilterArray[0] = new InputFilter.LengthFilter(
									Integer.parseInt(refNo.getMaxLength()));
							etRefMobileNo.setFilters(FilterArray);
						}
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_Refno.addView(tvDynamicRefNo, params);
					
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params1.setMargins(0, (int) pxWidth,
							0, (int) pxWidth);
					ll_Refno.addView(etRefMobileNo, params1);
				}
		
		}
	}
	
	
	/**
	 * Returns the first failing check's message, or the literal "success", which onClick tests
	 * for. Checks run in this order: reference fields, then the amount for flexible products, then
	 * notification fields, then the PIN.
	 */
	private String validateInput(String refMoNo, String fromMoNo,String pin) {

		String str = null;
		try
		{
			
			   //Reference Number(field info) fields handled
			   if(dynamicValuesForFieldData!=null && dynamicValuesForFieldData.size()>0)
		       {
			       for (int i = 0; i < dynamicValuesForFieldData.size(); i++) {

					Object obj = dynamicValuesForFieldData.get(i);

					 if (obj instanceof ReferenceNo) {
						ReferenceNo refNo = (ReferenceNo) obj;
						
						
						// Each reference field is checked for emptiness first, then minimum
						// length, then pattern via MyApplication.isInputValid. For example, a
						// minLength of "10" with the 6-character input "024555" fails the second
						// check. Empty minLength or pattern strings skip that check.
						if(etRefMobileNo.getText().toString().trim().length()==0)
						{
							str=getResources().getString(R.string.lbl_please_enter_part1)+" "+refNo.getTitle();
							return str;					
						}
						else if(refNo.getMinLength().length()>0 && etRefMobileNo.getText().toString().trim().length()<Integer.parseInt(refNo.getMinLength()))
						{
							str=getResources().getString(R.string.lbl_minimum)+" "+Integer.parseInt(refNo.getMinLength())+" "+getResources().getString(R.string.lbl_chars_in)+" "+refNo.getTitle();
							return str;
						}
						else if(refNo.getPattern().length()>0 && !MyApplication.isInputValid(etRefMobileNo.getText().toString().trim(), refNo.getPattern()))
						{
							str=getResources().getString(R.string.lbl_invalid_input_in)+" "+refNo.getTitle();
							return str;
						}
					}
							
				}
			}
			else if(etRefMobileNo.getText().toString().trim().length() == 0)
            {
				str=getResources().getString(R.string.msg_enter_ref_no);		 
				return str;
            }
			
	
		 // Flexible products check the typed amount against the selected variant's limits, bounds
		 // included. With limits 1.00–50.00, an input of 60 clears the box and returns the range
		 // message; 50 passes.
		 if(topProducts.getProductType().equals("0"))
	     {
			if(etAmount.getText().toString().trim().length() == 0)
			{
				str=getResources().getString(R.string.msg_enter_amt);		 
				return str;
			}
			else if (Double.parseDouble(etAmount.getText().toString().trim()) > Double
							.parseDouble(maxvalue[spDenomination
									.getSelectedItemPosition()])
					|| Double.parseDouble(etAmount.getText().toString().trim()) < Double
							.parseDouble(minvalue[spDenomination
									.getSelectedItemPosition()])) 
			{
				etAmount.setText("");
		  str=getResources().getString(R.string.msg_enter_amt_btwn)+" "+AppData.roundTwoDecimals(Double.parseDouble(minvalue[spDenomination.getSelectedItemPosition()]))+"-"+AppData.roundTwoDecimals(Double.parseDouble(maxvalue[spDenomination.getSelectedItemPosition()]));
		   return str;
				
			}
	     }
	    	 
	     
	   //handles dynamic fields notification Info statically as fromNo and contact Email.
	     if(dynamicValuesForNotificationData!=null && dynamicValuesForNotificationData.size()>0)
	       {
	       for (int i = 0; i < dynamicValuesForNotificationData.size(); i++) {
	     	
	     	Object obj = dynamicValuesForNotificationData.get(i);
	     	  if(obj instanceof CustomerMobile )
	     	  {  CustomerMobile custMob = (CustomerMobile) obj;
	     	    
	      	  // The mobile field is mandatory only when its descriptor says "Required". Minimum
	      	  // length and pattern are checked only when something was typed, so an optional empty
	      	  // field passes.
	      	  if(custMob.getRequired().equals("Required") && etFromNo.getText().toString().trim().length()==0)
	   			{
	   				str=getResources().getString(R.string.lbl_please_enter_part1)+" "+custMob.getTitle();
	   				return str;					
	   			}
	   			else if(etFromNo.getText().toString().trim().length()>0 && custMob.getMinLength().length()>0 && etFromNo.getText().toString().trim().length()<Integer.parseInt(custMob.getMinLength()))
	   			{
	   				str=getResources().getString(R.string.lbl_minimum)+" "+Integer.parseInt(custMob.getMinLength())+" "+getResources().getString(R.string.lbl_chars_in)+" "+custMob.getTitle();
	   				return str;
	   			}
	   			else if(etFromNo.getText().toString().trim().length()>0 && custMob.getPattern().length()>0 && !MyApplication.isInputValid(etFromNo.getText().toString().trim(), custMob.getPattern()))
	   			{
	   				str=getResources().getString(R.string.lbl_invalid_input_in)+" "+custMob.getTitle();
	   				return str;
	   			}
	     	   }
	     	  else if(obj instanceof CustomerEmail)
	     	  { 
	     	    CustomerEmail custEmail = (CustomerEmail) obj;
	       	  // The email field follows the same required rule, and any text typed is checked with
	       	  // emailValidation.
	       	  if(custEmail.getRequired().equals("Required") && etCustEmail.getText().toString().trim().length()==0)
     			{
     				str=getResources().getString(R.string.lbl_please_enter_part1)+" "+custEmail.getTitle();
     				return str;					
     			}
     			else if(etCustEmail.getText().toString().trim().length()>0 && !emailValidation(etCustEmail.getText().toString().trim()))
     			{
     				str=getResources().getString(R.string.msg_invalid)+" "+custEmail.getTitle();
     				return str;
     			}
	     	  }
	       }	  
	     }
	    	
			// The stored transaction PIN is an MD5 hash of the entered PIN
			if(appPreferences.getTransactionPINStatus())
				{
				        // equalsIgnoreCase lets the stored hash match whatever letter case
				        // md5Generator produces. A mismatch clears the PIN box.
				        String TranactionPin=userinfo.getTransactionPassword();
				        
						if(!TranactionPin.equalsIgnoreCase(md5Generator.MD5(pin)))	
						{
							System.out.println("pin is not same");
							etSecurePin.setText("");
							str = getResources().getString(R.string.msg_enter_valid_pin);
							
							
						
						}
				else
				{
					
					System.out.println("key is same");
					
					str="success";
				}
			}
			else{
				
				System.out.println("key is same");
				
				str="success";
			}
		}

		catch(Exception ex)
		{
			// Any exception ends with the enter-amount message, for example a lone "." in the
			// amount box reaching Double.parseDouble.
			ex.printStackTrace();
			str = getResources().getString(R.string.msg_enter_amt);
		}
		return str;
	
	}
	
	/**
	 * Reuses the shared menu but hides its search item, which has no use on this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		MenuItem searchMenuItem = menu.findItem(R.id.menu_item_search);
		searchMenuItem.setVisible(false);
		return true;
	}
	
	/**
	 * OK resolves the selected variant, validates, builds the confirmation text and returns the
	 * result. Cancel hides the keyboard and closes with no result.
	 */
	@Override
	public void onClick(View v) 
	{
		
		
		 if (v == btnOk) {	 

				String currency = "GHC";
				
				if (topProducts.getProductType().equals("0")) {
					
					// Flexible products take variant data from the denomination spinner and fixed
					// products from the amount spinner. Both index the parallel arrays built
					// during setup.
					batchId = batchValue[spDenomination.getSelectedItemPosition()];
					productCode = productCodeValue[spDenomination.getSelectedItemPosition()];
					surchargeType = surchargeType_arr[spDenomination.getSelectedItemPosition()];
					surchargeValue = surchargeValue_arr[spDenomination.getSelectedItemPosition()];
                    System.out.println("Selected Flexi Product Batch ID is "+ batchId);
					System.out.println("Selected Flexi Product Code is "+ productCode);
					System.out.println("Selected Flexi SurchargeType is "+ surchargeType);
					System.out.println("Selected Flexi SurchargeValue is "+ surchargeValue);
					
				} 
				else {
					
					
					batchId = batchValue[spAmount.getSelectedItemPosition()];
					productCode = productCodeValue[spAmount.getSelectedItemPosition()];
					surchargeType = surchargeType_arr[spAmount.getSelectedItemPosition()];
					surchargeValue = surchargeValue_arr[spAmount.getSelectedItemPosition()];
                    System.out.println("Selected Fix Product Batch ID is "+ batchId);
					System.out.println("Selected Fix Product Product Code is "+ productCode);
					System.out.println("Selected Flexi SurchargeType is "+ surchargeType);
					System.out.println("Selected Flexi SurchargeValue is "+ surchargeValue);

					
				}
				 
				// A non-success message is toasted and the screen stays open for correction.
				String msg=validateInput(etRefMobileNo.getText().toString(), etFromNo.getText().toString(),etSecurePin.getText().toString());
				if(!msg.equals("success"))
				{
					Toast.makeText(TopupDialogActivity.this, msg,
							Toast.LENGTH_LONG).show();
				}
				else
				{
					MyApplication.hideSoftKeyboard(this, etRefMobileNo);
					
					if (topProducts.getProductType().equals("0")) {

						// Flexible amounts come from the typed text and fixed amounts from the
						// selected spinner label. Both are re-rounded to two decimals.
						amount = AppData.roundTwoDecimals(Double
								.parseDouble(etAmount.getText().toString()));
					}
					else
					{
						
						amount=AppData.roundTwoDecimals(Double.parseDouble(spAmount.getSelectedItem().toString()));
					}
					
					String message = getResources().getString(R.string.msg_confirm_topup_part1) + " " + currency + " "	+ amount + " "
							           + getResources().getString(R.string.msg_confirm_topup_part2) + " "+ etRefMobileNo.getText().toString() + " ?  \n";						
					Products p = new Products();
					p.getProductID();
					
					// Carries the product, reference, mobile, amount, batch, product code and
					// email to the caller inside the result intent.
					TopUpProcess topUpProcess = new TopUpProcess(TopupDialogActivity.this,handler);
					topUpProcess.setCurrentTopupProduct(topProducts);
					topUpProcess.setReferenceNumber(etRefMobileNo.getText().toString());
					topUpProcess.setFromMobileNumber(etFromNo.getText().toString());
					topUpProcess.setAmount(amount);
					topUpProcess.setBatchID(batchId);
					topUpProcess.setProductCode(productCode);
					topUpProcess.setCustEmail(etCustEmail.getText().toString());
					
					 
				    StringBuffer sb = new StringBuffer();
				    // A positive surcharge adds a total-plus-breakdown message. With amount 20.00
				    // and a 5 percent surcharge, the fee is 1.0 and the total 21.0. A flat
				    // surcharge of 0.5 on 20.00 gives 20.5, and the raw surcharge string is shown
				    // as the fee. Zero gives the plain message.
				    if(Double.parseDouble(surchargeValue) >0)
				    {
				    	if(surchargeType.equals(AppData.SurchargeType_Percentage))
				    	{
				    		
				    		 Double percentage_calc_surchargevalue = (Double.parseDouble(amount)* Double.parseDouble(surchargeValue))/ 100;
                             Double netamount_per = Double.parseDouble(amount)+ percentage_calc_surchargevalue;
							 
				    		sb.append(getResources().getString(R.string.msg_confirm_topup_part1)+" "+ "GHC" + " "+ AppData.roundTwoDecimals(netamount_per)+" ( " +getResources().getString(R.string.lbl_topup_amt)+" " +amount+" + "+getResources().getString(R.string.lbl_surcharge)+" "+AppData.roundTwoDecimals(percentage_calc_surchargevalue)+" ) ");
							 
					    	sb.append(getResources().getString(R.string.msg_confirm_topup_part2)+" "+etRefMobileNo.getText().toString()+"? \n");

				    	}
				    	else
				    	{
				    		
				    		Double netamount_fix = Double.parseDouble(amount)+ Double.parseDouble(surchargeValue);
				    		sb.append(getResources().getString(R.string.msg_confirm_topup_part1)+" "+"GHC"+ " "+ AppData.roundTwoDecimals(netamount_fix)+" ( " +getResources().getString(R.string.lbl_topup_amt)+" " +amount+" + "+getResources().getString(R.string.lbl_surcharge)+" "+surchargeValue+" ) ");
							 
					    	sb.append(getResources().getString(R.string.msg_confirm_topup_part2)+" "+etRefMobileNo.getText().toString()+"?");;

				    		
				    	}
				    }
				    else
				    {
			    	sb.append(getResources().getString(R.string.msg_confirm_topup_part1) + " " + currency + " "	+ amount + " "
					           + getResources().getString(R.string.msg_confirm_topup_part2) + " "+ etRefMobileNo.getText().toString() + " ?  \n");						   
				    	
				    }

                    String confirmationMessage=sb.toString();
                    System.out.println("@@@@ Confirmation Msg==>"+confirmationMessage);
					// Result extras for the caller. The FromMobNo key carries the reference
					// field's text, while CustMob carries the customer mobile field.
					Intent i = new Intent();
					i.putExtra("ConfirmationMessage", confirmationMessage);
					i.putExtra("TopupProcess", topUpProcess);
					i.putExtra("Amount", amount);
					i.putExtra("SurchargeType", surchargeType);
					i.putExtra("SurchargeValue", surchargeValue);
					
					i.putExtra("FromNoTextViewLabel", strCustPhoneNo);
					i.putExtra("CustEmailTextViewLabel", strCustEmail);
					i.putExtra("RefNoTextViewLabel", strRefNo);
					
					i.putExtra("CustMob", etFromNo.getText().toString());
					i.putExtra("CustEmail", etCustEmail.getText().toString());
					i.putExtra("FromMobNo", etRefMobileNo.getText().toString());
					// Result code 11 is what the caller receives together with these extras, after
					// which the screen closes.
					setResult(11, i);
					
					finish();
					
					
					
				}

		}
		else if (v == btnCancel) {
			MyApplication.hideSoftKeyboard(this, etRefMobileNo);
			finish();

		}
	}
	
	protected boolean emailValidation(String emailstring) {
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}
}
