/*
 * Fetches one page of voucher-sale transactions from the server on a worker thread and opens the
 * list screen for them. The constructor stores the date range in the VOUCHER_PREFS preferences and
 * loads the user's info. Then run builds the condition JSON, and createHttpConnForVoucherReport
 * wraps it into a VoucherGetReport request. The response's row arrays are turned into
 * VoucherTransactionReport objects, with PIN data parsed from nested JSON. All UI work (dismissing
 * pd, toasts, starting TransactionListForVoucherSell) is posted through the supplied handler.
 */
package com.solsanor.gh.subscriber.voucher;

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
import com.solsanor.gh.subscriber.home.TransactionHistory;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVoucherTransactionRunnable implements Runnable {

	Context mContext;

	// ////////////client transaction query parameter
	TransactionHistory.TransactionQuery transactionQueryDialog; // transaction query dialog
	String refNo = null; // ref number
	String currentDate = null;
	String previousDate = null;
	String from = null;
	/**
	 * Offset of the first record on this page; sent as StartPosition and passed on to the list
	 * screen as Counter.
	 */
	int recordCounter;

	/**
	 * Built in run and read by createHttpConnForVoucherReport, so run must fill it before the
	 * request is sent.
	 */
	JSONObject jObjcondition;
	/*
	 * for displaying progress dialog when data loading from server
	 */
	ProgressDialog pd = null;
	Handler handler = null;

	ArrayList<String> ProviderProductRequestID;
	ArrayList<String> ProductType;
	ArrayList<String> RequestType;
	ArrayList<String> ProviderAuditID;
	ArrayList<String> Product;
	ArrayList<String> ProductCode;
	ArrayList<String> Currency;
	ArrayList<String> Batch;
	ArrayList<String> TopUpValue;
	ArrayList<String> TopUpValueRes;
	ArrayList<String> TopUpValuePro;
	ArrayList<String> TransactionResponseCode;
	ArrayList<String> TransactionResponseDescription;
	ArrayList<String> ReferenceNumber;
	ArrayList<VoucherTransactionReport> vTransactionArray;
	ArrayList<String> RequestTime;
	HttpConn httpConn;
	MyApplication appContext;
	MD5Generator md5Generator;
	UserInfo userInfo;
	DataHelper dh;
	Calendar cal;

	SharedPreferences voucherSharePrefs;
	SharedPreferences.Editor voucherSharePrefsEditor;
	
	String response;
	String methodName;
	
	public GetVoucherTransactionRunnable(Context mCon, ProgressDialog pd, Handler handler, String strCurrDate,String strPreviousDate, String from, int recCouter)
	{
		this.md5Generator = new MD5Generator();
		this.httpConn = new HttpConn();
		mContext = mCon;
		this.pd = pd;
		this.handler = handler;
		this.currentDate = strCurrDate;
		this.previousDate = strPreviousDate;
		this.from = from;
		this.recordCounter = recCouter;
		
		cal = Calendar.getInstance();
		this.appContext = ((MyApplication) mContext.getApplicationContext());
		dh = new DataHelper(mContext);
		
		// User info is read once here and the database closed at once; the stored userInfo goes
		// with the HTTP request later.
		userInfo = dh.getUserInfo();
		dh.close();
		
		// commit writes synchronously, so the dates are stored before this constructor returns.
		voucherSharePrefs = mContext.getSharedPreferences("VOUCHER_PREFS", Context.MODE_PRIVATE);
		voucherSharePrefsEditor = voucherSharePrefs.edit();
		voucherSharePrefsEditor.putString("CurrentDate", strCurrDate);
		voucherSharePrefsEditor.putString("PreviousDate", strPreviousDate);
		voucherSharePrefsEditor.commit();
		
		System.out.println("Current Date:" + currentDate +  "Previous Date:" + previousDate);
		System.out.println("%%%%%%%%%% Frm==>" + from);
	}

	@Override
	public void run() 
	{
		try
		{
			jObjcondition = new JSONObject();
			
			if(recordCounter == 0){
				recordCounter = 0;
			}
			
			// Each branch asks for up to 10 records (RecordCount) from StartPosition within
			// previousDate..currentDate.
			if(from.equals("lastDay")){
				System.out.println("********************************\n");
				System.out.println("Last Day Transaction");
				System.out.println("Start Time===>"+previousDate+"  End Time==>"+currentDate);
    			jObjcondition.put("StartTime",previousDate);
    			jObjcondition.put("EndTime",currentDate);
				jObjcondition.put("StartPosition",recordCounter);
				jObjcondition.put("RecordCount", "10");
    		}else{
    			System.out.println("********************************\n");
    			System.out.println("Custom Search/Last Week");
    			System.out.println("Start Time===>"+previousDate+"  End Time==>"+currentDate);
    			jObjcondition.put("StartTime",previousDate);
    			jObjcondition.put("EndTime",currentDate);
				jObjcondition.put("StartPosition",recordCounter);
				jObjcondition.put("RecordCount", "10");
    		}
			
			System.out.println(" #### Condition Object==>"+jObjcondition.toString());
			
    		// A null response from a failed connection makes the JSONObject constructor below
    		// throw, which sends control to the outer catch.
    		response=createHttpConnForVoucherReport();
			final SparseArray<ArrayList<String>> vals;
			JSONObject jsonObject = new JSONObject(response);
			ArrayList<String> desc = new ArrayList<String>();
			vals = new SparseArray<ArrayList<String>>();

			// "000" marks success; any other code shows the server's ResponseDescription instead.
			if (jsonObject.getString("ResponseCode").equals("000"))
			{
				// Row 0 of ResponseData holds the column names; they are collected into desc and
				// only printed.
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				JSONArray arrValues = (JSONArray) jArray.get(0);
				String value;
				for (int k = 0; k < arrValues.length(); k++)
				{
					value = (String) arrValues.get(k);
					desc.add(value);
					System.out.println(" ****** ArrValues====>" + value);
				}
				
				System.out.println(" ****** desc ====>" + desc);
				
				
				// Data rows start at index 1 and are stored under key i - 1, so the keys run
				// 0..n-1 and the next loop can use vals.get(i) by position.
				for (int i = 1; i < jArray.length(); i++)
				{

					JSONArray arrVal = (JSONArray) jArray.get(i);

					Product = new ArrayList<String>();
					TopUpValue = new ArrayList<String>();
					RequestTime = new ArrayList<String>();
					ReferenceNumber = new ArrayList<String>();
					TransactionResponseDescription = new ArrayList<String>();

					for (int j = 0; j < arrVal.length(); j++)
					{
						// Empty cells become the not-available label; a JSON null cell is kept as
						// the text "null", which is what the PIN check below compares against.
						if (arrVal.get(j) == null || arrVal.get(j).toString().length() <= 0)Product.add(mContext.getResources().getString(R.string.lbl_not_available));
						else
						{
							value = arrVal.getString(j);
							
							Product.add(value);
						}	
					}
					vals.put(i - 1, Product);
				}

				vTransactionArray = new ArrayList<VoucherTransactionReport>();
				
				// Columns map by fixed position: 0 request ID through 14 response description, 15
				// PIN list and 16 PIN details, so each row needs at least 16 cells, and 17 when
				// column 15 is not "null".
				for (int i = 0; i < vals.size(); i++)
				{
					VoucherTransactionReport vTransactionReport = new VoucherTransactionReport();
					vTransactionReport.setProviderProductRequestID(vals.get(i).get(0));
					vTransactionReport.setProductType(vals.get(i).get(1));
					vTransactionReport.setRequestType(vals.get(i).get(2));
					vTransactionReport.setProviderAuditID(vals.get(i).get(3));
					vTransactionReport.setRequestTime(vals.get(i).get(4));
					vTransactionReport.setProduct(vals.get(i).get(5));
					vTransactionReport.setProductCode(vals.get(i).get(6));
					vTransactionReport.setCurrency(vals.get(i).get(7));
					vTransactionReport.setBatch(vals.get(i).get(8));
					vTransactionReport.setQuantity(vals.get(i).get(9));
					vTransactionReport.setTopUpValue(vals.get(i).get(10));
					// Replaces the raw value with its parsed double, e.g. "5" becomes "5.0"; a
					// non-numeric cell such as the not-available label throws and ends in the
					// outer catch.
					vTransactionReport.setTopUpValue("" + Double.parseDouble(vals.get(i).get(10)));
					vTransactionReport.setTopUpValueRes(vals.get(i).get(11));
					vTransactionReport.setTopUpValuePro(vals.get(i).get(12));
					vTransactionReport.setTransactionResponseCode(vals.get(i).get(13));
					vTransactionReport.setTransactionResponseDescription(vals.get(i).get(14));
					
					/*
					 * Voucher PIN & Details Entry
					 * JSONArray for Voucher PIN & Voucher details
					 */
					if(!vals.get(i).get(15).toString().equals("null")){
						JSONArray jVoucherPINArray = new JSONArray(vals.get(i).get(15));
						JSONArray jVoucherDetailsArray = new JSONArray(vals.get(i).get(16));
						
						HashMap<String, String> pinDetailsMap = new HashMap<String, String>();
						ArrayList<HashMap<String, String>> arrayOfPINDetails = new ArrayList<HashMap<String, String>>();
						ArrayList<PinDetailsData> pinArrayList = new ArrayList<PinDetailsData>();
						
						JSONObject jpinObj;
						JSONObject jpinDetailsObj;
						String pin;
						
						/*
						 * Processing to retrieve Voucher Pin
						 */
						for (int index = 0; index < jVoucherPINArray.length(); index++) {
							PinDetailsData pinDetailsData = new PinDetailsData();
							pinDetailsMap = new HashMap<String, String>();
							
							// Each PIN entry is itself JSON text; only the first key of its object
							// is kept, as key and value in PinDetailsData.
							jpinObj = new JSONObject(jVoucherPINArray.getString(index));
							// The details array is read at the same index as the PIN array, so it
							// must have at least as many entries.
							jpinDetailsObj = new JSONObject(jVoucherDetailsArray.getString(index));
							
							JSONArray jPINKeysArray = jpinObj.names();
							
							if (jpinObj.has(jPINKeysArray.getString(0))) {
								pin = jpinObj.getString(jPINKeysArray.getString(0));
								pinDetailsData.setKey(jPINKeysArray.getString(0));
								pinDetailsData.setValue(pin);
							}
							pinArrayList.add(pinDetailsData);
							
							/*
							 * Processing to retrieve Voucher PIN Details
							 */
							JSONArray jPINDetailsKeysArray = jpinDetailsObj.names();
							for (int i1 = 0; i1 < jPINDetailsKeysArray.length(); i1++) {
								// Every key of the details object is copied into one map per PIN.
								pinDetailsMap.put(jPINDetailsKeysArray.getString(i1),jpinDetailsObj.getString(jPINDetailsKeysArray.getString(i1)));
							}
							arrayOfPINDetails.add(pinDetailsMap);
						}
						
						vTransactionReport.setPinArrayList(pinArrayList);
						vTransactionReport.setVoucherPINDetailsPair(arrayOfPINDetails);
					}
					
					vTransactionArray.add(vTransactionReport);
				}

				// Results go to the UI thread, where the progress dialog is closed and the list
				// screen opened.
				handler.post(new Runnable() {

					@Override
					public void run() 
					{
						pd.dismiss();

						Activity callerActivity = (Activity) mContext;
						if(vTransactionArray.size() > 0)
						{
							// The reports are passed through the static AppData field, not the
							// Intent.
							AppData.vTransactionReports = vTransactionArray;
							
							// Request code 22 lets the caller recognise this screen's result; From
							// and Counter let it request further pages.
							callerActivity.startActivityForResult(new Intent(mContext,TransactionListForVoucherSell.class).putExtra("From",from).putExtra("ProductType","VoucherSell").putExtra("Counter",recordCounter),22);
						}
						else
						{
							Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
						}
					}
				});

			} 
			else//Product Result None
			{
				// Non-success code: the server's ResponseDescription is shown as a long toast.
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						pd.dismiss();
						try 
						{
							Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
						}
						catch (JSONException e) 
						{
							e.printStackTrace();
						}

					}
				});
			}

		} catch (Exception e) {
			// Any parse or request error is reported by showing its message on the UI thread.
			handler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (pd.isShowing())
						pd.dismiss();

					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();

					e.printStackTrace();
				}
			});
		}
	}

	/**
	 * Wraps the condition into a VoucherGetReport request with report code 01 and returns the raw
	 * response text, or null if sending fails.
	 */
	private String createHttpConnForVoucherReport() throws JSONException,NoSuchAlgorithmException, UnsupportedEncodingException 
	{
		System.out.println("$$$$ Topup Report Called .....");

		cal.setTime(new Date());
		// A session ID is fetched first when none is stored, so the request always goes out with
		// one.
		if (AppData.getSessionId().length() == 0)
			appContext.getSessionId(mContext);
		JSONObject object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		// The current time in milliseconds serves as this request's unique ID.
		object.put("RequestUniqueID",cal.getTimeInMillis());
		object.put("ReportCode", "01");
		// Condition is sent as a JSON string nested inside the request object, not as a child
		// object.
		object.put("Condition",jObjcondition.toString());
		object.put("MethodName","VoucherGetReport");

		String response = null;
		try 
		{
			response = httpConn.sendRequestForProducts(mContext, AppData.productURL, object,userInfo);
		} catch (Exception e) {
			// On a send failure a connection message is posted to the UI thread and null is
			// returned to run.
			handler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (pd.isShowing())
						pd.dismiss();

					Toast.makeText(mContext, mContext.getString(R.string.conn_msg),Toast.LENGTH_LONG).show();;

					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error",
					"Exception found in HttpConn in MyProducts");
			return null;
		}

		return response;
	}

}
