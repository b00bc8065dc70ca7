/*
 * Fetches the detailed top-up report for one wallet transaction on a worker thread and opens the
 * detail screen with the result. The constructor collects context, dialog, handler and user data.
 * run() builds the AuthorizeKey condition, sends it through
 * createHttpConnForDetailedTopupReport(), and turns the positional ResponseData columns into a
 * TransactionDetails. Every UI step, whether dismissing the progress dialog, showing a toast or
 * starting the activity, is posted to the supplied Handler and never run on the worker thread. The
 * fields are written in run() and read by the posted runnables afterwards.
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
import com.solsanor.gh.subscriber.home.TransactionHistory;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDetailedReportTopupInfoRunnable implements Runnable{
	/**
	 * Filled at the start of run() and read by createHttpConnForDetailedTopupReport(), so run()
	 * must build it before the request is sent.
	 */
	JSONObject jObjcondition;
		
	String methodName;
	String refNo=null;
	String currentDate=null;
	String previousDate=null;
	DataHelper dh;
	String response;
	ProgressDialog pd=null;
	Handler handler=null;
	Context mContext;
	TransactionHistory.TransactionQuery transactionQueryDialog;
	UserInfo userInfo;
	Calendar cal;
	MD5Generator md5Generator=new MD5Generator(); 
	HttpConn httpConn=new HttpConn();
	SharedPreferences billPaySharePrefs;
	SharedPreferences.Editor billPaySharePrefsEditor;
	ArrayList<TransactionDetails> transactionArray;
	int recordCounter;
	private TransactionDetails transactionDetails;
	WalletReportDetail reportDetails;
	MyApplication appContext;
	ArrayList<String> Product;
	String from;
	private String jsonConditionObjectAsString;
	/**
	 * Passed through unchanged as the "RecordInListView" extra of the detail activity.
	 */
	private int reocrdInListView;
	
	/**
	 * Reads the stored user once and closes the DataHelper straight away; the cached userInfo is
	 * later handed to HttpConn with each request.
	 */
	public GetDetailedReportTopupInfoRunnable(Context ctx, WalletReportDetail walletReportDetail , ProgressDialog pd, Handler handler, String jsonConditionObjectAsString, int reocordInListView){
		mContext = ctx;
		this.reportDetails=walletReportDetail;
		this.pd = pd;
		this.handler = handler;
		this.jsonConditionObjectAsString = jsonConditionObjectAsString;
		this.reocrdInListView = reocordInListView;
		cal = Calendar.getInstance();
		appContext=((MyApplication)mContext.getApplicationContext());
		dh = new DataHelper(mContext);
		userInfo = dh.getUserInfo();
		dh.close();	
		
	}
	@Override
	public void run() {
		// The condition carries only the transaction's request unique ID; if putting it fails, the
		// error is just printed and the request goes out with an empty condition.
		jObjcondition = new JSONObject();
		
			try {
				jObjcondition.put("AuthorizeKey", reportDetails.getRequestUniqueID());
				
			} catch (JSONException e) {	e.printStackTrace(); }
		try {
			response = createHttpConnForDetailedTopupReport();
			// A null result means the request helper has already posted its own no-connection
			// toast and dismissed the dialog, so nothing more is done here.
			if (response == null)
				return;
			final JSONObject jsonObject = new JSONObject(response);
			ArrayList<String> desc= new ArrayList<String>();
			SparseArray<ArrayList<String>> vals= new SparseArray<ArrayList<String>>();
			
			// Only "000" is treated as success; any other code shows the server's
			// ResponseDescription.
			if (jsonObject.getString("ResponseCode").equals("000"))
			{
				// Element 0 of ResponseData is a row of strings, collected into desc; the data
				// follows from element 1.
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				JSONArray arrValues = (JSONArray) jArray.get(0);
				
				for (int k = 0; k < arrValues.length(); k++) {
					String value=(String) arrValues.get(k);
 					desc.add(value);
				}
				
				// Each pass rebuilds Product and stores it under key 0 of vals, so vals holds one
				// entry when ResponseData has two or more elements and none when it has only the
				// first row.
				for (int i = 1; i < jArray.length(); i++) {
					
					JSONArray arrVal= (JSONArray) jArray.get(1);
					
					Product= new ArrayList<String>();
					System.out.println(" &&&&&&& Arr ====>"+arrValues);
					for (int j = 0; j < arrVal.length(); j++) {
						String value = null;
						if (arrVal.get(j) == null
								&& arrVal.get(j).toString().length() <= 0) {
							
							Product.add("Not Available");
						} else {
							value = arrVal.getString(j);
							Product.add(value);
							System.out.println("###### "+arrVal.getString(j));
						}
						System.out.println(" &&&&&&& ArrValues====>"+value);
					}
					
					vals.put(0, Product);
					
				}
				// Generate the array of transaction
				 transactionArray = new ArrayList<TransactionDetails>();
					// Columns are mapped purely by position 0 to 17, so a row with fewer than 18
					// values throws IndexOutOfBoundsException, which the final catch reports as a
					// toast.
					for (int i = 0; i < vals.size(); i++) {
						transactionDetails=new TransactionDetails();
							transactionDetails.setProviderProductRequestID(vals.get(i).get(0));
							transactionDetails.setRequestUniqueID(vals.get(i).get(1));
							transactionDetails.setProviderAuditID(vals.get(i).get(2));
							transactionDetails.setRequestTime(vals.get(i).get(3));
							transactionDetails.setReferenceNumber(vals.get(i).get(4));
							// Parsing normalises the amount, for example "5" becomes "5.0"; a
							// non-numeric value throws NumberFormatException, handled by the
							// generic catch.
							transactionDetails.setTopUpValue(Double.parseDouble(vals.get(i).get(5))+"");
							transactionDetails.setTopUpValueRes(vals.get(i).get(6));
							transactionDetails.setTopUpValuePro(vals.get(i).get(7));
							transactionDetails.setTransactionResponseCode(vals.get(i).get(8));
							transactionDetails.setTransactionResponseDescription(vals.get(i).get(9));
							transactionDetails.setFromANI(vals.get(i).get(10));
							transactionDetails.setEmail(vals.get(i).get(11));
							transactionDetails.setResposeConfirmationCode(vals.get(i).get(12));
							transactionDetails.setProductInfo(vals.get(i).get(13));
							transactionDetails.setRefundID(vals.get(i).get(14));
							transactionDetails.setRefundStatus(vals.get(i).get(15));
							
						  // Column 16 is either a JSON object string or the text "null" or blank;
						  // in the latter cases an empty map is stored so the field is never left
						  // null.
						  if(!vals.get(i).get(16).toString().equals("null") && vals.get(i).get(16).toString().trim().length() > 0)
						  {
							  JSONObject parentObjectForFieldInfo= new JSONObject(vals.get(i).get(16));
							  
							  System.out.println("### "+parentObjectForFieldInfo.toString());
							  
								JSONArray jsonOfKeysForFieldInfo= parentObjectForFieldInfo.names();
								
								// TreeMap orders keys alphabetically, so the detail data has a
								// stable order whatever order the JSON keys arrive in.
								SortedMap<String,String> dynamicFieldInfoData= new TreeMap<String, String>();
								StringBuffer dynamicFieldInfoString = new StringBuffer();
								
								for (int index = 0; index < jsonOfKeysForFieldInfo.length(); index++) {
									
									// Keys with empty values are kept with "" rather than dropped,
									// so {"b":"2","a":""} becomes {a="", b="2"}. The string
									// builder writes "key: value" lines separated by newlines,
									// with no newline after the last key.
									if(parentObjectForFieldInfo.getString(jsonOfKeysForFieldInfo.getString(index)).length() > 0)
									{
										dynamicFieldInfoData.put(jsonOfKeysForFieldInfo.getString(index), parentObjectForFieldInfo.getString(jsonOfKeysForFieldInfo.getString(index)));
										
										if(index != jsonOfKeysForFieldInfo.length()-1)
										{
											dynamicFieldInfoString.append(jsonOfKeysForFieldInfo.getString(index)+ ": "+ parentObjectForFieldInfo.getString(jsonOfKeysForFieldInfo.getString(index))+"\n");
										}
										else
										{
											dynamicFieldInfoString.append(jsonOfKeysForFieldInfo.getString(index)+ ": "+ parentObjectForFieldInfo.getString(jsonOfKeysForFieldInfo.getString(index)));
										}

									}
									else
									{
										dynamicFieldInfoData.put(jsonOfKeysForFieldInfo.getString(index), "");
										dynamicFieldInfoString.append(jsonOfKeysForFieldInfo.getString(index)+ ": ");
									}
									
								}
								
								transactionDetails.setDynamicFieldInfoData(dynamicFieldInfoData);
						  }
						  else
						    {
								final SortedMap<String,String> dynamicFieldInfoData= new TreeMap<String, String>();
								transactionDetails.setDynamicFieldInfoData(dynamicFieldInfoData);
						    }
						  
						  // Column 17 holds the notification info and gets the same parsing as
						  // column 16, stored through setDynamicNotificationInfoData.
						  if(!vals.get(i).get(17).toString().equals("null") && vals.get(i).get(17).toString().trim().length() > 0)
						  {
							  JSONObject parentObjectForNotiInfo= new JSONObject(vals.get(i).get(17));
							  System.out.println("### "+parentObjectForNotiInfo.toString());
							  
							  JSONArray jsonOfKeysForNotiInfo= parentObjectForNotiInfo.names();
							
								SortedMap<String,String> dynamicNotiInfoData= new TreeMap<String, String>();
								StringBuffer dynamicNotiInfoString = new StringBuffer();
								
								for (int index = 0; index < jsonOfKeysForNotiInfo.length(); index++) {
									
									if(parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(index)).length() > 0)
									{
									
									dynamicNotiInfoData.put(jsonOfKeysForNotiInfo.getString(index), parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(index)));
									
									if(index != jsonOfKeysForNotiInfo.length()-1)
									{
										
										dynamicNotiInfoString.append(jsonOfKeysForNotiInfo.getString(index)+ ": "+ parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(index))+"\n");
									}
									else
									{
										
									dynamicNotiInfoString.append(jsonOfKeysForNotiInfo.getString(index)+ ": "+ parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(index)));
								
									}
								  }
								  
								   else
								     {
									  dynamicNotiInfoData.put(jsonOfKeysForNotiInfo.getString(index), "");
									  dynamicNotiInfoString.append(jsonOfKeysForNotiInfo.getString(index)+ ": ");
								      }
								  
								  }
								   
								   transactionDetails.setDynamicNotificationInfoData(dynamicNotiInfoData);
								
						  }
						  else
						  {
							  final SortedMap<String,String> dynamicNotiInfoData= new TreeMap<String, String>();
							  transactionDetails.setDynamicNotificationInfoData(dynamicNotiInfoData);
						   }
						  
							transactionArray.add(transactionDetails);
					}
			
					// Runs on the handler's thread. The context must be an Activity for the cast
					// to succeed. The report and the last built TransactionDetails are placed in
					// AppData before DetailedReportActivity starts with request code 22, so that
					// activity can read them on creation.
					handler.post(new Runnable() {
					
					@Override
					public void run() {
						
					pd.dismiss();	
					Activity activity = (Activity)mContext;
					if(transactionArray.size()>0){
					AppData.setWalletReportDetail(reportDetails);	
					AppData.setTransactionDetails(transactionDetails);
					activity.startActivityForResult(new Intent(mContext, DetailedReportActivity.class)
					   		   .putExtra("ProductType", "TopUp")
					   		   .putExtra("JSONCONDITION_OBJECT", jsonConditionObjectAsString)
					   		   .putExtra("RecordInListView", reocrdInListView)
					   		   , 22);
					}
					else{
						Toast.makeText(mContext,  mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
					}
					}
										
				});			
				
			} 
			else {
				 // The dialog is dismissed before the message lookup, so a missing
				 // ResponseDescription only prints its stack trace and still leaves the dialog
				 // closed.
				 handler.post(new Runnable() {
				
				@Override
				public void run() {
				pd.dismiss();
				try {
					Toast.makeText(mContext,  jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				}
			});			
			}
			
			
		}
		catch (final NoSuchAlgorithmException e) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
				
					
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		} catch (final UnsupportedEncodingException e) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		} catch (final JSONException e) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		}
		catch (final Exception e) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		}
		
	
		
	}
	
	/**
	 * Builds the report request envelope and sends it. Returns the raw response text, or null
	 * after posting a connection error.
	 */
	private String createHttpConnForDetailedTopupReport() throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException
	{
		JSONObject jObject;
		// RequestUniqueID is the current time in milliseconds, so each call sends a new ID.
		cal.setTime(new Date());
		// An empty session ID triggers a fetch through the application object before the request
		// is built; the value is then read again from AppData.
		if(AppData.getSessionId().length()==0){
			appContext.getSessionId(mContext);
		}
	
		jObject = new JSONObject();
		jObject.put("SessionID", AppData.getSessionId());
		jObject.put("RequestUniqueID", cal.getTimeInMillis());
		jObject.put("ReportCode","02");
		// The condition is sent as a JSON string nested inside the request, not as a nested
		// object.
		jObject.put("Condition",jObjcondition.toString());
	    jObject.put("MethodName", "TopupGetReport");
	    
		String response = null;
		try {
		 System.out.println("#######Obj==>"+jObject.toString());
		 // The request goes to AppData.productURL together with the cached user info.
		 response = httpConn.sendRequestForProducts(mContext,AppData.productURL,jObject,userInfo);
		 System.out.println("~~~~~~~Report Response==>"+response);
		}				
		catch (final Exception e) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext, mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});			
			Log.d("HTTP Conn Error","Exception found in HttpConn in MyProducts");
		}
		return response;
		
	}

	
}
