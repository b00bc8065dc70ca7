/*
 * Shows a title-less confirmation dialog with a caller-supplied message and two buttons. OK
 * disables itself, shows a wait spinner, records the current time if none is recorded yet, and
 * dismisses the dialog. Cancel only dismisses it. Both paths end in the dismiss listener, which
 * clears the recorded time and closes the spinner if it is still showing.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;

public class RemittanceCashOutConfirmDialog extends Dialog implements android.view.View.OnClickListener,
        DialogInterface.OnDismissListener {

    Context mContext;
    RemittanceCashoutProcess mRemittanceCashoutProcess;
    double calculateSurchargeVal;
    Handler mHandler;
    String mTokenNo;
    String amount;
    String custMobile, custEmail;
    String mSurchargeType;
    double mSurchargeValue;
    String currentTime;
    TextView tvConfirmationText;
    Button btnOkConfirmation, btnCancelConfirmation;
    ProgressDialog pd;
    DataHelper mDataHelper;
    UserInfo userInfo;
    private Dialog alert;
    private String custMobTextViewLabel, custEmailTextViewLabel;

    public RemittanceCashOutConfirmDialog(Context context, String confirmationMessage,
            RemittanceCashoutProcess mRemittanceCashoutProcess, String mTokenNo, String Mob, String Email,
            String custMobTextViewLabel, String custEmailTextViewLabel) {
        super(context);
        mContext = context;
        this.mRemittanceCashoutProcess = mRemittanceCashoutProcess;
        mHandler = new Handler();
        currentTime = null;
        custMobile = Mob;
        this.mTokenNo = mTokenNo;
        custEmail = Email;
        this.custMobTextViewLabel = custMobTextViewLabel;
        this.custEmailTextViewLabel = custEmailTextViewLabel;
        // The window feature has to be requested before setContentView, or Android rejects it at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirmation_layout);
        tvConfirmationText = (TextView) findViewById(R.id.tvConfirmationText);
        btnOkConfirmation = (Button) findViewById(R.id.btn_Ok_confirmation);
        // This second button is the one treated as cancel in onClick.
        btnCancelConfirmation = (Button) findViewById(R.id.btn_Continue_confirmation);
        tvConfirmationText.setText(confirmationMessage);
        btnOkConfirmation.setOnClickListener(this);
        btnCancelConfirmation.setOnClickListener(this);
        // Registering itself as dismiss listener means both button paths, and any other dismissal,
        // run the same cleanup.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnOkConfirmation) {
            // Locking on the class object serializes this block across every instance of this
            // dialog, not just this one.
            synchronized (RemittanceCashOutConfirmDialog.class) {
                // Disabling OK first keeps a quick second tap from showing another spinner before
                // the dialog closes.
                btnOkConfirmation.setClickable(false);
                pd = ProgressDialog.show(mContext, null, mContext.getResources()
                        .getString(R.string.lbl_please_wait), true);
                pd.setContentView(R.layout.progress);
                // An existing timestamp is kept, so repeated OK handling before a dismissal reuses
                // the first time.
                if (currentTime == null) {
                    currentTime = AppData.getCurrentTime();
                }
                dismiss();
            }

        } else if (v == btnCancelConfirmation) {
            this.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        System.out.println("On dismiss called");
        // Clearing the time here lets the next OK record a fresh one.
        currentTime = null;
        // The spinner is only created on the OK path, so pd is null when Cancel is pressed before
        // any OK.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

    }
}
