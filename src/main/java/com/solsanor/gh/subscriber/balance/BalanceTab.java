/*
 * Activity screen that asks the wallet server for the subscriber's allocated credit and reports it
 * in a toast. The getBalanceInfo task builds a JSON request with the session ID and a time-based
 * request ID, sends it with terminal credentials read from AppPreferences, and parses the reply.
 * Success, a server error and an exception each end in a toast posted through handler. The task
 * reads preference, which is set in onCreate, so it must run after onCreate.
 */
package com.solsanor.gh.subscriber.balance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.MyAccountInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceTab extends MainActivity
{

	
	MyAccountInfo myAccountInfo;
	private AppPreferences preference;
	
	ProgressDialog pd=null;
	/**
	 * Created with the activity, so the runnables posted to it run on the looper of the thread
	 * that builds the activity, where the toasts are shown.
	 */
	Handler handler = new Handler();
	MD5Generator md5Generator=new MD5Generator();
	HttpConn httpConn = new HttpConn();
	private UserInfo userInfo=new UserInfo();
	private Calendar cal = Calendar.getInstance();

	Runnable getBalanceInfo=new Runnable() {
		
		@Override
		public void run() {
			
			try{
				
				cal.setTime(new Date());
				userInfo.setTerminalNumber(preference.getTerminalNumber());
				userInfo.setTerminalRequestID(preference.getTerminalRequestID());
				userInfo.setEncryptionKey(preference.getEncryptionKey());
				
				JSONObject json = new JSONObject();
				json.put("apifunction", "SubscriberPersonalInfo");
				json.put("SessionID", AppData.getSessionId());
				// The current time in milliseconds serves as the unique request ID, so two
				// requests sent in the same millisecond would share one ID.
				json.put("RequestUniqueID", cal.getTimeInMillis());
				
				
				String result = null;
				final Context context=BalanceTab.this;	
				
				// If the request throws, the error is passed on so the outer catch shows it.
				try {
					result = httpConn.sendRequest(context,AppData.WalletHostURL, json, userInfo);
				} catch (Exception e) {
						e.printStackTrace();
						throw e;
				}

				System.out.println("Result:"+result);
				myAccountInfo=new MyAccountInfo();
				final JSONObject jsonObject = new JSONObject(result);
		

				// Only "000" counts as success; any other code shows the server's
				// ResponseDescription instead.
				if (jsonObject.getString("ResponseCode").equals("000")) {
							
					// AllocateCredit is given in minor units
					if( jsonObject.has("AllocateCredit") && jsonObject.getString("AllocateCredit").trim().length() > 0){
						// For example, "12345" becomes 123.45 before it is rounded to two
						// decimals; a missing or blank value shows the not-available label
						// instead.
						myAccountInfo.setBalance(MyApplication.roundTwoDecimals(Double.parseDouble( jsonObject.getString("AllocateCredit"))/100.00) );
					}else{
						myAccountInfo.setBalance(context.getResources().getString(R.string.lbl_not_available));
					}
					
					
					System.out.println("=========\nBalance:"+myAccountInfo.getBalance());
				
					
				handler.post(new Runnable(){
							@Override
							public void run() {
								Toast.makeText(BalanceTab.this
										,context.getResources().getString(R.string.lbl_current_balance_is)+myAccountInfo.getBalance()+"  "
										, Toast.LENGTH_SHORT).show();
							}
				});
				}else
						
				handler.post(new Runnable(){
						@Override
						public void run() {
							// ResponseDescription is read only here, inside the posted runnable;
							// if it is absent, the JSONException is printed and no toast appears.
							try {
								Toast.makeText(BalanceTab.this
										,jsonObject.getString("ResponseDescription")
										, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
		
				});
			
			}catch (final Exception ex) {
				
				// Any failure ends here, including an exception thrown by the send or a reply that
				// cannot be parsed, and the toast shows the exception text followed by its
				// message.
				handler.post(new Runnable(){
					@Override
					public void run() {
						Toast.makeText(BalanceTab.this
								,ex.toString()+"\n"+ex.getMessage()
								, Toast.LENGTH_SHORT).show();
						ex.printStackTrace();
					}
				
				});		
			
			
			}
			
	}
};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		preference = new AppPreferences(this);
		
	}

	

}
