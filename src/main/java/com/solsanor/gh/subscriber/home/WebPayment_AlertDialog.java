/*
 * Shows a header and a message in a dialog without a title bar, which can be closed only with its
 * OK button. The print button is made visible only when the title matches one of the two cash-in
 * result strings. Pressing it opens GetBTPairedDevices with the shown message.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solsanor.gh.subscriber.R;

public class WebPayment_AlertDialog extends Dialog implements View.OnClickListener {
	Handler handler = new Handler();
	Context mContext;
	Button btnok,btnPrint;
	TextView tvAlert;
	TextView tvHeader;
	WebPayment_AlertDialog dialog;
	
	
	String  tag = "Webpayment Alert";
	
	

	public WebPayment_AlertDialog(Context context, String message,
			String Title) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.webpayment_alertdialog);
		btnok = (Button) findViewById(R.id.btn_ok);
		btnPrint = (Button) findViewById(R.id.btn_Print);
		tvAlert = (TextView) findViewById(R.id.txtMsg);
		tvHeader = (TextView) findViewById(R.id.dialog_header);
		btnok.setOnClickListener(this);
		btnPrint.setOnClickListener(this);
		// Back presses and touches outside cannot close the dialog; OK is the only way out.
		setCancelable(false);
		tvHeader.setText(Title);
		tvAlert.setText(message);
		
		// Only cash-in results can be printed
		if(Title.equals(mContext.getResources().getString(R.string.lbl_payment_made_successfully_CashIn)) ||Title.equals(mContext.getResources().getString(R.string.lbl_payment_made_Failure_CashIn))){
			
			// This is the only place the print button is made visible, so for other titles it
			// keeps the visibility set in the layout.
			btnPrint.setVisibility(View.VISIBLE);
			
		}
		
	}
	
	

	@Override
	public void onClick(View v) {
		if (v == btnok) {
			
				dismiss();
		}else if(v == btnPrint){
			
			
			Log.d(tag, "%%%%%%%% "+"\n"+tvAlert.getText().toString());
			
			// Sends the text shown in the dialog under the "message" extra, and the dialog stays
			// open behind the new activity.
			mContext.startActivity(new Intent(mContext,GetBTPairedDevices.class).putExtra("message", tvAlert.getText().toString()));
			
		}
		
		
	}
	
}
