/*
 * Shows a dialog that collects a comment and asks the wallet server to start a refund for one
 * transaction, then reports the result to the activity that opened it. Pressing OK checks the
 * comment, closes the dialog, shows a progress dialog and runs GetRefundRequestResponse on a new
 * thread. That runnable sends an InitiateRefund request, updates the shared AppData report detail,
 * and hands every UI step (closing the progress dialog, toasts, messages to the activity's
 * handler) back through the dialog's Handler. The runnable reads the outer fields TRReqID,
 * comment, systemModuleID, from and bundle, so these must be set before the thread starts.
 * parseData turns a tabular report response into WalletReportDetail objects and replaces
 * AppData.WalletReportDetail.
 */
package com.solsanor.gh.subscriber.report;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener: both buttons go to onClick, which tells them apart by
 * comparing the view reference.
 */
public class TransactionRefundDialog extends Dialog implements android.view.View.OnClickListener
{
	
	private Button btnOk,btnCancel;
	private EditText edtComment;
	private Context mContext;
	private ProgressDialog pd = null;
	/**
	 * Bound to the Looper of the thread that builds the dialog; the worker thread posts all view
	 * and toast work through it.
	 */
	private Handler handler = new Handler();
	private Bundle bundle = new Bundle();
	/**
	 * response is written by the worker thread; comment is copied from the text box when OK passes
	 * validation and is read later by the request builder.
	 */
	private String response,TRReqID,comment;
	private ArrayList<String> Product;
	private ArrayList<WalletReportDetail> walletReportDetails_list;
	private WalletReportDetail mWalletReportDetail;
	/**
	 * Starts as an empty object, so if the five-argument constructor is used or the condition
	 * string fails to parse, jObjCondition.toString() gives "{}".
	 */
	private JSONObject jObjCondition = new JSONObject();
	private String jObjConditionAsString,systemModuleID,from;
	private int recordInListView;
	
	
	/**
	 * Only calls super: no layout, buttons, listeners or request fields are set here.
	 */
	public TransactionRefundDialog(Context context) {
		super(context);
	}public TransactionRefundDialog(Context context,String TRReqID,String sysModuleID,String jObjCondtion,String from) {
		// Unlike the six-argument constructor, this one keeps the condition only as the raw string
		// and leaves jObjCondition empty.
		super(context);
		mContext = context;
		jObjConditionAsString=jObjCondtion;
		systemModuleID=sysModuleID;
		this.TRReqID=TRReqID;
		this.from=from;
		// requestWindowFeature must come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction_refund);
		edtComment =(EditText)findViewById(R.id.etComment);		
		btnOk =(Button)findViewById(R.id.btn_ok);
		btnCancel =(Button)findViewById(R.id.btn_Cancel);
		
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
		
		public TransactionRefundDialog(Context context,String TRReqID,String sysModuleID,String jObjCondtion,String from,int recordInListView) {
			super(context);
			mContext = context;
			this.recordInListView=recordInListView;
			jObjConditionAsString=jObjCondtion;
			systemModuleID=sysModuleID;
			this.TRReqID=TRReqID;
			this.from=from;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.transaction_refund);
			edtComment =(EditText)findViewById(R.id.etComment);		
			btnOk =(Button)findViewById(R.id.btn_ok);
			btnCancel =(Button)findViewById(R.id.btn_Cancel);
			
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			// Rewrites the paging keys only if they are already present. For example, with
			// recordInListView 25, {"StartPosition":"40","RecordCount":"10"} becomes StartPosition
			// "0" and RecordCount "25", so a reload fetches the rows already shown from the top. A
			// malformed string leaves the empty object in place.
			try {
				jObjCondition=new JSONObject(jObjConditionAsString);
				if (jObjCondition.has("StartPosition"))
				      jObjCondition.put("StartPosition", "0");
				if (jObjCondition.has("RecordCount"))
					jObjCondition.put("RecordCount", String.valueOf(recordInListView));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	@Override
	public void onClick(View v) {
		if(v==btnOk)
		{
			MyApplication.hideSoftKeyboard(mContext, edtComment);
			// validateInput returns the text "success" as a marker, and any other text is the
			// error message to show.
			String msg=validateInput(edtComment.getText().toString().trim());
			if(!msg.equals("success"))
			{
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
			else
			{
				MyApplication.hideSoftKeyboard(mContext, edtComment);
			    // The comment dialog closes before the progress dialog opens, so only one dialog
			    // is on screen while the request runs.
			    dismiss();
			    comment=edtComment.getText().toString().trim();
			    // ProgressDialog.show needs an Activity context; the worker later casts mContext
			    // to the opening activity as well.
			    pd = ProgressDialog.show(mContext,mContext.getResources().getString(R.string.lbl_please_wait), null);
			    pd.setContentView(R.layout.progress);
			    Thread 	dataThread = new Thread();
				// TRReqID and comment are passed in, but the request builder reads the outer
				// fields; both hold the same values here.
				dataThread = new Thread(new GetRefundRequestResponse(mContext, pd, handler,TRReqID,comment));
				dataThread.start();
			}
			
			
		}
		else if (v==btnCancel)
		{
			MyApplication.hideSoftKeyboard(mContext, edtComment);
			dismiss();
		}
	}
	
	/**
	 * Only an empty string fails. onClick trims the text first, so a comment of spaces is
	 * rejected, and a null comment would pass.
	 */
	private String validateInput(String comment)
	{
		if(comment!=null && comment.length()==0) 
			 return mContext.getResources().getString(R.string.msg_plz_enter_comment);
		return "success";
	}
	
	/**
	 * Runs off the UI thread: it does the network call and parsing itself and posts every UI
	 * change through handler.
	 */
	public class GetRefundRequestResponse implements Runnable
	{
		private HttpConn httpConn = new HttpConn();
		private ProgressDialog pd = null;
		private Handler handler = null;
		private Context mContext;
		private Calendar cal;
		private MyApplication appContext;
		private UserInfo userInfo;
		private DataHelper dh;
		Message msg;
		String refundID="",refundStatus="";
		private String TRRequestID,requestType;

		/**
		 * Reads the user profile once from DataHelper and closes it. This happens on the thread
		 * that builds the runnable, which is the click thread.
		 */
		public GetRefundRequestResponse(Context context, ProgressDialog pd, Handler handler,String TRReqID,String comment){
			this.mContext = context;
			this.pd = pd;
			this.handler = handler;
			this.TRRequestID=TRReqID;
			this.cal= Calendar.getInstance();
			this.appContext = (MyApplication)mContext.getApplicationContext();
			dh = new DataHelper(context);
			userInfo = dh.getUserInfo();
			dh.close();
		}

		@Override
		public void run() 
		{ 
			try 
			{ 
					response = createHttpConnForRefundTrnsaction(); 	
					
					
					System.out.println("Response:"+response);
					// A null response means sendRequest threw; createHttpConnForRefundTrnsaction
					// has already posted the dismissal and a no-connection toast, so run just
					// stops.
					if (response == null)
						return;
					final JSONObject jsonObject = new JSONObject(response);
					WalletReportDetail mWalletReportDetail=new WalletReportDetail();
						// A missing ResponseCode makes getString throw JSONException, which ends
						// in the catch below and shows the exception message.
						if (jsonObject.getString("ResponseCode").equals("000"))
						{
							if(jsonObject.has("RefundID"))
							{
								refundID=	jsonObject.getString("RefundID");
								mWalletReportDetail.setRefundID(refundID);
								// The initiated label is only a default when a RefundID comes
								// back; a RefundStatus from the server replaces it. The bundle
								// sent later carries the refundStatus field instead, which stays
								// "" if the server gives no status.
								mWalletReportDetail.setRefundStatus(mContext.getResources().getString(R.string.btn_req_initiated));
							}
							if(jsonObject.has("RefundStatus"))
							{
								refundStatus=jsonObject.getString("RefundStatus");
								mWalletReportDetail.setRefundStatus(refundStatus);
							}
					       ArrayList<WalletReportDetail> tempArrayList=AppData.WalletReportDetail;
					       for(int i=0;i<tempArrayList.size();i++)
					       {
					    	   // Only the first entry whose APIRequestID matches is handled. The
					    	   // current AppData detail keeps the sale and gets the new refund ID and
					    	   // the initiated status. With no match, AppData is left untouched.
					    	   if(tempArrayList.get(i).getAPIRequestID().equals(TRRequestID))
					    	   {
					    		   AppData.getWalletReportDetail().setRefundID(refundID);
					    		   AppData.getWalletReportDetail().setRefundStatus(mContext.getResources().getString(R.string.btn_req_initiated));
					    		   break;
					    	   }
					       }
						
							// Pass the refund result to the screen that opened the dialog
							handler.post(new Runnable()
							{
								public void run()
								{
									   pd.dismiss();
									    bundle=new Bundle();
									    bundle.putString("RefundID", refundID);
									    bundle.putString("RefundStatus", refundStatus);
									// Picks the activity by module and origin. With "1" and "Topup
									// Report Detail", the first if sends the message; the second
									// if fails and its else-if branches test "2" and "4", which
									// also fail, so exactly one message goes out. Any other module
									// ID sends nothing, but the progress dialog is still
									// dismissed.
									if(systemModuleID.equals("1") && from.equals("Topup Report Detail"))
									{
											DetailedReportActivity mActivity = (DetailedReportActivity)mContext;
												// The bundle travels as the Message obj, and arg1
												// and arg2 are unused zeros; the activity's handler
												// receives it on its own looper.
												msg = Message.obtain(mActivity.activityHandler,DetailedReportActivity.MESSAGE_REFUND_ID_INITIATED,0,0,bundle);
												mActivity.activityHandler.sendMessage(msg);
									}
									if(systemModuleID.equals("1") && from.equals("Topup Transaction Query"))
									{
											DetailedReportActivity mActivity = (DetailedReportActivity)mContext;
												msg = Message.obtain(mActivity.activityHandler,DetailedReportActivity.MESSAGE_REFUND_ID_INITIATED,0,0,bundle);
												mActivity.activityHandler.sendMessage(msg);
									}
									else if(systemModuleID.equals("2"))
									{
											DetailedReportForBillpayTransactionActivity mActivity = (DetailedReportForBillpayTransactionActivity)mContext;
												msg = Message.obtain(mActivity.activityHandler,DetailedReportForBillpayTransactionActivity.MESSAGE_REFUND_ID_INITIATED,0,0,bundle);
												mActivity.activityHandler.sendMessage(msg);
									}
									else if(systemModuleID.equals("4"))
									{
									    VoucherReportDetailActivity mActivity = (VoucherReportDetailActivity)mContext;
												msg = Message.obtain(mActivity.activityHandler,VoucherReportDetailActivity.MESSAGE_REFUND_ID_INITIATED,0,0,bundle);
												mActivity.activityHandler.sendMessage(msg);
									}
								}
							});
							
				 }
				 else 
				 {
					 // A non-"000" code shows the server's ResponseDescription. If that key is
					 // missing, the JSONException is only logged and no toast appears.
					 handler.post(new Runnable(){
							public void run()   
							{  pd.dismiss();
							    	try {
										Toast.makeText(mContext,jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
									} catch (JSONException e) {
										e.printStackTrace();
									}
				            }
					 });		 
				 }

		 } 
		 catch (final Exception e)
		 {
			 // Catches JSON errors and unexpected failures from the whole request; the isShowing
			 // check covers a progress dialog that an earlier post already closed.
			 handler.post(new Runnable(){
					public void run()   
						{ if(pd.isShowing())
				            pd.dismiss();
				           Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
				        e.printStackTrace();
			            }
					 });
		 }
			
		}

		private String createHttpConnForRefundTrnsaction() throws JSONException,
		NoSuchAlgorithmException, UnsupportedEncodingException {
			String response = null ;
			// The current time in milliseconds becomes RequestUniqueID.
			cal.setTime(new Date());
			// An empty session ID is fetched before building the request; this call runs on the
			// worker thread.
			if(AppData.getSessionId().length() == 0){
				appContext.getSessionId(mContext);
			}
			JSONObject obj = new JSONObject();
			obj.put("SessionID", AppData.getSessionId());
			obj.put("RequestUniqueID", cal.getTimeInMillis());
			obj.put("TRRequestID", TRReqID);
			obj.put("RequestType", "0");
			obj.put("Comment", comment);
			obj.put("apifunction", "InitiateRefund");
			try {	
				// Any failure in sending is turned into a posted dismissal and no-connection
				// toast, and null is returned for run to check. JSON errors while building obj
				// still propagate to run's catch.
				response = httpConn.sendRequest(mContext, AppData.WalletHostURL, obj,userInfo);
				System.out.println("~~~~~~~Report Response==>"+response);
			} catch (Exception e) {
				handler.post(new Runnable(){
					public void run()   
			            { if(pd.isShowing())
				            pd.dismiss();
			        Toast.makeText(mContext,mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
				            e.printStackTrace();
			            }
					 });
				Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			}
			return response;
		}
		
		/**
		 * Builds the same kind of report request with ReportCode "06" and sends it to the agent
		 * host rather than the wallet host; network failures are handled the same way as in the
		 * refund request.
		 */
		private String createHttpConnForReport() throws JSONException,
		NoSuchAlgorithmException, UnsupportedEncodingException {
			String response = null ;
			cal.setTime(new Date());
			if(AppData.getSessionId().length() == 0){
				appContext.getSessionId(mContext);
			}
			JSONObject obj = new JSONObject();
			// "Topup Transaction Query" sends the caller's condition string unchanged; every other
			// origin sends the rewritten jObjCondition with StartPosition reset and RecordCount
			// set to the list size.
			if(from.equals("Topup Transaction Query"))
			{
				obj.put("SessionID", AppData.getSessionId());
				obj.put("RequestUniqueID", cal.getTimeInMillis());
				obj.put("ReportCode", "06");
				obj.put("Condition",jObjConditionAsString);
				obj.put("MethodName", "DstGetReport");
			}
			else
			{
		
			obj.put("SessionID", AppData.getSessionId());
			obj.put("RequestUniqueID", cal.getTimeInMillis());
			obj.put("ReportCode", "06");
			obj.put("Condition",jObjCondition.toString());
			obj.put("MethodName", "DstGetReport");
			}
			try {	
				response = httpConn.sendRequest(mContext, AppData.AgenthostURL, obj,userInfo);
				System.out.println("~~~~~~~Report Response==>"+response);
			} catch (Exception e) {
				handler.post(new Runnable(){
					public void run()   
			            { if(pd.isShowing())
				            pd.dismiss();
			        Toast.makeText(mContext,mContext.getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
				            e.printStackTrace();
			            }
					 });
				Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			}
			return response;
		}
	}
	
	 /**
	  * Expects ResponseData to be an array of rows: row 0 lists the column names and each later
	  * row is one transaction. On a non-"000" code it only closes the progress dialog, and any
	  * parse error is caught and also closes it.
	  */
	 public void parseData(String response)
		{
			try
			{
		    
			JSONObject jsonObject = new JSONObject(response);
			
			ArrayList<String> desc=new ArrayList<String>();
			SparseArray<ArrayList<String>> vals=new SparseArray<ArrayList<String>>();
			
			if (jsonObject.getString("ResponseCode").equals("000")){
				System.out.println("%%%% m inside....");
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				System.out.println(" &&&&&&& ====>"+jArray.length() );
				// Column names are gathered into desc but are not used to map the values; the
				// values are mapped by position below.
				JSONArray arrValues = (JSONArray) jArray.get(0);
				for (int k = 0; k < arrValues.length(); k++){
					String value = (String) arrValues.get(k);
					desc.add(value);
					System.out.println(" ****** ArrValues====>"+value);
					}
				System.out.println(" ****** desc ====>"+desc);
				// The first row holds the column names, the following rows the values
				for (int i = 1; i < jArray.length(); i++) 
				{
					JSONArray arrVal = (JSONArray) jArray.get(i);
					Product =new ArrayList<String>();
					System.out.println(" &&&&&&& Arr ====>"+arrValues );
					for (int j = 0; j < arrVal.length(); j++)
					{
						String value = null;
						
						// An empty value is stored as "Not Available", so every row keeps one
						// entry per column and positions stay aligned.
						if(arrVal.get(j)==null || arrVal.get(j).toString().length()<=0)
						{
							Product.add("Not Available");
						}
						else
						{
						 value = arrVal.getString(j);
						 Product.add(value);
						 System.out.println("###### "+arrVal.getString(j));
						}
					System.out.println(" &&&&&&& ArrValues====>"+value);
				}
					// Keys are zero-based row numbers (response row 1 becomes key 0), so
					// vals.get(i) in the next loop walks them in order.
					vals.put((i-1), Product);
				}
				/*** For AppData.WalletReportDetail ***/
				walletReportDetails_list=new ArrayList<WalletReportDetail>();
				// Fixed positions 0 to 19 are mapped to fields. A row with fewer than 20 values
				// throws IndexOutOfBoundsException, which the outer catch handles, and AppData
				// keeps its previous list.
				for(int i=0;i<vals.size();i++)
				{
					WalletReportDetail walletReport=new WalletReportDetail();
 		
				  walletReport.setRequestTime(vals.get(i).get(0));
				  walletReport.setRequestUniqueID(vals.get(i).get(1));
				  walletReport.setRequestID(vals.get(i).get(2));
				  walletReport.setAPIRequestID(vals.get(i).get(3)); 
				  walletReport.setSurcharge(vals.get(i).get(4));
				  walletReport.setFaceAmount(vals.get(i).get(5));
				  walletReport.setNetAmount(vals.get(i).get(6));        
				  walletReport.setNetBill(vals.get(i).get(7)); 
				  walletReport.setExchangeRate(vals.get(i).get(8));
				  walletReport.setTransactionDescription(vals.get(i).get(9));
				  walletReport.setTxReference(vals.get(i).get(10)); 
				  walletReport.setWalletName(vals.get(i).get(11));
				  walletReport.setProductDescription(vals.get(i).get(12));
				  walletReport.setSystemModuleID(vals.get(i).get(13));
				  walletReport.setProductDenomination(vals.get(i).get(14));
				  walletReport.setTransactionResponseCode(vals.get(i).get(15));
				  walletReport.setTransactionResponseDescription(vals.get(i).get(16));
				  walletReport.setStatus(vals.get(i).get(17));
				  walletReport.setRefundID(vals.get(i).get(18));
				  walletReport.setRefundStatus(vals.get(i).get(19));
				  walletReportDetails_list.add(walletReport);
				}
				// The list replaces the shared AppData list only after every row has been
				// converted, so a failure partway through leaves the old list in place.
				AppData.WalletReportDetail = walletReportDetails_list;
				
			}
			else
			{
				// On an error code nothing in AppData changes; only the progress dialog is
				// dismissed, on the handler's thread.
				handler.post(new Runnable(){
					public void run()   
			            {
							pd.dismiss();
			            }
					 });		
			 } 
			}
				
			catch(final Exception e)
			{
				e.printStackTrace();
				// The trace is printed twice, once on the calling thread and once inside the
				// posted runnable after the progress dialog is closed.
				handler.post(new Runnable(){
                    public void run() 
                    {  
                      	  if (pd.isShowing())   
                           pd.dismiss();
                        e.printStackTrace();
                    }
            });
	            
			}
		}
	}
