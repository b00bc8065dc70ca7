/*
 * Shows a confirmation dialog with a caller-supplied message and two buttons. Pressing OK disables
 * that button, closes the dialog and shows an indeterminate please-wait progress dialog using the
 * custom progress layout. It also records the current time if none is held. The other button just
 * closes the dialog, and closing it by any route clears the recorded time.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;

//Remittance Out Confirmation Dialog
public class GenerateOTPDialog extends Dialog implements View.OnClickListener, 
DialogInterface.OnDismissListener {
	
	
	DataHelper mDataHelper;
	ProgressDialog pd;
	
	TextView tvConfirmationText;
	Button btnOkConfirmation;
	Button btnCancelConfirmation;
	RemittanceCashOut mRemittanceCashOut;
	
	Context mContext;
	private Dialog alert;
	Handler mHandler;
	String currentTime;
	double calculateSurchargeVal;
	UserInfo userInfo;
	String amount;
	String custEmail;
	private String custEmailTextViewLabel;
	private String custMobTextViewLabel;
	String custMobile;
	String mSurchargeType;
	double mSurchargeValue;
	

	public GenerateOTPDialog(Context context, String confirmationMessage, RemittanceCashOut remittanceCashOut) {
		super(context);
		mContext = context;
		mRemittanceCashOut = remittanceCashOut;
		mHandler = new Handler();
		currentTime = null;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.confirmation_layout);
		tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);
		btnOkConfirmation = (Button) findViewById(R.id.btn_Ok_confirmation);
		btnCancelConfirmation = (Button) findViewById(R.id.btn_Continue_confirmation);
		tvConfirmationText.setText(confirmationMessage);
		btnOkConfirmation.setOnClickListener(this);
		btnCancelConfirmation.setOnClickListener(this);
		this.setOnDismissListener(this);


	}

	public void onClick(View v) {
		// Buttons are told apart by identity against the fields set in the constructor; both
		// buttons use this dialog as their click listener.
		if(v == btnOkConfirmation) {
			// Made unclickable before anything else so that a repeated tap cannot run this branch
			// twice.
			btnOkConfirmation.setClickable(false);
			dismiss();

			pd = ProgressDialog.show(mContext, null, mContext.getResources().getString(
					R.string.lbl_please_wait), true);
			pd.setContentView(R.layout.progress);
			// The time is fetched only when no value is held; onDismiss resets it to null.
			if(currentTime == null) {
				currentTime = AppData.getCurrentTime();

			}

		} else if (v == btnCancelConfirmation) {
			dismiss();
		}

	}

	/**
	 * Runs for every close, whether from either button or another route, because the constructor
	 * registers this dialog as its own dismiss listener.
	 */
	public void onDismiss(DialogInterface dialog) {
		System.out.println("On dismiss called");
		currentTime = null;
	}
}
