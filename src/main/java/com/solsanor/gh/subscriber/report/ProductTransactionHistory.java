// The product history menu (voucher.ProductTransactionHistory); with From "Refund Transaction" a row lists that product's refunds for a period.
package com.solsanor.gh.subscriber.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductTransactionHistory extends com.solsanor.gh.subscriber.voucher.ProductTransactionHistory {

	/**
	 * Replaced on every fetch and handed to the refund runnable together with the handler.
	 */
	ProgressDialog pd;
	/**
	 * Built with the activity, so it posts to the looper of the thread that constructs it; it is
	 * passed to the worker thread in fetch.
	 */
	Handler handler = new Handler();
	/**
	 * Set by the row click before the period dialog shows and read by fetch, so a fetch uses the
	 * last row tapped.
	 */
	String sysModuleID;
	AlertDialog periodDialog;
	/**
	 * Shared by both dates, which are formatted on the calling thread before the worker starts, so
	 * the runnable receives only strings.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any other caller keeps the base screen as it is, with no period dialog and no replaced
		// row listener.
		if (!"Refund Transaction".equals(getIntent().getStringExtra("From")))
			return;
		// Last day runs from yesterday 00:00:00 to now, last week from 00:00:00 seven days back to
		// today 23:59:59, as in the other report screens.
		periodDialog = new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.array_TransactionHistory),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
						// The Date(year, month, day) constructor takes the year as an offset from
						// 1900, the same form getYear returns, so values pass straight through. A
						// day of 0 or below rolls back into the previous month; on the 3rd, for
						// example, getDate() - 7 is -4.
						Date now = new Date();
						if (position == 0)
							fetch(now, new Date(now.getYear(), now.getMonth(), now.getDate() - 1), "lastDay");
						else if (position == 1)
							fetch(new Date(now.getYear(), now.getMonth(), now.getDate(), 23, 59, 59),
									new Date(now.getYear(), now.getMonth(), now.getDate() - 7), "lastWeek");
						else
							new DateDialog().show();
					}
				}).create();
		((ListView) findViewById(R.id.list_transactionDetails)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The first row gives module code 1, the second 2 and any later row 4; the detail
				// screen picks its title by these same codes.
				sysModuleID = position == 0 ? "1" : position == 1 ? "2" : "4";
				periodDialog.show();
			}
		});
	}

	/**
	 * Takes the end before the start, the order in which the runnable's date arguments are built.
	 */
	void fetch(Date end, Date start, String from) {
		pd = ProgressDialog.show(this, getResources().getString(R.string.lbl_please_wait), null);
		pd.setContentView(R.layout.progress);
		new Thread(new GetRefundTransactionRunnable(this, pd, handler, formatter.format(end), formatter.format(start), from, 0, sysModuleID)).start();
	}

	/**
	 * The custom period: neither date may be after today and the from date not after the to date;
	 * the to date runs to 23:59:59.
	 */
	class DateDialog extends Dialog implements View.OnClickListener {
		DatePicker fromDate;
		DatePicker toDate;

		DateDialog() {
			super(ProductTransactionHistory.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.date_layout);
			fromDate = (DatePicker) findViewById(R.id.datePickerFromDate);
			toDate = (DatePicker) findViewById(R.id.datePickerToDate);
			findViewById(R.id.button1).setOnClickListener(this);
		}

		public void onClick(View v) {
			Date now = new Date();
			// DatePicker years are full years, so 1900 is subtracted for the Date constructor,
			// while months are zero-based in both.
			Date start = new Date(fromDate.getYear() - 1900, fromDate.getMonth(), fromDate.getDayOfMonth());
			Date end = new Date(toDate.getYear() - 1900, toDate.getMonth(), toDate.getDayOfMonth(), 23, 59, 59);
			// The end is compared at its midnight, not at 23:59:59, so today passes as a to date
			// even though its end lies ahead of now; tomorrow's midnight is after now and is
			// refused.
			if (now.before(start) || now.before(new Date(end.getYear(), end.getMonth(), end.getDate())) || start.after(end)) {
				Toast.makeText(ProductTransactionHistory.this, getResources().getString(R.string.msg_select_proper_date), Toast.LENGTH_SHORT).show();
				return;
			}
			// Dismissing only after validation leaves the pickers open for another try when the
			// range is bad.
			dismiss();
			fetch(end, start, "Custom Search");
		}
	}
}
