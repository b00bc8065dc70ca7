/*
 * Fetches the cash-out amount for one remittance token on a worker thread and, when the server
 * answers with code "000", asks the user whether to generate an OTP for it. run() sends the
 * request through createHttpConnForRemittanceOutDetail, parses the JSON reply into a
 * RemittanceCashOutStatus, and posts all UI work to mHandler. Each path that ends a run posts a
 * dismissal of the caller's mProgressDialog, followed by either a GenerateOTPDialog or a toast.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.RemittanceCashOutStatus;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceOutDetailRunnable implements Runnable{

	private ProgressDialog mProgressDialog = null;
	private Handler mHandler = null;
	/**
	 * One connection object per instance, used only by createHttpConnForRemittanceOutDetail.
	 */
	private HttpConn httpConn = new HttpConn();
	private String response;
	private UserInfo userInfo;
	private Calendar cal ;
	private MyApplication appContext;
	private Context mContext;
	private DataHelper dh;
	
	private RemittanceCashOut mRemittanceCashOut;
	/**
	 * Filled only on the "000" path, then read by the posted runnable to build the OTP prompt.
	 */
	private RemittanceCashOutStatus remittanceCashOutStatus;//Contain RemittanceOutDetail Response
	
	public RemittanceOutDetailRunnable(Context context,ProgressDialog pd,Handler handler,RemittanceCashOut remittanceCashOut){
		this.mContext = context;
		this.mProgressDialog = pd;
		this.mHandler = handler;
		this.cal = Calendar.getInstance();
		// The cast requires the application context to be a MyApplication, otherwise the
		// constructor throws ClassCastException.
		this.appContext = (MyApplication)mContext.getApplicationContext();
		
		// UserInfo is read once here and the DataHelper is closed straight away, so each request
		// sends this snapshot of the user.
		dh = new DataHelper(context);
		userInfo = dh.getUserInfo();
		dh.close();
		
		this.mRemittanceCashOut = remittanceCashOut; 
		remittanceCashOutStatus = new RemittanceCashOutStatus();
		
	}
	@Override
	public void run() {
		try{
			response = createHttpConnForRemittanceOutDetail();
			System.out.println("Response:"+response);
			// A null response from a failed request makes this constructor throw, so control goes
			// to the catch at the end of run().
			final JSONObject jsonObject = new JSONObject(response);
			
			//No Error in Response
			if(jsonObject.getString("ResponseCode").equals("000")){
				//Response is ok -- Saved into DataModel
				remittanceCashOutStatus.setResponseCode(jsonObject.getString("ResponseCode"));
				// The code and description are stored only when ResponseCode is "000"; a reply
				// without a ResponseDescription key throws JSONException and ends in the outer
				// catch.
				remittanceCashOutStatus.setResponseDesc(jsonObject.getString("ResponseDescription"));
				if(jsonObject.has("OutAmount")){
				// OutAmount is divided by 100 before rounding, e.g. "2500" becomes 25.0. A key
				// that is present but blank reaches Double.parseDouble and throws
				// NumberFormatException.
				remittanceCashOutStatus.setCashOutAmount(MyApplication.roundTwoDecimals((Double.parseDouble(jsonObject.getString("OutAmount"))/100)));
				}
				else{
					remittanceCashOutStatus.setCashOutAmount("");
				}
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						mProgressDialog.dismiss();
						// When OutAmount was absent, the amount is "" and the message shows only "
						// GHC".
						String message = "You are requesting to Cash Out "+remittanceCashOutStatus.getCashOutAmount()+" GHC"+"\n" +
		    					"Would you like to generate OTP for that?\n";
		    			
		    			// The dialog receives the original RemittanceCashOut, not the parsed
		    			// status.
		    			GenerateOTPDialog generateOTPDialog = new GenerateOTPDialog(mContext,message,mRemittanceCashOut);
		    			generateOTPDialog.show();
					}
				});
			}
			else{
				//Error In Response
				
				 mHandler.post(new Runnable() {
					 
				    	
				    	@Override
					    public void run() {
				    		 mProgressDialog.dismiss();
				    		 try{
				    			// jsonObject is final so the posted runnable can read it; a
				    			// missing ResponseDescription throws here and is caught locally,
				    			// so only a stack trace is printed.
				    			Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
					    	 }
					    	 catch(JSONException e){
					    		 e.printStackTrace();
					    	 }
					    }
					});
			}
				
		}
		
		catch(Exception e){
			mHandler.post(new Runnable() {
		    	
		    	@Override
			    public void run() {
		    		 // The dialog may already be dismissed by the catch in the request method,
		    		 // hence the isShowing check.
		    		 if(mProgressDialog.isShowing()){
		    			 mProgressDialog.dismiss();
		    		 }
		    			Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
		    			e.printStackTrace();
			    }
			});
		}
	}
	
	
	private String createHttpConnForRemittanceOutDetail() throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException{
		System.out.println("$$$$ RemittanceOutDetail Called .....");
		String response ;
		// RequestUniqueID is the current time in milliseconds, taken when each request is built.
		cal.setTime(new Date());
		// Only an empty session id triggers appContext.getSessionId; SessionID is then read from
		// AppData again.
		if(AppData.getSessionId().length()==0){
			appContext.getSessionId(mContext);
		}
		
		// Send Request through HTTPCONN
		   JSONObject obj = new JSONObject();
		   obj.put("SessionID", AppData.getSessionId());
		   obj.put("RequestUniqueID", cal.getTimeInMillis());
		   obj.put("ProductCode", this.mRemittanceCashOut.getProductCode());
		   // Here the token is sent exactly as held by RemittanceCashOut.
		   obj.put("Token", this.mRemittanceCashOut.getTokenNo());
		   obj.put("MethodName", "RemittanceOutDetails");
		  
		   try {
			   System.out.println("#######Obj==>"+obj.toString());
			   response = httpConn.sendRequestForRecharge(mContext,AppData.productURL, obj,userInfo);
			   System.out.println("~~~~~~~RemittanceOutDetail Response==>"+response);
		   }
		   catch (Exception e) {
		    // On any send failure the connection message is posted and null is returned to run().
		    mHandler.post(new Runnable() {
			    	
			    	@Override
				    public void run() {
			    		 if(mProgressDialog.isShowing()){
			    			 mProgressDialog.dismiss();
			    		 }
			    		 Toast.makeText(mContext, mContext.getString(R.string.conn_msg), Toast.LENGTH_LONG).show();
		    			e.printStackTrace();
				    }
				});
		    response = null;
		    Log.d("HTTP Conn Error", "Exception found in HttpConn in RemittanceCashOut");
		   }
		  
		
		return response;
	}

}
