/*
 * Builds and sends a remittance cash-in request for one transaction, then turns the server reply
 * into a status object or a listener callback. Callers fill the transfer fields through the
 * setters and call process with a unique request id. The same fields travel through a Parcel, so
 * the request can be passed between Android components. process loads the stored user, makes sure
 * a session id is held, posts a JSON body through HttpConn and hands the reply to the inner
 * JSONParser. On success JSONParser stores a status in the shared remittanceCashInStatus field; on
 * failure it calls the listener.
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
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.RemittanceCashInStatus;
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

public class RemittanceCashInProcess implements Parcelable
{
	private Context context;

	private String fromMoNo;
	private String batchId;
	private String productCode;
	HttpConn httpConn = new HttpConn();
	private MD5Generator generator = new MD5Generator();
	private String amount;
	private String mPINQuantity;

	private RemittanceCashInStatus remittanceCashInStatus;

	private String custEmail;
	private IRProSectionName.IRProducts currentProduct;
	MyApplication appContext;
	private String terminalID;
	private String clientinfo;
	UserInfo userInfo;
	private DataHelper dataHelper;

	public RemittanceCashInProcess()
	{
	}

	/**
	 * The handler argument is not stored; only the context and its application object are kept.
	 * process reads this context, so an instance must come from this constructor before process is
	 * called on it.
	 */
	public RemittanceCashInProcess(Context context, Handler handle)
	{
		this.context = context;
		this.appContext = (MyApplication) context.getApplicationContext();
	}

	private String IRDynamicDataAsJSON;

	public void setIRDynamicDataAsJSON(String IRDynamicData)
	{
		this.IRDynamicDataAsJSON = IRDynamicData;
	}

	public String getIRDynamicDataAsJSON()
	{
		return IRDynamicDataAsJSON;
	}

	public void setFromMobileNumber(String fromMoNo)
	{
		this.fromMoNo = fromMoNo;
	}

	public String getFromMobileNumber()
	{
		return this.fromMoNo;
	}

	public void setBatchID(String batchID)
	{
		this.batchId = batchID;
	}

	public String getBatchID()
	{
		return this.batchId;
	}

	public String getProductCode()
	{
		return productCode;
	}

	public void setProductCode(String productCode)
	{
		this.productCode = productCode;
	}

	public void setAmount(String amt)
	{
		this.amount = amt;
	}

	public String getAmount()
	{
		return this.amount;
	}

	public void setCustEmail(String custEmail)
	{
		this.custEmail = custEmail;
	}

	public String getCustEmail()
	{
		return this.custEmail;
	}

	public void setCurrentIRProduct(IRProSectionName.IRProducts currentProdut)
	{
		this.currentProduct = currentProdut;
	}

	/**
	 * Both branches return the field, so the result is null whenever no product has been set.
	 */
	public IRProSectionName.IRProducts getCurrentIRProduct()
	{
		if (this.currentProduct != null)
			return this.currentProduct;
		else
			return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes the product first and then six strings. The Parcel constructor reads them back in
	 * exactly this order, so a field added here must be read there at the same position. Context,
	 * user and session data are not written.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeParcelable(currentProduct, flags);
		parcel.writeString(getFromMobileNumber());
		parcel.writeString(getBatchID());
		parcel.writeString(getProductCode());
		parcel.writeString(getAmount());
		parcel.writeString(getCustEmail());
		parcel.writeString(getIRDynamicDataAsJSON());

	}

	private RemittanceCashInProcess(Parcel in)
	{
		currentProduct = in.readParcelable(IRProSectionName.IRProducts.class.getClassLoader());
		setFromMobileNumber(in.readString());
		setBatchID(in.readString());
		setProductCode(in.readString());
		setAmount(in.readString());
		setCustEmail(in.readString());
		setIRDynamicDataAsJSON(in.readString());
	}

	public static final Parcelable.Creator<RemittanceCashInProcess> CREATOR = new Parcelable.Creator<RemittanceCashInProcess>()
	{
		@Override
		public RemittanceCashInProcess createFromParcel(Parcel in)
		{
			return new RemittanceCashInProcess(in);
		}

		@Override
		public RemittanceCashInProcess[] newArray(int size)
		{
			return new RemittanceCashInProcess[size];
		}
	};

	/**
	 * Synchronized, so one instance sends at most one request at a time. Returns the parsed status
	 * on a success code and null on every other path. On each of those paths except a null
	 * response, the listener has already been told why. currentProduct, amount and the dynamic
	 * data must be set before the call: a null product or dynamic data, or an amount that does not
	 * parse, throws before the try block and reaches the caller.
	 */
	public synchronized RemittanceCashInStatus process(String currentTime, RemittanceCashInListener mRemittanceCashInListener) throws JSONException,
			NoSuchAlgorithmException, UnsupportedEncodingException
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(AppData.terminalNumberHostURL);

		String sysSerID = currentProduct.getSystemServiceID();

		// amount is sent in pesewas
		double amt = Double.parseDouble(getAmount()) * 100;
		// Rounding rather than casting absorbs floating-point error: "0.29" multiplies to
		// 28.999999999999996, which rounds to 29, where a cast would give 28.
		long amt_InPesewas = Math.round(amt);
		appContext = ((MyApplication) context.getApplicationContext());

		// The user record is read fresh on each call and is later passed to HttpConn together with
		// the request body.
		DataHelper dh = new DataHelper(context);
		userInfo = dh.getUserInfo();
		System.out.println("### UserInfo in RemittanceCashIn Process==>" + userInfo.geteMail());
		dh.close();

		// When no session id is held yet, the application object is asked for one, and the id is
		// then read again into the body.
		if (AppData.getSessionId().length() == 0)
		{
			appContext.getSessionId(context);
		}

		JSONObject obj = new JSONObject();
		obj.put("SessionID", AppData.getSessionId());
		obj.put("RequestUniqueID", currentTime);
		obj.put("ProductCode", productCode);
		obj.put("SystemServiceID", sysSerID);
		obj.put("Amount", amt_InPesewas + "");
		obj.put("FromANI", getFromMobileNumber());
		obj.put("Email", getCustEmail());
		// An empty string is sent as an empty RemittanceData value; otherwise the JSON text is
		// sent as a plain string, not as a nested object.
		if (this.IRDynamicDataAsJSON.length() == 0)
		{
			obj.put("RemittanceData", "");
		}
		else
		{
			obj.put("RemittanceData", IRDynamicDataAsJSON);
		}
		obj.put("MethodName", "RemittanceCashIn");

		try
		{
			System.out.println("#######userINfo==>" + userInfo.toString());
			String cashinResponse = httpConn.sendRequestForRecharge(context, AppData.productURL, obj, userInfo);
			// A null response gives a null return with no listener call.
			if (cashinResponse != null)
			{
				JSONParser jsonParser = new JSONParser(cashinResponse, mRemittanceCashInListener);
				remittanceCashInStatus = jsonParser.parse();
				return remittanceCashInStatus;
			}
			return null;
		}
		catch (UnknownHostException e)
		{
			mRemittanceCashInListener.onRemittanceCashInFailure(context.getString(R.string.conn_msg));
		}
		catch (ClientProtocolException e)
		{
			mRemittanceCashInListener.onRemittanceCashInFailure(context.getString(R.string.conn_msg));
		}
		catch (IOException e)
		{
			mRemittanceCashInListener.onRemittanceCashInFailure(e.getMessage());
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			// A NullPointerException inside the try, such as one from a null user record, is
			// reported as a connection failure.
			mRemittanceCashInListener.onRemittanceCashInFailure(context.getString(R.string.conn_msg));
		}
		return null;
	}

	/**
	 * Classifies the reply by ResponseCode and writes a success status into the outer class's
	 * remittanceCashInStatus field, which process also returns.
	 */
	private class JSONParser
	{
		String result;
		JSONObject jsonObject;

		RemittanceCashInListener mRemittanceCashInListener;

		public JSONParser(String response, RemittanceCashInListener remittanceCashInListener)
		{
			this.result = response;
			this.mRemittanceCashInListener = remittanceCashInListener;
		}

		public RemittanceCashInStatus parse()
		{

			try
			{
				jsonObject = new JSONObject(result);
				JSONArray tokenArray = new JSONArray();

				// Codes 000, 099 and 092 all count as success. They build a status holding the
				// code, the description and the AuthorizeKey, which defaults to an empty string
				// when the reply lacks it.
				if (jsonObject.getString("ResponseCode").equals("000") ||
						jsonObject.getString("ResponseCode").equals("099") ||
						jsonObject.getString("ResponseCode").equals("092"))
				{
					ArrayList<RemittanceCashInStatus> mRemittanceCashInStatususesList = new ArrayList<>();
					remittanceCashInStatus = new RemittanceCashInStatus();
					if (jsonObject.has("AuthorizeKey"))
					{
						remittanceCashInStatus.setAuthorizeKey(jsonObject.getString("AuthorizeKey"));
					}
					else
					{
						remittanceCashInStatus.setAuthorizeKey("");
					}
					remittanceCashInStatus.setResponseCode(jsonObject.getString("ResponseCode"));
					remittanceCashInStatus.setResponseDescription(jsonObject.getString("ResponseDescription"));
					return remittanceCashInStatus;
				}
				else if (jsonObject.getString("ResponseCode").equals("544") ||
						jsonObject.getString("ResponseCode").equals("625") ||
						jsonObject.getString("ResponseCode").equals("822"))
				{
					// Codes 544, 625 and 822 go to the session-expired callback instead of the
					// failure callback.
					System.out.println("Return from json parser class session expired");
					mRemittanceCashInListener.onRemittanceCashInSessionExpired();
					return null;
				}
				else
				{
					System.out.println("Return from json parser class");
					mRemittanceCashInListener.onRemittanceCashInFailure(jsonObject.getString("ResponseDescription"));
					return null;
				}
			}
			catch (JSONException e)
			{
				// A malformed body, or a reply missing ResponseCode or ResponseDescription, lands
				// here and is reported with the JSON exception message.
				mRemittanceCashInListener.onRemittanceCashInFailure(e.getMessage());
				e.printStackTrace();
				
			}
			return null;
		}
	}
}
