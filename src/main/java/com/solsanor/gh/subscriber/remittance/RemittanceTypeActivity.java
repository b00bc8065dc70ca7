/*
 * Lists the remittance products passed in the launching intent and drives both directions from
 * that list. Tapping a cash-in entry (type "0") fetches exchange details on a worker thread behind
 * a progress dialog, and a cash-out entry (type ending in "1") opens a token-detail dialog.
 * onActivityResult keys only on the result code: 44 shows the cash-in confirmation, 11 opens
 * RemittanceOutActivity, and 55 sends the cash-out request on a RemittanceCashOutRequestThread.
 * That thread reports to remittanceCashOutListener, which posts to the main thread through
 * mHandler. A session expiry there asks for the login PIN and resends through GenerateSession,
 * using the fields a 55 result stored.
 */
package com.solsanor.gh.subscriber.remittance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.Login;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.RemittanceCashOutStatus;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.RemittanceExchageDetails;
import com.solsanor.gh.subscriber.modal.RemittanceOutDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceTypeActivity extends MainActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shared progress dialog: onItemClick, the 55 branch and GenerateSession.onPreExecute each
	 * replace it, and the listener callbacks and exchange-details runnable dismiss whichever
	 * instance is current, so each request must show one before its callbacks run.
	 */
	private ProgressDialog pd = null;
	private ListView remittanceTypeList;
	private RemittanceExchageDetails remittanceExchageDetails = new RemittanceExchageDetails();
	/**
	 * Handler created on the main thread during construction; background work posts UI updates
	 * through it so dialogs and toasts are touched only on the main thread.
	 */
	private Handler mHandler = new Handler();
	private HttpConn httpConn = new HttpConn();
	private Calendar cal = Calendar.getInstance();
	private UserInfo userInfo = new UserInfo();
	private Context context;
	private AppPreferences preference;
	private MyApplication appContext;
	private String productCode;
	private ActionBar actionBar;
	private Integer[] images ;
	private String[] values ;
	private String productID;
	/**
	 * Products handed in through the "RemittanceType" extra; list positions map one-to-one onto
	 * this list, values and images.
	 */
	private ArrayList<IRProSectionName.IRProducts> remittanceType = new ArrayList<IRProSectionName.IRProducts>();
	private Dialog alert;
	/**
	 * Set by a code-11 result and reused by the 55 branch, the success screen and GenerateSession,
	 * so a cash-out resend relies on an earlier code-11 result.
	 */
	private RemittanceOutDetails mRemittanceOutDetails;
	/**
	 * Set from the "RemittanceCashOutObject" extra of a code-55 result; the success callback and
	 * GenerateSession both read it afterwards.
	 */
	private RemittanceCashOut mRemittanceCashOut;
	private String currentTime;
	private DataHelper mDataHelper;
	RemittanceCashoutProcess mRemittanceCashoutProcess;
	/**
	 * OTPNo and systemServiceID are stored by the 55 branch so a session-expiry resend can reuse
	 * them without asking again.
	 */
	String OTPNo, tokenNo,systemServiceID;
	private GenerateSession generateSession;
	String ConfirmationMessage;
	String custMobTextViewLabel;
	String custEmailTextViewLabel;
	String custEmail;
	String custMob;
	/**
	 * Surcharge computed in the success callback and passed to the result screen; when the
	 * surcharge type matches neither known type it keeps its earlier value.
	 */
	private double calculateSurchargeVal;
	private double mSurchargeValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remittancetype);
		// Registered before any dialog or process that needs it is built.
		ActivityStack.setContext(this);
		actionBar = getSupportActionBar();
		mDataHelper = new DataHelper(this);
		// A title lookup failure is only printed, leaving the default title; the helper is closed
		// in finally on both paths.
		try {
			actionBar.setTitle(mDataHelper.getTransMenu_ModuleName("16"));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDataHelper.close();
		}
		
		mRemittanceCashoutProcess = new RemittanceCashoutProcess(this,mHandler);
		remittanceTypeList = (ListView) findViewById(R.id.lvremittanceTypeList);
		remittanceType = (ArrayList<IRProSectionName.IRProducts>) getIntent().getSerializableExtra("RemittanceType"); 
		productID = getIntent().getStringExtra("ProductID");
		// Arrays sized to the product list so the adapter's positions line up with remittanceType.
		values = new String[remittanceType.size()];
		images = new Integer[remittanceType.size()];
		for (int i = 0; i < remittanceType.size(); i++) {
			values[i] = remittanceType.get(i).getRemitName(); 
			// Icon chosen by remit type: "0" gets remit_in, "1" gets remit_out.
			if(remittanceType.get(i).getRemitType().equals("0")){
			images[i] = R.drawable.remit_in;
			}else if(remittanceType.get(i).getRemitType().equals("1")){
			images[i] = R.drawable.remit_out;	
			}
		}
		RemittanceTypeListAdapter adapter = new RemittanceTypeListAdapter(
				RemittanceTypeActivity.this, values, images);
		remittanceTypeList.setAdapter(adapter);
		remittanceTypeList.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// productCode is stored in the field so the exchange-details request reads the product
		// most recently tapped.
		productCode = remittanceType.get(position).getProductCode();
		String remitType = remittanceType.get(position).getRemitType();
		if(remitType.equals("0")){
			// Progress dialog goes up before the worker starts, because the worker's posted
			// callbacks dismiss it.
			pd = ProgressDialog.show(this, getResources()
					.getString(R.string.lbl_please_wait), null);
			pd.setContentView(R.layout.progress);
			new Thread(new ExcahngeDetailsRunnable(this, pd, mHandler,remitType,productID,productCode)).start();
		}else if(remitType.endsWith("1")){
			RemittOutTokenDetailDialog remittOutTokenDetailDialog = new RemittOutTokenDetailDialog(this, productCode,remittanceType.get(position));
			remittOutTokenDetailDialog.show();
		}
	}
	
	/**
	 * Dispatch uses only resultCode and ignores requestCode, so results from different screens
	 * share these branches by code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 44){
			String ConfirmationMessage=data.getStringExtra("ConfirmationMessage");
			RemittanceCashInProcess remittanceCashInProcess  = data.getParcelableExtra("RemittanceCashInProcess");
			String amount=data.getStringExtra("Amount");
			String SurchargeType = data.getStringExtra("SurchargeType");
			String SurchargeValue = data.getStringExtra("SurchargeValue");
			String custMobTextViewLabel =data.getStringExtra("FromNoTextViewLabel");
			String custEmailTextViewLabel =data.getStringExtra("CustEmailTextViewLabel");
			String custEmail =data.getStringExtra("CustEmail");
			String custMob =data.getStringExtra("CustMob");
			Handler handler=new Handler();
			// A new cash-in process bound to this activity and a fresh Handler receives the fields
			// copied from the parceled one before the confirmation dialog uses it.
			RemittanceCashInProcess remittanceCashInProcess2 =new RemittanceCashInProcess(this, handler);
			remittanceCashInProcess2.setCurrentIRProduct(remittanceCashInProcess.getCurrentIRProduct());
			remittanceCashInProcess2.setFromMobileNumber(remittanceCashInProcess.getFromMobileNumber());
			remittanceCashInProcess2.setAmount(remittanceCashInProcess.getAmount());
			remittanceCashInProcess2.setBatchID(remittanceCashInProcess.getBatchID());
			remittanceCashInProcess2.setProductCode(remittanceCashInProcess.getProductCode());
			remittanceCashInProcess2.setCustEmail(remittanceCashInProcess.getCustEmail());
			remittanceCashInProcess2.setIRDynamicDataAsJSON(remittanceCashInProcess.getIRDynamicDataAsJSON());
			RemittanceCashInConfirmDialog remittanceCashInConfirmDialog =new RemittanceCashInConfirmDialog(this, ConfirmationMessage, remittanceCashInProcess2,amount,SurchargeType,SurchargeValue,custMob,custEmail,custMobTextViewLabel,custEmailTextViewLabel);
			remittanceCashInConfirmDialog.show();
		}else if(resultCode == 11){
			String mTokenNo =data.getStringExtra("TokenNo");
			mRemittanceOutDetails=(RemittanceOutDetails)data.getSerializableExtra("RemittanceOutDetails");
			String productID =data.getStringExtra("ProductID");
			String remitType =data.getStringExtra("RemitType");
			// The success screen is also started for request 11, so a code-11 result from it lands
			// back in this branch.
			Intent i =new Intent(this,RemittanceOutActivity.class);
			i.putExtra("TokenNo", mTokenNo);
			i.putExtra("RemittanceOutDetails", mRemittanceOutDetails);
			i.putExtra("ProductID", productID);
			i.putExtra("RemitType", remitType);
			startActivityForResult(i, 55);
		}else if(resultCode == 55){
			// These values go into fields, not locals, because the success callback reads the
			// labels and GenerateSession reads OTPNo and systemServiceID later.
			ConfirmationMessage=data.getStringExtra("ConfirmationMessage");
		    custMobTextViewLabel =data.getStringExtra("FromNoTextViewLabel");
		    custEmailTextViewLabel =data.getStringExtra("CustEmailTextViewLabel");
		    custEmail =data.getStringExtra("CustEmail");
		    custMob =data.getStringExtra("CustMob");
		    tokenNo = data.getStringExtra("TokenNo");
		    OTPNo = data.getStringExtra("OTPNo");
		    productCode = data.getStringExtra("ProductCode");
		    systemServiceID = data.getStringExtra("SysServiceID");
			String remitType = data.getStringExtra("RemitType");
			String productID = data.getStringExtra("ProductID");
			System.out.println("on Activity Result Called !!!!");
			DataHelper dh = new DataHelper(this);
			IRProSectionName.IRProducts currentIRProducts = new IRProSectionName.IRProducts();
			try{
				currentIRProducts =dh.getIRProductInfo(productID, remitType);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				dh.close();
			}
			// A fresh process is built for every code-55 result, replacing any left by an earlier
			// request or cleared by a failure.
			mRemittanceCashoutProcess = new RemittanceCashoutProcess(this,mHandler);
			mRemittanceCashOut=data.getParcelableExtra("RemittanceCashOutObject");
			RemittanceCashoutProcess remittanceCashoutProcess =data.getParcelableExtra("RemittanceCashOutProcess");
			Handler handler = new Handler();
			// The current product comes from the cash-out object, while mobile, batch, token,
			// email and dynamic data come from the parceled process; product code, service id and
			// OTP come from the extras read above.
			mRemittanceCashoutProcess.setCurrentIRProduct(mRemittanceCashOut.getCurrentIRProduct());
			mRemittanceCashoutProcess.setFromMobileNumber(remittanceCashoutProcess.getFromMobileNumber());
			mRemittanceCashoutProcess.setBatchID(remittanceCashoutProcess.getBatchID());
			mRemittanceCashoutProcess.setTokenNo(remittanceCashoutProcess.getTokenNo());
			mRemittanceCashoutProcess.setProductCode(productCode);
			mRemittanceCashoutProcess.setSysServiceID(systemServiceID);
			mRemittanceCashoutProcess.setOTPNo(OTPNo);
			mRemittanceCashoutProcess.setCustEmail(remittanceCashoutProcess.getCustEmail());
			mRemittanceCashoutProcess.setIRDynamicDataAsJSON(remittanceCashoutProcess.getIRDynamicDataAsJSON());
			pd = ProgressDialog.show(RemittanceTypeActivity.this, getResources().getString(R.string.lbl_please_wait), null);
			pd.setContentView(R.layout.progress);
			// The timestamp is taken just before the send and handed to the request thread along
			// with the out-details from the code-11 step.
			currentTime = AppData.getCurrentTime();
			new RemittanceCashOutRequestThread(this, handler, pd, mRemittanceCashoutProcess, remittanceCashOutListener,currentTime,mRemittanceOutDetails).start();
		}
	}

	/**
	 * Asks the product server for RemittanceExchangeDetails. A session id is requested only when
	 * none is held. A failed send is rethrown, so its error ends in the outer catch as a toast.
	 */
	Runnable getRemittanceExchangeDetails = new Runnable() {
		@Override
		public void run() {
			try {
				cal.setTime(new Date());
				Activity activity = (Activity) context;
				// An empty stored session id triggers a fetch first, so the request always carries
				// some session id.
				if (AppData.getSessionId().length() == 0) {
					appContext.getSessionId(activity);
				}
				JSONObject jobjParameters = new JSONObject();
				jobjParameters.put("MethodName", "RemittanceExchangeDetails");// Remittance Exchange
				jobjParameters.put("SessionID", AppData.getSessionId());
				// The current time in milliseconds serves as the request's unique id.
				jobjParameters.put("RequestUniqueID", cal.getTimeInMillis());
				jobjParameters.put("ProductCode",productCode);

				// Terminal number, request id and key are copied from preferences into userInfo
				// and published through AppData before sending.
				userInfo.setTerminalNumber(preference.getTerminalNumber());
				userInfo.setTerminalRequestID(preference
						.getTerminalRequestID());
				userInfo.setEncryptionKey(preference.getEncryptionKey());
				AppData.setUserInfo(userInfo);

				String result = null;
				try {
					result = httpConn.sendRequestForProducts(
							RemittanceTypeActivity.this,
							AppData.productURL, jobjParameters, userInfo);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
				System.out.println("$$$$$Result:" + result);
				remittanceExchageDetails = new RemittanceExchageDetails();
				final JSONObject jobjResult = new JSONObject(result);
				// Only ResponseCode "000" is treated as success; any other code dismisses the
				// dialog and toasts the server's ResponseDescription.
				if (jobjResult.getString("ResponseCode").equals("000")) {
					// Rates arrive scaled by 100: "12345" parses to 12345.0, divides to 123.45,
					// then rounds to two decimals; a missing or blank rate becomes an empty
					// string.
					if(jobjResult.has("InExchangeRate") && jobjResult.getString("InExchangeRate").trim().length()>0)
						remittanceExchageDetails.setInExchangeRate(MyApplication.roundTwoDecimals((Double.parseDouble(jobjResult.getString("InExchangeRate")))/100));
					else
						remittanceExchageDetails.setInExchangeRate("");
					if(jobjResult.has("OutExchangeRate") && jobjResult.getString("OutExchangeRate").trim().length()>0)
						remittanceExchageDetails.setOutExchangeRate(MyApplication.roundTwoDecimals((Double.parseDouble(jobjResult.getString("OutExchangeRate")))/100));
					else
						remittanceExchageDetails.setOutExchangeRate("");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							try {
								Toast.makeText(RemittanceTypeActivity.this, jobjResult.getString("ResponseDescription"), Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}		
						}
					});
				}
			} catch (final Exception e) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (pd.isShowing())
							pd.dismiss();
						
						Toast.makeText(
								RemittanceTypeActivity.this,
								e.toString() +"\n"+ e.getMessage(), Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					}
				});
			}
		}
	};
	
	
	/**
	 * Callbacks from RemittanceCashOutRequestThread; each posts to mHandler, so their UI work runs
	 * on the main thread whatever thread reports.
	 */
	RemittanceCashOutListener remittanceCashOutListener = new RemittanceCashOutListener() {
		
		@Override
		public void onRemittanceCashOutFailure(final String errorMessage) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					// Clearing the process after a failure means the next request must build a new
					// one, which both the 55 branch and GenerateSession do.
					mRemittanceCashoutProcess=null;
					Toast.makeText(RemittanceTypeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		@Override
		public void RemittanceCashOutSuccess(final RemittanceCashOutStatus remittanceCashOutStatus,final RemittanceCashoutProcess remittanceCashoutProcess,final RemittanceOutDetails remittanceOutDetails,final String summaryMessage) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					// Percentage surcharge is amount times value over 100: amount "200" with value
					// "1.5" gives 200 × 1.5 / 100 = 3.0; an empty amount gives 0.0. A fixed
					// surcharge is the value itself.
					if (remittanceCashoutProcess.getCurrentIRProduct().getSurchargeType().equals(AppData.SurchargeType_Percentage)) {
						mSurchargeValue = Double.parseDouble(remittanceCashoutProcess.getCurrentIRProduct().getSurchargeValue());
						if (remittanceCashOutStatus.getCashOutAmount().length() > 0)
							calculateSurchargeVal = (Double.parseDouble(remittanceCashOutStatus.getCashOutAmount())) * mSurchargeValue / 100;
						else
							calculateSurchargeVal = 0.0;
					} else if (remittanceCashoutProcess.getCurrentIRProduct().getSurchargeType().equals(AppData.SurchargeType_FixAmount)) {
						calculateSurchargeVal = Double.parseDouble(remittanceCashoutProcess.getCurrentIRProduct().getSurchargeValue());
					}
					String ProductName = remittanceCashoutProcess.getCurrentIRProduct().getProductName();
					String ServiceName = remittanceCashoutProcess.getCurrentIRProduct().getSystemServiceName();
					// Opens the result screen with request code 11; the labels come from the
					// fields set by the code-55 result, and the dynamic data from
					// mRemittanceCashOut.
					startActivityForResult(new Intent(RemittanceTypeActivity.this,
							RemittanceCashOutSuccessfulTransaction.class)
							.putExtra("CalculatedSurchargeValue",calculateSurchargeVal)
							.putExtra("SurchrgeType",remittanceCashoutProcess.getCurrentIRProduct().getSurchargeType())
							.putExtra("Amount",remittanceCashOutStatus.getCashOutAmount())
							.putExtra("ProductName",remittanceCashoutProcess.getCurrentIRProduct().getProductName())
							.putExtra("ServiceName",remittanceCashoutProcess.getCurrentIRProduct().getSystemServiceName())
							.putExtra("CustMob",remittanceCashoutProcess.getFromMobileNumber())
							.putExtra("CustEmail",remittanceCashoutProcess.getCustEmail())
							.putExtra("lblCustMob",custMobTextViewLabel)
							.putExtra("lblCustEmail",custEmailTextViewLabel)
							.putExtra("ProductID", remittanceCashoutProcess.getCurrentIRProduct().getProductID())
							.putExtra("RemitType", remittanceCashoutProcess.getCurrentIRProduct().getRemitType())
							.putExtra("DynamicFieldInfoObject", mRemittanceCashOut.getRemittanceData())
							.putExtra("RemittanceCashInData", mRemittanceOutDetails)
							.putExtra("RemittanceCashOutStatus",remittanceCashOutStatus), 11);
				
				}
			});
		}

		@Override
		public void onRemittanceCashOutSessionExpired() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(pd.isShowing())
						pd.dismiss();
					// Session expiry does not fail the request; it asks for the PIN, and a correct
					// PIN resends through GenerateSession.
					showDialog();
				}
			});
		}
	};

	/**
	 * Adapter over parallel arrays: position i shows values[i] with images[i], so both arrays must
	 * be as long as the list.
	 */
	class RemittanceTypeListAdapter extends ArrayAdapter<String> {

		private final Context context;
		private final String[] values;
		private final Integer[] images;
		LayoutInflater vi;

		public RemittanceTypeListAdapter(Context context, String[] values,
				Integer[] images) {
			super(context, R.layout.row_lv_settings, values);
			this.context = context;
			this.values = values;
			this.images = images; 
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			// Rows are inflated only when no recycled view exists; the holder saved in the tag
			// avoids repeating findViewById on reused rows.
			if (v == null) {
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_lv_settings, null);

				holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
				holder.ivItemImage = (ImageView) v
						.findViewById(R.id.ivOperatorIcon);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			String name = values[position];
			System.out.println(name);
			holder.tvItemName.setText(name);
			// The icon comes from the same index as the name, so the arrays must stay aligned.
			holder.ivItemImage.setImageResource(images[position]);
			return v;
		}
	}

	/**
	 * Holds one row's views between recycles; static so it holds no reference to the activity.
	 */
	public static class ViewHolder {
		public TextView tvItemName;
		public ImageView ivItemImage;
	}
	
	/**
	 * Non-cancellable PIN prompt shown on session expiry. Cancel, a wrong PIN, or no stored user
	 * all set result 2, finish this activity and open Login.
	 */
	private void showDialog() {
		LayoutInflater layoutInflater = LayoutInflater
				.from(RemittanceTypeActivity.this);
		View promptView = layoutInflater.inflate(R.layout.session_password, null);

		final EditText etPassPrompt = (EditText) promptView
				.findViewById(R.id.etPwd);
		final Button btnOk = (Button) promptView.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) promptView.findViewById(R.id.btn_Cancel);
		alert = new Dialog(this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(promptView);
		alert.setCancelable(false);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.hideSoftKeyboard(RemittanceTypeActivity.this, etPassPrompt);
				alert.dismiss();
				Intent intent = new Intent(RemittanceTypeActivity.this,
						Login.class);
				setResult(2);
				finish();
				startActivity(intent);
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDataHelper = new DataHelper(RemittanceTypeActivity.this);
				// The typed PIN is compared with the login PIN of the stored user; without a
				// stored user the prompt sends the user to Login.
				if (mDataHelper.check_UserInfo()) {
					try {
						userInfo = mDataHelper.getUserInfo();
						mDataHelper.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mDataHelper.close();
					}

					// If no user could be read, the click does nothing and the prompt stays open.
					if (userInfo != null) {

						// Blank input only shows a toast and keeps the prompt open for another
						// try.
						if (etPassPrompt.getText().toString().trim().length() > 0) {
							if (etPassPrompt.getText().toString().trim()
									.equals(userInfo.getLoginPin())) {

								MyApplication.hideSoftKeyboard(RemittanceTypeActivity.this,
										etPassPrompt);
								// A matching PIN starts the background session refresh; the prompt
								// is dismissed right after execute returns, while the task runs
								// on.
								generateSession = new GenerateSession();
								generateSession.execute();
								alert.dismiss();

							} else {
								MyApplication.hideSoftKeyboard(RemittanceTypeActivity.this,
										etPassPrompt);
								alert.dismiss();
								Intent intent = new Intent(RemittanceTypeActivity.this,
										Login.class);
								setResult(2);
								finish();
								startActivity(intent);
							}
						} else {
							Toast.makeText(
									RemittanceTypeActivity.this,
									getResources().getString(
											R.string.msg_enter_password),
									Toast.LENGTH_SHORT).show();
						}

					}

				} else {
					mDataHelper.close();
					MyApplication.hideSoftKeyboard(RemittanceTypeActivity.this, etPassPrompt);
					alert.dismiss();
					Intent intent = new Intent(RemittanceTypeActivity.this,
							Login.class);
					setResult(2);
					finish();
					startActivity(intent);
				}
			}
		});
		alert.show();
	}
	
	/**
	 * Gets a new session id in the background, then resends the cash-out from the saved
	 * mRemittanceCashOut together with the last OTPNo and systemServiceID. That means a code-55
	 * result must already have set those fields. If getting the session id fails, the failure
	 * is reported and nothing is resent.
	 */
	private class GenerateSession extends AsyncTask<Void, Void, Void> {
		private String failureMessage;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed session fetch goes through the listener's failure path, which dismisses the
			// progress dialog and clears the process.
			if (failureMessage != null) {
				remittanceCashOutListener.onRemittanceCashOutFailure(failureMessage);
				return;
			}

			// Locking on the activity class serialises this rebuild with any other block using the
			// same lock; none other is shown here.
			synchronized (RemittanceTypeActivity.class) {
				currentTime = AppData.getCurrentTime();
				// The resend is built from mRemittanceCashOut rather than the cleared or earlier
				// process, so every field is taken from the object stored by the code-55 result.
				mRemittanceCashoutProcess = new RemittanceCashoutProcess(RemittanceTypeActivity.this,
						mHandler);
				mRemittanceCashoutProcess.setProductCode(mRemittanceCashOut
						.getProductCode());
				mRemittanceCashoutProcess.setTokenNo(mRemittanceCashOut.getTokenNo());
				mRemittanceCashoutProcess.setIRDynamicDataAsJSON(mRemittanceCashOut
						.getRemittanceData());
				mRemittanceCashoutProcess.setCustEmail(mRemittanceCashOut
						.getCustEmail());
				mRemittanceCashoutProcess.setFromMobileNumber(mRemittanceCashOut
						.getCustMobileNumber());
				mRemittanceCashoutProcess.setOTPNo(OTPNo);
				mRemittanceCashoutProcess.setSysServiceID(systemServiceID);
				mRemittanceCashoutProcess.setBatchID(mRemittanceCashOut.getBatchID());
				mRemittanceCashoutProcess.setCurrentIRProduct(mRemittanceCashOut.getCurrentIRProduct());
				RemittanceCashOutRequestThread requestThread = new RemittanceCashOutRequestThread(
						RemittanceTypeActivity.this, mHandler, pd,
						mRemittanceCashoutProcess, remittanceCashOutListener,
						currentTime,mRemittanceOutDetails);
				requestThread.start();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This progress dialog replaces pd, so the resend's listener callbacks dismiss this
			// instance.
			pd = ProgressDialog.show(RemittanceTypeActivity.this, getResources().getString(
					R.string.lbl_please_wait), null, true);
			pd.setContentView(R.layout.progress);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread; only the three checked exceptions are caught, and each
			// stores its text as failureMessage for onPostExecute.
			MyApplication appContext = (MyApplication) getApplicationContext();
			try {
				appContext.getSessionId(appContext);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				failureMessage = e.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				failureMessage = e.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				failureMessage = e.toString();
			}
			return null;
		}
	}

}
