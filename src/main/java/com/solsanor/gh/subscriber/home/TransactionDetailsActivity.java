/*
 * Shows the details of one transaction as a list of label and value rows read from the launching
 * intent's extras. A back button closes the screen, and a logout button asks for confirmation
 * first. onCreate does all of the work: it inflates the layout, pairs fixed labels with the extra
 * values and wires the two buttons. Confirming logout finishes with result code 2 for the caller
 * to act on.
 */
package com.solsanor.gh.subscriber.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.List_subscriberInfo;

public class TransactionDetailsActivity extends MainActivity{
	/**
	 * Static, so the array is shared by every instance and is rebuilt on each onCreate.
	 */
	private static String[] names;
	Button btnLogout,btnBack;
	Bundle bundle;
	Context context;
	ListView list_tranQuery;
	String proname,refNo,reqTime,Topupvalue,Transummary,pin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws, so
		// this order matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction_detils_popup);
		ActivityStack.setContext(this);
		TextView tveaderText=(TextView)findViewById(R.id.tv_headerText);
		list_tranQuery=(ListView)findViewById(R.id.list_tranQuery);
		tveaderText.setText(getResources().getString(R.string.lbl_transaction_details));
		btnBack=(Button)findViewById(R.id.btnPrevious);
		btnLogout = (Button)findViewById(R.id.btnLogout);
		
		// The launching intent must carry extras, because getExtras returns null without them and
		// the following getString calls would then throw. A missing key just yields a null value.
		bundle=getIntent().getExtras();
	    proname=bundle.getString("productname");
	    refNo=bundle.getString("referencenumber");
	    reqTime=bundle.getString("requesttime");
	    Topupvalue=bundle.getString("topupvalue");
	    Transummary=bundle.getString("transactionsummary");
	    pin=bundle.getString("responsepin");
		names=new String[]{getResources().getString(R.string.lbl_product_name),
			     getResources().getString(R.string.lbl_req_time),
			     getResources().getString(R.string.lbl_topup_value),
			     getResources().getString(R.string.lbl_ref_no),
			     getResources().getString(R.string.lbl_transaction_summary)};
		// Labels and values are matched by position, so this order must follow names exactly: the
		// reference number is fourth in both, even though it was read second.
		String[] values={proname,reqTime,Topupvalue,refNo,Transummary};
		list_tranQuery.setAdapter(new List_subscriberInfo(TransactionDetailsActivity.this, names, values));
			
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// No result is set here, so the caller receives the default cancelled result.
				finish();
			}
		});
		
		btnLogout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(TransactionDetailsActivity.this)
						.setTitle(
								getResources().getString(R.string.msg_exit_app_logout_header))
						.setMessage(getResources().getString(R.string.msg_logout))
						.setPositiveButton(getResources().getString(R.string.btn_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The result must be set before finish so that it is
										// delivered to the caller.
										setResult(2);
										finish();

									}

									public void onClick(View v) {

									}

								})
						.setNegativeButton(getResources().getString(R.string.btn_no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}

									public void onClick(View v) {

									}

								}).show();

			}
		});
	}
	

	

	
}
