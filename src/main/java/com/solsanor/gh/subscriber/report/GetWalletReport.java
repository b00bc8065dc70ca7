/*
 * Fetches report data from a server on a background thread and posts every UI effect (progress
 * dialog dismissal, toasts, starting the report screen) through the handler. The constructor
 * chosen sets the mode: a reference-number query first asks for report "01" filtered by
 * ReferenceNumber, then asks for report "03" by the RequestUniqueID of the first returned row; a
 * date-range query asks for report "03" directly, ten rows at a time from a start position. Each
 * response is JSON whose ResponseData is a list of rows, the first row being column headers; data
 * rows are mapped by column position into model objects kept in AppData. When wallet rows come
 * back, ReportDisplayActivity is started for result, so the context must be an Activity.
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
import com.solsanor.gh.subscriber.modal.TopupTransactionReport;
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

public class GetWalletReport implements Runnable{
	Context mContext;

	/**
	 * Shown by the caller and dismissed only inside handler callbacks, so it must not be null.
	 */
	ProgressDialog pd=null;

	/**
	 * Toasts and the activity start are posted through this handler, so it needs to run on the
	 * main thread's looper.
	 */
	Handler handler=null;
	MD5Generator md5Generator=new MD5Generator();
	HttpConn httpConn=new HttpConn();
	String from;
	String methodName;

	private JSONObject jsonObject;

	String response,refNo=null;
	/**
	 * Scratch list for one data row; a new list is made for each row so that the entries stored in
	 * the SparseArray stay separate.
	 */
	private ArrayList<String> Product;

	SharedPreferences topupSharePrefs;
	SharedPreferences.Editor topupSharePrefsEditor;
	/**
	 * Mode flags: the first constructor sets only transactionQuerySearch, the second only
	 * lastTransactionSearch, and run() branches on transactionQuerySearch alone.
	 */
	boolean transactionQuerySearch,lastTransactionSearch;
	private MyApplication appContext;

	private ArrayList<TopupTransactionReport> topupTransactionReportsArray;

	ReportDisplayActivity.TransactionQuery transactionQueryDialog;

	/**
	 * Reference-number mode. The date fields, from, systemModuleID and recordCounter keep their
	 * defaults, so the report screen later gets a null "From" extra and a counter of 0.
	 */
	public GetWalletReport(ReportDisplayActivity.TransactionQuery transactionQueryDialog,Context context,ProgressDialog pd,Handler handler,String RefNo){

		mContext=context;
		this.pd=pd;
		this.handler=handler;
		this.refNo=RefNo;

		cal = Calendar.getInstance();

		// User info is read once here and later passed to every HTTP request; the helper is closed
		// straight after.
		dh=new DataHelper(context);
		userInfo=dh.getUserInfo();
		appContext=(MyApplication)mContext.getApplicationContext();
		dh.close();

		this.transactionQueryDialog=transactionQueryDialog;

		transactionQuerySearch=true;
		lastTransactionSearch=false;
	}
	/**
	 * Date-range mode: endTime becomes currentDate and startTime becomes previousDate, which are
	 * sent as EndTime and StartTime.
	 */
	public GetWalletReport(Context context,ProgressDialog pd,Handler handler,String endTime,String startTime,String source,int counter,String moduleID){
		mContext=context;
		this.pd=pd;
		this.handler=handler;
		systemModuleID=moduleID;
		appContext=(MyApplication)mContext.getApplicationContext();
		currentDate=endTime;
		previousDate=startTime;
		from=source;
		recordCounter=counter;
		cal = Calendar.getInstance();

		dh=new DataHelper(context);
		userInfo=dh.getUserInfo();
		dh.close();

		// commit() writes both dates synchronously on the calling thread before the work is
		// started.
		topupSharePrefs = mContext.getSharedPreferences("TOPUP_PREFS", Context.MODE_PRIVATE);
		topupSharePrefsEditor =topupSharePrefs.edit();
		topupSharePrefsEditor.putString("CurrentDate", currentDate);
		topupSharePrefsEditor.putString("PreviousDate", previousDate);
		topupSharePrefsEditor.commit();

		System.out.println("Current Date:"+currentDate+"Previous Date:"+previousDate);
		System.out.println("%%%%%%%%%% Frm==>"+from);

		lastTransactionSearch=true;
		transactionQuerySearch=false;
	}
	/**
	 * Field initializers run before either constructor body whatever their position in the source,
	 * so these nulls do not overwrite what the constructors assign.
	 */
	String currentDate=null,previousDate=null,systemModuleID;
	String loginID=null;
	DataHelper dh;
	UserInfo userInfo;
	int recordCounter;
	ArrayList<WalletReportDetail> transactionArray;
	Calendar cal;


	/**
	 * Holds the condition of the most recent request; the success callback in parse_ReportData
	 * reads it later as the JSONCONDITION_OBJECT extra, so it must not be replaced between the
	 * request and that callback.
	 */
	JSONObject jObjcondition;

	@Override
	public void run()
	{
		try {
			if(transactionQuerySearch){
				jObjcondition=new JSONObject();

				jObjcondition.put("ReferenceNumber", refNo);


				System.out.println(" #### Condition Object==>"+jObjcondition.toString());
				// For example, refNo "ABC" gives the condition {"ReferenceNumber":"ABC"}, which
				// goes out as a string inside the request envelope.
				response=getWalletReportForTransactionQuery(jObjcondition);
				System.out.println("Response:"+response);
				// If the request failed, response is null and a no-connection toast has already
				// been posted, so nothing more is done.
				if(response==null)
					return;
				JSONObject jsonObject=new JSONObject(response);
				ArrayList<String> desc=new ArrayList<String>();
				SparseArray<ArrayList<String>> vals=new SparseArray<ArrayList<String>>();
				// "000" is the only code treated as success; any other code shows the server's
				// ResponseDescription.
				if(jsonObject.getString("ResponseCode").equals("000")){
					System.out.println("%%%% m inside....");
					JSONArray jArray=jsonObject.getJSONArray("ResponseData");
					// first row of ResponseData holds the column headers
					JSONArray arrValues = (JSONArray) jArray.get(0);
					for (int k = 0; k < arrValues.length(); k++) {
						String value = (String) arrValues.get(k);
						desc.add(value);
					}
					// Data rows start at index 1 and are stored under keys from 0, so a response
					// with a header and two rows yields keys 0 and 1.
					for(int i=1;i<jArray.length();i++){
						JSONArray arrVal=(JSONArray) jArray.get(i);
						Product=new ArrayList<String>();
						for(int j=0;j<arrVal.length();j++){
							// Only empty strings get the placeholder; a JSON null reads back as
							// the text "null", which is not empty, so it is kept.
							if(arrVal.get(j)==null || arrVal.get(j).toString().length()<=0){
								Product.add("Not Available");
							}else{
								String value = arrVal.getString(j);
								Product.add(value);
								System.out.println("###### "+arrVal.getString(j));
							}
						}
						vals.put(i-1, Product);
					}
					topupTransactionReportsArray=new ArrayList<TopupTransactionReport>();
					// Columns are read by fixed position 0 to 16, so every row needs at least 17
					// cells; a shorter row throws, and the outer catch shows the exception
					// message.
					for (int i = 0; i < vals.size(); i++) {

						TopupTransactionReport transactionDetails = new  TopupTransactionReport(); 
						transactionDetails.setProviderProductRequestID(vals.get(i).get(0));
						transactionDetails.setProductType(vals.get(i).get(1));
						transactionDetails.setRequestType(vals.get(i).get(2));
						transactionDetails.setProviderAuditID(vals.get(i).get(3));
						transactionDetails.setRequestTime(vals.get(i).get(4));
						transactionDetails.setProduct(vals.get(i).get(5));
						transactionDetails.setProductCode(vals.get(i).get(6));
						transactionDetails.setCurrency(vals.get(i).get(7));
						transactionDetails.setBatch(vals.get(i).get(8));
						transactionDetails.setReferenceNumber(vals.get(i).get(9));
						transactionDetails.setTopUpValue(vals.get(i).get(10));
						// This replaces the raw value with its double form, so "5" becomes "5.0";
						// text that is not a number throws NumberFormatException, which run()
						// catches.
						transactionDetails.setTopUpValue(""+Double.parseDouble(vals.get(i).get(10)));
						transactionDetails.setTopUpValueRes(vals.get(i).get(11));
						transactionDetails.setTopUpValuePro(vals.get(i).get(12));
						transactionDetails.setTransactionResponseCode(vals.get(i).get(13));
						transactionDetails.setTransactionResponseDescription(vals.get(i).get(14));
						transactionDetails.setRequestUniqueID(vals.get(i).get(15));
						transactionDetails.setRefundID(vals.get(i).get(16));
						transactionDetails.setRefundStatus(vals.get(i).get(16));

						topupTransactionReportsArray.add(transactionDetails);
					}


					// Only the first matching row is followed up: its RequestUniqueID becomes the
					// only condition of the wallet report request.
					if(topupTransactionReportsArray.size()>0){
						AppData.topupTransactionReports=topupTransactionReportsArray;

						jObjcondition=new JSONObject();

						jObjcondition.put("RequestUniqueID", topupTransactionReportsArray.get(0).getRequestUniqueID());

						response=getWalletReport(jObjcondition);
						System.out.println("Response:"+response);
						if(response==null)
							return;
						parse_ReportData(response,transactionQuerySearch,jObjcondition.toString());
					}else{
						handler.post(new Runnable() {
							public void run() {
								pd.dismiss();
								Toast.makeText(mContext,mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}	else{
					// The jsonObject read here is the local parsed response, not the field of the
					// same name.
					handler.post(new Runnable(){
						public void run(){
							pd.dismiss();
							try {
								Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}
			}
			else{
				jObjcondition=new JSONObject();


				if (recordCounter==0) {
					recordCounter=0;
				}


				// Both branches send the same fields and differ only in their log text. StartTime
				// comes from previousDate (the startTime argument) and EndTime from currentDate (the
				// endTime argument).
				if (from.equals("lastDay")) {
					System.out.println("********************************\n");
					System.out.println("Last Day Transaction");
					System.out.println("Start Time===>"+previousDate+"  End Time==>"+currentDate);

					jObjcondition.put("StartTime", previousDate);
					jObjcondition.put("EndTime", currentDate);
					// Asks for a page of ten rows starting at recordCounter; the same counter is
					// passed to the report screen as "Counter".
					jObjcondition.put("StartPosition", recordCounter);
					jObjcondition.put("RecordCount", "10");

					jObjcondition.put("SystemModuleID", systemModuleID);

				}else{
					System.out.println("********************************\n");
					System.out.println("Custom Search/Last Week");
					System.out.println("Start Time===>"+previousDate+"  End Time==>"+currentDate);
					System.out.println("*******\n");
					System.out.println("Record Counter===>"+recordCounter);

					jObjcondition.put("StartTime", previousDate);
					jObjcondition.put("EndTime", currentDate);
					jObjcondition.put("StartPosition", recordCounter);
					jObjcondition.put("RecordCount", "10");

					jObjcondition.put("SystemModuleID", systemModuleID);

				}

				System.out.println(" #### Condition Object==>"+jObjcondition.toString());
				response=getWalletReport(jObjcondition);
				System.out.println("Response:"+response);
				if(response==null)
					return;
				parse_ReportData(response,transactionQuerySearch,jObjcondition.toString());
			}

		} catch (Exception e) {
			handler.post(new Runnable() {
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext,e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		}
	}

	/**
	 * Wraps the condition in the report-"03" request envelope and sends it to the wallet host; on
	 * any send failure it posts a no-connection toast and returns null, which the callers check
	 * before parsing.
	 */
	private String getWalletReport(JSONObject jObjcondition)
			throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {

		// The calendar is reset to now so that RequestUniqueID is the current time in milliseconds
		// for each request.
		cal.setTime(new Date());

		// When no session id is stored, the application is asked for one before SessionID is read
		// below.
		if(AppData.getSessionId().length()==0)
			appContext.getSessionId(mContext);

		JSONObject object=new JSONObject();

		object.put("SessionID", AppData.getSessionId());
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("ReportCode", "03");
		// The condition goes out as a JSON string value, not as a nested object.
		object.put("Condition", jObjcondition.toString());

		object.put("apifunction","GetReport");

		String s;
		try {
			System.out.println("#######Obj==>"+jObjcondition.toString());			

			s=httpConn.sendRequestForProducts(mContext, AppData.WalletHostURL, object, userInfo);

			System.out.println("~~~~~~~Report Response==>"+s);

		} 	catch (final Exception e){	
			handler.post(new Runnable() {
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext, mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});

			Log.d("HTTP Conn Error","Exception found in HttpConn in MyProducts");

			s=null;
		}
		return s;
	}

	/**
	 * Same flow as getWalletReport, but with report code "01", the key "MethodName" in place of
	 * "apifunction", and the product URL as the endpoint.
	 */
	private String getWalletReportForTransactionQuery(JSONObject jObjcondition)
			throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {

		System.out.println("$$$$ Topup Report Called .....");
		cal.setTime(new Date());

		if(AppData.getSessionId().length()==0)
			appContext.getSessionId(mContext);

		JSONObject object=new JSONObject();

		object.put("SessionID", AppData.getSessionId());
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("ReportCode", "01");
		object.put("Condition", jObjcondition.toString());

		object.put("MethodName", "TopupGetReport");

		String s;
		try {
			System.out.println("#######Obj==>"+jObjcondition.toString());		
			s=httpConn.sendRequestForProducts(mContext, AppData.productURL, object, userInfo);

			System.out.println("~~~~~~~Report Response==>"+s);

		} 	catch (final Exception e){	
			handler.post(new Runnable() {
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext, mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});

			Log.d("HTTP Conn Error","Exception found in HttpConn in MyProducts");

			s=null;
		}
		return s;
	}

	/**
	 * Parses a report-"03" response into WalletReportDetail rows and hands them to the UI thread;
	 * failures to parse are shown through showParseError.
	 */
	public void parse_ReportData(String response, boolean transactionQuerySearch, String jsonObjectAsString){

		try {
			// If this parse fails, the error is shown and nothing else is done.
			jsonObject=new JSONObject(response);
			jObjcondition.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
			showParseError(e1);
			return;
		}
		ArrayList<String> desc=new ArrayList<String>();
		SparseArray<ArrayList<String>> vals=new SparseArray<ArrayList<String>>();

		try {
			if(jsonObject.getString("ResponseCode").equals("000")){

				JSONArray jArray=jsonObject.getJSONArray("ResponseData");
				// first row of ResponseData holds the column headers
				JSONArray arrValues = (JSONArray) jArray.get(0);
				for (int k = 0; k < arrValues.length(); k++) {
					String value =  (String) arrValues.get(k);
					desc.add(value);
				}
				// As in run(), row 0 holds headers, and the data rows are stored under keys that
				// start from 0.
				for(int i=1;i<jArray.length();i++){
					JSONArray arrVal=(JSONArray) jArray.get(i);
					Product=new ArrayList<String>();
					for(int j=0;j<arrVal.length();j++){
						if(arrVal.get(j)==null || arrVal.get(j).toString().length()<=0){
							// Empty cells get the localized "not available" label here, where
							// run() uses a fixed English text.
							Product.add(mContext.getResources().getString(R.string.lbl_not_available));
						}else{
							String value = arrVal.getString(j);
							Product.add(value);
						}
					}
					vals.put(i-1, Product);
				}
				transactionArray=new ArrayList<WalletReportDetail>();
				// Columns 0 to 21 are read by position, so every row needs at least 22 cells; a
				// shorter row throws an index exception, which this method does not catch and
				// which reaches run()'s handler.
				for (int i = 0; i < vals.size(); i++) {

					WalletReportDetail walletReport = new  WalletReportDetail(); 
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

				// AppData and the Activity cast are used only inside the posted runnable, so they
				// are touched only on the handler's thread.
				handler.post(new Runnable() {
					public void run() {
						pd.dismiss();
						AppData.WalletReportDetail=transactionArray;
						System.out.println("Size of report---"+AppData.WalletReportDetail.size());
						Activity activity=(Activity)mContext;
						if (transactionArray.size()>0) {
							AppData.WalletReportDetail=transactionArray;
							// Request code 22 identifies this launch in onActivityResult; the
							// source, counter and last condition are passed along so the screen
							// can ask for the next page.
							activity.startActivityForResult(new Intent(mContext,ReportDisplayActivity.class).putExtra("From", from).putExtra("ProductType", "Billpay").putExtra("Counter", recordCounter).putExtra("JSONCONDITION_OBJECT", jObjcondition.toString()),22);
						}else{
							// A successful response with only the header row ends here with a
							// no-records toast.
							Toast.makeText(mContext,mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
						}
					}
				});

			}else{
				handler.post(new Runnable(){
					public void run(){
						pd.dismiss();
						try {
							Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			showParseError(e);
		} catch (JSONException e) {
			e.printStackTrace();
			showParseError(e);
		}
	}

	/**
	 * Dismisses the dialog only if it is still showing, then toasts the exception message on the
	 * handler's thread.
	 */
	private void showParseError(final Exception e){
		handler.post(new Runnable() {
			public void run() {
				if(pd.isShowing())
					pd.dismiss();
				Toast.makeText(mContext,e.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

}
