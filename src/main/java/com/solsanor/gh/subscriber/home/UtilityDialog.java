/*
 * Runs a data-recharge flow inside one Dialog by swapping its content view through three stages:
 * the entry form, a confirmation of the entered number and amount, and a summary screen. A single
 * onClick handles every button by comparing view identity, since the confirmation and summary
 * buttons are only looked up once their layout is shown. Each stage dismisses the dialog, replaces
 * the layout and shows it again. Continue on the summary opens a fresh dialog for the same
 * operator.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsanor.gh.subscriber.R;

public class UtilityDialog extends Dialog implements android.view.View.OnClickListener  {

	Context context;
	String operatorName;
	Button btnOk;
	Button btnCancel;
	EditText etMobileNo;
	EditText etAmount;
	EditText etSecurePin;
	Spinner spAmount;
	String mobileNo="";
	String amount="";
	String securePin="";
	TextView tvOperatorname;
	TextView tvDialogHeader;
	Button btnOkConfirmation;
	Button btnCancelConfirmation;
	LinearLayout dialoglayout;
	EditText etReferenceMobileNo;
	TextView tvReferenceMobileNo;
	Button btnOkSummary;
	Button btnContinue;
	private Handler myhandler = new Handler();
	private ProgressDialog pd = null;

	public UtilityDialog(Context context, String operatoName) {
		super(context);

		this.context=context;
		this.operatorName=operatoName;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topup_dialog);
		btnOk	=	(Button) findViewById(R.id.btn_ok);
		spAmount	=	(Spinner) findViewById(R.id.spAmount);
		btnCancel	=	(Button) findViewById(R.id.btn_Cancel);
		etMobileNo	=	(EditText) findViewById(R.id.etRefMobileNo);
		etAmount	=	(EditText) findViewById(R.id.etAmount);
		etSecurePin	=	(EditText) findViewById(R.id.etSecurePin);
		spAmount	=	(Spinner) findViewById(R.id.spAmount);
		tvOperatorname	=	(TextView) findViewById(R.id.tvOperatorName);
		tvDialogHeader	=	(TextView) findViewById(R.id.dialog_header);
		dialoglayout	=	(LinearLayout) findViewById(R.id.layout_dialog);

		etReferenceMobileNo	=	new EditText(getContext());
		tvReferenceMobileNo	=	new TextView(getContext());

		tvReferenceMobileNo.setText(context.getResources().getString(R.string.msg_plz_enter_ref_no));
		etReferenceMobileNo.setSingleLine(true);
		etReferenceMobileNo.setInputType(InputType.TYPE_CLASS_NUMBER);

		// These indexes require layout_dialog to already contain at least eight children, or
		// addView throws.
		dialoglayout.addView(tvReferenceMobileNo, 8);
		dialoglayout.addView(etReferenceMobileNo, 9);
		tvDialogHeader.setText(context.getResources().getString(R.string.lbl_data_recharge));
		tvOperatorname.setText(operatoName);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// The amount comes from the etAmount text field, so the spinner from the shared top-up
		// layout is hidden.
		spAmount.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if(v==btnOk)
		{
			// The entry values are read before the layout is swapped, because the form views are
			// gone once the confirmation layout replaces them.
			dismiss();
			mobileNo=etMobileNo.getText().toString();
			amount=etAmount.getText().toString();
			securePin=etSecurePin.getText().toString();
			setContentView(R.layout.confirmation_layout);
			TextView tvConfirmation = (TextView) findViewById(R.id.tvConfirmationText);
			tvConfirmation.setText("Please Confirm Data Recharge of " + operatorName + " ,Number " + mobileNo + " with amount TZS" + amount + ".");
			btnOkConfirmation		= (Button) findViewById(R.id.btn_Ok_confirmation);
			// The button with the "Continue" id acts as the cancel action for the confirmation
			// stage.
			btnCancelConfirmation	= (Button) findViewById(R.id.btn_Continue_confirmation);
			btnOkConfirmation.setOnClickListener(this);
			btnCancelConfirmation.setOnClickListener(this);
			show();
		}
		else if(v==btnOkConfirmation)
		{
			dismiss();
			setContentView(R.layout.top_up_summary);
			TextView tvSummaryText		=(TextView) findViewById(R.id.tvSummaryText);
			btnOkSummary		=	(Button) findViewById(R.id.btn_Ok_Summary);
			btnContinue			=	(Button) findViewById(R.id.btn_Continue);
			btnOkSummary.setOnClickListener(this);
			btnContinue.setOnClickListener(this);
			tvSummaryText.setText("Thank you For using Utility pay Data Recharge Service. Mobile Number 5550100123 is successfully Recharged up with TZS10. Your Account balance is " +
					" TZS100. Unique Transaction ID is ADUSY1823.");

			// The summary dialog appears only after a two-second background wait, while a progress
			// dialog is shown.
			pd	=	ProgressDialog.show(context, null, "Please Wait...", true);

			new Thread(
					new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}

							// The handler was created on the thread that built the dialog, so the
							// dismiss and show calls run there rather than on the sleeping thread.
							myhandler.post(new Runnable() {
								public void run() {
									pd.dismiss();

									show();

								}
							});
						}
					}).start();
		}
		else if(v==btnCancelConfirmation)
		{
			dismiss();
		}
		else if(v==btnOkSummary)
		{
			dismiss();
		}
		else if(v==btnContinue)
		{
			dismiss();
			// Restarts the flow from the entry form with a new dialog instead of reusing this one,
			// whose content is now the summary layout.
			new UtilityDialog(context, operatorName).show();
		}
		else if(v==btnCancel)
		{
			dismiss();
			
		}

	}
}
