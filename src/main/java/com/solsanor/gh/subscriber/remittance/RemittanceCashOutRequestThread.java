/*
 * Runs a remittance cash-out request on a background thread and, when a status comes back, builds
 * a success summary and hands it to the listener. The constructor reads the stored user info
 * through a DataHelper and closes it. run() calls the process with the terminal request ID and
 * listener, works out the surcharge from the current product's type and value, then composes the
 * message from string resources. A checked exception from the process is printed and leaves the
 * status unassigned, so no success callback fires then.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.RemittanceCashOutStatus;
import com.solsanor.gh.subscriber.modal.RemittanceOutDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class RemittanceCashOutRequestThread extends Thread {

    Context mContext;
    Handler mHandler;
    RemittanceCashoutProcess mRemittanceCashoutProcess;
    RemittanceCashOutStatus remittanceCashOutStatus;
    ProgressDialog pd;
    String amount, summaryMessage, terminalRequestID;
    DataHelper dh;
    UserInfo userinfo;
    private RemittanceOutDetails mRemittanceOutDetails;
    RemittanceCashOutListener mRemittanceCashOutListener;
    double mCalculatedSurchargeValue;
    String mSurchargeType;
    double mSurchargeValue;

    public RemittanceCashOutRequestThread(Context context, Handler handler, ProgressDialog pd,
            RemittanceCashoutProcess mRemittanceCashoutProcess, RemittanceCashOutListener remittanceCashOutListener,
            String terminalRequestID, RemittanceOutDetails mRemittanceOutDetails) {
        super();
        mContext = context;
        mHandler = handler;
        this.mRemittanceOutDetails = mRemittanceOutDetails;
        mRemittanceCashOutListener = remittanceCashOutListener;
        this.pd = pd;
        this.mRemittanceCashoutProcess = mRemittanceCashoutProcess;
        this.terminalRequestID = terminalRequestID;

        // The helper is opened only to read the user info and is closed at once.
        dh = new DataHelper(mContext);
        this.userinfo = dh.getUserInfo();
        dh.close();
    }

    @Override
    public void run() {
        // This thread was built without a Runnable, so Thread.run has nothing to call here.
        super.run();
        try {
            remittanceCashOutStatus = mRemittanceCashoutProcess.process(terminalRequestID, mRemittanceCashOutListener);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the product's surcharge type matches neither known type, the surcharge stays at its
        // default of 0.0.
        if (remittanceCashOutStatus != null) {
            if (mRemittanceCashoutProcess.getCurrentIRProduct().getSurchargeType()
                    .equals(AppData.SurchargeType_Percentage)) {
                // The surcharge is worked out as the cash-out screen does: a rate on the amount,
                // or the fixed amount itself.
                mSurchargeValue = Double.parseDouble(mRemittanceCashoutProcess.getCurrentIRProduct().getSurchargeValue());
                // When the amount is empty, no rate is applied and the surcharge keeps its prior
                // value. For example, an amount of "200" at a value of "1.5" gives 200 * 1.5 / 100
                // = 3.0.
                if (remittanceCashOutStatus.getCashOutAmount().length() > 0)
                    mCalculatedSurchargeValue = Double.parseDouble(remittanceCashOutStatus.getCashOutAmount())
                            * mSurchargeValue / 100;
                // Gives a label such as "1.5 %".
                mSurchargeType = String.valueOf(mSurchargeValue + " %");

            } else if (mRemittanceCashoutProcess.getCurrentIRProduct().getSurchargeType()
                    .equals(AppData.SurchargeType_FixAmount)) {
                // A fixed value is used as is, so "2" becomes a surcharge of 2.0.
                mCalculatedSurchargeValue = Double.parseDouble(mRemittanceCashoutProcess.getCurrentIRProduct()
                        .getSurchargeValue());
                mSurchargeType = "Fix Amount";

            }
            // The summary is built in order: two message parts, the amount line, the surcharge
            // line, the surcharge type in brackets, and a closing part.
            summaryMessage = mContext.getResources().getString(R.string.lbl_topup_success_msg_part1);
            summaryMessage = summaryMessage + mContext.getResources().getString(R.string.lbl_topup_success_msg_part2)
                    + "\n";
            summaryMessage = summaryMessage + mContext.getResources().getString(R.string.lbl_topup_amt) + ":" + " "
                    + remittanceCashOutStatus.getCashOutAmount() + " " + "GHC" + "\n";
            // The double is appended through string conversion, so 3 shows as "3.0".
            summaryMessage = summaryMessage + mContext.getResources().getString(R.string.lbl_surcharge) + ":"
                    + mCalculatedSurchargeValue + " " + "GHC" + "\n";
            // This takes the product's raw surcharge type, not the mSurchargeType label worked out
            // above.
            summaryMessage = summaryMessage + "(" + mRemittanceCashoutProcess.getCurrentIRProduct().getSurchargeType()
                    + ")" + "\n";
            summaryMessage = summaryMessage + mContext.getResources().getString(R.string.lbl_topup_success_msg_part3)
                    + "  \n";
            // The callback runs on this worker thread, so any UI updates in the listener have to
            // be moved onto the main thread.
            mRemittanceCashOutListener.RemittanceCashOutSuccess(remittanceCashOutStatus, mRemittanceCashoutProcess,
                    mRemittanceOutDetails, summaryMessage);

        }

    }

}
