/*
 * Collects a remittance-out token from the user and starts the lookup of its details. On OK with a
 * non-blank token, the dialog closes, hides the keyboard and shows a please-wait progress dialog.
 * It then starts a RemittanceOutDetailsRunnable on a new thread with the product code, the trimmed
 * token, the product list, the progress dialog and this dialog's Handler. A blank token only shows
 * a toast and keeps the dialog open. Cancel hides the keyboard and closes the dialog.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.UserInfo;

//Dialog for Token Number
public class RemittOutTokenDetailDialog extends Dialog implements View.OnClickListener, 
DialogInterface.OnDismissListener {
	private TextView txtTokenInfo;
	TextView tvConfirmationText;
	EditText edtTokenNo;
	Button btnOkConfirmation;
	Button btnCancelConfirmation;
	DataHelper mDataHelper;
	ProgressDialog pd;	
	RemittanceCashOut mRemittanceCashOut;
	Context mContext;
	private Dialog alert;
	Handler mHandler;
	String currentTime;
	double calculateSurchargeVal;
	private IRProSectionName.IRProducts  IRProducts;
	String mProductCode;
	
	UserInfo userInfo;
	String amount;
	String custEmail;
	private String custEmailTextViewLabel;
	private String custMobTextViewLabel;
	String custMobile;
	String mSurchargeType;
	double mSurchargeValue;

	public RemittOutTokenDetailDialog(Context context,String prodCode, IRProSectionName.IRProducts irProducts) {
		super(context);
		mContext = context;
		// Created on the thread that builds the dialog and bound to that thread's Looper, so the
		// worker's posts run there; that thread therefore needs a Looper.
		mHandler = new Handler();
		currentTime = null;
		IRProducts = irProducts;
		mProductCode = prodCode;

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.remittancetokendialog);
		txtTokenInfo= (TextView)findViewById(R.id.txtTokenInfo);
		
		tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);
		edtTokenNo=(EditText)findViewById(R.id.edtToken);
		btnOkConfirmation = (Button) findViewById(R.id.btn_ok);
		btnCancelConfirmation = (Button) findViewById(R.id.btn_Cancel);
		
		btnOkConfirmation.setOnClickListener(this);
		btnCancelConfirmation.setOnClickListener(this);
		this.setOnDismissListener(this);
	}
	public void onClick(View v) {
		if(v == btnOkConfirmation) {
			// Whitespace-only input counts as empty; the token is trimmed both for this check and
			// when it is passed to the worker.
			if(edtTokenNo.getText().toString().trim().length() > 0)
			{
				// Made unclickable first so that a second tap cannot start a second lookup thread.
				btnOkConfirmation.setClickable(false);
				dismiss();
				MyApplication.hideSoftKeyboard(mContext, edtTokenNo);
				pd = ProgressDialog.show(mContext, null, mContext.getResources().getString(
						R.string.lbl_please_wait), true);
				pd.setContentView(R.layout.progress);
				// The time is set only when none is held; onDismiss clears it again whenever the
				// dialog closes.
				if(currentTime == null) {
					currentTime = AppData.getCurrentTime();
				}
				
				//Thread to Get REmittance Out Details
				new Thread(new RemittanceOutDetailsRunnable(mContext, pd, 
						mHandler,mProductCode, edtTokenNo.getText().toString().trim(), IRProducts)).start();
				
			}
			else
			{
				Toast.makeText(mContext, "Enter Token No", Toast.LENGTH_SHORT).show();
			}

		} else if (v == btnCancelConfirmation) {
			// Cancel also hides the keyboard tied to the token field before closing, mirroring the
			// OK path.
			MyApplication.hideSoftKeyboard(mContext, edtTokenNo);
			
			this.dismiss();
		}

	}

	public void onDismiss(DialogInterface dialog) {
		System.out.println("On dismiss called");
		currentTime = null;
	}

}
