/*
 * Shows a top-up form for one product and checks the entries before a top-up is confirmed. The
 * constructor loads the layout and reads the stored user record through DataHelper. For product
 * type "1" it fills a spinner with the prices from the passed list and keeps each entry's batch,
 * product code and surcharge values in parallel arrays; other types use a free amount field
 * instead. When OK is pressed, onClick takes the batch, product code and surcharge either from the
 * product or from the spinner position, then calls validateInput. If the result is not "success"
 * it shows that message as a toast; otherwise it rounds the amount and dismisses the dialog.
 */
package com.solsanor.gh.subscriber.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.util.ArrayList;

public class TopUpDialog extends Dialog implements android.view.View.OnClickListener{
	
	Button btnOk,btnCancel;
	EditText etRefMobileNo, etFromNo, etAmount, etSecurePin;
	TextView tvOperatorname,tvDialogHeader;
	Context context;
	/**
	 * Parallel arrays filled in the constructor from proMaxValue. Index i in each array belongs to
	 * the same list entry, so one spinner position selects matching values from all five.
	 */
	private String maxvalue[];
	private String batchValue[];
	private String productCodeValue[];
	private String surchargeType_arr[];
	private String surchargeValue_arr[];
	private String batchId, productCode,surchargeType,surchargeValue;
	ArrayList<Products> MaxValue;
	Spinner spAmount;
	String amount="";
	Products currentProdut;
	Handler handler = new Handler();
	DataHelper dh;
	UserInfo userinfo;
	MD5Generator md5Generator=new MD5Generator();
	TopUpStatus topUpStatus;
	/**
	 * Sets no views, product or listeners; only the three-argument constructor prepares the dialog
	 * for use.
	 */
	public TopUpDialog(Context context) {
		super(context);
	}
	@SuppressLint("NewApi")
	public TopUpDialog(final Context context, Products product, ArrayList<Products> proMaxValue) {
		super(context);
		this.context=context;
		this.currentProdut=product;
		this.MaxValue=proMaxValue;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topup_dialog);
		btnOk = (Button) findViewById(R.id.btn_ok);
		spAmount = (Spinner)findViewById(R.id.spAmount);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		etRefMobileNo = (EditText) findViewById(R.id.etRefMobileNo);
		etFromNo = (EditText) findViewById(R.id.etFromMobileNo);
		etAmount = (EditText) findViewById(R.id.etAmount);
		
		// Product limits are stored in hundredths. For example, a getminValue of "100" and a
		// getMaxValue of "5000" give the hint "1.0 - 50.0". The hint is set only when both limits
		// are above zero.
		double min=Double.parseDouble(currentProdut.getminValue())/100;
		double max=Double.parseDouble(currentProdut.getMaxValue())/100;
		if(min>0 && max>0)
			etAmount.setHint(min+" - " +max);		
		etSecurePin = (EditText) findViewById(R.id.etSecurePin);
		spAmount = (Spinner)findViewById(R.id.spAmount);
		tvOperatorname = (TextView) findViewById(R.id.tvOperatorName);
		tvDialogHeader=(TextView)findViewById(R.id.dialog_header);
		
		tvOperatorname.setText(currentProdut.getProductName());
		dh = new DataHelper(context);
		// The user record supplies the transaction password that validateInput compares the PIN
		// against, and the helper is closed right after reading it.
		userinfo = dh.getUserInfo();
		dh.close();
		
		TextView tvCurr = (TextView) findViewById(R.id.tvCurrency_TopUp);
		tvCurr.append(" (GHC)");
		
		tvDialogHeader.setText(context.getResources().getString(R.string.lbl_topup));
		
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		// Each entry's max value is divided by 100 and passed through AppData.roundTwoDecimals for
		// display, so a stored "250" is shown as that method's text for 2.5.
		if(proMaxValue!=null){
			 maxvalue = new String[proMaxValue.size()];
			 batchValue = new String[proMaxValue.size()];
			 productCodeValue= new String[proMaxValue.size()];
			 surchargeType_arr= new String[proMaxValue.size()];
			 surchargeValue_arr= new String[proMaxValue.size()];
			
			for (int i = 0; i < MaxValue.size(); i++) {
				maxvalue[i]=""+AppData.roundTwoDecimals(Double.parseDouble(proMaxValue.get(i).getMaxValue())/100);
				batchValue[i]=proMaxValue.get(i).getBatchID();
				productCodeValue[i]=proMaxValue.get(i).getProductCode();
				surchargeType_arr[i]=proMaxValue.get(i).getSurchargeType();
				surchargeValue_arr[i]=proMaxValue.get(i).getSurchargeValue();
				
				System.out.println("Max Value is "+maxvalue[i]);
				System.out.println("Batch Value is "+batchValue[i]);
				System.out.println("Product Code Value is "+productCodeValue[i]);
				System.out.println("SurchargeType Value is "+surchargeType_arr[i]);
				System.out.println("Surcharge Value is "+surchargeValue_arr[i]);
			}
		}
		// Type "1" takes its amount from the spinner and hides the free-text amount field; any
		// other type hides the spinner. This match ignores case, while validateInput and onClick
		// test for exactly "0".
		if(currentProdut.getProductType().equalsIgnoreCase("1")){
			System.out.println("Operator Name:"+currentProdut.getProductName());
			etAmount.setVisibility(View.GONE);
			ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, maxvalue);
			spAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spAmount.setAdapter(spAdapter);
		}else{
			spAmount.setVisibility(View.GONE);			
		}
		
	}
	
	/**
	 * Returns "success" when every check passes, and otherwise the message of the first failing
	 * check. The order is: reference number empty; then, for type "0" only, amount empty or out of
	 * range; then notify number empty or equal to the reference number; then the PIN.
	 */
	private String validateInput(String refMoNo,String fromMoNo,String pin ) {
		
		String result=null;
		
		try {
		       if (refMoNo.trim().length() == 0){
			return result=(context.getResources().getString(R.string.msg_enter_ref_no));
			}
	     	
	    	else if(currentProdut.getProductType().equals("0") ){
			    if (etAmount.getText().toString().trim().length() == 0) {
				    return result=(context.getResources().getString(R.string.msg_enter_amt));
			    } 
			    
			    
			  else  if ((Double.parseDouble(etAmount.getText()
					    .toString().trim())*100) > Double
					    .parseDouble((currentProdut.getMaxValue()))
					    ||
					    (Double.parseDouble(etAmount.getText()
					    .toString().trim())*100) < Double
							    .parseDouble((currentProdut.getminValue())))
				      {
				    etAmount.setText("");
				    return result=(context.getResources().getString(R.string.msg_enter_amt_btwn)
				                          + " "
				                          + AppData.roundTwoDecimals( Double.parseDouble(currentProdut.getminValue())/100)
				                          + "-"
				                          + AppData.roundTwoDecimals(Double
				                            .parseDouble(currentProdut.getMaxValue())/100));
    					}
			        }
		          
		          // This check and the PIN check run for every product type, including type "1",
		          // which skips the amount checks above.
		          if (fromMoNo.trim().length() == 0) { 
			
		    	    return result=(context.getResources().getString(R.string.msg_enter_notify_no));
		    	    
		          } else if (fromMoNo.equals(refMoNo)) {
		    	    return result=(context.getResources().getString(R.string.msg_ref_notify_not_same));
		          }
		          
		          
		          // The entered pin is passed through md5Generator.MD5 and compared, ignoring
		          // case, with the stored transaction password; a mismatch clears the PIN field.
		          String TranactionPin = userinfo.getTransactionPassword();
				if(!TranactionPin.equalsIgnoreCase(md5Generator.MD5(pin))){
					System.out.println("pin is not same");
					etSecurePin.setText("");
					return result=(context.getResources().getString(R.string.msg_enter_valid_pin));
				}else{
					System.out.println("key is same");
					return result="success";
				}     
		    }
			catch(Exception e){
				e.printStackTrace();
				result = context.getResources().getString(e instanceof NumberFormatException
						? R.string.msg_enter_amt : R.string.msg_enter_valid_pin);
			}
		return result;
	}
	
	@Override
	public void onClick(View view) {
		if(view==btnOk)
		{
			// Type "0" takes batch, product code and surcharge from the product itself. Other
			// types read the arrays at the spinner's selected index, so the values match the
			// chosen price.
			if(currentProdut.getProductType().equals("0"))
			{
				batchId = currentProdut.getBatchID();
				productCode = currentProdut.getProductCode();
				surchargeType=currentProdut.getSurchargeType();
				surchargeValue=currentProdut.getSurchargeValue();
				
				System.out.println("Selected Flexi Product Batch ID is "+batchId);
				System.out.println("Selected Flexi Product Code is "+productCode);
				System.out.println("Selected Flexi SurchargeType is "+surchargeType);
				System.out.println("Selected Flexi SurchargeValue is "+surchargeValue);
			}
			else{
				batchId = batchValue[spAmount.getSelectedItemPosition()];
				productCode = productCodeValue[spAmount.getSelectedItemPosition()];
				surchargeType=surchargeType_arr[spAmount.getSelectedItemPosition()];
				surchargeValue=surchargeValue_arr[spAmount.getSelectedItemPosition()];
				
				System.out.println("Selected Fix Product Batch ID is "+batchId);
				System.out.println("Selected Fix Product Product Code is "+productCode);
				
				System.out.println("Selected Flexi SurchargeType is "+surchargeType);
				System.out.println("Selected Flexi SurchargeValue is "+surchargeValue);
			}	
			String msg=validateInput(etRefMobileNo.getText().toString(), etFromNo.getText().toString(), etSecurePin.getText().toString());
			if(!msg.equals("success")){
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}else{
				String  currency="GHC";
				String alertMsg;
				if(currentProdut.getProductType().equals("0")) {		
					
					// The amount is rounded to two decimals from the text field for type "0", or
					// from the selected spinner text otherwise. The text field was already parsed
					// during validation, and the spinner text was built from numbers in the
					// constructor.
					amount=AppData.roundTwoDecimals(Double.parseDouble(etAmount.getText().toString()));
				}else {	
					amount=AppData.roundTwoDecimals(Double.parseDouble(spAmount.getSelectedItem().toString()));
					
				}
				
				alertMsg=context.getResources().getString(R.string.msg_confirm_topup_part1)+" "+currency + " "+amount+" "+
						context.getResources().getString(R.string.msg_confirm_topup_part2)+" "+etRefMobileNo.getText().toString()+
						" ?  \n";
				
				
				dismiss();
				Products products = new Products();
				products.getProductID();
		
			}
		}
		else if (view==btnCancel) {
			dismiss();
		} 
		
	}
}
