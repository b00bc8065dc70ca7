/*
 * Shows one wallet report transaction as a two-column list of labels and values, built in onCreate
 * from AppData's wallet report detail and transaction details plus intent extras. onCreate appends
 * each label to keysArrayList and its value to valuesArrayList in the same step, so the lists stay
 * aligned, then hands both to a RefundReportAdapter. For a successful transaction whose refund ID
 * reads "null", a Refund button opens a TransactionRefundDialog. activityHandler later appends
 * refund rows to the same lists and disables the button. The print menu item rebuilds a plain-text
 * receipt from the same AppData and passes it to GetBTPairedDevices, reusing the print total
 * computed in onCreate.
 */
package com.solsanor.gh.subscriber.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.RefundReportAdapter;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.GetBTPairedDevices;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.voucher.PinDetailsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

public class DetailedReportActivity extends MainActivity {

	/* Activity's variables */
	private ActionBar actionBar;
	/**
	 * Row labels shown in the list; index i pairs with index i of valuesArrayList, so every add
	 * here needs a matching add there.
	 */
	private ArrayList<String> keysArrayList = new ArrayList<String>();
	private ArrayList<String> valuesArrayList = new ArrayList<String>();
	private String[] header;
	private RefundReportAdapter adapter;
	private ListView lv_info;
	private View v;
	private AppPreferences appPreferences;
	/**
	 * Face amount plus surcharge, computed in onCreate; the print copy is read later by the print
	 * menu item, so onCreate must run before printing.
	 */
	private Double TotalAmount_view, TotalAmount_print;
	private String totamt_view, totamt_print;
	/**
	 * Intent extra passed unchanged to the refund dialog.
	 */
	private String jObjConditionAsString;
	/**
	 * Intent extra passed to the refund dialog; 0 when the extra is absent.
	 */
	private int recordCountInListView;
	/**
	 * Message.what value that activityHandler acts on; the other code below has no case in the
	 * handler, so such messages are ignored.
	 */
	public static final int MESSAGE_REFUND_ID_INITIATED = 0;
	private String refundID;
	private String refundStatus;
	private String Product_Type;
	private Bundle bundle;
	private Button btnRefund;
	public static final int MESSAGE_REFUND_ID_NOT_INITIATED = 1;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_report_layout);
		ActivityStack.setContext(this);
		/* Change home title */
		actionBar = getSupportActionBar();
		// Default title; the Voucher branch below replaces it.
		actionBar.setTitle(getResources().getString(R.string.lbl_topup_transaction));

		lv_info = (ListView) findViewById(R.id.lv_info);
		btnRefund = (Button) findViewById(R.id.btnRefund);
		// These lists are recreated again before rows are added, so the later instances are the
		// ones the adapter receives.
		keysArrayList = new ArrayList<String>();
		valuesArrayList = new ArrayList<String>();
		appPreferences = new AppPreferences(this);

		jObjConditionAsString = getIntent().getStringExtra("JSONCONDITION_OBJECT");
		recordCountInListView = getIntent().getIntExtra("RecordInListView", 0);

		// Local value that decides which optional rows are added below (TopUp dynamic fields,
		// Voucher quantity and PINs, product info skipped for Wallet).
		String Product_Type = getIntent().getStringExtra("ProductType");
		/*
		 * For a successful transaction without a refund ID yet ("null"), show the Refund Button;
		 * if a refund ID already exists, hide it
		 * */
		if(AppData.getWalletReportDetail().getStatus().equals("Success")){
			// The second test is always true once the first holds, since "null" has four
			// characters, so the button shows exactly when the refund ID text is "null". An empty
			// refund ID matches neither branch and leaves the button as the layout sets it.
			if(AppData.getWalletReportDetail().getRefundID().toString().equals("null") && AppData.getWalletReportDetail().getRefundID().toString().length() > 0){
				btnRefund.setVisibility(View.VISIBLE);
				btnRefund.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any module ID other than "1" or "2" leaves RefundScreenType as an empty
						// string.
						String SystemModuleID = AppData.getWalletReportDetail().getSystemModuleID();
						String RefundScreenType="";
						/*
						 * If SysModID = 1 => Comes from TopUp_Report_Detail_Screen
						 * if SysModID =2=> Comes from Bill Pay_Report_Detail_Screen
						 * */
						if(SystemModuleID.equals("1"))
							RefundScreenType = "Topup Report Detail";
						else if(SystemModuleID.equals("2"))
							RefundScreenType = "Billpay Report Detail";

						// The dialog receives the API request ID, module ID, the JSON condition
						// and record count from the intent, and the screen type chosen above.
						TransactionRefundDialog trnasactionRefundDialog = new TransactionRefundDialog(DetailedReportActivity.this,AppData.getWalletReportDetail().getAPIRequestID(),SystemModuleID,jObjConditionAsString,RefundScreenType,recordCountInListView);
						trnasactionRefundDialog.show();
					}
				});
			}else if(!AppData.getWalletReportDetail().getRefundID().toString().equals("null") && AppData.getWalletReportDetail().getRefundID().toString().length() > 0){
				btnRefund.setVisibility(View.GONE);
			}
		}else{
			btnRefund.setVisibility(View.GONE);
		}

		header = getResources().getStringArray(R.array.array_detailedTopReportlabels);

		keysArrayList = new ArrayList<String>();
		valuesArrayList = new ArrayList<String>();

		// The header labels come first, lining up with the four values added next: request time,
		// request ID, wallet name, product description.
		Collections.addAll(keysArrayList, header);

		valuesArrayList.add(AppData.getWalletReportDetail().getRequestTime());
		valuesArrayList.add(AppData.getWalletReportDetail().getRequestID());
		valuesArrayList.add(AppData.getWalletReportDetail().getWalletName());
		valuesArrayList.add( AppData.getWalletReportDetail().getProductDescription());

		if(Product_Type.equals("TopUp")){
			// SortedMap iteration yields rows in key order; entries whose value is blank after
			// trimming get no row.
			SortedMap<String, String> FieldInfo = AppData.getTransactionDetails().getDynamicFieldInfoData();
			if (FieldInfo != null && FieldInfo.size() > 0) {
				Set set2 = FieldInfo.keySet();
				Iterator iterator2 = set2.iterator();

				while (iterator2.hasNext()) {
					String key = (String) iterator2.next();
					String value = FieldInfo.get(key);
					System.out.println("Key is " + key);
					System.out.println("Value is " + value);

					if (value.toString().trim().length() > 0) {
						keysArrayList.add(key);
						valuesArrayList.add(value);
					}
				}
			}
		}else if(Product_Type.equals("Voucher")){
			actionBar.setTitle(getResources().getString(R.string.lbl_voucher_transaction));
			keysArrayList.add(getResources().getString(R.string.lbl_quantity));
			valuesArrayList.add(AppData.getTransactionDetails().getQuantity());
		}

		// Face amount is always listed; the fee row below only when the surcharge parses above
		// zero, though the total always includes it.
		keysArrayList.add(getResources().getString(R.string.lbl_amt));
		valuesArrayList.add( AppData.getWalletReportDetail().getFaceAmount());

		// The surcharge must parse as a number, or parseDouble throws NumberFormatException and
		// the screen fails to open.
		if(Double.parseDouble(AppData.getWalletReportDetail().getSurcharge())>0){
			keysArrayList.add(getResources().getString(R.string.lbl_ConvenientFee));
			valuesArrayList.add(AppData.getWalletReportDetail().getSurcharge());
		}

		// For example, face amount "10" and surcharge "0.5" give 10.5, which roundTwoDecimals then
		// rounds before it is turned into text.
		TotalAmount_view = Double.parseDouble(AppData.getWalletReportDetail().getFaceAmount()) + Double.parseDouble(AppData.getWalletReportDetail().getSurcharge());
		totamt_view = String.valueOf(AppData.roundTwoDecimals(TotalAmount_view));

		TotalAmount_print = Double.parseDouble(AppData.getWalletReportDetail().getFaceAmount()) + Double.parseDouble(AppData.getWalletReportDetail().getSurcharge());
		totamt_print = String.valueOf(AppData.roundTwoDecimals(TotalAmount_print));

		keysArrayList.add(getResources().getString(R.string.lbl_total_amt));
		valuesArrayList.add(totamt_view);

		/* -- Dynamic notification info */
		if (AppData.getTransactionDetails().getDynamicNotificationInfoData() != null && AppData.getTransactionDetails().getDynamicNotificationInfoData().size() > 0) {
			SortedMap<String, String> NotificationData = AppData.getTransactionDetails().getDynamicNotificationInfoData();

			if (NotificationData != null && NotificationData.size() > 0) {
				Set set2 = NotificationData.keySet();
				Iterator iterator2 = set2.iterator();

				while (iterator2.hasNext()) {
					String key = (String) iterator2.next();
					String value = NotificationData.get(key);
					System.out.println("Key is " + key);
					System.out.println("Value is " + value);

					if (value.toString().trim().length() > 0) {
						keysArrayList.add(key);
						valuesArrayList.add(value);
					}
				}
			}
		}
		// Status, response code and response description are always listed, whatever their values.
		keysArrayList.add(getResources().getString(R.string.lbl_status));
		valuesArrayList.add(AppData.getWalletReportDetail().getStatus());
		keysArrayList.add(getResources().getString(R.string.lbl_resCode));
		valuesArrayList.add(AppData.getTransactionDetails().getTransactionResponseCode());
		keysArrayList.add(getResources().getString(R.string.lbl_resDesc));
		valuesArrayList.add(AppData.getTransactionDetails().getTransactionResponseDescription());
		// The confirmation code row is skipped when the code is empty or the literal text "null".
		if(!AppData.getTransactionDetails().getResposeConfirmationCode().toString().equals("null") && AppData.getTransactionDetails().getResposeConfirmationCode().toString().length() > 0){
			keysArrayList.add(getResources().getString(R.string.lbl_confirmation_code));
			valuesArrayList.add(AppData.getTransactionDetails().getResposeConfirmationCode());
		}

		// Product info is never listed for Wallet transactions and is skipped when empty or
		// "null".
		if(!Product_Type.equals("Wallet") && !AppData.getTransactionDetails().getProductInfo().toString().equals("null") && AppData.getTransactionDetails().getProductInfo().toString().length() > 0){
			keysArrayList.add(getResources().getString(R.string.lbl_info));
			valuesArrayList.add(AppData.getTransactionDetails().getProductInfo());
		}

		/*
		 * RefundId is not null and RefundSatus is not null then show RefundId and Refundstatus
		 * */
		if(!AppData.getWalletReportDetail().getRefundID().toString().equals("null") && AppData.getWalletReportDetail().getRefundID().toString().length() > 0){
			keysArrayList.add(getResources().getString(R.string.lbl_refundID));
			valuesArrayList.add(AppData.getWalletReportDetail().getRefundID());
		}
		if(!AppData.getWalletReportDetail().getRefundStatus().toString().equals("null") && AppData.getWalletReportDetail().getRefundStatus().toString().length() > 0){
			keysArrayList.add(getResources().getString(R.string.lbl_refundStatus));
			valuesArrayList.add(AppData.getWalletReportDetail().getRefundStatus());
		}

		// Voucher PINs are listed only when the response description is exactly "Successful".
		if (Product_Type.equals("Voucher") && AppData.getTransactionDetails().getTransactionResponseDescription().equals("Successful")) {
			ArrayList<HashMap<String, String>> arrPINVoucherDetails = AppData.getTransactionDetails().getVoucherPINDetailsPair();
			ArrayList<PinDetailsData> arrPinArrayList = AppData.getTransactionDetails().getPinArrayList();

			// Each voucher adds a heading row numbered from 1 with an empty value, then its PIN
			// row if the PIN list reaches index i, then one row per map entry; two vouchers give
			// heading 1, PIN 0, map 0 entries, heading 2, PIN 1, map 1 entries.
			for (int i = 0; i < arrPINVoucherDetails.size(); i++) {
				keysArrayList.add(getResources().getString(R.string.lbl_voucher_details) + (i + 1));
				valuesArrayList.add("");
				// add pin's value
				if (arrPinArrayList.size() > i) {
					keysArrayList.add(arrPinArrayList.get(i).getKey());
					valuesArrayList.add(arrPinArrayList.get(i).getValue());
				}
				Set<String> list = arrPINVoucherDetails.get(i).keySet();
				String[] SerialNo = list.toArray(new String[list.size()]);
				// Keys and values are paired by index j, which relies on this map's keySet and
				// values iterating in the same order.
				String[] SRL_NO = arrPINVoucherDetails.get(i).values().toArray(new String[arrPINVoucherDetails.get(i).values().size()]);
				for (int j = 0; j < SerialNo.length; j++) {
					keysArrayList.add(SerialNo[j]);
					valuesArrayList.add(SRL_NO[j]);
				}
			}
		}

		// The adapter keeps these same list instances, so activityHandler can append to them and
		// call notifyDataSetChanged.
		adapter = new RefundReportAdapter(this, keysArrayList, valuesArrayList);
		lv_info.setAdapter(adapter);
	}


	/**
	 * Inflates the account menu and, depending on the stored print flag, the print menu; returning
	 * true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_myacc, menu);
		// The print item is inflated only when the print flag is set.
		if (appPreferences.getPrintFlag()) {
			inflater.inflate(R.menu.print_menu, menu);
		}
		return true;
	}

	/**
	 * Only the print item is handled here and returns true; every other item goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {

		/**
		 * Print the activity
		 **/
		case R.id.myacc_print:
			flag = true;
			String msg_format = "";
			msg_format = msg_format + "--------------------------------" + "\n";
			// The receipt title is the top-up label whatever the product type.
			msg_format = msg_format + "          " + getResources().getString(R.string.lbl_topup_transaction) + "\n";
			msg_format = msg_format + "--------------------------------" + "\n";

			msg_format = msg_format + getResources().getString(R.string.lbl_req_time) + " : "
					+ AppData.getWalletReportDetail().getRequestTime() + "\n\n";
			msg_format = msg_format + getResources().getString(R.string.lbl_requestid) + " : "
					+ AppData.getWalletReportDetail().getRequestID() + "\n\n";
			msg_format = msg_format + getResources().getString(R.string.lbl_shopName) + " : "
					+ AppData.getWalletReportDetail().getWalletName() + "\n\n";
			// Unlike the on-screen list, the receipt adds a service line with the module name in
			// brackets, and leaves out response code, description, refund and voucher rows.
			msg_format = msg_format + getResources().getString(R.string.lbl_service) + " : "
					+ AppData.getWalletReportDetail().getSystemServiceName() + " ("
							+ AppData.getWalletReportDetail().getSystemModuleName() + ")" + "\n\n";
			msg_format = msg_format + getResources().getString(R.string.lbl_product_name) + " : "
					+ AppData.getWalletReportDetail().getProductDescription() + "\n\n";

			SortedMap<String, String> FieldInfo = AppData.getTransactionDetails().getDynamicFieldInfoData();
			if (FieldInfo != null && FieldInfo.size() > 0) {
				Set set2 = FieldInfo.keySet();
				Iterator iterator2 = set2.iterator();

				while (iterator2.hasNext()) {
					String key = (String) iterator2.next();
					String value = FieldInfo.get(key);

					if (value.toString().trim().length() > 0) {
						msg_format = msg_format + key + " : " + value + "\n\n";
					}
				}
			}

			// Fee and total follow the same rule as the screen: the fee line only when the
			// surcharge parses above zero, the total always.
			msg_format = msg_format + getResources().getString(R.string.lbl_amt) + " : " + AppData.getWalletReportDetail().getFaceAmount() + "\n\n";

			if(Double.parseDouble(AppData.getWalletReportDetail().getSurcharge())>0)
				msg_format = msg_format + getResources().getString(R.string.lbl_convenience_fee) + " : " + AppData.getWalletReportDetail().getSurcharge() + "\n\n";
			// totamt_print was set in onCreate and is not recomputed here.
			msg_format = msg_format + getResources().getString(R.string.lbl_total_amt) + " : " + totamt_print + "\n\n";

			// Dynamic Notification msg
			SortedMap<String, String> NotificationData = AppData.getTransactionDetails()
					.getDynamicNotificationInfoData();
			if (NotificationData != null && NotificationData.size() > 0) {
				Set set2 = NotificationData.keySet();
				Iterator iterator2 = set2.iterator();

				while (iterator2.hasNext()) {
					String key = (String) iterator2.next();
					String value = NotificationData.get(key);

					if (value.toString().trim().length() > 0) {
						msg_format = msg_format + key + " : " + value + "\n\n";
					}
				}
			}

			msg_format = msg_format + getResources().getString(R.string.lbl_status) + " : "
					+ AppData.getWalletReportDetail().getStatus() + "\n\n";
			if(!AppData.getTransactionDetails().getResposeConfirmationCode().toString().equals("null") && AppData.getTransactionDetails().getResposeConfirmationCode().toString().length() > 0){
				msg_format = msg_format + getString(R.string.lbl_confirmation_code) + " : " + AppData.getTransactionDetails().getResposeConfirmationCode() + "\n\n";
			}

			// Unlike the screen, this product info line is not skipped for Wallet transactions.
			if(!AppData.getTransactionDetails().getProductInfo().toString().equals("null") && AppData.getTransactionDetails().getProductInfo().toString().length() > 0){
				msg_format = msg_format + getString(R.string.lbl_product_info) + " : " + AppData.getTransactionDetails().getProductInfo() + "\n\n";
			}
			System.out.println("%%%%%%%% \n" + msg_format);
			// The finished text goes to GetBTPairedDevices in the "message" extra.
			startActivity(new Intent(this, GetBTPairedDevices.class).putExtra("message", msg_format));
			break;
		}
		// A handled print item returns true; otherwise the superclass decides.
		return flag ? flag : super.onOptionsItemSelected(item);
	}


	// Refund Request callback handler.
	public Handler activityHandler = new Handler(){
		// Runs on the thread that created the activity; only MESSAGE_REFUND_ID_INITIATED is acted
		// on, other what values do nothing.
		public void handleMessage(Message message) {
			switch (message.what) {
			case MESSAGE_REFUND_ID_INITIATED:
				Toast.makeText(DetailedReportActivity.this,
						DetailedReportActivity.this.getResources().getString(R.string.msg_refund_req_init_successfully), Toast.LENGTH_LONG).show();
				// Refund rows are added only when obj is a Bundle; the toast and button change
				// below happen either way.
				if (message.obj != null && message.obj instanceof Bundle) {
					Bundle bundle = (Bundle) message.obj;
					String refundID = bundle.getString("RefundID");
					String refundStatus = bundle.getString("RefundStatus");
					// A missing ID or the text "null" adds no row.
					if (refundID != null && !refundID.toString().equals("null")) {
						keysArrayList.add(DetailedReportActivity.this.getResources().getString(R.string.lbl_refundID));
						valuesArrayList.add(refundID);
					}

					if (refundStatus != null && !refundStatus.toString().equals("null")) {
						keysArrayList.add(DetailedReportActivity.this.getResources().getString(R.string.lbl_refundStatus));
						// The status row shows the "request initiated" label, not the RefundStatus
						// value received.
						valuesArrayList.add(DetailedReportActivity.this.getResources().getString(R.string.btn_req_initiated));
					}
					// Needed so the list shows the rows just added to the shared lists.
					adapter.notifyDataSetChanged();
				}

				// Relabels and disables the button so the refund dialog cannot be opened again
				// from this screen, and result code 7 is then set for the caller.
				btnRefund.setText(DetailedReportActivity.this.getResources().getString(R.string.btn_req_initiated));
				btnRefund.setClickable(false);
				/* Response */
				setResult(7);
				break;

			}
		}
	};
}
