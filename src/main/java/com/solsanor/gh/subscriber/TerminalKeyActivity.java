/*
 * Registers a terminal on the device: the user enters a terminal ID, a login password and, when
 * the transaction-PIN feature is on, a PIN. The terminal ID can also be filled by
 * TerminalSMSDialog or by a six-digit code found in an SMS. After local validation, a worker
 * thread sends the terminal ID and the stored request ID to the HSM host and stores the parsed
 * JSON in the shared response field, then signals mHandler on the UI thread. On success, mHandler
 * saves the terminal number and encryption key in preferences, writes a UserInfo row through
 * DataHelper, and then finishes, opening Login first if a login password is stored.
 */
package com.solsanor.gh.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.modal.MyAccountInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own OK and Cancel buttons, so onClick tells them apart by reference.
 */
public class TerminalKeyActivity extends Activity implements View.OnClickListener
{
	MyApplication appContext;
	EditText etTerminalID, etPwd, etConfirmPwd,etPIN,etConfirmPin;
	Button btnOk, btnCancel;
	/**
	 * Bound to the UI thread because it is created during activity construction; only the
	 * non-success branch posts through it.
	 */
	Handler handler = new Handler();
	public TerminalSMSDialog terminalSMSDialog;
		
	HttpConn httpConn = new HttpConn();
	/**
	 * Written by the worker thread and read by mHandler after the message arrives; it starts as an
	 * empty object, and length 0 is treated as a connection failure.
	 */
	JSONObject response = new JSONObject();
	MD5Generator generator = new MD5Generator();
	
	private Calendar cal = Calendar.getInstance();
	
	private DataHelper dh;
	LinearLayout layout_register;	
	ProgressDialog mProgress,pd;
	/**
	 * Filled from the reply in mHandler; responseDesc is shown to the user when the code is not
	 * the success code.
	 */
	private String responseCode = null, responseDesc = null;
	private AppPreferences preference;
	private TextView txtPIN,txtConfirmPIN;
	private boolean transactionPINStatus=false;
	MyAccountInfo myAccountInfo;
	/**
	 * Writes any matched code into etTerminalID; its registration is outside this class.
	 */
	SmsReceiver smsReceiver = new SmsReceiver();
	
	

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terminalkey_dialog);
		// Built before the field lookups because the transaction-PIN flag is read at the end of
		// onCreate.
		preference=new AppPreferences(TerminalKeyActivity.this);
		layout_register = (LinearLayout) findViewById(R.id.layout_register);
		appContext = (MyApplication) getApplicationContext();
		etTerminalID = (EditText) findViewById(R.id.etTerminalID);
		String data = getIntent().getStringExtra("walletname");
		// The dialog gets the terminal ID field and the "walletname" extra and is shown right away
		// over the form.
		terminalSMSDialog = new TerminalSMSDialog(TerminalKeyActivity.this, etTerminalID,data);
		terminalSMSDialog.show();
		
		etPwd = (EditText) findViewById(R.id.etPwd);
		etConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
		txtPIN=(TextView) findViewById(R.id.txtPIN);
		txtConfirmPIN=(TextView) findViewById(R.id.txtConfirmPIN);
		etPIN= (EditText) findViewById(R.id.etPIN);
		etConfirmPin= (EditText) findViewById(R.id.etConfirmPIN);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		// With the feature off, the PIN rows are hidden; validateinput and mHandler check the same
		// flag, so hidden fields are never read.
		if(!preference.getTransactionPINStatus())
		{
			txtPIN.setVisibility(View.GONE);
			txtConfirmPIN.setVisibility(View.GONE);
			etPIN.setVisibility(View.GONE);
			etConfirmPin.setVisibility(View.GONE);
		}
		
		
	}
	
	
	@Override
	public void onClick(View v)
	{
		if(v==btnOk)
		{
			// The network call starts only after every check passes; the keyboard is hidden first
			// so it does not cover the progress dialog.
			if(validateinput())
			{
				MyApplication.hideSoftKeyboard(TerminalKeyActivity.this, etTerminalID); 
				validateTerminalId();
			}
			
		}else if(v==btnCancel)
		{
			finish();
		}
		
	}
	/**
	 * Runs the checks in a fixed order and stops at the first failure, which puts focus and an
	 * error on that field (or shows a toast for a mismatch) and returns false. For example,
	 * "pass1" is trimmed to 5 characters and fails the 8-character minimum before either AppData
	 * check runs.
	 */
	private boolean validateinput()
	{
		boolean result = true;
		boolean valid = true;
			if (etTerminalID.getText().toString().trim().length() == 0) {
				etTerminalID.requestFocus();
	
				etTerminalID.setError(getResources().getString(R.string.msg_enter_terminal_id));
							
			}
			else if (etPwd.getText().toString().trim().length() == 0) {
				etPwd.requestFocus();
	
				etPwd.setError(getResources().getString(R.string.msg_plz_enter_password));
	
			} 
			else if (etPwd.getText().toString().trim().length() > 0)
			{
	
				if (etPwd.getText().toString().trim().length() < 8) {
					etPwd.requestFocus();
					etPwd.setError(getResources().getString(R.string.msg_plz_enter_min_n_cahracter));
				}
				else if (!AppData.passWordNumberValidation(etPwd.getText().toString()))
				{
					etPwd.requestFocus();
					etPwd.setError(getResources().getString(R.string.msg_plz_enter_numeric_password));
				}
				else if (!AppData.passWordAlphabetValidation(etPwd.getText().toString()))
				{
					etPwd.requestFocus();
					etPwd.setError(getResources().getString(R.string.msg_plz_enter_1alphabetic_password));
				}
				else if (etConfirmPwd.getText().toString().trim().length() == 0)
				{
					etConfirmPwd.requestFocus();
					etConfirmPwd.setError(getResources().getString(R.string.msg_enter_conf_new_pass));
				} 
				else if (!etPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim()))
				{
					Toast.makeText(TerminalKeyActivity.this, getResources().getString(R.string.msg_enter_pass_same), Toast.LENGTH_SHORT).show();
				} 
				else if(!preference.getTransactionPINStatus())
				{
					return result;
				}
				else
				{
				if (etPIN.getText().toString().trim().length() == 0) 
				{
					etPIN.requestFocus();
					etPIN.setError(getResources().getString(R.string.msg_plz_enter_transaction_pin));
				} 
				else if (etPIN.getText().toString().trim().length() < 4) 
				{
					etPIN.requestFocus();
					etPIN.setError(getResources().getString(R.string.msg_plz_enter_transaction_pin_max4));
				}
				else if (etConfirmPin.getText().toString().trim().length() == 0)
				{
					etConfirmPin.requestFocus();
					etConfirmPin.setError(getResources().getString(R.string.msg_enter_conf_trans_pin));
				} 
				else if (!etPIN.getText().toString().trim().equals(etConfirmPin.getText().toString().trim()))
				{
					Toast.makeText(TerminalKeyActivity.this, getResources().getString(R.string.msg_enter_trans_pin_same), Toast.LENGTH_SHORT).show();
				} 
				else if (valid) {
					return result;
				}
				
				}
		
		} else if (valid) {
			return result;
		}

		// Reached after any failed check.
		return false;
	}
	/**
	 * Shows a modal progress dialog, then runs the HSM request off the UI thread; mHandler is
	 * responsible for dismissing the dialog.
	 */
	private void validateTerminalId()
	{
		mProgress = ProgressDialog.show(TerminalKeyActivity.this, null,getResources().getString(R.string.lbl_please_wait), true);

		mProgress.setContentView(R.layout.progress);
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				// Becomes 1 on any exception, from the connection or from JSON parsing, and
				// mHandler treats that as a connection failure.
				int what = 0;
				try
				{
					String reponseString = httpConn.makeHttpConnectionWithHSM(TerminalKeyActivity.this,
							AppData.hsm_hostURL,
							 preference.getTerminalRequestID(), 
							etTerminalID.getText().toString().trim());
					response = new JSONObject(reponseString);
					
				} catch (Exception e)
				{
					what = 1;
					e.printStackTrace();
				}
				// Sent on success and on failure alike, so mHandler always runs after each
				// request.
				mHandler.sendEmptyMessage(what);

			}

		};

		thread.start();
	
	}
	
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Failure covers a thrown exception and an empty JSON object; both show the connection
			// message.
			if (msg.what == 1 || response.length() == 0)
			{
				mProgress.dismiss();
				Toast.makeText(TerminalKeyActivity.this, getResources().getString(R.string.conn_msg), Toast.LENGTH_LONG).show();
				return;
			}
			if (msg.what != 1)
			{
				// The response carries the encryption key, so only the response code is logged
				Log.i("Response", response.optString("ResponseCode"));
				if (response.length() > 0)
				{
					try
					{
						// If either key is missing, the exception leaves responseCode unchanged;
						// while it is still null, the non-success branch runs.
						responseCode = response.getString("ResponseCode");
						responseDesc = response.getString("ResponseDescription");
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Only the code "000" takes the registration path; any other code shows the
					// server's description.
					if ("000".equals(responseCode)) 
					{

						try
						{
							// The key and terminal number are saved only when a non-empty key
							// comes back; otherwise this block is skipped, but the login check and
							// finish() below still run.
							if(!response.getString("EncryptionKey").equals(null)&&response.getString("EncryptionKey").length()>0)
							{
								// Must be saved before 288, which reads the terminal number back
								// from preferences.
								preference.setTerminalNumber(etTerminalID.getText().toString().trim());
								preference.setEncryptionKey(response.getString("EncryptionKey"));
							
								UserInfo userinfo = new UserInfo();
								userinfo.setLoginPin(etPwd.getText().toString().trim());
								userinfo.setNotifydate(AppData.GetNotifyDate());
								
								if(preference.getTransactionPINStatus())
								{
									try {
										// The PIN is stored as generator's MD5 output; if hashing
										// throws, the transaction password is left unset.
										userinfo.setTransactionPassword(generator.MD5(etPIN.getText().toString().trim()));
									} catch (NoSuchAlgorithmException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
								
								
								userinfo.setTerminalNumber(preference.getTerminalNumber());
								userinfo.setTerminalRequestID(preference.getTerminalRequestID());
								userinfo.setEncryptionKey(preference.getEncryptionKey());
								userinfo.setAccountHolderName("");
								userinfo.setWalletType("");
								// The bundled default avatar is converted to PNG bytes for the
								// user row; PNG is lossless, so the quality argument has no
								// effect.
								Drawable bmp = getResources().getDrawable(R.drawable.user);
								Bitmap bitmap = ((BitmapDrawable) bmp).getBitmap();
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
								byte[] bitmapdata = stream.toByteArray();
								
								userinfo.setUserImage(bitmapdata);
								AppData.setUserInfo(userinfo);
								
								dh = new DataHelper(TerminalKeyActivity.this);
								// An existing user record is deleted, followed by updateDB and
								// reseller removal, before the new row is inserted. Both branches
								// record the password as used and clear the app-update state and
								// account holder name.
								if (dh.check_UserInfo()) {
									
									dh.delUserInfo();
									dh.updateDB();
									dh.removeResellerInfo();
									dh.insert_userInfo(userinfo);
									dh.insert_UsedPassword(etPwd.getText().toString().trim());
									preference.clearAppUpdateState();
									preference.clearAccountHolderName();
									Toast.makeText(TerminalKeyActivity.this, 
											getResources().getString(R.string.lbl_credential_added_successfully),
											Toast.LENGTH_SHORT).show();
								} else {
									preference.clearAppUpdateState();
									preference.clearAccountHolderName();
									dh.insert_userInfo(userinfo);
									dh.insert_UsedPassword(etPwd.getText().toString().trim());
									Toast.makeText(TerminalKeyActivity.this, 
											getResources().getString(R.string.lbl_credential_added_successfully),
											Toast.LENGTH_SHORT).show();
								}
								mProgress.dismiss();
							}
							// When a login password is already stored, remember-login is turned
							// off and Login is brought forward with CLEAR_TOP; this activity
							// finishes either way.
							if(preference.getLoginPassword()!=null&&preference.getLoginPassword().length()>0)
							{
								preference.setRememberMyLoginDetails(false);
								Intent i1 = new Intent(TerminalKeyActivity.this, Login.class);
								i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i1);
							}
							finish();
						
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							mProgress.dismiss();
							Toast.makeText(TerminalKeyActivity.this, getResources().getString(R.string.conn_msg), Toast.LENGTH_LONG).show();
						} finally
						{
							// Closes the DataHelper opened in the success path, including when a
							// JSONException interrupts it.
							if (dh != null)
							{
								dh.close();
							}
						}
					} 
					else
					{
						/** show Toast for invalid credentials */
						handler.post(new Runnable() {
							@Override
							public void run()
							{
								Toast.makeText(TerminalKeyActivity.this, responseDesc, Toast.LENGTH_LONG).show();
								mProgress.dismiss();
							}
						});
					}
					
				}
			}
		}
	};

	/**
	 * Shows an indeterminate "Please Wait" dialog and then waits one second off the UI thread.
	 */
	public class AsynTasks extends AsyncTask<String, Integer, Void>
	{

		ProgressDialog pd;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(TerminalKeyActivity.this);
			pd.setMessage("Please Wait");

			pd.setIndeterminate(false);
			pd.show();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// Blocks the background thread for 1000 ms.
			SystemClock.sleep(1000);

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}
	}

	/** Fills the terminal ID from a 6-digit code found in an incoming SMS */
	public class SmsReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Incoming SMS data arrives as PDUs under the "pdus" extra.
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				if (bundle.containsKey("pdus"))
				{
					Object[] pdus = (Object[]) bundle.get("pdus");
					// Only the first PDU is decoded, so only the first part of a multipart message
					// is searched.
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[0]);
					sms.getOriginatingAddress();
					String message = sms.getMessageBody();
					if (message != null)
					{
						// find() takes the first match. For "Code 4821937", it fills in "482193",
						// because the pattern stops after six digits.
						Matcher m = p.matcher(message);
						if (m.find()) {
					
							etTerminalID.setText(m.group(0));
						}
					}
				}
			}
		}
	}

	/**
	 * The empty alternative lets the match start at any position, so this finds the first run of
	 * six consecutive digits.
	 */
	public Pattern p = Pattern.compile("(|^)\\d{6}");

}
