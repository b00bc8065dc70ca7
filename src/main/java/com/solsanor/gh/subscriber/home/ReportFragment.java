/*
 * Shows a five-entry report menu and sends each tap to a report screen, an inquiry dialog or a
 * date-range dialog. The row labels in values and the icons in images are parallel arrays indexed
 * by list position, and the click switch uses the same positions. The context field is static:
 * newInstance sets it and onAttach replaces it, so every instance reads the activity attached
 * last. The balance summary path runs through DateDialog. It checks a from/to range and passes the
 * formatted bounds, the shared progress dialog and the handler to GetBalanceSummaryRunnable on a
 * new thread.
 */
package com.solsanor.gh.subscriber.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.CustomListAdapter;
import com.solsanor.gh.subscriber.report.GetBalanceSummaryRunnable;
import com.solsanor.gh.subscriber.report.ProductTransactionHistory;
import com.solsanor.gh.subscriber.report.WalletReportTransactionHistory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class ReportFragment extends Fragment{

	private ListView lvReport;
	/**
	 * Holds the last instance built by newInstance; being static, it is shared by all instances.
	 */
	static ReportFragment f;
	private MenuItem searchItem;
	private SearchView searchView;
	private ProgressDialog pd=null;
	private Handler handler=new Handler();
	/**
	 * DateDialog formats both ends of the balance summary range with this pattern.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	public static String EXTRA_MESSAGE = "";
	static Context context;
	InquiryReportDialog inquiryReportDialog;
	DateDialog datedialog;
	private String values[];
	/**
	 * One icon per label, in the same order as the values array built in onCreate.
	 */
	private Integer[] images={R.drawable.transaction_history,R.drawable.refund_report,R.drawable.transaction_query,R.drawable.transaction_history,R.drawable.transaction_history};
	/**
	 * Stores ctx and extraMsg in static fields before the fragment is attached; onAttach later
	 * replaces context with the host activity.
	 */
	public static ReportFragment newInstance(Activity ctx, String title,
			String extraMsg) {

		f = new ReportFragment();
		context = ctx;
		EXTRA_MESSAGE = extraMsg;
		System.out.println("$$$ onNewInst==>" + context);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Collapses an expanded search view when the page becomes visible; searchItem stays null
		// until onCreateOptionsMenu has run.
		if (isVisibleToUser && searchItem != null)
		{
			MenuItemCompat.collapseActionView(searchItem);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);//to add menu(i.e searchbox)

		// This order fixes the list positions the click switch handles: 0 history, 1 refund, 2
		// inquiry, 3 balance summary, 4 wallet report.
		values=new String[]{getActivity().getResources().getString(R.string.lbl_trans_history),getActivity().getResources().getString(R.string.lbl_refund_transaction),
				getActivity().getResources().getString(R.string.lbl_inquiry_report),getActivity().getResources().getString(R.string.lbl_balance_summary),
				getActivity().getResources().getString(R.string.lbl_wallet_report)};
		try
		{
			// Runs only when a menu from an earlier onCreateOptionsMenu call exists; it clears the
			// query and collapses the search box.
			if(searchItem!=null)
			{
				searchView.setQuery("", false);
				searchView.setIconified(true);
				MenuItemCompat.collapseActionView(searchItem);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.report_layout, container, false);
		lvReport = (ListView)v.findViewById(R.id.lvReport);
		// Built here so onPause can call isShowing even if the inquiry row was never tapped;
		// tapping position 2 replaces it with a fresh dialog.
		inquiryReportDialog = new InquiryReportDialog(context);
		CustomListAdapter adapter=new CustomListAdapter(context, values, images);
		lvReport.setAdapter(adapter);
		
		lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,int position, long id){
				switch (position) {
				case 0:
					// Product and refund history both open ProductTransactionHistory and differ
					// only in the "From" extra and the request code: 0 here, 11 for refund.
					startActivityForResult(new Intent(context,ProductTransactionHistory.class).putExtra("From", "Product Transaction"),0);
					break;
				case 1:				
					startActivityForResult(new Intent(context,ProductTransactionHistory.class).putExtra("From", "Refund Transaction"),11);
					break;
				case 2:
					inquiryReportDialog = new InquiryReportDialog(context);
					inquiryReportDialog.setCanceledOnTouchOutside(false);
					inquiryReportDialog.show();
					break;
					
				case 3:
					// Balance summary first asks for a date range; the fetch starts only after
					// DateDialog's OK passes its checks.
					datedialog=new DateDialog(context,"Balance Summary");
					datedialog.show();
					break;
					
				case 4:
					startActivityForResult(new Intent(context,WalletReportTransactionHistory.class).putExtra("From", "Wallet Reports"),0);
					break;
				
				default:
					break;
				}
				
			}
		});

		return v;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		// The search item is hidden and its action view set to GONE, so no search box appears on
		// this screen.
		searchItem = menu.findItem(R.id.menu_item_search).setVisible(false);
		searchView = (SearchView)MenuItemCompat.getActionView(searchItem);

		try {
			if(searchView!=null)
			{
				searchView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are only logged; no request code triggers further work.
		System.out.println("Report Fragment on activity result called =>resCode"+resultCode+",reqcode"+requestCode);
	}

	@Override
	public void onPause() {

		super.onPause();
		// Closes the inquiry dialog if it is still showing when the fragment pauses.
		if(inquiryReportDialog.isShowing()){
		inquiryReportDialog.dismiss();
		}
	}

	protected class DateDialog extends Dialog implements View.OnClickListener{
		/**
		 * Records which field opened the picker (0 from, 1 to), so the shared mDateSetListener
		 * knows which date to store.
		 */
		private int dialog = 0;
		private TextView txtFromDate;
		private Button btnOk;
		private TextView txtToDate;
		private Context ctx;
		private int setFromYear,setFromMonth,setFromDay;
		private int setToYear,setToMonth,setToDay;
		private String strcurrentDate;
		private String strpreviousDate;

		public DateDialog(Context context,String from){
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.temp);		
			ctx = context;
			txtFromDate = (TextView) findViewById(R.id.dialog_fromDate);
			txtToDate = (TextView) findViewById(R.id.dialog_toDate);
			btnOk = (Button) findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(this);			 
			txtFromDate.setOnClickListener(this);
			txtToDate.setOnClickListener(this);
			// Both ends default to today, so a picker opens on the current date until the user
			// picks one.
			final Calendar today = Calendar.getInstance();
			setFromYear = today.get(Calendar.YEAR);
			setFromMonth = today.get(Calendar.MONTH);
			setFromDay = today.get(Calendar.DAY_OF_MONTH);
			setToYear = today.get(Calendar.YEAR);
			setToMonth = today.get(Calendar.MONTH);
			setToDay = today.get(Calendar.DAY_OF_MONTH);
		}

		private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				if(dialog==0)
				{
					setFromYear = year;
					setFromMonth = month;
					setFromDay = day; 				
					// The picker's month is zero-based, so one is added for display: month index 0
					// shows as 1, in day-month-year order.
					txtFromDate.setText(""+setFromDay+"-"+(setFromMonth+1)+"-"+setFromYear);
					// fromPicker and toPicker record that each end was chosen explicitly; OK
					// rejects the range until both are true.
					fromPicker = true;
				}else if(dialog==1)
				{
					setToYear = year;
					setToMonth = month;
					setToDay = day;
					txtToDate.setText(""+setToDay+"-"+(setToMonth+1)+"-"+setToYear);
					toPicker = true;
				}
			}
		};
		private static final int DIALOG_FROM_DATE_PICKER = 0;
		private static final int DIALOG_TO_DATE_PICKER = 1	;	
		
		boolean fromPicker=false,toPicker=false;
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.dialog_fromDate:
				dialog = DIALOG_FROM_DATE_PICKER;
				showDatePickerDialog(0);
				break;

			case R.id.dialog_toDate:

				dialog = DIALOG_TO_DATE_PICKER;
				showDatePickerDialog(1);
				break;

			case R.id.btn_ok:					
				Date cur_date = new Date(System.currentTimeMillis());
				long l = cur_date.getDate();
				System.out.println("From Date:"+setFromDay+","+setFromMonth+","+setFromYear);
				System.out.println("To Date:"+setToDay+","+setToMonth+","+setToYear);
				// The Date constructor counts years from 1900 and takes a zero-based month, which
				// matches the values stored from the picker; both dates fall at midnight.
				Date pDate = new Date(setFromYear-1900, setFromMonth, setFromDay);
				Date cDate = new Date(setToYear-1900, setToMonth, setToDay);
				// The progress dialog appears before any check; each rejection path below
				// dismisses it, and the accepted path hands it to the runnable.
				pd=ProgressDialog.show(context, getResources().getString(R.string.lbl_please_wait), null);
				pd.setContentView(R.layout.progress);
				if(fromPicker && toPicker)  
				{				
					if(fromPicker || toPicker)  
					{			
						// Rejects the range if either end lies after now or the start is after the
						// end; since cur_date carries the current time, an end date of today at
						// midnight still passes.
						if(cur_date.before(pDate) ||cur_date.before(cDate) || pDate.after(cDate))
						{
							pd.dismiss();
							Toast.makeText(context, getResources().getString(R.string.msg_select_proper_date), Toast.LENGTH_SHORT).show();
						}
						else {
							// Moving the end to 23:59:59 covers the whole last day, so picking the
							// same day for both ends gives 00:00:00 to 23:59:59 of that day.
							cDate.setHours(23);
							cDate.setMinutes(59);
							cDate.setSeconds(59);
							strcurrentDate =formatter.format(cDate);
							strpreviousDate=formatter.format(pDate); 					

							if(fromPicker && toPicker )
							{
								dismiss();
								int counter = 0;
								// The end bound is passed before the start bound; counter is 0 for
								// this "Custom Search" request.
								new Thread(new GetBalanceSummaryRunnable(context,pd, handler,strcurrentDate,strpreviousDate,"Custom Search",counter)).start();
							}

						}
					}
					else 
					{
						pd.dismiss();
						Toast.makeText(context, getResources().getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					pd.dismiss();
					// Reached when either date was never picked, even though both fields start at
					// today.
					Toast.makeText(context, getResources().getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}

		/**
		 * Opens a picker preset to the stored date of the chosen end; ids other than 0 or 1 do
		 * nothing.
		 */
		public void showDatePickerDialog(int id) {
			switch (id) {
			case DIALOG_FROM_DATE_PICKER:

				new DatePickerDialog(ctx, mDateSetListener, setFromYear, setFromMonth, setFromDay).show();
				break;

			case DIALOG_TO_DATE_PICKER:

				new DatePickerDialog(ctx, mDateSetListener, setToYear, setToMonth, setToDay).show();
				break;
			default:
				break;			
			}  
		}
	}
}
