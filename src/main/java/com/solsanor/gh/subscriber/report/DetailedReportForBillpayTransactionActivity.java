/*
 * Shows the full detail of one bill-pay transaction as a two-column label/value list, and lets the
 * user request a refund or produce a text receipt for printing. onCreate reads the selected
 * transaction from the shared AppData objects and fills the keys and values lists in step. It then
 * hands both lists to a RefundReportAdapter. activityHandler, a public handler that reacts to
 * refund results posted to it, appends refund rows to those same lists and refreshes the adapter.
 * The print menu item rebuilds the same facts as plain text and starts the paired-device screen
 * with it as the "message" extra.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import org.json.JSONObject;

/**
 * Expects AppData.getWalletReportDetail() and AppData.getTransactionDetails() to already hold the
 * chosen transaction when the activity starts, since every screen row and the printed text are
 * read from them.
 */
public class DetailedReportForBillpayTransactionActivity extends MainActivity
{

	private ActionBar			actionBar;

	private AppPreferences		appPreferences;

	private Bundle				bundle;
	/**
	 * Filter condition passed in by the caller as JSON text; it is only forwarded to the refund
	 * dialog and never parsed here.
	 */
	private String				jObjConditionAsString;
	/**
	 * Row count from the calling list, 0 when the extra is absent; it is also only forwarded to
	 * the refund dialog.
	 */
	private int					recordCountInListView;

	private ListView			lv_info;
	/**
	 * Row labels; always grown in step with valuesArrayList, so that index i in one belongs to
	 * index i in the other.
	 */
	private ArrayList<String>	keysArrayList		= new ArrayList<String>();
	private ArrayList<String>	valuesArrayList		= new ArrayList<String>();

	private String[]			header;
	private RefundReportAdapter	adapter;
	private String				Product_Type;

	private Button				btnRefund;
	private View				v;
	private String				refundID;
	private String				refundStatus;

	/**
	 * Both totals are face amount plus surcharge. The _view string fills the screen row, and the
	 * _print string is read later by the print menu, so onCreate must have run first.
	 */
	private Double				TotalAmount_print;
	private Double				TotalAmount_view;
	private String				totamt_print;
	private String				totamt_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_report_layout);
		ActivityStack.setContext(this);

		actionBar = getSupportActionBar();
		// Set Title
		actionBar.setTitle(getResources().getString(R.string.lbl_billpay_transaction));

		lv_info = (ListView) findViewById(R.id.lv_info);
		btnRefund = (Button) findViewById(R.id.btnRefund);
		keysArrayList = new ArrayList<String>();
		valuesArrayList = new ArrayList<String>();
		// initialize AppPreferences
		appPreferences = new AppPreferences(this);

		// get data from the calling activity
		jObjConditionAsString = getIntent().getStringExtra("JSONCONDITION_OBJECT");
		recordCountInListView = getIntent().getIntExtra("RecordInListView", 0);
		getIntent().getStringExtra("ProductType");

		// refund is offered only for successful transactions that have no refund yet
		if (AppData.getWalletReportDetail().getStatus().equals("Success")) {
			// The button is shown only when the refund ID reads as the literal text "null". A
			// non-empty real ID hides it, and that ID is then listed as its own row further down.
			if (AppData.getWalletReportDetail().getRefundID().toString().equals("null")
					&& AppData.getWalletReportDetail().getRefundID().toString().length() > 0) {
				btnRefund.setVisibility(View.VISIBLE);
				btnRefund.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String sysModuleID = AppData.getWalletReportDetail().getSystemModuleID();
						String from = "";
						// Module ID "1" labels the dialog's origin as top-up and "2" as bill pay;
						// any other ID leaves the label empty.
						if (sysModuleID.equals("1")) {
							from = "Topup Report Detail";
						} else if (sysModuleID.equals("2")) {
							from = "Billpay Report Detail";
						}

						// The dialog gets the transaction's API request ID plus the caller's
						// condition and row count, so it carries the same list context this screen
						// was opened with.
						TransactionRefundDialog trnasactionRefundDialog = new TransactionRefundDialog(
								DetailedReportForBillpayTransactionActivity.this, AppData.getWalletReportDetail()
										.getAPIRequestID(), sysModuleID, jObjConditionAsString, from,
								recordCountInListView);
						trnasactionRefundDialog.show();

					}
				});
			} else if (!AppData.getWalletReportDetail().getRefundID().toString().equals("null")
					&& AppData.getWalletReportDetail().getRefundID().toString().length() > 0) {
				btnRefund.setVisibility(View.GONE);
			}
		} else {
			btnRefund.setVisibility(View.GONE);
		}

		// These labels are matched by position to the values added just after them, so the
		// resource array's order must stay in sync with those adds.
		header = getResources().getStringArray(R.array.array_detailedTopReportlabels);

		keysArrayList = new ArrayList<String>();
		valuesArrayList = new ArrayList<String>();

		Collections.addAll(keysArrayList, header);
		valuesArrayList.add(AppData.getWalletReportDetail().getRequestTime());
		valuesArrayList.add(AppData.getWalletReportDetail().getRequestID());
		valuesArrayList.add(AppData.getWalletReportDetail().getWalletName());
		valuesArrayList.add(AppData.getWalletReportDetail().getProductDescription());

		// billpay data
		SortedMap<String, String> billpayData = AppData.getTransactionDetails().getBillpaySortedData();

		// Each bill-pay entry is normalised first: JSON object values are flattened, and other
		// values are put back unchanged.
		Iterator<String> iterator = billpayData.keySet().iterator();

		try {
			while (iterator.hasNext()) {

				String key = iterator.next();
				String value = billpayData.get(key);
				// Only a value whose text begins with "{" is parsed as JSON. A malformed one
				// throws JSONException, caught below, and then no bill-pay rows are listed at all,
				// while the rows after the try still appear.
				if (billpayData.get(key).toString().startsWith("{")) {

					// flatten JSON object values into a comma separated list
					JSONObject obj_value = new JSONObject(value);
					Iterator<?> enum_val = obj_value.keys();
					// Example: an object whose fields hold "x" and "y" becomes "x,y," in the order
					// keys() returns them, trailing comma included.
					StringBuffer sb = new StringBuffer();

					while (enum_val.hasNext()) {
						String key1 = (String) enum_val.next();
						String value1 = obj_value.getString(key1);
						System.out.println("~~~~~~~ key is " + key1);
						System.out.println("~~~~~~~ value is " + value1);
						sb.append(value1 + ",");
					}
					// Only existing keys are rewritten, so the key set being walked gains no
					// entries.
					billpayData.put(key, sb.toString());
					System.out.println("~~~~~~~ key is " + key);
					System.out.println("~~~~~~~ value is " + sb.toString());

				} else {
					System.out.println("~~~~~~~ key is " + key);
					System.out.println("~~~~~~~ value is " + value);
					billpayData.put(key, value);

				}
			}
			// Entries are listed in the map's sorted key order, after the four header rows.
			if (billpayData != null) {
				Iterator<Map.Entry<String, String>> entryIterator = billpayData.entrySet().iterator();
				while (entryIterator.hasNext()) {
					Map.Entry entry = entryIterator.next();
					String k = entry.getKey().toString();
					String v = entry.getValue().toString();
					keysArrayList.add(k);
					valuesArrayList.add(v);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		keysArrayList.add(getResources().getString(R.string.lbl_amt));
		valuesArrayList.add(AppData.getWalletReportDetail().getFaceAmount());

		// The fee row appears only for a surcharge above zero. The surcharge text must parse as a
		// double, or NumberFormatException propagates out of onCreate.
		if (Double.parseDouble(AppData.getWalletReportDetail().getSurcharge()) > 0) {
			// conv fees
			keysArrayList.add(getResources().getString(R.string.lbl_ConvenientFee));
			valuesArrayList.add(AppData.getWalletReportDetail().getSurcharge());
		}

		// Example: face amount "10.50" and surcharge "1.25" give 11.75, which goes through
		// AppData.roundTwoDecimals before becoming the Total Amount row.
		TotalAmount_view = Double.parseDouble(AppData.getWalletReportDetail().getFaceAmount())
				+ Double.parseDouble(AppData.getWalletReportDetail().getSurcharge());
		totamt_view = String.valueOf(AppData.roundTwoDecimals(TotalAmount_view));

		// for print (sum of face amount and surcharge)
		TotalAmount_print = Double.parseDouble(AppData.getWalletReportDetail().getFaceAmount())
				+ Double.parseDouble(AppData.getWalletReportDetail().getSurcharge());
		totamt_print = String.valueOf((AppData.roundTwoDecimals(TotalAmount_print)));

		// Total Amount
		keysArrayList.add(getResources().getString(R.string.lbl_total_amt));
		valuesArrayList.add(totamt_view);

		// check Notification Info Data name value pairs
		if (AppData.getTransactionDetails().getDynamicNotificationInfoData() != null
				&& AppData.getTransactionDetails().getDynamicNotificationInfoData().size() > 0) {
			SortedMap<String, String> NotificationData = AppData.getTransactionDetails()
					.getDynamicNotificationInfoData();

			if (NotificationData != null && NotificationData.size() > 0) {

				Iterator<String> mapIterator = NotificationData.keySet().iterator();
				while (mapIterator.hasNext()) {
					String key = mapIterator.next();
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
		// Status
		keysArrayList.add(getResources().getString(R.string.lbl_status));
		valuesArrayList.add(AppData.getWalletReportDetail().getStatus());

		// Response code
		keysArrayList.add(getResources().getString(R.string.lbl_resCode));
		valuesArrayList.add(AppData.getWalletReportDetail().getTransactionResponseCode());

		// Response Message
		keysArrayList.add(getResources().getString(R.string.lbl_resDesc));
		valuesArrayList.add(AppData.getWalletReportDetail().getTransactionResponseDescription());

		// Confiramtion code
		if (!AppData.getTransactionDetails().getResposeConfirmationCode().toString().equals("null")
				&& AppData.getTransactionDetails().getResposeConfirmationCode().toString().length() > 0) {
			keysArrayList.add(getResources().getString(R.string.lbl_confirmation_code));
			valuesArrayList.add(AppData.getTransactionDetails().getResposeConfirmationCode());

		}

		if (!AppData.getWalletReportDetail().getRefundID().toString().equals("null")
				&& AppData.getWalletReportDetail().getRefundID().toString().length() > 0) {
			keysArrayList.add(getResources().getString(R.string.lbl_refundID));
			valuesArrayList.add(AppData.getWalletReportDetail().getRefundID());

		}
		if (!AppData.getWalletReportDetail().getRefundStatus().toString().equals("null")
				&& AppData.getWalletReportDetail().getRefundStatus().toString().length() > 0) {
			keysArrayList.add(getResources().getString(R.string.lbl_refundStatus));
			valuesArrayList.add(AppData.getWalletReportDetail().getRefundStatus());

		}

		// set Adapter in ListView
		adapter = new RefundReportAdapter(this, keysArrayList, valuesArrayList);
		// activityHandler later appends to these same lists and then calls notifyDataSetChanged on
		// this adapter to refresh the view.
		lv_info.setAdapter(adapter);

	}

	/**
	 * Values of msg.what understood by activityHandler. Only MESSAGE_REFUND_ID_INITIATED has an
	 * effect; the other falls to the default branch.
	 */
	public final static int	MESSAGE_REFUND_ID_INITIATED		= 0;
	public final static int	MESSAGE_REFUND_ID_NOT_INITIATED	= 1;

	/* Handler for the refund request result. */
	public Handler			activityHandler					= new Handler() {
																@Override
																public void handleMessage(Message msg) {
																	switch (msg.what) {
																	case MESSAGE_REFUND_ID_INITIATED:
																		Toast.makeText(
																				DetailedReportForBillpayTransactionActivity.this,
																				getResources()
																						.getString(
																								R.string.msg_refund_req_init_successfully),
																				Toast.LENGTH_LONG).show();

																		// Without a Bundle in msg.obj, the toast and the
																		// button change still happen, but no rows are added.
																		if (msg.obj != null && msg.obj instanceof Bundle) {
																			Bundle bundle = (Bundle) msg.obj;

																			String refundID = bundle.getString("RefundID");
																			String refundStatus = bundle
																					.getString("RefundStatus");

																			// The refund ID row is appended at the end of the
																			// list, after every row built in onCreate; a missing
																			// or "null" ID adds nothing.
																			if (refundID != null
																					&& !refundID.toString().equals("null")) {
																				keysArrayList.add(getResources()
																						.getString(R.string.lbl_refundID));
																				valuesArrayList.add(refundID);
																			}
																			if (refundStatus != null
																					&& !refundStatus.toString().equals(
																							"null")) {
																				keysArrayList
																						.add(getResources()
																								.getString(
																										R.string.lbl_refundStatus));
																				// The status row shows the fixed request-initiated
																				// text, not the RefundStatus string from the bundle.
																				// That string only decides whether the row appears.
																				valuesArrayList
																						.add(getResources()
																								.getString(
																										R.string.btn_req_initiated));
																			}

																			adapter.notifyDataSetChanged();
																		}

																		// The button stays visible with the new text, and
																		// setClickable(false) stops further taps from
																		// reaching its listener.
																		btnRefund.setText(getResources().getString(
																				R.string.btn_req_initiated));
																		btnRefund.setClickable(false);
																		// Result code 7 is handed back to the activity that
																		// started this screen once it finishes.
																		setResult(7);

																		break;
																	default:
																		break;
																	}
																}
															};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_myacc, menu);
		// The print entry is added only while the print flag in AppPreferences is set.
		if (appPreferences.getPrintFlag()) {
			inflater.inflate(R.menu.print_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isItemSelected;
		switch (item.getItemId()) {

			// The printed text follows the screen's order but differs in several ways. It adds the
			// service and module names, reads the bill-pay map directly, and adds product info. It
			// leaves out the response code, the response message and the refund rows.
			case R.id.myacc_print:
				// Print
				String message = "--------------------------------\n";
				message = message + "          "
						+ getResources().getString(R.string.lbl_billpay_transaction) + "\n";
				message = message + "--------------------------------\n";
				message = message + getResources().getString(R.string.lbl_req_time) + " : "
						+ AppData.getWalletReportDetail().getRequestTime() + "\n\n";
				message = message + getResources().getString(R.string.lbl_requestid) + " : "
						+ AppData.getWalletReportDetail().getRequestID() + "\n\n";
				message = message + getResources().getString(R.string.lbl_shopName) + " : "
						+ AppData.getWalletReportDetail().getWalletName() + "\n\n";
				message = message + getResources().getString(R.string.lbl_service) + " : "
						+ AppData.getWalletReportDetail().getSystemServiceName() + " ("
						+ AppData.getWalletReportDetail().getSystemModuleName() + ")" + "\n\n";

				message = message + getResources().getString(R.string.lbl_product_name) + " : "
						+ AppData.getWalletReportDetail().getProductDescription() + "\n\n";

				// billpay data
				SortedMap<String, String> billpayData = AppData.getTransactionDetails().getBillpaySortedData();

				// Reads the bill-pay map again instead of the on-screen rows, so each value
				// appears as the map holds it at print time.
				Iterator<String> mapIterator = billpayData.keySet().iterator();
				while (mapIterator.hasNext()) {
					String key = mapIterator.next();
					String value = billpayData.get(key);
					System.out.println("Key is " + key);
					System.out.println("Value is " + value);
					message = message + key + " : " + value + "\n\n";
				}

				// Face Amount
				message = message + getResources().getString(R.string.lbl_amt) + " : "
						+ AppData.getWalletReportDetail().getFaceAmount() + "\n\n";

				// Same surcharge rule as on screen, but labelled with lbl_convenience_fee rather
				// than lbl_ConvenientFee.
				if (Double.parseDouble(AppData.getWalletReportDetail().getSurcharge()) > 0) {
					// convenience fee
					message = message + getResources().getString(R.string.lbl_convenience_fee) + " : "
							+ AppData.getWalletReportDetail().getSurcharge() + "\n\n";
				}

				// Total Amount
				message = message + getResources().getString(R.string.lbl_total_amt) + " : " + totamt_print
						+ "\n\n";

				// check Notification Info Data name value pairs
				SortedMap<String, String> NotificationData = AppData.getTransactionDetails()
						.getDynamicNotificationInfoData();

				// Unlike onCreate, this checks the map only once, then applies the same
				// blank-value filter.
				if (NotificationData != null && NotificationData.size() > 0) {

					Iterator<String> mapIteratorNotiInfo = NotificationData.keySet().iterator();
					while (mapIteratorNotiInfo.hasNext()) {
						String key = mapIteratorNotiInfo.next();
						String value = NotificationData.get(key);
						if (value.toString().trim().length() > 0) {
							message = message + key + " : " + value + "\n\n";
						}
					}

				}

				// Status
				message = message + getResources().getString(R.string.lbl_status) + " : "
						+ AppData.getWalletReportDetail().getStatus() + "\n\n";

				// Confiramtion code
				if (!AppData.getTransactionDetails().getResposeConfirmationCode().toString().equals("null")
						&& AppData.getTransactionDetails().getResposeConfirmationCode().toString().length() > 0) {
					message = message + getResources().getString(R.string.lbl_confirmation_code) + " : "
							+ AppData.getTransactionDetails().getResposeConfirmationCode() + "\n\n";

				}

				// Product info appears only in the printed text, under the same non-empty,
				// not-"null" rule.
				if (!AppData.getTransactionDetails().getProductInfo().toString().equals("null")
						&& AppData.getTransactionDetails().getProductInfo().toString().length() > 0) {
					message = message + getResources().getString(R.string.lbl_product_info) + " : "
							+ AppData.getTransactionDetails().getProductInfo() + "\n\n";

				}

				System.out.println("%%%%%%%% \n" + message);
				// The finished text is handed to GetBTPairedDevices as the "message" extra.
				startActivity(new Intent(DetailedReportForBillpayTransactionActivity.this, GetBTPairedDevices.class)
						.putExtra("message", message));

				isItemSelected = true;
				break;

			default:
				// Other items, including those inflated from menu_myacc, go to MainActivity's
				// handling.
				isItemSelected = super.onOptionsItemSelected(item);
				break;
		}
		return isItemSelected;

	}

}
