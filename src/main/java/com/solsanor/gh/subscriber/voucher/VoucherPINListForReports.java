/*
 * Shows one voucher transaction from a report and prints it. getIntentExtra reads the extras,
 * fills the header text views and adds one inflated block per map in "Voucher PIN Details". Each
 * block starts with the "PIN Details" entry at the same index, when there is one, followed by a
 * row for each map entry. The print button turns the same data into plain-text receipt blocks,
 * adding the current date and time and the reseller name and phone from AppPreferences. It passes
 * the whole text to GetBTPairedDevices under the key "message".
 */
package com.solsanor.gh.subscriber.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.lv_info_adapter;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.GetBTPairedDevices;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class VoucherPINListForReports extends MainActivity implements View.OnClickListener 

{
	private Button btnBack,btnLogout;
	private ActionBar actionBar;
	private TextView tvproductName,tvqunatity,tvamount,tvdescription,tvrequestTime,tveaderText,tvcurrency,txtPinReportResponse;
	private LinearLayout pinDetailsLinear;
	private lv_info_adapter adapter;
	private String productName,pinQuantity,amount,resDesc,currency,reqTime,voucherPIN;
	private Button btnPrint;
	private AppPreferences appPreference;
	String[] header,value;
	
	
	/**
	 * Both lists are replaced by the intent extras in getIntentExtra, and the empty initial lists
	 * only hold until then.
	 */
	private ArrayList<HashMap<String, String>> arrPINVoucherDetails = new ArrayList<HashMap<String,String>>();
	private ArrayList<PinDetailsData> arrPinArrayList = new ArrayList<PinDetailsData>();
	
/**call oncreate*/
	protected void onCreate(Bundle savedInstanceState) {
		

	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.voucherpinlist_reports);
	//getting the context of this activity   
		ActivityStack.setContext(this);
		//initializing action bar
		actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.lbl_voucher_transaction));
		
		//textview
		tvproductName=(TextView)findViewById(R.id.productName);
		tvqunatity=(TextView)findViewById(R.id.qunatity);
		tvrequestTime=(TextView)findViewById(R.id.reqTime);
		tvdescription=(TextView)findViewById(R.id.desc);
		tvamount=(TextView)findViewById(R.id.amt);
		tvcurrency=(TextView)findViewById(R.id.currency);
	
		//button
		btnPrint=(Button)findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(this);
		
		pinDetailsLinear = (LinearLayout)findViewById(R.id.pinDetailsLinear);
		// Runs last because it writes into the text views and pinDetailsLinear assigned above.
		getIntentExtra();
		
		
	

	}
	
@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btnPrint:
				//taking the values from preference
				  appPreference = new AppPreferences(this);
				  //creating the stringbuffer object for print
				  StringBuffer	stringBuffer=new StringBuffer();
				  
				  //For creating the date and time for receipt
				   Date objDate = new Date();
				   // "MMM" prints an abbreviated month name in the default locale, for example
				   // Mar/05/2024 style output.
				   String strDateFormat = "MMM/dd/yyyy";
				   SimpleDateFormat objDateFormatter = new SimpleDateFormat(strDateFormat);
				   // "HH" is 24-hour, so morning and afternoon times print
				   // differently.
				   String strTimeFormat = "HH:mm:ss";
				   SimpleDateFormat objTimeFormatter = new SimpleDateFormat(strTimeFormat);
				   String date = objDateFormatter.format(objDate);
				   String time = objTimeFormatter.format(objDate);
				
				   HashMap<String, String> map;
				   String receiptBlock="";
				   for(int i=0;i<arrPINVoucherDetails.size();i++)
				   {
					   
					   // receiptBlock restarts for every voucher, so each block holds one voucher.
					   // For two maps, stringBuffer ends up with two blocks, each opening with a
					   // dashed line and followed by a blank line.
					   receiptBlock="\n\n-------------------------------";
					   receiptBlock=receiptBlock +"\n";
					   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_date)+" : "+date+"\n";
					   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_time)+" : "+time+"\n";
					   receiptBlock=receiptBlock+"-------------------------------"+"\n";
					   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_voucher_trans_receipt)+"\n";
					   receiptBlock=receiptBlock+"-------------------------------"+"\n";
	                   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_reseller_name)+" : "+appPreference.getAccountHolderName()+"\n";
	                   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_reseller_ph_no)+" : "+appPreference.getPhone()+"\n \n";
	                   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_products)+" : "+productName+"\n";
					   // The receipt's currency label is the literal GHC, while the Currency extra
					   // appears only on screen.
					   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_amt)+" : "+amount+" "+"GHC"+"\n";
					   receiptBlock=receiptBlock+getResources().getString(R.string.lbl_status)+" : "+getResources().getString(R.string.lbl_successful)+"\n \n";
					  
					   // The PIN list may be shorter than the voucher list, so a voucher with no
					   // matching index gets no PIN line.
					   if(arrPinArrayList.size()>i)
						{
							receiptBlock=receiptBlock+arrPinArrayList.get(i).getKey()+" : "+arrPinArrayList.get(i).getValue()+"\n";
						}
					   
					   
					   
						map = arrPINVoucherDetails.get(i);
						
					    // A HashMap's keySet and values iterate in the same order, so KeysArr[j]
					    // pairs with valueArr[j]. That order follows hashing, not insertion.
					    Set<String> keys = arrPINVoucherDetails.get(i).keySet();
						String[] KeysArr = keys.toArray(new String[keys.size()]);

						Collection<String> values = arrPINVoucherDetails.get(i).values();
						String[] valueArr = values.toArray(new String[values.size()]);
					
						for(int j = 0 ; j < KeysArr.length;j++)
						{
								 
								receiptBlock=receiptBlock+KeysArr[j]+":"+valueArr[j]+"\n";
								 
							}
						 stringBuffer.append(receiptBlock+"\n");
						}
						
							//for passing the values to next activity by intent
						startActivity(new Intent(VoucherPINListForReports.this, GetBTPairedDevices.class).putExtra("message",stringBuffer.toString()));					   
                      	break;
			
		}
	}
	
	
	/**method for getting intent array*/
	private void getIntentExtra()
	{
		//getting the intent value from voucher class
		productName = getIntent().getStringExtra("ProductName");
		amount= getIntent().getStringExtra("Amount");
		resDesc= getIntent().getStringExtra("ResDesc");
    	currency= getIntent().getStringExtra("Currency");
		pinQuantity = getIntent().getStringExtra("PIN Quantity");
		reqTime= getIntent().getStringExtra("RequestTime");
		arrPINVoucherDetails = (ArrayList<HashMap<String,String>>) getIntent().getSerializableExtra("Voucher PIN Details");
		arrPinArrayList = (ArrayList<PinDetailsData>) getIntent().getSerializableExtra("PIN Details");
		tvproductName.setText(productName);
		tvamount.setText(amount);
		tvdescription.setText(resDesc);
		tvrequestTime.setText(reqTime);
		tvcurrency.setText(currency);
		tvqunatity.setText(pinQuantity);
		
		 
		// Converts 10dp to pixels for the gap between voucher blocks. At a density of 2.0 this
		// gives 20 pixels.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LayoutInflater inflater = LayoutInflater.from(this);	
		for(int i = 0 ; i < arrPINVoucherDetails.size();i++)
		{
			LinearLayout parent = (LinearLayout)inflater.inflate(R.layout.linerlayout_parent_row, null);
			TextView headerTitle = (TextView)parent.findViewById(R.id.header);
			// Block titles are numbered from 1, so index 0 shows "Voucher Details 1".
			headerTitle.setText("Voucher Details "+(i+1));
			// Same bounds check as on the receipt, so a PIN row appears only when the PIN list
			// reaches this index.
			if(arrPinArrayList.size()>i)
			{
				LinearLayout linear = (LinearLayout)inflater.inflate(R.layout.linearlayout_child_row, null);
				TextView key = (TextView)linear.findViewById(R.id.childKey);
				TextView value = (TextView)linear.findViewById(R.id.childValue);
				key.setText(arrPinArrayList.get(i).getKey());
				value.setText(arrPinArrayList.get(i).getValue());
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				parent.addView(linear,params);
			}
			

			Set<String> keys = arrPINVoucherDetails.get(i).keySet();
			String[] KeysArr = keys.toArray(new String[keys.size()]);

			Collection<String> values = arrPINVoucherDetails.get(i).values();
			String[] valueArr = values.toArray(new String[values.size()]);
			// Uses the same key and value pairing as the receipt, so the screen and the printout
			// list fields in the same order.
			for(int j = 0 ; j < KeysArr.length;j++)
			{
				LinearLayout linear = (LinearLayout)inflater.inflate(R.layout.linearlayout_child_row, null);
				TextView key = (TextView)linear.findViewById(R.id.childKey);
				TextView value = (TextView)linear.findViewById(R.id.childValue);
				
				key.setText(KeysArr[j]);
				value.setText(valueArr[j]);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				parent.addView(linear,params);
				}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Only a top margin is set, which spaces each block below the previous one.
			params.setMargins(0,(int) px, 0, 0);
			pinDetailsLinear.addView(parent,params);
			}
	
		}


	
	
}
