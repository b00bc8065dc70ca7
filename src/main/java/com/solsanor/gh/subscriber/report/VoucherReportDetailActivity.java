/*
 * Shows the full detail of one voucher transaction and lets the user request a refund or print a
 * receipt. onCreate reads every value from the shared AppData report-detail and transaction-detail
 * objects, fills fixed text rows, and hides a row with its divider when the value is absent, zero
 * or the text "null". It then builds rows at run time for field info, notification info and each
 * PIN with its voucher pairs. The refund button opens a TransactionRefundDialog, and
 * activityHandler updates the refund rows when a refund has been initiated. The print menu entry
 * joins the same values into plain text and hands it to GetBTPairedDevices.
 */
package com.solsanor.gh.subscriber.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.GetBTPairedDevices;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.voucher.PinDetailsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

public class VoucherReportDetailActivity extends MainActivity 
				 {
	
	
	/**
	 * Fixed text rows of the layout, bound in onCreate before any value is written to them; the
	 * handler also writes the two refund rows later.
	 */
	private TextView txtRequestTime, txtRequestID, txtShopName,txtService,txtProuctName, txtPINQuantity,txtAmount,
					 txtConvenienceFee,txtTotalAmount, txtStatus, txtResponseCode, txtResponseDesc, txtConfirmationCode,
					 txtRefundID, txtRefundStatus, txtProductInfo, txtCustomerMobile, txtCustomerEmail;
	
	/**
	 * Copies of the AppData values taken once in onCreate; the print action reuses them, so the
	 * receipt matches what was shown when the screen opened.
	 */
	private String reqTime, reqID, shopname, systemModuleName, systemServiceName, produtName, amt, status, totamt_view, 
					totamt_print, confirmationCode, refundID, refundStatus, jObjCondtionAsString, responseCode, responseDescription,
					pinQuantity, customerMobile, customerEmail;
	/**
	 * Row containers whose visibility hides a missing value; the refund rows start GONE when there
	 * is no refund, and the handler checks that state before revealing them.
	 */
	private LinearLayout pinDetailsLinear,linear_convenienceFee, linear_ConfirmationCode, linear_total_amt, 
	                       linear_refundID , linear_refundStatus, ll_FieldInfo;
	
	/**
	 * Divider views paired with the rows above; each is hidden or shown together with its row so
	 * that no stray separator remains.
	 */
	private View view_convenienceFee, view_ConfirmationCode, view_totalAmount, view_refundID , view_refundStatus, view_ProductInfo;
	/**
	 * Parsed from the surcharge string; a value of 0 or below hides the convenience fee row and
	 * leaves it off the receipt.
	 */
	private double convenienceFee, tax;
	
	/**
	 * Read from the launch intent and passed unchanged to the refund dialog; Bundle.getInt gives 0
	 * when the key is absent.
	 */
	private int recordCountInListView;
	/**
	 * Face amount plus surcharge, kept separately for the screen and for the receipt, though both
	 * are computed the same way.
	 */
	private Double TotalAmount_view, TotalAmount_print;
	private ActionBar actionBar ;
	/**
	 * One key/value map per PIN, matched by index with arrPINDetails; the empty list is replaced
	 * in onCreate by the list from AppData.
	 */
	private ArrayList<HashMap<String, String>> arrPINVoucherDetails = new ArrayList<HashMap<String, String>>(); 
 	/**
 	 * One entry per purchased PIN; its size sets how many voucher sections are built and printed.
 	 */
 	private ArrayList<PinDetailsData> arrPINDetails = new ArrayList<PinDetailsData>(); 
 	private AppPreferences appPreferences;
 	private String fromANI, fromEMail , phone, address, fName, lName,
				   terminalNo, commission, stateCode, zipCode, productInfo;
 	
 	/***For Refund Transaction***/
 	public static final int MESSAGE_REFUND_ID_INITIATED = 0;         
 	/**
 	 * Declared alongside the initiated code, but the handler below has no case for it, so such a
 	 * message changes nothing on this screen.
 	 */
 	public static final int MESSAGE_REFUND_ID_NOT_INITIATED = 1;
 	private LinearLayout ll_NotificationInfo;
 	/**
 	 * SortedMap iterates in key order, so notification rows appear alphabetically by key.
 	 */
 	private SortedMap<String, String> NotificationInfo;
 	private SortedMap<String, String> FieldInfo;	
 	/**
 	 * Shown only for successful transactions with no recorded refund; once a refund starts, the
 	 * handler relabels it and makes it unclickable.
 	 */
 	private Button btnRefund;
 	/**
 	 * handle response messages.
 	 */
 	public Handler activityHandler = new Handler() {
 		  // Created in a field initializer with the no-argument Handler constructor, so it uses
 		  // the looper of the thread that builds the activity and can touch views directly. Only
 		  // MESSAGE_REFUND_ID_INITIATED is acted on; a Bundle in msg.obj carries "RefundID" and
 		  // "RefundStatus".
 		  public void handleMessage(Message msg) {
 			 switch(msg.what) {
 			 		
 			 		case MESSAGE_REFUND_ID_INITIATED:      
 			 			String refundreqID, refundreqStatus;
 			 			Toast.makeText(VoucherReportDetailActivity.this, getResources().getString(R.string.msg_refund_req_init_successfully), Toast.LENGTH_LONG).show();
 			 			 // Without a Bundle the refund rows stay as they are, but the button is
 			 			 // still disabled and the result is still set below.
 			 			 if ((msg.obj != null) && ((msg.obj) instanceof Bundle)) {
 			                 Bundle bundle = (Bundle) msg.obj;
 			                 refundreqID = bundle.getString("RefundID");
 			                 refundreqStatus = bundle.getString("RefundStatus");
 			                 
 			                // A row is revealed only while it is hidden, and only when the ID is
 			                // neither null nor the text "null", so a repeated message does not
 			                // toggle it again.
 			                if( (refundreqID != null) && (!refundreqID.toString().equals("null")) && (linear_refundID.getVisibility() == View.GONE) ){
 				
 				                linear_refundID.setVisibility(View.VISIBLE);
								view_refundID.setVisibility(View.VISIBLE);
								txtRefundID.setText(refundreqID);
								txtRefundStatus.setText(getResources().getString(R.string.btn_req_initiated));                     	                            	
				             }

 							 if( (refundreqStatus != null) && (!refundreqStatus.toString().equals("null"))  && (linear_refundStatus.getVisibility() == View.GONE)){
 				             
 								linear_refundStatus.setVisibility(View.VISIBLE);
 								view_refundStatus.setVisibility(View.VISIBLE);
 								txtRefundStatus.setText(getResources().getString(R.string.btn_req_initiated));
 						     }
 							 
 							// Written again whatever the checks above decided; if the ID row is
 							// still hidden, this text is simply not visible.
 							txtRefundID.setText(refundreqID);
 							txtRefundStatus.setText(getResources().getString(R.string.btn_req_initiated));
 			             }
 			 		    btnRefund.setText(getResources().getString(R.string.btn_req_initiated));
						// Stops a second tap from opening another refund dialog for the same
						// transaction.
						btnRefund.setClickable(false);
						// The activity that started this screen receives result code 7 when it
						// closes, so it knows a refund was initiated here.
						setResult(7);
 			 		   break;
 			 }
 		  };
 		};
 		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// The layout has to be set before the findViewById calls below; without it each lookup
		// returns null.
		setContentView(R.layout.voucher_detail_report);
	   
		actionBar = getSupportActionBar();  		    
		actionBar.setTitle(getResources().getString(R.string.lbl_voucher_transaction));
		appPreferences = new AppPreferences(this);
		
		pinDetailsLinear = (LinearLayout) findViewById(R.id.pinDetailsLinear);
		linear_convenienceFee = (LinearLayout) findViewById(R.id.ll_convenience_fee);
		linear_ConfirmationCode = (LinearLayout) findViewById(R.id.ll_confirmationCode);
		linear_total_amt = (LinearLayout) findViewById(R.id.ll_total_amt);
		linear_refundID = (LinearLayout) findViewById(R.id.ll_refundID);
		linear_refundStatus = (LinearLayout) findViewById(R.id.ll_refundStatus);
		ll_FieldInfo = (LinearLayout) findViewById(R.id.ll_FieldInfo);
		ll_NotificationInfo = (LinearLayout) findViewById(R.id.ll_notificationInfo);	           
		
		view_convenienceFee = findViewById(R.id.view_convenienceFee);
		view_ConfirmationCode = findViewById(R.id.view_ConfirmationCode);
		view_totalAmount = findViewById(R.id.view_totalAmount);
		view_refundID = findViewById(R.id.view_refundID);
		view_refundStatus = findViewById(R.id.view_refundStatus);
		btnRefund = (Button)findViewById(R.id.btnRefund);
		
		txtRequestTime = (TextView)findViewById(R.id.txtreqTime);
		txtRequestID =  (TextView)findViewById(R.id.txtrequestID);
		txtShopName = (TextView)findViewById(R.id.txtShopName);
		txtService = (TextView)findViewById(R.id.txtservice);
		txtProuctName = (TextView)findViewById(R.id.txtProduct);
		txtPINQuantity = (TextView)findViewById(R.id.txtQuantity);
		txtAmount = (TextView)findViewById(R.id.txtAmount);
		txtConvenienceFee = (TextView)findViewById(R.id.txtConvenienceFee);
		txtTotalAmount = (TextView)findViewById(R.id.txtTotalAmt);
		txtStatus = (TextView)findViewById(R.id.txtStatus);
		txtResponseCode = (TextView)findViewById(R.id.txtResponseCode);
		txtResponseDesc =  (TextView)findViewById(R.id.txtResponseDesc);
		txtConfirmationCode = (TextView)findViewById(R.id.txtConfirmationCode);
		txtRefundID = (TextView)findViewById(R.id.txtRefundID);
		txtRefundStatus = (TextView)findViewById(R.id.txtRefundStatus);
				
		// Opaque JSON text from the launcher, forwarded as-is to the refund dialog.
		jObjCondtionAsString = getIntent().getStringExtra("JSONCONDITION_OBJECT");

		recordCountInListView = getIntent().getExtras().getInt("RecordInListView");

		reqTime =  AppData.getWalletReportDetail().getRequestTime();
		reqID = AppData.getWalletReportDetail().getRequestID();
		shopname = AppData.getWalletReportDetail().getWalletName();
		systemServiceName = AppData.getWalletReportDetail().getSystemServiceName();
		systemModuleName = AppData.getWalletReportDetail().getSystemModuleName();
		produtName = AppData.getWalletReportDetail().getProductDescription();
		
		pinQuantity = AppData.getTransactionDetails().getQuantity();
		amt = AppData.getWalletReportDetail().getFaceAmount();
		// Double.parseDouble throws NumberFormatException on a non-numeric surcharge or
		// NullPointerException on null, so a numeric string is a precondition of opening this
		// screen.
		convenienceFee = Double.parseDouble(AppData.getWalletReportDetail().getSurcharge());
		customerMobile = AppData.getTransactionDetails().getFromANI();
		customerEmail = AppData.getTransactionDetails().getEmail();
		status = AppData.getWalletReportDetail().getStatus();
		responseCode = AppData.getTransactionDetails().getTransactionResponseCode();
		responseDescription = AppData.getTransactionDetails().getTransactionResponseDescription();
		confirmationCode = AppData.getTransactionDetails().getResposeConfirmationCode();
		productInfo = AppData.getTransactionDetails().getProductInfo();
		FieldInfo = AppData.getTransactionDetails().getDynamicFieldInfoData();
	
		NotificationInfo = AppData.getTransactionDetails().getDynamicNotificationInfoData();		
		// Example: face amount "10.00" and surcharge "0.50" give 10.5, which is then passed
		// through AppData.roundTwoDecimals before it becomes display text.
		TotalAmount_view = Double.parseDouble(AppData.getWalletReportDetail().getFaceAmount()) +
				Double.parseDouble(AppData.getWalletReportDetail().getSurcharge()); 
		totamt_view = String.valueOf(AppData.roundTwoDecimals(TotalAmount_view));
		
		TotalAmount_print = Double.parseDouble(AppData.getWalletReportDetail().getFaceAmount()) +
				Double.parseDouble(AppData.getWalletReportDetail().getSurcharge()); 
		totamt_print = String.valueOf(AppData.roundTwoDecimals(TotalAmount_print));
		
		arrPINVoucherDetails = AppData.getTransactionDetails().getVoucherPINDetailsPair();		
		arrPINDetails = AppData.getTransactionDetails().getPinArrayList();

		// refund button only for successful transactions that have no refund yet
		if(AppData.getWalletReportDetail().getStatus().equals("Success")){
			
			// The stored refund ID uses the text "null" to mean no refund exists, and only then
			// does the button become visible and get a click listener.
			if( (AppData.getWalletReportDetail().getRefundID().toString().equals("null")) && 
					(AppData.getWalletReportDetail().getRefundID().toString().length() > 0) ){
				
				btnRefund.setVisibility(View.VISIBLE);				
				btnRefund.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						String sysModuleID;	
						
							sysModuleID = AppData.getWalletReportDetail().getSystemModuleID();
							
							// The dialog receives the API request ID, module ID, the JSON
							// condition text, a caller label and the list record count; it is
							// expected to report back through activityHandler.
							TransactionRefundDialog trnasactionRefundDialog = new TransactionRefundDialog
									(VoucherReportDetailActivity.this, AppData.getWalletReportDetail().
											getAPIRequestID(), sysModuleID, jObjCondtionAsString, "Voucher Report Detail", recordCountInListView);
							trnasactionRefundDialog.show();
					}
				});
			}else {				
				// A real refund ID means a refund already exists, so the button stays hidden.
				if( !(AppData.getWalletReportDetail().getRefundID().toString().equals("null")) && 
						(AppData.getWalletReportDetail().getRefundID().toString().length() > 0) ) {					
					btnRefund.setVisibility(View.GONE);								
				}
			}			
		} else {
			btnRefund.setVisibility(View.GONE);
		}
		
		txtRequestTime.setText(reqTime);
		txtRequestID.setText(reqID);
		txtShopName.setText(shopname);
		// Shown as Module(Service), while the receipt prints Service (Module).
		txtService.setText(systemModuleName + "(" + systemServiceName + ")");
		txtProuctName.setText(produtName);
		txtPINQuantity.setText(pinQuantity);
	
		// Field info rows are added only when the map has entries; null or empty leaves
		// ll_FieldInfo with no rows.
		if(FieldInfo != null && FieldInfo.size() > 0){
			addFieldInfoInViewDynamically( FieldInfo );
		}
		txtAmount.setText(amt);		
		// Example: a surcharge of "0.00" parses to 0.0, which hides both the fee row and its
		// divider.
		if( convenienceFee > 0 )              
			txtConvenienceFee.setText(String.valueOf(convenienceFee));
		else{
			linear_convenienceFee.setVisibility(View.GONE);
			view_convenienceFee.setVisibility(View.GONE);
		}
		
		txtTotalAmount.setText(totamt_view);
		
		if(NotificationInfo != null && NotificationInfo.size() > 0){
			addNotificationInfoInViewDynamically( NotificationInfo );
		}
		
		txtStatus.setText(status);
		txtResponseCode.setText(responseCode);
		txtResponseDesc.setText(responseDescription);
		
		// The server's text "null" marks a missing confirmation code, and the row is hidden in
		// that case.
		if( !confirmationCode.toString().equals("null") )
			txtConfirmationCode.setText(confirmationCode);
		else{
			linear_ConfirmationCode.setVisibility(View.GONE);
			view_ConfirmationCode.setVisibility(View.GONE);
		}
		
		// The same "null" text rule and a non-empty check decide whether the refund ID and refund
		// status rows are shown.
		if( !(AppData.getWalletReportDetail().getRefundID().toString().equals("null")) &&
			(AppData.getWalletReportDetail().getRefundID().toString().length() > 0) )
			txtRefundID.setText(AppData.getWalletReportDetail().getRefundID());
		else{
			linear_refundID.setVisibility(View.GONE);
			view_refundID.setVisibility(View.GONE);
		}
		
		if( !(AppData.getWalletReportDetail().getRefundStatus().toString().equals("null")) &&
			(AppData.getWalletReportDetail().getRefundStatus().toString().length() > 0) )
			txtRefundStatus.setText(AppData.getWalletReportDetail().getRefundStatus());
		else{
			linear_refundStatus.setVisibility(View.GONE);
			view_refundStatus.setVisibility(View.GONE);
		}
		
         // PIN sections go into pinDetailsLinear only after every fixed row is set, and the
         // product info row goes after the last PIN section.
         addTransactionViewDynamically();
	}
	
	   /**
	    * Builds one titled section per PIN. Each section holds the PIN's own key/value row
	    * followed by every pair from the voucher map at the same index, and is added with a 10dp
	    * top margin. An empty arrPINDetails produces no sections.
	    */
	   private void addTransactionViewDynamically() {	
	     
			final float marginDp = 10;
			LinearLayout parentLayout;
			TextView header;
			// Converts 10dp to pixels for the section top margin; on a screen with density 2.0
			// this gives 20px.
			float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());								
			LayoutInflater inflater = LayoutInflater.from(this);
			
			for (int i = 0; i < arrPINDetails.size(); i++) {
				
			     parentLayout = (LinearLayout) inflater.inflate(R.layout.linerlayout_parent_row, null);			         
			            header=(TextView)parentLayout.findViewById(R.id.header);
			            // Sections are numbered from 1, so the first is the voucher details label
			            // followed by "1".
			            header.setText(getResources().getString(R.string.lbl_voucher_details)+" "+ (i+1));		            		            				            
				
				// The PIN's own key/value row goes in directly under the header, ahead of the
				// voucher pairs.
				if(arrPINDetails.size() >= i){
					
					LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.linearlayout_child_row, null);
					TextView tvChildkey = (TextView)childLayout.findViewById(R.id.childKey);
					TextView tvChildValue = (TextView)childLayout.findViewById(R.id.childValue);							
				
					tvChildkey.setText(arrPINDetails.get(i).getKey());
					tvChildValue.setText(arrPINDetails.get(i).getValue());
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					parentLayout.addView(childLayout, params); 
				}
				
				if(arrPINVoucherDetails != null && arrPINVoucherDetails.size() > 0){	
											
					// Reads the voucher map at the same index as the PIN, so a non-empty
					// arrPINVoucherDetails must hold at least as many maps as there are PINs, or
					// get throws IndexOutOfBoundsException.
					Set<String> allKeys = arrPINVoucherDetails.get(i).keySet();	
					String[] keys1 = allKeys.toArray(new String[allKeys.size()]);
					// The keySet and values views of one unmodified HashMap iterate in the same
					// order, so keys1[K] pairs with values[K]; row order follows the map's hash
					// order, not insertion order.
					String[] values = arrPINVoucherDetails.get(i).values().toArray(new String[arrPINVoucherDetails.get(i).values().size()]);
					 
					for(int K = 0; K < keys1.length ; K++){  
										
					   LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.linearlayout_child_row, null);
					   
						TextView tvChildkey = (TextView)childLayout.findViewById(R.id.childKey);
						TextView tvChildValue = (TextView)childLayout.findViewById(R.id.childValue);							
					
						tvChildkey.setText(keys1[K]);
						tvChildValue.setText(values[K]);
						
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						parentLayout.addView(childLayout, params); 
					}		
				}				
       
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT  );			
	            params.setMargins(0, (int) pxWidth, 0, 0);
				pinDetailsLinear.addView(parentLayout, params);				
			}
			
			// add product info
			if( (productInfo.toString().length() > 0) && !(productInfo.toString().equals("null")) ) {
				LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.linearlayout_child_row, null);
				TextView tvChildkey = (TextView)childLayout.findViewById(R.id.childKey);
				TextView tvChildValue = (TextView)childLayout.findViewById(R.id.childValue);							
			
				tvChildkey.setText(getResources().getString(R.string.lbl_info));
				tvChildValue.setText(productInfo);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pinDetailsLinear.addView(childLayout, params); 
			}
		}   
	   
	   
		/**
		 * Adds one key/value row per notification entry in key order, skipping entries whose value
		 * is blank after trimming. A row is inflated before the check, and a skipped row is never
		 * attached.
		 */
		private void addNotificationInfoInViewDynamically( SortedMap<String, String> voucherData){		

			final float marginDp = 10;
			
			float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());								
			LayoutInflater inflater = LayoutInflater.from(this);
			
		    Iterator<String> mapIterator = voucherData.keySet().iterator();
		    while(mapIterator.hasNext()) {
		    	 LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.linearlayout_child_row, null);
		    	
		    		String key = mapIterator.next();
		    		String value = voucherData.get(key);

		    		System.out.println("Key is "+key);
		    		System.out.println("Value is "+ value);
		    		
					TextView tvChildkey = (TextView)childLayout.findViewById(R.id.childKey);
					TextView tvChildValue = (TextView)childLayout.findViewById(R.id.childValue);	
					
					// Whitespace-only values are dropped, so a value of "  " gives no row.
					if (value.toString().trim().length() > 0) {
						tvChildkey.setText(key);
						tvChildValue.setText(value);
						
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ll_NotificationInfo.addView(childLayout, params); 
					}	    				   		
		    	}								
			}
		
		
	/**
	 * Adds a row for every field info entry in key order, blank values included; the receipt, by
	 * contrast, leaves out blank values.
	 */
	private void addFieldInfoInViewDynamically( SortedMap<String, String> voucherData){		

		final float marginDp = 10;
		
		float pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());								
		LayoutInflater inflater = LayoutInflater.from(this);
		
	    Iterator<String> mapIterator = voucherData.keySet().iterator();
	    while(mapIterator.hasNext()) {
	    	
	    	LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.linearlayout_child_row, null);
	    	
    		String key = mapIterator.next();
    		String value = voucherData.get(key);

    		System.out.println("Key is "+key);
    		System.out.println("Value is "+ value);
				
				TextView tvChildkey = (TextView)childLayout.findViewById(R.id.childKey);
				TextView tvChildValue = (TextView)childLayout.findViewById(R.id.childValue);
				tvChildkey.setText(key);
				tvChildValue.setText(value);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_FieldInfo.addView(childLayout, params); 
	    	}
		
	}
	   
	
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// inflate the menu...
			MenuInflater inflater = getMenuInflater();
			// The account menu is always inflated; the print menu is merged in after it only when
			// the preference allows.
			inflater.inflate(R.menu.menu_myacc, menu);
			// The print entry is offered only while the print flag preference is set. Without
			// it, R.id.myacc_print never reaches onOptionsItemSelected.
			if (appPreferences.getPrintFlag()) {
				inflater.inflate(R.menu.print_menu, menu);
			}
			return true;
		}


		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Only the print item is handled here; any other item goes to MainActivity's handling.
			switch (item.getItemId()) {
			// Builds the receipt as plain text with 32-dash separator lines: header fields,
			// non-blank field info, one block per PIN, amounts, non-blank notification info,
			// status, and then the optional confirmation code and product info.
			case R.id.myacc_print:
				String message;
				message = "--------------------------------\n";
				message = message
						+ "          " + getResources().getString(R.string.lbl_voucher_transaction) + "\n";
				message = message + "--------------------------------\n";

				message = message + getResources().getString(R.string.lbl_req_time) + " : " + reqTime + "\n\n";
				message = message + getResources().getString(R.string.lbl_requestid) + " : " + reqID + "\n\n";
				message = message + getResources().getString(R.string.lbl_shopName) + " : " + shopname + "\n\n";
				message = message + getResources().getString(R.string.lbl_service) + " : " + systemServiceName 
						+ " (" + systemModuleName + ")" + "\n\n";
				message = message + getResources().getString(R.string.lbl_product_name) + " : " + produtName + "\n\n";			
				message = message + "Quantity : " + pinQuantity + "\n\n\n";

				// Read again from AppData rather than from the field of the same name; on the
				// receipt, entries with blank values are left out.
				SortedMap<String, String> FieldInfo = AppData.getTransactionDetails().getDynamicFieldInfoData();	
				if(FieldInfo != null && FieldInfo.size() > 0){
					Iterator<String> mapIterator = FieldInfo.keySet().iterator();

					while(mapIterator.hasNext()) {
						String key = mapIterator.next();
						String value = FieldInfo.get(key);
						
						if( value.toString().trim().length() > 0)
							
							message = message + key + " : " + value + "\n\n";
					}
				}
				
				message = message + "--------------------------------\n";
				
				HashMap<String, String> pinMap = new HashMap<String, String>();
				for(int i = 0; i < arrPINDetails.size() ; i++){
					
					// Each PIN block gets the same numbered title as on screen, counting from 1.
					message = message + getResources().getString(R.string.lbl_voucher_details)+" "+ (i + 1) + "\n\n";
					
					message = message + "--------------------------------\n";

					if(arrPINDetails.size() >= i)
						message = message + arrPINDetails.get(i).getKey() + " : " + arrPINDetails.get(i).getValue() + "\n";

					if(arrPINVoucherDetails != null && arrPINVoucherDetails.size() > 0){	
						
					 // The same index pairing as the on-screen build applies, so the voucher maps
					 // must cover every PIN index when the list is non-empty.
					 pinMap = arrPINVoucherDetails.get(i);
					 Set<String> allKeys = arrPINVoucherDetails.get(i).keySet();	
						String[] keys1 = allKeys.toArray(new String[allKeys.size()]);
						String[] values = arrPINVoucherDetails.get(i).values().toArray(new String[arrPINVoucherDetails.get(i).values().size()]);
						 
						for(int k = 0; k < keys1.length ; k++){  
							// Each voucher pair is followed by four line breaks, which spaces the
							// pairs apart on the printed receipt.
							message = message +	keys1[k] + ":" + values[k] + "\n\n\n\n";
						}		
					}
				}
				
				message = message + "--------------------------------\n\n\n";
				message = message + getResources().getString(R.string.lbl_amt) + " : " + amt + "\n\n";
				
				if( convenienceFee > 0){
					message = message + getResources().getString(R.string.lbl_convenience_fee) + " : " + convenienceFee + "\n\n";
				}
				if( tax > 0)
					message = message + getResources().getString(R.string.lbl_tax) + " : " +  tax + "\n\n";

				// totamt_print is the rounded face amount plus surcharge computed in onCreate.
				message = message + getResources().getString(R.string.lbl_total_amt) + " : " + totamt_print + "\n\n";

				SortedMap<String, String> NotificationData = AppData.getTransactionDetails().getDynamicNotificationInfoData();
				
				if(NotificationData != null && NotificationData.size() > 0){
					Iterator<String> mapIterator = NotificationData.keySet().iterator();

					while(mapIterator.hasNext()) {
						String key = mapIterator.next();
						String value = NotificationData.get(key);
						
						if( value.toString().trim().length() > 0)
							
							message = message + key + " : " + value + "\n\n";
					}
				}
                
				message = message + getResources().getString(R.string.lbl_status) + " : " + status + "\n\n";
				// Unlike the screen, the receipt also requires a non-empty code before printing
				// the line.
				if( !confirmationCode.toString().equals("null") && confirmationCode.toString().length() > 0) {
					message = message + getResources().getString(R.string.lbl_confirmation_code) + " : " + confirmationCode + "\n\n";
				}
				
			    if( !productInfo.toString().equals("null") && productInfo.toString().length() > 0) {
			    	message = message +  getResources().getString(R.string.lbl_product_info)+ " : " + productInfo + "\n\n";
			    }
				
				// The whole receipt travels as the "message" extra; GetBTPairedDevices is started
				// to handle the printing from there.
				startActivity(new Intent(this, GetBTPairedDevices.class).putExtra("message",
						message));
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		}
	  
}
