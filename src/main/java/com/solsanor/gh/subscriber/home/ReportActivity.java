/*
 * Shows a two-entry report menu: the first entry opens the product transaction history screen, and
 * the second offers a current billing report or a custom date search. Both reports start a
 * CommissionRunnable on a new thread with a progress dialog and the activity's handler. Result
 * code 2 signals logout; it is set by the logout confirmation and passed up when the history
 * screen returns it, so each screen in the chain finishes.
 */
package com.solsanor.gh.subscriber.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.CustomListAdapter;
import com.solsanor.gh.subscriber.report.ProductTransactionHistory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportActivity extends MainActivity {
	private String[] values; 
	private ListView lvReport;
	private Button  btnBack, btnLogout;
	private AlertDialog alert;
	private DateDialog datedialog;
	private ProgressDialog pd = null;
	private Handler handler = new Handler();
	private TextView tvheaderText;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Drawables passed with the menu labels to the list adapter, in menu order.
	 */
	private Integer[] images = { R.drawable.transaction_history, R.drawable.commision};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_layout);
		ActivityStack.setContext(this);
		
		values = getResources().getStringArray(R.array.array_ReportMenu);
		lvReport = (ListView)findViewById(R.id.lvReport);
		btnBack = (Button)findViewById(R.id.btnPrevious);
		btnLogout = (Button)findViewById(R.id.btnLogout);
		
		tvheaderText = (TextView)findViewById(R.id.tv_headerText);
		tvheaderText.setText("Reports");
		
		CustomListAdapter adapter = new CustomListAdapter(ReportActivity.this, values, images);
		lvReport.setAdapter(adapter);
		// The choice dialog is built once and reused; its first item runs the current billing
		// report, and the second opens the date dialog.
		alert = createDialog(new CharSequence[]{getResources().getString(R.string.lbl_current_billing_report), getResources().getString(R.string.lbl_custom_search)});
		datedialog = new DateDialog(ReportActivity.this);
		
		lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				switch (position) {
				case 0:
					// Request code 0 is the one onActivityResult checks before passing a logout
					// on.
					startActivityForResult(new Intent(ReportActivity.this,ProductTransactionHistory.class), 0);
					break;
				case 1:
					alert.show();
					break;
				default:
					break;
				}				
			}
		});
		
		
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		

		btnLogout.setOnClickListener(new View.OnClickListener() {
			

			public void onClick(View arg0) {
				new AlertDialog.Builder(ReportActivity.this)
				.setTitle(getResources().getString(R.string.msg_exit_app_logout_header))
				.setMessage(getResources().getString(R.string.msg_logout))
				.setPositiveButton(getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Result code 2 tells the calling screen to finish too.
						setResult(2);
						finish();					
					}
					public void onClick(View v) {
					}
				})
				.setNegativeButton(getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					public void onClick(View v) {
					}
				}).show();

			}
		});
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a logout result from the history screen is forwarded; other results leave this
		// screen open.
		if(resultCode==2 && requestCode==0)
		{
			setResult(2);
			finish();
		}
	}
	
	
	protected AlertDialog createDialog(CharSequence[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				if(position ==0)
				{
					pd = ProgressDialog.show(ReportActivity.this, getResources().getString(R.string.lbl_please_wait), null);
					pd.setContentView(R.layout.progress);
					// Empty from and to dates are passed for the current billing report.
					new Thread(new CommissionRunnable(ReportActivity.this, pd, handler, "", "", "Current Billing Report")).start();
				}
				else if(position==1)
				{
					// A new date dialog replaces the field each time, so onPause dismisses only
					// the latest one.
					datedialog = new DateDialog(ReportActivity.this);
					datedialog.show();
				}
				
			}
		});
		
		return builder.create();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(alert.isShowing()){
			alert.dismiss();
		}
		if(datedialog.isShowing()){
			datedialog.dismiss();
		}
	}

	
	protected class DateDialog extends Dialog implements View.OnClickListener {

		Button btnOk;
		DatePicker fromDate, toDate;

		public DateDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.date_layout);

			btnOk = (Button) findViewById(R.id.button1);
			fromDate = (DatePicker) findViewById(R.id.datePickerFromDate);
			toDate = (DatePicker) findViewById(R.id.datePickerToDate);
			btnOk.setOnClickListener(this);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) 
		{
			Date cur_date = new Date(System.currentTimeMillis());
			@SuppressWarnings("unused")
			long dayOfMonth = cur_date.getDate();
			
			System.out.println("From Date:"+ fromDate.getDayOfMonth()+","+ fromDate.getMonth()+","+ fromDate.getYear());
			System.out.println("To Date:"+ toDate.getDayOfMonth()+","+ toDate.getMonth()+","+ toDate.getYear());
			
			
			// The deprecated Date constructor takes years since 1900 and a zero-based month, which
			// matches DatePicker.getMonth, and sets the time to midnight.
			Date pDate = new Date(fromDate.getYear() - 1900, fromDate.getMonth(),fromDate.getDayOfMonth());
			Date cDate = new Date(toDate.getYear() - 1900, toDate.getMonth(),toDate.getDayOfMonth());
			// The progress dialog is shown before validation and dismissed again if the dates are
			// rejected.
			pd = ProgressDialog.show(ReportActivity.this, getResources().getString(R.string.lbl_please_wait), null);
			pd.setContentView(R.layout.progress);
			// Accepts only when neither date is after now and the from-date is not after the
			// to-date; the to-date is still at midnight here, so today passes.
			if (!cur_date.before(pDate)&&!cur_date.before(cDate)&&!pDate.after(cDate)) 
			{		
					
					
					// Moving the to-date to 23:59:59 makes the range cover that whole day, while
					// the from-date stays at 00:00:00.
					cDate.setHours(23);
					cDate.setMinutes(59);
					cDate.setSeconds(59);	
					
					String strcurrentDate = formatter.format(cDate);
					String strpreviousDate = formatter.format(pDate);	
					
					dismiss();
					// The to-date string goes before the from-date string in this constructor
					// call.
					new Thread(new CommissionRunnable(ReportActivity.this, pd, handler, strcurrentDate, strpreviousDate, "Custom Search")).start();
			
			} 
			else 
			{
				pd.dismiss();
				Toast.makeText(ReportActivity.this,getResources().getString(R.string.msg_select_proper_date),Toast.LENGTH_SHORT).show();
			}
				
	}

	}
}
