/*
 * Lists voucher, top-up or bill-pay report rows held in the shared AppData.vTransactionReports and
 * loads further pages from the product server on demand. findViewsAndIntentExtra must run first in
 * onCreate: it picks the report method from the ProductType extra, reads the starting Counter and
 * user info, and binds the buttons that onCreate then wires. The footer button starts
 * LoadMoreDataTask, which sends the date range stored in VOUCHER_PREFS with the next offset, maps
 * each returned row into a VoucherTransactionReport, appends it to the shared list and rebuilds
 * the adapter. Tapping a row opens its PIN details under request code 11, and a result code of 2
 * from there, or from the logout dialog, closes this screen and passes 2 upward.
 */
package com.solsanor.gh.subscriber.voucher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListForVoucherSell extends MainActivity
{
	private Calendar cal;
	private MyApplication appContext;
	private DataHelper dh;
	private UserInfo userInfo;
	private JSONObject jObjcondition;
	private SharedPreferences voucherSharePrefs;

	private View footerView;
	private Button btnBack, btnLogout;

	private String methodName;
	private String from = null;
	private String productType = null;
	/**
	 * Offset of rows already requested; it starts from the Counter extra and grows by 10 after
	 * each load reply, whether or not rows came back.
	 */
	private int recordCounter;

	private ListView list_transaction;
	private MyListAdapter myListAdapter;
	private ArrayList<VoucherTransactionReport> vTransactionArray;
	private Handler handler = new Handler();
	private SharedPreferences.Editor voucherSharePrefsEditor;
	private HttpConn httpConn = new HttpConn();
	ProgressDialog pd = null;
	private String strcurrentDate;
	private String strpreviousDate;
	private String response;
	/**
	 * Holds the values of the row being parsed; a new list is made for each response row, so each
	 * entry in vals keeps its own values.
	 */
	private ArrayList<String> Product;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_list);
		ActivityStack.setContext(this);

		findViewsAndIntentExtra();

		list_transaction = (ListView) findViewById(R.id.list_transactionList);

		// Add Footer to ListView
		footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer, null, false);
		// The footer carries the load-more button and is added before setAdapter; it is removed
		// once a load returns no rows, which ends paging.
		list_transaction.addFooterView(footerView);

		list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> adapterView,
					final View view, final int position, final long id)
			{
				// Copies the tapped row's fields into extras for the PIN details screen opened
				// under request code 11.
				VoucherTransactionReport vTransactionReportDetail = (VoucherTransactionReport) adapterView
						.getItemAtPosition(position);
				Intent i = new Intent(TransactionListForVoucherSell.this,
						VoucherPINListForReports.class);
				i.putExtra("ProductName",
						vTransactionReportDetail.getProduct());
				i.putExtra("Amount",
						vTransactionReportDetail.getTopUpValue());
				i.putExtra("ResDesc",
						vTransactionReportDetail
								.getTransactionResponseDescription());
				i.putExtra("Currency",
						vTransactionReportDetail.getCurrency());
				i.putExtra("PIN Quantity",
						vTransactionReportDetail.getQuantity());
				String quantity = vTransactionReportDetail.getQuantity();
				try
				{
					int qnt = Integer.parseInt(quantity);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}

				i.putExtra("RequestTime",
						vTransactionReportDetail.getRequestTime());
				i.putExtra("Voucher PIN Details",
						vTransactionReportDetail
								.getVoucherPINDetailsPair());
				i.putExtra("PIN Details",
						vTransactionReportDetail.getPinArrayList());
				startActivityForResult(i, 11);
			}
		});

		// The adapter wraps the shared static list, so rows already in it show at once and each
		// new page is appended to that same list.
		myListAdapter = new MyListAdapter(this, AppData.vTransactionReports);
		list_transaction.setAdapter(myListAdapter);

		Button loadButton = (Button) findViewById(R.id.btnfooter);
		loadButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The dialog is kept in pd so that onPostExecute, or the error path in
				// createHttpConnForReport, can dismiss it.
				pd = ProgressDialog.show(TransactionListForVoucherSell.this,
						getResources().getString(R.string.lbl_please_wait),
						null);
				pd.setContentView(R.layout.progress);
				new LoadMoreDataTask().execute();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				finish();
			}
		});

		btnLogout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new AlertDialog.Builder(TransactionListForVoucherSell.this)
						.setTitle(
								getResources()
										.getString(
												R.string.msg_exit_app_logout_header))
						.setMessage(
								getResources().getString(
										R.string.msg_logout))
						.setPositiveButton(
								getResources().getString(
										R.string.btn_yes),
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface arg0,
											int arg1)
									{
										setResult(2);
										finish();
									}
								})
						.setNegativeButton(
								getResources().getString(
										R.string.btn_no),
								new DialogInterface.OnClickListener()
								{
									public void onClick(
											DialogInterface arg0,
											int arg1)
									{
										arg0.dismiss();
									}
								}).show();
			}
		});
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 2 from the details screen opened with code 11 means logout, so this screen
		// finishes too and forwards 2.
		if (resultCode == 2 && requestCode == 11)
		{
			setResult(2);
			finish();
		}
	}

	private void findViewsAndIntentExtra()
	{
		TextView tveaderText = (TextView) findViewById(R.id.tv_headerText);
		tveaderText.setText(getResources().getString(
				R.string.lbl_transaction_details));

		from = getIntent().getStringExtra("From");
		productType = getIntent().getStringExtra("ProductType");

		recordCounter = getIntent().getIntExtra("Counter", 0);
		// ProductType must be present, since equals is called on it; any value other than Topup or
		// VoucherSell selects the bill-pay report.
		if (productType.equals("Topup"))
		{
			methodName = "TopupGetReport";
		}
		else if (productType.equals("VoucherSell"))
		{
			methodName = "VoucherGetReport";
		}
		else
		{
			methodName = "BillPayGetReport";
		}
		System.out.println("^^^^^^^^^^^ Record Counter===>" + recordCounter);
		cal = Calendar.getInstance();

		appContext = (MyApplication) getApplicationContext();
		dh = new DataHelper(this);
		// User info is read once here and passed with each report request; the helper is closed
		// right after the read.
		userInfo = dh.getUserInfo();
		dh.close();
		jObjcondition = new JSONObject();

		voucherSharePrefs = getSharedPreferences("VOUCHER_PREFS",
				MODE_PRIVATE);

		btnBack = (Button) findViewById(R.id.btnPrevious);
		btnLogout = (Button) findViewById(R.id.btnLogout);
	}

	private class LoadMoreDataTask extends
			AsyncTask<Void, Void, String>
	{
		/**
		 * This condition object shadows the activity field of the same name, and it is the one
		 * serialized into the request.
		 */
		private JSONObject jObjcondition = new JSONObject();

		public LoadMoreDataTask()
		{
			// The date range is read when the task is built on the UI thread; either value is null
			// if that preference was never stored.
			strcurrentDate = voucherSharePrefs.getString("CurrentDate", null);
			strpreviousDate = voucherSharePrefs.getString("PreviousDate", null);
		}

		@Override
		protected String doInBackground(final Void... params)
		{
			try
			{
				// The request asks for the rows ten past the offset, which moves once a page loads.
				// A Counter of 0 therefore asks for StartPosition 10, then 20, 30 and so on, and the
				// page size sent is always "10".
				jObjcondition.put("StartTime", strpreviousDate);
				jObjcondition.put("EndTime", strcurrentDate);
				jObjcondition.put("StartPosition", recordCounter + 10);
				jObjcondition.put("RecordCount", "10");
				response = createHttpConnForReport();
				// A null or empty reply yields null, as do the caught exceptions, and
				// onPostExecute then adds nothing.
				if (response != null && response.length() > 0)
				{
					return response;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final String result)
		{

			try
			{
				JSONObject jsonObject = null;
				try
				{
					// A null result means no reply or a failed request; the finally block still
					// dismisses the progress dialog on this early return.
					if (result != null)
					{
						jsonObject = new JSONObject(result);
					}
					// No response to show
					if (jsonObject == null)
					{
						return;
					}

					JSONArray jArray;
					JSONArray arrValues;

					ArrayList<String> desc = new ArrayList<String>();
					SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

					// Code 000 means success: the first array in ResponseData holds column
					// headings, collected into desc, and each later array is one report row,
					// stored in vals from key 0. Any other code shows ResponseDescription and
					// leaves vals empty, which falls through to the no-record branch below.
					if (jsonObject.getString("ResponseCode").equals("000"))
					{
						jArray = jsonObject.getJSONArray("ResponseData");
						arrValues = (JSONArray) jArray.get(0);
						for (int k = 0; k < arrValues.length(); k++)
						{
							String value = (String) arrValues.get(k);
							desc.add(value);
						}

						for (int i = 1; i < jArray.length(); i++)
						{
							JSONArray arrVal = (JSONArray) jArray.get(i);
							Product = new ArrayList<String>();

							for (int j = 0; j < arrVal.length(); j++)
							{
								String value = null;
								// Empty cells become Not Available so every row keeps its column
								// positions.
								if(arrVal.get(j) == null || arrVal.get(j).toString().length() <= 0)
								{
									Product.add("Not Available");
								}
								else
								{
									value = arrVal.getString(j);
									Product.add(value);
								}
								
								System.out.println(" &&&&&&& ArrValues====>"
										+ value);
							}
							vals.put(i - 1, Product);
						}
					}
					else
					{
						Toast.makeText(TransactionListForVoucherSell.this,
								jsonObject.getString("ResponseDescription"),
								Toast.LENGTH_LONG).show();
					}

					vTransactionArray = new ArrayList<VoucherTransactionReport>();
					// Columns are read by fixed index, 0 to 16, so each row needs at least 17
					// values in this order.
					for (int i = 0; i < vals.size(); i++)
					{
						VoucherTransactionReport vTransactionReport = new VoucherTransactionReport();
						vTransactionReport.setProviderProductRequestID(vals
								.get(i).get(0));
						vTransactionReport.setProductType(vals.get(i).get(1));
						vTransactionReport.setRequestType(vals.get(i).get(2));
						vTransactionReport.setProviderAuditID(vals.get(i).get(3));
						vTransactionReport.setRequestTime(vals.get(i).get(4));
						vTransactionReport.setProduct(vals.get(i).get(5));
						vTransactionReport.setProductCode(vals.get(i).get(6));
						vTransactionReport.setCurrency(vals.get(i).get(7));
						vTransactionReport.setBatch(vals.get(i).get(8));
						vTransactionReport.setQuantity(vals.get(i).get(9));
						vTransactionReport.setTopUpValue(vals.get(i).get(10));
						// This replaces the raw value with its double form, for example "5"
						// becomes "5.0". A non-numeric value keeps the raw text.
						try
						{
							vTransactionReport.setTopUpValue(""
									+ Double.parseDouble(vals.get(i).get(10)));
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
						}
						vTransactionReport.setTopUpValueRes(vals.get(i).get(11));
						vTransactionReport.setTopUpValuePro(vals.get(i).get(12));
						vTransactionReport.setTransactionResponseCode(vals.get(i)
								.get(13));
						vTransactionReport.setTransactionResponseDescription(vals
								.get(i).get(14));
						vTransactionReport.setVoucherPIN(vals.get(i).get(15));
						vTransactionReport.setVoucherDetails(vals.get(i).get(16));
						vTransactionArray.add(vTransactionReport);
					}
					recordCounter += 10;
					AppData.vTransactionReports.addAll(vTransactionArray);

					if (vTransactionArray.size() > 0)
					{
						// The adapter is rebuilt over the whole list and the view scrolled back
						// one row past the old first visible row, so with row 4 at the top the
						// list reopens at row 5 instead of jumping to the start.
						int currentPosition = list_transaction.getFirstVisiblePosition();
						myListAdapter = new MyListAdapter(
								TransactionListForVoucherSell.this,
								AppData.vTransactionReports);
						list_transaction.setAdapter(myListAdapter);
						list_transaction.setSelectionFromTop(
								currentPosition + 1, 0);
					}
					else
					{
						// A reply with no rows, including one with a failed response code, removes
						// the footer so no more pages can be requested.
						Toast.makeText(TransactionListForVoucherSell.this,
								"No Record Found...", Toast.LENGTH_SHORT)
								.show();
						list_transaction.removeFooterView(footerView);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			finally
			{
				pd.dismiss();
			}
		}

		private String createHttpConnForReport() throws JSONException,
				NoSuchAlgorithmException, UnsupportedEncodingException
		{
			String reportResponse = null;
			System.out.println("$$$$ Topup Report Called .....");
			cal.setTime(new Date());

			// An empty session ID triggers a fetch through the application object before the
			// request is built; the ID is then read again from AppData.
			if (AppData.getSessionId().length() == 0)
			{
				appContext.getSessionId(TransactionListForVoucherSell.this);
			}

			JSONObject object = new JSONObject();
			object.put("SessionID", AppData.getSessionId());
			// The current time in milliseconds serves as the request's unique ID.
			object.put("RequestUniqueID", cal.getTimeInMillis());
			object.put("ReportCode", "01");
			// The condition is sent as a JSON string inside the outer object, not as a nested
			// object.
			object.put("Condition", jObjcondition.toString());
			object.put("MethodName", methodName);
			try
			{
				System.out.println("#######Obj==>" + object.toString());
				reportResponse = httpConn.sendRequestForProducts(
						TransactionListForVoucherSell.this, AppData.productURL,
						object, userInfo);
				System.out.println("~~~~~~~Report Response==>" + reportResponse);
			}
			catch (final Exception e)
			{
				// This runs on the background thread, so the dialog and toast are posted to the UI
				// thread. reportResponse stays null, and onPostExecute then returns without adding rows.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (pd.isShowing())
						{
							pd.dismiss();
						}
						Toast.makeText(TransactionListForVoucherSell.this,
								getString(R.string.conn_msg), Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				});
				Log.d("HTTP Conn Error",
						"Exception found in HttpConn in MyProducts");
			}
			return reportResponse;
		}
	}
	
	class MyListAdapter extends ArrayAdapter<VoucherTransactionReport>
	{
		LayoutInflater vi;
		private final Context context;
		ArrayList<VoucherTransactionReport> vTransactions;
		VoucherTransactionReport vTransactionReportDetail;
		ImageLoader imageLoader;

		public VoucherTransactionReport getItem(int position)
		{
			return super.getItem(position);
		}

		public MyListAdapter(final Context context,
				final ArrayList<VoucherTransactionReport> vTransactions)
		{
			super(context, R.layout.row_billpay_transaction_details,
					vTransactions);
			this.context = context;
			this.vTransactions = vTransactions;
			System.out.println("Size:" + this.vTransactions.size());
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent)
		{
			View v = convertView;
			ViewHolder holder;
			vTransactionReportDetail = vTransactions.get(position);

			if (v == null)
			{
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_billpay_transaction_details, null);
				holder.mainLinear = (LinearLayout) v
						.findViewById(R.id.mainLinear);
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
				holder.textDynamic = (TextView) v
						.findViewById(R.id.text_dynamic);
				holder.mLlTransactionStatus = (LinearLayout) v
						.findViewById(R.id.linear_responseDesc);

				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}

			// The status view's ID is set to the row position so its click listener can find the
			// row; the holder keeps the view reference, so changing the ID does not affect reuse.
			holder.mLlTransactionStatus.setId(position);
			holder.tvProductName.setText(vTransactionReportDetail.getProduct());
			holder.tvTopUpValue.setText(vTransactionReportDetail.getTopUpValue());
			holder.tvRequestTime.setText(vTransactionReportDetail
					.getRequestTime());
			
				// Only a description exactly equal to Successful shows green; any other text shows
				// red with the label Error, and the full text appears on tap.
				if (vTransactionReportDetail.getTransactionResponseDescription().equals(
				        "Successful"))
				{
					holder.mLlTransactionStatus.setBackgroundColor(context
							.getResources().getColor(R.color.green));
					holder.tvResponseDesc.setText("Successful");

				}
				else
				{
					holder.mLlTransactionStatus.setBackgroundColor(context
							.getResources().getColor(R.color.red));
					holder.tvResponseDesc.setText("Error");
				}
			
			
			
			holder.mLlTransactionStatus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position comes from the view ID set at the latest bind, so the toast
					// matches the row currently shown in a recycled view.
					VoucherTransactionReport tempTransactionDetail = vTransactions.get(v.getId());
					
					if (!(tempTransactionDetail.getTransactionResponseDescription().equals("Successful")))
					{
						Toast.makeText(MyListAdapter.this.context, tempTransactionDetail.getTransactionResponseDescription(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			return v;
		}
	}

	/**
	 * Caches the row's views so recycled rows skip the layout lookups.
	 */
	public static class ViewHolder
	{
		public TextView tvProductName, tvRefNo, tvTopUpValue, tvRequestTime,
				tvResponseDesc, textDynamic;
		public LinearLayout mainLinear;
		public LinearLayout mLlTransactionStatus;
	}
}
