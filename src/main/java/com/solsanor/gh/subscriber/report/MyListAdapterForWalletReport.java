/*
 * Binds wallet report rows to a list layout and lets the user resend an OTP or cancel a
 * transaction from a row. The report code given at construction decides which fields and colors
 * each row shows. getView fills a recycled row through a ViewHolder and attaches click listeners
 * that ask for confirmation, show the shared progress dialog pd, and start generateOTPForCashOut
 * with that row's request ID. The task posts a JSON request in the background, then on the UI
 * thread dismisses pd and reports the result. For a cancel, it also marks the matching entry in
 * AppData.WalletReportCashInCashOutDetail as "Cancelled" and refreshes the list.
 */
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.WebPayment_AlertDialog;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportCashInCashOut;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same list object is handed to the ArrayAdapter superclass and kept in the transactions
 * field, so getView indexes the entries the adapter counts.
 */
public class MyListAdapterForWalletReport extends ArrayAdapter<WalletReportCashInCashOut>
{
	private final Context context;
	ArrayList<WalletReportCashInCashOut> transactions;
	ProgressDialog pd;
    private DataHelper dataHelper;
	UserInfo userInfo;
	LayoutInflater vi;

	ImageLoader imageLoader;
	/**
	 * Overwritten on every getView call, so it only holds the row currently being bound and must
	 * not be read later from a listener.
	 */
	WalletReportCashInCashOut transactionDetail;
	MD5Generator mD5Generator=new MD5Generator();
	/**
	 * Shared calendar that doInBackground resets to the current time to produce the
	 * RequestUniqueID in milliseconds.
	 */
	Calendar cal = Calendar.getInstance();	
	HttpConn httpConn=new HttpConn();
	 /**
	  * Report code: "09" shows description and response text, "07" adds the transaction wallet,
	  * "08" adds status, to-wallet and the resend option, and other codes show service charge,
	  * wallet and CR/DR.
	  */
	 String repcode="";
	/**
	 * Reads the user info once through DataHelper and closes it; that userInfo is then sent with
	 * every HTTP request this adapter makes.
	 */
	public MyListAdapterForWalletReport(Context context, ArrayList<WalletReportCashInCashOut> transactions,String reportcode)
	{
		super(context, R.layout.row_wallet_list_item_report, transactions);
		this.context = context;
		this.transactions = transactions;
		
		this.repcode=reportcode;
		
		dataHelper = new DataHelper(context);
		userInfo = dataHelper.getUserInfo();
		dataHelper.close();
		System.out.println("Size:"+this.transactions.size());
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Binds one row: inflates or reuses the view, fills text by report code, and wires the resend
	 * and cancel buttons to the entry at this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		ViewHolder holder;
		// Inflation and findViewById happen only for a new row; recycled rows get their holder
		// back from the view tag.
		if (v == null)
		{
			holder = new ViewHolder();
			v = vi.inflate(R.layout.row_wallet_list_item_report, null);
			holder.tvreqID = (TextView) v.findViewById(R.id.tv_reqID);
			holder.tvreaTime = (TextView) v.findViewById(R.id.tv_reqtime);
			holder.tvcrdr = (TextView) v.findViewById(R.id.tv_crdr);
			holder.tvAmount = (TextView) v.findViewById(R.id.tv_walletAmount);
			holder.tvwalletserviceCharge = (TextView) v.findViewById(R.id.tv_walletserviceCharge);
			holder.tvwallet = (TextView) v.findViewById(R.id.tv_wallet);
			holder.tvtowallet = (TextView) v.findViewById(R.id.tv_towallet);
			holder.tvtransactionwallet = (TextView) v.findViewById(R.id.tv_transactionwallet);
			holder.tvstatus  = (TextView) v.findViewById(R.id.tv_status);	
			holder.tvresendOtp =  (TextView) v.findViewById(R.id.tv_resendotp);	
			holder.tvcanceltran =  (TextView) v.findViewById(R.id.tv_canceltransaction);	
			holder.mLlTransactionStatus=(LinearLayout)v.findViewById(R.id.ll_transaction_status);
			holder.mLlResendOTP=(LinearLayout)v.findViewById(R.id.ll_resendOTp);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		transactionDetail = transactions.get(position);
		holder.mLlTransactionStatus.setId(position); 
		System.out.println("repcode"+repcode);
		 holder.tvreaTime.setText(transactionDetail.getRequestTime());
		 holder.tvreqID.setText(context.getResources().getString(R.string.lbl_reqID)+" : "+transactionDetail.getRequestID());
		 holder.tvAmount.setText(context.getResources().getString(R.string.lbl_amt)+" : "+transactionDetail.getAmount());
		 
		 // For "09" the bar is green only when the response description is exactly "Successful";
		 // for example "Failed" turns it red.
		 if(repcode.equals("09"))
		 {
			 holder.tvwalletserviceCharge.setText(context.getResources().getString(R.string.lbl_description)+" : "+transactionDetail.getDescription());
			 holder.tvcrdr.setText(transactionDetail.getResDesc());
			 if(transactionDetail.getResDesc().equals("Successful"))
			 holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
			 else
				 holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
		 }
		 else
		 {
			 holder.tvwalletserviceCharge.setText(context.getResources().getString(R.string.lbl_walletservicename)+" : "+transactionDetail.getWalletServiceCharge());
			 holder.tvwallet.setText(context.getResources().getString(R.string.lbl_wallet)+" : "+transactionDetail.getWallet());
			 holder.tvcrdr.setText(transactionDetail.getCRDR());
			 // Outside "09", "CR" gives green and any other value, such as "DR", gives red.
			 if(transactionDetail.getCRDR().equals("CR"))
				 holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
			 else
					 holder.mLlTransactionStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
		 }
		 
		 // Visibility is set on both branches because a recycled row may still carry the state of
		 // a different report row.
		 if(repcode.equals("07"))
		 {
			 holder.tvtransactionwallet.setVisibility(View.VISIBLE);
			 holder.tvtransactionwallet.setText(context.getResources().getString(R.string.lbl_transactionwallet)+" : "+transactionDetail.getTransactionWallet());
		 }
			 else
			 holder.tvtransactionwallet.setVisibility(View.GONE);
		if(repcode.equals("08"))
		{
			// A pending entry shows the status label with no value and reveals the resend layout;
			// any other status shows its text and hides that layout.
			if(transactions.get(position).getStatus().equals("Pending"))
			{
				holder.mLlResendOTP.setVisibility(View.VISIBLE);
			  holder.tvstatus.setText(context.getResources().getString(R.string.lbl_status)+" : ");
			   holder.tvstatus.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.mLlResendOTP.setVisibility(View.GONE);	
			   holder.tvstatus.setVisibility(View.VISIBLE);
			   holder.tvstatus.setText(context.getResources().getString(R.string.lbl_status)+" : "+transactionDetail.getStatus());
			}
			holder.tvtowallet.setVisibility(View.VISIBLE);
			holder.tvtowallet.setText(context.getResources().getString(R.string.lbl_towallet)+" : "+transactionDetail.getToWallet());
		}
		
		 // Listeners are reattached on each bind so they capture this call's final position rather
		 // than the position the row was first created for.
		 holder.tvresendOtp.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					
					final AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle(context.getResources().getString(R.string.lbl_confirmation));
					alert.setMessage(context.getResources().getString(R.string.msg_resendotp));
					alert.setPositiveButton(context.getResources().getString(R.string.btn_yesresendOTP), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1)
						{
								// The progress dialog is shown before the task starts;
								// onPostExecute is where it gets dismissed on every outcome.
								pd = ProgressDialog.show(context, null, context.getString(R.string.lbl_please_wait), true);
								pd.setContentView(R.layout.progress);
								// A new task is built each time because an AsyncTask instance can
								// only be executed once; "1" asks for an OTP resend.
								generateOtpForCashOut = new generateOTPForCashOut(transactions.get(position).getRequestID(),"1",position);
								generateOtpForCashOut.execute();
						}
					});
					
					alert.setNegativeButton(context.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1)
						{
							arg0.dismiss();
						}
					});
					alert.show();
				}

			});

			holder.tvcanceltran.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle(context.getResources().getString(R.string.lbl_confirmation));
					alert.setMessage(context.getResources().getString(R.string.msg_cancelTransaction));
					alert.setPositiveButton(context.getResources().getString(R.string.btn_yescancelTransction), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface arg0, int arg1)
						{
								pd = ProgressDialog.show(context, null, context.getString(R.string.lbl_please_wait), true);
								pd.setContentView(R.layout.progress);
								// Same request as the resend path, but with request type "2",
								// which takes the cancel branch in onPostExecute.
								generateOtpForCashOut = new generateOTPForCashOut(transactions.get(position).getRequestID(),"2",position);
								generateOtpForCashOut.execute();
						}
					});
					
					
					alert.setNegativeButton(context.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface arg0, int arg1) 
						{
							arg0.dismiss();
							
						}
					});
					alert.show();
				}

			});
		return v;
	}

	public static class ViewHolder
	{
		public TextView tvreaTime,tvreqID,tvAmount,tvcrdr,tvwalletserviceCharge,tvtransactionwallet,tvwallet,tvtowallet,tvstatus;
		public TextView tvresendOtp,tvcanceltran;
		public LinearLayout mLlTransactionStatus,mLlResendOTP;
	}
	/**
	 * Holds the most recently started resend or cancel task.
	 */
	generateOTPForCashOut generateOtpForCashOut;
	// Request type "1" resends the OTP, any other value cancels the transaction
	private class generateOTPForCashOut extends AsyncTask<Void, Void, String>
	{
		String reqid,requesttype ;
		int position;
		public generateOTPForCashOut(String trreqID,String reqtype, int positionval)
		{
			this.reqid = trreqID;
			this.requesttype = reqtype;
			this.position = positionval;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0)
		{
			String response = "";
			JSONObject object = new JSONObject();
			// RequestUniqueID is the current time in milliseconds taken when the request is built.
			cal.setTime(new Date());
			try 
			{
				// Both resend and cancel use the same apifunction; only RequestType tells them
				// apart.
				object.put("apifunction", "ResendOTP");
				object.put("SessionID", AppData.getSessionId());
				object.put("TRRequestID", reqid);
				object.put("RequestType", requesttype);
				object.put("ToWalletName", "");
				object.put("RequestUniqueID",cal.getTimeInMillis());

			} 
			catch (JSONException e) {
				e.printStackTrace();
				Log.e("",""+e.toString(), e);
			}
			try {
				response = httpConn.sendRequest(context, AppData.WalletHostURL, object, userInfo);
			} catch (MalformedURLException e) {
				// Each catch only logs, leaving the response empty.
				Log.e("", e.toString(), e);
			} catch (IOException e) {
				Log.e("", e.toString(), e);
			} catch (Exception e) {
				Log.e("", e.toString(), e);
			}
			// This is an empty string on any failure. In onPostExecute, new JSONObject("") then
			// throws, the dialog is closed, and an error message is shown.
			return response;
		}

		/**
		 * Runs on the UI thread with the raw response; ResponseCode "000" counts as success, and
		 * any other code shows the server's ResponseDescription.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
try {
	JSONObject jsonObject = new JSONObject(result);
	StringBuffer sb = new StringBuffer();
	if (jsonObject.getString("ResponseCode").equals("000")) 
	{
		if (jsonObject.has("OTP")&& jsonObject.getString("OTP").trim().length() > 0) 
		{
			String otp= jsonObject.getString("OTP").trim();
					}
				
					if (pd.isShowing()) {
						pd.dismiss();
					}
					
					// A resend only reports success; a cancel also updates the cached status and
					// refreshes the rows.
					if(requesttype.equals("1"))
					{
						sb.append(context.getString(R.string.msg_successresend));
								}
					else
					{
						sb.append(context.getString(R.string.msg_successcancel));
						// Stops at the first entry whose request ID matches; if none matches,
						// nothing changes, but the list is still refreshed.
						for(int i=0;i<AppData.WalletReportCashInCashOutDetail.size();i++)
						{
							if(reqid.equals(AppData.WalletReportCashInCashOutDetail.get(i).getRequestID()))
							{
								AppData.WalletReportCashInCashOutDetail.get(i).setStatus("Cancelled");
								break;
							}
						}
						 // Makes the list rebind its rows, so an "08" row that is now "Cancelled"
						 // shows its status and hides the resend layout.
						 notifyDataSetChanged();
					}
				
					mShowAlertToUser(sb.toString(),context.getString(R.string.lbl_successful),reqid);
				} else 
				{
					// If ResponseDescription is missing, getString throws and control moves to the
					// catch below, which shows the generic connection message instead.
					if (pd.isShowing())
						pd.dismiss();
					Toast.makeText(context,""+jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
				if (pd != null && pd.isShowing())
					pd.dismiss();
				Toast.makeText(context, context.getString(R.string.conn_msg), Toast.LENGTH_LONG).show();
			}
		}
	}
	 /**
	  * Shows the success message and title in a WebPayment_AlertDialog.
	  */
	 private void mShowAlertToUser(String message,String title,String requestId)
		{
			WebPayment_AlertDialog alert=new WebPayment_AlertDialog(context, message, title);		
			alert.show();
			
		}
}
