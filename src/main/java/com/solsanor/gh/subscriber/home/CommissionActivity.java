/*
 * Shows a commission report prepared by the caller. The intent extras carry parallel header and
 * value string arrays, which go straight to a list adapter, and a "from" label that is shown as
 * the report period. The back button closes the screen. Logout asks for confirmation and, on yes,
 * finishes with result code 2 so the activity that started this one for a result can react.
 */
package com.solsanor.gh.subscriber.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.adapter.lv_info_adapter;
import com.solsanor.gh.subscriber.modal.CurrentBalanceInfo;

public class CommissionActivity extends MainActivity {

	private Button btnBack, btnLogout;
	private ListView lv_info;
	private TextView tvDuration, tvheaderText;
	private lv_info_adapter adapter;
	private CurrentBalanceInfo currentBalanceInfo;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_layout);
		ActivityStack.setContext(this);
		// Finding the Views by their id's
		btnBack = (Button) findViewById(R.id.btnPrevious);
		btnLogout = (Button) findViewById(R.id.btnLogout);

		lv_info = (ListView) findViewById(R.id.lv_info);

		tvDuration = (TextView) findViewById(R.id.tv_dataForDuration);
		tvheaderText = (TextView) findViewById(R.id.tv_headerText);
		tvheaderText.setText(getResources().getString(R.string.lbl_commission));

		// Retrieving the information from the previous activity
		bundle = getIntent().getExtras();
		// CommissionRunnable fills these arrays in matching order, six labels and six values, so
		// header[i] is the label for value[i].
		String[] header = bundle.getStringArray("Header");
		String[] value = bundle.getStringArray("Value");
		String from = bundle.getString("from");
		currentBalanceInfo = (CurrentBalanceInfo) bundle
				.getSerializable("CurrentBalanceInfo");

		// For a custom search the caller also sends pDate and cDate; in both branches the "from"
		// text is what appears as the duration.
		if (from.length() > 0 && from.equals("Custom Search")) {
			String p_date = bundle.getString("pDate");
			String c_date = bundle.getString("cDate");
			tvDuration.setText(from);
		} else {
			tvDuration.setText(from);
		}
		// Calling adapter of listview
		adapter = new lv_info_adapter(CommissionActivity.this, header, value);
		lv_info.setAdapter(adapter);

		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();

			}
		});

		btnLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				new AlertDialog.Builder(CommissionActivity.this)
						.setTitle(
								getResources().getString(
										R.string.msg_exit_app_logout_header))
						.setMessage(
								getResources()
										.getString(R.string.msg_logout))
						.setPositiveButton(
								getResources().getString(R.string.btn_yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Code 2 differs from RESULT_OK and RESULT_CANCELED, so
										// the caller can tell a logout apart from a plain back
										// press.
										setResult(2);
										finish();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.btn_no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Choosing no only closes the dialog and leaves the report
										// on screen.
										arg0.dismiss();

									}
								}).show();
			}
		});

	}

}
