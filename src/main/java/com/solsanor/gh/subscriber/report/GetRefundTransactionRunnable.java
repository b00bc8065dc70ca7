/*
 * Fetches one page of refund-transaction report rows for a date range and system module on a
 * worker thread, then opens the refund list screen with them. The constructor saves the range to
 * shared preferences. run() builds the paging condition, and createHttpConnForRefundTransReport
 * sends it as a GetReport request with report code 04. run() then maps each returned row to a
 * RefundTransaction. Results and errors are posted through the supplied Handler, and the list
 * screen is opened for a result with request code 22.
 */
package com.solsanor.gh.subscriber.report;

import android.app.Activity;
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
import com.solsanor.gh.subscriber.home.TransactionDetails;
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
 * mContext must be an Activity, because the success path casts it to start the list screen for a
 * result.
 */
public class GetRefundTransactionRunnable implements Runnable{

	Context mContext;
	String response;
	ProgressDialog pd = null;
	MD5Generator md5Generator;
	MyApplication appContext;
	HttpConn httpConn;	
	
	ArrayList<String> Product;		
	String methodName; 
	Handler handler = null;
	String loginID = null;
		
	Calendar cal;
	UserInfo userInfo;
	DataHelper dh;
	SharedPreferences refundTransSharePrefs;
	SharedPreferences.Editor refundTransSharePrefsEditor;
	ArrayList<RefundTransaction> transactionRefundArrayList;
	
	String from ;
	
	JSONObject jObjcondition;	
	ArrayList<TransactionDetails> arrlist_transactiondetails;

	
	String refNo = null;
	String currentDate = null;
	String previousDate = null;
	int recordCounter;
	boolean transactionQuerySearch;
	boolean lastTransactionSearch;
	private String systemModuleID;
	
	/**
	 * logicCase picks the log wording in run() and is forwarded to the list screen as "From".
	 * counter is the zero-based start position. sysModuleID filters the report and is also
	 * forwarded.
	 */
	public GetRefundTransactionRunnable(Context context,ProgressDialog progressDialog,Handler handler,String currentdate,String previousDate,String logicCase,int counter,String sysModuleID){
		md5Generator = new MD5Generator();
		httpConn = new HttpConn();
		this.mContext = context;
		this.pd = progressDialog ;
		this.handler = handler;
		this.currentDate = currentdate;
		this.previousDate = previousDate;
		this.from = logicCase;
		this.systemModuleID = sysModuleID;
		this.recordCounter = counter;
		
		cal = Calendar.getInstance();
		
		appContext = (MyApplication) mContext.getApplicationContext();
		
		// User info is read once and the helper is closed immediately; userInfo goes with the
		// request.
		dh = new DataHelper(context);
		userInfo = dh.getUserInfo();
		dh.close();
		
		  
		//*******************************************//
		//Shared preference - storing last Date  and current Date 
		
		refundTransSharePrefs = mContext.getSharedPreferences("REFUND_TRANS_PREFS", Activity.MODE_PRIVATE);
		// The range is saved under REFUND_TRANS_PREFS before any request is made. commit writes it
		// synchronously, so the values are stored by the time the constructor returns.
		refundTransSharePrefsEditor= refundTransSharePrefs.edit();
		refundTransSharePrefsEditor.putString("CurrentDate", currentdate);
		refundTransSharePrefsEditor.putString("PreviousDate", previousDate);
		refundTransSharePrefsEditor.commit();		
		
		//*******************************************//
		
		System.out.println("Current Date:"+this.currentDate+"Previous Date:"+this.previousDate);
		System.out.println("%%%%%%%%%% Frm==>"+logicCase);
	    
	}
	
	@Override
	public void run() {
		try{			
				jObjcondition = new JSONObject();
				if(recordCounter == 0)
					recordCounter = 0;
				
				// Both branches put the same five keys, so the condition depends only on the
				// dates, counter and module ID. A null from throws NullPointerException, which the
				// outer catch shows as a toast.
				if(from.equals("lastDay")){					
					
					System.out.println("********************************\n");
					System.out.println("Last Day Transaction");
					System.out.println("Start Time===>"+previousDate+"  End Time==>"+currentDate);
					// StartTime is previousDate and EndTime is currentDate. At most 10 rows are
					// requested starting at recordCounter; for example, counter 10 asks for rows
					// 10 to 19.
					jObjcondition.put("StartTime", previousDate);
					jObjcondition.put("EndTime", currentDate);				
					jObjcondition.put("StartPosition", recordCounter);
					jObjcondition.put("RecordCount", "10");
					jObjcondition.put("SystemModuleID", systemModuleID);
				
				}
				else{						
					System.out.println("********************************\n");
					System.out.println("Custom Search/Last Week");
					System.out.println("Start Time===>"+previousDate+"  End Time==>"+currentDate);
					
					jObjcondition.put("StartTime", previousDate);
					jObjcondition.put("EndTime", currentDate);				
					jObjcondition.put("StartPosition", recordCounter);
					jObjcondition.put("RecordCount", "10");
					jObjcondition.put("SystemModuleID", systemModuleID);
				}
				System.out.println(" #### Condition Object==>"+jObjcondition.toString());
				
				response = createHttpConnForRefundTransReport();
				// Null means sending threw, and the helper has already dismissed the dialog and
				// shown the no-connection toast.
				if (response == null)
					return;
				System.out.println("Response:"+response);
				final JSONObject jsonObject = new JSONObject(response);
				ArrayList<String> desc = new ArrayList<String>(); 
				SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
				
				
				// Get The value from JSON Response and populate the array list and pass it to Activity for display
				
				if(jsonObject.getString("ResponseCode").equals("000")){
					System.out.println("%%%% m inside....");				
					// Reached only when ResponseCode is "000"; a missing code throws into the
					// outer catch. ResponseData is a table whose row 0 holds the column headings,
					// each cast to String.
					JSONArray jArray = jsonObject.getJSONArray("ResponseData");
					System.out.println(" &&&&&&& ====>"+jArray.length());
					JSONArray arrValues = (JSONArray) jArray.get(0);
					for(int k=0;k<arrValues.length();k++){						
						String value = (String) arrValues.get(k);
						desc.add(value);
						System.out.println(" ****** ArrValues====>"+value);
					}
					System.out.println(" ****** desc ====>"+desc);
					// Data rows start at index 1 and go under key i-1; for example, ResponseData
					// of length 3 gives keys 0 and 1.
					for(int i=1;i<jArray.length();i++){	
						JSONArray arrVal = (JSONArray) jArray.get(i);	
						
						Product = new ArrayList<String>();
						System.out.println(" &&&&&&& Arr ====>"+arrValues);		
						for(int j=0;j<arrVal.length();j++){
							String value = null;
							// JSON null and empty strings both become the localized not-available
							// label, so each column keeps its position in the row.
							if(arrVal.isNull(j) || arrVal.get(j).toString().length()<=0)
							{
								Product.add(mContext.getResources().getString(R.string.lbl_not_available));
							}
							else
							{
								value = arrVal.getString(j);
								Product.add(value);
								System.out.println("###### "+arrVal.getString(j));
								
							}
							System.out.println(" &&&&&&& ArrValues====>"+value);
						}
						
						vals.put(i-1, Product);
					}	
					
					// Each row must hold at least 17 values (indexes 0 to 16), read by fixed
					// position. This layout differs from the inquiry report; for example, index 2
					// is the API request ID here. A shorter row throws IndexOutOfBoundsException
					// into the outer catch.
					transactionRefundArrayList = new ArrayList<RefundTransaction>();
					for(int i=0;i<vals.size();i++){
						RefundTransaction refundTrans = new RefundTransaction();						
						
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
							
						transactionRefundArrayList.add(refundTrans);
					}
					
					// The handler runs this on its own thread, where the dialog is dismissed and
					// the next activity is started.
					handler.post(new Runnable() {
					public void run() {
						pd.dismiss();
						Activity act = (Activity)mContext;
							
						if(transactionRefundArrayList.size() > 0)
						{
							// The list goes as a parcelable extra, along with From, the module ID,
							// the counter and the condition string. Request code 22 identifies the
							// result when the list screen returns to this activity.
							act.startActivityForResult(new Intent(mContext, TransactionRefundListActivity.class)
								.putParcelableArrayListExtra("TransRefundReportList", transactionRefundArrayList)
								.putExtra("From", from)
								.putExtra("sysModuleID", systemModuleID)
								.putExtra("Counter", recordCounter)
								.putExtra("JSONCONDITION_OBJECT", jObjcondition.toString()), 22);
						}
						else
						{
							Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
						}												
					  } 
					
					});
				}
				else {
					// Non-success codes show the server's ResponseDescription; if that key is
					// missing, only the stack trace is printed.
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
			}catch (final Exception e) {
				// The isShowing check stops a dialog that is already gone from being dismissed a
				// second time.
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
	
	
	// **********************Create Connection

	private String createHttpConnForRefundTransReport() throws JSONException,
			NoSuchAlgorithmException, UnsupportedEncodingException {

		// The current time in milliseconds becomes RequestUniqueID, giving each call its own
		// value.
		cal.setTime(new Date());
		String response = null;
		// Check If Session ID is empty
		if (AppData.getSessionId().length() == 0) 
		{
			appContext.getSessionId(mContext);
		}

		// If the session ID was empty, appContext.getSessionId is called first, and the ID is read
		// again here.
		JSONObject object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		object.put("RequestUniqueID", cal.getTimeInMillis());			
		object.put("ReportCode", "04");
		// This reads the jObjcondition field, so run() must build it before calling; it is sent as
		// a nested JSON string.
		object.put("Condition", jObjcondition.toString());
		object.put("apifunction", "GetReport");
		try {
			System.out.println("#######Obj==>" + object.toString());
			response = httpConn.sendRequest(mContext, AppData.WalletHostURL,
					object, userInfo);
			System.out.println("~~~~~~~Report Response==>" + response);
		} catch (Exception e) {
			// Send failures are reported here and swallowed, and the method then returns null to
			// run().
			handler.post(new Runnable() {
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error",
					"Exception found in HttpConn in MyProducts");
		}
		return response;

	}

	

}
