/*
 * Shows a yes/no confirmation for a remittance cash-in, then runs the request and handles its
 * outcome. Confirming computes the surcharge, starts a RemittanceCashInRequestThread with a
 * progress dialog, and dismisses this dialog. The thread reports through remittanceCashInListener,
 * whose callbacks hop onto mHandler to show a failure toast, open
 * RemittanceCashInSuccessfulActivity, or ask for the PIN when the session has expired. A correct
 * PIN runs GenerateSession, which refreshes the session and resends the same request. Any other
 * answer sends the user to Login. Because dismissing clears currentTime, a resend takes a fresh
 * time.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.solsanor.gh.subscriber.modal.RemittanceCashInStatus;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.voucher.VoucherConfirm;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * Holds the request inputs between the first send and any resend after the session expires, so
 * both sends use the same amount, surcharge and process.
 */
public class RemittanceCashInConfirmDialog extends Dialog implements
		OnClickListener, OnDismissListener {

	Context mContext;
	Handler mHandler;
	RemittanceCashInProcess mRemittanceCashInProcess;
	TextView tvConfirmationText;
	Button btnOkConfirmation, btnCancelConfirmation;
	ProgressDialog pd;
	/**
	 * Request timestamp, filled lazily just before a send and reset to null whenever this dialog
	 * is dismissed.
	 */
	String currentTime;
	String amount;
	double mSurchargeValue;
	String mSurchargeType;
	/**
	 * Surcharge actually charged, as computed from amount and mSurchargeValue; it keeps its
	 * previous value (0.0 at first) if mSurchargeType matches neither known type.
	 */
	double calculateSurchargeVal;
	String custMobile;
	String custEmail;
	DataHelper mDataHelper;
	UserInfo userInfo;
	private Dialog alert;
	GenerateSession generateSession;
	private String custMobTextViewLabel;
	private String custEmailTextViewLabel;

	public RemittanceCashInConfirmDialog(Context context,
			String confirmationMessage,
			RemittanceCashInProcess remittanceCashInProcess, String amount,
			String surchargeType, String surchargeValue,String Mob,String Email,String custMobTextViewLabel, String custEmailTextViewLabel) {
		super(context);

		mContext = context;
		mRemittanceCashInProcess = remittanceCashInProcess;

		mHandler = new Handler();
		currentTime = null;
		
		this.amount = amount;
		mSurchargeType = surchargeType;
		
		custMobile = Mob;
		custEmail = Email;
		
		this.custMobTextViewLabel = custMobTextViewLabel;
		this.custEmailTextViewLabel = custEmailTextViewLabel;


		// A non-numeric surchargeValue throws NumberFormatException here, so the dialog is never
		// built.
		mSurchargeValue = Double.parseDouble(surchargeValue);

		// Window features must be requested before setContentView, so this order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmation_layout);

		tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);

		btnOkConfirmation = (Button) findViewById(R.id.btn_Ok_confirmation);
		// The negative button is the view with id btn_Continue_confirmation.
		btnCancelConfirmation = (Button) findViewById(R.id.btn_Continue_confirmation);
		tvConfirmationText.setText(confirmationMessage);

		btnOkConfirmation.setOnClickListener(this);
		btnCancelConfirmation.setOnClickListener(this);

		this.setOnDismissListener(this);

	}

	@Override
	public void onClick(View v) {

		// Buttons are told apart by reference, since both share this dialog as their listener.
		if (v == btnOkConfirmation) {
			synchronized (RemittanceCashInConfirmDialog.class) {

				// Disabling the OK button stops a second tap from starting a duplicate request
				// while this one is being sent.
				btnOkConfirmation.setClickable(false);

				pd = ProgressDialog.show(mContext, null, mContext
						.getResources().getString(R.string.lbl_please_wait),
						true);
				pd.setContentView(R.layout.progress);

				// An existing timestamp is kept, so only the first send after a dismiss sets a new
				// one.
				if (currentTime == null) {

					currentTime = AppData.getCurrentTime();

				}

				// For a percentage type, amount "200" with value 1.5 gives 200 * 1.5 / 100 = 3.0.
				// A fixed type charges the value as is.
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = (Double.parseDouble(amount) * mSurchargeValue) / 100;
					
					System.out.println("#### %==>"+mSurchargeValue+"  "+ calculateSurchargeVal);
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}

				// The thread receives pd so it can run alongside the progress dialog, and receives
				// the listener so the outcome comes back to this dialog.
				RemittanceCashInRequestThread requestThread = new RemittanceCashInRequestThread(
						mContext, mHandler, pd, mRemittanceCashInProcess,
						remittanceCashInListener, currentTime, amount,
						mSurchargeValue, calculateSurchargeVal, mSurchargeType);

				requestThread.start();

				// Dismissing fires onDismiss, which clears currentTime once the thread already
				// holds its own copy.
				this.dismiss();

			}
		} else if (v == btnCancelConfirmation) {
			this.dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		System.out.println("On dismiss called");

		currentTime = null;

	}


	/**
	 * The request thread calls these methods off the UI thread, so each one posts its UI work to
	 * mHandler, which was created in the constructor.
	 */
	RemittanceCashInListener remittanceCashInListener = new RemittanceCashInListener() {

		@Override
		public void onRemittanceCashInFailure(final String message) {

			mHandler.post(new Runnable() {

				@Override
				public void run() {

					if (pd.isShowing()) {
						pd.dismiss();
					}

					// Releases the process after a failure; the same field is what GenerateSession
					// would resend.
					mRemittanceCashInProcess = null;

					Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
							.show();

				}
			});

		}

		@Override
		public void RemittanceCashInSuccess(
				final RemittanceCashInStatus remittanceCashInStatus,
				final RemittanceCashInProcess remittanceCashInProcess,
				final String summaryMessage) {

			mHandler.post(new Runnable() {
				@Override
				public void run() {

					if (pd.isShowing()) {
						pd.dismiss();
					}

					
						// Computes the surcharge again with the same rule as onClick, so the
						// success screen shows the amount that was charged.
						if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
							calculateSurchargeVal = (Double.parseDouble(amount) * mSurchargeValue) / 100;
							
							System.out.println("#### %==>"+mSurchargeValue+"  "+ calculateSurchargeVal);
						} else if (mSurchargeType
								.equals(AppData.SurchargeType_FixAmount)) {
							calculateSurchargeVal = mSurchargeValue;
						}
					
					
					String productName = remittanceCashInProcess
							.getCurrentIRProduct().getProductName();
				

					String serviceName = remittanceCashInProcess
							.getCurrentIRProduct().getSystemServiceName();

					((Activity) mContext).startActivityForResult(
							new Intent(mContext,
									RemittanceCashInSuccessfulActivity.class)
									.putExtra("ProductName", productName)
									.putExtra("ServiceName", serviceName)
									.putExtra("Amount", amount)
									.putExtra("CalculatedSurchargeValue",
											calculateSurchargeVal)									
									.putExtra("CustMob", custMobile)
									.putExtra("CustEmail", custEmail)
									.putExtra(
											"ProductID",
											remittanceCashInProcess
													.getCurrentIRProduct()
													.getProductID())
									.putExtra(
											"RemitType",
											remittanceCashInProcess
													.getCurrentIRProduct()
													.getRemitType())
									.putExtra("SurchrgeType", mSurchargeType)
									.putExtra("DynamicFieldInfoObject",
											remittanceCashInProcess
													.getIRDynamicDataAsJSON())
									.putExtra("lblCustMob", custMobTextViewLabel)
									.putExtra("lblCustEmail", custEmailTextViewLabel)									
									.putExtra(
											"RemittanceCashInStatus",
											remittanceCashInStatus), 11);

				}
			});
		}

		@Override
		public void onRemittanceCashInSessionExpired() {

			mHandler.post(new Runnable() {
				@Override
				public void run() {

					if (pd.isShowing()) {
						pd.dismiss();
					}
					showDialog();
				}
			});

		}
	};

	/**
	 * Builds a PIN prompt that can't be cancelled, so the user must either re-authenticate or be
	 * sent back to Login.
	 */
	private void showDialog() {

		View addView = LayoutInflater.from(mContext).inflate(
				R.layout.session_password, null);

		final EditText etPassPrompt = (EditText) addView
				.findViewById(R.id.etPwd);
		Button btnOk = (Button) addView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) addView.findViewById(R.id.btn_Cancel);


		alert = new Dialog((Activity) mContext);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alert.setContentView(addView);
		alert.setCancelable(false);

		// Cancelling sets result 2 and finishes the host activity before opening Login, so
		// whatever started the host can see that the session ended.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				MyApplication.hideSoftKeyboard(mContext, etPassPrompt);
				alert.dismiss();
				Intent intent = new Intent(((Activity) mContext), Login.class);
				((Activity) mContext).setResult(2);
				((Activity) mContext).finish();
				((Activity) mContext).startActivity(intent);
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				/*
				 * Check user login
				 */

				mDataHelper = new DataHelper(mContext);
				// With no stored user it goes to Login. With a stored user, blank input only shows
				// a toast and keeps the prompt open. A matching PIN refreshes the session, and a
				// wrong PIN goes to Login.
				if (mDataHelper.check_UserInfo()) {
					userInfo = mDataHelper.getUserInfo();
					mDataHelper.close();
					// If getUserInfo returns null, nothing happens and the prompt stays on screen.
					if (userInfo != null) {
						if (etPassPrompt.getText().toString().trim().length() > 0) {
							if (etPassPrompt.getText().toString().trim()
									.equals(userInfo.getLoginPin())) {
								MyApplication.hideSoftKeyboard(mContext,
										etPassPrompt);
								// A fresh task is made each time, because one AsyncTask instance
								// can be executed only once.
								generateSession = new GenerateSession();
								generateSession.execute();
								alert.dismiss();
							} else {
								MyApplication.hideSoftKeyboard(mContext,
										etPassPrompt);
								alert.dismiss();
								Intent intent = new Intent(
										((Activity) mContext), Login.class);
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
					mDataHelper.close();
					MyApplication.hideSoftKeyboard(mContext, etPassPrompt);
					alert.dismiss();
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
	 * Refreshes the session id off the main thread, then resends the same request. If the refresh
	 * failed, the failure is reported instead of resending.
	 */
	private class GenerateSession extends AsyncTask<Void, Void, Void> {
		/**
		 * Set in doInBackground and read in onPostExecute; null means the session refresh
		 * succeeded.
		 */
		private String failureMessage;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed refresh goes through the same listener path as a failed request, showing
			// the message as a toast.
			if (failureMessage != null) {
				remittanceCashInListener.onRemittanceCashInFailure(failureMessage);
				return;
			}
			// Repeats the onClick steps, but does not disable any button or dismiss anything,
			// since this dialog was already dismissed.
			synchronized (VoucherConfirm.class) {

				// currentTime is null here after the earlier dismiss, so the resend gets a new
				// timestamp.
				if (currentTime == null) {

					currentTime = AppData.getCurrentTime();

				}

				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = (Double.parseDouble(amount) * mSurchargeValue) / 100;
					
					System.out.println("#### %==>"+mSurchargeValue+"  "+ calculateSurchargeVal);
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}

				// Passes the pd created in onPreExecute, so the listener callbacks dismiss that
				// progress dialog.
				RemittanceCashInRequestThread requestThread = new RemittanceCashInRequestThread(
						mContext, mHandler, pd, mRemittanceCashInProcess,
						remittanceCashInListener, currentTime, amount,
						mSurchargeValue, calculateSurchargeVal, mSurchargeType);

				requestThread.start();

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the earlier progress dialog in pd; onPostExecute hands this one to the
			// resend.
			pd = ProgressDialog.show(mContext,
					mContext.getResources().getString(R.string.lbl_please_wait),
					null, true);
			pd.setContentView(R.layout.progress);
		}

		@Override
		protected Void doInBackground(Void... params) {
			MyApplication application = (MyApplication) mContext
					.getApplicationContext();
			try {
				// Only checked exceptions of these three types are caught and turned into
				// failureMessage.
				application.getSessionId(application);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				failureMessage = e.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				failureMessage = e.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				failureMessage = e.toString();
			}

			return null;
		}

	}
}
