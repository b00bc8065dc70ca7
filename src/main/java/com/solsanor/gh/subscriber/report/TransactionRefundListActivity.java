/*
 * Shows a paged list of refund transactions that arrives through the launching Intent, and lets
 * the user open any row in a detail screen after confirming. When the first page is full, a footer
 * button appears. Each click runs LoadMoreDataTask, which takes a date range from shared
 * preferences and requests the next page with a GetReport call. It parses the tabular reply into
 * RefundTransaction objects and appends them to the same list the adapter shows. A result of 2
 * from the detail screen is passed back to this screen's caller, and the screen then closes.
 */
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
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
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.modal.RefundTransaction;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are shared between the UI thread and LoadMoreDataTask, such as jObjcondition,
 * recordCounter, response, pd and footerView, so only one load should run at a time.
 */
public class TransactionRefundListActivity extends MainActivity{

	private SharedPreferences refundTransSharePrefs;
	private SharedPreferences.Editor refundTransSharePrefsEditor;

	private TextView mTv_DataDuration;

	private ListView list_transaction;
	private MyListAdapter myListAdapter;
	private ArrayList<RefundTransaction> transReportArrayList, transReportArrayListNew;
	private Handler handler = new Handler();;
	private ProgressDialog pd = null;
	private String from = null,response;
	private int recordCounter;
	private Calendar cal;
	private MyApplication appContext;
	private DataHelper dh;
	private UserInfo userInfo;
	private HttpConn httpConn = new HttpConn();
	private ArrayList<String> Product;
	private JSONObject jObjcondition = new JSONObject();   
	private Button loadButton;
	private View footerView;
	private String sysModuleID, strcurrentDate, strpreviousDate;

	private ActionBar ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_list);
		ActivityStack.setContext(TransactionRefundListActivity.this);
		findViewsAndIntentExtra();

		// The footer appears only when the first page is at least a full page, since a shorter
		// page means there is nothing more to fetch. With fewer rows than
		// AppData.LOAD_MORE_RECORD_COUNT, footerView stays null and no load can start.
		if (transReportArrayList.size() >= AppData.LOAD_MORE_RECORD_COUNT) {
			footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null, false);
			list_transaction.addFooterView(footerView, null, false);
			Button loadButton = (Button) findViewById(R.id.btnfooter);
			loadButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// This dialog is dismissed in LoadMoreDataTask.onPostExecute's finally block,
					// or by the error runnable in createHttpConnForRefundTransReport.
					pd = ProgressDialog.show(TransactionRefundListActivity.this, getResources().getString(R.string.lbl_please_wait), null);
					pd.setContentView(R.layout.progress);
					// Each click builds a new task because an AsyncTask instance can be executed
					// only once.
					new LoadMoreDataTask().execute();
				}
			});
		}

		// The adapter wraps the same list object as transReportArrayList, so the addAll in
		// onPostExecute changes the adapter's data directly.
		myListAdapter = new MyListAdapter(TransactionRefundListActivity.this, transReportArrayList);
		list_transaction.setAdapter(myListAdapter);
		list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,final int position, long id) { 
				final RefundTransaction refundTransaction = (RefundTransaction) adapter.getItemAtPosition(position);
				new AlertDialog.Builder(TransactionRefundListActivity.this)
				.setTitle(getResources().getString(R.string.lbl_please_confirm))
				.setMessage(getResources().getString(R.string.msg_confirm_tranDetail))
				.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Bundle transRefundBundle = new Bundle();
						transRefundBundle.putParcelable("RefundTransObject", refundTransaction);
						Intent intent=new Intent(TransactionRefundListActivity.this,RefundReportDetailActivity.class);
						intent.putExtra("SysModuleID",sysModuleID);
						intent.putExtras(transRefundBundle);
						// Request code 22 is the one onActivityResult checks for.
						startActivityForResult(intent, 22);
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				})
				.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("on activity result called =>resCode"+resultCode+",reqcode"+requestCode);
		// Only result 2 from the detail screen is passed up, so the caller can react to it in
		// turn. Any other result leaves this screen open.
		if(resultCode == 2 && requestCode == 22){
			setResult(2);
			finish();
		}
	}

	private void findViewsAndIntentExtra() {
		from = getIntent().getStringExtra("From");
		sysModuleID = getIntent().getStringExtra("sysModuleID");
		recordCounter = getIntent().getIntExtra("Counter", 0);
		// This extra must be present, because onCreate calls size() on it without a null check.
		transReportArrayList = getIntent().getParcelableArrayListExtra("TransRefundReportList");
		System.out.println("^^^^^^^^^^^ Record Counter===>"+recordCounter);
		cal = Calendar.getInstance();

		appContext = (MyApplication) getApplicationContext();
		dh= new DataHelper(this);
		userInfo = dh.getUserInfo();
		dh.close();

		jObjcondition = new JSONObject(); 
		// LoadMoreDataTask reads the CurrentDate and PreviousDate values from this preference
		// file. This screen never writes them.
		refundTransSharePrefs = getSharedPreferences("REFUND_TRANS_PREFS", MODE_PRIVATE);

		mTv_DataDuration = (TextView) findViewById(R.id.tv_dataForDuration);

		list_transaction=(ListView) findViewById(R.id.list_transactionList);

		ab = getSupportActionBar();
		// sysModuleID and from must be non-null here. Values other than those tested leave the
		// title and the duration label unchanged.
		if(sysModuleID.equals("1"))
			ab.setTitle(getResources().getString(R.string.lbl_topup_transaction));
		else if(sysModuleID.equals("2"))
			ab.setTitle(getResources().getString(R.string.lbl_billpay_transaction));
		else if(sysModuleID.equals("4"))
			ab.setTitle(getResources().getString(R.string.lbl_voucher_transaction));

		if (from.equals("lastDay"))
			mTv_DataDuration.setText(getResources().getString(R.string.lbl_last_1_day));
		else if (from.equals("lastWeek"))
			mTv_DataDuration.setText(getResources().getString(R.string.lbl_last_7_days));
		else if (from.equals("Custom Search"))
			mTv_DataDuration.setText(getResources().getString(R.string.lbl_custom_search));
	}

	/**
	 * Runs on the background thread. It wraps the current jObjcondition as a string inside a
	 * report-04 GetReport request. It returns the raw reply, or null when sending fails.
	 */
	private String createHttpConnForRefundTransReport()  throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		cal.setTime(new Date());
		// An empty session id triggers a fetch through the application object before the request
		// is built.
		if(AppData.getSessionId().length()==0){
			appContext.getSessionId(TransactionRefundListActivity.this);
		}
		JSONObject mObj = new JSONObject();
		mObj.put("SessionID",AppData.getSessionId());
		// The current time in milliseconds serves as the request's unique id.
		mObj.put("RequestUniqueID", cal.getTimeInMillis());
		mObj.put("ReportCode", "04");
		mObj.put("Condition", jObjcondition.toString());
		mObj.put("apifunction","GetReport");
		String reportResponse;
		try {
			System.out.println("#######Obj==>"+mObj.toString());
			reportResponse=httpConn.sendRequest(this, AppData.WalletHostURL,mObj ,userInfo);
			System.out.println("~~~~~~~Report Response==>"+reportResponse);
		} catch (Exception e) {
			// UI work cannot run on the worker thread, so the dismiss and the toast are posted to
			// the handler. Returning null then makes onPostExecute return early.
			handler.post(new Runnable() {
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(TransactionRefundListActivity.this, getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			reportResponse=null;
		}
		return reportResponse;
	}

	private class LoadMoreDataTask extends AsyncTask<Void,Void,String> {

		/**
		 * The constructor runs on the UI thread when the click handler creates the task. It resets
		 * the condition so keys from an earlier page do not carry over. Either date is null if it
		 * was never stored.
		 */
		public LoadMoreDataTask() {
			jObjcondition = new JSONObject();
			strcurrentDate = refundTransSharePrefs.getString("CurrentDate", null);
			strpreviousDate = refundTransSharePrefs.getString("PreviousDate", null);
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {
				// getCount includes the footer row, which is always present while this task can
				// run. With 10 data rows plus the footer it gives 11 − 1 = 10, the zero-based
				// index of the next record.
				recordCounter = list_transaction.getCount()-1;
				
					jObjcondition.put("StartTime", strpreviousDate);
					jObjcondition.put("EndTime", strcurrentDate);
				
				jObjcondition.put("StartPosition", recordCounter);
				// The page size is sent as the string "10", not a number.
				jObjcondition.put("RecordCount", "10");
				jObjcondition.put("SystemModuleID", sysModuleID);

				response = createHttpConnForRefundTransReport();

				// An empty reply is treated the same as a failed one and yields null.
				if(response != null && response.length() > 0)
					return response;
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
			JSONObject jObjResponse = null;
			try {
				// The early return still passes through the outer finally, which dismisses the
				// progress dialog.
				if(result == null)
					return;

				try {
					if(result!=null)
						jObjResponse = new JSONObject(result);
					ArrayList<String> desc = new ArrayList <String>() ;
					SparseArray<ArrayList<String>> vals = new SparseArray <ArrayList<String>>();
					// On success, ResponseData row 0 holds the column names and each later row is
					// one record. Records are stored in vals from key 0.
					if(jObjResponse.getString("ResponseCode").equals("000")){
						// first row holds the column names, the following rows hold the records
						JSONArray jAryTransactionDetail = jObjResponse.getJSONArray("ResponseData");
						JSONArray jAryHeader=(JSONArray)jAryTransactionDetail.get(0);
						for (int i = 0; i < jAryHeader.length(); i++) {
							String value =(String ) jAryHeader.get(i);
							desc.add(value);
						}
						for (int j = 1; j < jAryTransactionDetail.length(); j++) {
							JSONArray jAryVal=(JSONArray)jAryTransactionDetail.get(j);
							Product = new ArrayList <String>() ;

							for (int k = 0; k < jAryVal.length(); k++) {
								String val =null;
								// Null or empty cells become the "not available" label, so the
								// setters and getView below never receive null for those columns.
								if(jAryVal.isNull(k) || jAryVal.get(k).toString().length()<=0){
									Product.add(getResources().getString(R.string.lbl_not_available));
								}else{
									val = jAryVal.getString(k);
									Product.add(val);
								}
								System.out.println("&&&&&&& ArrValues====>"+val);
							}
							// Keys j−1 stay contiguous from 0, so the loop below can fetch rows
							// with vals.get(i) for i from 0 to size−1.
							vals.put(j-1, Product);
						}
					}else{					
						Toast.makeText(TransactionRefundListActivity.this, jObjResponse.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
					}

					RefundTransaction refundTrans;
					transReportArrayListNew = new ArrayList<RefundTransaction>();
					for(int i = 0 ; i < vals.size() ; i++){
						refundTrans = new RefundTransaction();
						// Columns are mapped by fixed position, so each record needs at least 17
						// cells. For example, cell 5 becomes NetAmount and cell 16 becomes
						// RefundStatus.
						refundTrans.setRequestTime(vals.get(i).get(0));
						refundTrans.setRequestUniqueID(vals.get(i).get(1));
						refundTrans.setAPIRequestID(vals.get(i).get(2));
						refundTrans.setSurcharge(vals.get(i).get(3));
						refundTrans.setFaceAmount(vals.get(i).get(4));
						refundTrans.setNetAmount(vals.get(i).get(5));
						refundTrans.setNetBill(vals.get(i).get(6));
						refundTrans.setExchangeRate(vals.get(i).get(7));
						refundTrans.setTransactionDescription(vals.get(i).get(8));
						refundTrans.setSub_Wallet_WalletName(vals.get(i).get(9));
						refundTrans.setProductDescription(vals.get(i).get(10));
						refundTrans.setProductDenomination(vals.get(i).get(11));
						refundTrans.setTransactionResponseCode(vals.get(i).get(12));
						refundTrans.setTransactionResponseDescription(vals.get(i).get(13));
						refundTrans.setStatus(vals.get(i).get(14));
						refundTrans.setRefundID(vals.get(i).get(15));
						refundTrans.setRefundStatus(vals.get(i).get(16));

						transReportArrayListNew.add(refundTrans);
					}

					// When the response code is not 000, vals stays empty, so nothing is appended.
					// Control then reaches the no-record branch, which removes the footer.
					transReportArrayList.addAll(transReportArrayListNew);

					if(transReportArrayListNew.size() > 0){						
						// The first visible position is saved before the adapter is replaced, so
						// the view can be scrolled back afterwards.
						int currentPosition = list_transaction.getFirstVisiblePosition();

						myListAdapter = new MyListAdapter(TransactionRefundListActivity.this, transReportArrayList);
						list_transaction.setAdapter(myListAdapter);
						// This puts the row after the one that was previously first at the top.
						// For example, if row 3 was first visible, row 4 is now shown at the top.
						list_transaction.setSelectionFromTop(currentPosition+1, 0);

						// A page shorter than the load size means the server has no further
						// records, so the load button is removed.
						if(transReportArrayListNew.size() < AppData.LOAD_MORE_RECORD_COUNT){
							list_transaction.removeFooterView(footerView);
						}
					}else{
						Toast.makeText(TransactionRefundListActivity.this, getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
						list_transaction.removeFooterView(footerView);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} finally {
				// Every path through onPostExecute dismisses the dialog shown by the footer click.
				pd.dismiss();
			}

		}
	}


	/************** Myadapter class ***************/
	class MyListAdapter extends ArrayAdapter<RefundTransaction>{

		/**
		 * The context is used only to resolve the row status colours.
		 */
		private final Context context;
		RefundTransaction transactionDetail;
		/**
		 * After construction this field refers to the same list as the one passed to super, so
		 * getView and the ArrayAdapter base read identical data.
		 */
		ArrayList<RefundTransaction> transactions = new ArrayList<RefundTransaction>();
		ImageLoader imageLoader;

		public MyListAdapter(Context context,ArrayList<RefundTransaction> arraylist) {
			super(context, R.layout.row_billpay_transaction_details, arraylist);
			this.context = context;
			this.transactions = arraylist;
			System.out.println("Size:"+this.transactions.size());
			// The inflater comes from the enclosing activity's getSystemService, not from the
			// context argument.
			vi =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public RefundTransaction getItem(int position) {
			return super.getItem(position);
		}
		LayoutInflater vi;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v=convertView;
			// The row is fetched here and again after the holder is set up, and both fetches give
			// the same item.
			transactionDetail = transactions.get(position);

			ViewHolder holder;
			// A row view is inflated, and its children are looked up, only when no recycled view
			// is offered. A recycled view reuses the ViewHolder stored in its tag.
			if(v==null) {
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_refund, null);

				holder.tvProductDesc = (TextView)v.findViewById(R.id.tv_prouctName);
				holder.tvService = (TextView)v.findViewById(R.id.tv_servicename);
				holder.tvFaceAmt = (TextView)v.findViewById(R.id.tv_faceAmt);
				holder.tvCommision = (TextView)v.findViewById(R.id.tv_commission_amt);
				holder.tvReqTime = (TextView)v.findViewById(R.id.tv_reqTime);
				holder.tvStatus = (TextView)v.findViewById(R.id.tv_status);
				holder.mLlTransactionStatus = (LinearLayout)v.findViewById(R.id.ll_transaction_status);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			transactionDetail = transactions.get(position);
			holder.tvProductDesc.setText(transactionDetail.getProductDescription());
			holder.tvService.setText(getResources().getString(R.string.lbl_requestid)+" : "+transactionDetail.getRequestUniqueID());
			holder.tvFaceAmt.setText(getResources().getString(R.string.lbl_amt)+" : "+transactionDetail.getFaceAmount());
			holder.tvCommision.setText(getResources().getString(R.string.lbl_commission)+" : "+transactionDetail.getNetAmount());
			holder.tvReqTime.setText(getResources().getString(R.string.lbl_time)+" : "+transactionDetail.getRequestTime());
			holder.tvStatus.setText(transactionDetail.getRefundStatus());
			// Every status other than the exact text "Refund Rejected" gets a green background,
			// including the "not available" label.
			if (!transactionDetail.getRefundStatus().equals("Refund Rejected"))
				holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
			else
				holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.red));

			return v;

		}
	}

	/**
	 * Caches one row's child views in the view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {

		public TextView tvProductDesc;
		public TextView tvService;
		public TextView tvFaceAmt;
		public TextView tvCommision;
		public TextView tvReqTime;
		public TextView tvStatus;
		public LinearLayout mLlTransactionStatus;

	}
}
