/*
 * Dialog that shows a confirmation text and takes the customer's OTP for a remittance cash-out. On
 * OK it copies product code, token, remittance data, email, mobile number, batch id and product
 * from the given RemittanceCashOut into a new RemittanceCashoutProcess. It then adds the trimmed
 * OTP and dismisses itself; Cancel only hides the keyboard and dismisses. Dismissing by either
 * path resets the stored request time and closes any progress dialog still showing.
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

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;

public class RemittanceOTPDetailDialog extends Dialog implements
		View.OnClickListener, DialogInterface.OnDismissListener{

	private Button btnOkConfirmation, btnCancelConfirmation;
	private TextView tvOTPText;
	private Context mContext;
	private EditText edtOTP, edtOTPNo;
	private Handler mHandler;
	private String currentTime;
	private RemittanceCashOut mRemittanceCashOut;

	private RemittanceCashoutProcess mRemittanceCashoutProcess;
	private DataHelper mDataHelper;
	private Dialog alert;
	private ProgressDialog pd;
	private UserInfo userInfo;

	private double calculateSurchargeVal, mSurchargeValue;

	public RemittanceOTPDetailDialog(Context context, String confirmationText,
			RemittanceCashOut mRemittanceCashOut) {
		super(context);
		this.mContext = context;
		this.mRemittanceCashOut = mRemittanceCashOut;
		mHandler = new Handler();
		currentTime = null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otp_dialog);
		btnOkConfirmation = (Button) findViewById(R.id.btn_ok);
		btnCancelConfirmation = (Button) findViewById(R.id.btn_Cancel);
		tvOTPText = (TextView) findViewById(R.id.txtOTPInfo);
		edtOTPNo = (EditText) findViewById(R.id.edtOTP);

		tvOTPText.setText(confirmationText);
		btnOkConfirmation.setOnClickListener(this);
		btnCancelConfirmation.setOnClickListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOkConfirmation) {
			// Locks on the class, so OK handling is serialized across every instance of this
			// dialog; the button is made unclickable first to block repeat taps.
			synchronized (RemittanceOTPDetailDialog.class) {
				btnOkConfirmation.setClickable(false);
				MyApplication.hideSoftKeyboard(mContext, edtOTPNo);

				pd = ProgressDialog.show(mContext, null, mContext
						.getResources().getString(R.string.lbl_please_wait),
						true);
				pd.setContentView(R.layout.progress);
				// The request time is taken once per showing; onDismiss clears it, so the next
				// showing gets a fresh one.
				if (currentTime == null)
					currentTime = AppData.getCurrentTime();

				mRemittanceCashoutProcess = new RemittanceCashoutProcess(
						mContext, mHandler);
				mRemittanceCashoutProcess.setProductCode(mRemittanceCashOut
						.getProductCode());
				mRemittanceCashoutProcess.setTokenNo(mRemittanceCashOut
						.getTokenNo());
				mRemittanceCashoutProcess
						.setIRDynamicDataAsJSON(mRemittanceCashOut
								.getRemittanceData());
				mRemittanceCashoutProcess.setCustEmail(mRemittanceCashOut
						.getCustEmail());
				mRemittanceCashoutProcess
						.setFromMobileNumber(mRemittanceCashOut
								.getCustMobileNumber());
				mRemittanceCashoutProcess.setOTPNo(edtOTPNo.getText()
						.toString().trim());
				mRemittanceCashoutProcess.setBatchID(mRemittanceCashOut
						.getBatchID());
				mRemittanceCashoutProcess.setCurrentIRProduct(mRemittanceCashOut
						.getCurrentIRProduct());

				// dismiss triggers onDismiss, which also closes the progress dialog opened above.
				dismiss();

			}

		} else if (v == btnCancelConfirmation) {
			MyApplication.hideSoftKeyboard(mContext, edtOTPNo);
			dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		System.out.println("On dismiss called");
		currentTime = null;
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}

}
