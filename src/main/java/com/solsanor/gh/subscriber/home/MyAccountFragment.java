/*
 * Loads the subscriber's account details from the wallet server and shows them as label/value rows
 * in a list. newInstance must be called first, because it sets the static context, extra message
 * and instance that the lifecycle methods and the worker rely on. onActivityCreated either
 * rebuilds the rows from an account the host activity has cached, or starts a worker thread
 * running getPersonalInfo. That worker sends a SubscriberPersonalInfo request, copies each field
 * into instance fields, caches the fragment and posts the list update to the handler. Failures and
 * unsuccessful responses end in a toast, and the options menu hides search when the extra message
 * is "hide".
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.ButtonPayActivity;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.List_subscriberInfo;
import com.solsanor.gh.subscriber.modal.MyAccountInfo;
import com.solsanor.gh.subscriber.modal.Services;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountFragment extends Fragment {
	
	
	 /**
	  * Static, so the value from the latest newInstance call applies to every instance; only the
	  * exact text "hide" changes the menu.
	  */
	 public static String EXTRA_MESSAGE="";
	private AppPreferences preference;
	private MyApplication appContext;
	 /**
	  * Static context set by newInstance and used for dialogs, preferences, the request and
	  * toasts, including from the worker thread.
	  */
	 static Context context;
	 ProgressDialog pd = null;
	 
	 ListView list_subscriberInfo;
	 /**
	  * Created with the fragment, so posted runnables run on the thread that constructed it; the
	  * worker uses it to update the list and dialog.
	  */
	 Handler handler = new Handler();
	 /**
	  * These twelve strings hold the last loaded values; the cached-account path reads them from
	  * the cached fragment, so they are filled before cacheAccount is called.
	  */
	 String firstName;
	 String lastName;
	 String allocateCredit;
	 String email;
	 String phone;
	 String gender;
	 String DOB;
	 String idProofType;
	 String IdNumber;
	 String state;
	 String country;
	 String Allowservice;
	 MD5Generator md5Generator=new MD5Generator();
	 HttpConn httpConn=new HttpConn();
	 MyAccountInfo myAccountInfo=new MyAccountInfo();
	 Thread thread;
	 private Calendar cal = Calendar.getInstance();
	 private UserInfo userInfo = new UserInfo();
	 private SortedMap<String, String> mDataObject = new TreeMap<String, String>();
	 private DataHelper dh;
	/**
	 * Set by newInstance and handed to cacheAccount after a load with code "000".
	 */
	static MyAccountFragment instance;
	/**
	 * Static row labels built in onCreate; their order must match the values arrays built from the
	 * fields.
	 */
	private static String[] names;
	
	ButtonPayActivity containerActivity;
	
	  public static MyAccountFragment newInstance(Activity ctx,String text,String extraMsg) {
		 instance = new MyAccountFragment();
		 context=ctx;
		 EXTRA_MESSAGE=extraMsg;
		 System.out.println("$$$ onNewInst==>"+context);
		return instance;
	  }
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Registers for menu callbacks and asks the activity to rebuild its menu so the search
	  // visibility rule below is applied.
	  setHasOptionsMenu(true);
	  getActivity().supportInvalidateOptionsMenu();
	  // Label order is first name, last name, balance, email, phone, gender, birth date, ID proof
	  // type, ID number, state, country, allowed services; each values array follows it index by
	  // index.
	  names = new String[] { getActivity().getResources().getString(R.string.lbl_firstName), getActivity().getResources().getString(R.string.lbl_lastName), 
				  getActivity().getResources().getString(R.string.lbl_balance), getActivity().getResources().getString(R.string.lbl_email), 
				  getActivity().getResources().getString(R.string.lbl_phone), getActivity().getResources().getString(R.string.lbl_gender),
				  getActivity().getResources().getString(R.string.lbl_dob),getActivity().getResources().getString(R.string.lbl_id_prooftype),
				  getActivity().getResources().getString(R.string.lbl_id_number),getActivity().getResources().getString(R.string.lbl_state),
				  getActivity().getResources().getString(R.string.lbl_country),getActivity().getResources().getString(R.string.lbl_allow_service)};
	 }
	 
	 @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	  View v = inflater.inflate(R.layout.my_account, container, false);

	  list_subscriberInfo=(ListView)v.findViewById(R.id.list_subscriberInfo);
	  
	  return v;
	 }
	 @Override
	  public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 
		 // The host must be a ButtonPayActivity, as it holds the account cache; any other activity
		 // makes this cast throw.
		 this.containerActivity = (ButtonPayActivity) getActivity();
		 pd = new ProgressDialog(context);

			// If we have a cached account, use it instead of pulling it from
			// the server.
			if (containerActivity.getCachedAccount() != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// The cached object is a fragment whose string fields were set by an earlier
				// successful load, so its rows appear without a network call.
				MyAccountFragment cached = (MyAccountFragment) containerActivity.getCachedAccount();
				String values[]={cached.firstName, cached.lastName,cached.allocateCredit,cached.email,cached.phone,cached.gender,cached.DOB,cached.idProofType,cached.IdNumber,cached.state,cached.country,cached.Allowservice};
				list_subscriberInfo.setAdapter(new List_subscriberInfo(context,names,values));
			} else {
				// Shows an indeterminate wait dialog, which the worker dismisses through the
				// handler on success, on an error code and on an exception.
				pd = ProgressDialog.show(context, null, getActivity().getResources().getString(R.string.lbl_please_wait), true);
				pd.setContentView(R.layout.progress);
				// thread is assigned only here, so getThread returns null when the cached path was
				// taken.
				thread = new Thread(getPersonalInfo);
				thread.start();
			} 
		 
	 }
	 
	 public void showDialog()
		{
			if (pd != null) {
				pd.show();
			}

		}

	public void cancelDialog()
		{
			if (pd != null) {
				pd.dismiss();
			}

		}

	  public Thread getThread() {
			return thread;
		}
	 Runnable getPersonalInfo = new Runnable() {
		  public void run() {
		   try {
			   cal.setTime(new Date());
			  Activity activity=(Activity)context;
			  appContext = (MyApplication) activity.getApplicationContext();
				// An empty session ID is refreshed through the application before the request is
				// built, so the SessionID put below carries the new value.
				if(AppData.getSessionId().length()==0) {
					appContext.getSessionId(activity); 
				} 
				final JSONObject jsonObject;	
				JSONObject obj = new JSONObject();
					obj.put("apifunction", "SubscriberPersonalInfo");
					obj.put("SessionID", AppData.getSessionId());
					// The current time in milliseconds serves as the request's unique ID.
					obj.put("RequestUniqueID", cal.getTimeInMillis());					
					preference = new AppPreferences(context);					
					// Terminal number, request ID and encryption key come from preferences and are
					// published through AppData as well as passed to sendRequest.
					userInfo.setTerminalNumber(preference.getTerminalNumber());
					userInfo.setTerminalRequestID(preference.getTerminalRequestID());
					userInfo.setEncryptionKey(preference.getEncryptionKey());					
					AppData.setUserInfo(userInfo);
					
					String result = null;
					// A failed send is passed on to the outer catch, which shows the error.
					try {
						result = httpConn.sendRequest(context, AppData.WalletHostURL, obj,userInfo);
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					
					System.out.println("$$$$$Result:" + result);
					myAccountInfo=new MyAccountInfo();
				   
				        jsonObject = new JSONObject(result);
				        
				        // Only response code "000" is treated as success; any other code shows the
				        // server's ResponseDescription instead.
				        if(jsonObject.getString("ResponseCode").equals("000"))
				        {
				        	
				        	// Each text field falls back to the not-available label when missing
				        	// or blank after trimming, so "  " gives the label while " x " is
				        	// stored untrimmed.
				        	if(jsonObject.has("SubscriberFirstName") && jsonObject.getString("SubscriberFirstName").trim().length()>0){
				        		myAccountInfo.setSubscriberFirstName(jsonObject.getString("SubscriberFirstName"));
				        	}
				        	else{
				        		myAccountInfo.setSubscriberFirstName(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("SubscriberLastName") && jsonObject.getString("SubscriberLastName").trim().length()>0){
				        		myAccountInfo.setSubscriberLastName(jsonObject.getString("SubscriberLastName"));
				        	}
				        	else{
				        		myAccountInfo.setSubscriberLastName(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("SubscriberEmail") && jsonObject.getString("SubscriberEmail").trim().length()>0){
				        		myAccountInfo.setEmail(jsonObject.getString("SubscriberEmail"));
				        	}
				        	else{
				        		myAccountInfo.setEmail(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("SubscriberPhone") && jsonObject.getString("SubscriberPhone").trim().length()>0){
				        		myAccountInfo.setPhone(jsonObject.getString("SubscriberPhone"));
				        	}
				        	else{
				        		myAccountInfo.setPhone(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("SubscriberGender") && jsonObject.getString("SubscriberGender").trim().length()>0){
				        		myAccountInfo.setGender(jsonObject.getString("SubscriberGender"));
				        	}
				        	else{
				        		myAccountInfo.setGender(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("SubscriberDOB") && jsonObject.getString("SubscriberDOB").trim().length()>0){
				        		myAccountInfo.setDOB(jsonObject.getString("SubscriberDOB"));
				        	}
				        	else{
				        		myAccountInfo.setDOB(activity.getResources().getString(R.string.lbl_not_available));
				        	}				        	
				        	if(jsonObject.has("IDProofTypeID") && jsonObject.getString("IDProofTypeID").trim().length()>0){
				        		myAccountInfo.setIDProofType(jsonObject.getString("IDProofTypeID"));
				        	}
				        	else{
				        		myAccountInfo.setIDProofType(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("IDNumber") && jsonObject.getString("IDNumber").trim().length()>0){
				        		myAccountInfo.setIDNumber(jsonObject.getString("IDNumber"));
				        	}
				        	else{
				        		myAccountInfo.setIDNumber(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("State") && jsonObject.getString("State").trim().length()>0){
				        		myAccountInfo.setState(jsonObject.getString("State"));
				        	}
				        	else{
				        		myAccountInfo.setState(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	if(jsonObject.has("Country") && jsonObject.getString("Country").trim().length()>0){
				        		myAccountInfo.setCountry(jsonObject.getString("Country"));
				        	}
				        	else{
				        		myAccountInfo.setCountry(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	
				        	
				        	if(jsonObject.has("AllocateCredit") &&  jsonObject.getString("AllocateCredit").trim().length()>0){
				        		// AllocateCredit is divided by 100 before rounding to two
				        		// decimals, so "12345" gives 123.45 and "5" gives 0.05; a
				        		// non-numeric value throws into the outer catch.
				        		myAccountInfo.setBalance(MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("AllocateCredit"))/100));
				        	}
				        	else{
				        		myAccountInfo.setBalance(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	// The equals(null) test rejects a JSON null, since org.json's NULL
				        	// object equals null; the value must be JSON object text whose keys
				        	// are service IDs and whose values are names.
				        	if(jsonObject.has("AllowService") && !jsonObject.opt("AllowService").equals(null) && jsonObject.opt("AllowService").toString().length() > 0)
				        	{
				        		JSONObject serviceJson = new JSONObject(jsonObject.getString("AllowService"));
				        		JSONArray serviceJsonKeys = serviceJson.names(); 
				        		// An object with no keys yields an empty array, which gives an
				        		// empty service string and an empty services array.
				        		if (serviceJsonKeys == null) serviceJsonKeys = new JSONArray();
				        		String systemServices = "";
				        		Services[] services = new Services[serviceJsonKeys.length()];
				        		for (int i = 0; i < serviceJsonKeys.length(); i++) {				        			
				        			services[i] = new Services();
				        			services[i].setSystemServiceID(serviceJsonKeys.getString(i));
				    				services[i].setSystemServiceName(serviceJson.getString(serviceJsonKeys.getString(i)));				    				
				    				// Names are joined with commas and no trailing comma, so
				    				// "1":"Top-up" and "2":"Bills" give "Top-up,Bills", in the
				    				// order names() returns the keys.
				    				systemServices += services[i].getSystemServiceName();
				    				if(i!=(serviceJsonKeys.length()-1)){
				    					systemServices += ",";				    					
				    				}
								}
				        		myAccountInfo.setServiceString(systemServices);
				        		myAccountInfo.setServices(services);
				        	}	
				        	else
				        	{
				        		myAccountInfo.setServiceString(activity.getResources().getString(R.string.lbl_not_available));
				        	}
				        	
				        	// Copying into fields lets the posted runnable and later cached reads
				        	// use the values after this thread ends.
				        	firstName=myAccountInfo.getSubscriberFirstName();
				        	lastName=myAccountInfo.getSubscriberLastName();
				        	allocateCredit=myAccountInfo.getBalance();
				        	email=myAccountInfo.getEmail();
				        	phone=myAccountInfo.getPhone();
				        	gender=myAccountInfo.getGender();
				        	DOB=myAccountInfo.getDOB();
				        	idProofType=myAccountInfo.getIDProofType();
				        	IdNumber=myAccountInfo.getIDNumber();
				        	state=myAccountInfo.getState();
				        	country=myAccountInfo.getCountry();				        	
				        	Allowservice=myAccountInfo.getServiceString();
				        	
				        	
				        	
				        	System.out.println("=========\nFirst Name:"+myAccountInfo.getSubscriberFirstName()+"\nLast Name:"+myAccountInfo.getSubscriberLastName()+"\nBalance:"+myAccountInfo.getBalance()+"\nEmail:"+myAccountInfo.getEmail()+"\nPhone:"+myAccountInfo.getPhone());
				        	// Caches the instance last built by newInstance; a later
				        	// onActivityCreated reads its twelve fields instead of calling the
				        	// server.
				        	containerActivity.cacheAccount(MyAccountFragment.instance);
				        	handler.post(new Runnable() {
				        		public void run() {
				        			
				        		   
				        		    // Built in the same order as names, so index 2 pairs the
				        		    // balance label with allocateCredit.
				        		    String values[]={firstName, lastName,allocateCredit,email,phone,gender,DOB,idProofType,IdNumber,state,country,Allowservice};

				        		   list_subscriberInfo.setAdapter(new List_subscriberInfo(context,names,values));
				        		  
		    			   			pd.dismiss();
		    			   			
				        		   }
				        		});				        	
				        }
				        else
				        {
				        	 //Posting messages 
				        	 handler.post(new Runnable() {
					        		 public void run() {
					        		
					        		   pd.dismiss();
					        		  try {
										// getString throws when ResponseDescription is absent;
										// that case only prints the stack trace, after the dialog
										// is already dismissed.
										Toast.makeText(context, jsonObject.getString("ResponseDescription"), Toast.LENGTH_SHORT).show();
									} catch (JSONException e) {
										e.printStackTrace();
									}
					        		 
					        		   }});					        	
					        	}
				     	   // The account is cached only after a successful load, above.
				   
	 
		   } catch (final Exception e) {
			   // Any failure, including a rethrown send error or an unparsable reply, is reported
			   // here on the handler's thread with the exception text.
			   handler.post(new Runnable() {
					public void run() {
						 if(pd.isShowing()){
							 pd.dismiss();
						 }
						Toast.makeText(context, e.toString()+"\n"+e.getMessage(),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				});
		    
		   }
		  }
		 };

 @Override
 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
 
  super.onCreateOptionsMenu(menu, inflater);
  
  inflater.inflate(R.menu.menu_new, menu);
  // Applied in both menu callbacks so search stays hidden after the menu is rebuilt by an
  // invalidation.
  if (EXTRA_MESSAGE.length()>0 && EXTRA_MESSAGE.equals("hide")) {
	  MenuItem searchItem = menu.findItem(R.id.menu_item_search);
	  searchItem.setVisible(false); 
	}
  
 }
 
 
 @Override
 public void onPrepareOptionsMenu(Menu menu) {
	 
	  super.onPrepareOptionsMenu(menu);
	  if (EXTRA_MESSAGE.length()>0 && EXTRA_MESSAGE.equals("hide")) {
		  MenuItem searchItem = menu.findItem(R.id.menu_item_search);
		  searchItem.setVisible(false); 
		}
   
  }
}
