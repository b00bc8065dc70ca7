/*
 * Checks the entered transaction PIN against a stored MD5 hash, then asks the wallet host for a
 * cash-out OTP in an AsyncTask while a progress dialog is shown. A response code of "000" shows
 * the OTP in a WebPayment_AlertDialog; any other code shows the ResponseDescription in a toast.
 * The user info sent with the request is read in onCreateView, so the view must be created before
 * OK can trigger the request. The static context is handled the same way as in the cash-in
 * fragment.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletCashOutOTPFragment extends Fragment implements View.OnClickListener {

	
	static Context context;
	static WalletCashOutOTPFragment instance;

	/**
	 * Opened in onCreateView only long enough to read the user info, then closed.
	 */
	private DataHelper dataHelper;
	public static String EXTRA_MESSAGE ="";
	Button btnOk ;
	EditText ettransactionPin;
	ProgressDialog pd;
	UserInfo userInfo;
	/**
	 * A new task is created for each valid tap, because an AsyncTask can run only once.
	 */
	generateOTPForCashOut generateOtpForCashOut;
	MD5Generator mD5Generator = new MD5Generator();
	/**
	 * Reset to the current time in the task; its milliseconds become RequestUniqueID.
	 */
	Calendar cal = Calendar.getInstance();
	HttpConn httpConn = new HttpConn();

	public static WalletCashOutOTPFragment newInstance(Activity ctx,String title, String Message) {
		instance = new WalletCashOutOTPFragment();
		context = ctx;
		EXTRA_MESSAGE=Message;
		System.out.println("$$$ onNewInst==>"+context);
		return instance;
	}
	 @Override
	 public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 context = activity;
	 }

	 @Override
	 public void onDetach() {
		 if (context == getActivity()) {
			 context = null;
		 }
		 super.onDetach();
	 }
	
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                    Bundle savedInstanceState) {
	 
	             View v = inflater.inflate(R.layout.wallet_cashoutotp,container,false);
	             btnOk = (Button) v.findViewById(R.id.btn_ok);
	             ettransactionPin = (EditText)v.findViewById(R.id.etCurrentPin);
	             dataHelper = new DataHelper(context);
	     	     // Kept in a field because the background request passes it to
	     	     // HttpConn.sendRequest.
	     	     userInfo = dataHelper.getUserInfo();
	     	     System.out.println("### UserInfo in CashInweb Process==>"+userInfo.geteMail());
	             dataHelper.close();
	             

	        		btnOk.setOnClickListener(this);
	             
	        		return v;
	 }

	 private void mShowAlertToUser(String message, String title) {
			WebPayment_AlertDialog alert = new WebPayment_AlertDialog(
					context, message, title);
			alert.show();
		}
	
	@Override
	public void onClick(View v) {
		
		if(v == btnOk){
			if(validateinput()){
				
							// Shown before the task starts; onPostExecute dismisses it in the
							// success, failure and parse-error branches.
							pd = ProgressDialog.show(context, null, getString(R.string.lbl_please_wait), true);
							pd.setContentView(R.layout.progress);
							// The PIN is cleared once it has been checked, so it does not stay in
							// the field during or after the request.
							ettransactionPin.setText("");
							generateOtpForCashOut  = new generateOTPForCashOut ();
							generateOtpForCashOut.execute();
							
			}
			
		}
		
	}
	
	private boolean validateinput(){
		boolean valid = true;
		try{
		
			// The emptiness check trims the text, but the hash below uses the untrimmed text, so
			// spaces around the PIN change the hash and the PIN is rejected.
			if (ettransactionPin.getText().toString().trim().length() == 0) {
				valid = false;
				ettransactionPin.setError(context.getResources().getString(
						R.string.msg_plz_enter_transaction_pin));
				ettransactionPin.requestFocus();
				
			} else if(!mD5Generator.MD5(ettransactionPin.getText().toString()).equals(AppData.getUserInfo().getTransactionPassword())){
				valid = false;
				ettransactionPin.setError(context.getResources().getString(
						R.string.msg_invalid_pin));
				ettransactionPin.requestFocus();
			
			}else {
				valid = true;
			
			}
			
		}catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.e("Exception", e.getMessage());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("Exception", e.getMessage());
		}
		
		return valid;
	}

	
	/**
	 * Runs the OTP request on a worker thread and returns the raw response text; if any exception
	 * is thrown while sending, it returns an empty string.
	 */
	private class generateOTPForCashOut extends AsyncTask<Void,Void,String>{

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = "";
			
			JSONObject  object = new  JSONObject();
			cal.setTime(new Date());
			try {
				
				object.put("apifunction", "GeneratCashOutOTP");
				object.put("SessionID", AppData.getSessionId());
				// Current epoch milliseconds, used as the request's unique ID.
				object.put("RequestUniqueID", cal.getTimeInMillis());
				
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("", e.toString(), e);
			}
			
			
			try {
				 response = httpConn.sendRequest(context, AppData.WalletHostURL, 
						 object,userInfo);
			} catch (MalformedURLException e) {
				Log.e("", e.toString(), e);
			} catch (IOException e) {
				Log.e("", e.toString(), e);
			} catch (Exception e) {
				Log.e("", e.toString(), e);
			} 
			
			// An empty result makes new JSONObject throw in onPostExecute, so the JSONException
			// branch only dismisses the dialog.
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The fragment has left its screen (it turned while the request ran): there is nothing to show the result on.
			if (!isAdded())
				return;
			String OTP = "";
			JSONObject object;
			try {
				object = new JSONObject(result);
				StringBuffer sb = new StringBuffer();
				
				// getString throws JSONException if ResponseCode is missing, which also ends in
				// the catch branch.
				if(object.getString("ResponseCode").equals("000")){
					// The OTP is used only when it is present and not blank; otherwise the success
					// message ends with nothing after the label.
					if(object.has("OTP") && object.getString("OTP").trim().length() >0){
						OTP = object.getString("OTP").trim(); 
					}
					if (pd.isShowing())
						pd.dismiss();
					sb.append(getString(R.string.msg_otp_succesfull_part1) + " "+OTP);
					mShowAlertToUser(sb.toString(), getString(R.string.lbl_successful));
					
				}else {
					if (pd.isShowing())
						pd.dismiss();
					// Shows the server's ResponseDescription; a missing description throws and is
					// handled by the catch branch.
					Toast.makeText(context,"" + object.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				if (pd.isShowing())
					pd.dismiss();
			}
			
		}
		
	}
}
