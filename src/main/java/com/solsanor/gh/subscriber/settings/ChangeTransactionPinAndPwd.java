/*
 * Shows a dialog where the user sets a new login password and transaction PIN, checks both on the
 * UI thread, then saves them on a background thread. checkForUsedpwd loads the used-password
 * history and sets isNewPassword and dbpassword, which the Credentials runnable later reads, so
 * that check must run before the thread starts. Credentials writes through DataHelper, then posts
 * back through handler to update AppData's user info, close both dialogs and open
 * ButtonPayActivity. The flag passed in decides whether the dialog can be cancelled and what the
 * Cancel button does.
 */
package com.solsanor.gh.subscriber.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.ButtonPayActivity;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.R;

import java.util.ArrayList;

public class ChangeTransactionPinAndPwd extends Dialog implements View.OnClickListener {

	private TextView dialogHeader = null;
	private EditText edt_pwd = null, edt_pin = null;
	private Button btnOk = null, btnCancel = null;
	/**
	 * Set by checkForUsedpwd: true when the history already holds four entries, so Credentials
	 * deletes one before inserting the new password.
	 */
	private boolean isNewPassword = false;
	/**
	 * Used-password history loaded by checkForUsedpwd; Credentials reads its first entry when
	 * isNewPassword is true.
	 */
	private ArrayList<String> dbpassword = null;
	private ProgressDialog pd = null;
	/**
	 * Bound to the looper of the thread that builds the dialog, so runnables posted from the
	 * worker thread run there and can touch views.
	 */
	private Handler handler = new Handler();
	private Context mContext = null;
	private MD5Generator mD5Generator = new MD5Generator();
	private int flag = 0;

	public ChangeTransactionPinAndPwd(Context context, int flag) {
		super(context);
		mContext = context;
		this.flag = flag;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_login_pin_pwd);

		edt_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_pin = (EditText) findViewById(R.id.edt_new_pin);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_Cancel);
		dialogHeader = (TextView) findViewById(R.id.dialog_header);

		dialogHeader.setText(mContext.getResources().getString(
				R.string.lbl_change_login_pin_pwd));
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		Log.d("Flag", "" + flag);
		// With flag 1 the back key cannot close the dialog, and Cancel leaves the host activity
		// instead of just dismissing.
		if (flag == 1) {
			setCancelable(false);
		} else {
			setCancelable(true);
		}

	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			try {
				// Checks run in a fixed order and only the first failure is reported: empty
				// password, under 8 characters, the two AppData rules, reuse, empty PIN, then PIN
				// length.
				if (edt_pwd.getText().toString().equals("")) {
					edt_pwd.requestFocus();
					edt_pwd.setError(mContext.getResources().getString(
							R.string.lbl_enter_new_password));
				} else if (edt_pwd.getText().toString().length() > 0) {
					// Length is measured after trimming, so "  pass12  " counts as 6 characters
					// and is rejected.
					if (edt_pwd.getText().toString().trim().length() < 8) {
						edt_pwd.requestFocus();
						edt_pwd.setError(getContext()
								.getResources()
								.getString(
										R.string.msg_plz_enter_min_n_cahracter));
					} else if (!AppData.passWordNumberValidation(edt_pwd
							.getText().toString())) {
						edt_pwd.requestFocus();
						edt_pwd.setError(getContext()
								.getResources()
								.getString(
										R.string.msg_plz_enter_numeric_password));
					} else if (!AppData.passWordAlphabetValidation(edt_pwd
							.getText().toString())) {
						edt_pwd.requestFocus();
						edt_pwd.setError(getContext()
								.getResources()
								.getString(
										R.string.msg_plz_enter_1alphabetic_password));
					} else if (checkForUsedpwd(edt_pwd.getText().toString().trim())) {
						edt_pwd.requestFocus();
						edt_pwd.setText("");
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.msg_new_enter_password_used),
								Toast.LENGTH_LONG).show();
					} else if (edt_pin.getText().toString().equals("")) {
						edt_pin.requestFocus();
						edt_pin.setError(mContext.getResources().getString(
								R.string.lbl_enter_new_pin));
					} else if (!(edt_pin.getText().toString().length() > 0 && edt_pin
							.getText().toString().length() < 4)) {
						// The progress dialog stays up until a runnable posted from Credentials
						// dismisses it on success or failure.
						pd = ProgressDialog.show(
								mContext,
								null,
								mContext.getResources().getString(
										R.string.lbl_please_wait), true);
						pd.setContentView(R.layout.progress);
						new Thread(Credentials, "Change_Credentials").start();

					} else {

						edt_pin.requestFocus();
						edt_pin.setError(mContext
								.getResources()
								.getString(
										R.string.msg_plz_enter_transaction_pin_max4));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == btnCancel) {
			Log.e("Flaag", "" + flag);
			// Flag 1 closes the host activity and opens ButtonPayActivity instead of returning to
			// it.
			if (flag == 1) {
				((Activity) mContext).finish();
				Intent i = new Intent(mContext, ButtonPayActivity.class);
				mContext.startActivity(i);
			} else {
				this.dismiss();
			}
		}

	}

	/**
	 * Returns true when the password must be refused. With four stored entries, a new one returns
	 * false and sets isNewPassword; with fewer, a new one returns false and clears it. A password
	 * already stored keeps isUsed true in both cases.
	 */
	private boolean checkForUsedpwd(String newpassword) {
		DataHelper dh = new DataHelper(mContext);
		dbpassword = dh.GetDbPassword();
		Log.d("Dbstore password", "count: "
				+ (dbpassword != null ? dbpassword.size() : 0));
		dh.close();
		boolean isUsed = true;
		if (dbpassword.size() == 4) {
			if (!dbpassword.contains(newpassword)) {
				isNewPassword = true;
				isUsed = false;
			} else {
				isUsed = true;
			}
		} else {
			// If the history has fewer than four entries and holds this password, isUsed stays
			// true and isNewPassword is left unchanged.
			if (!dbpassword.contains(newpassword)) {
				isNewPassword = false;
				isUsed = false;
			}
		}
		return isUsed;

	}

	/*
	 * thread for changing login pwd and transaction pin:
	 * update for the login pwd and transaction pin on data base
	 */
	Runnable Credentials = new Runnable() {
		@Override
		public void run() {
			String loginPassword = "";
			String transactionPassword = "";
			String notifyDate = "";
			try {
				// The PIN is stored as its MD5 digest, while the password is stored as its trimmed
				// text.
				transactionPassword = mD5Generator.MD5(edt_pin.getText()
						.toString());
				loginPassword = edt_pwd.getText().toString().trim();
				notifyDate = AppData.GetNotifyDate();
				DataHelper dh = new DataHelper(mContext);
				Log.e("Boolean", "" + isNewPassword);

				if (isNewPassword == true) {
					// Drops the first stored entry before adding the new one, so a full history of
					// four stays at four: [a,b,c,d] plus e becomes [b,c,d,e] if GetDbPassword
					// lists them in that order.
					dh.delete_Usedpwd(dbpassword.get(0));
					dh.insert_UsedPassword(loginPassword);
					dh.update_TranPin(transactionPassword);
					dh.update_Loginpwd(loginPassword);
					dh.update_Notifydate(notifyDate);
					Log.d("Updateed Value is length 4", "password updated");

				} else {
					dh.insert_UsedPassword(loginPassword);
					dh.update_Loginpwd(loginPassword);
					dh.update_TranPin(transactionPassword);
					dh.update_Notifydate(notifyDate);
					Log.d("Updateed Value is length less tehen4",
							"password updated");
				}
				dh.close();
				final String transactionPassword2 = transactionPassword;
				final String loginPassword2 = loginPassword;
				final String notifyDate2 = notifyDate;
				// AppData and the views are updated only inside this posted runnable, after the
				// database writes have finished.
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppData.getUserInfo().setTransactionPassword(
								transactionPassword2);
						AppData.getUserInfo().setLoginPin(loginPassword2);
						AppData.getUserInfo().setNotifydate(notifyDate2);

						// Both dialogs are dismissed before the new activity starts and the host
						// activity finishes.
						pd.dismiss();
						dismiss();
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.lbl_Credentials_changed_successfully),
								Toast.LENGTH_SHORT).show();

						Intent i = new Intent(mContext, ButtonPayActivity.class);
						mContext.startActivity(i);
						((Activity) mContext).finish();
					}

				});
			} catch (final Exception e1) {
				// Any failure in the save is reported on the handler's thread as a toast of the
				// exception message.
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Only dismisses the progress dialog if it is still showing.
						if (pd.isShowing()) {
							pd.dismiss();
						}
						dismiss();
						Toast.makeText(mContext, "" + e1.getMessage(),
								Toast.LENGTH_SHORT).show();
						e1.printStackTrace();
					}
				});
			}
		}
	};
}
