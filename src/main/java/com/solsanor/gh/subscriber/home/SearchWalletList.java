/*
 * Lists the wallets passed in the intent and sends an entered amount to the tapped wallet. A tap
 * stores the wallet's profile ID and name in shared fields, then TransferAmountDialog reads the
 * amount and starts WalletToWalletAmtTransfer on a worker thread. That runnable sends the request
 * through createHttpConnForWalletToWalletTransferAmount, then posts UI work back through the
 * handler. On response code "000" it shows a success dialog; otherwise it shows the server's
 * description as a toast. TransferAmountDialog stores its progress dialog in the activity's pd
 * field and also hands it to the runnable, so the request method and the runnable dismiss the same
 * dialog.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.CustomTextview;
import com.solsanor.gh.subscriber.modal.SearchWalletInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWalletList extends MainActivity {

	private MyListAdapter myListAdapter;
	private ListView list_transaction;
	private ArrayList<SearchWalletInfo> arr_searchWalletInfo;
	private MyApplication appContext;
	private TextView mTv_DataDuration;
	private TransferAmountDialog transferAmtDialog;
	private Handler handler = new Handler();
	private ProgressDialog pd = null;

	SearchWalletInfo searchWalletInfo = new SearchWalletInfo();
	/**
	 * Reused for every request; its terminal data is refreshed from preferences just before each
	 * send.
	 */
	private UserInfo userInfo = new UserInfo();
	private HttpConn httpConn = new HttpConn();
	/**
	 * The list tap sets walletProfileID and walletID; the request and the success dialog read
	 * them. walletID holds the wallet name, not getWalletID().
	 */
	private String walletProfileID = "";
	private String walletID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_history);
		ActivityStack.setContext(this);
		appContext = (MyApplication)getApplicationContext();
		// The list arrives as a serializable extra under "SearchWalletInfoList" and backs the
		// adapter directly.
		arr_searchWalletInfo = (ArrayList<SearchWalletInfo>) getIntent()
				.getSerializableExtra("SearchWalletInfoList");

		list_transaction = (ListView) findViewById(R.id.list_transactionDetails);

		/**
		 * adapter to show wallet detail in list
		 */

		myListAdapter = new MyListAdapter(this, arr_searchWalletInfo);
		list_transaction.setAdapter(myListAdapter);

		list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Overwrites both shared fields before the dialog opens, so the transfer goes to
				// the wallet tapped last.
				SearchWalletInfo searchWalletInfo = (SearchWalletInfo) parent
						.getItemAtPosition(position);
				walletProfileID = searchWalletInfo
						.getWalletProfileID();
				walletID = searchWalletInfo.getWalletName();
				System.out.println("### WalletProfile ID==>"
						+ walletProfileID);
				System.out.println("### WalletID==>"
						+ searchWalletInfo.getWalletID());

				/**
				 * open custom dialog to enter amount which we
				 * want to transfer
				 */
				transferAmtDialog = new TransferAmountDialog(
						SearchWalletList.this);
				transferAmtDialog.setCanceledOnTouchOutside(false);
				transferAmtDialog.show();
			}
		});
	}

	/**
	 * 
	 * @param ctx
	 * @param amount
	 *            : which we want to send to other wallet
	 * @return response from service
	 * @throws JSONException
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 *             Create http connection with server and send request
	 *             json parameters for transfer amount from one wallet to
	 *             other wallet
	 */
	private String createHttpConnForWalletToWalletTransferAmount(Context ctx,
			String amount) throws JSONException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		String response = null;
		System.out.println("$$$$  WalletToWallet Called .....");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		AppPreferences appPreferences = new AppPreferences(ctx);

		// Converts to minor units by multiplying by 100 and truncating, so "25" becomes 2500; a
		// non-numeric string throws NumberFormatException, which run() catches.
		long amt = (long) (Double.parseDouble(amount) * 100);

		// When the stored session ID is empty, appContext.getSessionId is called before
		// AppData.getSessionId is read again for the request.
		if (AppData.getSessionId().length() == 0) {
			appContext.getSessionId(ctx);
		}

		JSONObject object = new JSONObject();
		object.put("SessionID", AppData.getSessionId());
		// The current time in milliseconds serves as the request's unique ID.
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("WalletProfileID", walletProfileID);
		object.put("WalletID", walletID);
		object.put("Amount", "" + amt);
		object.put("apifunction", "WalletToWallet");
		// Terminal data is reloaded from preferences on every call before sending.
		userInfo.setTerminalNumber(appPreferences.getTerminalNumber());
		userInfo.setTerminalRequestID(appPreferences.getTerminalRequestID());
		userInfo.setEncryptionKey(appPreferences.getEncryptionKey());
		try {
			System.out.println("#######Obj==>" + object.toString());
			// Posts the JSON to AppData.WalletHostURL along with the terminal data held in
			// userInfo.
			response = httpConn.sendRequestForProducts(ctx,
					AppData.WalletHostURL, object, userInfo);
			System.out.println("~~~~~~~WalletToWallet Response==>" + response);
		} catch (Exception e) {
			// On a send failure, the UI thread closes the progress dialog and shows the connection
			// message, and the method returns null; run() treats null as a stop.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(
							ctx,
							SearchWalletList.this.getResources().getString(
									R.string.conn_msg), Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			});
			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
		}

		return response;
	}

	/**
	 * Runs on a worker thread, so every dialog or toast it shows is posted through the handler to
	 * the main thread.
	 */
	private class WalletToWalletAmtTransfer implements Runnable {
		private Context context;
		ProgressDialog pd;
		Handler handler;

		private String amount;

		public WalletToWalletAmtTransfer(Context ctx, ProgressDialog pd,
				Handler handler, String amt) {
			this.context = ctx;
			this.pd = pd;
			this.handler = handler;
			amount = amt;
		}

		public void run() {

			try {
				String response = createHttpConnForWalletToWalletTransferAmount(
						context, amount);
				System.out.println("Wallet To Wallet Response:" + response);
				if (response == null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (pd.isShowing()) {
								pd.dismiss();
							}
						}
					});
					return;
				}
				JSONObject jsonObject = new JSONObject(response);
				// Only "000" counts as success; any other code shows ResponseDescription. A
				// missing ResponseCode throws JSONException, which the outer catch handles.
				if (jsonObject.getString("ResponseCode").equals("000")) {
					{
						handler.post(new Runnable() {

							@Override
							public void run() {
								pd.dismiss();
								try {
									WalletAmountTransferDialog walletAmountTransferDialog = new WalletAmountTransferDialog(
											context,amount);
									walletAmountTransferDialog.show();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
					}
				} else {

					handler.post(new Runnable() {

						@Override
						public void run() {
							pd.dismiss();
							try {
								Toast.makeText(context,
										jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG)
										.show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (Exception e) {
				// Any failure here, such as a bad amount or an unparseable response, closes the
				// progress dialog and shows the exception message as a toast.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(
								context,
								e.getMessage(),
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				});
			}
		}
	}

	/**
	 * @class MyListAdapter
	 * @function Adapter for showing details of search wallet list
	 */
	class MyListAdapter extends ArrayAdapter<SearchWalletInfo> {
		/**
		 * This is the same list passed to super, so getView reads exactly the rows the adapter
		 * counts.
		 */
		ArrayList<SearchWalletInfo> searchWalletInfo;
		LayoutInflater vi;
		ImageLoader imageLoader;

		public MyListAdapter(Context context,
				ArrayList<SearchWalletInfo> data) {
			super(context, R.layout.row_lv_operator, data);
			imageLoader = new ImageLoader(context);
			searchWalletInfo = data;
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// A new row is inflated and its two text views are cached in the tag; recycled rows
			// reuse the cached views instead of looking them up again.
			if (v == null) {
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_search_wallet_list, null);

				holder.tvWalletName = (TextView) v
						.findViewById(R.id.txtWalletName);
				holder.tvWalletProfileName = (TextView) v
						.findViewById(R.id.txtWalletProfileName);

				v.setTag(holder);
			} else
				holder = (ViewHolder) v.getTag();

			holder.tvWalletName.setText(searchWalletInfo.get(position)
					.getWalletName());
			holder.tvWalletProfileName.setText(searchWalletInfo.get(position)
					.getProfileName());

			return v;
		}
	}

	/**
	 * @class ViewHolder
	 * @function Hold the reference of detail which describes about search
	 *           wallet's list
	 */
	public static class ViewHolder {
		/**
		 * Cached row views, filled by getView for each position.
		 */
		public TextView tvWalletName;
		public TextView tvWalletProfileName;
	}

	public class TransferAmountDialog extends Dialog implements
			View.OnClickListener {
		private Button btnOk, btnCancel;
		private EditText etAmount;
		private TextView txtheader;

		private CustomTextview txtLabel;
		private Context context;
		private String redStar = "<font color=#ff0000>*</font> ";

		public TransferAmountDialog(Context context) {
			super(context);
			this.context = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.transaction_query_dialog);

			etAmount = (EditText) findViewById(R.id.etReferenceNumber);
			txtheader = (TextView) findViewById(R.id.dialog_header);

			/**
			 * label for amount
			 */

			txtLabel = (CustomTextview) findViewById(R.id.txtLabel);
			etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtheader.setText(context
					.getResources().getString(R.string.lbl_transfer_amt));
			// The inner fromHtml renders the label resource; the result is joined to the redStar
			// HTML and parsed again so the star shows in red.
			txtLabel.setText(Html.fromHtml(Html.fromHtml(
					context.getResources().getString(R.string.lbl_please_enter_amt))
					+ redStar));

			btnOk = (Button) findViewById(R.id.btn_ok);
			btnCancel = (Button) findViewById(R.id.btn_Cancel);

			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
		}

		public void onClick(View v) {
			if (v == btnOk) {

				// Input that is empty or only spaces marks the field with an error instead of
				// starting a request.
				if (etAmount.getText().toString().trim().length() > 0) {
					MyApplication.hideSoftKeyboard(context, etAmount);
					// Assigns the activity-level pd, which the request method also dismisses on a
					// send failure.
					pd = ProgressDialog.show(
							context,
							context.getResources().getString(R.string.lbl_please_wait),
							null);
					pd.setContentView(R.layout.progress);
					Thread trd = new Thread();
					Thread thread = new Thread(new WalletToWalletAmtTransfer(
							context, pd, handler, etAmount.getText()
									.toString().trim()));
					thread.start();
					// The field is cleared and the dialog closed right after the thread starts;
					// the result arrives later through the handler.
					etAmount.setText("");
					dismiss();
				} else {
					etAmount.setError((context
							.getResources()
							.getString(R.string.lbl_please_enter_amt)));
					etAmount.requestFocus();
				}

			} else if (v == btnCancel) {
				etAmount.setText("");
				MyApplication.hideSoftKeyboard(context, etAmount);
				dismiss();
			}
		}
	}

	/**
	 * 
	 * @function Dialog to show balance summary when wallet to wallet
	 *           transaction is successful
	 */
	private class WalletAmountTransferDialog extends Dialog implements
			View.OnClickListener {

		Context ctx;
		TextView tvSummary;
		Button btn_ok;

		public WalletAmountTransferDialog(Context context) {
			super(context);

		}

		/**
		 * The text is built from the amount rounded by MyApplication.roundTwoDecimals, then "
		 * GHC", the summary message and walletID (the wallet name).
		 */
		public WalletAmountTransferDialog(Context context, String amount) {
			super(context);
			this.ctx = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.balance_successful_msg_for_wallet);

			tvSummary = (TextView) findViewById(R.id.tvSummaryText);
			btn_ok = (Button) findViewById(R.id.btn_Ok_Summary);
			btn_ok.setOnClickListener(this);
			MyApplication.roundTwoDecimals(Double.parseDouble(amount));
			tvSummary
					.setText(MyApplication.roundTwoDecimals(Double
							.parseDouble(amount))
							+ " "
							+ "GHC"
							+ getString(R.string.lbl_balance_summarymsg)
							+ walletID);

		}

		/**
		 * Only the OK button closes the summary.
		 */
		public void onClick(View v) {
			if (v == btn_ok) {
				dismiss();
			}
		}
	}

}
