/*
 * Fetches the inbound and outbound remittance exchange rates for one product on a worker thread,
 * then opens the matching remittance screen through the supplied Handler. The constructor loads
 * the stored user record once. run builds a RemittanceExchangeDetails JSON request, sends it with
 * terminal data from the app preferences, and turns the returned rates into a
 * RemittanceExchageDetails object. Every outcome is posted back through the Handler: success, a
 * non-"000" response code, or an exception. Each of those paths dismisses the shared progress
 * dialog first.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.modal.RemittanceExchageDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcahngeDetailsRunnable implements Runnable{
	
	/**
	 * Replaced with a fresh object on every run before parsing, so the posted UI Runnable always
	 * carries the rates of the latest response.
	 */
	private RemittanceExchageDetails remittanceExchageDetails = new RemittanceExchageDetails();
	MyApplication appContext;
	
	
	private String mRemitType;
	
	ProgressDialog pd = null;
	Handler handler = null;
	MD5Generator md5Generator = new MD5Generator();
	private Context mContext;
	Calendar cal;
	HttpConn httpConn = new HttpConn();
	private String productID;
	
	UserInfo userInfo;
	String productCode;
	
	private AppPreferences preference;
	DataHelper dh;
	
	
	public ExcahngeDetailsRunnable(Context context, ProgressDialog pd, Handler handler, String remitType, String prodID,String prodCode){

		this.mContext = context;
		cal = Calendar.getInstance();
		this.pd = pd;
		this.handler = handler;
		this.mRemitType = remitType;
		this.productID = prodID;
		this.productCode = prodCode;
		appContext =  (MyApplication) this.mContext.getApplicationContext();
		preference = new AppPreferences(this.mContext);
		
		dh = new DataHelper(context);
		// The user record is read once here and the DataHelper is closed straight away; run only
		// overwrites the terminal fields of this same object.
		userInfo = dh.getUserInfo();
		dh.close();
		
		
	}
	
	public void run() {
		try {
			String result = null;
			JSONObject jsonObject = null;
			
			// Reset to the current time on each run, so RequestUniqueID is the millisecond at
			// which this request is built.
			cal.setTime(new Date());
			// An empty session id is renewed through the application before it is put into the
			// request.
			if(AppData.getSessionId().length() == 0)
				appContext.getSessionId(mContext);

			JSONObject object = new JSONObject();
			object.put("MethodName", "RemittanceExchangeDetails");
			object.put("SessionID", AppData.getSessionId());
			object.put("RequestUniqueID", cal.getTimeInMillis());
			object.put("ProductCode", productCode);

			// Terminal number, request id and key are reread from preferences on every run, and
			// the updated user is published through AppData.setUserInfo before sending.
			userInfo.setTerminalNumber(preference.getTerminalNumber());
			userInfo.setTerminalRequestID(preference.getTerminalRequestID());
			userInfo.setEncryptionKey(preference.getEncryptionKey());


			AppData.setUserInfo(userInfo);
			// A failed request is printed and passed on to the outer catch, which shows that
			// failure.
			try {
				result = httpConn.sendRequestForProducts(mContext, AppData.productURL, object, userInfo);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

			System.out.println("$$$$$Result:"+result);
			remittanceExchageDetails = new RemittanceExchageDetails();

			jsonObject = new JSONObject(result);

			// Only ResponseCode "000" counts as success; any other code shows the server's
			// ResponseDescription as a toast instead of opening a screen.
			if (jsonObject.getString("ResponseCode").equals("000")) {
				

				// A missing or blank rate becomes an empty string; otherwise the value is divided
				// by 100 before rounding, so "1250" gives 12.5.
				if(jsonObject.has("InExchangeRate") && jsonObject.getString("InExchangeRate").trim().length()>0){
					remittanceExchageDetails.setInExchangeRate(MyApplication.roundTwoDecimals
							((Double.parseDouble(jsonObject.getString("InExchangeRate"))/100)));
				}else{
					remittanceExchageDetails.setInExchangeRate("");
				}

				if(jsonObject.has("OutExchangeRate") && jsonObject.getString("OutExchangeRate").trim().length()>0){
					remittanceExchageDetails.setOutExchangeRate(MyApplication.roundTwoDecimals
							((Double.parseDouble(jsonObject.getString("OutExchangeRate"))/100)));
				}else{
					remittanceExchageDetails.setOutExchangeRate("");
				}

				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						// RemitType "0" opens the inbound screen with request code 44 and "1"
						// opens the outbound screen with 55; any other value only dismisses the
						// dialog. mContext must be an Activity for the cast.
						if (mRemitType.equals("0")) {
							Intent i = new Intent(mContext, RemittanceInActivity.class);
							i.putExtra("RemittanceType", mRemitType);
							i.putExtra("ProductID", productID);
							i.putExtra("RemittanceExchangeDetails", remittanceExchageDetails);

							((Activity)mContext).startActivityForResult(i, 44);

						} else if (mRemitType.equals("1")) {
							Intent i = new Intent(mContext, RemittanceOutActivity.class);
							i.putExtra("RemittanceType", mRemitType);
							i.putExtra("ProductID", productID);
							i.putExtra("RemittanceExchangeDetails", remittanceExchageDetails);
							((Activity)mContext).startActivityForResult(i, 55);
						}

					}
				});
			} else {
				// Copied into a final local so the posted Runnable can read the response after run
				// has moved on.
				final JSONObject finalResult = jsonObject;
				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						try {
							Toast.makeText(mContext, finalResult.getString("ResponseDescription"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (Exception e) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// The dialog is dismissed only while it is still showing; the toast carries
					// both the exception's text and its message.
					if(pd.isShowing())
						pd.dismiss();
					Toast.makeText(mContext, e.toString() + "\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
					e.printStackTrace();

				}
			});
		}

	}
	

	
	
}
