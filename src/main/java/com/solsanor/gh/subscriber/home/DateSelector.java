/*
 * Lets the user pick a from date and a to date, checks the range, and returns it to the caller as
 * formatted strings. Each text field opens its own DatePickerDialog through the deprecated
 * showDialog/onCreateDialog path, and each listener stores the picked parts and marks its field as
 * set. OK checks that both dates were picked, that neither is after now and that from is not after
 * to. It then returns FromDate and ToDate as yyyy-MM-dd HH:mm:ss strings with RESULT_OK.
 */
package com.solsanor.gh.subscriber.home;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.MainActivity;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelector extends MainActivity implements View.OnClickListener {

	private TextView txtFromDate, txtToDate;
	private Button btnOk;
	private int setFromYear, setFromMonth, setFromDay, setToYear, setToMonth,
			setToDay;
	private static final int DIALOG_FROM_DATE_PICKER = 0;
	private static final int DIALOG_TO_DATE_PICKER = 1;
	/**
	 * These strings double as "picked" flags. They stay empty until the matching listener fires,
	 * OK rejects the range while either is empty, and on success they are overwritten with the
	 * formatted values.
	 */
	private String strcurrentDate = "", strpreviousDate = "";
	ProgressDialog pd = null;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);
		ActivityStack.setContext(this);
		txtFromDate = (TextView) findViewById(R.id.dialog_fromDate);
		txtToDate = (TextView) findViewById(R.id.dialog_toDate);

		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtToDate.setOnClickListener(this);
		Calendar today = Calendar.getInstance();
		setFromYear = today.get(Calendar.YEAR);
		setFromMonth = today.get(Calendar.MONTH);
		setFromDay = today.get(Calendar.DAY_OF_MONTH);

		setToYear = today.get(Calendar.YEAR);
		setToMonth = today.get(Calendar.MONTH);
		setToDay = today.get(Calendar.DAY_OF_MONTH);
	}

	private DatePickerDialog.OnDateSetListener mDateFromSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			setFromYear = year;
			setFromMonth = monthOfYear;
			setFromDay = dayOfMonth;

			txtFromDate.setText(setFromDay + "-" + (setFromMonth + 1) + "-"
					+ setFromYear);
			strpreviousDate = txtFromDate.getText().toString();
			MyApplication.hideSoftKeyboard(DateSelector.this, txtFromDate);
		}
	};

	private DatePickerDialog.OnDateSetListener mDateToSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			setToYear = year;
			setToMonth = monthOfYear;
			setToDay = dayOfMonth;

			txtToDate.setText(setToDay + "-" + (setToMonth + 1) + "-"
					+ setToYear);
			strcurrentDate = txtToDate.getText().toString();

			MyApplication.hideSoftKeyboard(DateSelector.this, txtToDate);
		}
	};

	/**
	 * showDialog calls this once per id and then reuses the dialog, so a picker reopens at its own
	 * last value rather than re-reading the fields.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_FROM_DATE_PICKER:
			// To show current date in the datepicker
			dialog = new DatePickerDialog(this, mDateFromSetListener,
					setFromYear, setFromMonth, setFromDay);
			break;
		case DIALOG_TO_DATE_PICKER:
			// To show current date in the datepicker
			dialog = new DatePickerDialog(this, mDateToSetListener, setToYear,
					setToMonth, setToDay);
			break;
		}
		return dialog;
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_ok:
			String msg = "";
			Date cur_date = new Date(System.currentTimeMillis());
			long l = cur_date.getDate();
			System.out.println("From Date:" + setFromDay + "," + setFromMonth
					+ "," + setFromYear);
			System.out.println("To Date:" + setToDay + "," + setToMonth + ","
					+ setToYear);
			// The deprecated constructor takes years since 1900 and a 0-based month, matching the
			// Calendar fields; both Dates fall at local midnight.
			Date pDate = new Date(setFromYear - 1900, setFromMonth, setFromDay);
			Date cDate = new Date(setToYear - 1900, setToMonth, setToDay);

			// The progress dialog is dismissed in every branch below, before any toast or return.
			pd = ProgressDialog.show(DateSelector.this, getResources()
					.getString(R.string.lbl_please_wait), null);
			pd.setContentView(R.layout.progress);

			if (strcurrentDate.length() > 0 && strpreviousDate.length() > 0) {
				// Comparing with the current time allows today as a start date, since its midnight
				// is before now. Example: from day 10 and to day 5 of the same month fail on
				// pDate.after(cDate) and show the "select proper date" toast.
				if (cur_date.before(pDate)
						|| cur_date.before(cDate)
						|| pDate.after(cDate)) {
					pd.dismiss();
					Toast.makeText(
							DateSelector.this,
							getResources().getString(
									R.string.msg_select_proper_date),
							Toast.LENGTH_SHORT).show();
					msg = "fail";
				} else {
					pd.dismiss();
					// Moving the end to 23:59:59 makes the range cover the whole of its last day
					// once formatted.
					cDate.setHours(23);
					cDate.setMinutes(59);
					cDate.setSeconds(59);
					strcurrentDate = formatter.format(cDate);
					strpreviousDate = formatter.format(pDate);
					msg = "success";
				}
			} else {
				pd.dismiss();
				Toast.makeText(DateSelector.this,
						getResources().getString(R.string.msg_select_date),
						Toast.LENGTH_SHORT).show();
				msg = "fail";
			}

			// Only a successful check returns; on failure the screen stays open for another
			// choice.
			if (msg.length() > 0 && msg.equals("success")) {
				returnDate();
			}

			break;
		case R.id.dialog_fromDate:
			showDialog(DIALOG_FROM_DATE_PICKER);
			break;
		case R.id.dialog_toDate:
			showDialog(DIALOG_TO_DATE_PICKER);
			break;
		}
	}

	private void returnDate() {

		Intent intent = new Intent();
		intent.putExtra("FromDate", strpreviousDate);
		intent.putExtra("ToDate", strcurrentDate);

		setResult(RESULT_OK, intent);
		finish();
	}

	public void onBackPressed() {
		super.onBackPressed();
		setResult(2);
		finish();
	}

}
