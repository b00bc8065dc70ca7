/*
 * Holds the fields of a remittance cash-out request, sends them as one JSON message to the product
 * URL and turns the reply into a RemittanceCashOutStatus or a listener callback. Callers first set
 * the product code, token, OTP, service id, mobile number, email, remittance data and current
 * product through the setters, then call process. process reads the stored user info, makes sure a
 * session id exists, hashes the token and OTP with MD5 and posts the message. The inner parser
 * sorts the reply by ResponseCode into a status object, a session-expired callback or a failure
 * callback. Part of the state can be passed between components as a Parcelable.
 */
package com.solsanor.gh.subscriber.remittance;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.RemittanceCashOutStatus;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceCashoutProcess implements Parcelable {

	private String tokenNo;
	private String fromMoNo;
	private String OTPNo;
	private String IRDynamicDataAsJSON;
	private String systemServiceID;
	private RemittanceCashOutStatus remittanceCashOutStatus;
	/**
	 * Set only by the two-argument constructor; process dereferences it, so an instance made by
	 * the no-arg or Parcel constructor needs a context before process can run.
	 */
	private Context context;

	MyApplication appContext;
	HttpConn httpConn = new HttpConn();

	private MD5Generator generator = new MD5Generator();

	private DataHelper dataHelper;
	private String productCode;
	private String clientinfo;
	private String terminalID;
	private String batchId;
	UserInfo userInfo;
	private IRProSectionName.IRProducts currentProduct;

	private String custEmail;

	public RemittanceCashoutProcess() {
	}

	/**
	 * Stores the context and caches the application object, which process later uses to fetch a
	 * session id when none is cached.
	 */
	public RemittanceCashoutProcess(Context context, Handler mHandler) {
		this.context = context;

		appContext = (MyApplication) context.getApplicationContext();
	}

	public void setIRDynamicDataAsJSON(String IRDynamicData) {
		this.IRDynamicDataAsJSON = IRDynamicData;
	}

	public String getIRDynamicDataAsJSON() {
		return IRDynamicDataAsJSON;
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

	public void setTokenNo(String tokenNo) {
		this.tokenNo = tokenNo;
	}

	public String getTokenNo() {
		return tokenNo;
	}

	public String getOTPNo() {
		return OTPNo;
	}

	public void setOTPNo(String oTPNo) {
		OTPNo = oTPNo;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCustEmail(String custEmail) {
		this.custEmail = custEmail;
	}

	public String getCustEmail() {
		return custEmail;
	}

	public void setSysServiceID(String sysServiceID) {
		this.systemServiceID = sysServiceID;
	}

	public String getSysServiceID() {
		return systemServiceID;
	}

	public void setCurrentIRProduct(IRProSectionName.IRProducts currentProdut) {
		this.currentProduct = currentProdut;

	}

	public IRProSectionName.IRProducts getCurrentIRProduct() {
		return currentProduct != null ? currentProduct : null;
	}


	/**
	 * Reads the fields in exactly the order writeToParcel writes them: product, mobile number,
	 * batch id, product code, token, email, remittance data; changing one side without the other
	 * shifts every value into the wrong field.
	 */
	private RemittanceCashoutProcess(Parcel in) {

		currentProduct = in.readParcelable(IRProSectionName.IRProducts.class
				.getClassLoader());
		this.setFromMobileNumber(in.readString());
		this.setBatchID(in.readString());
		this.setProductCode(in.readString());
		this.setTokenNo(in.readString());
		this.setCustEmail(in.readString());
		this.setIRDynamicDataAsJSON(in.readString());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the product and these six strings are written; OTP, system service id, user info and
	 * context are not, so they are null on a rebuilt object and must be set again before process.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeParcelable(currentProduct, flags);
		parcel.writeString(this.getFromMobileNumber());
		parcel.writeString(this.getBatchID());
		parcel.writeString(this.getProductCode());
		parcel.writeString(this.getTokenNo());
		parcel.writeString(this.getCustEmail());
		parcel.writeString(this.getIRDynamicDataAsJSON());

	}

	public static final Parcelable.Creator<RemittanceCashoutProcess> CREATOR = new Parcelable.Creator<RemittanceCashoutProcess>() {
		public RemittanceCashoutProcess createFromParcel(Parcel in) {
			return new RemittanceCashoutProcess(in);
		}

		public RemittanceCashoutProcess[] newArray(int size) {
			return new RemittanceCashoutProcess[size];
		}
	};


	/**
	 * Synchronized on this instance, so two threads cannot send through the same object at once.
	 * Returns the parsed status when the parser accepts the reply, and null in every other case: a
	 * null reply, a session-expired or failure code, or a network error already passed to the
	 * listener. JSON and hashing errors while building the message are thrown to the caller
	 * instead.
	 */
	public synchronized RemittanceCashOutStatus process(String currentTime,
			RemittanceCashOutListener mRemittanceCashOutListener)
			throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(AppData.terminalNumberHostURL);

		currentProduct.getSystemServiceID();

		appContext = (MyApplication) context.getApplicationContext();

		// User info is read from the local database and handed to the HTTP layer together with the
		// message; the helper is closed right after the read.
		dataHelper = new DataHelper(context);
		userInfo = dataHelper.getUserInfo();
		System.out.println("### UserInfo in RemittanceCashIn Process==>"
				+ userInfo.geteMail());
		dataHelper.close();

		// An empty cached session id triggers a fetch through the application object before the id
		// is put into the message.
		if (AppData.getSessionId().length() == 0)
			appContext.getSessionId(context);
		JSONObject obj = new JSONObject();
		obj.put("SessionID", AppData.getSessionId());
		// The caller's timestamp doubles as the request's unique id.
		obj.put("RequestUniqueID", currentTime);
		obj.put("ProductCode", this.getProductCode());

		// Token and OTP go into the message only as MD5 hashes.
		obj.put("Token", generator.MD5(this.getTokenNo()));

		obj.put("SystemServiceID", this.getSysServiceID());

		// Blank remittance data, including whitespace only, is sent as an empty string rather than
		// as given.
		if (this.getIRDynamicDataAsJSON().trim().length() == 0) {
			obj.put("RemittanceData", "");
		} else {
			obj.put("RemittanceData", this.getIRDynamicDataAsJSON());
		}

		obj.put("OTP", generator.MD5(this.getOTPNo()));
		obj.put("FromANI", this.getFromMobileNumber());
		obj.put("Email", this.getCustEmail());
		obj.put("MethodName", "RemittanceCashOut");

		// Send the cash-out request
		try {
			String response = httpConn.sendRequestForRecharge(context,
					AppData.productURL, obj, userInfo);
			System.out.println("~~~~~~~RemittanceOut Response==>" + response);
			// A null response falls through to return null without calling the listener.
			if (response != null) {
				JSONParser jp = new JSONParser(response, mRemittanceCashOutListener);
				remittanceCashOutStatus = jp.parse();
				return remittanceCashOutStatus;
			}
		} catch (UnknownHostException e) {
			// Unknown-host and protocol errors report the generic connection message from
			// resources; other I/O errors and null pointers report their own exception message.
			mRemittanceCashOutListener.onRemittanceCashOutFailure(context
					.getString(R.string.conn_msg));

		} catch (ClientProtocolException ex) {
			mRemittanceCashOutListener.onRemittanceCashOutFailure(context
					.getString(R.string.conn_msg));

		} catch (IOException ex) {
			mRemittanceCashOutListener.onRemittanceCashOutFailure(ex
					.getMessage());

		} catch (NullPointerException ex) {
			mRemittanceCashOutListener.onRemittanceCashOutFailure(ex
					.getMessage());

		}

		return null;
	}

	/**
	 * Parses one reply string and routes it by ResponseCode, keeping the listener so that
	 * non-success outcomes are reported through callbacks rather than through the return value.
	 */
	private class JSONParser {
		JSONObject jsonObject;
		String result;
		RemittanceCashOutListener mRemittanceCashOutListener;

		public JSONParser(String result,
				RemittanceCashOutListener mRemittanceCashOutListener) {
			this.result = result;
			this.mRemittanceCashOutListener = mRemittanceCashOutListener;
		}

		public RemittanceCashOutStatus parse() {
			RemittanceCashOutStatus remittanceOutStatus = null;
			try {
				jsonObject = new JSONObject(result);
				JSONArray jarr = new JSONArray();
				// Codes 000, 099 and 092 build a status object; 544, 625 and 822 call the
				// session-expired callback; any other code calls the failure callback with
				// ResponseDescription. Only the first group returns a non-null status.
				if (jsonObject.getString("ResponseCode").equals("000")
						|| jsonObject.getString("ResponseCode").equals("099")
						|| jsonObject.getString("ResponseCode").equals("092")) {
					new ArrayList<>();
					remittanceOutStatus = new RemittanceCashOutStatus();
				
					
					// CashOutAmount arrives in hundredths and is divided by 100, so "12550"
					// becomes "125.5"; when the field is absent the amount is set to an empty
					// string.
					if (jsonObject.has("CashOutAmount"))
						remittanceOutStatus
								.setCashOutAmount(String.valueOf(Double
										.parseDouble(jsonObject
												.getString("CashOutAmount")) / 100));
					else
						remittanceOutStatus.setCashOutAmount("");
					
					remittanceOutStatus.setResponseCode(jsonObject
							.getString("ResponseCode"));
					remittanceOutStatus.setResponseDesc(jsonObject
							.getString("ResponseDescription"));
					
				} else if (jsonObject.getString("ResponseCode").equals("544")
						|| jsonObject.getString("ResponseCode").equals("625")
						|| jsonObject.getString("ResponseCode").equals("822")) {
					System.out
							.println("Return from json parser class session expired");
					mRemittanceCashOutListener
							.onRemittanceCashOutSessionExpired();
				} else {
					System.out.println("Return from json parser class");
					mRemittanceCashOutListener
							.onRemittanceCashOutFailure(jsonObject
									.getString("ResponseDescription"));

				}
				return remittanceOutStatus;
			} catch (JSONException e) {
				// A reply that is not valid JSON, or that lacks ResponseCode or
				// ResponseDescription, is reported as a failure with the parser's message, and
				// null is returned.
				mRemittanceCashOutListener.onRemittanceCashOutFailure(e
						.getMessage());
				e.printStackTrace();

			}
			return null;
		}
	}
}
