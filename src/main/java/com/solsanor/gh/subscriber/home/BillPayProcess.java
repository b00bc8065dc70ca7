/*
 * Builds and sends a bill payment request for one product and turns the server's JSON reply into a
 * TopUpStatus. Callers fill in the product, amount, sender number, email and dynamic bill data
 * through the setters, then call process. process reads the stored user, adds the session id,
 * posts the request through HttpConn and hands the reply to the inner JSONParser. Failures and
 * session expiry are reported through the BillPayListener passed to process rather than thrown,
 * and process returns null in those cases. The class is Parcelable so a configured payment can be
 * passed between components, but only four of its fields travel in the parcel.
 */
package com.solsanor.gh.subscriber.home;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.DeviceUUID;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.MyAccountInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillPayProcess implements Parcelable{

    private MD5Generator generator = new MD5Generator();
    /**
     * Last status produced by process; it is overwritten on every call that gets a non-null reply.
     */
    private TopUpStatus topUpStatus;
    Calendar cal = Calendar.getInstance();
    MyApplication appContext;
    private DataHelper dh;
    UserInfo userInfo;
    private TelephonyManager telephonyManager;

    HttpConn httpConn = new HttpConn();

    private String terminalID;
    private String clientinfo;
    private MyAccountInfo myAccountInfo;

    private String fromMoNo;

    private String checksum;
    private String custEmailAdd;
    /**
     * Needed by process for the application object, DataHelper, the HTTP call and string
     * resources; only the two-argument constructor sets it.
     */
    private Context context;
    /**
     * Decimal amount text such as "12.50"; process sends it in minor units, while the parser
     * stores the decimal value as the top-up amount.
     */
    private String amount;
    /**
     * Dynamic bill fields as JSON text, sent unchanged as the BillPayData value, so the request
     * holds them as a nested string rather than a nested object.
     */
    private String billpayDynamicDataAsJSON;
    private Handler handler;
    private BillPayProSectionName.BillPayProduct currentProduct;
    
	/**
	 * Key/value copy of the last non-empty ProviderResponse object; a new map replaces it each
	 * time one is parsed.
	 */
	private HashMap<String, String> proResponse;
	

    public BillPayProcess(){}
    public BillPayProcess(Context context ,Handler handler) {
        this.context = context;
        appContext = (MyApplication) context.getApplicationContext();
        this.handler = handler;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: product, dynamic JSON, sender
     * number, amount. Changing one order without the other shifts every value. Context, handler
     * and email are not restored and stay null.
     */
    private BillPayProcess(Parcel in) {
        currentProduct = in.readParcelable(BillPayProSectionName.BillPayProduct.class.getClassLoader());
        setBillpayDynamicDataAsJSON(in.readString());
        setFromMobileNumber(in.readString());
        setAmount(in.readString());
    }

    private void initialization() {
        dh = new DataHelper(context);
        userInfo = dh.getUserInfo();
        DeviceUUID deviceUUID = new DeviceUUID(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        terminalID = deviceUUID.getDeviceUuid().toString();

        // Comma-joined device description: platform, model, build id, screen width x height,
        // manufacturer, board, display and fingerprint.
        clientinfo = "Android,"
                + android.os.Build.MODEL + "," + android.os.Build.ID + ","
                + display.getWidth() + "x" + display.getHeight() + ","
                + android.os.Build.MANUFACTURER + "," + android.os.Build.BOARD
                + "," + android.os.Build.DISPLAY + ","
                + android.os.Build.FINGERPRINT;
        myAccountInfo = new MyAccountInfo();

        dh.close();
    }

    public void setFromMobileNumber(String fromMoNo) {
        this.fromMoNo = fromMoNo;
    }

    public String getFromMobileNumber() {
        return fromMoNo;
    }

    public void setCustEmail(String custEmail) {
        this.custEmailAdd = custEmail;
    }

    public void setBillpayDynamicDataAsJSON(String billPayDynamicData) {
        this.billpayDynamicDataAsJSON = billPayDynamicData;
    }

    public String getBillpayDynamicDataAsJSON() {
        return this.billpayDynamicDataAsJSON;
    }

    public void setAmount(String amt) {
        this.amount = amt;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setCurrentBillPayProduct(BillPayProSectionName.BillPayProduct billPayProduct) {
        this.currentProduct = billPayProduct;
    }

    public BillPayProSectionName.BillPayProduct getCurrentBillPayProduct() {
        return this.currentProduct != null ? currentProduct : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(currentProduct, flags);
        parcel.writeString(getBillpayDynamicDataAsJSON());
        parcel.writeString(getFromMobileNumber());
        parcel.writeString(getAmount());
    }

    /**
     * Inner class so it can read the outer amount and fill the outer proResponse map; each
     * instance parses one reply string.
     */
    private class JSONParser {

        JSONObject jsonObject;
        JSONArray jsonArray;
        String result;
        BillPayListener billPayListener;

        public JSONParser(String response,BillPayListener mBillPayListener) {
            this.result = response;
            this.billPayListener = mBillPayListener;
        }

		/**
		 * Returns a filled TopUpStatus only for response codes 000, 099 and 092. Codes 544, 625
		 * and 822 call onBillPaySessionExpired, any other code calls onBillPayFailure with the
		 * server description, and both return null. A JSON error, including a missing ResponseCode
		 * or ResponseDescription, goes to onBillPayFailure with the exception message.
		 */
		public TopUpStatus parse() {
            TopUpStatus topUpStatus = null;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.getString("ResponseCode").equals("000")
                        || jsonObject.getString("ResponseCode").equals("099")
                        || jsonObject.getString("ResponseCode").equals("092")) {
                   
                	topUpStatus = new TopUpStatus();
                    
                    // Optional fields missing from the reply are set to an empty string instead of
                    // being left unset.
                    if(jsonObject.has("ConfirmationCode")){
                    topUpStatus.setConfirmationCode(jsonObject.getString("ConfirmationCode"));
                    }else{
                        topUpStatus.setConfirmationCode("");
                    }
                    if(jsonObject.has("ProductInfo")){
                    topUpStatus.setproductInfo(jsonObject.getString("ProductInfo"));
                    }else{
                        topUpStatus.setproductInfo("");
                    }
                    if(jsonObject.has("AuthorizeKey")){
                    topUpStatus.setAuthKey(jsonObject.getString("AuthorizeKey"));
                    }else{
                        topUpStatus.setAuthKey("");
                    }
                    if(jsonObject.has("AuditNo")){
                    topUpStatus.setAuditNo(jsonObject.getString("AuditNo"));
                    }else{
                        topUpStatus.setAuditNo(""); 
                    }
                    topUpStatus.setresponseCode(jsonObject.getString("ResponseCode"));
                    topUpStatus.setresponseDescription(jsonObject.getString("ResponseDescription"));
                    // Stores the decimal amount from the setter, not the minor units that were
                    // sent: "12.50" gives 12.5.
                    topUpStatus.setTopUpAmount(Double.parseDouble(amount));
                    // ProviderResponse is JSON text inside a string; its top-level keys are copied
                    // into the map, so {"a":"1"} gives a→1, and text that is not a JSON object
                    // ends in the JSONException handler. A blank string leaves the status's
                    // provider map unset, while an absent key sets it to null explicitly.
                    if(jsonObject.has("ProviderResponse")){
                    String providerResponse = jsonObject.getString("ProviderResponse");
                    System.out.println("Provider Response "+providerResponse);
                    if(providerResponse.toString().trim().length()!=0){
                    	proResponse = new HashMap<String, String>();
    					JSONObject obj = new JSONObject(providerResponse);
    					Iterator<String> keys = obj.keys();
    					while(keys.hasNext()) {
    						String CurrentDynamicKey = keys.next();
    						String CurrentDynamicValue = obj.getString(CurrentDynamicKey);
    						proResponse.put(CurrentDynamicKey, CurrentDynamicValue);
    						
    						System.out.println("Provider Response key "+CurrentDynamicKey +" Provider Response Value "+CurrentDynamicValue);
    						
    						
    					}
    					
    					topUpStatus.setProResponse(proResponse);
    					
    					System.out.println("=====Provider Response=======");
    					 for (String key : topUpStatus.getProResponse().keySet())
    					 {
    						 String Value = proResponse.get(key);
    						System.out.println("Key is "+key +" And Value is "+Value);  
    					 }
                    }//Provider RES length check and save in Hashmap end
                    
                    }
                    else{
                    	topUpStatus.setProResponse(null);
                    }
                    
                    System.out.println("=======TopUpStatus========" + "\nConfirmation Code:"
                                    + topUpStatus.getConfirmationCode()
                                    + "\nAuditNo:"
                                    + topUpStatus.getAuditNo()
                                    + "\nTopUpAmount:"
                                    + topUpStatus.getTopUpAmount());
                    
                    return topUpStatus;

                } else if (jsonObject.getString("ResponseCode").equals("544")
                        || jsonObject.getString("ResponseCode").equals("625")
                        || jsonObject.getString("ResponseCode").equals("822")) {
                    System.out.println("Return from json parser class session expired");
                    billPayListener.onBillPaySessionExpired();
                    return null;
                } else {
                    System.out.println("Return from json parser class");
                    // No return here; control falls through to the final return null.
                    billPayListener.onBillPayFailure(jsonObject.getString("ResponseDescription"));
                }
            } catch (JSONException e) {
                billPayListener.onBillPayFailure(e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * Sends the bill payment request and parses the response.
     * 
     * @param currentTime unique id of this request
     * @param mBillPayListener receives failure and session-expiry callbacks
     * @return the payment status, or null on failure
     * @throws JSONException
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */

    public synchronized TopUpStatus process(String currentTime, BillPayListener mBillPayListener)
            throws JSONException,NoSuchAlgorithmException, UnsupportedEncodingException {
        System.out.println("Context in BillPay Process==>"+context);
        appContext = (MyApplication) context.getApplicationContext();
        // Converts the decimal amount into minor units, so "12.50" becomes 1250, rounded to the
        // nearest unit. A null or non-numeric amount throws here, before any request is sent and
        // outside the try below.
        long amt = Math.round(Double.parseDouble(amount) *100);

        // User info is read again on every call, so the request carries the user currently stored.
        dh = new DataHelper(context);
        userInfo = dh.getUserInfo();
        myAccountInfo = new MyAccountInfo();
        dh.close();

        // An empty session id makes the application object obtain one before the request is built;
        // the value is then read back from AppData.
        if (AppData.getSessionId().length()==0) {
            appContext.getSessionId(context);
        }
        JSONObject obj = new JSONObject();
        obj.put("SessionID", AppData.getSessionId());
        obj.put("RequestUniqueID", currentTime);
        // currentProduct must be set first; a null product throws NullPointerException here,
        // before the try, so it reaches the caller instead of the listener.
        obj.put("ProductCode", currentProduct.getProductCode());
        obj.put("SystemServiceID", currentProduct.getSystemServiceID());
        // Amount travels as text of the minor-unit value, e.g. "1250".
        obj.put("Amount", ""+amt);
        obj.put("FromANI", fromMoNo);
        obj.put("Email", custEmailAdd);
        obj.put("BillPayData", billpayDynamicDataAsJSON);
        obj.put("MethodName", "BillPay");
        // passing parameter into sendRequest method
        try {
            System.out.println("#######Obj==>"+obj.toString());
            System.out.println("#######userINfo==>"+userInfo.toString());
            String result = httpConn.sendRequestForRecharge(context, AppData.productURL, obj, userInfo);
            System.out.println("~~~~~~~BillPay Response==>"+result);
          
            // A null reply returns null without calling the listener, so the caller gets neither a
            // success nor a failure callback.
            if(result!=null){
                JSONParser jsonParser = new JSONParser(result,mBillPayListener);
                topUpStatus = jsonParser.parse();
                return topUpStatus;
            }else{
                return null;
            }
        } catch (UnknownHostException e) {
            mBillPayListener.onBillPayFailure(context.getString(R.string.conn_msg));
        } catch (ClientProtocolException e) {
            mBillPayListener.onBillPayFailure(context.getString(R.string.conn_msg));
        } catch (IOException e) {
            mBillPayListener.onBillPayFailure(e.getMessage());
        } catch(NullPointerException e){
            mBillPayListener.onBillPayFailure(e.getMessage());
        }
        return null;
    }
    
    /**
     * Parcelable factory; createFromParcel delegates to the private Parcel constructor, which
     * restores only the four parceled fields.
     */
    public static final Creator<BillPayProcess> CREATOR = new Creator<BillPayProcess>() {
        @Override
        public BillPayProcess createFromParcel(Parcel in) {
            return new BillPayProcess(in);
        }

        @Override
        public BillPayProcess[] newArray(int size) {
            return new BillPayProcess[size];
        }
    };
}
