/*
 * Runs a top-up on a worker thread and turns its result into a readable receipt. The constructor
 * stores the request inputs and reads user info through DataHelper. run() then calls
 * TopUpProcess.process; only when that returns a status does it build the summary and pass it to
 * TopUpListener.topUpSuccess. That callback runs on this worker thread, so any listener must move
 * UI work to the main thread itself, as TopupConfirmActivity does with its Handler.
 */
package com.solsanor.gh.subscriber.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class TopUpRequestThread extends Thread{

	Context mContext;
	Handler mHandler; 
	TopUpStatus topUpStatus;
	TopUpProcess mTopUpProcess;
	TopUpListener mTopUpListener;
	UserInfo userinfo;
	String terminalRequestID, amount, custMob, custEmail, mSurchargeType;
	double mSurchargeValue, mCalculatedSurchargeValue;
	AppPreferences preference;
	DataHelper dh;
	ProgressDialog pd;
	String summaryMessage;




	public TopUpRequestThread(Context mContext, Handler mHandler,ProgressDialog pd,TopUpProcess topUpProcess, TopUpListener topupListener, String terminalRequestID,String amount, double surchargeVal,double CalculatedSurchargeValue, String surchageType,String mob, String email) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mTopUpListener = topupListener;
		this.pd = pd;
		this.mTopUpProcess=topUpProcess;
		this.terminalRequestID = terminalRequestID;
		this.amount = amount;
		this.custMob = mob;
		this.custEmail = email;
		this.mSurchargeType = surchageType;
		this.mSurchargeValue = surchargeVal;
		this.mCalculatedSurchargeValue=CalculatedSurchargeValue;
		preference = new AppPreferences(mContext);
		dh = new DataHelper(mContext);
		// The helper is closed right after this single read, so no database handle stays open for
		// the life of the thread.
		userinfo = dh.getUserInfo();
		dh.close();
	}


	public void run() {
		super.run();
		try {
			// A checked exception from process leaves topUpStatus null. That skips the whole
			// summary below, and the listener is then never called.
			topUpStatus =mTopUpProcess.process(terminalRequestID, mTopUpListener);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}


		if (topUpStatus != null) {
			
			// Rewrites the type into a label: a percentage value of 2.5 becomes "2.5 %". A type
			// that matches neither constant is left unchanged.
			if(mSurchargeType.equals(AppData.SurchargeType_Percentage)){
				mSurchargeType = mSurchargeValue+" %";
			}else if(mSurchargeType.equals(AppData.SurchargeType_FixAmount)){
				mSurchargeType = "Fix Amount";
			}

			// Prefer the confirmation code, fall back to the audit number
			String conf=null;
				if(topUpStatus.getConfirmationCode()!=null && topUpStatus.getConfirmationCode().length()>0)
					conf=topUpStatus.getConfirmationCode();
				else
					conf= topUpStatus.getAuditNo();
				
			summaryMessage =mContext.getResources().getString(R.string.lbl_topup_success_msg_part1);
			
			summaryMessage += "\n\n"+mContext.getResources().getString(R.string.lbl_ref_no)+" : "+mTopUpProcess.getReferenceNumber()+"\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_topup_amt)+" ( "+"GHC"+" ) "+" :"+" "+amount+"\n";
			summaryMessage += mContext.getResources().getString(R.string.lbl_ConvenientFee)+" :"+mCalculatedSurchargeValue+" "+"GHC"+"\n";
			// The net amount is the entered amount plus the fee computed earlier, rounded by
			// AppData.roundTwoDecimals; amount "100" with a fee of 2.5 gives 102.5. The amount
			// must parse as a double, or this throws on the worker thread.
			summaryMessage += mContext.getResources().getString(R.string.lbl_net_amt)+" : "+(AppData.roundTwoDecimals(((Double.parseDouble(amount)+mCalculatedSurchargeValue))))+" "+"GHC"+"\n";


				// The customer mobile and email lines appear only when the matching preference
				// flags are on.
				if(preference.getTopup_CustMob()){
					summaryMessage += mContext.getResources().getString(R.string.lbl_custMob)+" : "+custMob+"\n";
				}

				if(preference.getTopup_CustEmail()){
					summaryMessage +=  mContext.getResources().getString(R.string.lbl_custEmail)+" : "+custEmail+"\n";
				}
				
				// Response code "000" adds the code, the description and the confirmation
				// reference. "099" adds only the code and the description. Any other code adds
				// none of these lines, but the receipt is still passed to topUpSuccess.
				if(topUpStatus.getresponseCode().equals("000")){
				summaryMessage += mContext.getResources().getString(R.string.lbl_resCode)+" : "+topUpStatus.getresponseCode()+"\n";
				summaryMessage += mContext.getResources().getString(R.string.lbl_resDesc)+" : "+topUpStatus.getresponseDescription()+"\n";
				summaryMessage += mContext.getResources().getString(R.string.lbl_confirmation_code)+" : "+conf+"\n";
				}else
					if(topUpStatus.getresponseCode().equals("099")){
					summaryMessage += mContext.getResources().getString(R.string.lbl_resCode)+" : "+topUpStatus.getresponseCode()+"\n";
					summaryMessage += mContext.getResources().getString(R.string.lbl_resDesc)+" : "+topUpStatus.getresponseDescription()+"\n";
					}
				
				
				summaryMessage +=mContext.getResources().getString(R.string.lbl_topup_success_msg_part3)+"  \n";
			
			
			mTopUpListener.topUpSuccess(topUpStatus, mTopUpProcess, summaryMessage);
		}
	}
}
