/*
 * Shows a two-item menu that opens one of two input dialogs, then runs the matching wallet request
 * on a background thread and reports the outcome on the UI thread. A dialog validates its input,
 * shows a progress dialog and starts a thread with a runnable. The runnable calls a request
 * builder that adds session, timestamp and terminal data and sends the JSON through HttpConn.
 * Results come back through the fragment's Handler: a wallet search opens a result list activity,
 * and a transfer shows a summary dialog. The static context, the shared userInfo and the pd field
 * tie the dialogs, runnables and request builders together.
 */
package com.solsanor.gh.subscriber.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.CustomListAdapter;
import com.solsanor.gh.subscriber.modal.CustomTextview;
import com.solsanor.gh.subscriber.modal.SearchWalletInfo;
import com.solsanor.gh.subscriber.modal.SearchWallettoNonWalletInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment and its context are kept in static fields, so the most recent newInstance call or
 * attach decides which activity every dialog and request uses.
 */
@SuppressLint("NewApi")
public class WalletToWalletFragment extends Fragment {

	/**
	 * Overwritten by each newInstance call and cleared in onDetach only while it still points at
	 * this instance.
	 */
	static WalletToWalletFragment fragment;
	/**
	 * Used as the Context for the adapter, both dialogs and the cast to MyApplication in onCreate,
	 * so it must be set by newInstance or onAttach before onCreate runs.
	 */
	static Context context;
	public static String EXTRA_MESSAGE = "";
	/**
	 * Set by either dialog's OK click just before the worker thread starts; the request builders'
	 * catch blocks dismiss whatever dialog this field holds at that moment.
	 */
	private ProgressDialog pd = null;
	/**
	 * Bound to the looper of the thread that builds the fragment; the worker runnables post every
	 * dialog and toast change through it.
	 */
	private Handler handler = new Handler();
	private ListView lvReport;
	private SearchWalletDialog searchWalletDialog;
	/**
	 * Parallel to images: index 0 and index 1 are the list positions that the switch in
	 * onItemClick maps to the two dialogs.
	 */
	private String[] values = new String[] { "Wallet To Wallet Transfer","Wallet To Non Wallet Transfer" };
	private Integer[] images = { R.drawable.wallet_to_wallet,R.drawable.wallet_to_wallet};
	private MyApplication appContext;
	/**
	 * Shared by both dialogs and both request builders: the dialogs reload it from DataHelper, and
	 * the builders then add terminal fields before they send it.
	 */
	private UserInfo userInfo = new UserInfo();
	private HttpConn httpConn = new HttpConn();
	private Calendar cal;
	/**
	 * Rebuilt on the worker thread for each successful search and read afterwards by the runnable
	 * that it posts to the UI thread.
	 */
	private ArrayList<SearchWalletInfo> array_searchWalletInfo;
	private ArrayList<SearchWallettoNonWalletInfo> array_searchWallettoNonWalletInfo;
	private SearchView searchView;
	MenuItem searchItem;
	private SearchWalletToNonWalletDialog searchWalletToNonWalletDialog;
	/**
	 * HTML fragment appended to each dialog label to mark the field as required.
	 */
	private String redStar = "<font color=#ff0000>*</font> ";


	/**
	 * Creates the instance and stores it, the activity and the message in static fields; the from
	 * argument is not read.
	 */
	public static WalletToWalletFragment newInstance(Activity ctx, String from,
			String extraMsg) {

		fragment = new WalletToWalletFragment();
		context = ctx;
		EXTRA_MESSAGE = extraMsg;
		System.out.println("$$$ onNewInst==>" + context);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Takes the activity this instance is attached to.
		context = activity;
	}

	@Override
	public void onDetach() {
		// Drops the static references to this instance and its activity so they can be collected.
		if (context == getActivity()) {
			context = null;
		}
		// The identity check keeps a newer instance, already stored by a later newInstance call,
		// from being cleared by an older one that detaches.
		if (fragment == this) {
			fragment = null;
		}
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		cal = Calendar.getInstance();
		// Depends on the static context being set already; the cast only works when the
		// application object is a MyApplication.
		appContext = (MyApplication) context.getApplicationContext();
		try {
			// searchItem is assigned only in onCreateOptionsMenu, so a fresh instance skips this
			// block; any failure is only printed.
			if (searchItem != null) {
				searchView.setQuery("", false);
				searchView.setVisibility(View.GONE);
				searchView.setIconified(true);
				MenuItemCompat.collapseActionView(searchItem);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.report_layout, container, false);

		lvReport = (ListView) v.findViewById(R.id.lvReport);
		// Receives the two labels and two drawables; tapping a row is handled by position, not by
		// its label text.
		CustomListAdapter adapter = new CustomListAdapter(context, values,
				images);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		lvReport.setAdapter(adapter);
		lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// Each tap builds a new dialog, so input from an earlier one is not reused;
					// touches outside the dialog do not close it.
					searchWalletDialog = new SearchWalletDialog(context,
							"Wallet to Wallet");
					searchWalletDialog.setCanceledOnTouchOutside(false);
					searchWalletDialog.show();
					break;
				case 1:
					searchWalletToNonWalletDialog = new SearchWalletToNonWalletDialog(context, "Non Wallet");
					searchWalletToNonWalletDialog.setCanceledOnTouchOutside(false);
					searchWalletToNonWalletDialog.show();
				}
			}
		});
		return v;
	}

	// ////////////////
	// Option Menu //
	// ////////////////

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// fetching action item id
		searchItem = menu.findItem(R.id.menu_item_search).setVisible(false);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		try {
			if (searchView != null) {

				searchView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	////////////////
	// WalletSearch //
	////////////////

	private String createHttpConnForWalletSearch(final Context ctx,String walletID)
			throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		// Runs on the worker thread of SearchWalletRunnable and returns the raw response text, or
		// null after scheduling an error toast when sending fails.
		System.out.println("$$$$  SearchWallet Called .....");
		JSONObject object = null;

		Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(new Date());
		AppPreferences appPreferences = new AppPreferences(ctx);

		// An empty session id is fetched through the application object before the request reads
		// it back from AppData.
		if (AppData.getSessionId().length() == 0) {
			appContext.getSessionId(ctx);
		}
		object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		// The current time in milliseconds serves as the request id, so two requests built in the
		// same millisecond carry the same value.
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("WalletID",walletID);
		object.put("apifunction", "SearchWallet");

		// Terminal number, request id and encryption key come from preferences and are published
		// through AppData before HttpConn receives the same object.
		userInfo.setTerminalNumber(appPreferences.getTerminalNumber());
		userInfo.setTerminalRequestID(appPreferences.getTerminalRequestID());
		userInfo.setEncryptionKey(appPreferences.getEncryptionKey());
		AppData.setUserInfo(userInfo);
		String response = null;
		try {
			// the session id is left out of the log
			System.out.println("#######Obj==>" + object.optString("apifunction"));

			response = httpConn.sendRequestForProducts(ctx,
					AppData.WalletHostURL, object, userInfo);

			System.out.println("~~~~~~~WalletSearch Response==>" + response);

		} catch (final Exception e) {
			// This method runs off the main thread, so dismissing the progress dialog and showing
			// the connection message are posted to the handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(ctx, getResources().getString(R.string.conn_msg),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			return null;
		}

		return response;
	}
	
	/**
	 * Runs one wallet search off the UI thread; the progress dialog and handler it gets from the
	 * dialog are the ones it dismisses and posts to.
	 */
	private class SearchWalletRunnable implements Runnable {
		private Context context;
		ProgressDialog pd;
		Handler handler;
		String walletID;

		public SearchWalletRunnable(Context ctx, ProgressDialog pd,Handler handler,String walletID) {
			context = ctx;
			this.pd = pd;
			this.handler = handler;
			this.walletID = walletID;
			
		}

		@Override
		public void run() {
			
			try {

				String response = null;
				// Blocks this worker thread until HttpConn returns.
				response = createHttpConnForWalletSearch(context,walletID);
				System.out.println("Wallet Search Response:"+response);
				// Any parse or key failure from here on is caught by the outer catch, which shows
				// the exception message.
				final JSONObject jsonObject =  new JSONObject(response);
				// A ResponseCode of "000" takes the result path; any other code shows the server's
				// ResponseDescription as a toast.
				if (jsonObject.getString("ResponseCode").equals("000")) {
					final JSONArray searchWalletJsonArray = jsonObject.getJSONArray("Wallets");
					array_searchWalletInfo = new ArrayList<SearchWalletInfo>();
					SearchWalletInfo searchWalletInfo = null;
					
					for (int i = 0; i < searchWalletJsonArray.length(); i++) {
						JSONObject jobjWallets= searchWalletJsonArray.getJSONObject(i);
						
						searchWalletInfo = new SearchWalletInfo();
						// checking if WalletID key exists or not
						if (jobjWallets.has("WalletID")
								&& jobjWallets.getString("WalletID").trim().length() > 0)
							searchWalletInfo.setWalletID(jobjWallets
									.getString("WalletID"));
						else
							searchWalletInfo.setWalletID("Not Available");
						// checking if WalletProfileID exists or not
						if (jobjWallets.has("WalletProfileID")
								&& jobjWallets.getString("WalletProfileID")
										.trim().length() > 0)
							searchWalletInfo.setWalletProfileID(jobjWallets
									.getString("WalletProfileID"));
						else
							searchWalletInfo
									.setWalletProfileID("Not Available");

						// checking if WalletIDType exists or not
						if (jobjWallets.has("WalletIDType")
								&& jobjWallets.getString("WalletIDType")
										.trim().length() > 0)
							searchWalletInfo
									.setWalletIDType(jobjWallets
											.getString("WalletIDType"));
						else
							searchWalletInfo
									.setWalletIDType("Not Available");
						
						// checking if ProfileName exists or not
						if (jobjWallets.has("ProfileName")
								&& jobjWallets.getString("ProfileName")
										.trim().length() > 0)
							searchWalletInfo
									.setProfileName(jobjWallets
											.getString("ProfileName"));
						else
							searchWalletInfo
									.setProfileName("Not Available");

						// checking if WalletName exists or not
						if (jobjWallets.has("WalletName")
								&& jobjWallets.getString("WalletName")
										.trim().length() > 0)
							searchWalletInfo
									.setWalletName(jobjWallets
											.getString("WalletName"));
						else
							searchWalletInfo
									.setWalletName("Not Available");


						array_searchWalletInfo.add(searchWalletInfo);
						
						
					}
					// Only the last entry built gets the full list attached; with an empty Wallets
					// array no entry exists and this step is skipped.
					if (searchWalletInfo != null)
						searchWalletInfo.setSearhWalletInfoList(array_searchWalletInfo);

					handler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							
							// Starts the list on the host activity with request code 22, so its
							// result goes to the activity's onActivityResult and not to this
							// fragment's.
							if (array_searchWalletInfo.size() > 0) {
								((Activity)context).startActivityForResult(new Intent(context,SearchWalletList.class).putExtra("SearchWalletInfoList", array_searchWalletInfo), 22);
							} else {
								Toast.makeText(
										context,
										context
												.getResources()
												.getString(
														R.string.msg_no_record_found),
										Toast.LENGTH_SHORT).show();

							}
						}
					});							
				} 
				else {
					// Error path: the JSON is already parsed, so only the ResponseDescription read
					// can fail here, and that failure is printed.
					handler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							try {
								Toast.makeText(context,jsonObject.getString("ResponseDescription"),Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (final Exception e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				});
			}
		}
			
	}
	
	
	

	/**
	 * Collects the wallet id (phone or email, chosen by the stored wallet type) and starts a
	 * SearchWalletRunnable with it.
	 */
	public class SearchWalletDialog extends Dialog implements
			android.view.View.OnClickListener {
		private String name;
		private Context context;
		private AppPreferences appPreferences;
		private EditText etEmailAddress;
		private CustomTextview txtlabelEmail;
		private Button btnOk, btnCancel;
		private String fromWalletProfile;

		public SearchWalletDialog(Context context, String from) {
			super(context);
			this.context = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.searchwallet_query_dialog);
			
			appPreferences = new AppPreferences(context);
			etEmailAddress = (EditText) findViewById(R.id.etSearchInfo);			
			txtlabelEmail = (CustomTextview) findViewById(R.id.txtEmailAdd);
			btnOk = (Button) findViewById(R.id.btn_ok);
			btnCancel = (Button) findViewById(R.id.btn_Cancel);
			
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			
			// If loading fails, the shared userInfo keeps its earlier value and the wallet type
			// check below uses that value.
			try {
				DataHelper dh = new DataHelper(context);
				userInfo = dh.getUserInfo();
				dh.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// Only the exact value "Phone" picks the phone label and keypad; any other wallet type
			// gets the email label and email keyboard.
			if (userInfo.getWalletType().equals("Phone")) {
				// The inner fromHtml renders the resource string, and the + turns that result into
				// plain text, so the outer fromHtml is what renders the red star markup.
				txtlabelEmail.setText(Html.fromHtml(Html.fromHtml(context
						.getResources().getString(R.string.lbl_enter_phone_no))
						+ redStar));
				etEmailAddress.setInputType(InputType.TYPE_CLASS_PHONE);
			} else {
				txtlabelEmail.setText(Html.fromHtml(Html.fromHtml(context
						.getResources().getString(R.string.lbl_enter_email))
						+ redStar));
				etEmailAddress
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
		}

		
		@Override
		public void onClick(View v) {
			if (v == btnOk) {
				
				if (validateInput()) {
					MyApplication.hideSoftKeyboard(context, etEmailAddress);
					dismiss();
					appPreferences.setFromWalletProfileID(fromWalletProfile);
					// Stored in the fragment's pd field so the request builder's catch can dismiss
					// it, and passed to the runnable for its own dismissal.
					pd = ProgressDialog.show(
							context,
							getActivity()
									.getResources()
									.getString(R.string.lbl_please_wait),
							null);
					pd.setContentView(R.layout.progress);
					new Thread();
					// sending request in new thread
					Thread thread = new Thread(new SearchWalletRunnable(context,pd,handler,
							etEmailAddress.getText().toString()));
					thread.start();		
					
					etEmailAddress.setText("");
					
				}
			}
			else if (v == btnCancel) {
				MyApplication.hideSoftKeyboard(context, etEmailAddress);
				dismiss();
				etEmailAddress.setText("");
	
			}
		}

		/**
		 * Returns false and sets an error on the field for empty input, a failed email match when
		 * the type is "Email", non-digits, or fewer than 8 characters; a valid email skips the
		 * length check.
		 */
		private boolean validateInput() {
			boolean flag = true;

			try {
				DataHelper dh = new DataHelper(context);
				userInfo = dh.getUserInfo();
				dh.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (etEmailAddress.getText().toString().length() == 0) {
				flag = false;
				etEmailAddress.requestFocus();
				// The empty-field message uses "Email" as its test, while the constructor tests
				// "Phone", so any other type gets the phone message here and the email label
				// there.
				if (userInfo.getWalletType().equals("Email"))
					etEmailAddress.setError(getActivity().getResources()
							.getString(R.string.msg_enter_email));
				else
					etEmailAddress.setError(getActivity().getResources()
							.getString(R.string.msg_enterphone));
			} else if (etEmailAddress.getText().toString().trim().length() > 0) {
				if (userInfo.getWalletType().equals("Email")) {
					if (!emailValidation(etEmailAddress.getText().toString()
							.trim())) {
						flag = false;
						etEmailAddress.requestFocus();
						etEmailAddress
								.setError(getActivity()
										.getResources()
										.getString(
												R.string.msg_enter_contact_detail));

					}else{
						flag = true;
					}
				} else if (!phoneValidation(etEmailAddress.getText()
						.toString().trim())) {
					flag = false;
					etEmailAddress.requestFocus();
					etEmailAddress.setError(getActivity().getResources()
							.getString(R.string.msg_enter_contact_detail));

				}

				else if(etEmailAddress.getText().toString().trim().length()<8){
					flag = false;
					etEmailAddress.requestFocus();
					etEmailAddress.setError(getActivity().getResources().getString(
							R.string.msg_phone_no_minimum_8_digit));

				}
				else{
					flag = true;
				}
			}
			return flag;
		}

		protected boolean emailValidation(String emailstring) {
			Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
			Matcher emailMatcher = emailPattern.matcher(emailstring);
			return emailMatcher.matches();
		}

		protected boolean phoneValidation(String phonestring) {
			// Digits only: "+233..." or "024 123" fail because the plus sign and the space are not
			// in the class.
			Pattern phonePattern = Pattern.compile("[0-9]+");
			Matcher phoneMatcher = phonePattern.matcher(phonestring);
			return phoneMatcher.matches();
		}

	}
	
	/**
	 * Sends one transfer off the UI thread; Amount arrives as a whole number of minor units in
	 * string form.
	 */
	private class WalletToNonWalletRunnable implements Runnable {
		private Context context;
		ProgressDialog pd;
		Handler handler;
		String ToWalletName,Amount;

		public WalletToNonWalletRunnable(Context ctx, ProgressDialog pd,Handler handler,String ToWalletName,String Amount) {
			context = ctx;
			this.pd = pd;
			this.Amount=Amount;
			this.handler = handler;
			this.ToWalletName=ToWalletName;
		}

		@Override
		public void run() {
			
			try {

				String response = null;
				// Blocks this worker thread until HttpConn returns.
				response = createHttpConnForWallettoNonWallet(context,ToWalletName,Amount);
				System.out.println("Wallet to NonWallet Response:"+response);
				final JSONObject jsonObject =  new JSONObject(response);
				if (jsonObject.getString("ResponseCode").equals("000")) {

					handler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							try{
							// Turns minor units back into the major amount for display, e.g. "29"
							// becomes 0.29; a parse failure only prints its stack trace.
							double amt = Double.parseDouble(Amount)/100;
							// The dialog receives the amount as text through amt + "", e.g. 12.5
							// for "1250".
							WalletAmountTransferDialog walletAmountTransferDialog=new WalletAmountTransferDialog(context,amt+"",ToWalletName);
							walletAmountTransferDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});							
				} 
				else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							try {
								Toast.makeText(context,jsonObject.getString("ResponseDescription"),Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (final Exception e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				});
			}
		}
			
	}
	
	/**
	 * Builds and sends the transfer request the same way as the wallet search, with ToWalletName
	 * and Amount in place of WalletID and a different apifunction; it returns null after
	 * scheduling an error toast when sending fails.
	 */
	private String createHttpConnForWallettoNonWallet(final Context ctx,String ToWalletName,String Amount)
			throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		System.out.println("$$$$  Wallet to Non Wallet Called .....");
		JSONObject object = null;

		Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(new Date());
		AppPreferences appPreferences = new AppPreferences(ctx);

		// An empty session id is fetched through the application object before the request reads
		// it back from AppData.
		if (AppData.getSessionId().length() == 0) {
			appContext.getSessionId(ctx);
		}
		object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("ToWalletName",ToWalletName);
		object.put("Amount",Amount);
		object.put("apifunction", "WalletToNonRegisterWallet");

		// Terminal data is set on the shared userInfo and published through AppData before
		// sending, as in the search builder.
		userInfo.setTerminalNumber(appPreferences.getTerminalNumber());
		userInfo.setTerminalRequestID(appPreferences.getTerminalRequestID());
		userInfo.setEncryptionKey(appPreferences.getEncryptionKey());
		AppData.setUserInfo(userInfo);
		String response = null;
		try {
			// the session id is left out of the log
			System.out.println("#######Obj==>" + object.optString("apifunction"));

			response = httpConn.sendRequestForProducts(ctx,
					AppData.WalletHostURL, object, userInfo);

			System.out.println("~~~~~~~WalletSearch Response==>" + response);

		} catch (final Exception e) {
			// This method runs off the main thread, so dismissing the progress dialog and showing
			// the connection message go through the handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(ctx, getResources().getString(R.string.conn_msg),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			return null;
		}

		return response;
	}
	
	/**
	 * Collects a recipient and an amount, converts the amount to minor units and starts a
	 * WalletToNonWalletRunnable.
	 */
	public class SearchWalletToNonWalletDialog extends Dialog implements
	android.view.View.OnClickListener {
		private String name;
		private Context context;
		private AppPreferences appPreferences;
		private EditText etEmailAddressNonwallet;
		private EditText etAmountNonwallet;
		CustomTextview txtlabelEmail;
		private Button btnOk_Nonwallet, btnCancel_Nonwallet;
		private String fromWalletProfile;

		public SearchWalletToNonWalletDialog(Context context, String from) {
			super(context);
			this.context = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.walletto_nonwallet_dialog);
		
			txtlabelEmail=(CustomTextview) findViewById(R.id.txtEmailAdd_nonwallet);
			appPreferences = new AppPreferences(context);
			etEmailAddressNonwallet = (EditText) findViewById(R.id.etemailphone_nonwallet);
			etAmountNonwallet = (EditText) findViewById(R.id.et_nonwalletAmount);
			
			btnOk_Nonwallet = (Button) findViewById(R.id.btn_ok_nonwallet);
			btnCancel_Nonwallet = (Button) findViewById(R.id.btn_Cancel_nonwallet);
			
			btnOk_Nonwallet.setOnClickListener(this);
			btnCancel_Nonwallet.setOnClickListener(this);
			
			try {
				DataHelper dh = new DataHelper(context);
				userInfo = dh.getUserInfo();
				dh.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The label and input type for the recipient follow the same "Phone" test as the
			// search dialog.
			if (userInfo.getWalletType().equals("Phone")) {
				txtlabelEmail.setText(Html.fromHtml(Html.fromHtml(context
						.getResources().getString(R.string.lbl_enter_phone_no))
						+ redStar));
				etEmailAddressNonwallet.setInputType(InputType.TYPE_CLASS_PHONE);
			} else {
				txtlabelEmail.setText(Html.fromHtml(Html.fromHtml(context
						.getResources().getString(R.string.lbl_enter_email))
						+ redStar));
				etEmailAddressNonwallet
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
		}


		@Override
		public void onClick(View v) {
			if (v == btnOk_Nonwallet) {
			
				if (validateInput()) {
					MyApplication.hideSoftKeyboard(context, etEmailAddressNonwallet);
					dismiss();
					appPreferences.setFromWalletProfileID(fromWalletProfile);
					// Kept in the fragment's pd field so the builder's catch can dismiss it, and
					// also passed to the runnable.
					pd = ProgressDialog.show(
							context,
							getActivity()
									.getResources()
									.getString(R.string.lbl_please_wait),
							null);
					pd.setContentView(R.layout.progress);
					new Thread();
					// sending request in new thread

					String amount =  etAmountNonwallet.getText().toString();
					// amount in minor units, rounded to avoid floating point truncation
					long finalamount=Math.round((Double.parseDouble(amount))*100);
					// For "0.29" the product is 28.999999999999996, which rounds to 29 where a
					// cast would give 28. parseDouble above cannot throw here, because
					// validateInput has already rejected any amount that is not a number.
					Thread thread = new Thread(new WalletToNonWalletRunnable(context,pd,handler,
							etEmailAddressNonwallet.getText().toString(),finalamount+""));
					thread.start();		
					
					// Only the recipient is cleared; the amount field keeps its text, and both
					// values are already in the runnable.
					etEmailAddressNonwallet.setText("");
					
				}
			}
			else if (v == btnCancel_Nonwallet) {
				MyApplication.hideSoftKeyboard(context, etEmailAddressNonwallet);
				dismiss();
				etEmailAddressNonwallet.setText("");
	
			}
		}

		private boolean validateInput() {
			// flag starts true and is cleared by each failed check, but the recipient checks set
			// it to true again on success, so only the order of these branches keeps an earlier
			// failure.
			boolean flag = true;

			try {
				DataHelper dh = new DataHelper(context);
				userInfo = dh.getUserInfo();
				dh.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (etEmailAddressNonwallet.getText().toString().length() == 0) {
				flag = false;
				etEmailAddressNonwallet.requestFocus();
				if (userInfo.getWalletType().equals("Email"))
					etEmailAddressNonwallet.setError(getActivity().getResources()
							.getString(R.string.msg_enter_email));
				else
					etEmailAddressNonwallet.setError(getActivity().getResources()
							.getString(R.string.msg_enterphone));
			} 
			// This is a separate if, so an empty recipient and an empty amount are both flagged in
			// one pass. When the amount is empty or not a number the recipient format is not
			// checked, and the amount itself is only checked for being a non-empty number.
			if(etAmountNonwallet.getText().toString().length()==0 || !isAmountNumber(etAmountNonwallet.getText().toString())){
				flag = false;
				etAmountNonwallet.requestFocus();
				etAmountNonwallet.setError(getActivity().getResources()
						.getString(R.string.msg_enter_amount));
			}

			else if (etEmailAddressNonwallet.getText().toString().trim().length() > 0) {
				if (userInfo.getWalletType().equals("Email")) {
					if (!emailValidation(etEmailAddressNonwallet.getText().toString()
							.trim())) {
						flag = false;
						etEmailAddressNonwallet.requestFocus();
						etEmailAddressNonwallet
								.setError(getActivity()
										.getResources()
										.getString(
												R.string.msg_enter_contact_detail));

					}else{
						flag = true;
					}
				} else if (!phoneValidation(etEmailAddressNonwallet.getText()
						.toString().trim())) {
					flag = false;
					etEmailAddressNonwallet.requestFocus();
					etEmailAddressNonwallet.setError(getActivity().getResources()
							.getString(R.string.msg_enter_contact_detail));

				}else if(etEmailAddressNonwallet.getText().toString().trim().length()<8){
					flag = false;
					etEmailAddressNonwallet.requestFocus();
					etEmailAddressNonwallet.setError(getActivity().getResources().getString(
							R.string.msg_phone_no_minimum_8_digit));

				}
				else{
					flag = true;
				}
			}
			return flag;
		}

		protected boolean emailValidation(String emailstring) {
			Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
			Matcher emailMatcher = emailPattern.matcher(emailstring);
			return emailMatcher.matches();
		}

		protected boolean phoneValidation(String phonestring) {
			Pattern phonePattern = Pattern.compile("[0-9]+");
			Matcher phoneMatcher = phonePattern.matcher(phonestring);
			return phoneMatcher.matches();
		}

		/**
		 * Accepts whatever Double.parseDouble accepts, so "1e3" counts as a number and is later
		 * sent as 100000 minor units.
		 */
		private boolean isAmountNumber(String amount) {
			try {
				Double.parseDouble(amount);
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}

	}
	
	/**
	 * Shows the amount sent and the recipient after a successful transfer; OK only closes it.
	 */
	private class WalletAmountTransferDialog extends Dialog implements
	View.OnClickListener {
			Context ctx;
			TextView tvSummary;
			Button btn_ok;
	/**
	 * This constructor sets no layout or views, so only the three-argument form gives a working
	 * dialog.
	 */
	public WalletAmountTransferDialog(Context context) {
			super(context);
			}

		public WalletAmountTransferDialog(Context context,String Amount,String ToWalletName) {
				super(context);
				ctx = context;
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.setContentView(R.layout.balance_successful_msg_for_wallet);
				tvSummary = (TextView) findViewById(R.id.tvSummaryText);
				btn_ok = (Button) findViewById(R.id.btn_Ok_Summary);
				btn_ok.setOnClickListener(this);
				MyApplication
				  .roundTwoDecimals(Double.parseDouble(Amount));
				// The text is the amount formatted by roundTwoDecimals, then a space, the literal
				// currency label, the summary string and the recipient as entered.
				tvSummary
				  .setText(MyApplication.roundTwoDecimals(Double.parseDouble(Amount))
				    + " "
				    + "GHC"
				    + getString(R.string.lbl_balance_summarymsg)+ToWalletName);
		}

			@Override
			public void onClick(View v) {
							if (v == btn_ok) {
								dismiss();
							}
	}
	}
	
	
	

	/**
	 * Only logs its codes; the search list started with code 22 reports to the activity, not here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Wallet to wallet Fragment on activity result called =>resCode"+resultCode+",reqcode"+requestCode);
	}

	
}
