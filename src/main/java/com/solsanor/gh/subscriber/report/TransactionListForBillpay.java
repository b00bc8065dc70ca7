/*
 * Shows a paged list of top-up or bill-pay transaction reports. onCreate binds the ListView to the
 * shared AppData.transactionArray and adds a footer button. Each tap on that button runs
 * LoadMoreDataTask, which reads the date range from BILLPAY_PREFS, moves recordCounter forward by
 * 10 and posts a JSON report request through HttpConn. It then parses the returned row arrays into
 * TransactionDetails, appends them to the shared list and rebuilds the adapter. MyListAdapter
 * draws each row through a ViewHolder and colours its status strip green or red.
 */
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.ImageLoader;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.ActivityStack;
import com.solsanor.gh.subscriber.home.TransactionDetails;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListForBillpay extends MainActivity {

	private ListView list_transaction;
	private DataHelper dh;
	private MyApplication appContext;
	private UserInfo userInfo;
	private JSONObject jObjcondition;
	private String response, strcurrentDate, strpreviousDate, from;
	private ProgressDialog pd = null;
	private Handler handler = new Handler();
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	private ArrayList<String> Product;
	private ArrayList<TransactionDetails> transactionArray;
	private HttpConn httpConn = new HttpConn();
	private MyListAdapter myListAdapter;
	/**
	 * Start position of the last page requested. It begins at the intent's "Counter" extra
	 * (default 0), grows by 10 before each request and drops back by 10 when a request yields
	 * nothing.
	 */
	private int recordCounter;
	private Button btnLogout, btnBack;
	private String productType, methodName;
	private SharedPreferences billPaySharePrefs;
	private View footerView;
	private SharedPreferences.Editor billPaySharePrefsEditor;
	private TextView mTv_DataDuration;
	private Calendar cal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_list);
		ActivityStack.setContext(this);

		mTv_DataDuration = (TextView) findViewById(R.id.tv_dataForDuration);
		// Must run before the listeners below are attached, because it assigns btnBack and
		// btnLogout.
		findViewsAndIntentExtra();

		list_transaction = (ListView) findViewById(R.id.list_transactionList);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null, false);
		// The footer is added before setAdapter, which older ListView versions require. It is
		// removed again once a page comes back empty.
		list_transaction.addFooterView(footerView);
		// Wraps AppData.transactionArray itself, so rows already loaded elsewhere show at once and
		// later appends land in the same list.
		myListAdapter = new MyListAdapter(this, AppData.transactionArray);
		list_transaction.setAdapter(myListAdapter);

		Button loadButton = (Button) findViewById(R.id.btnfooter);
		loadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Kept in pd so that onPostExecute, or the connection error path, can dismiss it.
				pd = ProgressDialog
						.show(TransactionListForBillpay.this,
								getResources().getString(
										R.string.lbl_please_wait), null);
				pd.setContentView(R.layout.progress);
				new LoadMoreDataTask().execute();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(TransactionListForBillpay.this)
						.setTitle(
								getResources().getString(
										R.string.msg_exit_app_logout_header))
						.setMessage(
								getResources().getString(R.string.msg_logout))
						.setPositiveButton(
								getResources().getString(R.string.btn_yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Result code 2 tells the calling activity that the user
										// chose to log out.
										setResult(2);
										finish();
									}

									public void onClick(View v) {
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.btn_no),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}

									public void onClick(View v) {
									}
								}).show();
			}
		});
	}

	private void findViewsAndIntentExtra() {

		from = getIntent().getStringExtra("From");
		productType = getIntent().getStringExtra("ProductType");
		recordCounter = getIntent().getIntExtra("Counter", 0);
		// "Topup" selects TopupGetReport and any other value selects BillPayGetReport, which is
		// sent later as MethodName.
		if (productType.equals("Topup"))
			methodName = "TopupGetReport";
		else
			methodName = "BillPayGetReport";

		System.out.println("^^^^^^^^^^^ Record Counter===>" + recordCounter);

		cal = Calendar.getInstance();

		appContext = (MyApplication) getApplicationContext();
		dh = new DataHelper(this);
		userInfo = dh.getUserInfo();
		dh.close();

		jObjcondition = new JSONObject();

		billPaySharePrefs = getSharedPreferences("BILLPAY_PREFS",
				MODE_PRIVATE);

		btnBack = (Button) findViewById(R.id.btnPrevious);
		btnLogout = (Button) findViewById(R.id.btnLogout);

		// A value other than these three leaves the duration label as the layout set it.
		if (from.equals("lastDay"))
			mTv_DataDuration.setText(getResources().getString(
					R.string.lbl_last_1_day));
		else if (from.equals("lastWeek"))
			mTv_DataDuration.setText(getResources().getString(
					R.string.lbl_last_7_days));
		else if (from.equals("CustomSearch"))
			mTv_DataDuration.setText(getResources().getString(
					R.string.lbl_custom_search));

	}

	private class LoadMoreDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Shadows the activity's field of the same name, so createHttpConnForTopupReport
		 * serializes this per-task object.
		 */
		private JSONObject jObjcondition = new JSONObject();

		public LoadMoreDataTask() {

			// Read when the task is constructed. A missing key gives null, and org.json's put with
			// a null value stores no key.
			strcurrentDate = billPaySharePrefs.getString("CurrentDate", null);
			strpreviousDate = billPaySharePrefs.getString("PreviousDate", null);

		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				// Example: with the counter at 0, the request asks for StartPosition 10 and
				// RecordCount "10". If the call fails, the counter drops back so that the next tap
				// asks for 10 again.
				recordCounter = recordCounter + 10;

				jObjcondition.put("StartTime", strpreviousDate);
				jObjcondition.put("EndTime", strcurrentDate);
				jObjcondition.put("StartPosition", recordCounter);
				jObjcondition.put("RecordCount", "10");
				response = createHttpConnForTopupReport();

				// Only a non-empty response skips the rollback below. A null or "" result, or a
				// caught exception, falls through to it.
				if (response != null && response.length() > 0)
					return response;

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			recordCounter = recordCounter - 10;
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// If result is null, the return inside try still reaches the finally block, so the
			// dialog is dismissed.
			JSONObject jsonObject = null;
			try {
				if (result != null)
					jsonObject = new JSONObject(result);

				// Connection errors are already reported by the request helper
				if (jsonObject == null)
					return;

				JSONArray jArray;
				ArrayList<String> desc = new ArrayList<String>();

				SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();
				// "000" marks success. Any other code shows ResponseDescription and leaves vals
				// empty. Zero rows then trigger the no-record toast and the footer's removal.
				if (jsonObject.getString("ResponseCode").equals("000")) {

					jArray = jsonObject.getJSONArray("ResponseData");

					// Title & Description
					JSONArray arrValues = (JSONArray) jArray.get(0);

					for (int k = 0; k < arrValues.length(); k++) {
						String value = (String) arrValues.get(k);
						desc.add(value);
					}

					// Rows are stored under i - 1, so keys start at 0. For example, a ResponseData
					// of length 4 yields keys 0, 1 and 2.
					for (int i = 1; i < jArray.length(); i++) {
						JSONArray arrVal = (JSONArray) jArray.get(i);
						Product = new ArrayList<String>();

						for (int j = 0; j < arrVal.length(); j++) {
							String value = null;

							// Empty cells become "Not Available", so every row keeps its
							// positional column layout.
							if (arrVal.get(j) != null
									&& arrVal.get(j).toString().length() > 0) {
								value = arrVal.getString(j);
								Product.add(value);
							} else {
								Product.add("Not Available");
							}

							System.out.println(" &&&&&&& ArrValues====>"
									+ value);
						}
						vals.put(i - 1, Product);
					}

				} else {
					Toast.makeText(TransactionListForBillpay.this,
							jsonObject.getString("ResponseDescription"),
							Toast.LENGTH_LONG).show();
				}

				transactionArray = new ArrayList<TransactionDetails>();

				System.out.println("#### Sizeee====>"
						+ AppData.transactionArray.size());
				// Columns are read by fixed position, 0 to 10 as plain fields and 11 as the text
				// of a JSON object holding the bill-pay fields.
				for (int i = 0; i < vals.size(); i++) {

					TransactionDetails transactionDetails = new TransactionDetails();

					transactionDetails.setProviderProductRequestID(vals.get(i)
							.get(0));
					transactionDetails.setProviderAuditID(vals.get(i).get(1));
					transactionDetails.setRequestTime(vals.get(i).get(2));
					transactionDetails.setProduct(vals.get(i).get(3));
					transactionDetails.setProductCode(vals.get(i).get(4));
					transactionDetails.setCurrency(vals.get(i).get(5));
					transactionDetails.setTopUpValue(vals.get(i).get(6));
					// Column 6 is shown in Double form, so "5" becomes "5.0". A non-numeric value
					// keeps the raw text.
					try {
						// Overwrites the raw value set just above. If parsing fails, the raw text
						// stays.
						transactionDetails.setTopUpValue(""
								+ Double.parseDouble(vals.get(i).get(6)));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					transactionDetails.setTopUpValueRes(vals.get(i).get(7));
					transactionDetails.setTopUpValuePro(vals.get(i).get(8));
					transactionDetails.setTransactionResponseCode(vals.get(i)
							.get(9));
					transactionDetails.setTransactionResponseDescription(vals
							.get(i).get(10));

					/*
					 * #### Null Parsing of Json data starts
					 */
					JSONObject parentObject = new JSONObject(vals.get(i).get(11));
					System.out.println("### " + parentObject.toString());

					// names() returns null for an empty object. The loop guard then leaves both
					// the map and the string empty.
					JSONArray jsonOfKeys = parentObject.names();
					SortedMap<String, String> billpayData = new TreeMap<String, String>();
					StringBuffer billPayDataString = new StringBuffer();

					// The map is sorted by key, while the string follows names() order. Example:
					// {"A":"1","B":""} gives "A: 1\nB: ", because a newline follows each non-empty
					// entry except the last and empty-valued keys get "key: " alone.
					for (int index = 0; jsonOfKeys != null && index < jsonOfKeys.length(); index++) {

						if (parentObject.getString(jsonOfKeys.getString(index)).length() > 0) {
							billpayData.put(jsonOfKeys.getString(index),
									parentObject.getString(jsonOfKeys
											.getString(index)));
							if (index != (jsonOfKeys.length() - 1)) {
								billPayDataString.append(jsonOfKeys
										.getString(index)
										+ ": "
										+ parentObject.getString(jsonOfKeys
												.getString(index))
										+ "\n");
							} else {
								billPayDataString.append(jsonOfKeys
										.getString(index)
										+ ": "
										+ parentObject.getString(jsonOfKeys
												.getString(index)));
							}
						} else {
							billpayData.put(jsonOfKeys.getString(index), "");
							billPayDataString.append(jsonOfKeys.getString(index)
									+ ": ");
						}
					}
					System.out.println("### Sorted Billpay Data===>"
							+ billpayData);
					/*
					 * #### Null Parsing of Json data ends
					 */

					transactionDetails.setBillpaySortedData(billpayData);
					transactionDetails
							.setBillpaySortedDataString(billPayDataString
									.toString());
					transactionArray.add(transactionDetails);
				}

				// Appends to the same list the adapter wraps, so earlier pages stay above the new
				// rows.
				AppData.transactionArray.addAll(transactionArray);

				if (transactionArray.size() > 0) {
					// The adapter is replaced and the list scrolls back near where it was. If row
					// 3 was first visible, row 4 is placed at the top.
					int currentPosition = list_transaction
							.getFirstVisiblePosition();
					myListAdapter = new MyListAdapter(TransactionListForBillpay.this,
							AppData.transactionArray);
					list_transaction.setAdapter(myListAdapter);
					list_transaction.setSelectionFromTop(currentPosition + 1, 0);

				} else {
					Toast.makeText(TransactionListForBillpay.this,
							getResources()
									.getString(R.string.msg_no_record_found),
							Toast.LENGTH_SHORT).show();
					// An empty page means no more data, so the load button is taken away.
					list_transaction.removeFooterView(footerView);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return and a JSONException.
				pd.dismiss();
			}

		}

		private String createHttpConnForTopupReport() throws JSONException,
				NoSuchAlgorithmException, UnsupportedEncodingException {

			System.out.println("$$$$ Topup Report Called .....");
			String res = null;

			// Refreshed on each call so that RequestUniqueID is the current time in milliseconds.
			cal.setTime(new Date());

			// When AppData holds no session, appContext is asked for one before SessionID is read.
			if (AppData.getSessionId().length() == 0) {
				appContext
						.getSessionId(TransactionListForBillpay.this);
			}
			JSONObject obj = new JSONObject();

			obj.put("SessionID", AppData.getSessionId());
			obj.put("RequestUniqueID", cal.getTimeInMillis());
			obj.put("ReportCode", "01");
			// Condition is sent as JSON text, not as a nested object.
			obj.put("Condition", jObjcondition.toString());
			obj.put("MethodName", methodName);

			try {
				System.out.println("#######Obj==>" + obj.toString());
				res = httpConn.sendRequestForProducts(
						TransactionListForBillpay.this, AppData.productURL, obj,
						userInfo);
				System.out.println("~~~~~~~Report Response==>" + res);
			} catch (final Exception e) {
				handler.post(new Runnable() {
					public void run() {
						if (pd.isShowing())
							pd.dismiss();
						Toast.makeText(TransactionListForBillpay.this,
								getString(R.string.conn_msg), Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				});
				Log.d("HTTP Conn Error",
						"Exception found in HttpConn in MyProducts");
			}

			return res;
		}
	}

	class MyListAdapter extends ArrayAdapter<TransactionDetails> {

		private final Context context;
		ArrayList<TransactionDetails> transactions;
		LayoutInflater vi;
		TransactionDetails transactionDetail;
		ImageLoader imageLoader;

		public MyListAdapter(Context context,
				ArrayList<TransactionDetails> transactions) {
			// Passing the list to super makes getCount and the rows follow it.
			super(context, R.layout.row_billpay_transaction_details, transactions);
			this.context = context;
			this.transactions = transactions;
			System.out.println("Size:" + this.transactions.size());

			// getSystemService comes from the enclosing activity.
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		// Recycles row views through a ViewHolder stored in the view tag
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// The field is overwritten on every call. The click handler therefore looks the row up
			// through the view id instead of using this field.
			transactionDetail = transactions.get(position);

			ViewHolder holder;

			// A new row view is inflated and its child views looked up once; they are cached in
			// the tag for recycled views.
			if (v == null) {
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_billpay_transaction_details, null);

				holder.tvProductName = (TextView) v
						.findViewById(R.id.tv_prouctName);
				holder.tvRefNo = (TextView) v
						.findViewById(R.id.tv_referenceNumber);
				holder.tvTopUpValue = (TextView) v
						.findViewById(R.id.tv_topUpValue);
				holder.tvRequestTime = (TextView) v
						.findViewById(R.id.tv_requestTime);
				holder.tvResponseDesc = (TextView) v
						.findViewById(R.id.tv_responseDesc);

				holder.textDynamic = (TextView) v.findViewById(R.id.text_dynamic);
				holder.mLlTransactionStatus = (LinearLayout) v
						.findViewById(R.id.linear_responseDesc);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();

			}
			// The row position is stored as the status layout's id. It is reset on every bind,
			// since recycled views move between positions.
			holder.mLlTransactionStatus.setId(position);

			// textDynamic is set only when the row has bill-pay fields.
			if (transactionDetail.getBillpaySortedData() != null
					&& transactionDetail.getBillpaySortedData().size() > 0) {
				holder.textDynamic.setText(transactionDetail.getBillpaySortedDataString());

			}

			System.out.println("==>Product Name:"
					+ transactionDetail.getProduct());

			System.out.println("==>Reference No:"
					+ transactionDetail.getReferenceNumber() + "\nTop Up Value:"
					+ transactionDetail.getTopUpValue() + "\nRequest Time:"
					+ transactionDetail.getRequestTime() + "\nResponse Desc:"
					+ transactionDetail.getTransactionResponseDescription()
					+ "\nBillpay Sorted Data:" + transactionDetail.getBillpaySortedData());

			holder.tvProductName.setText(transactionDetail.getProduct());

			holder.tvTopUpValue.setText(transactionDetail.getTopUpValue());

			holder.tvRequestTime.setText(transactionDetail.getRequestTime());

			// Only an exact "Successful" gets green. Every other description shows red with the
			// label "Error".
			if (transactionDetail.getTransactionResponseDescription().equals(
					"Successful")) {
				holder.mLlTransactionStatus.setBackgroundColor(context
						.getResources().getColor(R.color.green));
				holder.tvResponseDesc.setText("Successful");
			} else {
				holder.mLlTransactionStatus.setBackgroundColor(context
						.getResources().getColor(R.color.red));
				holder.tvResponseDesc.setText("Error");
			}

			holder.mLlTransactionStatus
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TransactionDetails tempTransactionDetail = transactions
									.get(v.getId());

							// Tapping a failed row shows its full response description. Successful
							// rows show nothing.
							if (!tempTransactionDetail
									.getTransactionResponseDescription().equals(
											"Successful")) {
								Toast.makeText(
										context,
										tempTransactionDetail
												.getTransactionResponseDescription(),
										Toast.LENGTH_SHORT).show();
							}

						}
					});

			return v;

		}

	}

	/**
	 * Holds the child views found once per inflated row, so that rebinding a recycled view skips
	 * findViewById.
	 */
	public static class ViewHolder {
		public TextView tvProductName;
		public TextView tvRefNo;
		public TextView tvTopUpValue;
		public TextView tvRequestTime;
		public TextView tvResponseDesc;
		public LinearLayout mLlTransactionStatus;

		public TextView textDynamic;
	}
}
