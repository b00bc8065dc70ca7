/*
 * Runs one remittance cash-in request off the calling thread and, on success, builds the receipt
 * text for the user. run calls RemittanceCashInProcess.process with the terminal request id.
 * Failures are reported to the listener inside process, and checked exceptions are only printed.
 * When a status comes back, the surcharge label, the amount and the net total are joined into
 * summaryMessage and passed to the success callback. That callback therefore runs on this worker
 * thread.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.RemittanceCashInStatus;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class RemittanceCashInRequestThread extends Thread
{
	RemittanceCashInListener mRemittanceCashInListener;
	Context mContext;
	Handler mHandler;
	ProgressDialog pd;
	RemittanceCashInProcess mRemittanceCashInProcess;
	RemittanceCashInStatus remittanceCashInStatus;
	String terminalRequestID;
	DataHelper dh;
	UserInfo userinfo;
	String amount;
	String mSurchargeType;
	double mSurchargeValue;
	double mCalculatedSurchargeValue;
	String summaryMessage;

	/**
	 * The amount must be a decimal string, because run parses it to add the surcharge. The
	 * calculated surcharge is used exactly as the caller supplies it.
	 */
	public RemittanceCashInRequestThread(Context context, Handler msgHandler, ProgressDialog pd,
			RemittanceCashInProcess remittanceCashInProcess, RemittanceCashInListener remittanceCashInListener,
			String terminalReqestID, String amount, double surchargeVal, double CalculatedSurchargeValue, String surchageType)
	{
		this.mContext = context;
		this.mHandler = msgHandler;
		this.mRemittanceCashInListener = remittanceCashInListener;
		this.pd = pd;
		this.mRemittanceCashInProcess = remittanceCashInProcess;
		this.terminalRequestID = terminalReqestID;
		this.amount = amount;
		this.mSurchargeType = surchageType;
		this.mSurchargeValue = surchargeVal;
		this.mCalculatedSurchargeValue = CalculatedSurchargeValue;
		dh = new DataHelper(mContext);
		userinfo = dh.getUserInfo();
		dh.close();
	}

	@Override
	public void run()
	{
		super.run();
		try
		{
			remittanceCashInStatus = mRemittanceCashInProcess.process(terminalRequestID, mRemittanceCashInListener);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// A null status means process has already informed the listener or got no response, so
		// nothing more is sent.
		if (remittanceCashInStatus != null)
		{
			// The type field is overwritten with its display label: a percentage type with value
			// 1.5 becomes "1.5 %", a fixed type becomes "Fix Amount", and any other type keeps its
			// raw text.
			if (this.mSurchargeType.equals(AppData.SurchargeType_Percentage))
			{
				this.mSurchargeType = this.mSurchargeValue + " %";
			}
			else if (this.mSurchargeType.equals(AppData.SurchargeType_FixAmount))
			{
				this.mSurchargeType = "Fix Amount";
			}
			summaryMessage = mContext.getResources().getString(R.string.lbl_topup_success_msg_part1);
			summaryMessage += mContext.getResources().getString(R.string.lbl_topup_success_msg_part2) + "\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_topup_amt) + ":" + " " + amount + " " + "GHC" + "\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_surcharge) + ":" + this.mCalculatedSurchargeValue + " " + "GHC" + "\n";
			summaryMessage += "(" + this.mSurchargeType + ")" + "\n";
			// The net amount adds the caller's surcharge to the entered amount: "10" with a
			// surcharge of 0.15 gives 10.15 before AppData.roundTwoDecimals is applied.
			summaryMessage += mContext.getResources().getString(R.string.lbl_net_amt) + ":" + " " + AppData.roundTwoDecimals((Double.parseDouble(amount) + this.mCalculatedSurchargeValue)) + " " + "GHC" + "\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_topup_success_msg_part3) + "  " + "\n";
			mRemittanceCashInListener.RemittanceCashInSuccess(remittanceCashInStatus, mRemittanceCashInProcess, summaryMessage);
		}
	}
}
