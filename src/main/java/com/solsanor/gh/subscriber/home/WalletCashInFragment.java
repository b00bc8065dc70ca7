/*
 * Collects a cash-in amount, checks it, builds a JSON payment request from values saved in
 * AppPreferences, encrypts it with AESEncoder and opens CashInWebViewActivity with it. The outcome
 * returns through onActivityResult, which shows a WebPayment_AlertDialog and clears the amount
 * field. The static context is set by newInstance and onAttach and is shared by validation, the
 * alert and the request. Tapping the balance text runs GetBalanceInfoRunnable on a new thread.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DecimalDigitsInputFilter;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.PaymentCallBackURLResponseEntity;
import com.solsanor.gh.subscriber.settings.AESEncoder;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class WalletCashInFragment extends Fragment implements View.OnClickListener{
    
	/**
	 * Static, so it is shared by every instance: each attach overwrites it, and onDetach clears it
	 * only while it still points at this fragment's own activity.
	 */
	static Context context;
	static WalletCashInFragment instance;

	public static String EXTRA_MESSAGE ="";
	Button btnOk ;
	EditText etCashinAmt;
	TextView tvcashInamount;
	TextView tvCurrency;
	TextView tvviewbalance;
	/**
	 * Reused for each request; it is reset to the current time before ClientRequestID is read from
	 * it.
	 */
	Calendar cal = Calendar.getInstance();
	PaymentCallBackURLResponseEntity paymentCallBackURLResponseEntity;

	/**
	 * Sets the static context before the fragment is attached; onAttach later replaces it with the
	 * activity actually hosting the fragment.
	 */
	public static WalletCashInFragment newInstance(Activity ctx,String title, String Message) {
		instance = new WalletCashInFragment();
		context = ctx;
		EXTRA_MESSAGE=Message;
		System.out.println("$$$ onNewInst==>"+context);
		return instance;
	}
	 @Override
	 public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 context = activity;
	 }

	 @Override
	 public void onDetach() {
		 // Without this check, a detaching fragment could null a context that a newer instance has
		 // already stored.
		 if (context == getActivity()) {
			 context = null;
		 }
		 super.onDetach();
	 }

	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                    Bundle savedInstanceState) {
	 
	             View v = inflater.inflate(R.layout.wallet_cashin,container,false);
	             btnOk = (Button) v.findViewById(R.id.btn_ok);
	             etCashinAmt = (EditText)v.findViewById(R.id.etCashInAmount);
	             tvcashInamount = (TextView)v.findViewById(R.id.tvCashInAmount);
	             tvCurrency = (TextView)v.findViewById(R.id.tvviewcurrency);
	             tvviewbalance = (TextView)v.findViewById(R.id.tvviewbaalnce);
	             // Underlines the balance text so it reads as a link; its click is handled in
	             // onClick.
	             tvviewbalance.setPaintFlags(tvviewbalance.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	             tvCurrency.setText(" (GHC)");
	             etCashinAmt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
	             // The listener accepts a sign and a decimal point, but isAmount still rejects
	             // negative values such as "-5".
	             etCashinAmt.setKeyListener(DigitsKeyListener.getInstance(true, true));
	             // DecimalDigitsInputFilter is built with 2.00; its own code decides what typed
	             // text it lets through.
	             etCashinAmt.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2.00)});
	             tvviewbalance.setOnClickListener(this);
	             btnOk.setOnClickListener(this);
	             return v;
	}
	 
	 private void mShowAlertToUser(String message, String title) {
			WebPayment_AlertDialog alert = new WebPayment_AlertDialog(
					context, message, title);
			alert.show();
		}
	 
	@Override
	public void onClick(View view) {
		if (view == btnOk) {
			
			// On failure, validateinput has already put an error on the field and moved focus
			// there, so nothing more happens here.
			if(validateinput()){
				final AppPreferences appPrefernces = new AppPreferences(context);
				MyApplication.hideSoftKeyboard(context,etCashinAmt);
							
								// ClientRequestID becomes the current time in epoch milliseconds,
								// so two taps in the same millisecond would get the same ID.
								cal.setTime(new Date());
								System.out.println(appPrefernces.getTerminalNumber() + "\n" +
										appPrefernces.getWalletAccountID());	
								
								JSONObject json= new JSONObject();
								// If a put throws, the exception is only logged and whatever was
								// added so far is still encrypted and sent.
								try{
										json.put("Context", "SlydePay");
										json.put("ServiceType", "2");
										json.put("Mode", "2");
										json.put("SubscriptionID", appPrefernces.getWalletAccountID());
										json.put("ClientRequestID", cal.getTimeInMillis());
										json.put("Amount", etCashinAmt.getText().toString().trim());
										json.put("CustomerID", appPrefernces.getWalletId());
										json.put("ReturnUrl", "");
										json.put("Method", "cardauth");
										json.put("PortalApiKey", "YOUR_PORTAL_API_KEY");
										json.put("PortalApiMethod", "CallPaymentUrl");
										json.put("WalletAccountID", appPrefernces.getWalletAccountID());
										json.put("TerminalNumber", appPrefernces.getTerminalNumber());
										json.put("SessionID", appPrefernces.getSessionId());
										json.put("EncryptionKey", appPrefernces.getEncryptionKey());
										json.put("WalletRestUrl", AppData.WalletHostURL);

								}catch(Exception e){
									Log.e("", e.toString(), e);
								}
								
								// The payment request is passed encrypted to the web view
								AESEncoder  aes=new AESEncoder("YOUR_16_CHAR_KEY",context);
								String data = null;
								try {
									// If encryption throws, data stays null and the activity is
									// still started with a null "Data" extra.
									data = aes.encrypt(json.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								System.out.println("Data="+data);
								
								Intent intent = new Intent(context, CashInWebViewActivity.class);
								// The amount also travels unencrypted beside the encrypted
								// payload.
								intent.putExtra("Amount", etCashinAmt.getText().toString().trim());
								intent.putExtra("Data", data);
								// Request code 2 is the value onActivityResult checks for.
								startActivityForResult(intent, 2);
			}
			
		}
		
		else if(view == tvviewbalance){
			
			// The balance lookup runs off the UI thread; what it fetches and shows is up to
			// GetBalanceInfoRunnable.
			new Thread(
			new GetBalanceInfoRunnable(context)
			).start();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with result code 2 is handled; the TITLE extra also decides whether
		// the dialog offers a print button.
		if(requestCode == 2){
			if(resultCode == 2){
				mShowAlertToUser(data.getStringExtra("MESSAGE"), data.getStringExtra("TITLE"));
				etCashinAmt.setText("");
			}
			
		}
		
	}
	
	
	/**
	 * Rejects an empty field, text that does not parse as a number, and negative values; "0"
	 * passes because isAmount tests >= 0.
	 */
	private boolean validateinput(){
		boolean valid = true;
		
			if (etCashinAmt.getText().toString().trim().length() == 0
					|| !isAmount(etCashinAmt.getText().toString().trim())) {
				valid = false;
				etCashinAmt.setError(context.getResources().getString(
						R.string.msg_enter_cashInAmt));
				etCashinAmt.requestFocus();
				
			} else {
				valid = true;
			
			}
		
		return valid;
	}

	/**
	 * Examples: "12.50" parses to 12.5 and gives true, "-1" gives false, and "abc" throws
	 * NumberFormatException, which gives false.
	 */
	private static boolean isAmount(String s) {
		try {
			return Double.parseDouble(s) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
}
