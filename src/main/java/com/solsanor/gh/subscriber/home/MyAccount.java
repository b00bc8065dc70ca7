/*
 * Shows the subscriber's account details and lets them submit a value typed into the first
 * editable row. On creation, and whenever the refresh icon is tapped, getMyAccountInfo shows a
 * progress dialog and starts a thread running getPersonalInfo. That thread sends a personal-info
 * request, parses the reply into a MyAccountInfo and copies its values into activity fields, then
 * posts to the main thread to build a short or full label/value list depending on IsKYCRequired.
 * The submit button validates the first EditText and runs GetProfileUpdateRunnable on another
 * thread, which finishes the activity when it is done. The print menu item turns the same names
 * and values_nonkycInfo arrays into text for the paired-device screen.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.List_subscriberInfo;
import com.solsanor.gh.subscriber.modal.MyAccountInfo;
import com.solsanor.gh.subscriber.modal.Services;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends MainActivity{

	Button btnLogout, btnBack;
	Button btnSubmit;
	/**
	 * Progress dialog replaced on every getMyAccountInfo call and dismissed by the runnables
	 * getPersonalInfo posts, so a refresh always works with the newest dialog.
	 */
	ProgressDialog pd = null;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here from
	 * the worker thread can touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Plain copies of the parsed MyAccountInfo values, written by the worker thread before the UI
	 * runnable reads them to build the list rows.
	 */
	String firstName,lastName,phone,email,profileName,allocateCredit,blockCredit,
		   gender,DOB,idProofType,IdNumber,state,country,Allowservice,zipcode,address;

	private MyApplication appContext;
	private Context context;
	private Button btnPrint;
	private AppPreferences preference;
	private DataHelper dh;
	MD5Generator md5Generator = new MD5Generator();	
	HttpConn httpConn = new HttpConn();
	MyAccountInfo myAccountInfo = new MyAccountInfo();
	private Calendar cal = Calendar.getInstance();
	private UserInfo userInfo = new UserInfo();
	TextView tvheaderText;
	List_subscriberInfo adpterList;
	ListView list_subscriberInfo;
	/**
	 * Static and shared by every instance; it is cleared just before each adapter is built, and
	 * the submit handler reads element 0, so it must hold at least one EditText by the time submit
	 * is tapped.
	 */
	public static List<EditText> mEditTexts = new ArrayList<EditText>();;
	ActionBar actionBar;
	private SortedMap<String, String> mDataObject = new TreeMap<String, String>();
	/**
	 * Row labels. Static, so a second instance of this activity sees the last list built by any
	 * instance until its own load finishes.
	 */
	private static String[] names ;
	/**
	 * Row values, parallel to names: entry i is shown and printed next to names[i], so both arrays
	 * must be rebuilt together with equal length.
	 */
	String[] values_nonkycInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		ActivityStack.setContext(this);
		
				
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		
		context = this;
		appContext = (MyApplication)context.getApplicationContext();
		preference = new AppPreferences(context);
		dh = new DataHelper(this);
		actionBar= getSupportActionBar();
		actionBar.setTitle(context.getResources().getString(R.string.lbl_myAcc));	
		
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.my_acc_custom_actionbar);
		list_subscriberInfo = (ListView)findViewById(R.id.list_subscriberInfo);
		btnPrint = (Button)findViewById(R.id.btnPrint);
		
		// Loads the details at once; the list stays empty, and submit does nothing, until the
		// worker posts its result.
		getMyAccountInfo();
		
		ImageView imgRefresh=(ImageView)getSupportActionBar().getCustomView().findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMyAccountInfo();
				
			}
		});
		
		
		// Submit is a no-op until the first successful load has created adpterList.
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(adpterList!=null){
					Log.d("Helloo", ""+mEditTexts.get(0).getText().toString());
				// For a wallet of type "Phone" the entered value is checked as an email address;
				// for any other type it is checked as a digits-only phone number.
				if(myAccountInfo.getWalletType().equals("Phone")){
					if(mEditTexts.get(0).getText().length() == 0)
					{
						Toast.makeText(MyAccount.this, getResources().getString(R.string.msg_enter_email), Toast.LENGTH_LONG).show();
					}
					// A separate if, not else: an empty field shows only the prompt toast, since
					// this branch needs at least one character.
					if(mEditTexts.get(0).getText().length() > 0)
					{
						if (!(emailValidation(mEditTexts.get(0).getText().toString())))
						{
							Toast.makeText(MyAccount.this, "Enter valid email Address", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// The runnable's constructor shows its progress dialog, so it must be
							// built here on the main thread before the worker starts.
							Thread thread =new Thread(new GetProfileUpdateRunnable(MyAccount.this));
							thread.start();
						}
					}
				}else{
					// Any wallet type other than "Phone", including the "not available" fallback,
					// takes this digits-only branch.
					if(mEditTexts.get(0).getText().length() == 0)
					{
						Toast.makeText(MyAccount.this, getResources().getString(R.string.msg_enterphone), Toast.LENGTH_LONG).show();
					}
					if(mEditTexts.get(0).getText().length() > 0)
					{
						if (!(phoneValidation(mEditTexts.get(0).getText().toString())))
						{
							Toast.makeText(MyAccount.this, "Phone Number Must contain only Digits.", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Thread thread =new Thread(new GetProfileUpdateRunnable(MyAccount.this));
							thread.start();
						}
					}
				}
				}
			}
		});

	}
	
	
	/**
	 * Sends the SubscriberNonKycUpdate request on a worker thread and closes the activity on
	 * success, on a server error and on any exception.
	 */
	public class GetProfileUpdateRunnable implements Runnable {

		private UserInfo userInfo;
		AppPreferences preferences;
		private Calendar cal = Calendar.getInstance();	
		HttpConn httpConn = new HttpConn();
		MyAccountInfo myAccountInfo;
		ProgressDialog pd = null;
		Handler handler = new Handler();
		Context mContext;
		
		/**
		 * Must run on the main thread: it shows a dialog, and the handler field initialised
		 * alongside it binds to this thread's looper.
		 */
		public GetProfileUpdateRunnable(Context context){
			this.mContext = context;
			pd = ProgressDialog.show(mContext, null,mContext.getResources().getString(R.string.lbl_please_wait), true);
			pd.setContentView(R.layout.progress);
		}
 
		@Override
		public void run() 
		{
			try
			{
				// Takes the shared UserInfo from AppData and refreshes its terminal number,
				// request ID and encryption key from preferences before it is passed to
				// sendRequest.
				userInfo = AppData.getUserInfo();
				preferences = new AppPreferences(mContext);
				cal.setTime(new Date());
				
				userInfo.setTerminalNumber(preferences.getTerminalNumber());
				userInfo.setTerminalRequestID(preferences.getTerminalRequestID());
				userInfo.setEncryptionKey(preferences.getEncryptionKey());
				
				JSONObject object = new JSONObject();
				object.put("apifunction",	"SubscriberNonKycUpdate");
				object.put("SessionID", AppData.getSessionId());
				// The current time in milliseconds serves as the request's unique ID.
				object.put("RequestUniqueID",cal.getTimeInMillis());
				// The value typed into the first editable row is sent as the alternate ID.
				object.put("WalletAleternateID", mEditTexts.get(0).getText().toString());
				
				// If sendRequest throws, the error is passed on so the outer catch shows it.
				String response = null;
				try{
					response=httpConn.sendRequest(mContext,AppData.WalletHostURL, object,userInfo);
				}catch(Exception e){
					e.printStackTrace();
					throw e;
				}
				
				System.out.println("Result:"+response);
				myAccountInfo =new MyAccountInfo();
				
				// A non-JSON reply, or one without ResponseCode, throws here and lands in the
				// outer catch, which shows the exception text.
				JSONObject jsonObject=new JSONObject(response);
				// "000" is the only code treated as success; any other code shows
				// ResponseDescription instead.
				if(jsonObject.getString("ResponseCode").equals("000"))
				{
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mContext, "Profile Updated Succesfully", Toast.LENGTH_SHORT).show();
							pd.dismiss();
							// finish() is the enclosing MyAccount's, so the screen closes after a
							// successful update.
							finish();	
						}
					});			
				}
				else 
				{
					// jsonObject is read later on the main thread; if ResponseDescription is
					// missing, the JSONException is only logged, the toast is skipped and finish()
					// is not reached, leaving the dialog dismissed but the screen open.
					handler.post(new Runnable() {								
						@Override
						public void run() {
							pd.dismiss();
							try {
								Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_SHORT).show();
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				}
			}
			catch (Exception e) 
			{
			// Network and parse failures dismiss the dialog, show the exception's string and
			// message, and close the activity.
			handler.post(new Runnable() {							
				@Override
				public void run() {
					pd.dismiss();
					Toast.makeText(mContext, e.toString()+"\n"+e.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
					e.printStackTrace();

				}
			});
		}
		}
	}
	
	 protected boolean emailValidation(String emailstring) 
	    {
			Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
     		Matcher emailMatcher = emailPattern.matcher(emailstring);
			return emailMatcher.matches();
		}
	 
	 
	 /**
	  * True only if every character is 0-9 and there is at least one; "12 34" fails because of the
	  * space.
	  */
	 protected boolean phoneValidation(String phonestring) 
	    {
			Pattern phonePattern = Pattern.compile("[0-9]+");
     		Matcher phoneMatcher = phonePattern.matcher(phonestring);
			return phoneMatcher.matches();
		}

	
	/**
	 * Worker body started by getMyAccountInfo; it shares cal, userInfo, preference, myAccountInfo,
	 * pd and the row arrays with the activity.
	 */
	Runnable getPersonalInfo = new Runnable() {

		@Override
		public void run() {
			try	{
				cal.setTime(new Date());	

				Activity activity=(Activity)context;
				// With no session ID yet, appContext.getSessionId is called before the request is
				// built, so the SessionID read just below comes after that call.
				if (AppData.getSessionId().length()==0)
					appContext.getSessionId(activity);


				JSONObject object = new JSONObject();	
				object.put("apifunction", "SubscriberPersonalInfo");
				object.put("SessionID", AppData.getSessionId());
				object.put("RequestUniqueID", cal.getTimeInMillis());

				userInfo.setTerminalNumber(preference.getTerminalNumber());
				userInfo.setTerminalRequestID(preference.getTerminalRequestID());
				userInfo.setEncryptionKey(preference.getEncryptionKey());

				String response = null;		

				try	{
					response = httpConn.sendRequest(
							MyAccount.this, AppData.WalletHostURL, object,
							userInfo);
				}
				catch (Exception e)		{
					e.printStackTrace();
					throw e;
				}

				System.out.println("$$$$$Result:"+response);
				myAccountInfo =new MyAccountInfo();
				JSONObject jsonObject = new JSONObject(response);
				// On success every text field falls back to the lbl_not_available string when it
				// is absent or blank after trimming; a JSON null comes back from getString as the
				// text "null", which passes this check.
				if (jsonObject.getString("ResponseCode").equals("000"))
				{
					if (jsonObject.has("SubscriberFirstName") && jsonObject.getString("SubscriberFirstName").trim().length()>0)
						myAccountInfo.setSubscriberFirstName(jsonObject.getString("SubscriberFirstName"));
					else
						myAccountInfo.setSubscriberFirstName(getResources().getString(R.string.lbl_not_available));

					if (jsonObject.has("SubscriberLastName") && jsonObject.getString("SubscriberLastName").trim().length()>0)
						myAccountInfo.setSubscriberLastName(jsonObject.getString("SubscriberLastName"));
					else
						myAccountInfo.setSubscriberLastName(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("SubscriberEmail") && jsonObject.getString("SubscriberEmail").trim().length()>0)
						myAccountInfo.setEmail(jsonObject.getString("SubscriberEmail"));
					else
						myAccountInfo.setEmail(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("SubscriberPhone") && jsonObject.getString("SubscriberPhone").trim().length()>0)
						myAccountInfo.setPhone(jsonObject.getString("SubscriberPhone"));
					else
						myAccountInfo.setPhone(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("SubscriberAddress") && jsonObject.getString("SubscriberAddress").trim().length()>0)
						myAccountInfo.setSubscriberAddress(jsonObject.getString("SubscriberAddress"));
					else
						myAccountInfo.setSubscriberAddress(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("SubscriberZipCode") && jsonObject.getString("SubscriberZipCode").trim().length()>0)
						myAccountInfo.setAreaZipCode(jsonObject.getString("SubscriberZipCode"));
					else
						myAccountInfo.setAreaZipCode(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("SubscriberGender") && jsonObject.getString("SubscriberGender").trim().length()>0)
						myAccountInfo.setGender(jsonObject.getString("SubscriberGender"));
					else
						myAccountInfo.setGender(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("SubscriberDOB") && jsonObject.getString("SubscriberDOB").trim().length()>0)
						myAccountInfo.setDOB(jsonObject.getString("SubscriberDOB"));
					else
						myAccountInfo.setDOB(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("IDProofTypeID") && jsonObject.getString("IDProofTypeID").trim().length()>0)
						myAccountInfo.setIDProofType(jsonObject.getString("IDProofTypeID"));
					else
						myAccountInfo.setIDProofType(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("IDNumber") && jsonObject.getString("IDNumber").trim().length()>0)
						myAccountInfo.setIDNumber(jsonObject.getString("IDNumber"));
					else
						myAccountInfo.setIDNumber(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("State") && jsonObject.getString("State").trim().length()>0)
						myAccountInfo.setState(jsonObject.getString("State"));
					else
						myAccountInfo.setState(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("ProfileName") && jsonObject.getString("ProfileName").trim().length()>0)
						myAccountInfo.setWalletprofileName(jsonObject.getString("ProfileName"));
					else
						myAccountInfo.setWalletprofileName(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("Country") && jsonObject.getString("Country").trim().length()>0)
						myAccountInfo.setCountry(jsonObject.getString("Country"));
					else
						myAccountInfo.setCountry(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("WalletType") && jsonObject.getString("WalletType").trim().length()>0)
						myAccountInfo.setWalletType(jsonObject.getString("WalletType"));
					else
						myAccountInfo.setWalletType(getResources().getString(R.string.lbl_not_available));

					// Amounts arrive in hundredths: "12345" becomes 12345 / 100.0 = 123.45 before
					// roundTwoDecimals. A non-numeric value throws NumberFormatException and
					// reaches the outer catch.
					if (jsonObject.has("AllocateCredit") && jsonObject.getString("AllocateCredit").trim().length()>0)
						myAccountInfo.setBalance(MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("AllocateCredit")) / 100.0));
					else
						myAccountInfo.setBalance(getResources().getString(R.string.lbl_not_available));

					if (jsonObject.has("TotalBlockCredit") && jsonObject.getString("TotalBlockCredit").trim().length()>0)
						myAccountInfo.setBlockedamount(MyApplication.roundTwoDecimals(Double.parseDouble(jsonObject.getString("TotalBlockCredit")) / 100.0));
					else
						myAccountInfo.setBlockedamount(getResources().getString(R.string.lbl_not_available));
					
					if (jsonObject.has("IsKYCRequired") && jsonObject.getString("IsKYCRequired").trim().length()>0)
						myAccountInfo.setIsKYCRequired(jsonObject.getString("IsKYCRequired"));
					else
						myAccountInfo.setIsKYCRequired(getResources().getString(R.string.lbl_not_available));
					
					/**
					 * parse the allowservices in json Object
					 */
					
					if (jsonObject.has("AllowService")  && !jsonObject.opt("AllowService").equals(null) && jsonObject.opt("AllowService").toString().length()>0) 
						{
						
						// Reached only when AllowService is present, not JSON null
						// (JSONObject.NULL equals null) and non-empty; its text is parsed again as
						// an object whose keys are service IDs and whose values are service names.
						JSONObject serviceJson = new JSONObject(jsonObject.getString("AllowService"));
						String systemServices = "";
						// An empty object has null names(), so an empty array is used and the loop
						// makes zero services and an empty string.
						JSONArray serviceJsonKeys =  serviceJson.names() != null ? serviceJson.names() : new JSONArray();
						Services[] services = new Services[serviceJsonKeys.length()];
						for(int i = 0; i < serviceJsonKeys.length(); i++)
						{
							services[i] = new Services();
							services[i].setSystemServiceID(serviceJsonKeys.getString(i));
							services[i].setSystemServiceName(serviceJson.getString(serviceJsonKeys.getString(i)));
							// Names are joined with commas and no trailing comma:
							// {"1":"A","2":"B"} gives "A,B" or "B,A", in whatever order names()
							// returns the keys.
							systemServices = systemServices + services[i].getSystemServiceName();
							if(i != (serviceJsonKeys.length()-1))
							{
								systemServices = systemServices + ",";
							}
						}
						
						myAccountInfo.setServiceString(systemServices);
						myAccountInfo.setServices(services);
				}
					else{
						myAccountInfo.setServiceString(getResources().getString(R.string.lbl_not_available));
					}
			 
					// Copied into fields so the posted runnable builds the rows from these
					// snapshots.
					firstName=myAccountInfo.getSubscriberFirstName();
					lastName=myAccountInfo.getSubscriberLastName();
					allocateCredit= myAccountInfo.getBalance();
					blockCredit=myAccountInfo.getBlockedamount();
					profileName=myAccountInfo.getWalletprofileName();
					email=myAccountInfo.getEmail();
					phone=myAccountInfo.getPhone();
					gender=myAccountInfo.getGender();
					DOB=myAccountInfo.getDOB();
					idProofType=myAccountInfo.getIDProofType();
					IdNumber=myAccountInfo.getIDNumber();
					state=myAccountInfo.getState();
					country=myAccountInfo.getCountry();
					Allowservice=myAccountInfo.getServiceString();
					zipcode=myAccountInfo.getAreaZipCode();
					address=myAccountInfo.getSubscriberAddress();
					
					
					System.out.println("=========\n" +
							"First Name:" + myAccountInfo.getSubscriberFirstName() + "\n" +
							"Last Name:" + myAccountInfo.getSubscriberLastName() + "\n" +
							"Balance:" + myAccountInfo.getBalance()  + "\n" +
							"Email:" + myAccountInfo.getEmail() + "\n" +
							"Phone:" + myAccountInfo.getPhone() );

					// Views are changed only on the main thread, after every field above has been
					// set.
					handler.post(new Runnable() {

						@Override
						public void run() {
						
							// "0" selects the short five-row layout; any other value, including
							// the not-available fallback, selects the fifteen-row layout.
							if(myAccountInfo.getIsKYCRequired().equals("0"))
							{
								// Submit becomes visible only in the short layout, and only when
								// email or phone is the text "null" or empty; the not-available
								// fallback does not show it.
								if((email.equals("null") || email.length()==0 || email.equals("")))
									btnSubmit.setVisibility(View.VISIBLE);
								else if((phone.equals("null") || phone.length()==0 || phone.equals("")))
									btnSubmit.setVisibility(View.VISIBLE);
								
								// The five labels line up one-to-one with the five values below.
								names = new String[] { 	getResources().getString(R.string.lbl_walletProfile),
										getResources().getString(R.string.lbl_email),
										getResources().getString(R.string.lbl_phone), 
										getResources().getString(R.string.lbl_curbalance),
										getResources().getString(R.string.lbl_blockedAmt)};
								
								 values_nonkycInfo = new String[]{	profileName,
											email,
											phone,
											allocateCredit,
											blockCredit};
							}
							else
							{
								names = new String[] { 	
										getResources().getString(R.string.lbl_walletProfile),
										getResources().getString(R.string.lbl_firstName),
										getResources().getString(R.string.lbl_lastName),
										getResources().getString(R.string.lbl_email),
										getResources().getString(R.string.lbl_phone), 
										getResources().getString(R.string.lbl_gender),
										getResources().getString(R.string.lbl_dob),
										getResources().getString(R.string.lbl_id_prooftype),
										getResources().getString(R.string.lbl_id_number),
										getResources().getString(R.string.lbl_address),
										getResources().getString(R.string.lbl_zipcode),
										getResources().getString(R.string.lbl_state),
										getResources().getString(R.string.lbl_country),
										getResources().getString(R.string.lbl_curbalance),
										getResources().getString(R.string.lbl_blockedAmt)};
								 // Fifteen values, in the same order as the fifteen labels above.
								 values_nonkycInfo = new String[]{	
											profileName,
											firstName,
											lastName,
											email,
											phone,
											gender,
											DOB,
											idProofType,
											IdNumber,
											address,
											zipcode,
											state,
											country,
											allocateCredit,
											blockCredit};
							}
							// Cleared before the adapter is created, so element 0 read by the
							// submit handler belongs to the list being shown.
							mEditTexts.clear();
							adpterList = new List_subscriberInfo(MyAccount.this, names, values_nonkycInfo);
							list_subscriberInfo.setAdapter(adpterList);
							pd.dismiss();
						}
					});
				}
				else
				{
					// A non-"000" code shows the server's description and leaves the screen open
					// with its previous list.
					handler.post(new Runnable() {								
						@Override
						public void run() {
							pd.dismiss();
							try {
								Toast.makeText(MyAccount.this, jsonObject.getString("ResponseDescription"),
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				}

			}
			catch (final Exception e)
			{
				// Any failure in the request or parsing ends here; the screen stays open so
				// refresh can be tried again.
				handler.post(new Runnable() {							
					@Override
					public void run() {
						// The dialog may already be gone, for example if the exception came after
						// a posted runnable had dismissed it.
						if(pd.isShowing())
							pd.dismiss();
						Toast.makeText(MyAccount.this, e.toString()+"\n"+e.getMessage(), Toast.LENGTH_SHORT	).show();
						e.printStackTrace();

					}
				});
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
    /**
     * Shows a new dialog and starts a new thread each time; repeated refresh taps can run several
     * requests that all write the same fields.
     */
    private void getMyAccountInfo()
    {
    	
    	pd = ProgressDialog.show(this, context.getResources().getString(R.string.lbl_please_wait), null);
		pd.setContentView(R.layout.progress);
		Thread getMyAccountInfoThread = new Thread(getPersonalInfo);
		getMyAccountInfoThread.start();
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater= getMenuInflater();
		inflater.inflate(R.menu.menu_myacc, menu);
		// The print item is added only when the print flag in preferences is set.
		if(preference.getPrintFlag())
			inflater.inflate(R.menu.print_menu,menu);
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent intent) {
		super.onActivityResult(reqCode, resCode, intent);
		System.out.println("My Account Acivitity on activity result called =>resCode"+resCode+",reqcode"+reqCode);
		// Only the pair result 2 and request 22 is passed back to this activity's caller as result
		// 2, and the activity then closes.
		if(resCode==2  && reqCode==22){
			setResult(2); 
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId())
		{
		case R.id.myacc_print:
		{
			String printData = "";
			printData += "\n\n-------------------------------\n"; 
			printData += "Date : " + MyApplication.getCurrentDate() + "\n";
			printData += "Time : " + MyApplication.getCurrentTime() + "\n";
			printData += "--------------------------------\n";			
			printData += "          " + getResources().getString(R.string.lbl_myAcc) + "\n";	
			printData += "--------------------------------\n";
			
			// Before any successful load both arrays are null, so only the date/time header is
			// printed.
			for (int i=0;names!=null && values_nonkycInfo!=null && i<names.length;i++){
				System.out.println(names[i]+values_nonkycInfo[i]);
				printData += names[i].toString() + " : " + values_nonkycInfo[i].toString() + "\n\n";
				
			}

			System.out.println("$$$ My Account==> \n"+printData);

			// The assembled text goes to GetBTPairedDevices in the "message" extra.
			startActivity(new Intent(this,GetBTPairedDevices.class).putExtra("message",printData));

			flag = true;

			break;
		}
		default:
			flag = super.onOptionsItemSelected(item);
	
		}
		return flag;
	}

}
