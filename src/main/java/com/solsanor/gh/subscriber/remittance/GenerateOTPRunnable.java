/*
 * Asks the server to generate an OTP for a remittance-out token on a worker thread and reports the
 * outcome on the Handler's thread. run calls createHttpConnForOTPGeneration, which builds the
 * RemittanceGeneratOTP JSON request from the session id, a time-based unique id and the hashed
 * token. It sends that request with the user record read in the constructor. On ResponseCode
 * "000", the posted Runnable hands the token, details, product id and remit type back to the
 * confirm-detail activity as its result and finishes that activity. Otherwise the server
 * description or the exception message is shown.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.RemittanceOutDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//OTP Generation for Remittance Out 
public class GenerateOTPRunnable implements Runnable {

	private HttpConn httpConn;
	private ProgressDialog mProgressDialog;
	private Handler mHandler;
	private String response;
	private IRProSectionName.IRProducts  IRProducts;
	private RemittanceOutDetails mRemittanceOutDetails;
	MD5Generator generator;
	private Context mContext;
	private String mTokenNo;
	private Calendar cal;
	private String productID;
	private String remitType;
	private MyApplication appContext;
	
	
	//dataHelper
	private DataHelper dh;
	//Object of UserInfo class
	private UserInfo userInfo;
	
	/**
	 * context must be a RemittanceConfirmDetailScreenActivity, because the success path casts it
	 * to that type to set the result and finish it.
	 */
	public GenerateOTPRunnable(Context context, ProgressDialog pd, Handler handler, RemittanceOutDetails remittanceOutDetails,
			String tokenNo, String productID, String remitType) {
		//Initialization
		this.mProgressDialog = null;
		this.mHandler = null;
		this.httpConn = new HttpConn();
		this.generator = new MD5Generator();
		this.mContext = context;
		this.mProgressDialog = pd;
		this.mHandler = handler;
		
		
		mRemittanceOutDetails = remittanceOutDetails;
		mTokenNo = tokenNo;
		this.productID = productID;
		this.remitType = remitType;
		this.cal = Calendar.getInstance();
		
		this.appContext =  (MyApplication) this.mContext.getApplicationContext();
		
		//Creating DataHelper object
		dh = new DataHelper(context);
		//Get UserINfo from DataHelper
		userInfo = dh.getUserInfo();
		//Close DataHelper
		dh.close();
	}

	public void run() {
		try {
			
			//Create HTTP Connection for OTP Generation
			response = createHttpConnForOTPGeneration();
			
			System.out.println("Response:"+response);
			final JSONObject jsonObject = new JSONObject(response);
			// Only ResponseCode "000" is success. No screen is started; the Intent becomes the
			// activity's result with code 11 before the activity finishes.
			if((jsonObject.getString("ResponseCode")).equals("000")) {				
				mHandler.post(new Runnable() {
					public void run() {
						mProgressDialog.dismiss();
						Intent i = new Intent();
						i.putExtra("TokenNo", mTokenNo);
						i.putExtra("RemittanceOutDetails", mRemittanceOutDetails);
						i.putExtra("ProductID", productID);
						i.putExtra("RemitType", remitType);
						
						((RemittanceConfirmDetailScreenActivity)mContext)
							.setResult(11, i);
						((RemittanceConfirmDetailScreenActivity)mContext)
							.finish();
						
					}
					
				});
			
			}else {
				// Any other response code leaves the activity open and shows the server's
				// ResponseDescription as a short toast.
				mHandler.post(new Runnable() {
					public void run() {
						mProgressDialog.dismiss();
						try {
							Toast.makeText(mContext, jsonObject.getString(
									"ResponseDescription"), Toast.LENGTH_SHORT)
									.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
				
			}
		}catch(Exception e) {
			// Catches request, parse and response-field failures alike. The progress dialog is
			// dismissed only if still showing, since the error Runnable from
			// createHttpConnForOTPGeneration may already have closed it.
			mHandler.post(new Runnable() {
				public void run() {
					if(mProgressDialog.isShowing())
						mProgressDialog.dismiss();

					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG)
					.show();
					e.printStackTrace();
				}
			});
		}
	}

	
	 //--This method contains logic to generate Http request for generation of 
	//--a OTP
	private String createHttpConnForOTPGeneration() throws JSONException,
			NoSuchAlgorithmException, UnsupportedEncodingException {
		
		System.out.println("$$$$ OTP Generation Called .....");
		//Get current time from system
		cal.setTime(new Date());
				
		//Check whether session id is present or not. If session id
		//is not present, generate new session id
		if(AppData.getSessionId().length() == 0)
			appContext.getSessionId(mContext);
				
		// The request carries the session id, the current millisecond as its unique id, the method
		// name, and the token only as the output of generator.MD5, never as entered.
		JSONObject otpRequest = new JSONObject();
		//Add parameters to JSON Object
		otpRequest.put("SessionID", AppData.getSessionId());
		otpRequest.put("RequestUniqueID", cal.getTimeInMillis());	
		otpRequest.put("Token", generator.MD5(mTokenNo));
		otpRequest.put("MethodName", "RemittanceGeneratOTP");
		
		String result=null;

		try {
			System.out.println("#######Obj==>" + otpRequest.toString());
			
			//Send Http request and get result from it
			result = httpConn.sendRequestForRecharge(mContext, AppData.productURL, otpRequest, userInfo);
			System.out.println("~~~~~~~OTP Generation Response==>"+result);
		} catch (Exception e) {
			// A failed send posts a connection-error toast here and leaves result null, which this
			// method then returns to run.
			mHandler.post(new Runnable() {

				public void run() {
					if(mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					Toast.makeText(mContext,mContext.getString(R.string.conn_msg), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});

			Log.d("HTTP Conn Error",
					"Exception found in HttpConn in RemittanceCashOut");
		}

		return result;

	}
}
