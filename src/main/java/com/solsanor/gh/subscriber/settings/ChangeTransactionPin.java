/*
 * Changes the transaction PIN in two steps inside a dialog. The first OK press hashes the typed
 * current PIN with MD5Generator and compares it with the transaction password held in AppData's
 * user info; a match sets isValidUser and swaps in the new-PIN panel. Later OK presses show a
 * progress dialog and call mChangePin, which stops at the first of its checks that fails. When all
 * pass, it stores the MD5 of the new PIN through DataHelper and in AppData.
 */
package com.solsanor.gh.subscriber.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.R;

/**
 * Provides transaction PIN changing facility.
 */
public class ChangeTransactionPin extends Dialog implements
    View.OnClickListener {
  Context mContext;
  RelativeLayout mainLayout;
  LinearLayout layoutAuthenticate;
  LinearLayout layoutNewPin;
  EditText etCurrentPin;
  EditText etNewPin;
  EditText etConfirmPin;
  Button btnOk;
  Button btnCancel;

  TextView dialogHeader;

  private ProgressDialog pd = null;
  MD5Generator mD5Generator = new MD5Generator();
  HttpConn httpConn = new HttpConn();
  /**
   * Only ever set true, so OK moves to the change step permanently once the current PIN matches.
   */
  boolean isValidUser = false;

  private String TAG = "ChangeTransactionPin";
  private Resources mResources;

  /**
   * Inflates the PIN layout, binds the authentication views and registers both buttons; the new
   * and confirm fields are looked up after authentication.
   */
  public ChangeTransactionPin(Context context) {
    super(context);

    mContext = context;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.change_pin);
    mResources = mContext.getResources();
    mainLayout = (RelativeLayout) findViewById(R.id.dialog_topup_root);
    layoutAuthenticate = (LinearLayout) this
        .findViewById(R.id.layout_authenticate);
    layoutNewPin = (LinearLayout) findViewById(R.id.layout_newPin);
    etCurrentPin = (EditText) this.findViewById(R.id.etCurrentPin);
    btnOk = (Button) findViewById(R.id.btn_ok);
    btnCancel = (Button) findViewById(R.id.btn_Cancel);

    dialogHeader = (TextView) findViewById(R.id.dialog_header);
    dialogHeader.setText(mResources
        .getString(R.string.lbl_change_trasaction_pin));
    btnOk.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
  }

  /**
   * Only the Dialog constructor runs; the flag is ignored and nothing is inflated or wired.
   */
  public ChangeTransactionPin(Context context, int flag) {
    super(context);

  }

  @Override
  public void onClick(View v) {
    if (v == btnOk) {
      AppData.hideSoftKeyboard(mContext, v);
      if (!isValidUser) {

        // Errors here keep this dialog open; pd is null-checked because no progress dialog exists
        // before the second step.
        try {
          if (etCurrentPin.getText().toString().equals("")) {
            etCurrentPin.requestFocus();
            etCurrentPin.setError(mResources
                .getString(R.string.lbl_enter_current_pin));
          } else if (mD5Generator
              .MD5(etCurrentPin.getText().toString())
              .equals(AppData.getUserInfo().getTransactionPassword())) {

            // Only hashes are compared, so the stored transaction password must already be an MD5
            // value of the same form.
            isValidUser = true;
            RelativeLayout ll = (RelativeLayout) this
                .findViewById(R.id.dialog_topup_root);
            ViewGroup.LayoutParams params = ll.getLayoutParams();
            // Adds 80 pixels of height for the new-PIN panel, once, since this branch cannot run
            // again.
            params.height += 80;
            ll.setLayoutParams(params);

            layoutAuthenticate.setVisibility(View.GONE);
            layoutNewPin.setVisibility(View.VISIBLE);
            etNewPin = (EditText) this.findViewById(R.id.etNewPin);
            etConfirmPin = (EditText) this
                .findViewById(R.id.etConfirmPin);
            etNewPin.requestFocus();

          } else {
            Toast.makeText(mContext,
                mResources.getString(R.string.msg_invalid_pin),
                Toast.LENGTH_LONG).show();
            // A wrong PIN empties the field and leaves the dialog in the first step.
            etCurrentPin.setText("");
          }

        } catch (Exception e) {
          if (pd != null && pd.isShowing()) {
            pd.dismiss();
          }
          Toast.makeText(mContext, e.getMessage(),
              Toast.LENGTH_LONG).show();
          Log.e(TAG, e.getMessage(), e);
        }

      } else {

        pd = ProgressDialog
            .show(mContext, null, mResources
                .getString(R.string.lbl_please_wait), true);
        pd.setContentView(R.layout.progress);
        mChangePin();

      }

    } else if (v == btnCancel) {
      AppData.hideSoftKeyboard(mContext, v);
      dismiss();
    }
  }

  private void mChangePin() {

    try {
      if (etNewPin.getText().toString().equals("")) {
        pd.dismiss();
        etNewPin.requestFocus();
        etNewPin.setError(mResources
            .getString(R.string.lbl_enter_current_pin));
      } else if (etNewPin.getText().toString().length() > 0
          && etNewPin.getText().toString().length() < 4) {
        // Only a minimum of 4 characters is enforced here, so '123' is rejected while '12345'
        // passes.
        pd.dismiss();
        etNewPin.requestFocus();
        etNewPin.setError(mContext.getResources().getString(
            R.string.msg_plz_enter_transaction_pin_max4));
      } else if (etConfirmPin.getText().toString().equals("")) {
        pd.dismiss();
        etConfirmPin.requestFocus();
        etConfirmPin.setError(mResources
            .getString(R.string.lbl_confirm_new_pin));
      } else if (!etNewPin.getText().toString()
          .equals(etConfirmPin.getText().toString())) {
        // A mismatch leaves both fields filled and the dialog open.
        pd.dismiss();
        Log.i(TAG, "new Pin length:" + etNewPin.getText().length());
        Log.i(TAG, "Confirm pin length:" + etConfirmPin.getText().length());
        Toast.makeText(mContext,
            mResources.getString(R.string.msg_pin_not_match),
            Toast.LENGTH_LONG).show();
      } else {

        // The hash, not the typed PIN, is written to the database and to AppData, matching what
        // the first step compares against.
        String trsPin = mD5Generator.MD5(etNewPin.getText().toString());
        DataHelper dh =new DataHelper(mContext);
        dh.update_TranPin(trsPin);
        dh.close();

        AppData.getUserInfo().setTransactionPassword(trsPin);
        pd.dismiss();
        dismiss();
        Toast.makeText(
            mContext,
            mResources
                .getString(R.string.lbl_trasaction_pin_changed_successfully),
            Toast.LENGTH_LONG).show();

      }
    } catch (Exception e) {
      // Any failure, such as a database error, closes both dialogs and shows the exception
      // message.
      if (pd.isShowing()) {
        pd.dismiss();
      }
      dismiss();
      Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_LONG)
          .show();
      Log.e(TAG, e.getMessage(), e);
    }

  }
}
