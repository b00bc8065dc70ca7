/*
 * Carries the details of one top-up request and sends it to the recharge server. Setters fill the
 * reference number, notify number, batch ID, product code, amount and e-mail, and these travel
 * with the selected product through a Parcel in a fixed order. process builds a JSON request whose
 * fields depend on the product type, first fetching a session ID when AppData holds none. It posts
 * the request with HttpConn.sendRequestForRecharge and hands the reply to the inner JSONParser.
 * JSONParser turns accepted response codes into a TopUpStatus and reports failures and expired
 * sessions through the TopUpListener; failure paths return null, most of them after a listener
 * callback.
 */
package com.solsanor.gh.subscriber.home;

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
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public  class TopUpProcess implements Parcelable{
	
	private MD5Generator generator=new MD5Generator();
	private DataHelper dataHelper;
	HttpConn httpConn=new HttpConn();
	
	private Context context;
	UserInfo userInfo;
	
	/**
	 * Must be set before process is called, which reads the product's type and system service ID.
	 */
	private TopupProSectionName.Products currentProduct;
	private HashMap<String, String> proResponse;
	/**
	 * amount is parsed as a decimal and multiplied by 100 in process; the other strings are copied
	 * into the request unchanged.
	 */
	private String refMobileno, fromMoNo, batchId,productCode,amount,custEmail,
	clientinfo;
	private TopUpStatus topUpStatus;
	MyApplication appContext;
	
	/*
	 * Constructor to instantiate TopUpProcess by Application context and Handler variables
	 */
	public TopUpProcess(Context context,Handler handler){
		this.context=context;
		
		appContext = (MyApplication)context.getApplicationContext();
	}
	
	/**
	 * Leaves context unset, and process reads context, so sending needs an instance built with the
	 * two-argument constructor.
	 */
	public TopUpProcess() {
		
	}
	
	 /**
     * Parcelable 
     */
	public static final Parcelable.Creator<TopUpProcess> CREATOR = new Parcelable.Creator<TopUpProcess>() {
        public TopUpProcess createFromParcel(Parcel in) {
            return new TopUpProcess(in);
        }

        public TopUpProcess[] newArray(int size) {
            return new TopUpProcess[size];
        }
    };
	
	
	/*
	 * private constructor for Parcelable.creator
	 */
	private TopUpProcess(Parcel in){
		// Reads values in the exact order writeToParcel writes them; changing one order without
		// the other shifts every field. context, appContext and userInfo are not parceled, so a
		// rebuilt instance has no context.
		currentProduct=in.readParcelable(TopupProSectionName.Products.class.getClassLoader());
		setReferenceNumber(in.readString());
		setFromMobileNumber(in.readString());
		setBatchID(in.readString());
		setProductCode(in.readString());
		setAmount(in.readString());
		setCustEmail(in.readString());
	}
	
	/* 
	 * Loads the user info and builds the client info string from the device details.
	 */
	private void initialization() {
		dataHelper=new DataHelper(context);
		userInfo = dataHelper.getUserInfo();
		System.out.println("### UserInfo in Topup Process==>"+userInfo.geteMail());
		dataHelper.close();
		
		
		DeviceUUID deviceUUID=new DeviceUUID(context);
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		deviceUUID.getDeviceUuid().toString();
		
		
		clientinfo="Android,"+Build.MODEL+","+Build.ID+","+display.getWidth()+"x"+display.getHeight()+","+Build.MANUFACTURER+","+Build.BOARD+","+Build.DISPLAY+","+Build.FINGERPRINT;
			}
	
	/**
	 * @param refNo
	 * 			This sets the Reference Number to the topup process.
	 */
	public void setReferenceNumber(String refNo){
		this.refMobileno=refNo;
	}
	
	/**
	 * @return
	 * 		This returns the reference number which user set.
	 */
	public String getReferenceNumber(){
		return refMobileno;
	}
	
	/**
	 * @param fromMoNo
	 * 		This sets the fromMobileNumber to the topup process.
	 */
	public void setFromMobileNumber(String fromMoNo){
		this.fromMoNo = fromMoNo;
	}
	
	/**
	 * @return
	 * 			This returns the fromMobileNumber for the topup process, which user has supplied
	 */
	public String getFromMobileNumber(){
		return fromMoNo;
	}
	
	/**
	 * @param products
	 * 			This sets the current product that has been selected.
	 */
	public void setCurrentTopupProduct(TopupProSectionName.Products products){
		this.currentProduct = products;
	}
	
	/**
	 * @return
	 * 			This returns the topupproduct that has been selected for this topup process
	 */
	public TopupProSectionName.Products getCurrentTopupProduct(){
		
		if(currentProduct!=null){
			return currentProduct;
		}else{
			return null;
		}
	}
	
	/**
	 * @param batchID
	 * 			This sets the batchID of the selected topup product
	 */
	public void setBatchID(String batchID){
		this.batchId= batchID;
	}
	
	/**
	 * @return
	 * 			This returns the batchID of the selected topup product
	 */
	public String getBatchID(){
		return batchId;
	}
	
	/**
	 * @return
	 * 			This returns the product code for the selected topup product
	 */
	public String getProductCode(){
		return productCode;
	}
	
	/**
	 * @param productCode
	 * 			This sets the product code for the selected topup product
	 */
	public void setProductCode(String productCode){
		this.productCode=productCode;
	}
	
	/**
	 * @param amt
	 * 			This sets the topup amount for the current topup process
	 */
	public void setAmount(String amt){
		this.amount = amt;
	}
	
	/**
	 * @return
	 * 			This returns the current topup amount
	 */
	public String getAmount(){
		return amount;
	}
	
	/**
	 * @param custEmail
	 * 		This sets the customer email address for the current topup process
	 */
	public void setCustEmail(String custEmail){
		this.custEmail = custEmail;
	}
	
	/**
	 * @return
	 * 			This returns the customer email address for the current topup process
	 */
	public String getCustEmail(){
		return custEmail;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	 /**
     * Parcelable 
     */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The product is written first and the six strings follow, in the order the Parcel
		// constructor reads them.
		dest.writeParcelable(currentProduct, flags);
		dest.writeString(getReferenceNumber());
		dest.writeString(getFromMobileNumber());
		dest.writeString(getBatchID());
		dest.writeString(getProductCode());
		dest.writeString(getAmount());
		dest.writeString(getCustEmail());
	}
	
	/**
	 * @param currentTime
	 * 			This method is used to perform the topup process.
	 * @param mTopUpListener
	 * @return
	 * 			TopUpStatus.
	 * @throws JSONException
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public synchronized TopUpStatus process (String currentTime,TopUpListener mTopUpListener) throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException{
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(AppData.terminalNumberHostURL);
		
		System.out.println("@@@@@ Produt Type==>"+currentProduct.getProductType());
		String productType=currentProduct.getProductType();
		String sysSerID = currentProduct.getSystemServiceID();
		
		// The amount is converted to hundredths and rounded, so "2.50" gives 250.0, amt 250 and
		// the string "250". Rounding absorbs floating-point error: 2.29*100 is 228.99999999999997,
		// which rounds to 229.
		double doubleAmt=Double.parseDouble(amount)*100;
		long amt =Math.round(doubleAmt);
		
		appContext = (MyApplication)context.getApplicationContext();
		
		dataHelper=new DataHelper(context);
		userInfo = dataHelper.getUserInfo();
		System.out.println("### UserInfo in Topup Process==>"+userInfo.geteMail());
		dataHelper.close();
		
		TopUpStatus recStatus= null;
		JSONObject obj;
		if(this.currentProduct.getProductType().equals("0")){
			// When AppData has no session ID yet, the application object is asked to obtain one
			// before the request is built, since SessionID is read right after.
			if(AppData.getSessionId().length()==0){				
				appContext.getSessionId(context);		
			  }
			
			//Flexi Top UP
		 	obj =  new JSONObject();
		    obj.put("SessionID",AppData.getSessionId());
		    obj.put("RequestUniqueID",currentTime);
		    obj.put("ProductCode",productCode);
	 	    obj.put("SystemServiceID", sysSerID);
			obj.put("BatchID",batchId);
				obj.put("ReferalNumber",refMobileno);
			obj.put("Amount",""+amt);	    
			obj.put("FromANI",fromMoNo);
			obj.put("Email", custEmail);
			obj.put("MethodName","TopupFlexi");
						
			String result = null ;
			try{
			System.out.println("#######Obj==>"+obj.toString());
			result =  httpConn.sendRequestForRecharge(context, AppData.productURL, obj,userInfo);
			System.out.println("~~~~~~~TopUpFlexi Response==>"+result);
			// A null reply skips parsing and falls through to the final return null without a
			// listener call.
			if(result!=null){
			JSONParser jsonParser = new JSONParser(result,mTopUpListener);
			topUpStatus=jsonParser.parse();
			return this.topUpStatus;
			}
			}catch(ClientProtocolException e){
				mTopUpListener.onTopUpFailure(context.getString(R.string.conn_msg));
				return null;
			}catch(IOException ex){
				mTopUpListener.onTopUpFailure(context.getString(R.string.conn_msg));
				return null;
			}catch(NullPointerException pe){
				mTopUpListener.onTopUpFailure(context.getString(R.string.conn_msg));
				return null;
			}
		}else if(this.currentProduct.getProductType().equals("1")){
			//Fix TopUp
			
			if(AppData.getSessionId().length()==0){				
				appContext.getSessionId(context);		
			}
		    
			 	 // Unlike the flexi request, no Amount field is sent; the product code and batch
			 	 // ID are the only price details in this request.
			 	 obj =  new JSONObject();
	   	     obj.put("SessionID",AppData.getSessionId());
	   	     obj.put("RequestUniqueID",currentTime );
		obj.put("SystemServiceID", sysSerID);
	   	     obj.put("ProductCode",productCode);
	 	obj.put("ReferalNumber",refMobileno );
	   	     obj.put("BatchID",batchId);
		obj.put("FromANI",fromMoNo);
				obj.put("Email", custEmail);
	   	     obj.put("MethodName","TopupFix");
			
		String result = null ;
		try{
			System.out.println("#######Obj==>"+obj.toString());
			System.out.println("#######userINfo==>"+ userInfo.toString());
			result =  httpConn.sendRequestForRecharge(context, AppData.productURL, obj,userInfo);
			System.out.println("~~~~~~~TopUpFix Response==>"+result);
				if (result != null) {
	JSONParser jsonParser = new JSONParser(result, mTopUpListener);
	topUpStatus = jsonParser.parse();
	return this.topUpStatus;
				}
		}catch(UnknownHostException e){
			mTopUpListener.onTopUpFailure(context.getString(R.string.conn_msg));
			return null;
		} catch (ClientProtocolException e) {
			mTopUpListener.onTopUpFailure(context.getString(R.string.conn_msg));
			return null;
		} catch (IOException e) {
			mTopUpListener.onTopUpFailure(e.getMessage());
			return null;
		}
	}else{
		return null;
		}
		return null;
	}
	
	/**
	 * Parses one server reply into a TopUpStatus. It reads the outer amount field and replaces the
	 * outer proResponse map.
	 */
	private class JSONParser{
		
		String result;
		JSONObject jsonObject;
		TopUpListener topUpListener;
		public JSONParser(String response,TopUpListener mTopUpListener){
			this.result = response;
			this.topUpListener=mTopUpListener;
		}
	
		public TopUpStatus parse(){
			TopUpStatus status_new;
			try {
				this.jsonObject = new JSONObject(this.result);
				
				// Codes "000", "099" and "092" are all treated as success. A reply without
				// ResponseCode throws JSONException and goes to the catch below.
				if(jsonObject.getString("ResponseCode").equals("000") || jsonObject.getString("ResponseCode").equals("099") || jsonObject.getString("ResponseCode").equals("092")){
					status_new = new TopUpStatus();
					
						// The optional fields ConfirmationCode, ProductInfo, AuthorizeKey and
						// AuditNo default to an empty string, while ResponseDescription is
						// required.
						if(jsonObject.has("ConfirmationCode")){
							status_new.setConfirmationCode(jsonObject.getString("ConfirmationCode"));
						}else{
							status_new.setConfirmationCode("");
						}
					
					if(jsonObject.has("ProductInfo")){
						status_new.setproductInfo(jsonObject.getString("ProductInfo"));
					}else{
						status_new.setproductInfo("");
					}
					
					if(jsonObject.has("AuthorizeKey")){
						status_new.setAuthKey(jsonObject.getString("AuthorizeKey"));
					}else{
						status_new.setAuthKey("");
					}	
					if(jsonObject.has("AuditNo")){
						status_new.setAuditNo(jsonObject.getString("AuditNo"));
					}else{
						status_new.setAuditNo("");
					}
					status_new.setresponseCode(jsonObject.getString("ResponseCode"));
					status_new.setresponseDescription(jsonObject.getString("ResponseDescription"));
					// The stored top-up amount is the decimal entry, not the hundredths value sent
					// in the request, so "2.50" is stored as 2.5.
					status_new.setTopUpAmount(Double.parseDouble(amount));
					
					// ProviderResponse is itself a JSON object encoded as a string, and each of
					// its keys is copied as a string into a new map. If that string is blank,
					// setProResponse is not called; only an absent field sets it to null
					// explicitly.
					if(jsonObject.has("ProviderResponse")){
						String providerResponse = jsonObject.getString("ProviderResponse");
						System.out.println("Provider Response "+providerResponse);
						if(providerResponse.toString().trim().length()!=0){
							proResponse= new HashMap<String, String>();
							JSONObject jsonprovider = new JSONObject(providerResponse);
							Iterator<?> key = jsonprovider.keys();
							while( key.hasNext() ) {
							    String CurrentDynamicKey = (String)key.next();
							   String CurrentDynamicValue = jsonprovider.getString(CurrentDynamicKey);
							   proResponse.put(CurrentDynamicKey, CurrentDynamicValue);
							   	System.out.println("Provider Response key "+CurrentDynamicKey+" Provider Response Value "+CurrentDynamicValue);
							}
							status_new.setProResponse(proResponse);
							System.out.println("=====Provider Response=======");
							for(Iterator<String> keymap = status_new.getProResponse().keySet().iterator(); keymap.hasNext();) {
								String keytopup = keymap.next();
							    String valuetopup = proResponse.get(keytopup);
							    System.out.println("Key is "+keytopup +" And "+"Value is "+valuetopup);
							}
						}
					}else{
						status_new.setProResponse(null);
					}
					
					
					
					System.out.println("=======TopUpStatus========\n"+"Confirmation Code:"+status_new.getConfirmationCode()+"\nAuditNo:"+status_new.getAuditNo() + "\nTopUpAmount:"+status_new.getTopUpAmount());
				}else if( jsonObject.getString("ResponseCode").equals("544")||jsonObject.getString("ResponseCode").equals("625")||jsonObject.getString("ResponseCode").equals("822")){
					System.out.println("Return from json parser class session expired");
					topUpListener.onTopUpSessionExpired();
					return null;
				}else{
					System.out.println("Return from json parser class");
					topUpListener.onTopUpFailure(jsonObject.getString("ResponseDescription"));
					return null;
				}
				return status_new;
			} catch (JSONException e) {
				topUpListener.onTopUpFailure(e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
	}
}
