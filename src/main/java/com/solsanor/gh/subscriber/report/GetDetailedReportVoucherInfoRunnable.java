/*
 * Fetches the detailed voucher report for one wallet report entry on a background thread and opens
 * the detail screen for it. run() first builds the condition object, which
 * createHttpConnForDetailedVoucherReport() then reads, so that order is required. The reply's
 * ResponseData table has a header row followed by data rows, and each data row is mapped by column
 * position into a TransactionDetails with its PIN list, PIN detail maps and two sorted field maps.
 * All UI work is posted through the handler: dismissing the dialog, toasts, and starting
 * VoucherReportDetailActivity from the context, which is cast to Activity.
 */
package com.solsanor.gh.subscriber.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.TransactionDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.WalletReportDetail;
import com.solsanor.gh.subscriber.voucher.PinDetailsData;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Fetches the detailed voucher report for a wallet report entry and opens
 * VoucherReportDetailActivity with the result.
 */
public class GetDetailedReportVoucherInfoRunnable implements Runnable {
	/**
	 * Reused to stamp each request with the current time in milliseconds, which is sent as its
	 * RequestUniqueID.
	 */
	private Calendar cal;
	/**
	 * Must be an Activity, because the posted success task casts it to start the detail screen; it
	 * is also used for resources and toasts.
	 */
	private Context mContext;
	/**
	 * Every toast, dialog dismissal and activity start goes through this handler, so they run on
	 * the handler's thread rather than the worker thread.
	 */
	private Handler handler;
	WalletReportDetail reportDetails;
	private HttpConn httpConn;
	/**
	 * Shown by the caller; dismissed by the tasks posted to the handler once a result or error is
	 * known.
	 */
	private ProgressDialog pd;
	/**
	 * Not read here; forwarded unchanged to the detail activity as the JSONCONDITION_OBJECT extra.
	 */
	private String jsonConditionObjectAsString;
	private int reocrdInListView;
	private String response;
	private MyApplication appContext;
	private DataHelper dh;
	private UserInfo userInfo;
	/**
	 * Built at the start of run() and serialized into the request's Condition field, so it must be
	 * set before the request helper runs.
	 */
	private JSONObject jObjcondition;
	/**
	 * Reassigned for each parsed row, so after the loop it holds the last row; the posted success
	 * task reads that one.
	 */
	private TransactionDetails transactionDetails;
	/**
	 * The success task reads only its size, to choose between the detail screen and the no-record
	 * toast.
	 */
	private ArrayList<TransactionDetails> transactionArray;
	/**
	 * Replaced with a fresh list for each data row so that each key in vals holds its own row.
	 */
	private ArrayList<String> Product;
		
	/*
	 * Constructor to initialize the variables.
	 */
	public GetDetailedReportVoucherInfoRunnable(Context mContext, WalletReportDetail data, ProgressDialog pd, Handler handler,String jsonConditionObjectAsString,int reocrdInListView) {
		this.httpConn = new HttpConn();
		this.mContext = mContext;
		this.reportDetails = data;
		this.pd = pd;
		this.handler = handler;
		this.jsonConditionObjectAsString=jsonConditionObjectAsString;
		this.reocrdInListView=reocrdInListView;		
		cal = Calendar.getInstance();
		// The application object must be a MyApplication, or this cast throws when the runnable is
		// created.
		appContext = (MyApplication) mContext.getApplicationContext();
		// User info is read once here and the helper is closed straight away, so requests use this
		// snapshot.
		this.dh = new DataHelper(mContext);
		this.userInfo = this.dh.getUserInfo();
		this.dh.close();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Create json object for conditions for 'RequestUniqueId'.
		jObjcondition = new JSONObject();
		try {
			// The report entry's request id becomes the AuthorizeKey condition; if the put fails,
			// the request is still sent with an empty condition.
			jObjcondition.put("AuthorizeKey", reportDetails.getRequestUniqueID());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// A null reply ends the run with nothing posted from here; on an exception the helper
			// has already posted the dismissal and toast.
			response = createHttpConnForDetailedVoucherReport();
			if (response == null)
				return;
			// Convert the server response string into JSONObject.
			final JSONObject jsonObject = new JSONObject(response);
			// Header row of the response data.
			ArrayList<String> desc=new ArrayList<String>();
			// Rows of values after the header row.
			SparseArray<ArrayList<String>> vals=new SparseArray<ArrayList<String>>();
			
			// Check the 'ResponseCode' of the response.
			if (jsonObject.getString("ResponseCode").equals("000")) {
				JSONArray jArray = jsonObject.getJSONArray("ResponseData");
				// First row contains the column headers.
				JSONArray arrValues=(JSONArray) jArray.get(0);
				for(int k=0;k<arrValues.length();k++){
					String value = (String) arrValues.get(k);
					desc.add(value);
				}
				// Rows are stored under i-1 so the keys run from 0 to size-1, matching the loop
				// below; for example, three arrays give a header and two rows under keys 0 and 1.
				for(int i=1;i<jArray.length();i++){
					
					// Row of values for the transaction.
					JSONArray arrVal=(JSONArray) jArray.get(i);
					Product=new ArrayList<String>();
					System.out.println(" &&&&&&& Arr ====>"+arrValues); 
					for (int j = 0; j < arrVal.length(); j++) {
						String value = null;
						if (arrVal.get(j)==null&&arrVal.get(j).toString().length()<=0) { 
							  Product.add("Not Available");
						}else{
							// getString returns the element's text form, so a JSON null arrives as
							// the string "null"; the checks below therefore compare against "null"
							// as well as empty.
							value = arrVal.getString(j);
							Product.add(value);
						}
					}
					vals.put(i-1, Product);
				}
				
				transactionArray = new ArrayList<TransactionDetails>();
				// Columns are mapped by fixed position from 0 to 19, so a row with fewer than 20
				// entries throws and ends up in the generic catch, which shows a toast.
				for(int i=0;i<vals.size();i++){
					transactionDetails = new TransactionDetails();
					transactionDetails.setProviderProductRequestID(vals.get(i).get(0));
					transactionDetails.setRequestUniqueID(vals.get(i).get(1));
					transactionDetails.setProviderAuditID(vals.get(i).get(2));
					transactionDetails.setRequestTime(vals.get(i).get(3));
					transactionDetails.setQuantity(vals.get(i).get(4));
					// Parsing through Double normalizes the amount, so "5" is stored as "5.0";
					// non-numeric text throws NumberFormatException.
					transactionDetails.setTopUpValue(""+Double.parseDouble(vals.get(i).get(5)));
					transactionDetails.setTopUpValueRes(vals.get(i).get(6));
					transactionDetails.setTopUpValuePro(vals.get(i).get(7));
					transactionDetails.setTransactionResponseCode(vals.get(i).get(8));
					transactionDetails.setTransactionResponseDescription(vals.get(i).get(9));
					transactionDetails.setVoucherPIN(vals.get(i).get(10));
					transactionDetails.setVoucherDetails(vals.get(i).get(11));
					transactionDetails.setFromANI(vals.get(i).get(12));
					transactionDetails.setEmail(vals.get(i).get(13));
					transactionDetails.setResposeConfirmationCode(vals.get(i).get(14));
					transactionDetails.setProductInfo(vals.get(i).get(15));
					transactionDetails.setRefundID(vals.get(i).get(16));
					transactionDetails.setRefundStatus(vals.get(i).get(17));
					
					// Column 10 holds a JSON array of PIN objects; an empty or "null" value gives
					// an empty PIN list.
					if ((vals.get(i).get(10).toString().equals("null"))||(vals.get(i).get(10).toString().length()<=0)) {
						ArrayList<PinDetailsData> pinArrayList = new ArrayList<PinDetailsData>();
						transactionDetails.setPinArrayList(pinArrayList);					
					}else{					
					JSONArray jVoucherPINArray = new JSONArray((vals.get(i).get(10)));

					ArrayList<HashMap<String, String>> arrayOfPINDetails = new ArrayList<HashMap<String,String>>();
					
					ArrayList<PinDetailsData> pinArrayList = new ArrayList<PinDetailsData>();
					
					// Only the first key returned by names() is kept from each PIN object, so
					// {"PIN":"x"} yields key PIN and value x.
					for (int index = 0; index < jVoucherPINArray.length() ; index++) {
						
						PinDetailsData pinDetailsData = new PinDetailsData();
						
						HashMap<String, String> pinDetailsMap = new HashMap<String,String>();
						
						JSONObject jpinObj = new JSONObject(jVoucherPINArray.getString(index));
						JSONArray jPINKeysArray = jpinObj.names();
						
						if(jpinObj.has((jPINKeysArray.getString(0)))){
							String pin = jpinObj.getString(jPINKeysArray.getString(0)); 
							pinDetailsData.setKey(jPINKeysArray.getString(0));
							pinDetailsData.setValue(pin);
						}
						pinArrayList.add(pinDetailsData);						
						
						// Column 11 is read in parallel with the PIN array: element index of the
						// details array is paired with the same PIN index.
						if ((vals.get(i).get(11).toString().equals("null"))||(vals.get(i).get(11).toString().length()<=0)) {							
							arrayOfPINDetails = new ArrayList<HashMap<String,String>>();
							
							transactionDetails.setVoucherPINDetailsPair(arrayOfPINDetails);
						}else{
							// Each PIN's detail object is flattened into one map; the maps build
							// up one per PIN, and the list is set again on every iteration.
							JSONArray jVoucherDetailsArray = new JSONArray((vals.get(i).get(11)));
						
							JSONObject jpinDetailsObj = new JSONObject(jVoucherDetailsArray.getString(index));
							JSONArray jPINDetailsKeysArray = jpinDetailsObj.names();
							
							for(int detailsIndex = 0 ; detailsIndex < jPINDetailsKeysArray.length() ; detailsIndex++){
								pinDetailsMap.put(jPINDetailsKeysArray.getString(detailsIndex), jpinDetailsObj.getString((jPINDetailsKeysArray.getString(detailsIndex))));
							}
							arrayOfPINDetails.add(pinDetailsMap);						
							transactionDetails.setVoucherPINDetailsPair(arrayOfPINDetails);
						}						
					}
					// Assigned after the loop so the transaction holds every PIN parsed from
					// column 10.
					transactionDetails.setPinArrayList(pinArrayList);
				  }
					
					// Populate the dynamic fields for FieldInfo.
					
					SortedMap<String, String> fieldInfo = new TreeMap<String,String>();
		            // Column 18 is a JSON object of field info; the TreeMap keeps its keys sorted,
		            // and empty values are stored as "".
		            if(vals.get(i).get(18).toString().trim().length() > 0 && !vals.get(i).get(18).toString().equals("null")){
		            	JSONObject parentObject = new JSONObject(vals.get(i).get(18));
		            	System.out.println("### "+parentObject.toString());
		            	JSONArray jsonOfKeys = parentObject.names();
		            	
		                	for(int index = 0 ; index < jsonOfKeys.length() ; index++){
		                        if (parentObject.getString(jsonOfKeys.getString(index)).length() > 0) {
		                                
		                        	fieldInfo.put(jsonOfKeys.getString(index), parentObject.getString(jsonOfKeys.getString(index)));
		                                
		                        } else {
		                                
		                        	fieldInfo.put(jsonOfKeys.getString(index), "");
		                        }
		                    }
		                
		            }
		            transactionDetails.setDynamicFieldInfoData(fieldInfo);
		            
		            // Populate the dynamic fields for NotificationInfo.
		            
		            SortedMap<String, String> notificationData = new TreeMap<String,String>();
		            // Column 19 holds notification info and is copied the same way into its own
		            // sorted map.
		            if(vals.get(i).get(19).toString().trim().length() > 0 && !vals.get(i).get(19).toString().equals("null")){		
		            	JSONObject parentObject = new JSONObject(vals.get(i).get(19));
		            	System.out.println("### "+parentObject.toString());
		            	JSONArray jsonOfKeys = parentObject.names();
		                	
		                for(int index = 0 ; index < jsonOfKeys.length() ; index++){
		                	if (parentObject.getString(jsonOfKeys.getString(index)).length() > 0) {
		                            
		                		notificationData.put(jsonOfKeys.getString(index), parentObject.getString(jsonOfKeys.getString(index)));
		                            
		                    } else {
		                            
		                    	notificationData.put(jsonOfKeys.getString(index), "");
		                    }
		                }
		            }
		            transactionDetails.setDynamicNotificationInfoData(notificationData);
		            
		            // finally added the transactionDetails in transactionArray.
					transactionArray.add(transactionDetails);					
				}				
				
				// Posted so the dialog, toasts and activity start run on the handler's thread, not
				// the worker thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						Activity activity = (Activity) mContext;
						if (transactionArray.size() > 0) {
							
							String productrequestId = transactionDetails.getProviderProductRequestID();
							String authkey = transactionDetails.getRequestUniqueID();
							String audit = transactionDetails.getProviderProductRequestID();
							String reqtym = transactionDetails.getRequestTime();
							String qty = transactionDetails.getQuantity();
							String topupvalue = transactionDetails.getTopUpValue();
							String topupvalueres = transactionDetails.getTopUpValueRes();
							String topupvaluepro = transactionDetails.getTopUpValuePro();
							String trancode = transactionDetails.getTransactionResponseCode();
							String trandescrip = transactionDetails.getTransactionResponseDescription();
							String pin = transactionDetails.getVoucherPIN();
							String voucherdetail = transactionDetails.getVoucherDetails();
							String facevalue = reportDetails.getFaceAmount();
							String surcharge = reportDetails.getSurcharge();							
							String net_amt = reportDetails.getNetAmount();
							
							// The report entry and the last parsed transaction are stored in
							// AppData, since the intent extras carry only the product type, the
							// condition and the record index.
							AppData.setWalletReportDetail(reportDetails);
							AppData.setTransactionDetails(transactionDetails);
							
							ArrayList<String> name=new ArrayList<String>();
							ArrayList<String> value_arrlist = new ArrayList<String>();
							// Labels come from a resource array and are paired by position with
							// the nine values below, so the two must stay in the same order and
							// length.
							String[] header = mContext.getResources().getStringArray(R.array.array_detailedVoucherReportlabels);
							String[] value = {reportDetails.getProductDescription(),reportDetails.getTransactionDescription(),reportDetails.getRequestTime(),authkey,qty,facevalue,surcharge,net_amt,trandescrip};
							Collections.addAll(name, header);
							Collections.addAll(value_arrlist, value);
							ArrayList<HashMap<String, String>> arrPINVoucherDetails = transactionDetails.getVoucherPINDetailsPair();
							ArrayList<PinDetailsData> arrPinArrayList = transactionDetails.getPinArrayList();
							
							// For each PIN detail map this adds a numbered section title with an
							// empty value, then the PIN key and value, then the map's entries; two
							// maps give titles ending in 1 and 2.
							for(int i = 0 ; i < arrPINVoucherDetails.size() ; i++){
								name.add(mContext.getResources().getString(R.string.lbl_voucher_details)+(i+1));
								value_arrlist.add("");
								if(arrPinArrayList.size() >= i){
								name.add(arrPinArrayList.get(i).getKey());
								value_arrlist.add(arrPinArrayList.get(i).getValue());
								}
	                        	
	    						// keys and values are filled from the same map and then paired by
	    						// index when added to the label and value lists.
	    						Set<String> keySet = arrPINVoucherDetails.get(i).keySet();
	    						Object[] objKeys=keySet.toArray();
	    						String[] keys = new String[keySet.size()];
	    						for(int j=0;j<objKeys.length;j++){
	    							keys[j] = (String) objKeys[j];
	    						}
	    						
	    						Collection<String> valuesForKey = arrPINVoucherDetails.get(i).values();
	    						Object[] objValues=valuesForKey.toArray();
	    						String[] values = new String[arrPINVoucherDetails.get(i).values().size()];
	    						for(int j=0;j<objValues.length;j++){
	    							values[j]=(String) objValues[j];
	    						}	    						
	    						// Add the PIN detail keys and values.
	    						for(int j=0;j<keys.length;j++){
	    							name.add(keys[j]);
	    							value_arrlist.add(values[j]);
	    						}
								}							
							String[] arr_name=new String[name.size()];
							name.toArray(arr_name);
							
							String[] arr_value=new String[value_arrlist.size()];
							value_arrlist.toArray(arr_value);
							Bundle bundle=new Bundle();
							bundle.putStringArray("Header", arr_name);
							bundle.putStringArray("Value", arr_value);
							
							// Request code 22 lets the calling activity recognize this result in
							// onActivityResult.
							activity.startActivityForResult( new Intent(mContext, VoucherReportDetailActivity.class)
									.putExtra("ProductType","Voucher")
									.putExtra("JSONCONDITION_OBJECT",jsonConditionObjectAsString)
									.putExtra("RecordInListView", reocrdInListView), 22);					
						} else {
							// Reached when ResponseData has only the header row.
							Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {

				handler.post(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						try {
							// If ResponseDescription is missing, only the stack trace is printed;
							// the dialog has already been dismissed.
							Toast.makeText(mContext,
									jsonObject.getString("ResponseDescription"),
									Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

			}
		} catch (NoSuchAlgorithmException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Each catch posts the same cleanup, and the isShowing check avoids dismissing
					// a dialog that is already closed.
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, e.getMessage(),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		} catch (UnsupportedEncodingException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, e.getMessage(),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		} catch (JSONException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, e.getMessage(),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		} catch (Exception e) {
			// Also catches runtime failures from parsing, such as a column index out of range or a
			// non-numeric amount.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
		}

	}

	/**
	 * This method is used to create http Conn. in order to get the detailed
	 * Voucher report info.
	 * 
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 */
	
	private String createHttpConnForDetailedVoucherReport()
			throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		String response = null;
		// The time is refreshed so each call sends a new RequestUniqueID.
		cal.setTime(new Date());
		// An empty session id triggers a fetch through the application before the id is placed in
		// the request.
		if (AppData.getSessionId().length() == 0) {
			appContext.getSessionId(mContext);
		}
		JSONObject object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("ReportCode", "02");
		// The condition is sent as a JSON string nested inside the request object, not as a nested
		// object.
		object.put("Condition", jObjcondition.toString());
		object.put("MethodName", "VoucherGetReport");
		try {
			response = this.httpConn.sendRequestForProducts(mContext,AppData.productURL, object, userInfo);
		} catch (final Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(
							mContext,
							mContext.getString(R.string.msg_no_internet_conn),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			response = null;
		}
		return response;
	}	
}
