/*
 * Shows a finished top-up receipt in a dialog without a title and offers three follow-ups: closing
 * it, starting another top-up of the same product, or sending the receipt to the Bluetooth printer
 * screen. The receipt text arrives ready-made from TopUpRequestThread and is shown unchanged.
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
import com.solsanor.gh.subscriber.modal.TopupProSectionName;

import java.util.ArrayList;

public class TopUpSummaryDialog extends Dialog implements View.OnClickListener{



	Context mContext;
	TopUpStatus topUpStatus;
	TopUpProcess mTopUpProcess;
	TextView tvSummary;
	Button btnOkSummary, btnContinue, btnPrint;
	String summaryMsg;
	DataHelper dh;

	public TopUpSummaryDialog(Context context, TopUpStatus topUpStatus,TopUpProcess mTopUpProcess, String summaryMessage) {
		super(context);
		this.mContext = context;
		this.topUpStatus = topUpStatus;
		this.mTopUpProcess=mTopUpProcess;
		this.summaryMsg = summaryMessage;

		// This must come before setContentView, because Android does not accept window feature
		// requests once content has been set.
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
	public void onClick(View view) {

		// Views are matched by identity against the three stored buttons; clicks from any other
		// view do nothing.
		if(view == btnOkSummary){
			this.dismiss();
		}else if(view == btnContinue){
			dismiss();
			dh=new DataHelper(mContext);
			ArrayList<TopupProSectionName.Products> proMaxValue=null;
			// Looks up the fixed-value product data for the current product and passes it to the
			// next top-up screen as the ProMaxValue extra; that screen is started with request
			// code 11. mContext must be an Activity for the casts that follow.
			proMaxValue=dh.getMaxvalueofFixPro(mTopUpProcess.getCurrentTopupProduct().getProductID(),mTopUpProcess.getCurrentTopupProduct().getProductType());
			dh.close();
			((Activity)mContext).startActivityForResult(new Intent(mContext, TopupDialogActivity.class).putExtra("TopupProduct", mTopUpProcess.getCurrentTopupProduct()).putExtra("ProMaxValue", proMaxValue), 11);
			((Activity)mContext).overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
		}else if(view == btnPrint){

			// The printed copy puts a dashed header with the current date and time in front of the
			// same summary, then passes it to GetBTPairedDevices as the "message" extra.
			String finalSuccessMsg = "--------------------------------\n";
			finalSuccessMsg += "Date : "+ MyApplication.getCurrentDate()+"\n";
			finalSuccessMsg += "Time : "+ MyApplication.getCurrentTime()+"\n";
			finalSuccessMsg += "--------------------------------\n";
			finalSuccessMsg += summaryMsg;

			System.out.println("Final Success Messgage for Topup==>\n"+finalSuccessMsg);
			mContext.startActivity(new Intent(mContext, GetBTPairedDevices.class).putExtra("message", finalSuccessMsg));
		}
	}
}
