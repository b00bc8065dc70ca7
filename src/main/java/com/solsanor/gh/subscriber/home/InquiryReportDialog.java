/*
 * Shows a dialog asking for a transaction reference number; on OK it closes itself, shows a
 * progress dialog and starts GetInquiryReportRunnable on a new thread with that number.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.report.GetInquiryReportRunnable;

public class InquiryReportDialog extends Dialog implements View.OnClickListener {

	private EditText etRefNo;
	private TextView txtLabel;
	private Button btnOk, btnCancel;
	private ProgressDialog pd = null;
	/**
	 * new Handler() binds to the looper of the thread that builds the dialog; the runnable
	 * receives this handler for its posts.
	 */
	private Handler handler = new Handler();
	private String redStar = "<font color=#ff0000>*</font> ";
	private Context mContext;

	private String transQueryTXRefNo;

	public InquiryReportDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction_query_dialog);

		etRefNo = (EditText) findViewById(R.id.etReferenceNumber);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		txtLabel = (TextView) findViewById(R.id.txtLabel);

		// The label resource is rendered as HTML, turned back into text, joined with the red
		// asterisk markup and parsed again, so the asterisk shows in red.
		txtLabel.setText(Html.fromHtml(Html.fromHtml(mContext.getResources().getString(R.string.lbl_enter_tx_ref_no)) + redStar));
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			// Blank or whitespace-only input only shows a toast and leaves the dialog open;
			// non-blank input is passed on untrimmed.
			if (etRefNo.getText().toString().trim().length() > 0) {

				MyApplication.hideSoftKeyboard(mContext, etRefNo);
				transQueryTXRefNo = etRefNo.getText().toString();
				dismiss();

				// The progress dialog's default view is replaced by the progress layout right
				// after it is shown.
				pd = ProgressDialog.show(mContext, mContext.getResources().getString(R.string.lbl_please_wait), null);
				pd.setContentView(R.layout.progress);

				int counter = 0;
				Thread thread = new Thread();

				thread = new Thread(new GetInquiryReportRunnable(mContext,pd,handler,etRefNo.getText().toString(),counter));

				thread.start();
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.msg_plz_enter_tx_ref_no), Toast.LENGTH_SHORT).show();
			}
		} else if (v == btnCancel) {
			MyApplication.hideSoftKeyboard(mContext, etRefNo);
			dismiss();
		}
	}

}
