/*
 * Shows the summary text after a voucher sale, with three buttons. OK just closes the dialog.
 * Continue closes it, reloads the product list for the current product from DataHelper, and opens
 * a new VoucherSellDialog for the same product. Print starts the GetBTPairedDevices activity with
 * the summary text under the extra "message".
 */
package com.solsanor.gh.subscriber.voucher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.GetBTPairedDevices;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;

import java.util.ArrayList;

public class VoucherSummaryDialog extends Dialog implements View.OnClickListener  {
	
	TextView tvSummary;
	Button btnOkSummary,btnContinue,btnPrint;
	VoucherStatus voucherStatus;
	VoucherProcess mVoucherProcess;
	String summaryMsg;
	Context mContext;
	DataHelper dh;

	/**
	 * The summary text is stored in summaryMsg so that Print can send exactly the text shown.
	 */
	public VoucherSummaryDialog(Context context, VoucherStatus voucherStatus,VoucherProcess mVoucherProcess, String summaryMessage) {
		super(context);
		mContext = context;
		this.voucherStatus = voucherStatus;
		this.mVoucherProcess = mVoucherProcess;
		
		summaryMsg = summaryMessage;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.top_up_summary);
		tvSummary = (TextView)findViewById(R.id.tvSummaryText);
		btnOkSummary = (Button)findViewById(R.id.btn_Ok_Summary);
		btnContinue = (Button)findViewById(R.id.btn_Continue);
		btnPrint = (Button)findViewById(R.id.btn_print);
		btnOkSummary.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		btnPrint.setOnClickListener(this);
		tvSummary.setText(summaryMsg);
	}

	@Override
	public void onClick(View v) {
		if(v == btnOkSummary){
			dismiss();
		}else if(v == btnContinue){
			// The dialog is dismissed before the next one is built, so the two dialogs never show
			// at the same time.
			dismiss();

			dh = new DataHelper(mContext);
			// The product list is looked up by the current product's ID and type, and the helper
			// is closed before the new dialog opens.
			ArrayList<VoucherProSectionName.VoucherProducts> proMaxValue = dh.getMaxvalueofFixVoucherPro(
					mVoucherProcess.getCurrentVoucherProduct().getProductID(),
					mVoucherProcess.getCurrentVoucherProduct().getProductType());
			dh.close();
			new VoucherSellDialog(mContext, mVoucherProcess.getCurrentVoucherProduct(), proMaxValue).show();
		}else if(v == btnPrint){
			// The activity is started from the dialog's context, and this dialog stays open after
			// Print.
			mContext.startActivity(new Intent(mContext, GetBTPairedDevices.class).putExtra("message", summaryMsg));

		}

	}

}
