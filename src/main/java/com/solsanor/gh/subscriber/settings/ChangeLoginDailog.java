/*
 * Runs a two-step login password change inside a dialog. The first OK press compares the typed
 * current password with the login PIN that DataHelper reads from the local database. On a match,
 * isValidUser turns true, the authentication panel is hidden and the new-password panel is shown.
 * Every later OK press opens a progress dialog and calls mChangePin, which runs a chain of checks
 * and stops at the first one that fails. checkForUsedpwd answers the reuse question and also
 * leaves dbpassword and isNewPassword set, and the save step reads both, so it must run earlier in
 * the same pass.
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
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.util.ArrayList;

/**
 * Provides password changing facility.
 */
public class ChangeLoginDailog extends Dialog implements View.OnClickListener {
  /**
   * Used-password history filled by checkForUsedpwd; the save step deletes its first element when
   * the history already holds four entries.
   */
  ArrayList<String> dbpassword;
  Context mContext;
  RelativeLayout mainLayout;
  LinearLayout layoutAuthenticate;
  LinearLayout layoutNewPin;
  EditText etCurrentPin;
  EditText etNewPin;
  EditText etConfirmPin;
  Button btnOk;
  Button btnCancel;
  TextView txtheader;
  /**
   * Created on each OK press of the second step; each branch of mChangePin dismisses it before
   * returning.
   */
  private ProgressDialog pd = null;
  MD5Generator mD5Generator = new MD5Generator();
  HttpConn httpConn = new HttpConn();
  /**
   * Chooses which step OK runs; it only ever turns true, so authentication happens at most once
   * per dialog instance.
   */
  boolean isValidUser = false;
  String redStar = "<font color=#ff0000>*</font> ";
  /**
   * True only when the history read by checkForUsedpwd has exactly four entries and the new
   * password is not among them.
   */
  boolean isNewPassword = false;
  private String TAG = "ChangeLoginDailog";
  private Resources mResources;

  /**
   * Inflates the layout, caches the views of the authentication step and wires both buttons to
   * onClick; the new and confirm fields stay null until authentication succeeds.
   */
  public ChangeLoginDailog(Context context) {
    super(context);

    mContext = context;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.change_login_password);
    mResources = mContext.getResources();
    mainLayout = (RelativeLayout) findViewById(R.id.dialog_topup_root);
    layoutAuthenticate = (LinearLayout) this
        .findViewById(R.id.layout_authenticate);
    layoutNewPin = (LinearLayout) findViewById(R.id.layout_newPwd);
    etCurrentPin = (EditText) this.findViewById(R.id.etCurrentPwd);

    txtheader = (TextView) findViewById(R.id.dialog_header);
    txtheader.setText(mResources
        .getString(R.string.lbl_change_login_password));

    btnOk = (Button) findViewById(R.id.btn_ok);
    btnCancel = (Button) findViewById(R.id.btn_Cancel);
    btnOk.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
  }

  /**
   * Only the Dialog constructor runs here: the flag is not read, and no layout, views or listeners
   * are set up.
   */
  public ChangeLoginDailog(Context context, int flag) {
    super(context);

  }

  /**
   * OK runs the authentication step or the change step depending on isValidUser; Cancel just
   * closes the dialog, and both hide the soft keyboard first.
   */
  @Override
  public void onClick(View v) {
    if (v == btnOk) {
      AppData.hideSoftKeyboard(mContext, v);
      if (!isValidUser) {

        // An empty entry only marks the field with an error, and no database read happens.
        if (etCurrentPin.getText().toString().equals("")) {
          etCurrentPin.requestFocus();
          etCurrentPin.setError(mContext.getResources().getString(
              R.string.lbl_enter_current_password));
        } else {
          try {
            // Match the entered password with the one stored in the database
            DataHelper dh = new DataHelper(mContext);
            UserInfo uinfo = dh.getUserInfo();
            dh.close();

            // The comparison is exact and untrimmed, so 'secret1 ' with a trailing space does not
            // match a stored 'secret1'.
            if (uinfo.getLoginPin().equals(etCurrentPin.getText().toString())) {
              Log.i(TAG, "Checking Successful");
              isValidUser = true;
              RelativeLayout ll = (RelativeLayout) this
                  .findViewById(R.id.dialog_topup_root);
              ViewGroup.LayoutParams params = ll.getLayoutParams();
              // Adds 80 pixels to the root layout's height so the new-password panel fits; since
              // isValidUser blocks this branch afterwards, the increase happens once.
              params.height += 80;
              ll.setLayoutParams(params);

              layoutAuthenticate.setVisibility(View.GONE);
              layoutNewPin.setVisibility(View.VISIBLE);
              // The new and confirm fields are bound only here, which is why mChangePin can run
              // only after a successful check.
              etNewPin = (EditText) this
                  .findViewById(R.id.etNewPwd);
              etConfirmPin = (EditText) this
                  .findViewById(R.id.etConfirmPwd);
              etNewPin.requestFocus();

            } else {
              Toast.makeText(
                  mContext,
                  mResources
                      .getString(R.string.lbl_enter_current_password),
                  Toast.LENGTH_SHORT).show();
              // Clears the field after a mismatch; the dialog stays in the authentication step.
              etCurrentPin.setText("");

            }

          } catch (Exception e) {
            // A failure while reading the user info, such as a null UserInfo, closes the whole
            // dialog and shows the exception message.
            dismiss();
            Toast.makeText(mContext, "" + e.getMessage(),
                Toast.LENGTH_SHORT).show();
            Log.e(TAG, e.getMessage(), e);
          }

        }

      } else {

        // The progress dialog is shown before any validation, so even a plain input error briefly
        // shows it before mChangePin dismisses it.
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

  /**
   * Validates the new password in a fixed order: empty, trimmed length of at least 8, the two
   * AppData checks, reuse, empty confirmation, then match. For example, 'abc' fails the length
   * test and nothing after it runs.
   */
  private void mChangePin() {
    try {
      if (etNewPin.getText().toString().equals("")) {
        pd.dismiss();
        etNewPin.requestFocus();
        etNewPin
            .setError(mContext
                .getResources()
                .getString(
                    R.string.lbl_enter_new_password));
      } else if (etNewPin.getText().toString().length() > 0) {
        // Length is counted after trimming: ' 1234567 ' has 9 characters but counts as 7 and is
        // rejected.
        if (etNewPin.getText().toString().trim().length() < 8) {
          pd.dismiss();

          etNewPin.requestFocus();
          etNewPin.setError(getContext().getResources().getString(R.string.msg_plz_enter_min_n_cahracter));
        } else if (!AppData.passWordNumberValidation(etNewPin.getText().toString())) {
          pd.dismiss();

          etNewPin.requestFocus();
          etNewPin.setError(getContext().getResources().getString(R.string.msg_plz_enter_numeric_password));
        } else if (!AppData.passWordAlphabetValidation(etNewPin.getText().toString())) {
          pd.dismiss();
          etNewPin.requestFocus();
          etNewPin.setError(getContext().getResources().getString(R.string.msg_plz_enter_1alphabetic_password));
        } else if (checkForUsedpwd(etNewPin.getText().toString())) {

          // Reached when the untrimmed new text is already in the history; both fields are cleared
          // so the user must retype them.
          pd.dismiss();
          Toast.makeText(
              mContext,
              mContext
                  .getResources()
                  .getString(
                      R.string.msg_new_enter_password_used),
              Toast.LENGTH_LONG).show();
          etNewPin.requestFocus();
          etNewPin.setText("");
          etConfirmPin.setText("");
        } else if (etConfirmPin.getText().toString().equals("")) {
          pd.dismiss();
          etConfirmPin.requestFocus();
          etConfirmPin
              .setError(mContext
                  .getResources()
                  .getString(
                      R.string.lbl_confirm_new_password));
        } else if (!etNewPin.getText().toString()
            .equals(etConfirmPin.getText().toString())) {
          // The comparison is exact, so 'abcdefg1' and 'abcdefg1 ' differ and nothing is saved.
          pd.dismiss();
          etConfirmPin.requestFocus();
          System.out.println("new Pwd length:" + etNewPin.getText().length());
          System.out.println("Confirm pwd length:" + etConfirmPin.getText().length());
          Toast.makeText(
              mContext,
              mContext.getResources().getString(
                  R.string.msg_password_not_match),
              Toast.LENGTH_LONG).show();
        } else {
          try {
            // Trimmed before saving, so surrounding spaces never reach the database or AppData.
            String loginPassword = etNewPin.getText().toString().trim();
            String notifyDate = AppData.GetNotifyDate();

            DataHelper dh = new DataHelper(mContext);
            Log.e("Boolean", "" + isNewPassword);
            // In this branch checkForUsedpwd found no match and therefore set isNewPassword in
            // this same pass. With four entries, one is removed before the insert, so the history
            // stays at four.
            if (isNewPassword) {
              // History is full: drop the oldest used password first
              dh.delete_Usedpwd(dbpassword.get(0));
              dh.insert_UsedPassword(loginPassword);
              dh.update_Loginpwd(loginPassword);
              dh.update_Notifydate(notifyDate);
              Log.d("Updateed Value is length 4", "" + loginPassword.length());
            } else {
              dh.insert_UsedPassword(loginPassword);
              dh.update_Loginpwd(loginPassword);
              dh.update_Notifydate(notifyDate);
              Log.d("Updateed Value is length less tehen4", "" + loginPassword.length());
            }
            // The helper is closed before both dialogs are dismissed and the success message is
            // shown.
            dh.close();
            pd.dismiss();
            dismiss();
            Toast.makeText(
                mContext,
                mContext
                    .getResources()
                    .getString(
                        R.string.lbl_password_changed_successfully),
                Toast.LENGTH_LONG).show();
            // The in-memory user info changes only after every database write has returned without
            // throwing.
            AppData.getUserInfo().setLoginPin(loginPassword);
            AppData.getUserInfo().setNotifydate(notifyDate);
          } catch (Exception e) {
            // pd is checked before dismissing because it may already be closed.
            if (pd.isShowing()) {
              pd.dismiss();
            }
            dismiss();
            Toast.makeText(mContext, "" + e.getMessage(),
                Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        }
      }

    } catch (Exception e) {
      // The outer catch covers failures in the validation chain, such as the history read in
      // checkForUsedpwd, and closes the whole dialog.
      if (pd.isShowing()) {
        pd.dismiss();
      }
      dismiss();
      Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_SHORT)
          .show();
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Reads the history into dbpassword and returns true when newpassword is in it. When there is no
   * match, it also records in isNewPassword whether the history is full; for example, three stored
   * entries and no match return false with isNewPassword false. A match leaves isNewPassword
   * unchanged.
   */
  private boolean checkForUsedpwd(String newpassword) {
    boolean checkpwd = true;
    DataHelper dh = new DataHelper(mContext);
    dbpassword = dh.GetDbPassword();
    Log.d("Dbstore password", "" + dbpassword.size());
    dh.close();
    // Only a size of exactly four counts as full; a list of any other size takes the else branch.
    if (dbpassword.size() == 4) {
      if (dbpassword.contains(newpassword)) {
        checkpwd = true;
      } else {
        checkpwd = false;
        isNewPassword = true;
      }

    } else {
      if (dbpassword.contains(newpassword)) {
        checkpwd = true;
      } else {
        checkpwd = false;
        isNewPassword = false;
      }
    }
    return checkpwd;
  }

}
