/*
 * Shows the subscriber's wallet transaction report as a paged list and lets the user search it
 * again by product, date range or reference number. A search from the Go button stores its date
 * range and product module in ReportPreferences, then starts a GetWalletReport worker;
 * parse_ReportData turns the JSON reply into WalletReportDetail rows on that thread and posts the
 * list update through handler. Scrolling to the footer, or tapping the footer button, runs
 * LoadMoreDataTask, which reads the same stored range and module and appends the next page to
 * AppData.WalletReportDetail. Tapping a row asks for confirmation and then starts the detail
 * worker matching the stored module. DateDialog and TransactionQuery only fill activity fields
 * that the next Go press reads.
 */
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.ConnectionChangeReceiver;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.ReportPreferences;
import com.solsanor.gh.subscriber.adapter.List_subscriberInfo;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.modal.BillPayTransactionReport;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;
import com.solsanor.gh.subscriber.voucher.VoucherTransactionReport;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDisplayActivity extends ActionBarActivity implements View.OnClickListener {
 
	private ListView list_tranQuery;
	private static String[] names;
	private static String[] values;
	private JSONObject jsonObject;
	/**
	 * Not assigned in the code shown; the list is driven by myListAdapterForReport.
	 */
	List_subscriberInfo transQueryAdapter;
	private UserInfo userInfo;
	/**
	 * Rows of the latest reply: the full result after a search, or only the newest page after
	 * LoadMoreDataTask runs.
	 */
	private ArrayList<WalletReportDetail> transactionArray;
	private ArrayList<BillPayTransactionReport> billpayTransactionReportsArray;
	private ArrayList<VoucherTransactionReport> voucherTransactionArray;
	TransactionQuery tranQueryDialog;
	private String response;
	ReportPreferences reportPreferences;
	private MyApplication appContext;
	private Calendar cal;
	private DataHelper dh;
	private TextView txtNoRecordFound;
	DateDialog datedialog;
	MyListAdapterForTopup myListAdapterForReport;
	String[] ProductReport;
	private ArrayList<String> Product;
	ProgressBar pb;
	/**
	 * Offset sent as StartPosition; a new search sets it to 0, and LoadMoreDataTask recomputes it
	 * from the rows on screen.
	 */
	private int recordCounter;
	/**
	 * Custom range filled by DateDialog's OK button and cleared again once a custom search has
	 * started.
	 */
	private String strcurrentDate;
	private String strpreviousDate;
	ArrayAdapter<String> transTypeAdapter;
	/**
	 * Reference number typed into TransactionQuery; it is read when a transaction query for top-up
	 * is run.
	 */
	private String transQueryRefNo;	
	String[] ProductReportType;	
	/**
	 * Starts at -1, so the first scroll event counts as downward, because any first visible
	 * position of 0 or more is greater.
	 */
	int mLastFirstVisibleItem = -1;
	/**
	 * Every time bound sent to the server or stored in ReportPreferences is formatted with this
	 * pattern, for example a day start formats as "...-.. 00:00:00".
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	ProgressDialog pd=null;
	/**
	 * Created while the activity is being built on the UI thread, so runnables posted to it from
	 * worker threads run on that thread.
	 */
	Handler handler=new Handler();
	/**
	 * Chosen product label and range label; onClick compares them with string resources and resets
	 * them to "" after a search starts.
	 */
	String productType = "";
	String productTransType = "";
	private HttpConn httpConn = new HttpConn();	
	BroadcastReceiver mReceiver;
	
	/**
	 * Set by parse_ReportData to the condition of the last parsed search and passed to every
	 * detail worker started from a row tap.
	 */
	private String jObjConditionAsString = "";	
	
	/**
	 * onCreateOptionsMenu inflates the print menu only while this is true.
	 */
	private boolean isPrintEnabled =  false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The product list comes from the menu codes stored in DataHelper: "1" adds top-up, "2"
		// adds bill pay and "4" adds voucher, after a leading "select" entry. With codes "1" and
		// "4", for example, ProductReport is {select, top-up, voucher}.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list);
		ActivityStack.setContext(this);
		ActivityStack.setContext(ReportDisplayActivity.this);
		// Starts as the same list object as AppData.WalletReportDetail, so a change made through
		// either reference shows in both until one of them is reassigned.
		transactionArray = AppData.WalletReportDetail;
		LayoutInflater mInflater =  LayoutInflater.from(this);
		
		dh = new DataHelper(this);
    	ArrayList<String> menuInfo = dh.getTransMenuInfo();
    	ArrayList<String> values = new ArrayList<String>();    	
    	dh.close();
		
    	values.add(getResources().getString(R.string.lbl_select));
    	
    	if (menuInfo.contains("1")) {
    		values.add(getResources().getString(R.string.lbl_topup));
    	}
    	if (menuInfo.contains("2")) {
    		values.add(getResources().getString(R.string.lbl_billpay));
    	}
    	if (menuInfo.contains("4")) {
    		values.add(getResources().getString(R.string.lbl_voucher));
    	}
    	
    	ProductReport = new String[values.size()];
		ProductReport = values.toArray(ProductReport);
		ProductReportType = getResources().getStringArray(R.array.productTopupTransTypeArray);		
		// Column labels for the report, read from string resources so they follow the device
		// language.
		names=new String[]{
				getResources().getString(R.string.lbl_product_name),
				getResources().getString(R.string.lbl_req_time),
				getResources().getString(R.string.lbl_topup_value),
				getResources().getString(R.string.lbl_ref_no),
				getResources().getString(R.string.lbl_transaction_summary)								
								};
		// ReportPreferences keeps the last search's date range and module ID across screens;
		// LoadMoreDataTask and row taps depend on it.
		reportPreferences = new ReportPreferences(ReportDisplayActivity.this);
		// Both dialogs are built once here and reused; their OK buttons only store values in
		// activity fields.
		datedialog = new DateDialog(ReportDisplayActivity.this);   // CALL DIALOG
		datedialog.setCanceledOnTouchOutside(false);
		tranQueryDialog = new TransactionQuery(ReportDisplayActivity.this);
		
		list_tranQuery = (ListView) findViewById(R.id.list_report);
		txtNoRecordFound = (TextView) findViewById(R.id.tvNoReportMessage);		
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer holds the paging progress bar. Because it is a list row, it counts toward
		// list_tranQuery.getCount(); it is not selectable, so tapping it opens nothing.
		View footerView =  inflater.inflate(R.layout.dynamic_footer, null, false);
		pb = (ProgressBar) footerView.findViewById(R.id.progressBar);
		list_tranQuery.addFooterView(footerView, null, false);

		cal = Calendar.getInstance(); 
		appContext = (MyApplication) getApplicationContext();

		dh = new DataHelper(this);
		userInfo = dh.getUserInfo();
		dh.close();

		// The first page comes from AppData, filled before this screen opened.
		if(transactionArray.size() > 0){


			list_tranQuery.getFirstVisiblePosition();
			myListAdapterForReport = new MyListAdapterForTopup(ReportDisplayActivity.this, AppData.WalletReportDetail);
			list_tranQuery.setAdapter(myListAdapterForReport);
			// With fewer rows than one page there is nothing left to fetch, so the footer and its
			// progress bar are removed. When there are no rows at all the footer is removed too,
			// and only a toast is shown.
			if(transactionArray.size() < AppData.LOAD_MORE_RECORD_COUNT){
				list_tranQuery.removeFooterView(footerView);				
			}
			
		} else {
			Toast.makeText(ReportDisplayActivity.this,
					getResources().getString(R.string.msg_no_record_found),
					Toast.LENGTH_SHORT).show();			
			list_tranQuery.removeFooterView(footerView);				
		}
		
		// Paging is triggered when scrolling stops, not while it runs: mFilterScrollList compares
		// the new first visible row with the one saved at the last stop.
		list_tranQuery.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getId() == list_tranQuery.getId()) {

					final int currentFirstVisibleItem = list_tranQuery.getFirstVisiblePosition();					
					mFilterScrollList(currentFirstVisibleItem);
					mLastFirstVisibleItem = currentFirstVisibleItem;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// not using it, but we have to override it
			}
		});

		Integer[] ProductReportImages = { android.R.drawable.ic_menu_search,
				android.R.drawable.ic_menu_search,
				android.R.drawable.ic_menu_search,
				android.R.drawable.ic_menu_search
		};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportDisplayActivity.this, android.R.layout.simple_dropdown_item_1line, ProductReport);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); // The drop down vieww			
		transTypeAdapter = new ArrayAdapter<String>(ReportDisplayActivity.this, android.R.layout.simple_dropdown_item_1line, ProductReportType);
		transTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); // The drop down vieww

		// Tapping a row asks for confirmation before fetching that transaction's detail; declined
		// transactions only get a toast.
		list_tranQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long arg3) {
				// Every selectable item in this adapter is a WalletReportDetail.
				final WalletReportDetail reportInfo = (WalletReportDetail) adapterView.getItemAtPosition(position);
				String status = reportInfo.getStatus();		
				
				if(status.equalsIgnoreCase("Decline")){
					Toast.makeText(ReportDisplayActivity.this,getString(R.string.msg_decline_status ),Toast.LENGTH_LONG).show();
				}
				else {
					new AlertDialog.Builder(ReportDisplayActivity.this)
					.setTitle(getResources().getString(R.string.lbl_please_confirm))			
					.setMessage(getResources().getString(R.string.msg_confirm_tranDetail))			

					.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {	
						public void onClick(DialogInterface arg0, int arg1) {
							pd=ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);	
							pd.setContentView(R.layout.progress);
							
							// The module comes from the last search stored in preferences, not
							// from the tapped row. A missing, blank or unknown ID just closes the
							// progress dialog.
							if (reportPreferences.getSystemModuleID() != null && reportPreferences.getSystemModuleID().trim().length() > 0) {
								
								if (reportPreferences.getSystemModuleID().equals("1")) {
									WalletReportDetail reportInfo = (WalletReportDetail) adapterView.getItemAtPosition(position);
									// The row count passed on includes the footer row while the
									// footer is attached.
									Thread thread = new Thread(new GetDetailedReportTopupInfoRunnable(ReportDisplayActivity.this,reportInfo,pd,handler, jObjConditionAsString, list_tranQuery.getCount()));
									thread.start();
								}
								else if (reportPreferences.getSystemModuleID().equals("2")) {
									WalletReportDetail reportInfo = (WalletReportDetail) adapterView.getItemAtPosition(position);
									Thread thread = new Thread(new GetDetailedReportBillPayInfoRunnable(ReportDisplayActivity.this,reportInfo,pd,handler, jObjConditionAsString, list_tranQuery.getCount()));
									thread.start();
								}	
								else if (reportPreferences.getSystemModuleID().equals("4")) {
									WalletReportDetail reportInfo = (WalletReportDetail) adapterView.getItemAtPosition(position);
									Thread thread = new Thread(new GetDetailedReportVoucherInfoRunnable(ReportDisplayActivity.this,reportInfo,pd,handler, jObjConditionAsString, list_tranQuery.getCount()));
									thread.start();
								}						
								else {
									pd.dismiss();
								}
							}
							else {
								pd.dismiss();
							}											
						}
					})
					.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {	
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();											
						}
					}).show();	
				}
			}
		});
		
	}
	
	/**
	 * Paging runs only on a downward scroll, only when at least one full page is already loaded,
	 * and only when the last visible row is the last row of the list, which is the footer while it
	 * is attached. For example, with a page size of 10 and 10 rows plus the footer, the task runs
	 * once the footer becomes visible.
	 */
	private void mFilterScrollList(int currentFirstVisibleItem) {
		if ( currentFirstVisibleItem > mLastFirstVisibleItem ) {
			Log.d("scrool down", "scrool down");

			if(transactionArray.size() >= AppData.LOAD_MORE_RECORD_COUNT){
				if (list_tranQuery.getLastVisiblePosition() == list_tranQuery.getCount() - 1) {
					pb.setVisibility(View.VISIBLE);
					new LoadMoreDataTask().execute();	
				}
			} 
		} else if ( currentFirstVisibleItem < mLastFirstVisibleItem ) {
			// Scrolling back up hides the paging spinner without cancelling a load that is already
			// running.
			Log.d("scrool up", "scrool up");
			pb.setVisibility(View.GONE);	
		} 

	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Runs the search built from productType and productTransType. The old rows are cleared
		// first; when transactionArray still shares its list with AppData, this empties that list
		// too.
		case R.id.btnGo:
			
			try{
			transactionArray.clear();}
			catch(Exception exc){
				exc.printStackTrace();
			}
			
			// Date's deprecated getters return local time fields; getYear counts years since 1900,
			// which is what the Date constructors below expect.
			Date currentDate = new Date();

			int day = currentDate.getDate();
			int month = currentDate.getMonth();
			int year = currentDate.getYear();
			int min = currentDate.getMinutes();
			int hour = currentDate.getHours();
			int sec = currentDate.getSeconds();		


			// If either selection is empty, each branch here just assigns "", so no request is
			// sent. A search only starts when both a product and a range have been chosen.
			if(productType.length() == 0 && productTransType.length() == 0){
				
				productType = "";
				productTransType = "";
			}
			else if(productType.length() == 0){
				productType = "";
			}
			else if(productTransType.length() == 0){
				productTransType = "";
			}
			else if (productTransType.equals(getResources().getString(R.string.lbl_last_day))) {

				productTransType = "";
				
				// Setting each time field to itself minus itself gives 00:00:00, so the range
				// starts at midnight of the previous day. The deprecated constructor rolls day 0
				// back into the previous month. For example, a click on the 10th at 14:30 gives a
				// start of the 9th at 00:00:00.
				Date pDate = new Date(year,month, day-1,hour-hour,min-min,sec-sec);
				Date cur_date = new Date(year,month,day-1,23,59,59);

				System.out.println("Current Date:"+formatter.format(currentDate)+"\nPrevious Date:"+formatter.format(pDate));
				// These locals shadow the custom-search fields of the same name, so dates chosen
				// in DateDialog stay untouched. The end bound here is the moment of the click.
				String strcurrentDate = formatter.format(currentDate);
				String strpreviousDate = formatter.format(pDate);
				
				System.out.println("##### strcurrentDate===>"+strcurrentDate);
				System.out.println("##### strpreviousDate===>"+strpreviousDate);

				pd = ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);
				pd.setContentView(R.layout.progress); 
				
				if (productType.equals(getResources().getString(R.string.lbl_topup))) {
					// productType is reset so the next Go press needs a fresh product choice.
					productType = "";
						// Range and module go to preferences before the worker starts, so
						// LoadMoreDataTask and row taps later page through the same query.
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("1");						
						recordCounter = 0;
						// The worker gets the range, a mode label, offset 0 and the module ID ("1"
						// top-up, "2" bill pay, "4" voucher).
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"lastDay",recordCounter,"1"));
						thread.start();
						
						resetAdapter();		
						
				}
				else if (productType.equals(getResources().getString(R.string.lbl_billpay))) {
					productType = "";
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("2");						
						recordCounter = 0;
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"lastDay",recordCounter,"2"));
						thread.start();
						
						resetAdapter();	
				}			
				else if (productType.equals(getResources().getString(R.string.lbl_voucher))) {
					productType = "";
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("4");						
						recordCounter = 0;
						
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"lastDay",recordCounter,"4"));
						thread.start();
						
						resetAdapter();	
				}			

			}

			else if (productTransType.equals(getResources().getString(R.string.lbl_last_week))) {

				productTransType = "";
				
				// The range runs from midnight seven days back to 23:59:59 today. For example, a
				// click on the 10th at 14:30 gives the 3rd at 00:00:00 to the 10th at 23:59:59.
				Date pDate = new Date(year,month, day-7,hour-hour,min-min,sec-sec);
				Date cur_date = new Date(year,month,day,23,59,59);

				System.out.println("Current Date:"+formatter.format(currentDate)+"\nPrevious Date:"+formatter.format(pDate));
				String strcurrentDate = formatter.format(cur_date);
				String strpreviousDate = formatter.format(pDate);

				pd = ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);
				pd.setContentView(R.layout.progress); 
				
				if (productType.equals(getResources().getString(R.string.lbl_topup))) {
					productType = "";
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("1");						
						recordCounter = 0;
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"lastWeek",recordCounter,"1"));
						thread.start();
						resetAdapter();
						
				}
				else if (productType.equals(getResources().getString(R.string.lbl_billpay))) {
					productType = "";
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("2");						
						recordCounter = 0;
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"lastWeek",recordCounter,"2"));
						thread.start();
						
						resetAdapter();						
				}	
				else if (productType.equals(getResources().getString(R.string.lbl_voucher))) {
					productType = "";
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("4");						
						recordCounter = 0;
						
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate, strpreviousDate,"lastWeek",recordCounter,"4"));
						thread.start();	
						
						resetAdapter();						
				}		

			}

			else if(productTransType.equals(getResources().getString(R.string.lbl_custom_search))){
			
				// Custom search relies on DateDialog's OK having filled strcurrentDate and
				// strpreviousDate; when either is null or empty, a toast asks the user to pick
				// dates.
				if(productType.equals(getResources().getString(R.string.lbl_topup))) {
					productType = "";
					productTransType = "";
					
					pd = ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);
					pd.setContentView(R.layout.progress);  
					
					System.out.println("**** Topup Custom Search==>"+strcurrentDate+"    "+strpreviousDate);
					
					if(strcurrentDate != null && strpreviousDate !=null && 
							(strcurrentDate.length() > 0 && strpreviousDate.length() > 0)){

						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("1");						
						recordCounter = 0;
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"CustomSearch",recordCounter,"1"));
						thread.start();	
						
						resetAdapter();	
						
						// The chosen range is cleared once the request starts, so a later custom
						// search needs new dates.
						strcurrentDate = "";
						strpreviousDate = "";

					}
					else{
						pd.dismiss();
						Toast.makeText(ReportDisplayActivity.this,getResources().getString(R.string.msg_plz_select_date_from_custom_search),Toast.LENGTH_LONG).show();
						resetAdapter();	
					}				

				}
				else if (productType.equals(getResources().getString(R.string.lbl_billpay))) {
					productType = "";
					productTransType = "";
					
					pd = ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);
					pd.setContentView(R.layout.progress); 
					
					System.out.println("**** Billpay Custom Search==>"+strcurrentDate+"    "+strpreviousDate);
					
					if(strcurrentDate != null && strpreviousDate !=null && 
							(strcurrentDate.length() > 0 && strpreviousDate.length() > 0)){

						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("2");						
						recordCounter = 0;
						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"CustomSearch",recordCounter,"2"));
						thread.start();	
						
						resetAdapter();	
						
						strcurrentDate = "";
						strpreviousDate = "";

					}
					else{
						pd.dismiss();
						Toast.makeText(ReportDisplayActivity.this,getResources().getString(R.string.msg_plz_select_date_from_custom_search),Toast.LENGTH_LONG).show();
						resetAdapter();	
					}
					
					
				}
				else if (productType.equals(getResources().getString(R.string.lbl_voucher))) {
					productType = "";
					productTransType = "";
					
					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("4");					
					recordCounter = 0;
					
					pd = ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);
					pd.setContentView(R.layout.progress); 
					
					System.out.println("**** Voucher Custom Search==>"+strcurrentDate+"    "+strpreviousDate);
					
					if(strcurrentDate != null && strpreviousDate !=null && 
							(strcurrentDate.length() > 0 && strpreviousDate.length() > 0)){

						Thread thread = new Thread(new GetWalletReport(this,pd,handler,strcurrentDate,strpreviousDate,"CustomSearch",recordCounter,"4"));
						thread.start();	
						
						resetAdapter();	
						
						strcurrentDate = "";
						strpreviousDate = "";

					}
					else{
						pd.dismiss();
						Toast.makeText(ReportDisplayActivity.this,getResources().getString(R.string.msg_plz_select_date_from_custom_search),Toast.LENGTH_LONG).show();
						resetAdapter();	
					}		
				}

			}		
			else if(productTransType.equals(getResources().getString(R.string.lbl_transaction_query)) && productType.equals(getResources().getString(R.string.lbl_topup))){

				productType = "";
				pd=ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);	
				pd.setContentView(R.layout.progress); 
				
				Thread thread = new Thread();
				
				if (transQueryRefNo != null && transQueryRefNo.trim().length() > 0) {
					// This constructor takes the query dialog and the reference number instead of
					// a date range.
					thread = new Thread(new GetWalletReport(tranQueryDialog,this,pd,handler,transQueryRefNo));
					thread.start();	
				}
				else {
					pd.dismiss();
					Toast.makeText(ReportDisplayActivity.this,getResources().getString(R.string.msg_plz_enter_ref_no),Toast.LENGTH_LONG).show();
				}		
				resetAdapter();	
			}
			
			break;

		// Manual paging: a blocking progress dialog is shown, then the same background page load
		// as the scroll trigger runs.
		case R.id.btnfooter:

			pd = ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);
			pd.setContentView(R.layout.progress);  //set the content view of our existing progress bar

			new LoadMoreDataTask().execute(); 
			break;

		default:
			break;
		}

	}

	/**
	 * Sends one report request and returns the raw reply text, or null when the connection throws.
	 * It blocks on the network, so it is called from a background thread
	 * (LoadMoreDataTask.doInBackground).
	 */
	private String getWalletReport(JSONObject jObjcondition ) throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException {


		String httpResponse = null;
		cal.setTime(new Date());

		// An empty session ID is fetched through the application object before the request is
		// built.
		if(AppData.getSessionId().length() == 0) {

			appContext.getSessionId(ReportDisplayActivity.this);

		}

		JSONObject jObj = new JSONObject();
		jObj.put("SessionID", AppData.getSessionId());
		// cal is reset to the current time above, so each request's unique ID is the current time
		// in milliseconds.
		jObj.put("RequestUniqueID", cal.getTimeInMillis());
		jObj.put("ReportCode", "03");
		// The condition is sent as a JSON string inside the request, not as a nested object.
		jObj.put("Condition", jObjcondition.toString());
		jObj.put("apifunction", "GetReport");		

		try {
			// the full request carries the session id, so only the condition is logged
			System.out.println("#######Obj==>"+jObjcondition.toString());
			httpResponse = httpConn.sendRequestForProducts(ReportDisplayActivity.this, AppData.WalletHostURL, jObj, userInfo);

			System.out.println("~~~~~~~Report Response==>"+httpResponse);

		}
		catch(final Exception e) {
			// Connection failures are reported on the UI thread: the progress dialog closes and a
			// no-connection toast appears, and null is returned.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(pd != null && pd.isShowing())
						pd.dismiss();
					Toast.makeText(ReportDisplayActivity.this, getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
		}


		return httpResponse;

	}

	/**
	 * Replaces the whole report with the rows in a reply. All UI work is posted through handler,
	 * so the method can run on a worker thread. On a parse failure it only closes the progress
	 * dialog; on a reply code other than "000" it shows the server's ResponseDescription.
	 */
	public void parse_ReportData(String response, boolean transactionQuerySearch, String jsonObjectAsString) {

		try	{
			jsonObject = new JSONObject(response);
			// The caller's condition is kept only when the reply is valid JSON; row taps later
			// pass it to the detail workers.
			jObjConditionAsString = jsonObjectAsString;
		}
		catch (JSONException e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					if (pd != null && pd.isShowing())
						pd.dismiss();
				}
			});
			return;
		}

		ArrayList<String> desc = new ArrayList<String>();
		SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
		try	{

			if (jsonObject.getString("ResponseCode").equals("000")) {

				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				// ResponseData is an array of arrays. Element 0 holds the column headers,
				// collected into desc, and every later element is one transaction row.
				JSONArray arrValues = (JSONArray) jArray.get(0);


				for (int k = 0; k < arrValues.length(); k++) {
					String value = (String) arrValues.get(k);
					desc.add(value);
				}

				// Data rows start at index 1 and are stored under key i-1, so the keys run 0 to
				// n-1 and the loop below can walk them by size. For example, a header plus 2 rows
				// gives keys 0 and 1.
				for (int i = 1; i < jArray.length(); i++) {
					JSONArray arrVal = (JSONArray) jArray.get(i);
					Product = new ArrayList<String>();

					for (int j = 0; j < arrVal.length(); j++) {
						// Empty cells become the "not available" label, so the list never shows
						// blank values.
						if(arrVal.get(j)==null || arrVal.get(j).toString().length()<= 0){

							Product.add(getResources().getString(R.string.lbl_not_available));
						}else{

							String value = arrVal.getString(j);
							Product.add(value);
						}

					}
					vals.put(i-1, Product);
				}

				transactionArray =  new ArrayList<WalletReportDetail>();

				
				for(int i = 0; i<vals.size(); i++) {

					WalletReportDetail walletReport =  new WalletReportDetail();
					
					// Columns are mapped by position, so each row must have at least 22 cells in
					// this exact order. A shorter row makes get throw, and that exception is not
					// caught here.
					walletReport.setRequestTime(vals.get(i).get(0));
					walletReport.setRequestUniqueID(vals.get(i).get(1));
					walletReport.setRequestID(vals.get(i).get(2));
					walletReport.setAPIRequestID(vals.get(i).get(3));
					walletReport.setSurcharge(vals.get(i).get(4));
					walletReport.setFaceAmount(vals.get(i).get(5));
					walletReport.setNetAmount(vals.get(i).get(6));
					walletReport.setNetBill(vals.get(i).get(7));
					walletReport.setExchangeRate(vals.get(i).get(8));
					walletReport.setTransactionDescription(vals.get(i).get(9));
					walletReport.setTxReference(vals.get(i).get(10));
					walletReport.setWalletName(vals.get(i).get(11));
					walletReport.setProductDescription(vals.get(i).get(12));
					walletReport.setSystemModuleID(vals.get(i).get(13));
					walletReport.setSystemModuleName(vals.get(i).get(14));
					walletReport.setSystemServiceName(vals.get(i).get(15));
					walletReport.setProductDenomination(vals.get(i).get(16));
					walletReport.setTransactionResponseCode(vals.get(i).get(17));
					walletReport.setTransactionResponseDescription(vals.get(i).get(18));
					walletReport.setStatus(vals.get(i).get(19));
					walletReport.setRefundID(vals.get(i).get(20));
					walletReport.setRefundStatus(vals.get(i).get(21));
					

					transactionArray.add(walletReport);

				}

				// The adapter is replaced on the UI thread. AppData.WalletReportDetail is pointed
				// at the new list, so later pages from LoadMoreDataTask are appended to it.
				handler.post(new Runnable() {

					public void run() {

						pd.dismiss();
						AppData.WalletReportDetail = transactionArray;
						myListAdapterForReport = new MyListAdapterForTopup(ReportDisplayActivity.this, AppData.WalletReportDetail);
						
						if(transactionArray.size() > 0){
							
							int size = AppData.WalletReportDetail.size();
							int defaultRecordCount = AppData.LOAD_MORE_RECORD_COUNT;
							
						} else {
							Toast.makeText(ReportDisplayActivity.this,
									getResources().getString(R.string.msg_no_record_found),
									Toast.LENGTH_SHORT).show();
							// An empty result still installs an empty adapter below and shows the
							// "no records" text.
							txtNoRecordFound.setVisibility(View.VISIBLE);
						}

						list_tranQuery.setAdapter(myListAdapterForReport);
					}
				});  

			} else {

				handler.post(new Runnable() {
					public void run() {		
						pd.dismiss();
						try {
							Toast.makeText(ReportDisplayActivity.this,jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});		

			}
		}
		catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		} 

	}

	/**
	 * Dialog for a custom date range with separate "from" and "to" pickers. OK checks the range
	 * and writes it, formatted, into strcurrentDate and strpreviousDate for the next custom
	 * search.
	 */
	protected class DateDialog extends Dialog implements View.OnClickListener {

		/**
		 * Records which picker is open, because the same mDateSetListener serves both pickers.
		 */
		private int dialog = 0;
		private Context ctx;
		/**
		 * Both dates start as today's year, month (0-based) and day, which is where the pickers
		 * open.
		 */
		private int setFromYear;
		private int setFromMonth;
		private int setFromDay;
		private int setToYear;
		private int setToMonth;
		private int setToDay;
		private TextView txtFromDate,txtToDate;
		private static final int DIALOG_FROM_DATE_PICKER=0;
		private static final int DIALOG_TO_DATE_PICKER=1;
		private Button btnOk;
		DatePicker fromDate,toDate;
		/**
		 * Become true once the user has set each date; OK refuses to continue until both are set.
		 */
		boolean fromPicker=false,toPicker=false;


		public DateDialog(Context context) {

			super(context);
			// Must come before setContentView, because Android accepts window features only before
			// the content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.temp);
			ctx = context;

			txtFromDate =(TextView) findViewById(R.id.dialog_fromDate);
			txtToDate = (TextView) findViewById(R.id.dialog_toDate);
			btnOk = (Button) findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);
			txtFromDate.setOnClickListener(this);
			txtToDate.setOnClickListener(this);
			
			final Calendar today = Calendar.getInstance();  
			setFromYear = today.get( Calendar.YEAR );
			setFromMonth = today.get( Calendar.MONTH );
			setFromDay = today.get( Calendar.DATE );
			setToYear = today.get( Calendar.YEAR );
			setToMonth = today.get( Calendar.MONTH );
			setToDay = today.get( Calendar.DATE );

		}

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.dialog_fromDate: 

				dialog = DIALOG_FROM_DATE_PICKER;
				showDatePickerDialog(DIALOG_FROM_DATE_PICKER);
				
				break;

			case R.id.dialog_toDate:
				
				dialog = DIALOG_TO_DATE_PICKER;
				showDatePickerDialog(DIALOG_TO_DATE_PICKER);
				
				break;

			case R.id.btn_ok: 

				long l = 0;
				// The current time, with hours included, is the upper limit, so a range ending
				// today is accepted.
				Date cur_date = new Date(System.currentTimeMillis());			
				l = cur_date.getDate();

				System.out.println("From Date:"+setFromDay+","+setFromMonth+","+setFromYear);
				System.out.println("To Date:"+setToDay+","+setToMonth+","+setToYear);
				// Picker years are full years while this Date constructor counts from 1900, so
				// 1900 is subtracted. These dates are at midnight.
				Date pDate = new Date(setFromYear-1900, setFromMonth, setFromDay );
				Date cDate = new Date(setToYear-1900, setToMonth, setToDay );

				pd=ProgressDialog.show(ReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait),null);	
				pd.setContentView(R.layout.progress); 

				// Both pickers must have been used; the second half of the condition adds nothing
				// beyond the first.
				if(fromPicker==true && toPicker==true && (fromPicker==true || toPicker==true)) {
					// Accepts the range only when neither bound is in the future and from is not
					// after to. For example, from = to = today at midnight, with now at midday,
					// passes.
					if(!cur_date.before(pDate) && !cur_date.before(cDate) && !pDate.after(cDate) ){
						
						pd.dismiss();
						
						// The end date is pushed to 23:59:59 after the check, so the whole last
						// day is inside the range.
						cDate.setHours(23);
						cDate.setMinutes(59);
						cDate.setSeconds(59);

						// Written to the activity's fields, which onClick reads on the next Go
						// press with custom search.
						strcurrentDate = formatter.format(cDate);
						strpreviousDate = formatter.format(pDate);

						if(fromPicker==true && toPicker==true) {
							dismiss();
						}

					} else {
						pd.dismiss();
						Toast.makeText(ReportDisplayActivity.this,getResources().getString(R.string.msg_select_proper_date), Toast.LENGTH_SHORT).show();
					}

				} else {
					pd.dismiss();
					Toast.makeText(ReportDisplayActivity.this,getResources().getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();

				}


				break;

			default:
				break;
			}

		}

		/**
		 * Opens a platform date picker that starts at the date last stored for that side.
		 */
		public void showDatePickerDialog(int id) {

			switch(id) {

			case DIALOG_FROM_DATE_PICKER:

				DatePickerDialog d = new DatePickerDialog(ctx,mDateSetListener,setFromYear,setFromMonth, setFromDay);

				d.show();
				break;
			case DIALOG_TO_DATE_PICKER:
				DatePickerDialog dp = new DatePickerDialog(ctx,mDateSetListener,setToYear,setToMonth, setToDay);

				dp.show();
				break;

			default:
				break;
			}

		}

		/**
		 * Stores the picked date for whichever side `dialog` names and marks that side as set.
		 */
		private DatePickerDialog.OnDateSetListener mDateSetListener =
				new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, 
					int monthOfYear, int dayOfMonth) {	

				if(dialog == DIALOG_FROM_DATE_PICKER) {
					setFromYear = year;
					setFromMonth = monthOfYear;
					setFromDay = dayOfMonth;


					// Months from the picker are 0-based, so 1 is added for display. Day 5 of
					// month index 2 shows as "5-3-" plus the year.
					txtFromDate.setText(new StringBuilder().append(setFromDay).append("-")
							.append(setFromMonth+1).append("-").append(setFromYear));
					fromPicker=true;
				}
				else if(dialog == DIALOG_TO_DATE_PICKER) {
					setToYear = year;
					setToMonth = monthOfYear;
					setToDay = dayOfMonth;
					txtToDate.setText(new StringBuilder().append(setToDay).append("-")
							.append(setToMonth+1).append("-").append(setToYear));
					toPicker=true;
				}

			}
		};

	}

	/**
	 * Fetches the next page of the current report with the range and module saved in preferences,
	 * and appends it to AppData.WalletReportDetail. The request runs in doInBackground; parsing
	 * and the list update run in onPostExecute.
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, String> {

		/**
		 * A fresh condition object is made for each task instance, and an AsyncTask can run only
		 * once, so pages never share state here.
		 */
		private JSONObject jObjcondition = new JSONObject();		


		public LoadMoreDataTask(){ }

		@Override
		protected String doInBackground(Void... params) {

			try {
				
				// getCount() includes any footer row, so subtracting the footer count gives the
				// number of records already shown. For example, 10 records plus the footer gives
				// StartPosition 10.
				recordCounter = (list_tranQuery.getCount()-list_tranQuery.getFooterViewsCount());

				// StartTime is the earlier bound and EndTime the later one, both from the last
				// search that set preferences.
				jObjcondition.put("StartTime", reportPreferences.getPreviousDate());
				jObjcondition.put("EndTime", reportPreferences.getCurrentDate());	
				jObjcondition.put("StartPosition", recordCounter);	
				// Each page asks for 10 records, sent as a string.
				jObjcondition.put("RecordCount", "10");	
				jObjcondition.put("SystemModuleID", reportPreferences.getSystemModuleID());

				// Returns null on a connection error or an empty reply; onPostExecute treats null
				// as "no page".
				response = getWalletReport(jObjcondition);

				if(response != null && response.length() > 0){

					return response;
				}


			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			pb.setVisibility(View.GONE);

			try {
				JSONObject jsonObject = null;
				if(result != null) {
					jsonObject = new JSONObject(result);
				}
				if (jsonObject == null) {
					return;
				}

				ArrayList<String> desc =  new ArrayList<String>();
				SparseArray<ArrayList<String>> vals =  new SparseArray<ArrayList<String>>();


				// The reply uses the same layout as in parse_ReportData: a header row, then data
				// rows stored under keys 0 to n-1.
				if (jsonObject.getString("ResponseCode").equals("000")) {

					JSONArray jArray = jsonObject.getJSONArray("ResponseData");

					JSONArray arrValues = (JSONArray) jArray.get(0);


					for (int k = 0; k < arrValues.length(); k++) {
						String value = (String) arrValues.get(k);
						desc.add(value);
					}

					for (int i = 1; i < jArray.length(); i++) {

						JSONArray arrVal = (JSONArray) jArray.get(i);

						Product =  new ArrayList<String>();
						for (int j = 0; j < arrVal.length(); j++) {

							String value = null ;

							if(arrVal.get(j)==null || arrVal.get(j).toString().length()<= 0){

								Product.add(getResources().getString(R.string.lbl_not_available));
							}else{			

								value = arrVal.getString(j);
								Product.add(value);									
								System.out.println(("###### ")+arrVal.getString(j));
							}
							System.out.println((" &&&&&&& ArrValues====>")+value);

						}
						vals.put(i-1, Product);	
					}
				}
				else {
					// With any other code the server's description is shown and vals stays empty,
					// so the "no records" toast below follows as well.
					Toast.makeText(ReportDisplayActivity.this, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();	
				}

				// Holds only this page; the full list lives in AppData.WalletReportDetail.
				transactionArray =  new ArrayList<WalletReportDetail>();

				System.out.println(("#### Sizeee====>")+AppData.WalletReportDetail.size());

				for(int i = 0; i<vals.size(); i++) {

					WalletReportDetail walletReport =  new WalletReportDetail();

					// Same 22-column positional mapping as in parse_ReportData.
					walletReport.setRequestTime(vals.get(i).get(0));
					walletReport.setRequestUniqueID(vals.get(i).get(1));
					walletReport.setRequestID(vals.get(i).get(2));
					walletReport.setAPIRequestID(vals.get(i).get(3));
					walletReport.setSurcharge(vals.get(i).get(4));
					walletReport.setFaceAmount(vals.get(i).get(5));
					walletReport.setNetAmount(vals.get(i).get(6));
					walletReport.setNetBill(vals.get(i).get(7));
					walletReport.setExchangeRate(vals.get(i).get(8));
					walletReport.setTransactionDescription(vals.get(i).get(9));
					walletReport.setTxReference(vals.get(i).get(10));
					walletReport.setWalletName(vals.get(i).get(11));
					walletReport.setProductDescription(vals.get(i).get(12));
					walletReport.setSystemModuleID(vals.get(i).get(13));
					walletReport.setSystemModuleName(vals.get(i).get(14));
					walletReport.setSystemServiceName(vals.get(i).get(15));
					walletReport.setProductDenomination(vals.get(i).get(16));
					walletReport.setTransactionResponseCode(vals.get(i).get(17));
					walletReport.setTransactionResponseDescription(vals.get(i).get(18));
					walletReport.setStatus(vals.get(i).get(19));
					walletReport.setRefundID(vals.get(i).get(20));
					walletReport.setRefundStatus(vals.get(i).get(21));					

					transactionArray.add(walletReport);

				}

				// The page is appended to the shared list, which the new adapter below is built
				// from.
				AppData.WalletReportDetail.addAll(transactionArray);

				System.out.println(("#### After Adding Sizeee====>")+AppData.WalletReportDetail.size());

				if(transactionArray.size() > 0){

					// Replacing the adapter resets the scroll, so the old first visible position
					// is saved and restored one row further down.
					int currentPosition = list_tranQuery.getFirstVisiblePosition();
					myListAdapterForReport = new MyListAdapterForTopup(ReportDisplayActivity.this, AppData.WalletReportDetail);
					list_tranQuery.setAdapter(myListAdapterForReport);
					list_tranQuery.setSelectionFromTop(currentPosition+1, 0);

					int size = transactionArray.size();
					int defaultRecordCount = AppData.LOAD_MORE_RECORD_COUNT;

				} else {
					Toast.makeText(ReportDisplayActivity.this,
							getResources().getString(R.string.msg_no_record_found),
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
			finally{
				// Runs on every path, including the early return for a null reply.
				pb.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dialog that takes a transaction reference number. OK stores it in transQueryRefNo for the
	 * next top-up transaction query; it does not start the query itself.
	 */
	public class TransactionQuery extends Dialog implements View.OnClickListener {

		private Context context;
		private EditText etRefNo;
		private Button btnOk;
		private Button btnCancel;

		public TransactionQuery(Context context) {
			super(context);
			this.context = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.transaction_query_dialog);
			etRefNo = (EditText) findViewById(R.id.etReferenceNumber);
			btnOk = (Button) findViewById(R.id.btn_ok);
			btnCancel = (Button) findViewById(R.id.btn_Cancel);
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			if (v == btnOk) { 
				// Blank or all-space input is refused with a toast and the dialog stays open.
				if (etRefNo.getText().toString().trim().length() > 0) {
					MyApplication.hideSoftKeyboard(context, etRefNo);
					// Stored as typed, with spaces kept; onClick checks the trimmed length again
					// before using it.
					transQueryRefNo = etRefNo.getText().toString();	
					dismiss();
				}
				else {
					Toast.makeText(ReportDisplayActivity.this, getResources().getString(R.string.msg_plz_enter_ref_no), Toast.LENGTH_SHORT).show();
				}
			} else if (v == btnCancel) {
				dismiss();
			}


		}
	}
	
	@Override
	protected void onResume() {
		// The null check stops a second registration. onPause unregisters and clears the field, so
		// each resume registers exactly one receiver.
		if (mReceiver == null) {
			// Set before registering, so the connectivity receiver has this screen as its context.
			MyApplication.activitycontext = this;
			mReceiver = new ConnectionChangeReceiver();
			registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			System.out.println("Register Receiver");
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {	
		System.out.println("On Pause of base activity");
		if (mReceiver != null) {			
			// Any progress dialog is closed before the screen leaves the foreground, so it does
			// not stay attached to a hidden activity.
			if (pd != null && pd.isShowing()) {pd.dismiss();}
			unregisterReceiver(mReceiver);
			System.out.println("Unregister Receiver");
			mReceiver = null;
		}
		super.onPause();
	}
	
	/**
	 * Rebuilds the range choice adapter from ProductReportType after each search.
	 */
	private void resetAdapter() {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReportDisplayActivity.this, android.R.layout.simple_dropdown_item_1line, ProductReport);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); // The drop down vieww			
		transTypeAdapter = new ArrayAdapter<String>(ReportDisplayActivity.this, android.R.layout.simple_dropdown_item_1line, ProductReportType);
		transTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); // The drop down vieww
	 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (isPrintEnabled) {
	        getMenuInflater().inflate(R.menu.print_menu, menu);
		}
		
		return true;
	}
	
}
