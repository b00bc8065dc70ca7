/*
 * Looks up payout details for a remittance product code and token on a worker thread, then opens
 * RemittanceConfirmDetailScreenActivity with them. run() sends the request built by
 * createHttpConnForOutDetailGeneration and parses a "000" reply into a RemittanceOutDetails
 * object. Amount and rate fields are divided by 100 and rounded, and a missing or blank field is
 * stored as "". The RemittanceData object is copied into a key-sorted map. All dialog, toast and
 * activity work is posted to mHandler, and each path that ends a run dismisses mProgressDialog.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceOutDetailsRunnable implements Runnable{
	
    private ProgressDialog mProgressDialog = null;
    private Handler mHandler = null;
    private HttpConn httpConn = new HttpConn();
    private String response;
    private UserInfo userInfo;
    private Calendar cal ;
    private MyApplication appContext;
    private Context mContext;
    private DataHelper dh;
    
    private String mProductCode,mTokenNo;
    /**
     * TreeMap keeps the RemittanceData entries ordered by key name.
     */
    private SortedMap<String,String> RemitData = new TreeMap<String, String>();
    /**
     * Hashes the token before it is sent.
     */
    MD5Generator generator =new MD5Generator();
    
    private RemittanceOutDetails mRemittanceOutDetails;
	/**
	 * Supplies the ProductID and RemitType extras for the confirmation screen.
	 */
	private IRProSectionName.IRProducts IRProducts;
    
    public RemittanceOutDetailsRunnable(Context context,ProgressDialog pd,Handler handler,String prodCode,String tokenNo,IRProSectionName.IRProducts irProducts){
    	this.mContext = context;
    	this.mProgressDialog = pd;
    	this.mHandler = handler;
    	this.mProductCode = prodCode;
    	this.mTokenNo = tokenNo;
    	this.IRProducts = irProducts;
    	this.cal = Calendar.getInstance();
    	// The cast requires the application context to be a MyApplication.
    	this.appContext = (MyApplication)mContext.getApplicationContext();
    	
    	dh = new DataHelper(context);
		// The user is read once and the helper is closed, so each request carries this snapshot.
		userInfo = dh.getUserInfo();
		dh.close();
    	
		mRemittanceOutDetails = new RemittanceOutDetails();
    }
	
	@Override
	public void run() {
		try{
			response = createHttpConnForOutDetailGeneration();
			System.out.println("Response:"+response);
			// A null response from a failed request throws here and lands in the outer catch.
			final JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.getString("ResponseCode").equals("000")){
				
				
				//OutAmount
				if(jsonObject.has("OutAmount") && jsonObject.getString("OutAmount").trim().length()>0){
					// e.g. "1050" / 100 = 10.5 before roundTwoDecimals; the trimmed-length check
					// keeps blank strings away from parseDouble.
					mRemittanceOutDetails.setOutAmount(MyApplication.roundTwoDecimals((Double.parseDouble(jsonObject.getString("OutAmount"))/(100))));
				}
				else{
					mRemittanceOutDetails.setOutAmount("");
				}
				
				//Remittance Data
				if(jsonObject.getString("RemittanceData").toString().trim().length()>0 && !jsonObject.getString("RemittanceData").toString().equals("null")){
					
					// RemittanceData is read without has(), so a missing key throws JSONException
					// into the outer catch. A JSON null comes back from getString as the text
					// "null", which the condition skips. The value must itself be JSON object
					// text, or the parse below throws.
					mRemittanceOutDetails.setRemittanceDataAsString(jsonObject.getString("RemittanceData"));
					JSONObject parentObject = new JSONObject(jsonObject.getString("RemittanceData"));
					System.out.println("### "+parentObject.toString());
					JSONArray jArray = parentObject.names();
					// names() is null for an empty object
					if(jArray != null){
						for(int i=0;i<jArray.length();i++){
							// Each key is copied, and an empty value is stored as "".
							if(parentObject.getString(jArray.getString(i)).length()>0){
								RemitData.put(jArray.getString(i), parentObject.getString(jArray.getString(i)));
							}
							else{
								RemitData.put(jArray.getString(i), "");
							}
						}
					}
					mRemittanceOutDetails.setRemittanceData(RemitData);
				}
				else{
					mRemittanceOutDetails.setRemittanceDataAsString("");
					// Even without data, the (empty) map is set, so the confirmation screen always
					// receives a non-null map.
					mRemittanceOutDetails.setRemittanceData(RemitData);
				}
				
				
				//Set InAmount
				if(jsonObject.has("InAmount") && jsonObject.getString("InAmount").trim().length()>0){
					// Same convention for InAmount, ExchangeAmount and both rates: present and
					// non-blank text is divided by 100, otherwise "".
					mRemittanceOutDetails.setInAmount(MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("InAmount"))/(100)));
				}
				else{
					mRemittanceOutDetails.setInAmount("");
				}
				//Set exchangeAmount
				if(jsonObject.has("ExchangeAmount") && jsonObject.getString("ExchangeAmount").trim().length()>0){
					mRemittanceOutDetails.setExchangeAmount(MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("ExchangeAmount"))/(100)));
				}
				else{
					mRemittanceOutDetails.setExchangeAmount("");
				}
				
				//Set InExchangeRate
				if(jsonObject.has("InExchangeRate") && jsonObject.getString("InExchangeRate").trim().length()>0){
					// Rates are scaled like amounts, e.g. "415" becomes 4.15.
					mRemittanceOutDetails.setInExchangeRate(MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("InExchangeRate"))/(100)));
				}
				else{
					mRemittanceOutDetails.setInExchangeRate("");
				}
				
				//Set OutExchangeRate
				if(jsonObject.has("OutExchangeRate") && jsonObject.getString("OutExchangeRate").trim().length()>0){
					mRemittanceOutDetails.setOutExchangeRate(MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("OutExchangeRate"))/(100)));
				}
				else{
					mRemittanceOutDetails.setOutExchangeRate("");
				}
				
				//Currency
				if(jsonObject.has("Currency") && jsonObject.getString("Currency").trim().length()>0){
					// Blankness is tested on the trimmed text, but the untrimmed value is stored.
					mRemittanceOutDetails.setCurrency(jsonObject.getString("Currency"));
				}
				else{
					mRemittanceOutDetails.setCurrency("");
				}
				
				
				//Call Confirmation Screen of RemittanceOutDetails ...
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The dialog is dismissed before the confirmation screen is launched.
						mProgressDialog.dismiss();
						
						Bundle bundle = new Bundle();
						// mContext must be a RemittanceTypeActivity, because it is cast to start
						// the screen with request code 101, which that activity can match when the
						// result comes back.
						Intent i = new Intent(mContext,RemittanceConfirmDetailScreenActivity.class);
						i.putExtra("RemittanceOutDetailsRepsponse", mRemittanceOutDetails);
						i.putExtra("Token", mTokenNo);
						i.putExtra("ProductID", IRProducts.getProductID());
						i.putExtra("RemitType",IRProducts.getRemitType());
						((RemittanceTypeActivity)mContext).startActivityForResult(i, 101);
					}
				});
			}
			else{
				mHandler.post(new Runnable() {
					
			    	
			    	@Override
				    public void run() {
			    		 mProgressDialog.dismiss();
			    		 try{
			    			// Unlike the sibling cash-out runnable, errors here use a short toast.
			    			Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_SHORT).show();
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
		    		 // The request method's catch may already have dismissed the dialog, hence the
		    		 // isShowing check.
		    		 if(mProgressDialog.isShowing()){
		    			 mProgressDialog.dismiss();
		    		 }
		    			Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
		    			e.printStackTrace();
			    }
			});
		}
	}

	
	private String createHttpConnForOutDetailGeneration() throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException{
		System.out.println("$$$$ OutDetail Generation Called .....");
		String response ;
		// RequestUniqueID comes from the current time in milliseconds.
		cal.setTime(new Date());
		// Only an empty session id triggers appContext.getSessionId before SessionID is read.
		if(AppData.getSessionId().length()==0){
			appContext.getSessionId(mContext);
		}
		
		// Send Request through HTTPCONN
		   JSONObject obj = new JSONObject();
		   obj.put("SessionID", AppData.getSessionId());
		   obj.put("RequestUniqueID", cal.getTimeInMillis());
		   // The token goes out as the result of generator.MD5, not as entered.
		   obj.put("Token", generator.MD5(mTokenNo));
		   obj.put("ProductCode", mProductCode);
		   obj.put("MethodName", "RemittanceOutDetails");
		   try {
			   System.out.println("#######Obj==>"+obj.toString());
			   // The request goes to AppData.productURL with the stored user info.
			   response = httpConn.sendRequestForRecharge(mContext,AppData.productURL, obj,userInfo);
			   System.out.println("~~~~~~~OutDetail Generation Response==>"+response);
		   }
		   catch (Exception e) {
		    // Any send failure posts the connection message and makes this method return null.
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
		    Log.d("HTTP Conn Error", "Exception found in HttpConn in OutDetail Generation");
		   }
		  
		
		return response;
	}

}
