/*
 * Runs the PIN login screen. onCreate copies configuration flags into AppPreferences, checks the
 * stored build number, restores a remembered password, and wires up the button, the dialogs and
 * three Runnables. A submit click checks the input and confirms that a registered user exists,
 * then starts getLogin, which compares the entered text with the stored login PIN on the UI thread
 * through handler. A match starts getProducts on a worker thread to get a session, check products
 * and route by password age. A mismatch lowers a persisted attempt count, and at zero starts
 * removeAlldb to wipe the stored user data.
 */
package com.solsanor.gh.subscriber;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.settings.ChangeTransactionPinAndPwd;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is opening activity of application it used to validate user login 
 */

public class Login extends MainActivity {
	TelephonyManager telephonyManager;
	private EditText etpassword;
	Button btnSubmit;
	UserInfo userInfo;
	private ProgressDialog pd = null;
	/**
	 * Created during construction on the main thread, so every Runnable posted to it runs on the
	 * UI thread; getLogin and getProducts use it to touch views and show dialogs from worker
	 * threads.
	 */
	private Handler handler = new Handler();
	private String responseDesc = null;
	private JSONObject jObject = new JSONObject();
	String url, result;
	private DataHelper dh;
	MyProducts myProducts;
	String CheckSum;
	String Dbdate;
	long diffDays;
	String passwd;
	RegisterDialog registerDialog;   
	int lastDiff = 0;
	String userId;
	/**
	 * Remaining wrong-PIN attempts, mirrored in SharedPreferences under key_count with 3 as the
	 * default when nothing is stored; it is static, so all Login instances share it.
	 */
	public static int count;
	private ActionBar actionBar;
	HttpConn httpConn = new HttpConn();
	TextView txtForgotPwd,txtAppVersionName;
	private CheckBox chkRememberMe;
	public SharedPreferences pref;
	public ChangeTransactionPinAndPwd mTransactionPinAndPwd;
	public NotificationDialog mNotificationDialog;
	AppPreferences appPreferences;
	/**
	 * These Runnables are assigned near the end of onCreate; the click listener reads getLogin
	 * only when clicked, by which time it is set.
	 */
	Runnable getLogin;
	Runnable getProducts;
	Runnable removeAlldb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		AppData.imei = telephonyManager.getDeviceId();

		actionBar = getSupportActionBar();
		actionBar.hide();

		appPreferences = new AppPreferences(this);

		//Set configuration details of this retailer in preferences
		appPreferences.setTransactionPINStatus(Utils.getStatusFromConfig(this, "Transaction PIN"));
		appPreferences.setTopup_CustMob(Utils.getStatusFromConfig(this, "Topup CustomerMobile"));
		appPreferences.setTopup_CustEmail(Utils.getStatusFromConfig(this, "Topup CustomerEmail"));
		appPreferences.setBillPay_CustMob(Utils.getStatusFromConfig(this, "Billpay CustomerMobile"));
		appPreferences.setBillPay_CustEmail(Utils.getStatusFromConfig(this, "Billpay CustomerEmail"));
		appPreferences.setVoucher_CustMob(Utils.getStatusFromConfig(this, "Voucher CustomerMobile"));
		appPreferences.setVoucher_CustEmail(Utils.getStatusFromConfig(this, "Voucher CustomerEmail"));
		//fetch printer flag 
		appPreferences.setPrintFlag(Utils.getStatusFromConfig(this, "PRINT"));
        //HSM
		appPreferences.setHSM(Utils.getStatusFromConfig(this, "HSM"));

		/*
		 * Initialise database
		 */
		try {
			// The database is opened here only to check that it opens; if the constructor throws,
			// the downgrade message is shown and OK closes the activity, and the finally block
			// closes the helper either way.
			dh = new DataHelper(Login.this);
		} catch (Exception e) {
			e.printStackTrace();

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			// Setting Dialog Title
			alertDialog.setTitle(getResources().getString(R.string.msg_error));
			// Setting Dialog Message
			alertDialog.setMessage(getResources().getString(R.string.msg_downgrade_app));

			// On pressing OK button close the activity
			alertDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();            			  
				}
			});

			alertDialog.show(); 

		} finally {
			if (dh != null)
				dh.close();
		}

		ActivityStack.setContext(this);

		PackageInfo pInfo =null;     

		// Get App version name and build
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String version = pInfo.versionName;

		int versionCode = pInfo.versionCode;

		txtAppVersionName = (TextView)findViewById(R.id.tv_versionName);	

		// The label gets versionName/versionCode appended, for example 2.1/14, or is hidden when
		// versionName is null.
		if(version != null)
			txtAppVersionName.append(version+"/"+versionCode);
		else
			txtAppVersionName.setVisibility(View.GONE);

		/*
		 * At the time of login if password will be incorrect then count value will be decrease it. 
		 * Min count is 0. If count is 0 then all app data will be remove from database.
		 */
		pref = getSharedPreferences(getResources().getString(R.string.key_count),Context.MODE_PRIVATE);
		// Reads the persisted attempt count, so failed attempts carry over between launches until
		// a correct PIN or a wipe resets it to 3.
		count = pref.getInt(getResources().getString(R.string.key_count), 3);

		/*
		 * Checks Current version build and previous version build. 
		 */
		if (appPreferences.getUpdateAppState()) {
			// Only runs while the update-app state is set: -1 means no build is stored yet, so the
			// current one is saved; a higher build than the stored one, e.g. 14 against 13, clears
			// the state and saves 14; an equal or lower build keeps the state as it was.
			if (appPreferences.getAppBuildVer() == -1) {
				appPreferences.setAppBuildVer(versionCode);
				System.out.println("No version in app preferences set : "+versionCode);
			} else if (versionCode > appPreferences.getAppBuildVer()) {
				appPreferences.setUpdateAppState(false);
				appPreferences.setAppBuildVer(versionCode);
				System.out.println("App upgraded pref upgraded to : "+versionCode);

			} else {
				appPreferences.setUpdateAppState(appPreferences.getUpdateAppState());
				System.out.println("App version are same : "+versionCode);
			}			
		}

		chkRememberMe = (CheckBox) findViewById(R.id.chkRememberMe);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		etpassword = (EditText) findViewById(R.id.etPassword);
		txtForgotPwd = (TextView) findViewById(R.id.txtForgotPwd);

		registerDialog = new RegisterDialog(Login.this); 
		// These default dialogs are built up front so onPause can call isShowing on them even
		// before any login attempt has replaced them.
		mTransactionPinAndPwd = new ChangeTransactionPinAndPwd(Login.this, 0);
		mNotificationDialog = new NotificationDialog(this, "", 1);
		
        // Fetch saved checkbox value
		if (appPreferences.getRememberMyLoginDetails()) 
		{
			// With remember-me on, a non-empty saved password is filled in, so the user can submit
			// without typing it.
			if (appPreferences.getLoginPassword() != null
					&& appPreferences.getLoginPassword().length() > 0) {
				etpassword.setText(appPreferences.getLoginPassword());
			}
			chkRememberMe.setChecked(true);
			appPreferences.setLoginCheckBox(true);
		} else {
			chkRememberMe.setChecked(false);
			appPreferences.setLoginCheckBox(false);
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/*
				 * Validate is user entered valid data or not. if there is any data missing then validate function will be return false otherwise true
				 */

				if (validateinput()) {
					// A fresh helper is opened because the one from onCreate was closed; with no
					// stored user the login is refused with a register-first toast and the field
					// is cleared.
					dh = new DataHelper(Login.this);
					if (dh.check_UserInfo()) 
					{
						dh.close();
						
						if (Utils.getStatusFromConfig(Login.this, "UPDATE_APP")) {
							appPreferences.setMDMStatus(true); 
						} else {
							appPreferences.setMDMStatus(false);
						}

						// The remember-me choice and password are saved before the PIN is
						// compared, so a ticked box stores whatever was typed.
						if (chkRememberMe.isChecked()) {
							appPreferences.setLoginPassword(etpassword.getText().toString());
							appPreferences.setRememberMyLoginDetails(true);
						} else 
						{
							appPreferences.setLoginPassword("");
							appPreferences.setRememberMyLoginDetails(false);
						}

						MyApplication.hideSoftKeyboard(Login.this, etpassword);

						// Show Progress dialog
						pd = ProgressDialog.show(Login.this, null, getResources().getString(R.string.lbl_please_wait), true);
						pd.setContentView(R.layout.progress);

						// getLogin itself only posts work back to handler, so the PIN comparison
						// and its dialogs run on the UI thread while pd is showing.
						new Thread(getLogin).start();



					} else {
						dh.close();
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_register_acc_first),Toast.LENGTH_SHORT).show();
						etpassword.setText("");
					}

				}
			}
		});

		/*
		 * If user  forgot their registration details such as username or password then open register screen
		 */
		txtForgotPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				registerDialog = new RegisterDialog(Login.this);
				registerDialog.show();


			}
		});


		/*
		 * Check User already exist in DB or not. if exist then get UserInfo from DB 
		 */		
		getLogin = new Runnable() {

			@Override
			public void run() {
				try {
					// The whole check runs inside this posted Runnable, so the surrounding catch
					// only sees failures of post itself, not exceptions thrown during the check.
					handler.post(new Runnable() {

						@Override
						public void run() {
							DataHelper userDh = new DataHelper(Login.this);
							userInfo = userDh.getUserInfo();
							userDh.close();

							if (userInfo != null) {
								// The trimmed entry must equal the stored login PIN exactly; a
								// match publishes the user through AppData, clears the field,
								// starts getProducts and resets the persisted attempt count to 3.
								if (etpassword.getText().toString().trim().equals(userInfo.getLoginPin())) {
									AppData.setUserInfo(userInfo);
									etpassword.setText("");
									new Thread(getProducts).start();					         	   
									SharedPreferences.Editor editor = pref.edit();
									editor.putInt(getResources().getString(R.string.key_count), 3);
									editor.commit();
								} 
								else // Remove all data if have password mismatch 3 times.
								{
									pd.dismiss();
									etpassword.setText("");

									// Each mismatch lowers count, persists it and reads it back.
									// Starting from 3, the first miss gives 2 and
									// msg_invalid_login1, the second gives 1 and
									// msg_invalid_login2, and the third gives 0, which shows
									// msg_invalid_login3 and starts removeAlldb; values below 0
									// show no message.
									count = count-1;
									SharedPreferences.Editor editor = pref.edit();
									editor.putInt(getResources().getString(R.string.key_count), count);
									editor.commit();
									pref = getSharedPreferences(getResources().getString(R.string.key_count),Context.MODE_PRIVATE);
									count = pref.getInt(getResources().getString(R.string.key_count), 3);

									Log.e("shared prefrences count",""+count);

									if(count == 2)
									{
										mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_invalid_login1), 1);
										mNotificationDialog.show();
									}else if(count == 1)
									{
										mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_invalid_login2), 1);
										mNotificationDialog.show();
									}
									else if(count == 0)
									{
										mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_invalid_login3), 1);
										mNotificationDialog.show();
										new Thread(removeAlldb).start();
									}
								}
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (pd.isShowing())
								pd.dismiss();
							Toast.makeText(
									Login.this,
									e.toString() + "\n" + e.getMessage(),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					});
				} finally {
					// Closes the shared dh field if it is still assigned; the helper used for the
					// PIN check is local and already closed.
					if (dh != null)
						dh.close();
				}
			}
		};
		
		removeAlldb = new Runnable() {

			@Override
			public void run() {
				// Deletes the stored user, calls updateDB and removes reseller info, then writes 3
				// back under key_count so the next launch starts with a full attempt count; the
				// static count keeps its value until onCreate reloads it.
				dh = new DataHelper(Login.this);
				dh.delUserInfo();
				dh.updateDB();
				dh.removeResellerInfo();
				dh.close();
				
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(getResources().getString(R.string.key_count), 3);
				editor.commit();
			}
		};

		/*
		 * Get a session and check products. On success check the password expiry and either notify the user, ask for a new password or open the home screen.
		 */
		getProducts = new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {

				// Prepares a Looper on this worker thread so code running on it can create a
				// Handler or Toast, which Android refuses on a thread without one.
				Looper.prepare();
				MyApplication app = ((MyApplication) getApplicationContext());
				boolean sessionStatus = false;
				try {
					// If the session request fails or throws one of the three caught exceptions,
					// sessionStatus stays false, so only the progress dialog is dismissed and the
					// user stays on this screen.
					sessionStatus = app.getSessionId(app);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				System.out.println("in products thread...");
				if (sessionStatus) {
					myProducts = new MyProducts(Login.this, pd, handler);
					myProducts.CheckProducts();

					handler.post(new Runnable() {

						@Override
						public void run() {	

							Toast.makeText(Login.this, getResources().getString(R.string.lbl_login_successful), Toast.LENGTH_SHORT).show();
						}
					});

					dh = new DataHelper(Login.this);
					Dbdate = dh.GetDbnotifydate();
					dh.close();

					Log.d("date", Dbdate+AppData.GetCurrentDate()+"get dates"+AppData.getDifferencebtnDate(AppData.GetCurrentDate(), Dbdate));
					// diffDays is the day gap that AppData.getDifferencebtnDate computes between
					// today and the date returned by GetDbnotifydate; the posted Runnable below
					// reads it after this assignment.
					diffDays =  AppData.getDifferencebtnDate(AppData.GetCurrentDate(), Dbdate);
					
					handler.post(new Runnable() {

						@Override
						public void run() {


							// Five exact days before expiry each get their own notice. If diffdays
							// were 30 and notifydays 5, day 26 shows msg_expired_password5, 27
							// password4, 28 password3, 29 password2 and 30
							// msg_expired_password_today. Over 30 opens the change dialog, and any
							// other value up to 30 opens ButtonPayActivity and finishes Login; the
							// notice days do not open it here.
							if (diffDays == AppData.diffdays-(AppData.notifydays-1)) 
							{	
								mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_expired_password5), 0);
								mNotificationDialog.show();

							}else if (diffDays == AppData.diffdays-(AppData.notifydays-2)){

								mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_expired_password4), 0);
								mNotificationDialog.show();
							}
							else if (diffDays == AppData.diffdays-(AppData.notifydays-3)) {
							
								mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_expired_password3), 0);
								mNotificationDialog.show();
							}else if (diffDays == AppData.diffdays-(AppData.notifydays-4)) {
								
								mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_expired_password2), 0);
								mNotificationDialog.show();
							}
							else if (diffDays == AppData.diffdays-(AppData.notifydays-5)) {
				
								mNotificationDialog = new NotificationDialog(Login.this, getResources().getString(R.string.msg_expired_password_today), 0);
								mNotificationDialog.show();
							}else if (diffDays>AppData.diffdays) 
							{
								Log.d("Password Update", "Update password");
								mTransactionPinAndPwd = new ChangeTransactionPinAndPwd(Login.this, 0);
								mTransactionPinAndPwd.show();
							}

							else if(diffDays<=AppData.diffdays)
							{
								Intent i = new Intent(Login.this, ButtonPayActivity.class);
								startActivity(i);
								finish();				
							}
						}
					});
				}

				// Dismissed after the result Runnables are posted, whether or not a session was
				// obtained.
				pd.dismiss();
			}
		};

	}

	// Validate user input, return true if all input will be valid
	public boolean validateinput() {
		// Returns true only for a non-blank password; otherwise the field shows an error, takes
		// focus and false is returned.
		boolean flag = true;
		if (etpassword.getText().toString().trim().length() == 0) {
			etpassword.setError(getResources().getString(R.string.msg_plz_enter_password));
			etpassword.requestFocus();
		} 
		else {
			return flag;
		}
		return false;
	}

	@Override
	protected void onPause() {

		// Dismisses any of the three dialogs that is still showing before the base class
		// unregisters its connectivity receiver.
		if (registerDialog.isShowing()) {
			System.out
			.println("--------Dismiss Registration Dialog--------");
			registerDialog.dismiss();
		}

		if (mTransactionPinAndPwd.isShowing()) {
			mTransactionPinAndPwd.dismiss();
		}
		
		if (mNotificationDialog.isShowing()) {
			mNotificationDialog.dismiss();
		}


		super.onPause();
	}

	volatile boolean flag = false;
	volatile int flag2 = 0;


	
	/*
	 * Below code define action on back button click
	 *  */
	@Override
	public void onBackPressed() {
		// Back asks for confirmation first: Yes calls ActivityStack.quitApp and finishes this
		// activity, and No only closes the dialog.
		new AlertDialog.Builder(Login.this)
		.setTitle(getResources().getString(R.string.msg_exit_app_logout_header))
		.setMessage(getResources().getString(R.string.msg_logout))
		.setPositiveButton(getResources().getString(R.string.btn_yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				ActivityStack.quitApp();
				finish();
			}

			public void onClick(View v) {

			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}

			public void onClick(View v) {

			}
		}).show();
	}
}
