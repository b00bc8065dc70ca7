/*
 * Shows a five-row business summary (opening balance, payment credits, sales, commission, closing
 * balance) in a list for a date range passed in the intent extras. onCreate shows a progress
 * dialog and starts a background thread running getSummary, which parses a JSON response, turns
 * each amount into a two-decimal number and posts the result back to the UI thread through the
 * shared handler. There the lnfo_adapter pairs the header and values arrays row by row. Any
 * non-"000" response code or exception dismisses the dialog and shows a toast.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessSummaryActivity extends MainActivity {
	Button btnBack, btnLogout;
	ListView listSummary;
	String startDate, endDate,URL;
	ProgressDialog pd = null;
	/**
	 * Created on the UI thread, so runnables posted from the worker thread run on that thread,
	 * where views and the dialog may be touched.
	 */
	Handler handler = new Handler();
	MD5Generator md5Generator = new MD5Generator();
	HttpConn httpConn =new HttpConn();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_list);
        ActivityStack.setContext(this);
        // The launching intent must carry extras, since getExtras is dereferenced without a null
        // check.
        Bundle bundle = getIntent().getExtras();
		startDate = bundle.getString("startDate");
		endDate = bundle.getString("endDate");
		System.out.println("Start Date==>" + startDate + "\nEnd date===>" + endDate);
       btnBack=(Button)findViewById(R.id.btnPrevious);
       btnLogout=(Button)findViewById(R.id.btnLogout);
       listSummary=  (ListView) findViewById(R.id.list_transactionList);
       TextView tv_headerText=(TextView) findViewById(R.id.tv_headerText);
       tv_headerText.setText("Business Summary");
       // The dialog stays up until getSummary's posted runnable dismisses it; being cancelable
       // lets the user close it earlier.
       pd = ProgressDialog.show(this,getResources().getString(R.string.lbl_please_wait),null);
       pd.setCancelable(true);
	   pd.setContentView(R.layout.progress);
	   new Thread(getSummary).start();
       
	   btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	   
	   btnLogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BusinessSummaryActivity.this)
				.setTitle(getResources().getString( R.string.msg_exit_app_logout_header))
				.setMessage(getResources().getString( R.string.msg_logout))
				.setPositiveButton(getResources().getString( R.string.btn_yes), new DialogInterface.OnClickListener(){
								
		    		@Override
					public void onClick(DialogInterface arg0, int arg1) {
		    			// Result code 2 tells the calling activity that logout was confirmed, as
		    			// opposed to a plain back press.
		    			BusinessSummaryActivity.this.setResult(2);
		    			finish();
					}
								
				public void onClick(View v) {																	
				}
				})
				.setNegativeButton(getResources().getString( R.string.btn_no), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}

						public void onClick(View v) {
						}
				})
				.show();
				
			}
		});
	   

    }
    /**
     * Runs off the UI thread, so every view and dialog change below goes through handler.post.
     */
    Runnable getSummary = new Runnable() {

		@Override
		public void run() {
			try {
				String response = "";
				
				JSONObject jsonObject = new JSONObject(response);
				// Only "000" counts as success; any other code shows ResponseDescription and
				// closes the screen.
				if (jsonObject.getString("ResponseCode").equals("000")) {
					
					// Amounts arrive as strings in hundredths, so "12345" becomes 123.45.
					double opBal=Double.parseDouble(jsonObject.getString("OpeningBalance"))/100;
					opBal=roundTwoDecimals(opBal);
					double credits=Double.parseDouble(jsonObject.getString("PaymentCredits"))/100;
					credits=roundTwoDecimals(credits);
					double sales=Double.parseDouble(jsonObject.getString("Sales"))/100;
					sales=roundTwoDecimals(sales);
					double comm=Double.parseDouble(jsonObject.getString("Commission"))/100;
					comm=roundTwoDecimals(comm);
					double cloBalance=Double.parseDouble(jsonObject.getString("ClosingBalance"))/100;
					cloBalance=roundTwoDecimals(cloBalance);
					// Labels and values are parallel arrays in the same order; the adapter relies
					// on matching indexes.
					String[] header = new String[] {getResources().getString(R.string.lbl_opening_balance),getResources().getString(R.string.lbl_payment_credits),
							getResources().getString(R.string.lbl_sales),getResources().getString(R.string.lbl_commission),
							getResources().getString(R.string.lbl_closing_balance)};
					// Concatenation uses Double.toString, so 10.0 shows as "10.0" and 1234.5 as
					// "1234.5", without a padded second decimal.
					String[] values = new String[] {""+opBal,""+credits,""+sales,""+comm,""+cloBalance};
					
					handler.post(new Runnable() {
						public void run() {
							lnfo_adapter adapter = new lnfo_adapter(BusinessSummaryActivity.this,header,values);	
							listSummary.setAdapter(adapter);
							pd.dismiss();
						}
					});
					
				} else {
					// On failure the toast text comes from the same JSON object, and finish only
					// runs if that field is present.
					handler.post(new Runnable() {
						public void run() {
							pd.dismiss();
							try {
								Toast.makeText(BusinessSummaryActivity.this,jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				
				}

			} catch (final Exception e) {
				// The isShowing check matters because the dialog may already have been dismissed
				// or cancelled by the user.
				handler.post(new Runnable() {
					public void run() {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(BusinessSummaryActivity.this, e.getMessage(),Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				});
			}
		}
	};
	
	/**
	 * Supplies one row per header entry; getItem and getItemId are placeholders since rows are
	 * addressed only by position.
	 */
	class lnfo_adapter extends BaseAdapter {

		Activity context;
		String[] header;
		String[] values;

		public lnfo_adapter(Activity context, String[] header,String[] values) {

			this.context = context;
			this.header = header;
			this.values = values;
		}

		@Override
		public int getCount() {
			// Row count follows header, so values must be at least as long or getView throws on a
			// missing index.
			return header.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			LayoutInflater inflater = context.getLayoutInflater();

			Viewholder viewholder;

			// A recycled row already carries its Viewholder tag, so inflation and findViewById
			// happen only for new rows.
			if (view == null) {

				view = inflater.inflate(R.layout.lv_info_row, null);

				viewholder = new Viewholder();
				viewholder.txtHeader = (TextView) view
						.findViewById(R.id.txtname);
				viewholder.txtValue = (TextView) view
						.findViewById(R.id.txtvalue);

				view.setTag(viewholder);
			} else {
				viewholder = (Viewholder)view.getTag();
			}

			viewholder.txtHeader.setText(header[position]);
			viewholder.txtValue.setText(values[position]);

			return view;
		}

	}

	class Viewholder {
		TextView txtHeader, txtValue;
	}
	/**
	 * Rounds by formatting and reparsing; Locale.US forces a dot separator so Double.valueOf can
	 * parse the text on comma-decimal devices.
	 */
	double roundTwoDecimals(double d)
	{
    	DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    	return Double.valueOf(twoDForm.format(d));
	}
}
