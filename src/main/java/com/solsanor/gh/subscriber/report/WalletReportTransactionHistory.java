/*
 * An activity that lists five wallet transaction categories with icons, and tapping one opens
 * WalletLastTransactionHistory for that category under request code 22. If that screen returns
 * result code 2, this activity also returns 2 and finishes. A period menu offers last day, last
 * week or a custom range. The first two build a start/end date-time string pair at once, and
 * custom opens DateDialog to pick them. Each fetch shows the shared progress dialog and runs
 * GetRefundTransactionRunnable on a new thread with the shared handler. All three dialogs are
 * created in onCreate so that onPause can dismiss whichever is showing.
 */
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.InquiryReportDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WalletReportTransactionHistory extends MainActivity {
	/**
	 * Replaced each time a fetch starts, and the same instance is handed to the
	 * GetRefundTransactionRunnable started for that fetch.
	 */
	ProgressDialog pd = null;
	/**
	 * Created with the activity and passed to every GetRefundTransactionRunnable this class
	 * starts.
	 */
	Handler handler = new Handler();
	ListView list_transaction;
	/**
	 * Parallel to images: entry i here is drawn with the icon at index i there, so both lists must
	 * be filled in step.
	 */
	ArrayList<String> values = new ArrayList<String>();
	ArrayList<Integer> images = new ArrayList<Integer>();
	private AlertDialog RefundTransactionDialog;
	private DateDialog datedialog;
	private InquiryReportDialog inquiryReportdialog;
	private String from;
	private String sysModuleID;
	ArrayList<String> menuInfo;
	DataHelper datahelper;
	/**
	 * Formats on the UI thread only; threads receive the formatted strings, not the formatter.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			if (requestCode == 22) {
				setResult(2);
				finish();
			}
		}
	}

	/**
	 * Caches a row's text and icon views in the row's tag so recycled rows skip the view lookups.
	 */
	public static class ViewHolder {
		public TextView tvItemName;
		public ImageView ivItemImage;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (RefundTransactionDialog.isShowing())
			RefundTransactionDialog.dismiss();
		if (datedialog.isShowing())
			datedialog.dismiss();
		if (inquiryReportdialog.isShowing())
			inquiryReportdialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_history);
		from = getIntent().getStringExtra("From");
		System.out.println("From--"+from);
		datahelper = new DataHelper(this);
		menuInfo = datahelper.getTransMenuInfo();

		// Five entries are added, each with the same icon; their order is the list's display
		// order.
		values.add(getResources().getString(R.string.lbl_cashin));
		images.add(R.drawable.topup_transaction);
		values.add(getResources().getString(R.string.lbl_cashout));
		images.add(R.drawable.topup_transaction);
		values.add(getResources().getString(R.string.lbl_wallettowallet));
		images.add(R.drawable.topup_transaction);
		values.add(getResources().getString(R.string.lbl_wallettononregister));
		images.add(R.drawable.topup_transaction);
		values.add(getResources().getString(R.string.lbl_webpayment));
		images.add(R.drawable.topup_transaction);
		datahelper.close();

		// The menu's item positions 0, 1 and 2 select last day, last week and a custom range in
		// the click handler below.
		RefundTransactionDialog = RefundTransactionDialog(getResources().getStringArray(R.array.array_TransactionHistory));
		// A placeholder with an empty origin; pressing OK on it starts no fetch, and the custom
		// menu choice replaces it.
		datedialog = new DateDialog(this, "");
		inquiryReportdialog = new InquiryReportDialog(this);
		list_transaction=(ListView)findViewById(R.id.list_transactionDetails);
		from.equals("Product Transaction");

		MyListAdapter adapter = new MyListAdapter(this, values, images);
		list_transaction.setAdapter(adapter);
		
		list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The clicked label is matched against the localized strings and passed on unchanged
			// as ProductType; a label matching none launches nothing.
			public void onItemClick(AdapterView<?> parent,	View view, int pos, long id) {
				datahelper = new DataHelper(WalletReportTransactionHistory.this);
				if (values.get(pos).equals( getResources().getString(R.string.lbl_cashin))) {
					Intent i = new Intent(WalletReportTransactionHistory.this, WalletLastTransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", getResources().getString(R.string.lbl_cashin));
					startActivityForResult(i, 22);
				} else if (values.get(pos).equals( getResources().getString(R.string.lbl_cashout))) {
					Intent i = new Intent(WalletReportTransactionHistory.this, WalletLastTransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", getResources().getString(R.string.lbl_cashout));
					startActivityForResult(i, 22);
				} else if (values.get(pos).equals(	getResources().getString(R.string.lbl_wallettowallet))) {
					Intent i = new Intent(WalletReportTransactionHistory.this, WalletLastTransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", getResources().getString(R.string.lbl_wallettowallet));
					startActivityForResult(i, 22);
				} else if (values.get(pos).equals(getResources().getString(R.string.lbl_wallettononregister))) {
					Intent i = new Intent(WalletReportTransactionHistory.this, WalletLastTransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", getResources().getString(R.string.lbl_wallettononregister));
					startActivityForResult(i, 22);
				} else if (values.get(pos).equals(
						getResources().getString(R.string.lbl_webpayment))) {
					Intent i = new Intent(WalletReportTransactionHistory.this, WalletLastTransactionHistory.class);
					i.putExtra("header", "Transaction History");
					i.putExtra("ProductType", getResources().getString(R.string.lbl_webpayment));
					startActivityForResult(i, 22);
				}

				datahelper.close();

			}
		});

	}

	class MyListAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final ArrayList<String> values;
		private final ArrayList<Integer> images;
		LayoutInflater vi;

		public MyListAdapter(Context context, ArrayList<String> values, ArrayList<Integer> images) {
			super(context, R.layout.row_lv_settings, values);
			this.context = context;
			this.values = values;
			this.images = images;
			// Called on the enclosing activity, so the inflater comes from the activity context.
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// A null convertView means a new row must be inflated and its holder attached;
			// otherwise the recycled row's holder is reused.
			if (v == null) {
				holder = new ViewHolder();
				v = vi.inflate(R.layout.row_lv_settings, null);
				holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
				holder.ivItemImage = (ImageView) v.findViewById(R.id.ivOperatorIcon);

				v.setTag(holder);
			} else {

				holder = (ViewHolder) v.getTag();

			}
			String name = values.get(position);
			System.out.println(name);
			holder.tvItemName.setText(name);
			// Requires images to have at least as many entries as values.
			holder.ivItemImage.setImageResource(images.get(position));
			return v;

		}

	}

	protected AlertDialog RefundTransactionDialog(CharSequence[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int position) {
				// The deprecated getters return year minus 1900 and a zero-based month, which is
				// exactly what the Date constructor takes back, so no offsets are applied.
				Date currentDate = new Date();
				int day = currentDate.getDate();
				int month = currentDate.getMonth();
				int year = currentDate.getYear();
				int min = currentDate.getMinutes();
				int hour = currentDate.getHours();
				int sec = currentDate.getSeconds();
				if (position == 0) {
					// Subtracting each time field from itself gives midnight. On day D at 14:30
					// the range runs from day D-1 00:00:00 to now. Date normalizes day 0 into the
					// last day of the previous month.
					Date previousDate = new Date(year, month, day - 1,hour -hour, min - min, sec - sec);
					Date cur_date = new Date(year, month, day - 1, 23,59, 59);
					System.out.println("Current Date:"
							+ formatter.format(currentDate)
							+ "\nPrevious Date:" + formatter.format(previousDate));
					String strcurrentDate = formatter.format(currentDate);
					String strpreviousDate = formatter.format(previousDate);
					System.out.println("##### strcurrentDate===>"
							+ strcurrentDate);
					System.out.println("##### strpreviousDate===>"
							+ strpreviousDate);
					int counter = 0;
					pd = ProgressDialog.show(WalletReportTransactionHistory.this,
							"please wait.", null);
					pd.setContentView(R.layout.progress);
					new Thread(new GetRefundTransactionRunnable(
							WalletReportTransactionHistory.this, pd, handler, strcurrentDate, strpreviousDate, "lastDay", counter, sysModuleID))
							.start();
				}  else if (position == 1) {
					// On day D this yields day D-7 00:00:00 to day D 23:59:59, with month and year
					// rollover handled by Date's normalization.
					Date previousDate = new Date(year, month, day - 7,hour - hour, min - min, sec - sec);
					Date cur_date = new Date(year, month, day, 23, 59, 59);
					System.out.println("Current Date:" + formatter.format(currentDate)
							+ "\nPrevious Date:" + formatter.format(previousDate));
					String strcurrentDate = formatter.format(cur_date);
					String strpreviousDate = formatter.format(previousDate);
					int counter = 0;
					pd = ProgressDialog.show(WalletReportTransactionHistory.this,
							"please wait.", null);
					pd.setContentView(R.layout.progress);
					new Thread(new GetRefundTransactionRunnable(
							WalletReportTransactionHistory.this, pd, handler, strcurrentDate, strpreviousDate, "lastWeek", counter, sysModuleID))
							.start();

				} else if (position == 2) {
					// Replaces the field so that onPause dismisses the dialog actually on screen,
					// and the origin tag enables the fetch on OK.
					datedialog = new DateDialog(WalletReportTransactionHistory.this, "Refund Transaction");
					datedialog.show();
				}
			}
		});

		return builder.create();
	}

	
	protected class DateDialog extends Dialog implements View.OnClickListener {
		DatePicker fromDate;
		DatePicker toDate;
		Button btnOk;
		private String from;

		public DateDialog(Context context, String from) {
			super(context);
			// Must be requested before setContentView, or the window feature cannot be applied.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.date_layout);
			this.from = from;
			btnOk = (Button) findViewById(R.id.button1);
			fromDate = (DatePicker) findViewById(R.id.datePickerFromDate);
			toDate = (DatePicker) findViewById(R.id.datePickerToDate);
			btnOk.setOnClickListener(this);
		}

		

		public void onClick(View v) {

			Date cur_date = new Date(System.currentTimeMillis());
			long l = cur_date.getDate();
			System.out.println("From Date:" + fromDate.getDayOfMonth() + ","
					+ fromDate.getMonth() + "," + fromDate.getYear());
			System.out.println("To Date:" + toDate.getDayOfMonth() + ","
					+ toDate.getMonth() + "," + toDate.getYear());

			// DatePicker reports the full year while Date expects year minus 1900. Both use
			// zero-based months. The resulting dates fall at midnight.
			Date pDate = new Date(fromDate.getYear() - 1900, fromDate.getMonth(),
					fromDate.getDayOfMonth());
			Date cDate = new Date(toDate.getYear() - 1900, toDate.getMonth(),
					toDate.getDayOfMonth());

			// Shown before validation and dismissed again if the range is rejected.
			pd = ProgressDialog.show(WalletReportTransactionHistory.this, getResources()
					.getString(R.string.lbl_please_wait), null);

			pd.setContentView(R.layout.progress);
			// Rejects a start or end after the present moment, or a start after the end. Because
			// cur_date carries the current time and the picked dates are at midnight, today is
			// accepted, and equal start and end dates pass.
			if (cur_date.before(pDate) || cur_date.before(cDate)
					|| pDate.after(cDate)) {

				pd.dismiss();
				Toast.makeText(WalletReportTransactionHistory.this,
						getResources().getString(R.string.msg_select_proper_date),
						Toast.LENGTH_SHORT).show();

			} else {
				// Pushes the end to the last second of its day so the whole day is included. From
				// day 3 to day 5 becomes day 3 00:00:00 to day 5 23:59:59.
				cDate.setHours(23);
				cDate.setMinutes(59);
				cDate.setSeconds(59);
				String strcurrentDate = formatter.format(cDate);
				String strpreviousDate = formatter.format(pDate);
				// Closes only the picker; the progress dialog stays up and is handed to the
				// runnable.
				dismiss();
				int counter = 0;
				// Only a dialog created with the origin "Refund Transaction" starts a fetch.
				if (from != null) {
					if (from.equals("Refund Transaction")) {
						new Thread(new GetRefundTransactionRunnable(
								WalletReportTransactionHistory.this, pd, handler,
								strcurrentDate, strpreviousDate,
								"Custom Search", counter, sysModuleID)).start();
					}
				}

				
			}

	

		}
	}

}
