/*
 * Lets the user request a wallet transaction report for one product type over a chosen date range.
 * onCreate reads the "ProductType" extra and shows a single-row list; tapping that row opens a
 * choice dialog built by createDialog. The last-day and last-seven-days choices compute the range
 * directly, while the custom choice opens DateDialog, where the user picks both ends. Each path
 * formats the range with the shared formatter, stores it in ReportPreferences and starts a
 * GetWalletReportCashInCashOut worker thread (or GetWalletReport) with the shared progress dialog
 * and handler. The chosen product type alone decides which report code the worker receives.
 */
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.ReportPreferences;
import com.solsanor.gh.subscriber.home.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Report-selection screen; the fields below are shared between the activity and its inner dialogs,
 * so every request path writes the same pd, recordCounter and reportcode.
 */
public class WalletLastTransactionHistory extends MainActivity {
	
	 // for progress dialog
    ProgressDialog pd= null;
    /**
     * Receives the formatted start and end strings of each requested range just before its worker
     * thread starts.
     */
    ReportPreferences reportPreferences; 
    /**
     * Created while the activity is constructed, so it is bound to the UI thread's looper; every
     * worker thread receives this same instance.
     */
    Handler handler = new Handler();
    /**
     * Product label from the launching Intent; it is compared against string resources, not codes,
     * to choose the report code.
     */
    String productType;
	/**
	 * Range-choice dialog built once in onCreate and reused on every tap of the list row.
	 */
	AlertDialog alert;
	ListView list_transaction;
	MyListAdapter adapter;
	/**
	 * Set to 0 before every report request, in each of the request paths.
	 */
	private int recordCounter;
	/**
	 * Two-digit report code handed to the worker: "05" cash in, "06" cash out, "07" wallet to
	 * wallet, "08" wallet to non-registered, "09" web payment.
	 */
	private String reportcode;
	
	// Format used for the report dates
	SimpleDateFormat  formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	/**
	 * Parallel arrays for the list: values[i] is the row label and images[i] is its drawable, so
	 * both must have the same length.
	 */
	String[] values;
	Integer[] images ;
	
	/**
	 * Passes a close request up the activity chain: when a child started with request code 22
	 * returns result 2, this screen also returns 2 and finishes.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == 2 && requestCode == 22) {
            	    setResult(2);
            	    finish();
            }  
	}//onActivityResult		
	@Override
    protected void onPause() {
    	// Dismisses the choice dialog if it is open, so it is not left attached to the window once
    	// the activity leaves the foreground.
    	if(alert.isShowing())
    	{
    		System.out.println("--------Dismiss TranHistory Dialog--------");
    		alert.dismiss();
    	}
        super.onPause();
	}
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.transaction_history);
	        
	        ActivityStack.setContext(this);
	        list_transaction = (ListView) findViewById(R.id.list_transactionDetails);

			// Item order in the array resource fixes the meaning of each position in createDialog:
			// 0 last day, 1 last seven days, 2 custom range.
			alert = createDialog(getResources().getStringArray(R.array.array_TransactionHistory));
			productType = getIntent().getStringExtra("ProductType");
			
			reportPreferences = new ReportPreferences(this);
			
			// Each of the five known product types yields the same single "last transaction" row
			// with the same icon.
			if(productType.equals(getResources().getString(R.string.lbl_cashin))){
				values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
				images = new Integer[] { R.drawable.last_transaction };	
			}else if(productType.equals(getResources().getString(R.string.lbl_cashout))){
				values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
				images = new Integer[] { R.drawable.last_transaction };	
			}else if(productType.equals(getResources().getString(R.string.lbl_wallettowallet))){
				values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
				images = new Integer[] { R.drawable.last_transaction };	
			}else if(productType.equals(getResources().getString(R.string.lbl_wallettononregister))){
				values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
				images = new Integer[] { R.drawable.last_transaction };	
			}else if(productType.equals(getResources().getString(R.string.lbl_webpayment))){
				values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
				images = new Integer[] { R.drawable.last_transaction };	
			}
			
		    adapter = new MyListAdapter(this, values, images);
		    list_transaction.setAdapter(adapter);
		    
			// Only row 0 exists, so any tap on the list opens the range-choice dialog.
			list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					if (position==0) {
						alert.show();
					} 
				}//onItemClick
			});
	    }//onCreate
	    
		/**
		 * Builds the range-choice list; each click computes a start and end string, shows the
		 * progress dialog, and starts a worker for the current product type's report code.
		 */
		protected AlertDialog createDialog(CharSequence[] list) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);   
			builder.setItems(list, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					
					// Deprecated Date getters: getYear is years since 1900 and getMonth is
					// zero-based, which matches what the Date(int,...) constructors below expect,
					// so the values pass straight through.
					Date curDate = new Date();
					int day = curDate.getDate();
					int month = curDate.getMonth();
					int year = curDate.getYear();
					int min = curDate.getMinutes();
					int hour = curDate.getHours();
					int sec = curDate.getSeconds();
					
					// Last day: the start is yesterday at 00:00:00, because hour-hour and the like
					// are 0. The end string is taken from curDate, the current moment, so the
					// range runs from the start of yesterday up to now.
					if(position == 0) //last day
					{
						//For Getting the last day's date
						Date pre_date = new Date(year,month,day-1,hour-hour,min-min,sec-sec);
						// Date normalises out-of-range fields, so day-1 on the first of a month
						// rolls back to the last day of the previous month.
						Date cur_date = new Date(year,month,day-1,23,59,59);
						
						System.out.println("Current Date:"+formatter.format(curDate)+"\nPrevious Date:"+formatter.format(pre_date));
						
						// Both strings use the shared "yyyy-MM-dd HH:mm:ss" pattern, e.g. a start
						// of yesterday at midnight formats with time 00:00:00.
						String strcurrentDate = formatter.format(curDate);
						String strpreviousDate = formatter.format(pre_date);
						
						System.out.println("##### strcurrentDate===>"+strcurrentDate);
						System.out.println("##### strpreviousDate===>"+strpreviousDate);
						
						// The progress dialog is shown before the product branch and stored in pd;
						// the same instance is passed to the worker constructor.
						pd = ProgressDialog.show(WalletLastTransactionHistory.this, getResources().getString(R.string.lbl_please_wait), null);
						pd.setContentView(R.layout.progress);
	
						// Only the report code differs among the five branches; if productType
						// matches none of them, no worker starts and the progress dialog stays
						// open.
						if(productType.equals(getResources().getString(R.string.lbl_cashin)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
		
					        // Resets recordCounter and sets reportcode before the worker is
					        // created, so the shared fields describe this request.
					        recordCounter = 0;
					        reportcode = "05";
					        
							// The worker runs on its own thread and gets this activity, pd,
							// handler, both date strings, the mode string "lastDay", 0 and the
							// report code.
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread		
						}
						else if(productType.equals(getResources().getString(R.string.lbl_cashout)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "06";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
						else if(productType.equals(getResources().getString(R.string.lbl_wallettowallet)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "07";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
						else if(productType.equals(getResources().getString(R.string.lbl_wallettononregister)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "08";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
						else if(productType.equals(getResources().getString(R.string.lbl_webpayment)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "09";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
												
					}//last day
					else if(position == 1)//See Last 7 days
					{
						// Last seven days: the start is midnight seven days back and the end is
						// today at 23:59:59. For example, at 14:30:10 on day 10 the range runs
						// from day 3 00:00:00 to day 10 23:59:59.
						Date pre_date = new Date(year,month,day-7,hour-hour,min-min,sec-sec);
						Date cur_date = new Date(year,month,day,23,59,59);
						
						System.out.println("Current Date:"+formatter.format(curDate)+"\nPrevious Date:"+formatter.format(pre_date));
						
						// Unlike the last-day branch, this end string comes from cur_date, so the
						// range covers the whole of today.
						String strcurrentDate = formatter.format(cur_date);
						String strpreviousDate = formatter.format(pre_date);
						
						pd = ProgressDialog.show(WalletLastTransactionHistory.this, getResources().getString(R.string.lbl_please_wait), null);
						pd.setContentView(R.layout.progress);
	
						// Same per-product dispatch as the last-day branch, with the mode string
						// "lastDay" passed here as well.
						if(productType.equals(getResources().getString(R.string.lbl_cashin)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
		
					        recordCounter = 0;
					        reportcode = "05";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread		
						}
						else if(productType.equals(getResources().getString(R.string.lbl_cashout)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "06";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
						else if(productType.equals(getResources().getString(R.string.lbl_wallettowallet)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "07";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
						else if(productType.equals(getResources().getString(R.string.lbl_wallettononregister)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "08";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
						else if(productType.equals(getResources().getString(R.string.lbl_webpayment)))
						{
							reportPreferences.setCurrentDate(strcurrentDate); 
					        reportPreferences.setPreviousDate(strpreviousDate);
							
					        recordCounter = 0;
					        reportcode = "09";
					        
							Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportcode));
							thread.start();//start the thread	
						}
						
					}
					else if(position == 2)
					{
						// Custom range: no progress dialog or worker yet; DateDialog collects both
						// dates and starts the request itself from its OK button.
						new DateDialog(WalletLastTransactionHistory.this,productType).show();
					}
				}
					
			});
			// The dialog is created but not shown; onCreate keeps it in alert and the list click
			// shows it.
			return builder.create();
		}//createDialog
		/**
		 * Two-date picker dialog: tapping either date label opens a DatePickerDialog, and OK
		 * checks both picks and starts the report request.
		 */
		protected class DateDialog extends Dialog implements  android.view.View.OnClickListener  {

	    	private static final int DIALOG_FROM_DATE_PICKER = 0;
	    	private static final int DIALOG_TO_DATE_PICKER = 1;
	    	private Context ctx;
	    	private TextView txtFromDate;
	    	private TextView txtToDate;
	    	private Button btnOk;
	    	
	    	
	    	DatePicker fromDate;
	    	DatePicker toDate;
	    	/**
	    	 * Remembers which label opened the picker, because the one shared mDateSetListener
	    	 * uses it to decide whether the from or to fields receive the picked date.
	    	 */
	    	private int dialog = 0;

	    	/**
	    	 * Become true only when onDateSet has stored a date for that end; OK refuses to
	    	 * proceed until both are true.
	    	 */
	    	boolean fromPicker = false;
	    	boolean toPicker = false;
	    	
	    	// date variables
	    	private int setFromYear;
	    	/**
	    	 * Months are stored zero-based as DatePicker reports them; they are shown with +1 and
	    	 * passed unchanged to the Date constructor.
	    	 */
	    	private int setFromMonth;
	    	private int setFromDay;
	    	private int setToYear;
	    	private int setToMonth;
	    	private int setToDay;
			/**
			 * Formatted end and start of the custom range, rebuilt on each accepted OK.
			 */
			private String strcurrentDate;
			private String strpreviousDate;
			
			String selectedProductType;
			
	    	
		   	// the callback received when the date is picked in a dialog
		   	private DatePickerDialog.OnDateSetListener mDateSetListener =
		           new DatePickerDialog.OnDateSetListener() {
		               			   // Stores the picked date into the from or to fields according
		               			   // to dialog and writes it to the matching label as
		               			   // day-month-year.
		               			   public void onDateSet(DatePicker view, int year,  
		            		   									int monthOfYear, int dayOfMonth) {
		            				    if(dialog == DIALOG_FROM_DATE_PICKER){
			            				   setFromYear = year;
				            		       setFromMonth = monthOfYear;
				            		       setFromDay = dayOfMonth;
				            		
				            		       // A date whose zero-based month is 2, for example,
				            		       // displays with month 3.
				            		       txtFromDate.setText(new StringBuilder().append(setFromDay)
				            		                   								  .append("-")
				            		                   								  .append(setFromMonth + 1)
				            		                   								  .append("-")
				            		                   								  .append(setFromYear));
				            		       fromPicker = true;
				            		   }//if
				            			    else if(dialog == DIALOG_TO_DATE_PICKER){
				            			    	setToYear = year;
				            		       setToMonth = monthOfYear;
				            		       setToDay = dayOfMonth;
				            		       
				            		       txtToDate.setText(new StringBuilder().append(setToDay)
				            		                   								.append("-")
				            		                           					.append(setToMonth + 1)
				            		                  								.append("-")
				            		                  							
				            		                  								.append(setToYear));
				            		       toPicker = true;
				            		   }//if
		           			}
		           		};
	    	/**
	    	 * Inflates the layout, wires the OK button and both date labels to this onClick, and
	    	 * seeds both ends with today so each picker first opens on the current date.
	    	 */
	    	public DateDialog(Context context, String from){
	        	
	    		super(context);
	    		// The no-title window feature is requested before setContentView, the order the
	    		// Dialog window needs.
	    		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		
	    		setContentView(R.layout.temp);
				ctx = context;
				selectedProductType =from;
	    		txtFromDate = (TextView) findViewById(R.id.dialog_fromDate);
	    		txtToDate = (TextView) findViewById(R.id.dialog_toDate);
	    		
	    		btnOk = (Button) findViewById(R.id.btn_ok);
	    		
	    		btnOk.setOnClickListener(this);
	    		txtFromDate.setOnClickListener(this);
	    		txtToDate.setOnClickListener(this);
	    		
	    		// get the current date
	    		final Calendar c = Calendar.getInstance();
	    		// Seeding only sets the initial picker position; fromPicker and toPicker stay
	    		// false, so OK still demands an explicit pick for both ends.
	    		setFromYear = c.get(Calendar.YEAR);
	    	    setFromMonth = c.get(Calendar.MONTH);
	    	    setFromDay = c.get(Calendar.DAY_OF_MONTH);
	    	    
	    		setToYear = c.get(Calendar.YEAR);
	    	    setToMonth = c.get(Calendar.MONTH);
	    	    setToDay = c.get(Calendar.DAY_OF_MONTH);

	        }
	    	
	        /**
	         * Handles the three clickable views: OK validates and submits, and each date label
	         * opens its picker.
	         */
	        public void onClick(View v) {
	        	
	        	switch (v.getId()) {
	    		
	        		case R.id.btn_ok:
	        			
	        			
	        			// Reference point for rejecting future dates; it holds the current moment
	        			// including time of day.
	        			Date cur_date = new Date(System.currentTimeMillis());
	        			long l = cur_date.getDate();
	        			
	        			System.out.println("From Date:"+setFromDay+","+setFromMonth+","+setFromYear);
	        			System.out.println("To Date:"+setToDay+","+setToMonth+","+setToYear);
	        			
	        			// Builds both ends at midnight; the Date constructor takes year minus
	        			// 1900, hence the subtraction.
	        			Date p_date = new Date((setFromYear-1900),setFromMonth,setFromDay);
	        			Date c_date = new Date((setToYear-1900),setToMonth,setToDay);
	        			
	        			// The progress dialog is shown before validation, so each rejecting path
	        			// below dismisses it again.
	        			pd = ProgressDialog.show(WalletLastTransactionHistory.this, getResources().getString(R.string.lbl_please_wait), null);
						pd.setContentView(R.layout.progress);
						
	        			// Passes only when both dates were picked; the trailing OR adds nothing
	        			// once both flags are true.
	        			if(fromPicker && toPicker && (fromPicker|| toPicker)){
	        				
	        				// Rejects a start or end later than now, or a start after the end. An
	        				// end of today passes, because midnight today is before the current
	        				// moment.
	        				if(cur_date.before(p_date) || cur_date.before(c_date) || (p_date.after(c_date))){
	        					pd.dismiss();
	        					Toast.makeText(WalletLastTransactionHistory.this,  getResources().getString(R.string.msg_select_proper_date), Toast.LENGTH_SHORT).show();
	        				}//Executed when a date is later than today or the from date is after the to date
	        				else {
	        				
	        				// Widens the end to 23:59:59 after validation, so the chosen last day
	        				// is included in full; doing it before the check would reject an end
	        				// date of today.
	        				c_date.setHours(23);
	        				c_date.setMinutes(59);
	        				c_date.setSeconds(59);
	        				
	        				// Stores the formatted range in the dialog fields so the branches
	        				// below can pass them to ReportPreferences and the worker.
	        				strcurrentDate = formatter.format(c_date);
	        				strpreviousDate = formatter.format(p_date);
	        				
	        				// Same product-to-code mapping as createDialog, but with the mode
	        				// string "customsearch"; each branch closes this dialog before
	        				// starting its worker.
	        				if(selectedProductType.equals(getResources().getString(R.string.lbl_cashin)))
	        				{
	        					if(fromPicker && toPicker)
		        				{
	        						// The inner fromPicker && toPicker checks repeat the outer
	        						// guard and are always true here.
	        						dismiss();
		        					reportPreferences.setCurrentDate(strcurrentDate); 
							        reportPreferences.setPreviousDate(strpreviousDate);
		        					
							        recordCounter = 0;
							        reportcode = "05";
							        
		        					Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,
		        							pd, handler,strcurrentDate,strpreviousDate,"customsearch",0,reportcode));
		        					thread.start();//start the thread
		                        }//if
								
	        				}
	        				else if(selectedProductType.equals(getResources().getString(R.string.lbl_cashout)))
	        				{
	        					if(fromPicker && toPicker)
		        				{
	        						dismiss();
		        					reportPreferences.setCurrentDate(strcurrentDate); 
							        reportPreferences.setPreviousDate(strpreviousDate);
		        					
							        recordCounter = 0;
							        reportcode = "06";
							        
		        					Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,
		        							pd, handler,strcurrentDate,strpreviousDate,"customsearch",0,reportcode));
		        					thread.start();//start the thread
		                        }//if	
	        				}
	        				else if(selectedProductType.equals(getResources().getString(R.string.lbl_wallettowallet)))
	        				{
	        					if(fromPicker && toPicker)
		        				{
	        						dismiss();
		        					reportPreferences.setCurrentDate(strcurrentDate); 
							        reportPreferences.setPreviousDate(strpreviousDate);
		        					
							        recordCounter = 0;
							        reportcode = "07";
							        
		        					Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,
		        							pd, handler,strcurrentDate,strpreviousDate,"customsearch",0,reportcode));
		        					thread.start();//start the thread
		                        }//if	
	        				}
	        				else if(selectedProductType.equals(getResources().getString(R.string.lbl_wallettononregister)))
	        				{
	        					if(fromPicker && toPicker)
		        				{
	        						dismiss();
		        					reportPreferences.setCurrentDate(strcurrentDate); 
							        reportPreferences.setPreviousDate(strpreviousDate);
		        					
							        recordCounter = 0;
							        reportcode = "08";
							        
		        					Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,
		        							pd, handler,strcurrentDate,strpreviousDate,"customsearch",0,reportcode));
		        					thread.start();//start the thread
		                        }//if	
	        				}	
	        				else if(selectedProductType.equals(getResources().getString(R.string.lbl_webpayment)))
	        				{
	        					if(fromPicker && toPicker)
		        				{
	        						dismiss();
		        					reportPreferences.setCurrentDate(strcurrentDate); 
							        reportPreferences.setPreviousDate(strpreviousDate);
		        					
							        recordCounter = 0;
							        reportcode = "09";
							        
		        					Thread thread = new Thread(new GetWalletReportCashInCashOut(WalletLastTransactionHistory.this,
		        							pd, handler,strcurrentDate,strpreviousDate,"customsearch",0,reportcode));
		        					thread.start();//start the thread
		                        }//if											
	        				}
	        				else{
			                   	// An unmatched product type falls back to the GetWalletReport
			                   	// worker with argument "1" instead of a report code, and
			                   	// reportcode is left unchanged.
			                   	if(fromPicker && toPicker)
		        				{
	        						dismiss();
	        					reportPreferences.setCurrentDate(strcurrentDate); 
						        reportPreferences.setPreviousDate(strpreviousDate);
	                   	 
	        					recordCounter = 0;
	        					
	        					Thread thread = new Thread(new GetWalletReport(WalletLastTransactionHistory.this, 
								        		pd, handler,strcurrentDate,strpreviousDate,"customsearch",0,"1"));
			                	thread.start();//start the thread
		                        }//if
			                }
	        			}//Else
	        			}//if From to Date Picker
	        			else{
	        				// Reached when either date was never picked; it closes the progress
	        				// dialog opened above and asks the user to select dates.
	        				pd.dismiss();
	        				Toast.makeText(WalletLastTransactionHistory.this, getResources().getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
	        			}//Else
		                
	                    break;
	                    
	        		// Sets dialog before opening the picker so the shared listener knows which end
	        		// the result belongs to.
	        		case R.id.dialog_fromDate:
	        			 dialog = DIALOG_FROM_DATE_PICKER;
		            	 showDatePickerDialog(DIALOG_FROM_DATE_PICKER);
	        			break;
	        			
	        		case R.id.dialog_toDate:
	        			dialog = DIALOG_TO_DATE_PICKER;
	        			showDatePickerDialog(DIALOG_TO_DATE_PICKER);
	        			break;        		
	        	
	        	}//switch
	        			
	        }//onClick

			/**
			 * Opens a DatePickerDialog on the stored date for the requested end, so reopening a
			 * picker shows the last value chosen for it.
			 */
			public void showDatePickerDialog(int id) {
				
				switch (id) {
				case DIALOG_FROM_DATE_PICKER:
			    	 
	            	// Uses ctx, the Context passed to the constructor, and the shared listener;
	            	// the listener's write target was set by onClick just before.
	            	DatePickerDialog dd =new DatePickerDialog(ctx, mDateSetListener,setFromYear, setFromMonth, setFromDay); 
	                 dd.show();
					break;
					
				case DIALOG_TO_DATE_PICKER:
	            	
	            	DatePickerDialog dd1 =new DatePickerDialog(ctx, mDateSetListener,setToYear, setToMonth, setToDay); 
	                dd1.show();
	                
					break;

				}//Switch
			} 

	    }//DateDialog
	    
	    /**
	     * List adapter for the parallel values and images arrays, using ViewHolder so recycled
	     * rows skip repeated findViewById lookups.
	     */
	    class MyListAdapter extends ArrayAdapter<String> {
			
	    	LayoutInflater vi;
	    	
	        /**
	         * Row layout, used both for the superclass constructor and for inflating new rows.
	         */
	        static final int layout = R.layout.row_lv_settings;
	        
	        private final Context context;
			private final String[] values;
			private final Integer[] images;

			public MyListAdapter(Context context, String[] labels, Integer[] image) {
				super(context, layout, labels);
				this.context = context;
				this.values = labels;
				this.images = image;
				
				// The inflater is taken from the enclosing activity, not from the context
				// argument.
				vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }//MyListAdapter
	        
			/**
			 * Reuses convertView when the list supplies one and reads its cached holder from the
			 * tag; only new rows are inflated and looked up.
			 */
			@Override
			
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				View v = convertView;
				 
	            // New rows are inflated with a null parent, and the holder is stored in the tag
	            // for later reuse.
	            if (v == null) {
	                holder = new ViewHolder();
	 
	                v = vi.inflate(layout, null);
	 
	                holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
	                holder.ivItemImage = (ImageView) v.findViewById(R.id.ivOperatorIcon);
	             
	                v.setTag(holder);
	            } else {
	                holder = (ViewHolder) v.getTag();
	            }
	 
	            // position indexes both arrays, so images needs at least as many entries as
	            // values.
	            String name = values[position];

				System.out.println(name);
				holder.tvItemName.setText(name);
				holder.ivItemImage.setImageResource(images[position]);
	 			
		
				return v;
			}//getView
			
	    }//MyListAdapter
	    
		/*********************** For Txn Query Dialog ************************/	    
	    
		public class TransactionQuery extends Dialog implements
				android.view.View.OnClickListener {

			// Declaration of variables
			private Context context;
			/**
			 * Text field for the transaction reference number; OK does nothing beyond a message
			 * unless it holds non-blank text.
			 */
			private EditText etRefNo;
			private Button btnOk, btnCancel;

			// Constructor
			public TransactionQuery(Context context) {
				// The dialog applies its no-title feature and layout before looking up the views,
				// since they exist only after setContentView.
				super(context);
				this.context = context;
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.transaction_query_dialog);

				// Mapping of the GUI components
				etRefNo = (EditText) findViewById(R.id.etReferenceNumber);
				btnOk = (Button) findViewById(R.id.btn_ok);
				btnCancel = (Button) findViewById(R.id.btn_Cancel);

				// Adding listener for the components
				btnOk.setOnClickListener(this);
				btnCancel.setOnClickListener(this);

			}

			// Override onClick method
			public void onClick(View v) {

				// Buttons are matched by instance rather than by id.
				if (v == btnOk) {

					// Whitespace-only input counts as empty because of trim, so it gets the
					// enter-reference-number message instead of the progress dialog.
					if (etRefNo.getText().toString().trim().length() > 0) {
						// To Show Progress Bar.
						pd = ProgressDialog.show(WalletLastTransactionHistory.this, getResources()
								.getString(R.string.lbl_please_wait), null);
						pd.setContentView(R.layout.progress);

						Thread thread = new Thread();

						thread.start();
					} else {

						Toast.makeText(
								WalletLastTransactionHistory.this,
								getResources().getString(
										R.string.msg_plz_enter_ref_no),
								Toast.LENGTH_SHORT).show();
					}

				} else if (v == btnCancel) {
					// Cancel closes only this dialog; the activity stays open.
					this.dismiss();
				}
			}
		}// End class
		
		/**
		 * Per-row cache of the label and icon views, kept in the row's tag by
		 * MyListAdapter.getView.
		 */
		public static class ViewHolder {
			public TextView tvItemName;
			public ImageView ivItemImage;
		}	    
	    
}//WalletLastTransactionHistory
