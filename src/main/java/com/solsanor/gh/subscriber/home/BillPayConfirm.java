/*
 * Confirms a bill payment: OK computes the surcharge, shows a progress dialog and starts a
 * BillPayRequestThread reporting to billpayListener, then dismisses itself; Cancel only dismisses.
 * Each listener callback posts to the Handler built in the constructor and closes the progress
 * dialog there, then toasts a failure, opens BillpaySummaryScreen, or asks for the login PIN after
 * session expiry. A correct PIN runs GenerateSession, which renews the session and resends the
 * request; other answers go to Login. currentTime is shared by both sends, filled when null and
 * cleared by onDismiss.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class BillPayConfirm extends Dialog implements View.OnClickListener,
		DialogInterface.OnDismissListener {
	TextView tvConfirmationText;
	Button btnOkConfirmation, btnCancelConfirmation;
	Context mContext;
	Handler mHandler;
	BillPayProcess mBillpayProcess;
	ProgressDialog pd;
	String currentTime;
	private String mAmount;
	private String custMobNo;
	private String custEmailAdd;
	String mSurchargeType;
	/**
	 * Raw surcharge setting: a percentage rate or a fixed amount, depending on mSurchargeType.
	 */
	double mSurchargeValue;
	/**
	 * Surcharge actually charged, derived from mAmount and mSurchargeValue when OK is pressed or
	 * the request is resent.
	 */
	double calculateSurchargeVal;
	private String custMobTextViewLabel;
	private String custEmailTextViewLabel;
	
	public BillPayConfirm(Context c, String conformationMessage,
			BillPayProcess currentBillPayProcess, String amount, String custMob,
			String custEmail, String SurchargeType, String SurchargeValue,String custMobTextViewLabel,String custEmailTextViewLabel) {
		super(c);
		
		mContext = c;
		this.mBillpayProcess = currentBillPayProcess;
		// Created on the thread that builds the dialog, so the listener callbacks posted to it run
		// on that thread.
		mHandler = new Handler();
		// Left null so that the first OK press fetches the request timestamp.
		currentTime = null;
		this.mAmount = amount;
		this.mSurchargeType = SurchargeType;
		// Parsed once here, so a non-numeric SurchargeValue makes the constructor throw
		// NumberFormatException.
		this.mSurchargeValue = Double.parseDouble(SurchargeValue);
		this.custMobNo = custMob;
		this.custEmailAdd = custEmail;
		this.custMobTextViewLabel = custMobTextViewLabel;
		this.custEmailTextViewLabel = custEmailTextViewLabel;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmation_layout);
		tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);
		btnOkConfirmation = (Button) findViewById(R.id.btn_Ok_confirmation);
		btnCancelConfirmation = (Button) findViewById(R.id.btn_Continue_confirmation);

		tvConfirmationText.setText(conformationMessage);
		btnOkConfirmation.setOnClickListener(this);
		btnCancelConfirmation.setOnClickListener(this);
		// Registers onDismiss so that each dismissal resets currentTime.
		this.setOnDismissListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == btnOkConfirmation) {
			// Locking the class object makes OK handling run one at a time across every instance
			// of this dialog, and the button is made unclickable before any work starts.
			synchronized (BillPayConfirm.class) {

				btnOkConfirmation.setClickable(false);
				pd = ProgressDialog.show(mContext, null, mContext.getResources()
						.getString(R.string.lbl_please_wait), true);
				pd.setContentView(R.layout.progress);
				// A timestamp already set is reused rather than replaced.
				if (currentTime == null) {
					currentTime = AppData.getCurrentTime();
				}

				// Percentage example: amount "200" with value 1.5 gives 200 * 1.5 / 100 = 3.0.
				// When neither branch matches, calculateSurchargeVal keeps its previous value, 0.0
				// at first.
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = Double.parseDouble(mAmount)
							* mSurchargeValue / 100;
					System.out.println("#### %==>"
							+ mSurchargeValue + "  "
							+ calculateSurchargeVal);
					
				} else if (mBillpayProcess.getCurrentBillPayProduct()
						.getSurchargeType()
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}
				// The thread receives both the raw surcharge setting and the computed charge,
				// together with the type that says how to read them.
				BillPayRequestThread requestThread = new BillPayRequestThread(
						mContext, mHandler, pd, mBillpayProcess,
						billpayListener, currentTime, mAmount, mSurchargeValue,calculateSurchargeVal,mSurchargeType);

				requestThread.start();
				// The dialog closes at once, but pd stays on screen until a listener callback
				// dismisses it.
				this.dismiss();
			}
		} else if (v == btnCancelConfirmation) {
			this.dismiss();
		}

	}

	/**
	 * The callbacks may arrive off the UI thread, so each posts its work to mHandler before
	 * touching dialogs, toasts or activities.
	 */
	BillPayListener billpayListener = new BillPayListener() {

		@Override
		public void onBillPayFailure(final String message) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					// Guarded because pd may already have been closed by the time the posted work
					// runs.
					if (pd.isShowing()) {
						pd.dismiss();
					}
					mBillpayProcess = null;
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
							.show();

				}
			});
		}

		@Override
		public void billPaySuccess(final TopUpStatus topUpStatus,
				final BillPayProcess currentBillPayData, final String message) {

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					// Product details come from the process passed to the callback, not from the
					// mBillpayProcess field.
					String billcompanyname = currentBillPayData.getCurrentBillPayProduct().getProductName();
					
					String serName = currentBillPayData.getCurrentBillPayProduct().getSystemServiceName();
					String ID = currentBillPayData.getCurrentBillPayProduct().getProductID();
					((Activity) mContext).startActivityForResult(
							new Intent(mContext, BillpaySummaryScreen.class)
								.putExtra("ProductName", billcompanyname)
								.putExtra("ServiceName", serName)
								.putExtra("Amount", mAmount)
								.putExtra("CalculatedSurchargeValue", calculateSurchargeVal)
								.putExtra("custMobile", custMobNo)
								.putExtra("custEmail",custEmailAdd)
								.putExtra("SurchrgeType", mSurchargeType)
								.putExtra("ProductID", ID)
								.putExtra("FromNoTextViewLabel", custMobTextViewLabel)
								.putExtra("CustEmailTextViewLabel",custEmailTextViewLabel)
								.putExtra("DynamicObject",mBillpayProcess.getBillpayDynamicDataAsJSON())
								.putExtra("TopupStatus", topUpStatus),
							11);
					

					// Cleared only after the intent is built, because the DynamicObject extra
					// reads from mBillpayProcess. The summary screen is started with request code
					// 11.
					mBillpayProcess = null;
				}
			});

		}
		
		@Override
		public void onBillPaySessionExpired() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					// The progress dialog is closed first, so only the PIN prompt is on screen.
					showDialog();
				}
			});
		}
	};

	@Override
	public void onDismiss(DialogInterface arg0) {
		System.out.println("On dismiss called");
		// Clearing the timestamp makes the next OK press or resend take a fresh one.
		currentTime = null;

	}
	
	private Dialog alert;
	DataHelper mDataHelper;
	UserInfo userInfo;
	GenerateSession generateSession;

	/**
	 * Asks for the login PIN after session expiry. The prompt cannot be cancelled with Back, so it
	 * ends only through OK or Cancel.
	 */
	private void showDialog() {

		View addView = LayoutInflater.from(mContext).inflate(
				R.layout.session_password, null);

		final EditText etPassPrompt = (EditText) addView.findViewById(R.id.etPwd);
		Button btnOk = (Button) addView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) addView.findViewById(R.id.btn_Cancel);

		alert = new Dialog((Activity) mContext);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(addView);
		alert.setCancelable(false);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel logs the user out. setResult(2) runs before finish so that the calling
				// screen receives result code 2, and Login is then started.
				MyApplication.hideSoftKeyboard(mContext, etPassPrompt);

				alert.dismiss();

				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.msg_loggedout), Toast.LENGTH_LONG).show();
				// Go to login screen
				Intent intent = new Intent((Activity) mContext, Login.class);
				((Activity) mContext).setResult(2);
				((Activity) mContext).finish();
				((Activity) mContext).startActivity(intent);

			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new DataHelper is opened on each tap and closed in both outer branches.
				mDataHelper = new DataHelper(mContext);

				if (mDataHelper.check_UserInfo()) {

					userInfo = mDataHelper.getUserInfo();
					mDataHelper.close();

					// With a null user record nothing happens, and the prompt stays open.
					if (userInfo != null) {

						// Blank input after trimming only shows a toast, leaving the prompt open
						// for another try.
						if (etPassPrompt.getText().toString().trim().length() > 0) {

							// The trimmed entry must equal the stored login PIN exactly.
							if (etPassPrompt.getText().toString().trim()
									.equals(userInfo.getLoginPin())) {

								MyApplication.hideSoftKeyboard(mContext, etPassPrompt);

								// A new task is created on each correct entry.
								generateSession = new GenerateSession();
								generateSession.execute();
								alert.dismiss();

							} else {

								// A wrong PIN logs the user out the same way Cancel does.
								MyApplication.hideSoftKeyboard(mContext, etPassPrompt);
								alert.dismiss();

								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.msg_invalid_pass_logout),
										Toast.LENGTH_LONG)
										.show();

								// Go to login screen
								Intent intent = new Intent(
										(Activity) mContext,
										Login.class);
								((Activity) mContext).setResult(2);
								((Activity) mContext).finish();
								((Activity) mContext).startActivity(intent);
							}

						} else {

							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.msg_enter_password),
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {

					// With no stored user record, the user is sent to Login without any message.
					mDataHelper.close();
					MyApplication.hideSoftKeyboard(mContext, etPassPrompt);
					alert.dismiss();

					// Go to login screen
					Intent intent = new Intent(((Activity) mContext),
							Login.class);
					((Activity) mContext).setResult(2);
					((Activity) mContext).finish();
					((Activity) mContext).startActivity(intent);
				}

			}
		});

		alert.show();
	}

	/**
	 * On session expiry again this will be called.
	 */
	private class GenerateSession extends AsyncTask<Void, Void, Void>{

		/**
		 * Set by doInBackground when renewing the session fails, and read in onPostExecute.
		 */
		private Exception sessionError;

		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			// On failure the listener is given the exception text, which closes pd and shows it as
			// a toast; no request is resent.
			if (sessionError != null) {
				billpayListener.onBillPayFailure(sessionError.toString());
				return;
			}
			//Once session is again available.
			
			if (currentTime == null) {
				currentTime = AppData.getCurrentTime();
			}

			// Recomputed from the product's own surcharge type and value rather than from the
			// constructor arguments. A fixed value "5" gives 5.0; a rate "2" on amount "50" gives
			// 1.0.
			if (mBillpayProcess.getCurrentBillPayProduct().getSurchargeType()
					.equals(AppData.SurchargeType_Percentage)) {
				calculateSurchargeVal = Double.parseDouble(mAmount)
						* Double.parseDouble(mBillpayProcess.getCurrentBillPayProduct().getSurchargeValue())
						/ 100;
				System.out.println("#### %==>"
						+ mBillpayProcess.getCurrentBillPayProduct().getSurchargeValue() + "  "
						+ calculateSurchargeVal);
				
			} else if (mBillpayProcess.getCurrentBillPayProduct()
					.getSurchargeType()
					.equals(AppData.SurchargeType_FixAmount)) {
				calculateSurchargeVal = Double.parseDouble(mBillpayProcess.getCurrentBillPayProduct().getSurchargeValue());
			}
			// Resends using the pd shown in onPreExecute and the same currentTime, unless
			// onDismiss cleared it and it was refetched above.
			BillPayRequestThread requestThread = new BillPayRequestThread(
					mContext, mHandler, pd, mBillpayProcess,
					billpayListener, currentTime, mAmount, Double.parseDouble(mBillpayProcess.getCurrentBillPayProduct().getSurchargeValue()),calculateSurchargeVal,mBillpayProcess.getCurrentBillPayProduct().getSurchargeType());

			requestThread.start();
			
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			// Replaces the pd field, so the resend thread and the listener callbacks work with
			// this new progress dialog.
			pd = ProgressDialog.show(mContext, mContext			
					.getResources().getString(
							R.string.lbl_please_wait), null, true);
			pd.setContentView(R.layout.progress);
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			// The session is renewed through the application object, and the call blocks this
			// background thread.
			MyApplication appContext = (MyApplication) mContext
					.getApplicationContext();
			// These exceptions are kept; onPostExecute then reports a failure instead of resending.
			try {
				// generate session end point.
				appContext.getSessionId(appContext);

			} catch (NoSuchAlgorithmException e) {
				sessionError = e;
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				sessionError = e;
				e.printStackTrace();
			} catch (JSONException e) {
				sessionError = e;
				e.printStackTrace();
			}
			
			return null;
		}
	}

}
