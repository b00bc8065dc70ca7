/*
 * Shows the finished bill payment summary in a dialog without a title, with three buttons. OK only
 * closes it. Continue closes it and opens the bill pay form again for the same product. Print adds
 * a date and time header to the summary and sends it to the GetBTPairedDevices activity.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;

import org.json.JSONException;

public class BillPaySummaryDialog extends Dialog implements android.view.View.OnClickListener
{
	Context mContext;
	TopUpStatus topUpStatus;
	BillPayProcess mBillpayProcess;
	
	TextView tvSummary;
	Button btnOkSummary;
	Button btnContinue;
	Button btnPrint;
	
	String summaryMsg;
	
	public BillPaySummaryDialog(Context context, 
			TopUpStatus topUpStatus, BillPayProcess billpayProcess,String summaryMessage) {
		super(context);
		
		mContext = context;
		this.topUpStatus = topUpStatus;
		this.mBillpayProcess = billpayProcess;
		this.summaryMsg = summaryMessage;
		
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.top_up_summary);
		
		
		tvSummary = (TextView) findViewById(R.id.tvSummaryText);
		btnOkSummary = (Button) findViewById(R.id.btn_Ok_Summary);
		btnContinue = (Button) findViewById(R.id.btn_Continue);
		btnPrint = (Button) findViewById(R.id.btn_print);
		
		btnOkSummary.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		btnPrint.setOnClickListener(this);
		
		tvSummary.setText(summaryMsg);
		
	}

	@Override
	public void onClick(View v) {
		if (v == btnOkSummary) {
			dismiss();
		
		} else if (v == btnContinue) {
			dismiss();
			
			// Loads the product's dynamic bill fields by its ID; a JSON error is only printed, and
			// the helper is closed either way.
			DataHelper datahelper = new DataHelper(mContext);
			String pID = mBillpayProcess
					.getCurrentBillPayProduct().getProductID();
			
			try {
				datahelper
						.getDynamicFieldForBillPay(pID);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				datahelper.close();
			}

			((Activity) mContext).startActivityForResult(new Intent(
					mContext, BillPayDialogActivity.class).putExtra(
					"BillPayProduct", mBillpayProcess
							.getCurrentBillPayProduct()),
					33);
			((Activity) mContext).overridePendingTransition(R.anim.slide_in_up,
					R.anim.slide_out_up);
		
			
		} else if (v == btnPrint) {
			// The printed text is the on-screen summary with a dashed date/time header added in
			// front, passed under "message".
			String finalSuccessMsg = "--------------------------------\n";
			finalSuccessMsg += "Date : " + MyApplication.getCurrentDate() + "\n";
			finalSuccessMsg += "Time : " + MyApplication.getCurrentTime()+ "\n";
			finalSuccessMsg += "--------------------------------\n";
			finalSuccessMsg += summaryMsg;
			
			System.out.println("Final Success Messgage for Billpay==>\n" + finalSuccessMsg);
			
			mContext.startActivity(new Intent(mContext,
					GetBTPairedDevices.class).putExtra("message", finalSuccessMsg));
		}
	}
}
