/*
 * Title-less dialog that shows a message with OK and Cancel buttons, in one of two modes chosen by
 * the constructor flag. With flag 1 it is a warning with a single centred OK-labelled button that
 * only closes it. Otherwise OK opens ChangeTransactionPinAndPwd, and Cancel or Back finishes the
 * host activity and starts ButtonPayActivity, so the context passed in must be an Activity.
 */
package com.solsanor.gh.subscriber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsanor.gh.subscriber.settings.ChangeTransactionPinAndPwd;

public class NotificationDialog extends Dialog implements View.OnClickListener {

	public Context mContext;
	public Dialog d;
	public Button yes, no;
	public TextView tv_Message, tv_dialog_header;
	public String Message;
	/**
	 * Always 1 here and passed unchanged to ChangeTransactionPinAndPwd; it is separate from
	 * flagWarning, which holds the constructor argument.
	 */
	int flag =1;
	int flagWarning =0;
	public ChangeTransactionPinAndPwd mTransactionPinAndPwd;

	public NotificationDialog(Context context, String message, int flag) {
		super(context);
		this.mContext = context;
		this.Message = message;
		this.flagWarning = flag;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_noti_dialog);
		tv_dialog_header = (TextView) findViewById(R.id.dialog_header);
		tv_Message = (TextView) findViewById(R.id.txtMessage);
		yes = (Button) findViewById(R.id.btn_ok);
		no = (Button) findViewById(R.id.btn_Cancel);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		tv_Message.setText(Message);
		
		if(flagWarning == 1) {
			tv_dialog_header.setText(mContext.getResources().getString(R.string.lbl_warning));
			yes.setVisibility(View.GONE);
			no.setText(mContext.getResources().getString(R.string.btn_ok));
			
			// Resizes the remaining button to 150 by 35 dp, converted to pixels for this screen,
			// and centres it because its partner is gone.
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					   (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, mContext.getResources().getDisplayMetrics()),
					   (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, mContext.getResources().getDisplayMetrics()));
			buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			no.setLayoutParams(buttonParams);
				
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the PIN and password change dialog; the dismiss after the switch then closes this
		// one.
		case R.id.btn_ok:
			mTransactionPinAndPwd = new ChangeTransactionPinAndPwd(mContext,flag);
			mTransactionPinAndPwd.show();
			break;
		case R.id.btn_Cancel:
			if(flagWarning == 1) {
				dismiss();
				break;
			}
			((Activity) mContext).finish();
			Intent i = new Intent(mContext,ButtonPayActivity.class);
			mContext.startActivity(i);
			break;
		default:
			break;
		}
		// Every click reaches this line, so this dialog always closes after a click.
		dismiss();
	}

	@Override
	public void onBackPressed() {
		// The base call closes the dialog when it is cancelable; the rest mirrors the Cancel
		// button.
		super.onBackPressed();
		if(flagWarning == 1) {
			dismiss();
		} else {
			((Activity) mContext).finish();
			Intent i = new Intent(mContext,ButtonPayActivity.class);
			mContext.startActivity(i);			
		}

	}

}
