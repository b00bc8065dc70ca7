/*
 * Runs one bill payment off the UI thread and, on success, builds the summary text shown to the
 * user. The constructor reads the stored user and keeps the surcharge figures. run calls
 * BillPayProcess.process and, only when it returns a status, formats amount, surcharge and net
 * total and passes them to the listener's billPaySuccess. Failures are left to the callbacks that
 * process makes itself.
 */
package com.solsanor.gh.subscriber.home;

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

public class BillPayRequestThread extends Thread {

	Context mContext;
	Handler mHandler;
	BillPayListener mBillpayListener;
	BillPayProcess mBillpayProcess;
	String terminalRequestID;
	String amount;
	TopUpStatus topUpStatus;
	ProgressDialog pd;
	String summaryMessage;

    DataHelper dh;
    UserInfo userinfo;
    
    /**
     * Surcharge type code, compared with AppData constants; run replaces it with a display label.
     */
    String mSurchargeType;
	double  mSurchargeValue;
	double mCalculatedSurchargeValue;
	
	public BillPayRequestThread(Context context, Handler handler, ProgressDialog pd,
			BillPayProcess billpayProcess, BillPayListener billpayListener,
			String terminalRequestID, String amount,double surchageVal,double CalculatedSurchargeValue,
			String surchageType) {
		mContext = context;
		mHandler = handler;
		
		this.mBillpayListener = billpayListener;
		this.pd = pd;
		this.mBillpayProcess = billpayProcess;
		this.terminalRequestID = terminalRequestID;
		this.amount = amount;
		
		mSurchargeType = surchageType;
		mSurchargeValue = surchageVal;
		mCalculatedSurchargeValue = CalculatedSurchargeValue;
		
		dh = new DataHelper(mContext);
	    userinfo=dh.getUserInfo();
	    dh.close();
	     
	}

	@Override
	public void run() {
		super.run();

		// Checked exceptions from process are only printed, which leaves topUpStatus null so no
		// success callback fires.
		try {
			topUpStatus = mBillpayProcess.process(
					terminalRequestID, 
					mBillpayListener);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		if (topUpStatus != null) {
			// For example, a percentage surcharge of 2.5 becomes the label "2.5 %"; a type
			// matching neither constant keeps its raw code.
			if(mSurchargeType.equals(AppData.SurchargeType_Percentage)){
				mSurchargeType = mSurchargeValue+" %";					
			}
			else if(mSurchargeType.equals(AppData.SurchargeType_FixAmount)){
				
				mSurchargeType = "Fix Amount";                                                                             
			}
					
			summaryMessage = mContext.getResources().getString(R.string.lbl_topup_success_msg_part1)+"\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_topup_amt)+ " :" + " "+ 
			amount+" "+"GHC"+"\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_surcharge)+ " :" +mCalculatedSurchargeValue+ " "+"GHC"+"\n";
			summaryMessage += "(" +mSurchargeType+")\n";
			
			// The net total is the amount plus the surcharge already computed, e.g. "100" and 1.5
			// give 101.5 before AppData.roundTwoDecimals.
			summaryMessage += mContext.getResources().getString(R.string.lbl_net_amt) + " :" + " "
					+  AppData.roundTwoDecimals(Double.parseDouble(amount)+mCalculatedSurchargeValue)+" "+"GHC"+"\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_topup_success_msg_part3) + "  \n";
		
				// Called on this worker thread, so the listener itself has to move any UI work to
				// the main thread.
				mBillpayListener.billPaySuccess(topUpStatus,
						mBillpayProcess,summaryMessage);
		
		}
	}
}
