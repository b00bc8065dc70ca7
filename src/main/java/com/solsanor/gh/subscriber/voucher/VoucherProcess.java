/*
 * Builds a voucher purchase request from the fields set on this object, posts it as JSON through
 * HttpConn, and turns the JSON reply into a VoucherStatus. Callers set the product, amount,
 * quantity, sender number, email and dynamic voucher data through the setters, or restore them
 * from a Parcel, and then call process. process picks the request shape from the product type and
 * hands the reply to the inner JSONParser. Failures and expired sessions go to the VoucherListener
 * passed to process, which then returns null.
 */
package com.solsanor.gh.subscriber.voucher;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Display;
import android.view.WindowManager;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.DeviceUUID;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherProcess implements Parcelable {
	
	/**
	 * Holds the status from the last reply that process parsed successfully.
	 */
	private VoucherStatus voucherStatus;
	private MD5Generator generator = new MD5Generator();
	/**
	 * These request fields are sent as they stand. amount is a decimal amount in major units and
	 * must parse as a double before process can run.
	 */
	private String amount, productCode, fromMoNo, batchId, mPINQuantity, 
		terminalID, clientinfo,custEmail,voucherDynamicDataAsJSON;
	/**
	 * This is set only by the two-argument constructor. An object rebuilt from a Parcel has no
	 * context, but process needs one for the database, resources and session.
	 */
	private Context context;
	HttpConn httpConn = new HttpConn();
	UserInfo userInfo;
	private VoucherProSectionName.VoucherProducts currentProduct;
	  
	  private DataHelper dataHelper;
	  MyApplication appContext;
	  
	public VoucherProcess() {
	}
	
	/**
	 * Use this constructor for any object that will call process, because it stores the context
	 * and its application object.
	 */
	public VoucherProcess(Context context, Handler handler) {
		this.context = context;
		appContext = (MyApplication) context.getApplicationContext();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
	 * the other shifts every value into the wrong field.
	 */
	private VoucherProcess(Parcel in) {
	
		 // details
		currentProduct=in.readParcelable(VoucherProSectionName.VoucherProducts.class.getClassLoader());
		setPINQunatity(in.readString());
		setFromMobileNumber(in.readString());
		setBatchID(in.readString());
		setProductCode(in.readString());
		setAmount(in.readString());
		setCustEmail(in.readString());
		setVoucherDynamicDataAsJSON(in.readString());		
	}
	 /**
	  * Loads the stored user, sets terminalID from the device UUID, and sets clientinfo to a
	  * comma-separated description of the device and screen.
	  */
	 private void initialization()
	  {
		 dataHelper = new DataHelper(context);
		  //---get User Info-------

			userInfo = dataHelper.getUserInfo();
			System.out.println("### UserInfo in Topup Process==>" + userInfo.geteMail());
			dataHelper.close();
		    DeviceUUID rs=new DeviceUUID(context);
		    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
		    terminalID=rs.getDeviceUuid().toString();
		    // Produces "Android,model,build
		    // id,widthxheight,manufacturer,board,display,fingerprint" with the current screen size
		    // in pixels.
		    clientinfo="Android,"+Build.MODEL+","+Build.ID+","+display.getWidth()+"x"+display.getHeight()+","+Build.MANUFACTURER+","+Build.BOARD+","+Build.DISPLAY+","+Build.FINGERPRINT;
		    
	  }
	public void setPINQunatity(String pinQuantity) {
		
		mPINQuantity=pinQuantity;
		
	}
	public String getPINQuantity() {
		return mPINQuantity;
		
	}
	public void setVoucherDynamicDataAsJSON(String voucherDynamicData){
		voucherDynamicDataAsJSON = voucherDynamicData;
	}
	
	public String getVoucherDynamicDataAsJSON(){
		return voucherDynamicDataAsJSON;
	}

	public void setFromMobileNumber(String fromMoNo) {
		this.fromMoNo = fromMoNo;
	}

	public String getFromMobileNumber() {
		return fromMoNo;
	}

	public void setBatchID(String batchID) {
		this.batchId = batchID;
	}

	public String getBatchID() {
		return batchId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setAmount(String amt) {
		amount = amt;
	}

	public String getAmount() {
		return amount;
	}

	public void setCustEmail(String custEmail) {
		this.custEmail = custEmail;
		
	}
	
	public String getCustEmail() {
		return custEmail;
	}

	public void setCurrentVoucherProduct(VoucherProSectionName.VoucherProducts currentProdut) {
		currentProduct = currentProdut;
	}

	public VoucherProSectionName.VoucherProducts getCurrentVoucherProduct() {
		return (currentProduct != null) ? currentProduct : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the product first and then the seven request strings. The context, the user info and
	 * the terminal data are not written.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// details of the product
		parcel.writeParcelable(currentProduct, flags);
		parcel.writeString(getPINQuantity());
		parcel.writeString(getFromMobileNumber());
		parcel.writeString(getBatchID());
		parcel.writeString(getProductCode());
		parcel.writeString(getAmount());
		parcel.writeString(getCustEmail());
		parcel.writeString(getVoucherDynamicDataAsJSON());
	}

	/**
	 * Android uses this to rebuild the object from a Parcel through the private constructor.
	 */
	public static final Parcelable.Creator<VoucherProcess> CREATOR = new Parcelable.Creator<VoucherProcess>() {
		public VoucherProcess createFromParcel(Parcel in) {
			return new VoucherProcess(in);
		}

		public VoucherProcess[] newArray(int size) {
			return new VoucherProcess[size];
		}
	};

	/**
	 * Being synchronized, one instance sends at most one request at a time. currentTime is sent as
	 * RequestUniqueID. The method returns the parsed status, or null after reporting a failure. A
	 * product type other than "0" or "1" returns null without any listener call.
	 */
	public synchronized VoucherStatus process(String currentTime,
			VoucherListener mVoucherListener) throws JSONException,
			NoSuchAlgorithmException, UnsupportedEncodingException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(AppData.terminalNumberHostURL);
		JSONObject obj;
		System.out.println("@@@@@ Produt Type==>"+currentProduct.getProductType());
		String prodcutType=currentProduct.getProductType();
		
		
		String sysSerID=currentProduct.getSystemServiceID();
		
		// The amount is parsed before the branch, so even Fix requests, which do not send it, fail
		// here if amount is null or not numeric.
		double topAmt = Double.parseDouble(amount);
		// Converts major units to minor units, e.g. "12.50" gives 1250.
		long amt = Math.round(topAmt * 100);
		appContext = (MyApplication) context.getApplicationContext();
		// Reloads the stored user on every call, because the user is passed to
		// sendRequestForRecharge with each request.
		dataHelper = new DataHelper(context);
		//---get User Info-------
		
		userInfo = dataHelper.getUserInfo();
		 System.out.println("### UserInfo in Topup Process==>" + userInfo.geteMail());
		dataHelper.close();
		if (currentProduct.getProductType().equals("0")) { // Flexi
			// If no session ID is held yet, the application is asked to obtain one before the
			// request reads AppData.getSessionId().
			if (AppData.getSessionId().length() == 0) {
				appContext.getSessionId(context);
			}
			
				obj = new JSONObject();
				obj.put("SessionID", AppData.getSessionId());
				obj.put("RequestUniqueID", currentTime);
				obj.put("ProductCode", productCode);
				obj.put("SystemServiceID", sysSerID);
				obj.put("Quantity", mPINQuantity);
				// The amount is sent as a string of minor units, for example "1250".
				obj.put("Amount", amt+"");
				obj.put("FromANI",fromMoNo);
				obj.put("Email",custEmail);
			
				// voucherDynamicDataAsJSON must be set, even to an empty string, before process is
				// called. A null here throws outside the try and reaches the caller.
				if(voucherDynamicDataAsJSON.length()==0){
					obj.put("VoucherData","");
				}
				else{
					obj.put("VoucherData",voucherDynamicDataAsJSON);
				}
			obj.put("MethodName", "VoucherFlexi");
			String result;
			// Connection errors are reported with the generic connection message. A null result
			// skips parsing and falls through to the final return null with no callback.
			try {
				System.out.println("#######userINfo==>"+userInfo.toString()+"   Email===> "+userInfo.geteMail());
			    result = httpConn.sendRequestForRecharge(context, AppData.productURL, obj,userInfo);
				if (result != null) {
					// The parser reports non-success replies to the listener itself, so its null
					// result needs no further handling here.
					JSONParser jsonParser = new JSONParser(result, mVoucherListener);
					this.voucherStatus = jsonParser.parse();
					return this.voucherStatus;
				}
			} catch (ClientProtocolException e) {
				mVoucherListener.onVoucherFailure(context
						.getString(R.string.conn_msg));
			} catch (IOException e) {
				mVoucherListener.onVoucherFailure(context
						.getString(R.string.conn_msg));
			} catch (NullPointerException e) {
				mVoucherListener.onVoucherFailure(context
						.getString(R.string.conn_msg));
			}
		} else if (currentProduct.getProductType().equals("1")) { // Fix
			if (AppData.getSessionId().length() == 0) {
				appContext.getSessionId(context);
			}
			
				obj = new JSONObject();
				obj.put("SessionID", AppData.getSessionId());
				obj.put("RequestUniqueID", currentTime);
				obj.put("SystemServiceID", sysSerID);
				obj.put("ProductCode", productCode);
				obj.put("Quantity", mPINQuantity);
				obj.put("FromANI",fromMoNo);
				obj.put("Email",custEmail);
			
				if(voucherDynamicDataAsJSON.length()==0){

					obj.put("VoucherData","");//pass empty
				}
				else{
					obj.put("VoucherData",voucherDynamicDataAsJSON);
				}
			obj.put("MethodName", "VoucherFix");
			String result;
			try {
				System.out.println("#######userINfo==>"+userInfo.toString());
			    result = httpConn.sendRequestForRecharge(context, AppData.productURL, obj,userInfo);
				if (result != null) {
					JSONParser jsonParser = new JSONParser(result, mVoucherListener);
					this.voucherStatus = jsonParser.parse();
					return this.voucherStatus;
				}
			} catch (UnknownHostException e) {
				mVoucherListener.onVoucherFailure(context
						.getString(R.string.conn_msg));
				
			} catch (ClientProtocolException e) {
				mVoucherListener.onVoucherFailure(context
						.getString(R.string.conn_msg));

			} catch (IOException e) {
				mVoucherListener.onVoucherFailure(e.getMessage());
			}
		}
		// Reached for an unknown product type, a null result, or a caught network error.
		return null;
	}
	/**
	 * Turns one response string into a VoucherStatus, or notifies the listener and returns null.
	 */
	private class JSONParser {
		JSONObject jsonObject;
		String result;
		VoucherListener voucherListener;

		public JSONParser(String response, VoucherListener mVoucherListener) {
			this.result = response;
			this.voucherListener = mVoucherListener;
		}

		public VoucherStatus parse() {
			try {

				jsonObject = new JSONObject(result);
				JSONArray jsonArray = new JSONArray();

				// Codes 000, 099 and 092 all yield a status object. Only 000 fills the PIN lists
				// further down.
				if (jsonObject.getString("ResponseCode").equals("000")||jsonObject.getString("ResponseCode").equals("099")||jsonObject.getString("ResponseCode").equals("092")) {

					ArrayList<VoucherStatus> voucherDetails = new ArrayList<VoucherStatus>();

					VoucherStatus voucherStatus = new VoucherStatus();

					// Missing optional fields become empty strings. ResponseCode and
					// ResponseDescription are required: if either is absent, getString throws
					// JSONException, which is reported at the catch below.
					if( jsonObject.has("ConfirmationCode")){
						voucherStatus.setConfirmationCode(jsonObject.getString("ConfirmationCode"));
					}else{
						voucherStatus.setConfirmationCode("");
					}

					if( jsonObject.has("ProductInfo")){
						voucherStatus.setproductInfo(jsonObject.getString("ProductInfo"));
					}else{
						voucherStatus.setproductInfo("");
					}

					if( jsonObject.has("AuthorizeKey")){
						voucherStatus.setAuthKey(jsonObject.getString("AuthorizeKey"));
					}else{
						voucherStatus.setAuthKey("");
					}
					if( jsonObject.has("AuditNo")){
						voucherStatus.setAuditNo(jsonObject.getString("AuditNo"));
					}else{
						voucherStatus.setAuditNo("");
					}
					if( jsonObject.has("OperatorRequestID")){
						voucherStatus.setOperatorRequestID(jsonObject.getString("OperatorRequestID"));
					}else{
						voucherStatus.setOperatorRequestID("");
					}

					voucherStatus
							.setresponseCode(jsonObject.getString("ResponseCode"));
					voucherStatus
							.setresponseDescription(jsonObject.getString("ResponseDescription"));
					
					
					final HashMap<String, String> hasMap = new HashMap<String, String>();
					ArrayList<HashMap<String, String>> arrayListVoucherPINDetails = new ArrayList<HashMap<String, String>>();
					ArrayList<PinDetailsData> mVoucherPINDetailsArrayList = new ArrayList<PinDetailsData>();
					// For codes other than 000 the two PIN lists stay empty but are still set on
					// the status.
					if (jsonObject.getString("ResponseCode").equals("000")) {
						if (jsonObject.has("VoucherPIN")) {
							// VoucherPIN holds a JSON array encoded as a string. A literal "null"
							// or an empty string leaves both lists empty.
							if (!jsonObject.getString("VoucherPIN").equals("null")) {
								if (jsonObject.getString("VoucherPIN").length() > 0) {
									JSONArray jVoucherPINArray = new JSONArray(
											jsonObject.getString("VoucherPIN"));
									for (int index = 0; index < jVoucherPINArray
											.length(); index++) {
										
										PinDetailsData mPinDetailsData = new PinDetailsData();
										HashMap<String, String> pinDetailsMap = new HashMap<String, String>();
										JSONObject jpinObj = new JSONObject(
												jVoucherPINArray.getString(index));
										// Only the first key of each PIN object is used: it
										// becomes the PinDetailsData key, and its value becomes
										// the PIN.
										JSONArray jPINKeysArray = jpinObj.names();
										if (jpinObj
												.has(jPINKeysArray.getString(0))) {
											String pin = jpinObj.getString(jPINKeysArray.getString(0));
											mPinDetailsData.setKey(jPINKeysArray
													.getString(0));
											mPinDetailsData.setValue(pin);
											
										}
										mVoucherPINDetailsArrayList.add(mPinDetailsData);
										// VoucherDetails is read at the same index as VoucherPIN,
										// so the details map at position i belongs to PIN i. A
										// missing VoucherDetails key throws JSONException and
										// fails the whole parse.
										if (!jsonObject.getString("VoucherDetails")
												.equals("null")) {
											if (jsonObject.getString(
													"VoucherDetails").length() > 0) {
												JSONArray jVoucherDetailsArray = new JSONArray(
														jsonObject
																.getString("VoucherDetails"));
												// VoucherDetails needs at least as many entries as
												// VoucherPIN, or getString throws. A "null" or empty
												// entry leaves this PIN's map empty.
												if (!jVoucherDetailsArray.getString(index)
														.equals("null")
														&& jVoucherDetailsArray.getString(index)
																.length() > 0) {
													JSONObject jpinDetailsObj = new JSONObject(
															jVoucherDetailsArray
																	.getString(index));
													JSONArray jPINDetailsKeysArray = jpinDetailsObj
															.names();
													
													for (int detailsIndex = 0; 
															detailsIndex < jPINDetailsKeysArray.length(); detailsIndex++) {
														
														pinDetailsMap.put(jPINDetailsKeysArray.getString(detailsIndex), jpinDetailsObj.getString(jPINDetailsKeysArray.getString(detailsIndex)));
													}
												}
											}
										}
										// A map is added for every PIN, even an empty one, which
										// keeps the PIN list and the details list aligned by
										// index.
										arrayListVoucherPINDetails.add(pinDetailsMap);
									}
								}
							}
						}	
					}

					voucherStatus.setPinArrayList(mVoucherPINDetailsArrayList);
					voucherStatus.setVoucherPINDetailsPair(arrayListVoucherPINDetails);

					return voucherStatus;
				} else if (jsonObject.getString("ResponseCode").equals("544")||jsonObject.getString("ResponseCode").equals("625")||jsonObject.getString("ResponseCode").equals("822")) {
					System.out.println("Return from json parser class session expired");
					voucherListener.onVoucherSessionExpired();
					return null;
				}

				else {
					// Any other code passes the server's ResponseDescription to the listener as
					// the failure text.
					System.out.println("Return from json parser class");
					voucherListener.onVoucherFailure(jsonObject
							.getString("ResponseDescription"));
					return null;
				}

			} catch (JSONException e) {
				// Malformed JSON or a missing required key is reported with the exception message,
				// and parse then returns null.
				voucherListener.onVoucherFailure(e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
	}

}
