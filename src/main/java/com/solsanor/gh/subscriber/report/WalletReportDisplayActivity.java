/*
 * Displays a paged wallet report for the report code passed in the launching intent, starting from
 * rows already held in the shared static list AppData.WalletReportCashInCashOutDetail. When the
 * user scrolls down to the last row, LoadMoreDataTask builds a condition from the date range saved
 * in ReportPreferences, sends it through getWalletReport and appends the parsed page to that
 * shared list before rebuilding the adapter. The btnGo branch turns a chosen product and period
 * (last day, last week, or a custom range picked in DateDialog) into date strings, saves them in
 * ReportPreferences and starts GetWalletReport on a new thread. parse_ReportData turns a response
 * into rows and posts every UI change through handler. A connectivity receiver is registered in
 * onResume and removed in onPause.
 */
package com.solsanor.gh.subscriber.report;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportCashInCashOut;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletReportDisplayActivity extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Set by parse_ReportData from its third argument each time a response parses as JSON.
	 */
	private String jObjConditionAsString;
	/**
	 * Held as a field rather than a local so the Runnable posted in the failure branch of
	 * parse_ReportData can still read ResponseDescription after that method has returned.
	 */
	private JSONObject jsonObject;
	private UserInfo userInfo;

	/**
	 * Column labels built in onCreate; being static, they are shared by every instance of this
	 * activity.
	 */
	private static String[] names;
	private static String[] values;

	/**
	 * Row buffer shared by both parsers; it is replaced with a new list for every data row, so
	 * each row's list stored in vals stays separate.
	 */
	private ArrayList<String> Product;

	private ListView list_tranQuery;
	/**
	 * Starts as the same list object as AppData.WalletReportCashInCashOutDetail. Both parsers
	 * later replace it with a new list. After a load-more it holds only the latest page, and
	 * mFilterScrollList checks its size, so a page shorter than LOAD_MORE_RECORD_COUNT stops
	 * further loading.
	 */
	private ArrayList<WalletReportCashInCashOut> transactionArray;
	List_subscriberInfo transQueryAdapter;
	private String response;
	/**
	 * Server start position for paging; set to 0 when a new search starts and recomputed from the
	 * list count by LoadMoreDataTask.
	 */
	private int recordCounter;
	private TextView txtNoRecordFound;
	private MyApplication appContext;
	private Calendar cal;
	private DataHelper dh;
	MyListAdapterForWalletReport myListAdapterForReport;
	ProgressBar pb;

	/**
	 * Starts at -1 so the first scroll-state change, with the first visible position at 0 or more,
	 * counts as a downward scroll.
	 */
	int mLastFirstVisibleItem = -1;

	ArrayAdapter<String> transTypeAdapter;
	String[] ProductReport;
	String[] ProductReportType;

	ReportPreferences reportPreferences;
	DateDialog datedialog;
	TransactionQuery tranQueryDialog;

	BroadcastReceiver mReceiver;
	/**
	 * One pattern for every date string sent to the server or saved in ReportPreferences.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared progress dialog; each search replaces it. It is dismissed by posted Runnables, by
	 * DateDialog and by onPause.
	 */
	ProgressDialog pd = null;
	/**
	 * Created when the activity is constructed on the UI thread, so Runnables posted from worker
	 * threads run on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Selected product and period labels; btnGo compares them against string resources and clears
	 * them once a branch uses them, so each search needs a fresh selection.
	 */
	String productType = "";
	String productTransType = "";
	/**
	 * End and start of a custom range, written by DateDialog on OK and cleared by the
	 * custom-search branch after it starts a request. The last-day and last-week branches declare
	 * locals with the same names that hide these fields.
	 */
	private String strcurrentDate;
	private String strpreviousDate;
	/**
	 * Sent as ReportCode and used to pick the column mapping ("09", "07", "08"). Both parsers call
	 * repcode.equals, so the intent must supply it.
	 */
	String repcode;

	private HttpConn httpConn = new HttpConn();
	/**
	 * Controls whether onCreateOptionsMenu inflates the print menu; it starts false.
	 */
	private boolean isPrintEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list);
		ActivityStack.setContext(this);
		ActivityStack.setContext(this);

		// Rows loaded into the shared list before this activity opened drive the first display.
		transactionArray = AppData.WalletReportCashInCashOutDetail;

		repcode = getIntent().getStringExtra("reportcode");

		LayoutInflater layout = LayoutInflater.from(this);

		// The menu IDs "1", "2" and "4" add top-up, bill-pay and voucher entries after the
		// "select" placeholder. These are the same IDs later saved as SystemModuleID for those
		// products.
		dh = new DataHelper(this);
		ArrayList<String> menuInfo = dh.getTransMenuInfo();
		ArrayList<String> values = new ArrayList<String>();
		dh.close();
		values.add(getResources().getString(R.string.lbl_select));

		if (menuInfo.contains("1"))
			values.add(getResources().getString(R.string.lbl_topup));
		if (menuInfo.contains("2"))
			values.add(getResources().getString(R.string.lbl_billpay));
		if (menuInfo.contains("4"))
			values.add(getResources().getString(R.string.lbl_voucher));

		// Copies into a presized array; toArray fills the given array when it is large enough.
		ProductReport = new String[values.size()];
		ProductReport = values.toArray(ProductReport);
		ProductReportType = getResources().getStringArray(
				R.array.productTopupTransTypeArray);

		names = new String[] { getResources().getString(R.string.lbl_product_name),
				getResources().getString(R.string.lbl_req_time), getResources().getString(R.string.lbl_topup_value),
				getResources().getString(R.string.lbl_ref_no), getResources().getString(R.string.lbl_transaction_summary) };

		// The dialogs are created once here and reused for every later search; touching outside
		// the date dialog does not close it.
		reportPreferences = new ReportPreferences(this);
		datedialog = new DateDialog(this);
		datedialog.setCanceledOnTouchOutside(false);

		tranQueryDialog = new TransactionQuery(this);

		list_tranQuery = (ListView) findViewById(R.id.list_report);
		txtNoRecordFound = (TextView) findViewById(R.id.tvNoReportMessage);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer's progress bar serves as the load-more indicator. Every branch below either
		// keeps the footer or removes it.
		View footerView = inflater
				.inflate(R.layout.dynamic_footer, null, false);
		pb = (ProgressBar) footerView.findViewById(R.id.progressBar);

		// Add footer before adapter is set to the ListView
		list_tranQuery.addFooterView(footerView);

		cal = Calendar.getInstance();
		appContext = (MyApplication) this.getApplicationContext();

		dh = new DataHelper(this);
		// The stored user record is passed to every report request.
		userInfo = dh.getUserInfo();
		dh.close();

		// The item click listener has an empty body, so taps on rows do nothing.
		list_tranQuery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, final int position, long id) {
					}
				});

		// Paging is decided only when the scroll state changes, never on each onScroll frame. The
		// first visible position is compared with the one saved last time.
		list_tranQuery.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getId() == list_tranQuery.getId()) {
					final int currentFirstVisibleItem = list_tranQuery
							.getFirstVisiblePosition();

					mFilterScrollList(currentFirstVisibleItem);
					mLastFirstVisibleItem = currentFirstVisibleItem;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		Integer[] ProductReportImages = { android.R.drawable.ic_menu_search,
				android.R.drawable.ic_menu_search,
				android.R.drawable.ic_menu_search,
				android.R.drawable.ic_menu_search };

		// These adapters are built but not attached to any view in this class.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, ProductReport);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		transTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, ProductReportType);
		transTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		// If the first page is shorter than LOAD_MORE_RECORD_COUNT, nothing more can be loaded, so
		// the footer is removed. For example, with a count of 10 and 7 rows the footer goes.
		if (transactionArray.size() > 0) {
			int currentPosition = list_tranQuery.getFirstVisiblePosition();
			myListAdapterForReport = new MyListAdapterForWalletReport(
					this, AppData.WalletReportCashInCashOutDetail, repcode);
			list_tranQuery.setAdapter(myListAdapterForReport);

			if (transactionArray.size() < AppData.LOAD_MORE_RECORD_COUNT)
				list_tranQuery.removeFooterView(footerView);
		} else {
			// With no rows the footer is also removed, so the user sees only the toast.
			Toast.makeText(this, getResources().getString(R.string.msg_no_record_found),
					Toast.LENGTH_SHORT).show();
			list_tranQuery.removeFooterView(footerView);
		}

	}

	/**
	 * The direction comes from the change in first visible position: a larger value means down, a
	 * smaller one means up, and an equal one does nothing.
	 */
	private void mFilterScrollList(int currentFirstVisibleItem) {

		if (currentFirstVisibleItem > mLastFirstVisibleItem) {
			Log.d("scrool down", "scrool down");

			// If ListView is scrolled to the last row then dynamically add new
			// rows to the list.
			if (transactionArray.size() >= AppData.LOAD_MORE_RECORD_COUNT
					&& list_tranQuery.getLastVisiblePosition() == list_tranQuery
							.getCount() - 1) {
				pb.setVisibility(View.VISIBLE);
				new LoadMoreDataTask().execute();
			}
		}

		// Scroll Up
		else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
			Log.d("scrool up", "scrool up");
			// Scrolling up hides the load-more bar even while a task is still running;
			// onPostExecute hides it again.
			pb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnfooter:
			pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
			pd.setContentView(R.layout.progress);
			new LoadMoreDataTask().execute();

			break;

		case R.id.btnGo:

            try{
            	// transactionArray may still be the shared AppData list, so clearing it also
            	// empties the list the current adapter shows.
            	transactionArray.clear();
            }catch(Exception e)
            {
            	e.printStackTrace();
            }

			// The deprecated Date getters give years since 1900 and zero-based months. The Date
			// constructors below take the same convention, so the values pass straight back.
			// Out-of-range days roll over: day 1 minus 1 gives day 0, which is the last day of the
			// previous month.
			Date currentDate = new Date();
			int day = currentDate.getDate();
			int month = currentDate.getMonth();
			int year = currentDate.getYear();
			int min = currentDate.getMinutes();
			int hour = currentDate.getHours();
			int sec = currentDate.getSeconds();

			// If either label is missing, none of the branches below run, so no request is sent.
			if (productType.length() == 0 && productTransType.length() == 0) {
				productType = "";
				productTransType = "";
			}

			else if (productType.length() == 0) {
				productType = "";
			} else if (productTransType.length() == 0) {
				productTransType = "";
			}

			else if (productTransType.equals(getResources().getString(
					R.string.lbl_last_day))) {
				productTransType = "";

				Date lastDay = new Date(year, month, day - 1, hour - hour, min
						- min, sec - sec);

				Date cur_date = new Date(year, month, day - 1, 23, 59, 59);

				System.out.println("Current Date:"
						+ formatter.format(currentDate) + "\nPrevious Date:"
						+ formatter.format(lastDay));

				String strcurrentDate = formatter.format(currentDate);
				String strpreviousDate = formatter.format(lastDay);

				System.out.println("##### strcurrentDate===>" + strcurrentDate);
				System.out.println("##### strpreviousDate===>" + strpreviousDate);

				// The dialog is shown before the product is matched, and GetWalletReport receives
				// it so it can be dismissed when the request ends.
				pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
				pd.setContentView(R.layout.progress);

				// Saving the range and module in ReportPreferences lets LoadMoreDataTask page
				// through the same query later. The worker gets the period tag, a start of 0 and
				// the module ID.
				if (productType.equals(getResources().getString(R.string.lbl_topup))) {
					productType = "";

					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("1");

					recordCounter = 0;
					new Thread(new GetWalletReport(this, pd, handler,
							strcurrentDate, strpreviousDate, "lastDay", 0, "1"))
							.start();

					resetAdapter();
				}

				else if (productType.equals(getResources().getString(
						R.string.lbl_billpay))) {
					productType = "";

					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("2");

					recordCounter = 0;
					new Thread(new GetWalletReport(this, pd, handler,
							strcurrentDate, strpreviousDate, "lastDay", 0,
							"2")).start();

					resetAdapter();

				}

				else if (productType.equals(getResources().getString(
						R.string.lbl_voucher))) {
					productType = "";

					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("4");

					recordCounter = 0;
					new Thread(new GetWalletReport(this, pd, handler,
							strcurrentDate, strpreviousDate, "lastDay", 0,
							"4")).start();

					resetAdapter();

				}
			}

			else if (productTransType.equals(getResources().getString(
					R.string.lbl_last_week))) {
				productTransType = "";
                
				Date lastweek = new Date(year, month, day - 7, hour - hour,
						min - min, sec - sec);
				Date cur_date = new Date(year, month, day, 23, 59, 59);

				System.out.println("Current Date:"
						+ formatter.format(currentDate) + "\nPrevious Date:"
						+ formatter.format(lastweek));

				// Unlike last day, the end here is the 23:59:59 value, not the current moment.
				String strcurrentDate = formatter.format(cur_date);
				String strpreviousDate = formatter.format(lastweek);

				pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
				pd.setContentView(R.layout.progress);

				if (productType.equals(getResources().getString(R.string.lbl_topup))) {
					productType = "";
					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("1");
					recordCounter = 0;
					new Thread(new GetWalletReport(this, pd, handler,
							strcurrentDate, strpreviousDate, "lastWeek", 0,
							"1")).start();

					resetAdapter();
				}

				else if (productType.equals(getResources().getString(
						R.string.lbl_billpay))) {
					productType = "";
					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("2");
					recordCounter = 0;
					new Thread(new GetWalletReport(this, pd, handler,
							strcurrentDate, strpreviousDate, "lastWeek", 0,
							"2")).start();

					resetAdapter();

				}

				else if (productType.equals(getResources().getString(
						R.string.lbl_voucher))) {
					productType = "";
					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("4");
					recordCounter = 0;
					new Thread(new GetWalletReport(this, pd, handler,
							strcurrentDate, strpreviousDate, "lastWeek", 0,
							"4")).start();

					resetAdapter();

				}
			}
			
			else if (productTransType.equals(getResources().getString(
					R.string.lbl_custom_search)))
			{
				if(productType.equals(getResources().getString(R.string.lbl_topup))){
					productType = "";
					productTransType = "";
					pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
					pd.setContentView(R.layout.progress);
					
					System.out.println("**** Topup Custom Search==>" +strcurrentDate +"    " + strpreviousDate);
					
					if(strcurrentDate != null && strpreviousDate != null
							&& strcurrentDate.length() > 0
							&& strpreviousDate.length() > 0)
					{
						
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("1");
						recordCounter = 0;
						new Thread(new GetWalletReport(this, pd, handler,
								strcurrentDate, strpreviousDate, "CustomSearch", 0,
								"1")).start();
						resetAdapter();
						// Clearing the range after starting the request means the next custom
						// search needs new dates from DateDialog.
						strcurrentDate = "";
						strpreviousDate = "";
					}
					else
					{
						pd.dismiss();
						Toast.makeText(this,
								getResources().getString(R.string.msg_plz_select_date_from_custom_search),
								Toast.LENGTH_LONG).show();
						resetAdapter();
					}
					
				}
				
				else if(productType.equals(getResources().getString(R.string.lbl_billpay))){
					productType = "";
					productTransType = "";
					pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
					pd.setContentView(R.layout.progress);
					
					System.out.println("**** Billpay Custom Search==>" +strcurrentDate +"    " + strpreviousDate);
					
					if(strcurrentDate != null && strpreviousDate != null
							&& strcurrentDate.length() > 0
							&& strpreviousDate.length() > 0)
					{
						
						reportPreferences.setCurrentDate(strcurrentDate);
						reportPreferences.setPreviousDate(strpreviousDate);
						reportPreferences.setSystemModuleID("2");
						recordCounter = 0;
						new Thread(new GetWalletReport(this, pd, handler,
								strcurrentDate, strpreviousDate, "CustomSearch", 0,
								"2")).start();
						resetAdapter();
						strcurrentDate = "";
						strpreviousDate = "";
					}
					else
					{
						pd.dismiss();
						Toast.makeText(this,
								getResources().getString(R.string.msg_plz_select_date_from_custom_search),
								Toast.LENGTH_LONG).show();
						resetAdapter();
					}
					
				}
				
				else if(productType.equals(getResources().getString(R.string.lbl_voucher))){
					productType = "";
					productTransType = "";
					
					reportPreferences.setCurrentDate(strcurrentDate);
					reportPreferences.setPreviousDate(strpreviousDate);
					reportPreferences.setSystemModuleID("4");
					recordCounter = 0;
					pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
					pd.setContentView(R.layout.progress);
					
					System.out.println("**** Voucher Custom Search==>" +strcurrentDate +"    " + strpreviousDate);
					
					if(strcurrentDate != null && strpreviousDate != null
							&& strcurrentDate.length() > 0
							&& strpreviousDate.length() > 0)
					{
												
						new Thread(new GetWalletReport(this, pd, handler,
								strcurrentDate, strpreviousDate, "CustomSearch", 0,
								"4")).start();
						
						resetAdapter();
						strcurrentDate = "";
						strpreviousDate = "";
					}
					else
					{
						pd.dismiss();
						Toast.makeText(this,
								getResources().getString(R.string.msg_plz_select_date_from_custom_search),
								Toast.LENGTH_LONG).show();
						resetAdapter();
					}
					
				}
			}

			else if (productTransType.equals(getResources().getString(
					R.string.lbl_transaction_query))) {
				// Only the top-up product is handled for the transaction-query period.
				if (productType.equals(getResources().getString(R.string.lbl_topup))) {

					productType = "";
					pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
					pd.setContentView(R.layout.progress);
					new Thread();

					resetAdapter();

				}

			}

			break;
		}
	}

	/**
	 * Runs on the caller's thread and blocks until the HTTP call returns. The condition is sent as
	 * a JSON string inside the request, not as a nested object. Any exception is turned into a
	 * posted dismiss-and-toast, and null is returned.
	 */
	private String getWalletReport(JSONObject jObjcondition)
			throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {

		// Resetting cal to now gives each request a fresh RequestUniqueID in milliseconds.
		cal.setTime(new Date());
		
		// Fetches a session ID first when none is held, so SessionID is filled in when possible.
		if(AppData.getSessionId().length() == 0)
         appContext.getSessionId(this);

		JSONObject object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("ReportCode", repcode);
		object.put("Condition", jObjcondition.toString());
		object.put("apifunction", "GetReport");
		String result = null;

		try {
			result = httpConn.sendRequestForProducts(this, AppData.WalletHostURL,
					object, userInfo);
			System.out.println("~~~~~~~Report Response==>" + result);
		} catch (final Exception e) {
			handler.post(new Runnable() {
				public void run() {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(WalletReportDisplayActivity.this,
							getString(R.string.msg_no_internet_conn),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});

			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			result = null;
		}
		return result;

	}

	/**
	 * Expects ResponseData to be an array of arrays. The first inner array is the header row and
	 * each later one is a data row. For example, [["ID","Time"],["r1","t1"]] gives desc
	 * ["ID","Time"] and vals.get(0) ["r1","t1"]. Input that is not valid JSON only dismisses pd.
	 */
	public void parse_ReportData(String response,
			boolean transactionQuerySearch, String jsonObjectAsString) {

		try {
			jsonObject = new JSONObject(response);
			this.jObjConditionAsString = jsonObjectAsString;
		} catch (JSONException e1) {
			e1.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
				}
			});
			return;
		}

		ArrayList<String> desc = new ArrayList<String>();
		SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

		try {
			// Validate or identify the response messages
			if (jsonObject.getString("ResponseCode").equals("000")) {

				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				JSONArray arrValues;
				String value;

				arrValues = (JSONArray) jArray.get(0);
				for (int k = 0; k < arrValues.length(); k++) {
					value = (String) arrValues.get(k);
					desc.add(value);
				}

				for (int i = 1; i < jArray.length(); i++) {
					JSONArray arrVal = (JSONArray) jArray.get(i);
					Product = new ArrayList<String>();
					
					for (int j = 0; j < arrVal.length(); j++) {
						// Empty cells are replaced by the not-available label, so later setters
						// never receive an empty string.
						if (arrVal.get(j) == null
								|| arrVal.get(j).toString().length() <= 0) {
							Product.add(getResources().getString(R.string.lbl_not_available));
							
						} else {
							
							value = arrVal.getString(j);
							Product.add(value);
							
						}
						
					}
					// Keys run from 0 to n-1 with no gaps, so the loop below can fetch rows by
					// index with vals.get(i).
					vals.put(i - 1, Product);
				}

				transactionArray = new ArrayList<WalletReportCashInCashOut>();
				for (int i = 0; i < vals.size(); i++)

				{
					WalletReportCashInCashOut walletReport = new WalletReportCashInCashOut();
					
					// For "09", columns 0-4 are request ID, time, amount, description and response
					// description. For other codes they are request ID, time, CR/DR, amount and
					// service charge. "07" also reads column 5 and "08" reads columns 5 and 6, so
					// rows must have at least that many cells.
					if(repcode.equals("09"))
					{
						
						walletReport.setRequestID(vals.get(i).get(0));
						walletReport.setRequestTime(vals.get(i).get(1));
						walletReport.setAmount(vals.get(i).get(2));
						walletReport.setDescription(vals.get(i).get(3));
						walletReport.setResDesc(vals.get(i).get(4));
					}
					else{
						walletReport.setRequestID(vals.get(i).get(0));
						walletReport.setRequestTime(vals.get(i).get(1));
						walletReport.setCRDR(vals.get(i).get(2));
						walletReport.setAmount(vals.get(i).get(3));
						walletReport.setWalletServiceCharge(vals.get(i).get(4));
					}
						
					if (repcode.equals("07")) {
						walletReport.setTransactionWallet(vals.get(i).get(5));
					}
					if (repcode.equals("08"))
					{
						
						walletReport.setToWallet(vals.get(i).get(5));
						walletReport.setStatus(vals.get(i).get(6));
						
						
					}
					
					transactionArray.add(walletReport);
				}

				
				handler.post(new Runnable() {
					@Override
					public void run() {

						pd.dismiss();

						// The new list replaces the shared one, so later load-more pages are
						// appended to this result.
						AppData.WalletReportCashInCashOutDetail = transactionArray;
						myListAdapterForReport = new MyListAdapterForWalletReport(
								WalletReportDisplayActivity.this, AppData.WalletReportCashInCashOutDetail,
								repcode);

						if (transactionArray.size() > 0) {

							AppData.WalletReportDetail.size();
						} else {
							Toast.makeText(WalletReportDisplayActivity.this,
									getResources().getString(R.string.msg_no_record_found),
									Toast.LENGTH_SHORT).show();
							txtNoRecordFound.setVisibility(View.VISIBLE);
						}

						// The adapter is set even when there are no rows, which clears any rows
						// shown before.
						list_tranQuery.setAdapter(myListAdapterForReport);

					}

				});

			} else {

				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();

						try {
							Toast.makeText(WalletReportDisplayActivity.this,
									jsonObject.getString("ResponseDescription"),
									Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/********************************************************************
	 ****** Transaction Query Dialog ************
	 ********************************************************************/
	public class TransactionQuery extends Dialog implements View.OnClickListener {

		private Context context;
		private EditText etRefNo;
		private Button btnOk, btnCancel;

		/**
		 * Builds a dialog with no title from its layout and routes both buttons to this class's
		 * onClick.
		 */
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

		/**
		 * OK closes the dialog only when the reference field holds text after trimming. Blank or
		 * whitespace-only input keeps it open and shows a toast.
		 */
		@SuppressWarnings("static-access")
		public void onClick(View v) {
			if (v == btnOk) {
				if (etRefNo.getText().toString().trim().length() > 0) {
					MyApplication.hideSoftKeyboard(context, etRefNo);
					this.dismiss();
				} else {
					Toast.makeText(WalletReportDisplayActivity.this,
							getResources()
									.getString(R.string.msg_plz_enter_ref_no),
							Toast.LENGTH_SHORT).show();
				}
			} else if (v == btnCancel) {
				this.dismiss();
			}
		}

	}

	/**
	 * Lets the user pick from and to dates. On OK it checks them and writes the formatted range
	 * into the activity's strcurrentDate and strpreviousDate, which the custom-search branch of
	 * btnGo reads.
	 */
	protected class DateDialog extends Dialog implements View.OnClickListener {

		private static final int DIALOG_FROM_DATE_PICKER = 0;
		private static final int DIALOG_TO_DATE_PICKER = 1;

		private Context ctx;
		private int setFromYear, setFromMonth, setFromDay;
		private int setToYear, setToMonth, setToDay;
		private TextView txtFromDate, txtToDate;
		private Button btnOk;
		DatePicker fromDate, toDate;
		/**
		 * Records which field is being picked before the picker opens, so the one shared listener
		 * knows whether to update the from-date or the to-date fields.
		 */
		private int dialog = DIALOG_FROM_DATE_PICKER;
		/**
		 * Each flag becomes true once its date has been chosen; OK needs both.
		 */
		boolean fromPicker = false, toPicker = false;

		public DateDialog(Context ctx) {
			super(ctx);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.temp);
			this.ctx = ctx;

			txtFromDate = (TextView) findViewById(R.id.dialog_fromDate);
			txtToDate = (TextView) findViewById(R.id.dialog_toDate);

			btnOk = (Button) findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);

			txtFromDate.setOnClickListener(this);
			txtToDate.setOnClickListener(this);

			// Both dates default to today, so each picker opens on today until the user chooses
			// another date.
			final Calendar c = Calendar.getInstance();
			setFromYear = c.get(Calendar.YEAR);
			setFromMonth = c.get(Calendar.MONTH);
			setFromDay = c.get(Calendar.DAY_OF_MONTH);
			setToYear = c.get(Calendar.YEAR);
			setToMonth = c.get(Calendar.MONTH);
			setToDay = c.get(Calendar.DAY_OF_MONTH);

		}

		/**
		 * The month from DatePicker is zero-based, so 1 is added for display. Day 5 with month
		 * index 2 in year Y shows "5-3-Y".
		 */
		private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				if (dialog == DIALOG_FROM_DATE_PICKER) {
					setFromYear = year;
					setFromMonth = month;
					setFromDay = day;
					txtFromDate.setText(new StringBuilder(String
							.valueOf(setFromDay)).append("-")
							.append(setFromMonth + 1).append("-")
							.append(setFromYear));
					fromPicker = true;
				} else if (dialog == DIALOG_TO_DATE_PICKER) {
					setToYear = year;
					setToMonth = month;
					setToDay = day;
					txtToDate.setText(new StringBuilder(String
							.valueOf(setToDay)).append("-")
							.append(setToMonth + 1).append("-")
							.append(setToYear));
					toPicker = true;
				}
			}
		};

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// pDate and cDate are at midnight because only year, month and day are given;
			// subtracting 1900 matches the Date constructor. The range is valid when neither date
			// is after now and from is not after to. The to-date is moved to 23:59:59 only after
			// the check, so choosing today passes and the whole day is included.
			case R.id.btn_ok:

				Date cur_date = new Date(System.currentTimeMillis());

				long l = cur_date.getDate();

				System.out.println("From Date:" + setFromDay + "," + setFromMonth
						+ "," + setFromYear);
				System.out.println("To Date:" + setToDay + "," + setToMonth + ","
						+ setToYear);

				Date pDate = new Date(setFromYear - 1900, setFromMonth,
						setFromDay);

				Date cDate = new Date(setToYear - 1900, setToMonth, setToDay);

				// The progress dialog is dismissed again in every branch below, so it only flashes
				// while the check runs.
				pd = ProgressDialog.show(WalletReportDisplayActivity.this, getResources().getString(R.string.lbl_please_wait), null);
				pd.setContentView(R.layout.progress);

				if (fromPicker && toPicker) {
					if ((fromPicker || toPicker)
							&& (fromPicker && toPicker)
							&& (!cur_date.before(pDate)
									&& !cur_date.before(cDate) && !pDate
										.after(cDate))) {
						pd.dismiss();
						cDate.setHours(23);
						cDate.setMinutes(59);
						cDate.setSeconds(59);

						strcurrentDate = formatter.format(cDate);
						strpreviousDate = formatter.format(pDate);

						if (fromPicker && toPicker) {
							dismiss();
						}

					} else {
						pd.dismiss();
						Toast.makeText(WalletReportDisplayActivity.this,
								getResources().getString(R.string.msg_select_proper_date),
								Toast.LENGTH_SHORT).show();
					}
				}

				else {
					pd.dismiss();
					Toast.makeText(WalletReportDisplayActivity.this,
							getResources().getString(R.string.msg_select_date),
							Toast.LENGTH_SHORT).show();
				}
				break;

			// Tapping a date field sets dialog first so the listener writes to the matching
			// fields.
			case R.id.dialog_fromDate:
				dialog = DIALOG_FROM_DATE_PICKER;
				showDatePickerDialog(DIALOG_FROM_DATE_PICKER);
				break;

			case R.id.dialog_toDate:
				dialog = DIALOG_TO_DATE_PICKER;
				showDatePickerDialog(DIALOG_TO_DATE_PICKER);
				break;
			}
		}

		/**
		 * Opens the platform picker at the last date chosen for that field, or at today.
		 */
		public void showDatePickerDialog(final int id) {

			switch (id) {
			case DIALOG_FROM_DATE_PICKER:
				new DatePickerDialog(ctx, mDateSetListener, setFromYear,
						setFromMonth, setFromDay).show();
				break;
			case DIALOG_TO_DATE_PICKER:
				new DatePickerDialog(ctx, mDateSetListener, setToYear,
						setToMonth, setToDay).show();
				break;
			}

		}
	}

	/***********************************************************************
	 ******************************** Load More class ***********************
	 ***********************************************************************/

	private class LoadMoreDataTask extends AsyncTask<Void, Void, String> {

		/**
		 * Each load-more creates a new task, so the condition object starts empty every time.
		 */
		private JSONObject jObjcondition = new JSONObject();

		public LoadMoreDataTask() {

		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				// getCount counts the footer, so this equals the number of rows already shown.
				// With 10 rows plus the footer, the next page starts at position 10.
				recordCounter = list_tranQuery.getCount() - 1;

				// The dates come from the last search saved in ReportPreferences. Each page asks
				// for 10 records, sent as a string.
				jObjcondition.put("StartTime", reportPreferences
						.getPreviousDate());
				jObjcondition.put("EndTime", reportPreferences
						.getCurrentDate());
				jObjcondition.put("StartPosition", recordCounter);
				jObjcondition.put("RecordCount", "10");

				// A null or empty response makes the task return null, and onPostExecute then
				// stops early.
				response = getWalletReport(jObjcondition);

				if (response != null && response.length() > 0) {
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
			// Runs on the UI thread, so the toasts and adapter changes below can touch views
			// directly.
			pb.setVisibility(View.GONE); // for progress bar of load more.

			JSONObject jsonObject = null;

			try {
				if (result != null)
					jsonObject = new JSONObject(result);

				// Returning here still runs the finally block, which hides the bar.
				if (jsonObject == null)
					return;

				ArrayList<String> desc = new ArrayList<String>();
				SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

				if (jsonObject.getString("ResponseCode").equals("000")) {

					JSONArray jArray = jsonObject.getJSONArray("ResponseData");
					JSONArray arrValues;
					String value = null;

					arrValues = (JSONArray) jArray.get(0);
					for (int k = 0; k < arrValues.length(); k++) {
						value = (String) arrValues.get(k);
						desc.add(value);
					}

					for (int i = 1; i < jArray.length(); i++) {
						JSONArray arrVal = (JSONArray) jArray.get(i);
						Product = new ArrayList<String>();

						for (int j = 0; j < arrVal.length(); j++) {
							value = null;
							if (arrVal.get(j) == null
									|| arrVal.get(j).toString().length() <= 0) {
								Product.add(getResources().getString(R.string.lbl_not_available));

							} else {
								value = arrVal.getString(j);
								Product.add(value);
								System.out.println("###### "
										+ arrVal.getString(j));
							}

							System.out
									.println(" &&&&&&& ArrValues====>" + value);
						}

						vals.put(i - 1, Product);
					}

				}

				else {
					Toast.makeText(WalletReportDisplayActivity.this,
							jsonObject.getString("ResponseDescription"),
							Toast.LENGTH_LONG).show();
				}

				// Only the new page goes into this list, and it is then appended to the shared
				// list.
				transactionArray = new ArrayList<WalletReportCashInCashOut>();
				for (int i = 0; i < vals.size(); i++) {
					WalletReportCashInCashOut walletReport = new WalletReportCashInCashOut();
					
					// Uses the same column mapping by report code as parse_ReportData.
					if(repcode.equals("09"))
					{
						
						walletReport.setRequestID(vals.get(i).get(0));
						walletReport.setRequestTime(vals.get(i).get(1));
						walletReport.setAmount(vals.get(i).get(2));
						walletReport.setDescription(vals.get(i).get(3));
						walletReport.setResDesc(vals.get(i).get(4));
						
						
					}
					else{
					
						walletReport.setRequestID(vals.get(i).get(0));
						walletReport.setRequestTime(vals.get(i).get(1));
						walletReport.setCRDR(vals.get(i).get(2));
						walletReport.setAmount(vals.get(i).get(3));
						walletReport.setWalletServiceCharge(vals.get(i).get(4));
					}
						
					if (repcode.equals("07")) {
						walletReport.setTransactionWallet(vals.get(i).get(5));
						
					}
					if (repcode.equals("08"))
					{
						walletReport.setToWallet(vals.get(i).get(5));
						walletReport.setStatus(vals.get(i).get(6));
						
						
					}
					

					transactionArray.add(walletReport);
				}

				
				AppData.WalletReportCashInCashOutDetail.addAll(transactionArray);

				if (transactionArray.size() > 0)

				{
					// The adapter is rebuilt over the whole shared list, then the position is
					// restored. If row 3 was first visible, row 4 is placed at the top.
					int currentPosition = list_tranQuery
							.getFirstVisiblePosition();
					myListAdapterForReport = new MyListAdapterForWalletReport(
							WalletReportDisplayActivity.this, AppData.WalletReportCashInCashOutDetail,
							repcode);
					list_tranQuery.setAdapter(myListAdapterForReport);
					list_tranQuery.setSelectionFromTop(currentPosition + 1, 0);
					
				}

				else {
					Toast.makeText(WalletReportDisplayActivity.this,
							getResources().getString(R.string.msg_no_record_found),
							Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The bar is hidden on success, on early return and after a JSON error.
				pb.setVisibility(View.GONE);
			}
		}

	};

	@Override
	protected void onResume() {
		// The null check stops double registration. onPause sets the field back to null, so each
		// resume registers once.
		if (mReceiver == null) {

			MyApplication.activitycontext = this;
			mReceiver = new ConnectionChangeReceiver();
			registerReceiver(mReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			System.out.println("Register Receiver");
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		System.out.println("On Pause of base activity");

		// pd is dismissed only while a receiver is registered. After unregistering, the field is
		// cleared so onResume registers a new receiver.
		if (mReceiver != null) {

			if (pd != null && pd.isShowing())
				pd.dismiss();

			unregisterReceiver(mReceiver);
			System.out.println("Unregister Receiver");
			mReceiver = null;
		}
		super.onPause();
	}

	/**
	 * Rebuilds the product adapter as a local and replaces transTypeAdapter; neither is attached
	 * to a view here.
	 */
	private void resetAdapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, ProductReport);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		transTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, ProductReportType);
		transTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The print menu is inflated only when printing is enabled. Returning true lets the menu
		// show even when nothing was inflated.
		if (this.isPrintEnabled) {

			getMenuInflater().inflate(R.menu.print_menu, menu);
		}
		return true;
	}
}
