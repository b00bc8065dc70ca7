/*
 * Shows a transaction inquiry report as a scrolling list that loads more rows as the user reaches
 * its end, and lets the user open the detail of a tapped row. Rows live in the static list
 * AppData.WalletReportDetail, which the adapter wraps directly and LoadMoreDataTask appends to.
 * When a scroll reaches the footer, the task sends a GetReport request for the next page on a
 * background thread. On the UI thread it then parses the returned header row and data rows into
 * WalletReportDetail objects and rebuilds the adapter. A tap asks for confirmation, then hands the
 * row, the shared progress dialog and the handler to a worker thread chosen by the row's module
 * ID.
 */
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both extras must be present in the launching intent, because they feed every load-more request
 * and every detail request.
 */
public class TransactionListForInquiryReport extends MainActivity {

	

	/**
	 * Sent as TxReference in each load-more request.
	 */
	private String TXRefNo;
	ListView list_transaction;
	/**
	 * Product is replaced with a fresh list for each parsed row, so every entry in vals holds its
	 * own list.
	 */
	private ActionBar actionBar;ArrayList <String>Product;ProgressBar pb;
	MyListAdapter myListAdapter;
	/**
	 * The handler is created with the activity, so runnables posted to it run on the UI thread;
	 * worker threads use it for toasts and dialog dismissal.
	 */
	Button btnBack,btnLogout;Handler handler = new Handler();
	/**
	 * This starts as the same object as AppData.WalletReportDetail, but each load replaces it with
	 * just the last fetched batch. mFilterScrollList checks its size, so once a batch comes back
	 * smaller than AppData.LOAD_MORE_RECORD_COUNT, scrolling no longer triggers loads.
	 */
	ArrayList<WalletReportDetail> transactionArray;
	
	MyApplication appContext;
	/**
	 * Only forwarded unchanged to the detail runnables.
	 */
	private String jObjConditionAsString;
	/**
	 * This dialog is shared: the row-click handler shows it, and it is dismissed there, by the
	 * detail runnables, or by the error path of getWalletReportForTransactionQuery.
	 */
	ProgressDialog pd = null;
	private String methodName;int recordCounter;
	private String response;
	UserInfo userInfo;
	DataHelper dh;
    SharedPreferences topupSharePrefs;
    SharedPreferences.Editor topupSharePrefsEditor;
	Calendar cal;
	HttpConn httpConn=new HttpConn();
	private String from=null; private String productType=null;
	
	 private String strcurrentDate;
	    private String strpreviousDate;
	    private TextView mTv_DataDuration;
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    /**
	     * Starts at -1 so the first scroll-state change at position 0 still counts as a downward
	     * scroll.
	     */
	    int mLastFirstVisibleItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_list);
		ActivityStack.setContext(this);
		appContext = (MyApplication) getApplication();
		mTv_DataDuration = (TextView) findViewById(R.id.tv_dataForDuration);
        list_transaction = (ListView)findViewById(R.id.list_transactionList);
        // The duration label is never shown on this screen.
        mTv_DataDuration.setVisibility(View.GONE);
        
		actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(
				R.string.lbl_transaction_list));
		cal=Calendar.getInstance();

		// The extras must be read before any load or click can use TXRefNo or the condition
		// string.
		getIntentExtra();
		

        
        // Add LoadMore footer
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView =  inflater.inflate(R.layout.dynamic_footer, null, false);
        pb = (ProgressBar)footerView.findViewById(R.id.progressBar);
        // The footer is added before setAdapter, which older platform versions require. Because it
        // is added as not selectable, it can't be clicked, but it still counts in getCount().
        list_transaction.addFooterView(footerView, null, false);


        // Pass arraylist to adapter.
        transactionArray = AppData.WalletReportDetail;
        // Because the adapter wraps the shared list itself, rows appended to
        // AppData.WalletReportDetail belong to the adapter's data.
        myListAdapter=new MyListAdapter(this,AppData.WalletReportDetail);
		list_transaction.setAdapter(myListAdapter);
		
		
		 // Set Scroll listener of ListView.
        list_transaction.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (absListView.getId() == list_transaction.getId()) {
                    final int currentFirstVisibleItem = list_transaction.getFirstVisiblePosition();
                    mFilterScrollList(currentFirstVisibleItem);
                    // Set the current FirstVisibleItem as lastFirstVisibleItem.
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        
        list_transaction.setOnItemClickListener(new DrawerItemClickListener());
		
	}
	
	
	/*
	 * Attach "scrool down" with onScrollListener
	 */
    private void mFilterScrollList(int currentFirstVisibleItem) {
        // Direction is decided by comparing the first visible position with its value at the
        // previous state change; an equal position does nothing.
        if (currentFirstVisibleItem > mLastFirstVisibleItem) {
            // Scroll down.
            Log.d("scrool down", "scrool down");
            // The last position in the list is the footer, so this fires only when the footer is
            // on screen and the previous batch was full.
            if (transactionArray.size() >= AppData.LOAD_MORE_RECORD_COUNT 
                    && list_transaction.getLastVisiblePosition() == (list_transaction.getCount() - 1)){ //(list_transaction.getCount() - 1) is used for LoadMore footer.
                
                
                pb.setVisibility(View.VISIBLE);
                
                new LoadMoreDataTask().execute();
                
            } 
        } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
            // Scroll up.
            Log.d("scrool up", "scrool up");
            // Scrolling up hides the footer spinner without stopping any running load.
            pb.setVisibility(View.GONE);
        }
    }
    
    
	/**
	 * Either value is null if the intent lacks that extra.
	 */
	private void getIntentExtra() {
		jObjConditionAsString=getIntent().getStringExtra("ConditionObjectAsString");
		TXRefNo=getIntent().getStringExtra("TXRefNo");
	}

	
	
	class MyListAdapter extends ArrayAdapter<WalletReportDetail> {
		WalletReportDetail transactionDetail;
		private final Context context;
		ArrayList<WalletReportDetail> transactions ;
		LayoutInflater vi;
		ImageLoader imageLoader;

		public MyListAdapter(Context context,
				ArrayList<WalletReportDetail> transactions) {
			// Passing the list to the superclass makes getCount and getItem follow that same list.
			super(context, R.layout.row_list_item_report,	transactions);
			this.context = context;
			this.transactions=transactions;

			System.out.println("Size:"+transactions.size());
  		    vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			


		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;

			// Row views are recycled; the holder saved as the tag avoids repeated findViewById
			// calls.
			if (v == null ) {
				holder = new ViewHolder();
	            v = vi.inflate(R.layout.row_list_item_report, null);
				holder.tvProductName = (TextView) v.findViewById(R.id.tv_prouctName);
				holder.tvService = (TextView) v.findViewById(R.id.tv_service);

				holder.tvTopUpValue = (TextView) v.findViewById(R.id.tv_topUpValue);
				holder.TXRefNo = (TextView) v.findViewById(R.id.tv_txRefNo);
				holder.tvRequestTime = (TextView) v.findViewById(R.id.tv_requestTime);
				holder.tvResponseDesc = (TextView) v.findViewById(R.id.tv_responseDesc);
				holder.mLlTransactionStatus = (LinearLayout)v.findViewById(R.id.ll_transaction_status);

				
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			transactionDetail = transactions.get(position);

			holder.mLlTransactionStatus.setId(position);
			holder.tvProductName.setText(transactionDetail.getProductDescription());	
			// For example this builds "<label> : <service> (<module>)" from the row's service and
			// module names.
			holder.tvService.setText(context.getResources().getString(R.string.lbl_service)+" : "+transactionDetail.getSystemServiceName()+" ("+transactionDetail.getSystemModuleName()+")");
			holder.TXRefNo.setText(context.getResources().getString(R.string.lbl_txReference)+" : "+transactionDetail.getTxReference());
			holder.tvTopUpValue.setText(context.getResources().getString(R.string.lbl_amt)+" : "+transactionDetail.getFaceAmount());
			holder.tvRequestTime.setText(context.getResources().getString(R.string.lbl_time)+" : "+transactionDetail.getRequestTime());
			
			holder.tvResponseDesc.setText(transactionDetail.getStatus());
			// Only the exact string "Success" gets green; any other status, including a different
			// letter case, gets red.
			if (transactionDetail.getStatus().equals("Success")){
				holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
			}
			else{
				holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
			}
				
			return v;
		}

	}

	class DrawerItemClickListener implements ListView.OnItemClickListener {

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position,
			long id) {

		// Clicks on the footer never arrive here because it was added as not selectable, so the
		// item is always a WalletReportDetail.
		final WalletReportDetail walletReportDetail=(WalletReportDetail)parent.getItemAtPosition(position);

		new AlertDialog.Builder(TransactionListForInquiryReport.this)
		.setTitle(getResources().getString(R.string.lbl_please_confirm))
		.setMessage(getResources().getString(R.string.msg_confirm_tranDetail))
		.setPositiveButton(getResources().getString(
				R.string.btn_yes),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				  // The dialog is shown before the module check, so every branch below must either
				  // dismiss it or hand it to a runnable.
				  pd = ProgressDialog.show(TransactionListForInquiryReport.this, getResources().getString(R.string.lbl_please_wait), null);
			      pd.setContentView(R.layout.progress); //<---- calls progress.xml layout
				
				// A row with a null or blank module ID gets no detail; the dialog is just closed.
				if(walletReportDetail.getSystemModuleID()==null||walletReportDetail.getSystemModuleID().trim().length()<=0){
					pd.dismiss();
				}
				
				
				else if (walletReportDetail.getSystemModuleID().equals("1")) {
					
					 WalletReportDetail walletReportDetail=(WalletReportDetail)parent.getItemAtPosition(position);
					
	            	// Module "1" uses the top-up runnable; the count passed includes the footer
	            	// row.
	            	new Thread(new GetDetailedReportTopupInfoRunnable(TransactionListForInquiryReport.this, walletReportDetail, pd, handler, jObjConditionAsString, list_transaction.getCount())).start();

				} 
				
				
				else if (walletReportDetail.getSystemModuleID().equals("2")) {

					 WalletReportDetail walletReportDetail=(WalletReportDetail)parent.getItemAtPosition(position);

				  		// Module "2" uses the bill-pay runnable.
				  		new Thread(new GetDetailedReportBillPayInfoRunnable(TransactionListForInquiryReport.this, walletReportDetail, pd, handler, jObjConditionAsString, list_transaction.getCount())).start();

				} 
				
				else if (walletReportDetail.getSystemModuleID().equals("4")) {

					 WalletReportDetail walletReportDetail=(WalletReportDetail)parent.getItemAtPosition(position);

				  		// Module "4" uses the voucher runnable.
				  		new Thread(new GetDetailedReportVoucherInfoRunnable(TransactionListForInquiryReport.this, walletReportDetail, pd, handler, jObjConditionAsString, list_transaction.getCount())).start();

				} 
				
				else {
					// Any other module ID closes the dialog without loading a detail.
					pd.dismiss();

				}
				
				
				
			}

		}).setNegativeButton(getResources().getString(
				R.string.btn_no),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();

			}
		}).show();

	}
	

	}
	
	public static class ViewHolder{
		public TextView tvProductName,tvRequestTime,TXRefNo,tvResponseDesc, tvService, tvTopUpValue;
		public LinearLayout mLlTransactionStatus;
	}


	/**
	 * Each instance can run only once under AsyncTask rules, which is why a new task is created
	 * per load.
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, String> {

	        private JSONObject jObjcondition=new JSONObject();
	        
	        public LoadMoreDataTask() {
	        }

	        @Override
	        protected String doInBackground(Void... arg0) {

	         
	            try {
	          //Last Record Index
	             recordCounter=list_transaction.getCount()-1;       	
	             
	             jObjcondition.put("StartPosition", recordCounter);
	             jObjcondition.put("TxReference", TXRefNo);
	             // Each page asks for a fixed "10" records.
	             jObjcondition.put("RecordCount", "10");
		    	
					// The network call runs here, off the UI thread. On failure it returns null,
					// which flows to onPostExecute as a null result.
					response = getWalletReportForTransactionQuery(jObjcondition);
		    	
		    	// A null or empty response yields null, so onPostExecute exits early.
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
	            // Do something with new data.
	        	
	        	pb.setVisibility(View.GONE); 
				// A null result returns at once; the finally block still hides the spinner.
				JSONObject jsonObject=null;
				try {
					
					if (result != null) {
						jsonObject = new JSONObject(result);
						
					}
					if (jsonObject == null) {
						return;
					}

					ArrayList<String> desc=new ArrayList<String>();
					SparseArray<ArrayList<String>> vals=new SparseArray<ArrayList<String>>();

					// Only ResponseCode "000" is parsed; any other code leaves vals empty.
					if(jsonObject.getString("ResponseCode").equals("000"))
					{
						JSONArray jArray=jsonObject.getJSONArray("ResponseData");

						// Element 0 of ResponseData holds the column headers, and elements 1
						// onward hold the data rows.
						JSONArray arrValues=(JSONArray) jArray.get(0);	

						for(int k=0;k<arrValues.length();k++) {			    							    
							String value=(String) arrValues.get(k);
							desc.add(value);
						}

						// Row i is stored under key i-1, so keys run 0..n-1 with no gaps and the
						// later loop can fetch them by index.
						for(int i=1;i<jArray.length();i++)
						{

							JSONArray arrVal=(JSONArray) jArray.get(i);			
							Product =new ArrayList<String>();
							for(int j=0;j<arrVal.length();j++) {
								String value = null;

								// Values that are null or empty are replaced with the "not
								// available" label, so every column position is still filled.
								if(arrVal.get(j)==null || arrVal.get(j).toString().length()<=0) {

									Product.add(getResources().getString(R.string.lbl_not_available));

								}
								else{
									value=arrVal.getString(j);

									Product.add(value);

									System.out.println("###### "+arrVal.getString(j));

								}
								System.out.println(" &&&&&&& ArrValues====>"+value);    

							}


							vals.put(i-1,Product);

						}




					}else{
						// On an error code this toast shows the server's description, and the "no
						// record found" toast below also follows, because no rows were built.
						Toast.makeText(TransactionListForInquiryReport.this, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
					}

					 // This replaces the reference with only the new batch, which is what the
					 // load-more size check in mFilterScrollList sees next time.
					 transactionArray = new ArrayList<WalletReportDetail>();

					System.out.println("#### Sizeee====>"+AppData.WalletReportDetail.size());

					// Columns are read by fixed position 0 to 21, so each row must carry at least
					// 22 values in that order.
					for (int i = 0; i < vals.size(); i++) {
						WalletReportDetail walletReportDetail=new WalletReportDetail();

						walletReportDetail.setRequestTime(vals.get(i).get(0));
						walletReportDetail.setRequestUniqueID(vals.get(i).get(1));
						walletReportDetail.setRequestID(vals.get(i).get(2));
						walletReportDetail.setAPIRequestID(vals.get(i).get(3));
						walletReportDetail.setSurcharge(vals.get(i).get(4));
						walletReportDetail.setFaceAmount(vals.get(i).get(5));
						walletReportDetail.setNetAmount(vals.get(i).get(6));
						walletReportDetail.setNetBill(vals.get(i).get(7));
						walletReportDetail.setExchangeRate(vals.get(i).get(8));
						walletReportDetail.setTransactionDescription(vals.get(i).get(9));
						walletReportDetail.setTxReference(vals.get(i).get(10));
						walletReportDetail.setWalletName(vals.get(i).get(11));
						walletReportDetail.setProductDescription(vals.get(i).get(12));
						walletReportDetail.setSystemModuleID(vals.get(i).get(13));
						walletReportDetail.setSystemModuleName(vals.get(i).get(14));
						walletReportDetail.setSystemServiceName(vals.get(i).get(15));
						walletReportDetail.setProductDenomination(vals.get(i).get(16));
						walletReportDetail.setTransactionResponseCode(vals.get(i).get(17));
						walletReportDetail.setTransactionResponseDescription(vals.get(i).get(18));
						walletReportDetail.setStatus(vals.get(i).get(19));
						walletReportDetail.setRefundID(vals.get(i).get(20));
						walletReportDetail.setRefundStatus(vals.get(i).get(21));

						transactionArray.add(walletReportDetail);
					}

					// The new rows are appended to the shared list that the adapter wraps.
					AppData.WalletReportDetail.addAll(transactionArray);
					System.out.println("#### After Adding Sizeee====>"+AppData.WalletReportDetail.size());

				if(transactionArray.size()>0){
						
						
						
						//here need to add two lines to adajust current positon
			             int currentPosition = list_transaction.getFirstVisiblePosition();

						// Setting a new adapter resets the scroll, so the first visible position
						// is saved beforehand and restored one row further down.
						myListAdapter= new MyListAdapter(TransactionListForInquiryReport.this, AppData.WalletReportDetail);
						list_transaction.setAdapter(myListAdapter);
						
			             list_transaction.setSelectionFromTop(currentPosition+1, 0);
				
					}
				else{
					Toast.makeText(TransactionListForInquiryReport.this, getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT)
					.show();
				}

			
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					
					// This runs on every exit path, including the early return for a null result.
					pb.setVisibility(View.GONE);
				}
	        }
	    }


	
/**
 * Called from the background thread of LoadMoreDataTask; the result is the raw response text, or
 * null on failure.
 */
private String getWalletReportForTransactionQuery(JSONObject jObjcondition) throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException{
	
	System.out.println("$$$$ Topup Report Called .....");
	cal.setTime(new Date());
			// An empty session ID triggers a session fetch through the application object before
			// the ID is read back from AppData.
			if(AppData.getSessionId().length()==0){
				appContext.getSessionId(TransactionListForInquiryReport.this);
			}
	JSONObject obj=new JSONObject();
	obj.put("SessionID", AppData.getSessionId());
	// The request ID is the current time in milliseconds, taken from cal after it is reset to now.
	obj.put("RequestUniqueID", cal.getTimeInMillis());	
	obj.put("ReportCode", "03");	
	// The condition is sent as a JSON string, not as a nested object.
	obj.put("Condition", jObjcondition.toString());
	obj.put("apifunction", "GetReport");
	
	String data = null;
	try{
		System.out.println("#######Obj==>"+obj.toString());
		data=httpConn.sendRequestForProducts(TransactionListForInquiryReport.this,AppData.WalletHostURL,obj,userInfo);
		System.out.println("~~~~~~~Report Response==>"+data);
	}catch(final Exception e){
		// Any exception is caught here. The dialog dismissal and toast are posted to the handler
		// because this code runs off the UI thread, and the method then returns null.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(pd != null && pd.isShowing()){
					pd.dismiss();		
				}
				Toast.makeText(TransactionListForInquiryReport.this, getString(R.string.msg_no_internet_conn),Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		});
		Log.d("HTTP Conn Error","Exception found in HttpConn in MyProducts");
		data=null;
	}
	
	return data;
	
	}
	
}
