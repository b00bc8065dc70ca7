/*
 * Confirmation screen shown before a top-up is sent, together with the recovery path for an
 * expired session. It reads the prepared message, the TopUpProcess, the amount and the surcharge
 * extras from its Intent; on OK it stamps a time and computes the convenience fee. The
 * TopUpListener field receives results from a worker thread and posts each one to the main-thread
 * Handler. There it dismisses the progress dialog and shows the summary dialog, a toast or the PIN
 * prompt. A correct PIN renews the session through GenerateSession, while a wrong PIN or a missing
 * user record logs out to Login with result code 2.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.Login;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;

public class TopupConfirmActivity extends Activity implements View.OnClickListener{

	private DataHelper mDataHelper;
	private String confirmationMessage,amount,mSurchargeType,currentTime;
	private TextView tvConfirmationText;
	private Button btnOkConfirmation, btnCancelConfirmation;
	private Handler mHandler;
	private ProgressDialog pd;
	private ArrayList<Products> mProMaxValue;
	private TopUpProcess mtopUpProcess;
	private double mSurchargeValue, calculateSurchargeVal;
	GenerateSession generateSession;
	private Dialog alert;
	private UserInfo userInfo;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmation_layout);
		// Created on the UI thread, so runnables posted by the listener run there and may touch
		// views.
		mHandler = new Handler();
		ActivityStack.setContext(this);
		System.out.println("in Top up Activty");
		Toast.makeText(TopupConfirmActivity.this, "Topup Dialog Activity", Toast.LENGTH_SHORT).show();
		setUpViewsAndFindExtra();
	}

	
	private void setUpViewsAndFindExtra() {
		confirmationMessage = getIntent().getStringExtra("ConfirmationMessage");
		mtopUpProcess = getIntent().getParcelableExtra("TopupProcess");
		amount = getIntent().getStringExtra("Amount");
		mSurchargeType = getIntent().getStringExtra("SurchargeType");
		// The extra must be a numeric string; a missing or non-numeric value throws here and stops
		// onCreate.
		mSurchargeValue = Double.parseDouble(getIntent().getStringExtra("SurchargeValue"));
		

		tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);
		btnOkConfirmation = (Button) findViewById(R.id.btn_Ok_confirmation);
		btnCancelConfirmation = (Button) findViewById(R.id.btn_Continue_confirmation);
		
		tvConfirmationText.setText(confirmationMessage);
		
		btnOkConfirmation.setOnClickListener(this);
		btnCancelConfirmation.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		if(view == btnOkConfirmation){

			// Shares this lock with GenerateSession.onPostExecute, which repeats the same time
			// stamp and fee calculation.
			synchronized (TopUpConfirm.class) {

				// Disabling the button blocks repeated taps while the progress dialog is up.
				btnOkConfirmation.setClickable(false);

				pd = ProgressDialog.show(TopupConfirmActivity.this, null, getResources().getString(R.string.lbl_please_wait),true);
				pd.setContentView(R.layout.progress);

				// currentTime is stamped only once, so later passes keep the first time.
				if(currentTime == null)
				{
					currentTime = AppData.getCurrentTime();
				}

				// A percentage fee is the amount times the value over 100: amount "200" at 1.5
				// gives 3.0. A fixed fee is the value itself, and any other type leaves the
				// previous fee in place.
				if(mSurchargeType.equals(AppData.SurchargeType_Percentage)){
					calculateSurchargeVal = (Double.parseDouble(amount) *mSurchargeValue)/100;
					System.out.println("#### %==>"+mSurchargeValue+"  "+calculateSurchargeVal);
				}else 
					if(mSurchargeType.equals(AppData.SurchargeType_FixAmount)){
					calculateSurchargeVal = mSurchargeValue;
				}
			}
	
		}else if(view == btnCancelConfirmation){
			finish();
		}
	}


	/**
	 * Renews the server session after the PIN has been re-entered. It shows a progress dialog,
	 * calls MyApplication.getSessionId off the UI thread, then dismisses the dialog and
	 * recalculates the fee. Checked exceptions are only printed, so onPostExecute runs even when
	 * the renewal fails.
	 */
	private class GenerateSession extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(pd != null && pd.isShowing()){
				pd.dismiss();
			}

			synchronized (TopUpConfirm.class) {

				if(currentTime == null)
				{
					currentTime = AppData.getCurrentTime();
				}

				if(mSurchargeType.equals(AppData.SurchargeType_Percentage)){
					calculateSurchargeVal = (Double.parseDouble(amount) *mSurchargeValue)/100;
					System.out.println("#### %==>"+mSurchargeValue+"  "+calculateSurchargeVal);
				}else 
					if(mSurchargeType.equals(AppData.SurchargeType_FixAmount)){
						calculateSurchargeVal = mSurchargeValue;
					}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(TopupConfirmActivity.this, getResources().getString(R.string.lbl_please_wait), null,true);
			pd.setContentView(R.layout.progress);
		}
		@Override
		protected Void doInBackground(Void... params) {
			MyApplication appContext = (MyApplication) getApplicationContext();
			try {
				appContext.getSessionId(appContext);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}


	TopUpListener topupListener = new TopUpListener() {

		@Override
		public void topUpSuccess(final TopUpStatus topUpStatus, final TopUpProcess currentTopUpData, final String summaryMessage) {

			// topUpSuccess is called from the worker thread in TopUpRequestThread, so all dialog
			// work is posted to the UI thread. pd must already exist from the OK click.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(pd.isShowing()){
						pd.dismiss();
					}
					// The process reference is dropped once a result arrives, on both success and
					// failure.
					mtopUpProcess = null;
					new TopUpSummaryDialog(TopupConfirmActivity.this,topUpStatus,currentTopUpData,summaryMessage).show();
				}
			});

		}

		@Override
		public void onTopUpFailure(final String message) {

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(pd.isShowing()){
						pd.dismiss();
					}
					mtopUpProcess = null;
					Toast.makeText(TopupConfirmActivity.this,message, Toast.LENGTH_SHORT).show();
				}
			});

		}

		@Override
		public void onTopUpSessionExpired() {
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(pd.isShowing()){
						pd.dismiss();
					}
					// Unlike the other two callbacks, this one keeps mtopUpProcess, so the top-up
					// data is still held while the PIN prompt is open.
					showDialog();
				}
			});
		}
	};
	
	// Asks for the login PIN again after the session has expired
	private void showDialog() {
		
		LayoutInflater factory = LayoutInflater.from(TopupConfirmActivity.this);
		final View addView = factory.inflate(R.layout.session_password, null);
		final EditText etPassPrompt = (EditText) addView.findViewById(R.id.etPwd);
		Button btnOk = (Button) addView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) addView.findViewById(R.id.btn_Cancel);
		
		alert = new Dialog(TopupConfirmActivity.this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		
		alert.setContentView(addView);
		// The prompt cannot be cancelled, so the user has to choose OK or Cancel; Cancel logs out.
		alert.setCancelable(false);
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
				Toast.makeText(TopupConfirmActivity.this, getResources().getString(R.string.msg_loggedout), Toast.LENGTH_LONG).show();
				Intent intent = new Intent(TopupConfirmActivity.this, Login.class);
				// Result code 2 is set on every logout path before this screen finishes and Login
				// is opened.
				setResult(2);
				finish();
				startActivity(intent);
			}
		});
		btnOk.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDataHelper=new DataHelper(TopupConfirmActivity.this);
				// With no stored user record, the user is logged out. With a record, an empty PIN
				// keeps the dialog open and shows a toast, a matching trimmed PIN starts
				// GenerateSession, and a mismatch logs out. A null record leaves the dialog open
				// and does nothing.
				if(mDataHelper.check_UserInfo()){
					userInfo = mDataHelper.getUserInfo();
					mDataHelper.close();
					if(userInfo != null){
						if(etPassPrompt.getText().toString().trim().length()>0){
							if(etPassPrompt.getText().toString().trim().equals(userInfo.getLoginPin())){
								generateSession =new GenerateSession();
								generateSession.execute();
								alert.dismiss();
							}else{
								alert.dismiss();
								Toast.makeText(TopupConfirmActivity.this, getResources().getString(R.string.msg_invalid_pass_logout), Toast.LENGTH_LONG).show();
								Intent intent = new Intent(TopupConfirmActivity.this, Login.class);
								setResult(2);
								finish();
								startActivity(intent);
							}
						}else{
							Toast.makeText(TopupConfirmActivity.this, getResources().getString(R.string.msg_enter_password), Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					mDataHelper.close();
					alert.dismiss();
					Intent intent = new Intent(TopupConfirmActivity.this, Login.class);
					setResult(2);
					finish();
					startActivity(intent);
				}
			}
		});
		alert.show();	
	}
}
