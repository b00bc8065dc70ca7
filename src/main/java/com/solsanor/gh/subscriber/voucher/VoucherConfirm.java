/*
 * Asks the user to confirm a voucher purchase and, on OK, works out the surcharge, shows a
 * progress dialog and starts a VoucherRequestThread that reports back through voucherListener.
 * Each callback is posted to the UI thread through mHandler. Failure shows a toast, success opens
 * VoucherPINListForSuccessfulTransaction with the purchase details, and session expiry asks for
 * the login PIN. A matching PIN runs GenerateSession, which renews the session and sends the
 * request again. Cancelling the prompt, a wrong PIN or no stored user finishes the calling
 * activity with result 2 and opens Login. The progress dialog pd is shared by all these paths, and
 * whichever one is current is dismissed by the next callback.
 */
package com.solsanor.gh.subscriber.voucher;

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

public class VoucherConfirm extends Dialog implements
		android.view.View.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * Request data handed to every VoucherRequestThread this dialog starts, including the resend
	 * after a session renewal.
	 */
	VoucherProcess mVoucherProcess;

	Context mContext;
	TextView tvConfirmationText;
	Button btnOkConfirmation, btnCancelConfirmation;
	/**
	 * Replaced on each send, by onClick or by GenerateSession.onPreExecute, and listener callbacks
	 * dismiss whichever instance is current.
	 */
	ProgressDialog pd;
	private ArrayList<Products> mProMaxValue;
	String currentTime, amount, pinQuantity, mSurchargeType, custMobile,
			custEmail;
	Handler mHandler;
	/**
	 * calculateSurchargeVal is recomputed before each send and again on success, so the screen
	 * that opens next gets the same figure the request used.
	 */
	double mSurchargeValue, calculateSurchargeVal;
	private Dialog alert;
	DataHelper mDataHelper;
	UserInfo userInfo;
	GenerateSession generateSession;
	private String custMobTextViewLabel, custEmailTextViewLabel;

/**
 * surchargeValue goes through Double.parseDouble here, so a non-numeric or null string throws
 * before any view is set up.
 */
public VoucherConfirm(Context context,
		String confirmationMessage, VoucherProcess voucherProcess, String amount,
		String surchargeType, String surchargeValue,String pinQuantity,String Mob,String Email,String custMobTextViewLabel, String custEmailTextViewLabel) {
	super(context);
	mContext = context;
	mVoucherProcess = voucherProcess;
	mHandler = new Handler();
	currentTime = null;
	this.amount = amount;
	this.pinQuantity=pinQuantity;
	mSurchargeType = surchargeType;
	this.custMobile=Mob;
	this.custEmail=Email;
	this.custMobTextViewLabel=custMobTextViewLabel;
	this.custEmailTextViewLabel=custEmailTextViewLabel;
	mSurchargeValue = Double.parseDouble(surchargeValue);

	// Android requires window features to be requested before content is set, so this must precede
	// setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.confirmation_layout);

	tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);
	btnOkConfirmation = (Button) findViewById(R.id.btn_Ok_confirmation);
	// The button with the "Continue" id acts as the cancel button in onClick.
	btnCancelConfirmation = (Button) findViewById(R.id.btn_Continue_confirmation);

	tvConfirmationText.setText(confirmationMessage);

	btnOkConfirmation.setOnClickListener(this);
	btnCancelConfirmation.setOnClickListener(this);

	// The dismiss listener clears currentTime, so every confirmation starts with a fresh request
	// time.
	setOnDismissListener(this);

}

	@Override
	public void onClick(View v) {
		if (v == btnOkConfirmation) {
			// Locks the same class object as GenerateSession.onPostExecute, so building a request
			// here and resending one there never interleave.
			synchronized (VoucherConfirm.class) {
				

				// Blocks a second tap from starting a duplicate request before the dialog closes.
				btnOkConfirmation.setClickable(false);

				pd = ProgressDialog.show(mContext, null, mContext
						.getResources().getString(R.string.lbl_please_wait),
						true);
				// Swaps the default spinner view for the app's own progress layout after the
				// dialog is shown.
				pd.setContentView(R.layout.progress);
				if (currentTime == null)
					currentTime = AppData.getCurrentTime();

				
				// Percentage surcharge is amount times quantity times value over 100, e.g. 2 of
				// amount "50" at 2 gives 2.0. If the type matches neither constant, the previous
				// value, initially 0.0, is kept.
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = (Double.parseDouble(amount) * Double.parseDouble(pinQuantity)
							* mSurchargeValue) / 100;
					
					System.out.println("#### %==>"+mSurchargeValue+ "  "+calculateSurchargeVal);
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}
				

				// The thread gets mHandler and pd so it can report back, and its results arrive
				// through voucherListener.
				VoucherRequestThread requestThread = new VoucherRequestThread(
						mContext, mHandler, pd, mVoucherProcess,
						voucherListener, currentTime, amount, mSurchargeValue,
						calculateSurchargeVal,mSurchargeType);
				requestThread.start();

				// Only this confirmation dialog closes, and pd stays up until a listener callback
				// dismisses it.
				dismiss();

			}

		} else if (v == btnCancelConfirmation) {
			dismiss();
		}
	}

	/**
	 * Renews the session after the user re-enters the PIN, then resends the same request.
	 * If getSessionId throws, onPostExecute reports the failure instead of sending the request.
	 */
	private class GenerateSession extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
		 * thread after the background work ends.
		 */
		private String failureMessage;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Returning early stops the request from being resent when the session renewal threw.
			if (failureMessage != null) {
				voucherListener.onVoucherFailure(failureMessage);
				return;
			}
			synchronized (VoucherConfirm.class) {
				// By now the confirmation dialog's dismiss has cleared currentTime, so the resend
				// takes a fresh time.
				if (currentTime == null)
					currentTime = AppData.getCurrentTime();

				
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = (Double.parseDouble(amount) * Double.parseDouble(pinQuantity)
							* mSurchargeValue) / 100;
					System.out.println("#### %==>"+mSurchargeValue+ "  "+calculateSurchargeVal);
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}

				VoucherRequestThread requestThread = new VoucherRequestThread(
						mContext, mHandler, pd, mVoucherProcess,
						voucherListener, currentTime, amount, mSurchargeValue,
						calculateSurchargeVal,mSurchargeType);
				requestThread.start();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new progress dialog is needed because the expiry callback dismissed the earlier
			// one, and this one is passed to the resend thread so its callbacks can close it.
			pd = ProgressDialog.show(
					mContext,
					mContext.getResources().getString(
							R.string.lbl_please_wait), null, true);
			pd.setContentView(R.layout.progress);

		}

		@Override
		protected Void doInBackground(Void... params) {
			MyApplication application = (MyApplication) mContext
					.getApplicationContext();
			try {
				// Only the three listed checked exceptions are turned into failureMessage, and
				// nothing from the call is kept here.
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

	/**
	 * Interface to get result
	 */
	VoucherListener voucherListener = new VoucherListener() {

		@Override
		public void onVoucherFailure(final String message) {
			// Callbacks come from the request thread, so UI work is posted to mHandler, which was
			// created on the thread that built this dialog.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing())
						pd.dismiss();
					mVoucherProcess = null;
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

	@Override
	public void voucherSuccess(final VoucherStatus voucherStatus,
			final VoucherProcess currentVoucherData, final String summaryMessage) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (pd.isShowing())
					pd.dismiss();

				// Uses the same inputs as at send time, so it yields the same value that was sent.
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					calculateSurchargeVal = (Double.parseDouble(amount) * Double.parseDouble(pinQuantity)
							* mSurchargeValue) / 100;
					System.out.println("#### %==>"+mSurchargeValue+ "  "+calculateSurchargeVal);
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					calculateSurchargeVal = mSurchargeValue;
				}

					// Product details come from the VoucherProcess the thread returns, not from
					// mVoucherProcess.
					String productName = currentVoucherData.getCurrentVoucherProduct().getProductName();
					String servicename=currentVoucherData.getCurrentVoucherProduct().getSystemServiceName();
					((Activity) mContext)
							.startActivityForResult(
									new Intent(mContext,
											VoucherPINListForSuccessfulTransaction.class)
											.putExtra("ProductName", productName)
											.putExtra("ServiceName",servicename)
											.putExtra("Amount", amount)
											.putExtra("Quantity", pinQuantity)
											.putExtra("CalculatedSurchargeValue",
													calculateSurchargeVal)
											.putExtra("CustMob", custMobile)
											.putExtra("CustEmail", custEmail)
											.putExtra("ProductID",currentVoucherData.getCurrentVoucherProduct().getProductID())
											.putExtra("ProductType",currentVoucherData.getCurrentVoucherProduct().getProductType())
											.putExtra("SurchrgeType",mSurchargeType)
											.putExtra("DynamicFieldInfoObject",mVoucherProcess.getVoucherDynamicDataAsJSON())
											.putExtra("lblCustMob", custMobTextViewLabel)
											.putExtra("lblCustEmail", custEmailTextViewLabel)
											.putExtra("VoucherStatus",
													voucherStatus), 11);
		

			}
		});
	}

		@Override
		public void onVoucherSessionExpired() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing())
						pd.dismiss();
					// Prompts for the login PIN so the session can be renewed without leaving the
					// screen.
					showDialog();
				}
			});
		}
	};

	/**
	 * When dialog shown stops
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		System.out.println("On dismiss called");
		currentTime = null;
	}

	/**
	 * Creates and displays a dialog asking for the password to renew the session.
	 */
	private void showDialog() {
		LayoutInflater li = LayoutInflater.from(mContext);
		View addView = li.inflate(R.layout.session_password, null);

		final EditText etPassPrompt = (EditText) addView
				.findViewById(R.id.etPwd);
		Button btnOk = (Button) addView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) addView.findViewById(R.id.btn_Cancel);
		// setCancelable(false) below keeps the back key from closing the prompt, so the user must
		// press OK or Cancel.
		alert = new Dialog((Activity) mContext);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(addView);
		alert.setCancelable(false);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.hideSoftKeyboard(mContext, etPassPrompt);
				alert.dismiss();
				// Result 2 tells the calling activity's parent that the user was sent back to
				// login.
				Intent intent = new Intent((Activity) mContext, Login.class);
				
				((Activity) mContext).setResult(2);
				((Activity) mContext).finish();
				((Activity) mContext).startActivity(intent);
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh DataHelper is made on each press, and each branch that reads it closes
				// it.
				mDataHelper = new DataHelper(mContext);
				if (mDataHelper.check_UserInfo()) {
					userInfo = mDataHelper.getUserInfo();
					mDataHelper.close();
					if (userInfo != null) {
						// A blank entry only shows a toast and leaves the prompt open. A null
						// userInfo does nothing at all.
						if (etPassPrompt.getText().toString().trim().length() > 0) {
							if (etPassPrompt.getText().toString().trim()
									.equals(userInfo.getLoginPin())) {
								MyApplication.hideSoftKeyboard(mContext,
										etPassPrompt);

								// A new task is made each time because an AsyncTask instance can
								// execute only once.
								generateSession = new GenerateSession();
								generateSession.execute();
								alert.dismiss();
							}

							else {
								MyApplication.hideSoftKeyboard(mContext,
										etPassPrompt);
								alert.dismiss();
								Intent intent = new Intent((Activity) mContext,
										Login.class);
								
								((Activity) mContext).setResult(2);
								((Activity) mContext).finish();
								((Activity) mContext).startActivity(intent);
							}

						} else
							Toast.makeText(mContext,
									mContext.getResources().getString(R.string.msg_enter_password),
									Toast.LENGTH_SHORT).show();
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

}
