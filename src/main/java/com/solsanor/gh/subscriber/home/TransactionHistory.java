/*
 * Shows a transaction-history screen whose one list row opens a chooser of date ranges, then
 * builds a start and end timestamp and starts a GetWalletReport request on a background thread.
 * The ProductType extra of the launching Intent picks the module ID ("1", "2" or "4") that is
 * stored in ReportPreferences and passed to the report. The fixed ranges are computed in the
 * chooser's click listener built by createDialog. A custom range goes through the inner
 * DateDialog, which collects two dates with DatePickerDialogs and checks them before starting the
 * same request. All paths share the activity's formatter, handler, progress dialog field and
 * preferences object.
 */
package com.solsanor.gh.subscriber.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.ReportPreferences;
import com.solsanor.gh.subscriber.report.GetWalletReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TransactionHistory extends MainActivity{

	MyListAdapter 	adapter;
	ListView		list_transaction;
	
	Integer[]	images;
	String[]	values;
	
	AlertDialog alert;
	
	String productType;
	
	private int recordCounter;
	
	ReportPreferences reportPreferences;
	ProgressDialog pd = null;
	/**
	 * Created while the activity is being constructed on the main thread, so this Handler is bound
	 * to the main looper and lets GetWalletReport's worker thread post back to the UI.
	 */
	Handler handler = new Handler();
	/**
	 * Every range boundary sent to the report and saved in ReportPreferences is formatted with
	 * this pattern, so start and end strings always share one layout.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the pair requestCode 22 with resultCode 2 is forwarded: this activity hands result
		// 2 to its own caller and closes, and any other result leaves it open.
		if(resultCode == 2 && requestCode == 22)
		{
			setResult(2);
			finish();
		}
	}
	
	@Override
	protected void onPause() 
	{
		// The chooser can still be on screen when the activity pauses, so it is dismissed here;
		// this depends on onCreate having already assigned alert.
		if(alert.isShowing())
		{
			System.out.println("--------Dismiss TranHistory Dialog--------");
			alert.dismiss();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_history);
		
		ActivityStack.setContext(this);
		
		list_transaction = (ListView) findViewById(R.id.list_transactionDetails);
		
		// The chooser is built once per activity, and its item positions 0, 1 and 2 are the cases
		// handled in createDialog's listener.
		alert = createDialog(getResources().getStringArray(R.array.array_TransactionHistory));
		
		// The Intent is expected to carry this extra, because it is compared with equals right
		// away and again on every range choice.
		productType = getIntent().getStringExtra("ProductType");
		
		reportPreferences = new ReportPreferences(TransactionHistory.this);
		// Each of the three recognised product types gets the same single "last transaction" row
		// and icon.
		if(productType.equals("Topup"))
		{
			values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
			images = new Integer[]{
					
					R.drawable.last_transaction	
					
			};
		}
		else if(productType.equals("VoucherSell"))
		{
			values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
			images = new Integer[]{
					
					R.drawable.last_transaction	
					
			};
		}else if(productType.equals("Billpay"))
		{
			values = new String[] { getResources().getString(R.string.lbl_last_transaction) };
			images = new Integer[]{
					
					R.drawable.last_transaction	
					
			};
		}
		
	    adapter = new MyListAdapter(TransactionHistory.this, values,images);
	    list_transaction.setAdapter(adapter);
	    
	    list_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
						
				// The list has one row, so position 0 is the only tap that opens the range
				// chooser.
				if(position==0)
				{
					alert.show();
				}
			}
		});
	    
	}
	
	/**
	 * Binds the parallel values and images arrays to row_lv_settings rows, one row per entry in
	 * values.
	 */
	class MyListAdapter extends ArrayAdapter<String> {
		 
	    private final Context context;
	    private final String[] values;
	    private final Integer[] images;
	    LayoutInflater vi;
	    public MyListAdapter(Context context, String[] values,Integer[] images) {
	        super(context, R.layout.row_lv_settings, values);
	        this.context = context;
	        this.values = values;
	        this.images = images;
	        vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	       // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a new
	       // row is inflated.
	       View v = convertView;
	        ViewHolder holder;

	        if (v == null) {
	            holder = new ViewHolder();
	            v = vi.inflate(R.layout.row_lv_settings, null);
	            
	            holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
	            holder.ivItemImage = (ImageView) v.findViewById(R.id.ivOperatorIcon);
	            
	            
	            
	            v.setTag(holder);
	        } else {
	            holder = (ViewHolder) v.getTag();
	        }

	        // values and images are indexed together, so images must have at least as many entries
	        // as values.
	        String name =values[position];

	        System.out.println(name);
	        
	        holder.tvItemName.setText(name);
	        holder.ivItemImage.setImageResource(images[position]);
	       
	        return v;
	    }
	 
	}
	
	/**
	 * Caches a row's text and icon views so a reused row does not look them up again.
	 */
	public static class ViewHolder{
        public TextView tvItemName;
        public ImageView ivItemImage;
        
	}
	
	/**
	 * Returns a list dialog whose listener turns the chosen item into a report date range; the
	 * ranges are worked out from the current time at the moment of the click, not when the dialog
	 * is built.
	 */
	protected  AlertDialog createDialog(CharSequence[] items) {
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   
	    builder.setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int position) {
	        	
	        	Date currentDate = new Date();
	        	
	        	// The deprecated Date getters give the month from 0 and the year minus 1900, which
	        	// is the form the Date(int, ...) constructor below expects, so the values can be
	        	// passed back unchanged.
	        	int day = currentDate.getDate();
	        	int month = currentDate.getMonth();
	        	int year = currentDate.getYear();
	        	int min = currentDate.getMinutes();
	        	int hour = currentDate.getHours();
	        	int sec = currentDate.getSeconds();
	        	
	        	// Item 0 starts at midnight of the previous day; Date is lenient, so on the 1st of
	        	// a month day-1 is 0 and rolls back to the last day of the previous month.
	        	if(position == 0)
	        	{
	        		//year,month,day,hours,min,sec
	        		Date previousDate = new Date(year, month, day-1,hour-hour,min-min,sec-sec);
	        		Date cur_date = new Date(year, month, (day-1),23,59,59);
	        		
	        		System.out.println("Current Date:"+formatter.format(currentDate)+"\nPrevious Date:"+formatter.format(previousDate));
	        		
	        		// The end string is taken from the current moment, so this range runs from
	        		// yesterday at 00:00:00 up to now.
	        		String strcurrentDate = formatter.format(currentDate);
	        		String strpreviousDate = formatter.format(previousDate);
	        		
	        		System.out.println("##### strcurrentDate===>"+strcurrentDate);
	        		System.out.println("##### strpreviousDate===>"+strpreviousDate);
	        		
	        		// The progress dialog is stored in the shared pd field and handed to
	        		// GetWalletReport together with the handler.
	        		pd = ProgressDialog.show(TransactionHistory.this, getResources().getString(R.string.lbl_please_wait),null);
					pd.setContentView(R.layout.progress);
				
	        		// The module ID is 1 for Topup, 2 for Billpay and 4 for VoucherSell; it is
	        		// saved in preferences and also passed to the report.
	        		if(productType.equals("Topup"))
					{
	        			reportPreferences.setCurrentDate(strcurrentDate);
		        		reportPreferences.setPreviousDate(strpreviousDate);
		        		reportPreferences.setSystemModuleID("1");
		        		recordCounter = 0;
		        		new Thread(new GetWalletReport(TransactionHistory.this, pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,"1")).start();
					}
					else if(productType.equals("Billpay"))
					{
						reportPreferences.setCurrentDate(strcurrentDate);
		        		reportPreferences.setPreviousDate(strpreviousDate);
		        		reportPreferences.setSystemModuleID("2");
		        		recordCounter = 0;
		        		new Thread(new GetWalletReport(TransactionHistory.this, pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,"2")).start();
					}
					else if(productType.equals("VoucherSell"))
					{
						reportPreferences.setCurrentDate(strcurrentDate);
		        		reportPreferences.setPreviousDate(strpreviousDate);
		        		reportPreferences.setSystemModuleID("4");
		        		recordCounter = 0;
		        		new Thread(new GetWalletReport(TransactionHistory.this, pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,"4")).start();
					}
	        	}
	        	else if(position == 1)
	        	{
	        		//year,month,day,hours,min,sec
	        		Date previousDate = new Date(year, month, day-7,hour-hour,min-min,sec-sec);
	        		Date cur_date = new Date(year, month, day,23,59,59);
	        		
	        		System.out.println("Current Date:"+formatter.format(currentDate)+"\nPrevious Date:"+formatter.format(previousDate));
	        		
	        		// Item 1 runs from midnight seven days ago to 23:59:59 today; if today is the
	        		// 10th, that is the 3rd at 00:00:00 through the 10th at 23:59:59, eight
	        		// calendar days.
	        		String strcurrentDate = formatter.format(cur_date);
	        		String strpreviousDate = formatter.format(previousDate);
	        		
	        		pd = ProgressDialog.show(TransactionHistory.this, getResources().getString(R.string.lbl_please_wait),null);
					pd.setContentView(R.layout.progress);
				
	        		// Same mapping from product type to module ID as item 0.
	        		if(productType.equals("Topup"))
					{
	        			reportPreferences.setCurrentDate(strcurrentDate);
		        		reportPreferences.setPreviousDate(strpreviousDate);
		        		reportPreferences.setSystemModuleID("1");
		        		recordCounter = 0;
		        		new Thread(new GetWalletReport(TransactionHistory.this, pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,"1")).start();
					}
					else if(productType.equals("Billpay"))
					{
						reportPreferences.setCurrentDate(strcurrentDate);
		        		reportPreferences.setPreviousDate(strpreviousDate);
		        		reportPreferences.setSystemModuleID("2");
		        		recordCounter = 0;
		        		new Thread(new GetWalletReport(TransactionHistory.this, pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,"2")).start();
					}
					else if(productType.equals("VoucherSell"))
					{
						reportPreferences.setCurrentDate(strcurrentDate);
		        		reportPreferences.setPreviousDate(strpreviousDate);
		        		reportPreferences.setSystemModuleID("4");
		        		recordCounter = 0;
		        		new Thread(new GetWalletReport(TransactionHistory.this, pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,"4")).start();
					}
	        	}
	        	else if(position == 2)
	        	{
	        		// Item 2 starts no request itself; DateDialog collects both dates and starts
	        		// it when OK is pressed.
	        		new DateDialog(TransactionHistory.this,"Transaction history").show();
	        	}
	        }
	    });
	    
	    return builder.create();
	}
	
	/**
	 * Lets the user pick a from date and a to date with DatePickerDialogs and starts the report
	 * once both are set and consistent.
	 */
	protected class DateDialog extends Dialog implements View.OnClickListener {
		
		private TextView txtFromDate;
		private TextView txtToDate;
		private Button btnOk;
		private Context ctx;
		private String strcurrentDate;
		private String strpreviousDate;

		/**
		 * Records which picker was opened last, because one shared listener receives the result of
		 * both pickers.
		 */
		private int dialog = 0;

		private static final int DIALOG_FROM_DATE_PICKER = 0;
		private static final int DIALOG_TO_DATE_PICKER = 1;

		DatePicker fromDate;
		DatePicker toDate;

		private int setFromYear;
		private int setFromMonth;
		private int setFromDay;

		private int setToYear;
		private int setToMonth;
		private int setToDay;
		
		boolean fromPicker = false;
		boolean toPicker = false;

		/**
		 * Stores the picked date into either the from or the to fields and marks that side as
		 * chosen, which the OK button requires for both sides.
		 */
		private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {

				//if date selected for from date
				if (dialog == DIALOG_FROM_DATE_PICKER) {
					setFromYear = year;
					setFromMonth = month;
					setFromDay = day;
					// DatePicker months start at 0, so one is added for display; picking the 5th
					// of the third month shows "5-3-" followed by the year.
					txtFromDate.setText(new StringBuilder().append(setFromDay).append("-").append((setFromMonth + 1)).append("-").append(setFromYear));
					fromPicker = true;

				} //if date selected for to date
				else if (dialog == DIALOG_TO_DATE_PICKER) {
					setToYear = year;
					setToMonth = month;
					setToDay = day;
					txtToDate.setText(new StringBuilder().append(setToDay).append("-").append((setToMonth + 1)).append("-").append(setToYear));
					toPicker = true;
				}

			}
		};

		/**
		 * Builds the dialog from the temp layout and registers this dialog as click handler for
		 * both date labels and the OK button.
		 */
		public DateDialog(Context context, String from) {
			super(context);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.temp);

			ctx = context;
			
			txtFromDate = (TextView) findViewById(R.id.dialog_fromDate);
			txtToDate 	= (TextView) findViewById(R.id.dialog_toDate);
			btnOk	= (Button) findViewById(R.id.btn_ok);
			
			
			btnOk.setOnClickListener(this);
			txtFromDate.setOnClickListener(this);
			txtToDate.setOnClickListener(this);

			// Both dates start at today so each picker opens there, but the flags stay false until
			// the user confirms a date.
			final Calendar today = Calendar.getInstance();
			setFromYear 	= today.get(Calendar.YEAR);
			setFromMonth 	= today.get(Calendar.MONTH);
			setFromDay 		= today.get(Calendar.DAY_OF_MONTH);
			
			setToYear 		= today.get(Calendar.YEAR);
			setToMonth 		= today.get(Calendar.MONTH);
			setToDay 		= today.get(Calendar.DAY_OF_MONTH);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.dialog_fromDate:
				dialog = DIALOG_FROM_DATE_PICKER;
				showDatePickerDialog(DIALOG_FROM_DATE_PICKER);
				break;

			case R.id.dialog_toDate:
				dialog = DIALOG_TO_DATE_PICKER;
				showDatePickerDialog(DIALOG_TO_DATE_PICKER);
				break;

			case R.id.btn_ok:

				// The current time is the upper limit that neither picked date may pass.
				Date cur_date = new Date(System.currentTimeMillis());
				
				long l = cur_date.getDate();
				
				System.out.println("From Date:"+setFromDay+","+setFromMonth+","+setFromYear );
				System.out.println("To Date:"+setToDay+","+setToMonth+","+setToYear );
				
				// Date(int, ...) takes years since 1900, so a picked year Y becomes Y-1900; both
				// dates fall at 00:00:00.
				Date pDate = new Date(setFromYear-1900, setFromMonth, setFromDay);
				Date cDate = new Date(setToYear-1900, setToMonth, setToDay);
				
				// The progress dialog appears before validation, so each rejecting branch
				// dismisses it again.
				pd = ProgressDialog.show(TransactionHistory.this, getResources().getString(R.string.lbl_please_wait),null);
				pd.setContentView(R.layout.progress);
				
				
				// A request needs both dates to have been picked; otherwise the user is asked to
				// select dates.
				if( fromPicker && toPicker )
				{
					if( (fromPicker || toPicker) )
					{

						// The range is rejected if either day starts after now or the from day is
						// after the to day; a from date equal to the to date is accepted.
						if( (cur_date.before(pDate) || cur_date.before(cDate) || pDate.after(cDate)))
						{
							pd.dismiss();
							Toast.makeText(TransactionHistory.this, getResources().getString(R.string.msg_select_proper_date), Toast.LENGTH_SHORT).show();
							
						}else {
							
							//reset/set timing to fully inclusive
							cDate.setHours(23);
							cDate.setMinutes(59);
							cDate.setSeconds(59);
							
							strcurrentDate = formatter.format(cDate);
			        		strpreviousDate = formatter.format(pDate);

							if(fromPicker && toPicker)
							{
								// Only the date dialog is closed here; pd stays up and goes to the
								// report thread.
								dismiss();
								
				        		reportPreferences.setCurrentDate(strcurrentDate);
				        		reportPreferences.setPreviousDate(strpreviousDate);
				        		// Any product type other than Billpay or VoucherSell maps to
				        		// module "1", matching the fixed ranges.
				        		reportPreferences.setSystemModuleID(productType.equals("Billpay") ? "2" : productType.equals("VoucherSell") ? "4" : "1");
				        		recordCounter = 0;
				        		// The module ID is read back from preferences, so the request uses
				        		// exactly the value just saved.
				        		new Thread(new GetWalletReport(TransactionHistory.this, pd, handler,strcurrentDate,strpreviousDate,"lastDay",0,reportPreferences.getSystemModuleID())).start();
				        		
							}
						}
					}
				}else
				{
					pd.dismiss();
					Toast.makeText(TransactionHistory.this, getResources().getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
				}
			
				
				
				break;
			}
		}

		/**
		 * Each picker opens on that side's stored values, so reopening it shows the last date
		 * chosen.
		 */
		public void showDatePickerDialog(int id) {
			switch (id) {
			case DIALOG_FROM_DATE_PICKER:

				DatePickerDialog dialogFrom = new DatePickerDialog(ctx, mDateSetListener, setFromYear, setFromMonth, setFromDay);
			
				dialogFrom.show();
				break;
			case DIALOG_TO_DATE_PICKER:

				DatePickerDialog dialogTo = new DatePickerDialog(ctx, mDateSetListener, setToYear, setToMonth, setToDay);
			
				dialogTo.show();
				break;
			}
		}
	}
	
	
	public class TransactionQuery extends Dialog implements View.OnClickListener
	{
		private Button btnOk;
		private Button btnCancel;
		private Context context;
		private EditText etRefNo;
		
		public TransactionQuery(Context context) {
			super(context);
			this.context = context;
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.transaction_query_dialog);

			etRefNo =(EditText) findViewById(R.id.etReferenceNumber);
			btnOk = (Button) findViewById(R.id.btn_ok);
			btnCancel = (Button) findViewById(R.id.btn_Cancel);
			

			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			if(v == btnOk)
			{
				// Surrounding whitespace is trimmed first, so a reference made only of spaces
				// counts as empty and gets the prompt toast.
				if(etRefNo.getText().toString().trim().length() > 0)
				{
					pd = ProgressDialog.show(TransactionHistory.this, getResources().getString(R.string.lbl_please_wait),null);
					pd.setContentView(R.layout.progress);
					
					Thread thread = new Thread();
					thread.start();
					
				}else 
				{
					Toast.makeText(TransactionHistory.this, getResources().getString(R.string.msg_plz_enter_ref_no), Toast.LENGTH_SHORT).show();
				}
			}else if(v == btnCancel)
			{
				// Cancel closes the dialog without starting anything.
				dismiss();
			}
		}
		
	}

	
	
}
