/*
 * Shows a paged list of balance summary records handed over in the launching Intent, and fetches
 * further pages from the wallet report service as the user scrolls to the bottom. The first rows,
 * the date range and a counter come from Intent extras read in findViewsAndIntentExtra. The scroll
 * listener calls mFilterScrollList, which starts LoadMoreDataTask. That task fills the shared
 * jObjcondition and sends it through createHttpConnForBalanceSummaryReport. On the UI thread it
 * parses the reply into BalanceSummary objects, appends them to balanceSummaryArrayList and
 * rebinds the adapter. The loadingMore flag keeps two loads from overlapping, and removing the
 * footer stops any further loads.
 */
package com.solsanor.gh.subscriber.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.solsanor.gh.subscriber.modal.BalanceSummary;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceSummaryListActivity extends MainActivity
{

	private MyApplication appContext;
	private SharedPreferences refundTransSharePrefs;
	private SharedPreferences.Editor refundTransSharePrefsEditor;
	private View footerView;
	private String from = null;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * background request run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ProgressDialog pd = null;
	private Button loadButton;
	private DataHelper dh;
	private HttpConn httpConn = new HttpConn();
	private UserInfo userInfo;
	private MyListAdapter myListAdapter;
	private ArrayList<BalanceSummary> balanceSummaryArrayListNew;
	private ArrayList<BalanceSummary> balanceSummaryArrayList;
	private ArrayList<String> Product;
	/**
	 * Shared by LoadMoreDataTask, which fills it, and createHttpConnForBalanceSummaryReport, which
	 * serialises it into the request.
	 */
	private JSONObject jObjcondition = new JSONObject();
	private Calendar cal;
	/**
	 * Starts from the Intent extra "Counter" and is recomputed before each request as the number
	 * of data rows already shown.
	 */
	private int recordCounter;
	/**
	 * Set before a load task starts and cleared in onPostExecute's finally block, so only one page
	 * request is in flight at a time.
	 */
	private boolean loadingMore = false;
	private TextView mTv_DataDuration;
	private String strpreviousDate, strcurrentDate,response;
	ProgressBar pb;

	private ActionBar actionBar;
	private ListView list_transaction;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_list);
		ActivityStack.setContext(BalanceSummaryListActivity.this);
		findViewsAndIntentExtra();
		list_transaction.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (view.getId() == list_transaction.getId())
				{

					int currentFirstVisibleItem = list_transaction.getFirstVisiblePosition();

					mFilterScrollList(currentFirstVisibleItem);
					// Stored so the next state change can tell scroll direction; the starting
					// value of -1 makes the first change at any position count as a scroll down.
					mLastFirstVisibleItem = currentFirstVisibleItem;

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		});

		// The footer was already added in findViewsAndIntentExtra, and older platform versions
		// need addFooterView before setAdapter. The Intent must carry TransRefundReportList,
		// because the adapter constructor reads its size.
		myListAdapter = new MyListAdapter(BalanceSummaryListActivity.this, balanceSummaryArrayList);
		list_transaction.setAdapter(myListAdapter);

		list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{

				BalanceSummary balanceSummary =(BalanceSummary)adapterView.getItemAtPosition(position);

			}
		});

	}

	int mLastFirstVisibleItem = -1;

	// Loads the next page when scrolled down to the last row; hides the footer progress when scrolling up.
	private void mFilterScrollList(int currentFirstVisibleItem)
	{
		if (currentFirstVisibleItem > mLastFirstVisibleItem)
		{
			Log.d("scrool down", "scrool down");

			// Loads only when the list already holds at least a page, the footer row is the last
			// visible position, the footer is still attached and no load is running. For example,
			// with 10 rows plus the footer, getCount is 11 and the last visible position must be
			// 10.
			if (balanceSummaryArrayList.size() >= AppData.LOAD_MORE_RECORD_COUNT
					&& list_transaction.getLastVisiblePosition() == list_transaction.getCount() - 1
					&& list_transaction.getFooterViewsCount() > 0 && !loadingMore)
			{
				// Set before execute so further scroll state changes cannot start a second task.
				loadingMore = true;
				pb.setVisibility(View.VISIBLE);
				new LoadMoreDataTask().execute();
			}

		} else if (currentFirstVisibleItem < mLastFirstVisibleItem)
		{
			Log.d("scrool up", "scrool up");
			pb.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		System.out.println("on activity result called =>resCode" + resultCode + "," + "reqcode" + requestCode);
		// Passes result code 2 from request 22 on to this activity's own caller and then closes
		// this screen.
		if ((resultCode == 2) && (requestCode == 22))
		{
			setResult(2);
			finish();
		}
	}

	/**
	 * Must run before any listener is attached, since it assigns list_transaction and pb. A
	 * missing "Counter" extra defaults to 0.
	 */
	private void findViewsAndIntentExtra()
	{

		from = getIntent().getStringExtra("From");
		recordCounter = getIntent().getIntExtra("Counter", 0);
		balanceSummaryArrayList = getIntent().getParcelableArrayListExtra("TransRefundReportList");
		strpreviousDate = getIntent().getStringExtra("startdate");
		strcurrentDate = getIntent().getStringExtra("enddate");

		System.out.println("^^^^^^^^^^^ Record Counter===>" + recordCounter);

		cal = Calendar.getInstance();
		appContext = (MyApplication) getApplicationContext();
		dh = new DataHelper(BalanceSummaryListActivity.this);
		userInfo = dh.getUserInfo();
		// User info is read once and the helper closed; the stored userInfo is then sent with
		// every request.
		dh.close();
		jObjcondition = new JSONObject();
		refundTransSharePrefs = getSharedPreferences("REFUND_TRANS_PREFS", MODE_PRIVATE);

		mTv_DataDuration = (TextView) findViewById(R.id.tv_dataForDuration);
		mTv_DataDuration.setVisibility(View.GONE);

		list_transaction = (ListView) findViewById(R.id.list_transactionList);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.dynamic_footer, null, false);
		pb = (ProgressBar) footerView.findViewById(R.id.progressBar);
		list_transaction.addFooterView(footerView);
		actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.lbl_balance_summary));

	}

	/**
	 * Called from doInBackground, so it runs off the UI thread. It asks the application for a
	 * session id when none is stored, and uses the current time in milliseconds as
	 * RequestUniqueID. The JSON and encoding exceptions it declares propagate to the caller. A
	 * failure inside sendRequest is reported on the UI thread, and the method then returns null.
	 */
	private String createHttpConnForBalanceSummaryReport() throws JSONException, NoSuchAlgorithmException,
	UnsupportedEncodingException
	{

		cal.setTime(new Date());
		JSONObject object = null;

		if (AppData.getSessionId().length() == 0)
		{
			appContext.getSessionId(BalanceSummaryListActivity.this);
		}

		object = new JSONObject();

		object.put("SessionID", AppData.getSessionId());
		object.put("RequestUniqueID", cal.getTimeInMillis());
		object.put("ReportCode", "02");
		// The condition goes in as a JSON string nested inside the request, not as a nested
		// object.
		object.put("Condition", jObjcondition.toString());
		object.put("apifunction", "GetReport");

		String reportResponse;
		try
		{
			System.out.println("#######Obj==>" + object.toString());
			reportResponse = httpConn.sendRequest(BalanceSummaryListActivity.this, AppData.WalletHostURL, object, userInfo);

			System.out.println("~~~~~~~Report Response==>" + reportResponse);

		}
		catch (Exception e)
		{
			// Toasts and view changes need the UI thread, so they are posted through the handler.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					pb.setVisibility(View.GONE);
					Toast.makeText(BalanceSummaryListActivity.this, getString(R.string.msg_no_internet_conn), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			});

			Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
			reportResponse = null;

		}

		return reportResponse;

	}

	/**
	 * Fetches one further page in the background and merges it into the list on the UI thread.
	 */
	private class LoadMoreDataTask extends AsyncTask<Void, Void, String>
	{

		public LoadMoreDataTask()
		{
			// Built on the UI thread in mFilterScrollList, so each page request starts from an
			// empty condition.
			jObjcondition = new JSONObject();

		}

		@Override
		protected String doInBackground(Void... params)
		{

			try
			{
				System.out.println("Starttime" + strpreviousDate);
				System.out.println("Endtime" + strpreviousDate);
				
				// getCount includes the footer row added in findViewsAndIntentExtra while it is
				// attached, so subtracting the footer count gives the number of data rows already
				// shown. With 10 rows plus the footer, getCount is 11 and the next page starts at
				// position 10.
				recordCounter=list_transaction.getCount()-list_transaction.getFooterViewsCount();
				jObjcondition.put("StartTime", strpreviousDate);
				jObjcondition.put("EndTime", strcurrentDate);
				jObjcondition.put("StartPosition", recordCounter);
				jObjcondition.put("RecordCount", "10");
				

				response = createHttpConnForBalanceSummaryReport();
				// A null or empty reply falls through to return null, and onPostExecute then
				// returns early.
				if ((response != null) && (response.length() > 0))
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
		protected void onPostExecute(String result)
		{
			pb.setVisibility(View.GONE);
			JSONObject jsonObject = null;
			try
			{

				if (result != null)
				{
					jsonObject = new JSONObject(result);
				}

				if (jsonObject == null)
				{
					// The finally block still runs on this return, so loadingMore is cleared and a
					// later scroll can retry.
					return;
				}

				ArrayList<String> desc;
				desc = new ArrayList<>();

				SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

				// On any code other than "000" the description is shown and vals stays empty. The
				// empty-page branch below then also shows the no-record message and removes the
				// footer.
				if (jsonObject.getString("ResponseCode").equals("000"))
				{
					// The first inner array holds column headers, collected into desc. Each later
					// inner array is one data row.
					JSONArray jArray = jsonObject.getJSONArray("ResponseData");

					JSONArray arrValues = (JSONArray) jArray.get(0);

					for (int k = 0; k < arrValues.length(); k++)
					{
						String value = (String) arrValues.get(k);
						desc.add(value);
					}

					// Starting at 1 skips the header row, and the key i - 1 keeps keys contiguous
					// from 0. With a ResponseData length of 4, the three rows land at keys 0, 1
					// and 2, which the loop below reads by index.
					for (int i = 1; i < jArray.length(); i++)
					{
						JSONArray arrVal = (JSONArray) jArray.get(i);
						Product = new ArrayList<String>();

						for (int j = 0; j < arrVal.length(); j++)
						{
							String value = null;

							// JSON null comes back from org.json as JSONObject.NULL, whose text is
							// "null", so it passes this check and is stored as "null". Only empty
							// cells get the not-available label.
							if (arrVal.get(j) == null || arrVal.get(j).toString().length() <= 0)
							{

								Product.add(getResources().getString(R.string.lbl_not_available));
							}
							else
							{
								value = arrVal.getString(j);
								Product.add(value);
							}

							System.out.println("&&&&&&& ArrValues====>" + value);
						}
						vals.put(i - 1, Product);

					}


				}
				else
				{
					Toast.makeText(BalanceSummaryListActivity.this, jsonObject.getString("ResponseDescription"),
							Toast.LENGTH_LONG).show();
				}
				

				balanceSummaryArrayListNew = new ArrayList<BalanceSummary>();
				
				
				// Each row must carry at least nine cells, in this fixed order: date, description,
				// CR/DR, amount, opening balance, closing balance, account type, payment by and
				// transaction type.
				for (int i = 0; i < vals.size(); i++)
				{
					BalanceSummary balanceSummary = new BalanceSummary();

					balanceSummary.setCreditDate(vals.get(i).get(0));
					balanceSummary.setDescription(vals.get(i).get(1));
					balanceSummary.setCrDR(vals.get(i).get(2));
					balanceSummary.setAmount(vals.get(i).get(3));
					balanceSummary.setOpeningBalance(vals.get(i).get(4));
					balanceSummary.setClosingBalance(vals.get(i).get(5));
					balanceSummary.setAccountType(vals.get(i).get(6));
					balanceSummary.setPaymentBy(vals.get(i).get(7));
					balanceSummary.setTransactionType(vals.get(i).get(8));
					
					
					 balanceSummaryArrayListNew.add(balanceSummary);
					
				}
				
				// Appends to the same list object that the adapter was built on and that came from
				// the Intent.
				balanceSummaryArrayList.addAll(balanceSummaryArrayListNew);
				if (balanceSummaryArrayListNew.size() > 0)
				{
					
					int currentPosition = list_transaction.getFirstVisiblePosition();
					myListAdapter = new MyListAdapter(BalanceSummaryListActivity.this, balanceSummaryArrayList);
					list_transaction.setAdapter(myListAdapter);
					// Places the row after the previous first visible one at the top. For example,
					// a first visible position of 5 puts row 6 at the top.
					list_transaction.setSelectionFromTop(currentPosition + 1, 0);

					if (balanceSummaryArrayListNew.size() < AppData.LOAD_MORE_RECORD_COUNT)
					{
						// A page shorter than AppData.LOAD_MORE_RECORD_COUNT means no more data.
						// Once the footer is gone, getFooterViewsCount is 0 and mFilterScrollList
						// stops loading.
						list_transaction.removeFooterView(footerView);
					}
				}
				else
				{
					Toast.makeText(BalanceSummaryListActivity.this,
							getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
					list_transaction.removeFooterView(footerView);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			finally
			{
				pb.setVisibility(View.GONE);
				loadingMore = false;
			}
		}
	}

	/**
	 * Binds each BalanceSummary to a row_balance_summary_report row, caching the row's views in a
	 * ViewHolder tag.
	 */
	class MyListAdapter extends ArrayAdapter<BalanceSummary>
	{
		private final Context context;
		ArrayList<BalanceSummary> transactions;
		LayoutInflater vi;
		BalanceSummary transactionDetail;
		ImageLoader imageLoader;

		public MyListAdapter(Context context, ArrayList<BalanceSummary> transactions)
		{
			super(context, R.layout.row_balance_summary_report, transactions);
			this.context = context;
			this.transactions = transactions;
			System.out.println("Size Balance:" + this.transactions.size());
			// The unqualified getSystemService resolves to the enclosing activity, since this is
			// an inner class.
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public BalanceSummary getItem(int position)
		{
			return super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			ViewHolder holder;
			transactionDetail = transactions.get(position);

			// Only a new row is inflated and its views looked up. A recycled row gets its cached
			// holder back from the tag.
			if (v == null)
			{

				holder = new ViewHolder();

				v = vi.inflate(R.layout.row_balance_summary_report, null);
				holder.tvCreditDate = (TextView) v.findViewById(R.id.tv_creditDate);
				holder.tvAccountType = (TextView) v.findViewById(R.id.tv_accounttype);
				holder.tvPaymentby = (TextView) v.findViewById(R.id.tv_paymenttype);
				holder.tvTransactiontype = (TextView) v.findViewById(R.id.tv_trasnactiontype);
				holder.tvopeningbal = (TextView) v.findViewById(R.id.tv_openingbalance);
				holder.tvclosingbaalcne = (TextView) v.findViewById(R.id.tv_closingbaalnce);
				holder.tvamoutncrdr = (TextView) v.findViewById(R.id.tv_amoutncrdr);


				v.setTag(holder);

			}
			else
			{

				holder = (ViewHolder) v.getTag();
			}

			transactionDetail = transactions.get(position);
			holder.tvCreditDate.setText(transactionDetail.getCreditDate());

			holder.tvopeningbal.setText("OpeningBalance :" + " " + transactionDetail.getOpeningBalance());
			holder.tvclosingbaalcne.setText("ClosingBalance :" + " " + transactionDetail.getClosingBalance());
			holder.tvAccountType.setText("Account Type :" + " " + transactionDetail.getAccountType());
			holder.tvPaymentby.setText("Payment By :" + " " + transactionDetail.getPaymentBy());

			// A JSON null cell was stored as the text "null" during parsing, and is shown here as
			// NA.
			if(transactionDetail.getTransactionType().equals("null"))
			{
				holder.tvTransactiontype.setText("Transaction Type :" + " " +"NA");
			}
			else
			{
				holder.tvTransactiontype.setText("Transaction Type :" + " " + transactionDetail.getTransactionType());
			}

			// Only the exact text "CR" is shown green with a plus sign. Any other value, including
			// the not-available label, is shown red with a minus sign.
			if(transactionDetail.getCrDR().equals("CR"))
			{
				holder.tvamoutncrdr.setTextColor(context.getResources().getColor(R.color.green));
			holder.tvamoutncrdr.setText("+" + " "+ transactionDetail.getAmount());
			}
			else
			{
				holder.tvamoutncrdr.setTextColor(context.getResources().getColor(R.color.red));
				holder.tvamoutncrdr.setText("-" + " "+ transactionDetail.getAmount());

			}
		
			return v;
		}

	}

	public static class ViewHolder
	{
		public TextView tvCreditDate,tvAccountType,tvPaymentby,tvTransactiontype, tvopeningbal, tvclosingbaalcne, tvamoutncrdr;

	}

}
