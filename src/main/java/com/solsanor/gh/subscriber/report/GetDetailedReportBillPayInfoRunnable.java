/*
 * Fetches the full record behind one bill-pay report entry on a background thread and opens a
 * detail screen for it. The constructor loads the stored user info once. run builds a condition
 * holding the entry's unique ID, and createHttpConnForDetailedBillpayReport wraps that condition
 * in a request and sends it. run then parses the JSON reply into TransactionDetails objects. Every
 * outcome is handed back through the Handler, whose Runnables dismiss the progress dialog and
 * either start the detail activity or show a toast, so the handler should run on the UI thread.
 */
package com.solsanor.gh.subscriber.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.TransactionDetails;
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

public class GetDetailedReportBillPayInfoRunnable implements Runnable {
	
	/**
	 * Later cast to Activity to start the detail screen, so callers must pass an Activity rather
	 * than an application context.
	 */
	private Context mContext;
	/**
	 * Dismissed from the handler in each finishing branch; only the error branches check isShowing
	 * first.
	 */
	private ProgressDialog pd;
	private String jsonConditionObjectAsString;
	/**
	 * Supplies the AuthorizeKey for the condition and is also stored in AppData for the detail
	 * screen.
	 */
	WalletReportDetail reportDetails;
	/**
	 * Not used here except to be passed on unchanged as the RecordInListView extra.
	 */
	private int reocrdInListView;
	private HttpConn httpConn = new HttpConn();
	private String response;
	private Handler handler;
	/**
	 * Reset to the current time on each request; its millisecond value becomes RequestUniqueID.
	 */
	private Calendar cal;
	private DataHelper dh;
	private UserInfo userInfo;
	private JSONObject jObjcondition;
	/**
	 * Rebuilt in run; the posted Runnable reads its size on the handler's thread.
	 */
	private ArrayList<TransactionDetails> transactionArray;
	/**
	 * Holds the last record built, which is the one handed to AppData.
	 */
	private TransactionDetails transactionDetails;
	private MyApplication appContext;
	private ArrayList<String> Product;
	
	/**
	 * Reads the user info once through DataHelper and closes the helper at once; that userInfo is
	 * then sent with the request.
	 */
	public GetDetailedReportBillPayInfoRunnable(Context ctx, WalletReportDetail data, ProgressDialog pd, Handler handler, String jsonConditionObjectAsString, int reocordInListView) {
		this.mContext=ctx;
		this.reportDetails=data;
		this.pd=pd;
		this.handler=handler;
		this.jsonConditionObjectAsString=jsonConditionObjectAsString;
		this.reocrdInListView=reocordInListView;
		cal=Calendar.getInstance();
		appContext=(MyApplication)mContext.getApplicationContext();
		dh=new DataHelper(mContext);
		userInfo=dh.getUserInfo();
		dh.close();
	}
	
	@Override
	public void run() {
		// The condition carries only AuthorizeKey; a JSONException here is just printed, and the
		// request still goes out with an empty condition.
		jObjcondition=new JSONObject();
		try {
			jObjcondition.put("AuthorizeKey",reportDetails.getRequestUniqueID());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			response=createHttpConnForDetailedBillpayReport();
			// A null reply means sending failed, and the no-connection toast was already posted,
			// so run stops here without a second message.
			if(response==null)
				return;
			final JSONObject jsonObject = new JSONObject(response);
			ArrayList<String> desc = new ArrayList<String>();
			SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
			
			// Only a ResponseCode of "000" takes this path, and any other code shows the server's
			// ResponseDescription. ResponseData is an array of arrays whose first row is copied
			// into desc.
			if (jsonObject.getString("ResponseCode").equals("000")) {
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				JSONArray arrValues = (JSONArray) jArray.get(0);
				for(int k=0;k<arrValues.length();k++)
				{
					String value=(String) arrValues.get(k);
					desc.add(value);
				}
				for (int i=1;i<jArray.length();i++) {
					JSONArray arrVal = (JSONArray) jArray.get(1);
					Product = new ArrayList<String>();
					System.out.println(" &&&&&&& Arr ====>" + arrValues);
					for (int j = 0; j < arrVal.length(); j++) {
						String value=null;
						if(arrVal.get(j)==null && arrVal.get(j).toString().length()<=0){
							Product.add("Not Available");
						}
						else
						{
							value=arrVal.getString(j);
							Product.add(value);
							System.out.println("###### "+arrVal.getString(j));
						}
						System.out.println(" &&&&&&& ArrValues====>" + value);
					}
					vals.put(0, Product);
				}
				
				//For storing the list
				transactionArray=new ArrayList<TransactionDetails>();
				// Each record is read by position, with indexes 0 to 16 mapped to fixed fields, so
				// the server's column order must match. A row shorter than 17 entries throws, and
				// the generic catch turns that into a toast.
				for(int i=0;i<vals.size();i++){
					transactionDetails=new TransactionDetails();
					transactionDetails.setProviderProductRequestID(vals.get(i).get(0));
					transactionDetails.setRequestUniqueID(vals.get(i).get(1));
					transactionDetails.setProviderAuditID(vals.get(i).get(2));
					transactionDetails.setRequestTime(vals.get(i).get(3));
					// Normalises the amount text, e.g. "5" becomes "5.0"; non-numeric text throws
					// NumberFormatException, which the last catch handles.
					transactionDetails.setTopUpValue(""+(Double.parseDouble(vals.get(i).get(4))));
					transactionDetails.setTopUpValueRes(vals.get(i).get(5));
					transactionDetails.setTopUpValuePro(vals.get(i).get(6));
					transactionDetails.setTransactionResponseCode(vals.get(i).get(7));
					transactionDetails.setTransactionResponseDescription(vals.get(i).get(8));
					transactionDetails.setBillpayData(vals.get(i).get(9));
					// Column 9 must itself be a JSON object string. An empty object makes names()
					// return null, and the following loop then throws into the generic catch.
					JSONObject parentObject=new JSONObject(vals.get(i).get(9));
					System.out.println("### "+parentObject.toString());
					JSONArray jsonOfKeys =parentObject.names();
					
					SortedMap<String, String> billpayData = new TreeMap<String, String>();
					
					StringBuffer billPayDataString=new StringBuffer();
					// Non-empty values become "key: value" followed by a newline unless the key is
					// last; empty values become "key: " with no newline. If names() yields a, b, c
					// for {"a":"1","b":"","c":"3"}, the string is "a: 1\nb: c: 3", while the
					// TreeMap holds the same pairs sorted by key.
					for(int j=0;j<jsonOfKeys.length();j++)
					{
						if((parentObject.getString(jsonOfKeys.getString(j))).length()>0)
						{
							billpayData.put(jsonOfKeys.getString(j), parentObject.getString(jsonOfKeys.getString(j)));
							if(j!=(jsonOfKeys.length()-1))
							billPayDataString.append(jsonOfKeys.getString(j)+": "+parentObject.getString(jsonOfKeys.getString(j))+"\n");
							else
							billPayDataString.append(jsonOfKeys.getString(j)+": "+parentObject.getString(jsonOfKeys.getString(j)));
						}
						else{
							billpayData.put(jsonOfKeys.getString(j), "");
							billPayDataString.append(jsonOfKeys.getString(j)+": ");
						}
					}

					transactionDetails.setBillpaySortedData(billpayData);
					transactionDetails.setBillpaySortedDataString(billPayDataString.toString());
					transactionDetails.setFromANI(vals.get(i).get(10));
					transactionDetails.setEmail(vals.get(i).get(11));
					transactionDetails.setResposeConfirmationCode(vals.get(i).get(12));
					transactionDetails.setProductInfo(vals.get(i).get(13));
					transactionDetails.setRefundID(vals.get(i).get(14));
					transactionDetails.setRefundStatus(vals.get(i).get(15));
					
					// Column 16 is parsed only when it is neither the literal text "null" nor
					// blank; otherwise the dynamic notification data is left unset.
					if(!(vals.get(i).get(16).toString().equals("null")) && (vals.get(i).get(16).toString().trim().length()>0))
					{
						JSONObject parentObjectForNotiInfo=new JSONObject(vals.get(i).get(16));
						System.out.println("### "+parentObjectForNotiInfo.toString());
						JSONArray jsonOfKeysForNotiInfo =parentObjectForNotiInfo.names();
						
						SortedMap<String, String> dynamicNotiInfoData = new TreeMap<String, String>();
						
						StringBuffer dynamicNotiInfoString=new StringBuffer();
						for(int j=0;j<jsonOfKeysForNotiInfo.length();j++)
						{
							if((parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(j))).length()>0)
							{
								dynamicNotiInfoData.put(jsonOfKeysForNotiInfo.getString(j), parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(j)));
								if(j!=(jsonOfKeysForNotiInfo.length()-1))
									dynamicNotiInfoString.append(jsonOfKeysForNotiInfo.getString(j)+": "+parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(j))+"\n");
								else
									dynamicNotiInfoString.append(jsonOfKeysForNotiInfo.getString(j)+": "+parentObjectForNotiInfo.getString(jsonOfKeysForNotiInfo.getString(j)));
							}
							else{
								dynamicNotiInfoData.put(jsonOfKeysForNotiInfo.getString(j), "");
								dynamicNotiInfoString.append(jsonOfKeysForNotiInfo.getString(j)+": ");
							}
						}
							
						transactionDetails.setDynamicNotificationInfoData(dynamicNotiInfoData);
					}
						
					transactionArray.add(transactionDetails);
				}
				
				// Reading transactionArray and transactionDetails here relies on run not being
				// reused before this Runnable executes. If at least one record was built, the
				// entry and last record go into AppData before the activity starts for result with
				// code 22, carrying the product type, the caller's condition string and the list
				// position.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						pd.dismiss();
						Activity activity=(Activity)mContext;
						
						if(transactionArray.size()>0)
						{
							//opening child activity
							AppData.setWalletReportDetail(reportDetails);
							AppData.setTransactionDetails(transactionDetails);
							
							activity.startActivityForResult(new Intent(mContext,DetailedReportForBillpayTransactionActivity.class).putExtra("ProductType","BillPay")
									.putExtra("JSONCONDITION_OBJECT", jsonConditionObjectAsString).putExtra("RecordInListView", reocrdInListView), 22);
						}
						else
						{
							//No reocrd found
							Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
						}
					}
				});
			} 
			else{
				// The jsonObject captured here is final, so the description is read from the same
				// parsed reply on the handler's thread.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						pd.dismiss();
						try {
							Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (NoSuchAlgorithmException e1) {
			// Each catch posts the same cleanup: dismiss the dialog only if it is still showing,
			// then toast the exception's message.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
					{
						pd.dismiss();
					}
					Toast.makeText(mContext, e1.getMessage(), Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
			});
		}
		catch (UnsupportedEncodingException e1) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
					{
						pd.dismiss();
					}
					Toast.makeText(mContext, e1.getMessage(), Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
			});
		}
		catch (JSONException e1) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
					{
						pd.dismiss();
					}
					Toast.makeText(mContext, e1.getMessage(), Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
			});
		}
		catch (Exception e1) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
					{
						pd.dismiss();
					}
					Toast.makeText(mContext, e1.getMessage(), Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
			});
		}
	}
	
	
	/**
	 * Builds the request envelope with SessionID, a time-based RequestUniqueID, ReportCode "02",
	 * the condition nested as a JSON string rather than an object, and MethodName. Returns the raw
	 * reply text, or null after posting a no-connection toast when sending throws.
	 */
	private String createHttpConnForDetailedBillpayReport() throws JSONException, NoSuchAlgorithmException, 
																		UnsupportedEncodingException{
		cal.setTime(new Date());
		
		// An empty session ID triggers a fetch through the application object, and the ID is read
		// again from AppData on the next step.
		if(AppData.getSessionId().length() == 0)
		{
			//If it is null like application is killed than get sessionID again from server
			appContext.getSessionId(mContext);
		}
		JSONObject obj = new JSONObject();
		obj.put("SessionID", AppData.getSessionId());
		obj.put("RequestUniqueID", cal.getTimeInMillis());
		obj.put("ReportCode", "02");
		obj.put("Condition", jObjcondition.toString());
		obj.put("MethodName", "BillPayGetReport");
		
		String s;
		try
		{
			System.out.println("#######Obj==>"+obj.toString());
			s = httpConn.sendRequestForProducts(mContext,AppData.productURL,obj,userInfo);
			System.out.println("~~~~~~~Report Response==>"+s);
		}//Network error
		catch (Exception e) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
					{
						pd.dismiss();
					}
					Toast.makeText(mContext, mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			s = null;
		}
		return s;
	}

}
