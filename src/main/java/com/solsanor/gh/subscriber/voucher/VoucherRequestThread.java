/*
 * Runs VoucherProcess.process off the calling thread. On a non-null status it builds a text
 * summary of the amount, the surcharge and the net total, and passes it with the status to the
 * listener's voucherSuccess. Failure and session-expiry callbacks come from process itself, so run
 * adds nothing when the status is null. Listener callbacks run on this worker thread.
 */
package com.solsanor.gh.subscriber.voucher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class VoucherRequestThread extends Thread {
	VoucherStatus voucherStatus;
	Context mContext;
	VoucherListener mVoucherListener;
	VoucherProcess mVoucherProcess;
	Handler mHandler;
	ProgressDialog pd;
	String summaryMessage, terminalRequestID, amount, mSurchargeType;
	/**
	 * mSurchargeValue appears only in the percentage label, while mCalculatedSurchargeValue is the
	 * money added to amount for the net total.
	 */
	double mSurchargeValue, mCalculatedSurchargeValue;

	DataHelper dh;
	UserInfo userinfo;

	/**
	 * User info is read from the database on the thread that builds this object. terminalRequestID
	 * becomes the request's RequestUniqueID.
	 */
	public VoucherRequestThread(Context context, Handler handler,
			ProgressDialog pd, VoucherProcess voucherProcess,
			VoucherListener voucherListener, String terminalRequestID,
			String amount, double surchargeVal,
			double CalculatedSurchargeValue, String surchageType) {
		mContext = context;
		mHandler = handler;
		mVoucherListener = voucherListener;
		this.pd = pd;
		mVoucherProcess = voucherProcess;
		this.terminalRequestID = terminalRequestID;
		this.amount = amount;
		mSurchargeType = surchageType;
		mSurchargeValue = surchargeVal;
		mCalculatedSurchargeValue = CalculatedSurchargeValue;

		dh = new DataHelper(mContext);
		userinfo = dh.getUserInfo();
		dh.close();
	}

	@Override
	public void run() {
		super.run();
		{
			try {
				// Checked exceptions are only printed. voucherStatus then stays null, so no
				// success callback follows.
				voucherStatus = mVoucherProcess.process(terminalRequestID,
						mVoucherListener);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (voucherStatus != null) {
				// Replaces the type code with a display label, for example a value of 2.5 gives
				// "2.5 %". An unrecognised type is shown unchanged.
				if (mSurchargeType.equals(AppData.SurchargeType_Percentage)) {
					mSurchargeType = mSurchargeValue +" %";
				} else if (mSurchargeType
						.equals(AppData.SurchargeType_FixAmount)) {
					mSurchargeType = "Fix Amount";
				}

				// The net line is roundTwoDecimals(amount + calculated surcharge), for example
				// "10" and 0.25 give 10.25. amount must parse as a double.
				summaryMessage = mContext.getResources()
						.getString(R.string.lbl_topup_success_msg_part1)
						+ mContext.getResources().getString(
								R.string.lbl_topup_success_msg_part2)
						+ "\n"
						+ mContext.getResources().getString(
								R.string.lbl_topup_amt)
						+ ":"
						+ " "
						+ amount
						+ " "
						+ "GHC"
						+ "\n"
						+ mContext.getResources().getString(
								R.string.lbl_surcharge)
						+ ":"
						+ mCalculatedSurchargeValue
						+ " "
						+ "GHC"
						+ "\n"
						+ "("
						+ mSurchargeType
						+ ")\n"
						+ mContext.getResources().getString(
								R.string.lbl_net_amt)
						+ ":"
						+ " "
						+ AppData.roundTwoDecimals(Double.parseDouble(amount)
								+ mCalculatedSurchargeValue)
						+ " "
						+ "GHC"
						+ "\n"
						+ mContext.getResources().getString(
								R.string.lbl_topup_success_msg_part3)
						+ "  \n";

				mVoucherListener.voucherSuccess(voucherStatus,
						mVoucherProcess, summaryMessage);
			}
		}
	}

}
