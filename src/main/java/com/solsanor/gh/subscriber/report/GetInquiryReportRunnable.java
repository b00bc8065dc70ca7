/*
 * Fetches one page of inquiry-report rows for a single transaction reference on a worker thread
 * and hands them to the UI. run() builds a paging condition, and
 * getWalletReportForTransactionQuery wraps it in a GetReport request with report code 03 and sends
 * it. run() then parses the tabular response into WalletReportDetail objects. Dismissing the
 * progress dialog, showing toasts and opening the list screen are posted through the supplied
 * Handler rather than done on the thread running run().
 */
package com.solsanor.gh.subscriber.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meant to run off the UI thread with the given ProgressDialog already showing, since the success,
 * error and exception paths each post a dismiss.
 */
public class GetInquiryReportRunnable implements Runnable {
	
	private MyApplication appContext;
	
	Context mContext;
	String response;
	ProgressDialog pd = null;
	MD5Generator md5Generator;
	HttpConn httpConn;
	ReportDisplayActivity.TransactionQuery transactionQueryDialog;
	
	private ArrayList<String> Product;		
	String methodName; 
	Handler handler = null;
	String loginID = null;
		
	Calendar cal;
	UserInfo userInfo;
	DataHelper dh;
	SharedPreferences topupSharePrefs;
	SharedPreferences.Editor topupSharePrefsEditor;
	JSONObject jObjcondition;	
	boolean transactionQuerySearch;
	String from ;

	ArrayList<WalletReportDetail> transactionArray;
	String TXRefNo = null;
	String currentDate = null;
	String previousDate = null;
	int recordCounter;
	boolean lastTransactionSearch;
	String systemModuleID;
	
	
	/**
	 * The stored user is read once from DataHelper, which is closed straight away; userInfo then
	 * goes with the request. counter is the zero-based start position of the page to fetch.
	 */
	public GetInquiryReportRunnable(Context context,ProgressDialog progressDialog,Handler handler,String transactionReference,int counter){
		md5Generator = new MD5Generator();
		httpConn = new HttpConn();
		this.mContext = context;
		this.pd = progressDialog ;
		this.handler = handler;
		this.TXRefNo = transactionReference;
		this.recordCounter = counter;
		cal = Calendar.getInstance();
		dh = new DataHelper(context);
		userInfo = dh.getUserInfo();
		appContext = (MyApplication) mContext.getApplicationContext();
		dh.close();
	}
	
	
	@Override
	public void run() {
		try {
			if(recordCounter == 0)
				recordCounter = 0;
			
				
				// The condition asks for at most 10 rows starting at recordCounter that match
				// TXRefNo; for example, counter 20 requests rows 20 to 29.
				jObjcondition = new JSONObject();
				jObjcondition.put("TxReference",TXRefNo);			
				jObjcondition.put("RecordCount", "10");
				jObjcondition.put("StartPosition", recordCounter);
				System.out.println(" #### Condition Object==>"+jObjcondition.toString());
				
			response = getWalletReportForTransactionQuery(jObjcondition);
			System.out.println("Response:"+response);
			// Null means sending threw, and the helper has already posted the no-connection toast
			// and dismissed the dialog, so nothing more is shown here.
			if(response == null)
				return;
			final JSONObject jsonObject = new JSONObject(response);			
			ArrayList<String> desc = new ArrayList<String>(); 
			SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
			
			// Get The value from JSON Response and populate the array list and pass it to Activity for display
			
			if(jsonObject.getString("ResponseCode").equals("000")){
				System.out.println("%%%% m inside....");				
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				
				// Row 0 of ResponseData holds the column headings. Each is cast to String, so a
				// non-string heading throws ClassCastException into the outer catch.
				JSONArray arrValues = (JSONArray) jArray.get(0);
				for(int k=0;k<arrValues.length();k++){
					String value = (String) arrValues.get(k);
					desc.add(value);
				}
			
				// Data rows start at index 1 and are stored under key i-1. For example,
				// ResponseData of length 4 (headings plus three rows) gives vals the keys 0, 1 and
				// 2.
				for(int i=1;i<jArray.length();i++){	
					JSONArray arrVal = (JSONArray) jArray.get(i);	
					
						Product = new ArrayList<String>();
						for(int j=0;j<arrVal.length();j++){	
							// Empty strings are replaced with "Not Available" so that each column
							// keeps its position in the row.
							if(arrVal.get(j) == null || arrVal.get(j).toString().length()<=0)
							{
								Product.add("Not Available");
							}
							else
							{
								String value = arrVal.getString(j);
								Product.add(value);
								
								System.out.println("###### "+arrVal.getString(j));
							}
						}
						
						vals.put(i-1, Product);
				}	
				
				// Columns are read by fixed position, so each data row must carry at least 22
				// values (indexes 0 to 21). A shorter row throws IndexOutOfBoundsException, which
				// is caught below and shown as a toast.
				transactionArray = new ArrayList<WalletReportDetail>();
				for(int i=0;i<vals.size();i++){
					WalletReportDetail walletReport = new WalletReportDetail();				
					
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
				
				// Posted to the handler so the dialog, toast and activity launch happen on the
				// handler's thread, not on this worker.
				handler.post(new Runnable() {
				public void run() {
					pd.dismiss();
					
					if(transactionArray.size() > 0){
						
						// The list is handed over through the static AppData field rather than the
						// Intent; only the condition string and the reference travel as extras.
						AppData.WalletReportDetail = transactionArray;
												
						Intent i = new Intent(mContext, TransactionListForInquiryReport.class);
						i.putExtra("ConditionObjectAsString", jObjcondition.toString());
						i.putExtra("TXRefNo", TXRefNo);
						mContext.startActivity(i);
					
					}
					else{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
					}	
											
				  } 
				
				});
			}
			else {
				// Any other code shows the server's ResponseDescription. If that key is absent,
				// only the stack trace is printed, and the dialog is already gone.
				handler.post(new Runnable() {
				public void run() {
					pd.dismiss();
					try {
						Toast.makeText(mContext,
								jsonObject.getString("ResponseDescription"),
								Toast.LENGTH_LONG).show();
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}				                    
			});
			}	
		} 
		catch (final Exception e) {
			// Parsing, casting and index failures end here. The isShowing check keeps a dialog
			// that is no longer shown from being dismissed again.
			handler.post(new Runnable() {
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		}
		
	}

	//**************Create Connection	
		private String getWalletReportForTransactionQuery(JSONObject jObjcondition) throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException {
		
		// Wraps the condition in a GetReport request and returns the raw response text, or null
		// when sending throws.
		String response = null;			
		System.out.println("$$$$ Topup Report Called .....");
					
			// RequestUniqueID is the current time in milliseconds, so each call gets a fresh
			// value.
			cal.setTime(new Date());
			// Check If Session ID is empty
			if(AppData.getSessionId().length() ==0)
				appContext.getSessionId(mContext);
			// If the cached session ID was empty, appContext.getSessionId is called first, and the
			// ID is read again here after that call.
			JSONObject object = new JSONObject();
			object.put("SessionID", AppData.getSessionId());
			object.put("RequestUniqueID", cal.getTimeInMillis());
			//Here 3 is for Inquiry Report
			object.put("ReportCode", "03");
			// The condition is sent as a JSON string nested inside the request, not as a nested
			// object.
			object.put("Condition", jObjcondition.toString());
			object.put("apifunction", "GetReport");
			
			try{
			System.out.println("#######Obj==>"+object.toString());
			response = httpConn.sendRequestForProducts(mContext,
					AppData.WalletHostURL, object, userInfo);
			System.out.println("~~~~~~~Report Response==>"+response);
			}catch(Exception e){
				// Send failures are reported here and not rethrown, so run() receives null and
				// stops.
				handler.post(new Runnable() {
					public void run() {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(mContext, mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				});
				Log.d("HTTP Conn Error","Exception found in HttpConn in MyProducts");
			}
			return response;
			
	}
			
	
}
