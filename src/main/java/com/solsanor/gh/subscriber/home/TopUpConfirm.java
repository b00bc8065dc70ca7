/*
 * Confirms a top-up and drives the request that follows. Pressing OK works out the surcharge,
 * shows a progress dialog and starts a TopUpRequestThread with the shared handler, progress dialog
 * and topupListener, then closes the confirmation dialog. Each listener callback posts to
 * mHandler, closes the progress dialog, and then shows a toast, opens TopupSummaryScreen, or asks
 * for the PIN again when the session has expired. A correct PIN runs GenerateSession, which
 * fetches a session id and starts the same request again. A wrong PIN or a missing stored user
 * sends the user back to Login.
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
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;

public class TopUpConfirm extends Dialog implements View.OnClickListener,
		DialogInterface.OnDismissListener {
	Context mContext;
	TopUpProcess mtopUpProcess;
	ProgressDialog pd;
	Handler mHandler;
	String currentTime;
	private ArrayList<Products> mProMaxValue;
	String amount, mSurchargeType;
	double mSurchargeValue, calculateSurchargeVal;
	String referenceNumber, custMob, custEmail;
	private String custMobTextViewLabel;
	private String custEmailTextViewLabel;
	private String refNoTextViewLabel;
	GenerateSession generateSession;
	UserInfo userInfo;
	private Dialog alert;
	DataHelper mDataHelper;
	TextView tvConfirmationText;
	Button btnOkConfirmation, btnCancelConfirmation;

	public TopUpConfirm(Context context, String confirmationMessage,
			TopUpProcess topUpProcess, String amount, String surchargeType,
			String surchargeValue, String refNo, String email, String CustMob,
			String custMobTextViewLabel, String custEmailTextViewLabel, String refNoTextViewLabel) {
		super(context);
		mContext = context;
		mtopUpProcess = topUpProcess;
		// The handler binds to the looper of the thread that builds the dialog, so listener
		// callbacks run their UI work on that thread.
		mHandler = new Handler();
		currentTime = null;
		this.amount = amount;
		mSurchargeType = surchargeType;
		// A non-numeric surchargeValue throws NumberFormatException here, before any views are set
		// up.
		mSurchargeValue = Double.parseDouble(surchargeValue);
		this.referenceNumber = refNo;
		this.custMob = CustMob;
		this.custEmail = email;
		this.custMobTextViewLabel = custMobTextViewLabel;
		this.custEmailTextViewLabel = custEmailTextViewLabel;
		this.refNoTextViewLabel = refNoTextViewLabel;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmation_layout);
		tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);
		btnOkConfirmation = (Button) findViewById(R.id.btn_Ok_confirmation);
		btnCancelConfirmation = (Button) findViewById(R.id.btn_Continue_confirmation);
		tvConfirmationText.setText(confirmationMessage);
		btnOkConfirmation.setOnClickListener(this);
		btnCancelConfirmation.setOnClickListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOkConfirmation) {
			// This takes the same class-wide lock as the retry in GenerateSession.onPostExecute,
			// so the two blocks never build a request at the same time.
			synchronized (TopUpConfirm.class) {
				// Disabling the button stops a second tap from starting a second request thread.
				btnOkConfirmation.setClickable(false);
				pd = ProgressDialog.show(mContext, null, mContext
						.getResources().getString(R.string.lbl_please_wait),
						true);
				pd.setContentView(R.layout.progress);
				// The timestamp is taken once per showing of the dialog; onDismiss clears it
				// again.
				if (currentTime == null) {
					currentTime = AppData.getCurrentTime();
				}
				// Percentage example: an amount of "200" with a surcharge value of 2.5 gives 200 *
				// 2.5 / 100 = 5.0. A fixed amount is used as given. Any other type leaves
				// calculateSurchargeVal at its previous value, which starts at 0.0.
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = (Double.parseDouble(amount) * mSurchargeValue)
							/ 100;
					System.out.println("#### %==>" + mSurchargeValue + "  "
							+ calculateSurchargeVal);
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}
				TopUpRequestThread requestThread = new TopUpRequestThread(
						mContext, mHandler, pd, mtopUpProcess, topupListener,
						currentTime, amount, mSurchargeValue,
						calculateSurchargeVal, mSurchargeType, custMob,
						custEmail);
				requestThread.start();
				// Dismissing runs onDismiss, which clears currentTime. The progress dialog is a
				// separate window and stays on screen until a listener callback closes it.
				dismiss();
			}
		} else if (v == btnCancelConfirmation) {
			dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		System.out.println("On dismiss called");
		currentTime = null;

	}

	/**
	 * Each callback posts its work to mHandler rather than touching views directly from the thread
	 * that reports the result.
	 */
	TopUpListener topupListener = new TopUpListener() {

		@Override
		public void onTopUpFailure(final String message) {

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					// After a failure the held process is dropped, so any request thread built
					// later from this object receives null.
					mtopUpProcess = null;
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
							.show();

				}
			});

		}

		@Override
		public void topUpSuccess(final TopUpStatus topUpStatus,
				final TopUpProcess currentTopUpData, final String summaryMessage) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					mtopUpProcess = null;
					// Product details come from the process passed to the callback, because
					// mtopUpProcess was just cleared.
					String productName = currentTopUpData
							.getCurrentTopupProduct().getProductName();
					// The summary screen gets the amount, surcharge, contact details and their
					// labels, and is started for a result with request code 11. mContext must be
					// an Activity.
					String serviceName = currentTopUpData
							.getCurrentTopupProduct().getSystemServiceName();
					((Activity) mContext).startActivityForResult(new Intent(
							mContext, TopupSummaryScreen.class).putExtra(
							"RefNo", referenceNumber).putExtra("ProductName",
							productName).putExtra("ServiceName", serviceName)
							.putExtra("Amount", amount).putExtra(
									"CalculatedSurchargeValue",
									calculateSurchargeVal).putExtra("CustMob",
									custMob).putExtra("CustEmail", custEmail)
							.putExtra("FromNoTextViewLabel",
									custMobTextViewLabel).putExtra(
									"CustEmailTextViewLabel",
									custEmailTextViewLabel).putExtra(
									"refNoTextViewLabel", refNoTextViewLabel)
							.putExtra("SurchrgeType", mSurchargeType)
							.putExtra("TopupStatus", topUpStatus),11);

				}
			});

		}

		@Override
		public void onTopUpSessionExpired() {
			// Unlike the other two callbacks, this one keeps mtopUpProcess, so the retry after a
			// new PIN reuses the same process.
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
	 * Builds the PIN prompt shown when the session expires. It has three outcomes: retry through
	 * GenerateSession, stay open, or log out to Login with result code 2.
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
		// The prompt cannot be closed with the back key, so the user must choose one of its two
		// buttons.
		alert.setCancelable(false);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.hideSoftKeyboard(mContext, etPassPrompt);
				alert.dismiss();
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.msg_loggedout), Toast.LENGTH_LONG)
						.show();
				// Cancelling logs out: the current activity finishes with result code 2 and the
				// Login screen starts.
				Intent intent = new Intent((Activity) mContext, Login.class);
				((Activity) mContext).setResult(2);
				((Activity) mContext).finish();
				((Activity) mContext).startActivity(intent);

			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDataHelper = new DataHelper(mContext);
				// With no stored user record, the code skips the PIN check and goes straight to
				// Login. A null record leaves the prompt open and does nothing.
				if (mDataHelper.check_UserInfo()) {
					userInfo = mDataHelper.getUserInfo();
					mDataHelper.close();

					if (userInfo != null) {
						// An empty or blank PIN only shows a toast and keeps the prompt open. A
						// non-empty PIN that does not match logs the user out.
						if (etPassPrompt.getText().toString().trim().length() > 0) {
							if (etPassPrompt.getText().toString().trim()
									.equals(userInfo.getLoginPin())) {
								MyApplication.hideSoftKeyboard(mContext,
										etPassPrompt);

								// A matching PIN starts the session refresh, and the retry runs
								// when that refresh completes.
								generateSession = new GenerateSession();
								generateSession.execute();
								alert.dismiss();

							} else {
								MyApplication.hideSoftKeyboard(mContext,
										etPassPrompt);
								alert.dismiss();
								Toast
										.makeText(
												mContext,
												mContext
														.getResources()
														.getString(
																R.string.msg_invalid_pass_logout),
												Toast.LENGTH_LONG).show();
								Intent intent = new Intent((Activity) mContext,
										Login.class);
								((Activity) mContext).setResult(2);
								((Activity) mContext).finish();
								((Activity) mContext).startActivity(intent);
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.msg_invalid_password),
									Toast.LENGTH_SHORT).show();

						}
					}

				} else {
					mDataHelper.close();
					MyApplication.hideSoftKeyboard(mContext, etPassPrompt);
					alert.dismiss();
					Intent intent = new Intent((Activity) mContext, Login.class);
					((Activity) mContext).setResult(2);
					((Activity) mContext).finish();
					((Activity) mContext).startActivity(intent);
				}
			}
		});
		alert.show();
	}

	/**
	 * Refreshes the session and then repeats the top-up. onPreExecute shows a new progress dialog
	 * and stores it in pd, so the listener closes that one. doInBackground fetches the session id.
	 * onPostExecute then either reports a failure or starts a new request thread.
	 */
	private class GenerateSession extends AsyncTask<Void, Void, Void> {
		private String failureMessage;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failure goes through the normal failure callback, which closes the progress dialog
			// and shows the message.
			if (failureMessage != null) {
				topupListener.onTopUpFailure(failureMessage);
				return;
			}
			synchronized (TopUpConfirm.class) {
				// Dismissing the confirmation dialog cleared currentTime, so this retry normally
				// takes a fresh timestamp.
				if (currentTime == null) {
					currentTime = AppData.getCurrentTime();
				}
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = (Double.parseDouble(amount) * mSurchargeValue)
							/ 100;
					System.out.println("#### %==>" + mSurchargeValue + "  "
							+ calculateSurchargeVal);
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}
				TopUpRequestThread requestThread = new TopUpRequestThread(
						mContext, mHandler, pd, mtopUpProcess, topupListener,
						currentTime, amount, mSurchargeValue,
						calculateSurchargeVal, mSurchargeType, custMob,
						custEmail);
				requestThread.start();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(mContext, mContext.getResources()
					.getString(R.string.lbl_please_wait), null, true);
			pd.setContentView(R.layout.progress);
		}

		@Override
		protected Void doInBackground(Void... params) {
			MyApplication appContext = (MyApplication) mContext
					.getApplicationContext();
			// Only these three checked exceptions are caught, and each becomes failureMessage for
			// onPostExecute to report.
			try {
				appContext.getSessionId(appContext);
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
