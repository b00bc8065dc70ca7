/*
 * Shows a paged list of top-up or bill-pay transaction reports for the period chosen on the
 * calling screen. The list adapter wraps the shared AppData.transactionArray directly, so rows
 * appended to that list appear once the adapter is rebound. The footer button starts
 * LoadMoreDataTask, which advances recordCounter and posts a report request with the date range
 * stored in TOPUP_PREFS. It then parses the returned rows into TransactionDetails, appends them to
 * the shared list and rebuilds the adapter. The header back button finishes the screen, and a
 * confirmed logout finishes it with result code 2.
 */
package com.solsanor.gh.subscriber.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionList extends MainActivity {

	ListView list_transaction;


	MyListAdapter myListAdapter;
	Handler handler = new Handler();
	ProgressDialog pd = null;
	HttpConn httpConn = new HttpConn();



	String response;


	ArrayList<TransactionDetails> transactionArray;
	ArrayList<String> Product;
	DataHelper dh;
	UserInfo userInfo;
	MyApplication appContext;
	String from = null;
	String methodName;
	Calendar cal;



	/**
	 * Start position of the page last requested; seeded from the "Counter" extra and advanced by
	 * AppData.LOAD_MORE_RECORD_COUNT before every request.
	 */
	int recordCounter;
	SharedPreferences topupSharePrefs;
	SharedPreferences.Editor topupSharePrefsEditor;

	String strcurrentDate;
	String strpreviousDate;
	View footerView;

	String productType = null;

	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	private TextView mTv_DataDuration;

	Button btnLogout,btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_list);
		ActivityStack.setContext(this);
		mTv_DataDuration = (TextView) findViewById(R.id.tv_dataForDuration);
		findViewsAndIntentExtra();

		list_transaction = (ListView) findViewById(R.id.list_transactionList);
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null,false);
		list_transaction.addFooterView(footerView);
		// Binds the shared static list rather than a copy, so rows loaded earlier stay visible
		// when the screen reopens.
		myListAdapter = new MyListAdapter(this, AppData.transactionArray);
		list_transaction.setAdapter(myListAdapter);

		Button loadButton	=	(Button)findViewById(R.id.btnfooter);
		loadButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){

				// The dialog is dismissed in onPostExecute's finally block, and also by the error
				// path in createHttpConnForTopupReport.
				pd = ProgressDialog.show(TransactionList.this, getResources().getString(R.string.lbl_please_wait), null);
				pd.setContentView(R.layout.progress);
				new LoadMoreDataTask().execute();
			}
		});


		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	

				finish();

			}

		});

		//Log out button in heading bar
		btnLogout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{	
				new AlertDialog.Builder(TransactionList.this)			
				.setTitle(getResources().getString(R.string.msg_exit_app_logout_header))
				.setMessage(getResources().getString(R.string.msg_logout))
				.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						// Result code 2 separates a logout from the back button, which finishes
						// without setting a result.
						setResult(2);
						finish();
					}

					public void onClick(View v) 
					{
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() 
				{					
					public void onClick(DialogInterface arg0, int arg1)
					{
						arg0.dismiss();			
					}

					public void onClick(View v) 
					{			
					}
				}).show();
			}
		});

	}

	/**
	 * Reads the "From", "ProductType" and "Counter" extras; "From" and "ProductType" must be
	 * present, since equals is called on them without a null check.
	 */
	private void findViewsAndIntentExtra() {
		TextView tveaderText = (TextView) findViewById(R.id.tv_headerText);
		tveaderText.setText(getResources().getString(R.string.lbl_transaction_list));


		from = getIntent().getStringExtra("From");
		productType = getIntent().getStringExtra("ProductType");
		recordCounter = getIntent().getIntExtra("Counter", 0);
		// Only the exact string "Topup" selects the top-up report method; any other product type
		// requests the bill-pay report.
		if(productType.equals("Topup"))
			methodName="TopupGetReport";
		else
			methodName = "BillPayGetReport";

		System.out.println("^^^^^^^^^^^ Record Counter===>" + recordCounter);


		cal = Calendar.getInstance();
		appContext = ((MyApplication) getApplicationContext());
		dh = new DataHelper(this);
		userInfo = dh.getUserInfo();
		dh.close();
		// Holds the "PreviousDate" and "CurrentDate" range that LoadMoreDataTask sends as
		// StartTime and EndTime.
		topupSharePrefs = getSharedPreferences("TOPUP_PREFS",Context.MODE_PRIVATE);
		btnBack	= (Button) findViewById(R.id.btnPrevious);
		btnLogout = (Button)findViewById(R.id.btnLogout);

		/*
		 * Show the duration passed in the Intent
		 * */
		if(from.equals("lastDay"))
			mTv_DataDuration.setText(getResources().getString(R.string.lbl_last_1_day)); 
		else if(from.equals("lastWeek"))
			mTv_DataDuration.setText(getResources().getString(R.string.lbl_last_7_days));
		else if(from.equals("CustomSearch"))
			mTv_DataDuration.setText(getResources().getString(R.string.lbl_custom_search));

	}

	/**
	 * Loads the next page of records: the constructor runs on the UI thread and reads the date
	 * range, doInBackground builds the condition and calls the server, and onPostExecute parses
	 * the result and updates the list.
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, String>
	{
		private JSONObject jObjcondition = new JSONObject();

		public LoadMoreDataTask() {
			strcurrentDate =topupSharePrefs.getString("CurrentDate", null);
			strpreviousDate=topupSharePrefs.getString("PreviousDate", null);			
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				// The counter moves forward before the request and stays advanced whatever the
				// response; for example, if the step were 10, a Counter of 0 would request
				// position 10 first and 20 next.
				recordCounter=recordCounter+AppData.LOAD_MORE_RECORD_COUNT;
				jObjcondition.put("StartTime", strpreviousDate);
				jObjcondition.put("EndTime", strcurrentDate);
				jObjcondition.put("StartPosition", recordCounter);
				jObjcondition.put("RecordCount", "10");
				response=createHttpConnForTopupReport();
				// A null or empty response falls through to return null, which makes onPostExecute
				// return early.
				if(response != null && response.length()>0)
				{
					return response;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try
			{
				JSONObject jsonObject = null;
				try {

					if(result != null)
					{
						jsonObject	=	new JSONObject(result);
					}
					// Returning here still runs the outer finally block, so the progress dialog is
					// always dismissed.
					if(jsonObject == null)
					{
						return;
					}

					ArrayList<String> desc	=	new ArrayList<String>();
					SparseArray<ArrayList<String>> Values = new SparseArray<ArrayList<String>>();
					// "000" marks success: the first ResponseData row holds column labels, and
					// every later row is one transaction, stored under a zero-based key, so rows 1
					// and 2 become keys 0 and 1.
					if(jsonObject.getString("ResponseCode").equals("000"))
					{
						JSONArray jArray	=	jsonObject.getJSONArray("ResponseData");

						JSONArray arrValues = null;

						arrValues	=	(JSONArray) jArray.get(0);
						for(int k=0; k< arrValues.length(); k++)
						{
							String value	=	(String) arrValues.get(k);
							desc.add(value);
						}

						for(int i=1; i<jArray.length(); i++)
						{
							arrValues	=	(JSONArray) jArray.get(i);
							Product	=	new ArrayList<String>();
							for(int j=0; j<arrValues.length(); j++)
							{
								String value	=	null;
								// Empty values are replaced by the not-available label so every
								// column still holds text.
								if(arrValues.get(j)	== null || arrValues.get(j).toString().length()	<= 0)
									Product.add(getResources().getString(R.string.lbl_not_available));
								else{
									value	=	arrValues.getString(j);
									Product.add(value);
								}
								System.out.println(" &&&&&&& ArrValues====>"+value);
							}
							Values.put(i-1, Product);
						}
					}
					else
					{
						// On a failure code Values stays empty, so the code below takes the
						// no-record path and removes the footer.
						Toast.makeText(TransactionList.this, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
					}

					transactionArray = new ArrayList<TransactionDetails>();
					System.out.println("#### Sizeee====>"+AppData.transactionArray.size());

					// Each data row must carry at least 15 values in exactly this column order;
					// index 0 is the request ID and index 14 is the response description.
					for(int i=0;i<Values.size();i++)
					{
						TransactionDetails transDetails=new TransactionDetails();

						transDetails.setProviderProductRequestID(Values.get(i).get(0));
						transDetails.setProductType(Values.get(i).get(1));
						transDetails.setRequestType(Values.get(i).get(2));
						transDetails.setProviderAuditID(Values.get(i).get(3));
						transDetails.setRequestTime(Values.get(i).get(4));
						transDetails.setProduct(Values.get(i).get(5));
						transDetails.setProductCode(Values.get(i).get(6));
						transDetails.setCurrency(Values.get(i).get(7));
						transDetails.setBatch(Values.get(i).get(8));
						transDetails.setReferenceNumber(Values.get(i).get(9));
						// The raw value is kept if parsing fails; a numeric value is normalised
						// through Double, so "5" becomes "5.0".
						transDetails.setTopUpValue((Values.get(i).get(10)));
						try {
							transDetails.setTopUpValue(""+Double.parseDouble(Values.get(i).get(10)));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						transDetails.setTopUpValueRes (Values.get(i).get(11));
						transDetails.setTopUpValuePro(Values.get(i).get(12));
						transDetails.setTransactionResponseCode(Values.get(i).get(13));
						transDetails.setTransactionResponseDescription(Values.get(i).get(14));
						
						transactionArray.add(transDetails);	
						System.out.println("#### Sizeeeeeeeeeeeeee====>"+AppData.transactionArray.size());

					}
					AppData.transactionArray.addAll(transactionArray);

					// A new adapter is set over the grown list, then the scroll moves one row past
					// the previous first visible position.
					if(transactionArray.size()>0){
						int currentPosition	=	list_transaction.getFirstVisiblePosition();
						myListAdapter = new MyListAdapter(TransactionList.this, AppData.transactionArray);
						list_transaction.setAdapter(myListAdapter);
						list_transaction.setSelectionFromTop(currentPosition+1, 0);
					}
					else{
						Toast.makeText(TransactionList.this, getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
						// Removing the footer hides the load button once a page comes back empty,
						// which stops further requests.
						list_transaction.removeFooterView(footerView); 
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
			finally{
				pd.dismiss();
			}
		}


		/**
		 * Wraps the condition in a request envelope: SessionID, a RequestUniqueID taken from the
		 * current time in milliseconds, report code "01", the condition as a nested JSON string
		 * and the selected method name.
		 */
		private String createHttpConnForTopupReport() throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException {

			System.out.println("$$$$ Topup Report Called .....");
			
			cal.setTime(new Date());

			// An empty session ID triggers a fresh session request through the application object
			// before the ID is read.
			if(AppData.getSessionId().length()==0)
				appContext.getSessionId(TransactionList.this);

			JSONObject object	=	new JSONObject();
			object.put("SessionID", AppData.getSessionId());
			object.put("RequestUniqueID", cal.getTimeInMillis());
			object.put("ReportCode", "01");
			object.put("Condition", jObjcondition.toString());
			object.put("MethodName", methodName);

			String s = null;
			try {
				System.out.println("#######Obj==>"+object.toString());
				s = httpConn.sendRequestForProducts(TransactionList.this,AppData.productURL , object, userInfo);
				System.out.println("~~~~~~~Report Response==>"+s);
			} catch (final Exception e) {

				// Errors are reported through the handler because this method runs on the
				// background thread; the null return then sends onPostExecute down its
				// early-return path.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(pd.isShowing())
							pd.dismiss();

						Toast.makeText(TransactionList.this, getString(R.string.conn_msg), Toast.LENGTH_LONG).show();

						e.printStackTrace();

					}
				});

				Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
				s = null;
			}	
			return s;			

		}
	}

	/**
	 * Renders each TransactionDetails as a row showing product, reference, value, time and a
	 * coloured status strip, reusing recycled views through ViewHolder.
	 */
	class MyListAdapter extends ArrayAdapter<TransactionDetails> {
		TransactionDetails transactionDetail;
		ArrayList<TransactionDetails> transactions;
		LayoutInflater vi;
		ImageLoader imageLoader;
		private final Context context;

		public MyListAdapter(Context context, ArrayList<TransactionDetails> transactions) {			
			
			super(context, R.layout.row_topup_transaction_details, transactions);
			this.context = context;
			this.transactions	=	transactions;	
			System.out.println("Size:"+ this.transactions.size());
			vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ViewHolder holder;

			// A new row is inflated only when no recycled view is available; otherwise the cached
			// holder is reused.
			if (v == null) {

				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_topup_transaction_details, null);

				holder.tvProductName = (TextView) v.findViewById(R.id.tv_prouctName);
				holder.tvRefNo = (TextView) v.findViewById(R.id.tv_referenceNumber);
				holder.tvTopUpValue = (TextView) v.findViewById(R.id.tv_topUpValue);
				holder.tvRequestTime = (TextView) v.findViewById(R.id.tv_requestTime);
				holder.tvResponseDesc = (TextView) v.findViewById(R.id.tv_responseDesc);
				holder.mLlTransactionStatus = (LinearLayout) v.findViewById(R.id.ll_transaction_status);


				v.setTag(holder);
			} else {

				holder = (ViewHolder) v.getTag();
			}
			transactionDetail	=	transactions.get(position);
			// The status strip's id is overwritten with the row position so that the shared click
			// listener can find its transaction.
			holder.mLlTransactionStatus.setId(position);
			System.out.println("==>Product Name:"+transactionDetail.getProduct());
			System.out.println("==>Reference No:"+transactionDetail.getReferenceNumber()+"\n"+
					"Top Up Value:"+transactionDetail.getTopUpValue()+
					"\nRequest Time:"+ transactionDetail.getRequestTime() +
					"\nResponse Desc:"+transactionDetail.getTransactionResponseDescription());

			holder.tvProductName.setText(transactionDetail.getProduct());
			holder.tvRefNo.setText(transactionDetail.getReferenceNumber());
			holder.tvTopUpValue.setText(transactionDetail.getTopUpValue());
			holder.tvRequestTime.setText(transactionDetail.getRequestTime());

			// Only the exact description "Successful" gives a green strip; every other description
			// shows red with the text "Error".
			if(transactionDetail.getTransactionResponseDescription().equals("Successful"))
			{
				holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
				holder.tvResponseDesc.setText("Successful");
			}
			else
			{
				holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
				holder.tvResponseDesc.setText("Error");
			}
			
			holder.mLlTransactionStatus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The view id holds the row position
					TransactionDetails tempTransactionDetail = transactions.get(v.getId());
					
					// Tapping a failed row shows the server's own description, which the row
					// itself replaces with "Error".
					if(!tempTransactionDetail.getTransactionResponseDescription().equals("Successful"))
						Toast.makeText(context, tempTransactionDetail.getTransactionResponseDescription(), Toast.LENGTH_SHORT).show();

				}
			});


			return v;
		}

	}

	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	public static class ViewHolder
	{
		public TextView tvProductName;
		public TextView tvRefNo;
		public TextView tvTopUpValue;
		public TextView tvRequestTime;
		public TextView tvResponseDesc;
		public LinearLayout mLlTransactionStatus;		
	}
}
