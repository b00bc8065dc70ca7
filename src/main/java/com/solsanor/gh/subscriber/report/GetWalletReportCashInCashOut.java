/*
 * Runnable that fetches one page of a wallet cash-in/cash-out report from the wallet host and
 * opens a display screen with the parsed rows. The constructor loads user info and saves the date
 * range to preferences. run() builds a condition from the dates and start position,
 * getWalletReport() wraps that condition in a GetReport request, and parse_ReportData() turns the
 * tabular reply into WalletReportCashInCashOut objects. Results and errors reach the UI only
 * through the supplied Handler, which dismisses the progress dialog and shows a toast or starts
 * the display activity.
 */
package com.solsanor.gh.subscriber.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.solsanor.gh.subscriber.modal.WalletReportCashInCashOut;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWalletReportCashInCashOut implements Runnable {
	Context mContext;
	DataHelper dh;
	UserInfo userInfo;
	String refNo = null;
	String currentDate = null;
	String previousDate = null;
	String loginID = null;
	private JSONObject jsonObject;
	ProgressDialog pd = null;
	Handler handler = null;
	private MyApplication appContext;
	SharedPreferences topupSharePrefs;
	SharedPreferences.Editor topupSharePrefsEditor;
	private ArrayList<String> Product;
	MD5Generator md5Generator = new MD5Generator();
		
	String response;
	String from;
	/**
	 * Zero-based row offset, sent as StartPosition and passed on to the display screen as Counter.
	 */
	int recordCounter;
	Calendar cal;
	JSONObject jObjcondition;
	/**
	 * Report code sent with the request; it also picks the column-to-field mapping in
	 * parse_ReportData ("09", "07", "08" or the default layout).
	 */
	String reportcode;
	ArrayList<WalletReportCashInCashOut> transactionArray;
	public GetWalletReportCashInCashOut(Context context, ProgressDialog pd,
			Handler handler, String currentDate, String previousDate,
			String from,int recCounter,String repcode) {
		mContext = context;
		this.pd = pd;
		this.handler = handler;
		appContext = (MyApplication) mContext.getApplicationContext();
		this.currentDate = currentDate;
		this.previousDate = previousDate;
		this.from = from;
		recordCounter=recCounter;
		cal = Calendar.getInstance();
		reportcode=repcode;
		
		//initialize dh object and get the user info
		dh=new DataHelper(context);
		// User info is read once here and sent later with the HTTP request; the helper is closed
		// right after the read.
		userInfo=dh.getUserInfo();
		dh.close();

		// Save the currentdate and previosdate to shared-preference
		topupSharePrefs = mContext.getSharedPreferences("TOPUP_PREFS", Context.MODE_PRIVATE);
		topupSharePrefsEditor = topupSharePrefs.edit();
		topupSharePrefsEditor.putString("CurrentDate", currentDate);
		topupSharePrefsEditor.putString("PreviousDate", previousDate);
		// commit() writes synchronously on the calling thread, so the saved range is stored before
		// run() starts.
		topupSharePrefsEditor.commit();

		System.out.println("Current Date:"+this.currentDate+"Previous Date:"+this.previousDate);
		System.out.println("%%%%%%%%%% Frm==>" + from);

		lastTransactionSearch=true;
	}
	/**
	 * Field initializers run before the constructor body, wherever they appear in the class, so
	 * httpConn already exists when run() is called.
	 */
	HttpConn httpConn = new HttpConn();
	String methodName;
	boolean lastTransactionSearch;
	@Override
	public void run() {

		try {
			// A fresh condition object is built on each run, so keys from an earlier call are not
			// carried over.
			jObjcondition=new JSONObject();
			// specify the start and end. time according to the interval
			// selected

			if(recordCounter==0)
			{
				recordCounter=0;

			}
			
				// from must be non-null; a null value throws here and ends in the catch below as a
				// toast. Both branches send the same dates and start position, and only the
				// non-lastDay branch also sends a RecordCount of "10".
				if (from.equals("lastDay")) {
					System.out.println("********************************\n");
					System.out.println("Last Day Transaction");
					System.out.println("Start Time===>" + previousDate
							+ "  End Time==>" + currentDate);
					jObjcondition.put("StartTime",previousDate);
					jObjcondition.put("EndTime",currentDate);
					jObjcondition.put("StartPosition",recordCounter);
					
				}
				else {
					System.out.println("********************************\n");
					System.out.println("Custom Search/Last Week");
					System.out.println("Start Time===>" + previousDate
							+ "  End Time==>" + currentDate);
					System.out.println("*******\n");
					System.out.println("Record Counter===>" + recordCounter);
					jObjcondition.put("StartTime",previousDate);
					jObjcondition.put("EndTime",currentDate);
					jObjcondition.put("StartPosition",recordCounter);
					jObjcondition.put("RecordCount","10");
				}

				System.out.println(" #### Condition Object==>"+jObjcondition.toString());
			response=getWalletReport(jObjcondition);
			System.out.println("Response:"+response);
			// getWalletReport has already posted its own error toast when it returns null, so the
			// work simply ends here.
			if (response == null) {
				return;
			}
			parse_ReportData(response, jObjcondition.toString());
		} catch (final Exception e) {
			handler.post(new Runnable()
			{
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, e.getMessage(),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		}
	}
	//getting the report
		private String getWalletReport(JSONObject jObjcondition) throws JSONException,NoSuchAlgorithmException, UnsupportedEncodingException {
			// cal is reset to now, so RequestUniqueID differs between calls made in different
			// milliseconds.
			cal.setTime(new Date());
			
			// Get The session ID
			if (AppData.getSessionId().length() == 0) {
				appContext.getSessionId(mContext);
			}

			JSONObject object = new JSONObject();
			object.put("SessionID", AppData.getSessionId());
			object.put("RequestUniqueID", cal.getTimeInMillis());
			object.put("ReportCode", reportcode);
			// The condition is sent as a JSON string inside the request, not as a nested object.
			object.put("Condition", jObjcondition.toString());
			object.put("apifunction","GetReport");
			String response;
			try {
				System.out.println("#######Obj==>" + object.toString());
				response = httpConn.sendRequestForProducts(mContext,AppData.WalletHostURL, object,userInfo);
				System.out.println("~~~~~~~Report Response==>" + response);
			} catch (final Exception e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(mContext,
								mContext.getString(R.string.msg_no_internet_conn),
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				});
				Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");

				response = null;

			}

			return response;
		}
	
	/**
	 * Expects ResponseData to be an array of arrays: row 0 holds the column names and each later
	 * row holds one record's cells. The second parameter is not read; the condition passed onward
	 * comes from the jObjcondition field.
	 */
	public void parse_ReportData(String response,String jsonObjectAsString) {
		try {
			 jsonObject = new JSONObject(response);
			 jObjcondition.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
			showError(e1.getMessage());
			return;
		}
		ArrayList<String> desc = new ArrayList<String>();
		SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
		try {
			// "000" is the only code treated as success; any other code shows the server's
			// ResponseDescription instead.
			if (jsonObject.getString("ResponseCode").equals("000")) {
					
				JSONArray jObjData = jsonObject.getJSONArray("ResponseData");
				
				  JSONArray arrValues = (JSONArray) jObjData.get(0); // first row holds the column descriptions
		          for (int j = 0; j < arrValues.length(); j++) 
		          {
		             String value = (String)arrValues.get(j);
		             desc.add(value);
		          }

		          // Data rows start at index 1. Each row is copied into a list so that empty cells
		          // can be replaced before mapping.
		          for (int i = 1; i < jObjData.length(); i++) {
		        	   JSONArray arrVal = (JSONArray) jObjData.get(i);
		              Product=new ArrayList<String>();
		              for ( int j = 0; j < arrVal.length(); j++) 
		              {
		            	  // Null or empty cells become the not-available label. For example,
		            	  // ["R1", null, "5.00"] becomes ["R1", <label>, "5.00"], so every cell
		            	  // keeps its column position.
		            	  if ( !arrVal.isNull(j) && arrVal.get(j).toString().length() > 0 ){ 
		            		  String value = arrVal.getString(j);
			                   Product.add(value);
		            	  }
		            	  else {
		            	  	 Product.add(mContext.getResources().getString(R.string.lbl_not_available));
		            	  }
		                  }
		              
		              // Row i is stored under key i-1, so the keys run from 0 to n-1 with no gaps
		              // and vals.get(i) in the loop below returns each row in order.
		              vals.put(i-1, Product);
		          }
		      
		          transactionArray = new ArrayList<WalletReportCashInCashOut>();
				for (int i = 0; i < vals.size(); i++) {
					WalletReportCashInCashOut walletReport=new WalletReportCashInCashOut();
					// Columns are mapped by position. Code "09" reads five columns as id, time,
					// amount, description and response text. Other codes read id, time, CRDR,
					// amount and service charge, with "07" also reading column 5 and "08" reading
					// columns 5 and 6.
					if(reportcode.equals("09")){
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
					if(reportcode.equals("07")){
						walletReport.setTransactionWallet(vals.get(i).get(5));
					}
					
					if(reportcode.equals("08")){
						walletReport.setToWallet(vals.get(i).get(5));
						walletReport.setStatus(vals.get(i).get(6));
					}
					
					transactionArray.add(walletReport);
				}

				// UI work is posted to the handler. The parsed list is handed over through the
				// static AppData field, because the Intent carries only the condition, counter and
				// codes.
				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						AppData.WalletReportCashInCashOutDetail=transactionArray;
						// mContext must be an Activity; otherwise this cast throws on the
						// handler's thread.
						Activity activity = (Activity) mContext;

						if (transactionArray.size() > 0) {
							AppData.WalletReportCashInCashOutDetail=transactionArray;
							// An empty page shows a no-records toast instead of opening the
							// display screen. Request code 22 identifies this launch in the
							// caller's onActivityResult.
							activity.startActivityForResult(new Intent(mContext,WalletReportDisplayActivity.class)
									.putExtra("From", from)
									.putExtra("ProductType", "Billpay")
									.putExtra("Counter", recordCounter)
									.putExtra("reportcode", reportcode)
									.putExtra("JSONCONDITION_OBJECT",jObjcondition.toString()),22);

						} else {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.msg_no_record_found),
									Toast.LENGTH_SHORT).show();

						}

					}
				});
			} else {
				// ResponseDescription is read on the handler's thread; if that key is missing, the
				// error is only printed and no toast appears.
				handler.post(new Runnable() {
					@Override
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
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			showError(e.getMessage());
		}
	}

	/**
	 * Used for JSON failures in the reply. It can be called from the worker thread because the
	 * dismiss and the toast are both posted to the handler.
	 */
	private void showError(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
