/*
 * Shows a modal dialog with no title bar, holding a date picker that starts on the current date.
 * When the set button is pressed, the chosen date is written as yyyy-MM-dd into an EditText that
 * the constructor finds in a given layout by its tag. The picker's change listener keeps mYear,
 * mMonth and mDay current, and onClick reads them back. Both buttons close the dialog.
 */
package com.solsanor.gh.subscriber.modal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solsanor.gh.subscriber.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomDatePickerDialog extends Dialog implements
		android.view.View.OnClickListener {
	private EditText edit;
	private Button mBtn_Ok;
	private Button mBtn_Cancel;
	Calendar cal = Calendar.getInstance();
	/**
	 * Locale.US keeps the formatted year, month and day in ASCII digits whatever the device locale
	 * is.
	 */
	SimpleDateFormat sdfForDynamicDate = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);

	/**
	 * Only passes the theme on: no layout is set and the buttons, picker and target field stay
	 * null, so onClick does nothing useful for a dialog built this way.
	 */
	public CustomDatePickerDialog(Context context, int theme) {
		super(context, theme);
	}

	DatePicker datePicker;
	int mYear;
	/**
	 * Zero-based, as both Calendar and DatePicker number months, so it can go back into
	 * Calendar.MONTH unchanged.
	 */
	int mMonth;
	int mDay;
	int mHour;
	int mMinute;
	int mSeconds;

	/**
	 * Without this listener the fields would keep the constructor's values, and onClick would
	 * always write today's date.
	 */
	DatePicker.OnDateChangedListener dateChanged = new DatePicker.OnDateChangedListener() {

		public void onDateChanged(DatePicker view, int year, int monthOfYear,

		int dayOfMonth) {

			mYear = year;

			mMonth = monthOfYear;

			mDay = dayOfMonth;

		}

	};

	public CustomDatePickerDialog(Context context, Object ID,
			LinearLayout mLinearLayout) {

		super(context);

		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.custom_date_dialog);

		// If no view in the layout carries a tag equal to ID, edit is null.
		edit = (EditText) mLinearLayout.findViewWithTag((ID));

		mBtn_Ok = (Button) findViewById(R.id.btn_SetDate);

		mBtn_Cancel = (Button) findViewById(R.id.btn_CancelDialog);

		datePicker = (DatePicker) findViewById(R.id.dialog_datepicker);

		mBtn_Ok.setOnClickListener(this);

		mBtn_Cancel.setOnClickListener(this);

		// Pick Current Date

		cal.setTime(new Date());

		mYear = cal.get(Calendar.YEAR);

		mMonth = cal.get(Calendar.MONTH);

		mDay = cal.get(Calendar.DAY_OF_MONTH);

		mHour = cal.get(Calendar.HOUR_OF_DAY);

		mMinute = cal.get(Calendar.MINUTE);

		mSeconds = cal.get(Calendar.SECOND);

		// Sets the picker's starting date and registers the listener in one call.
		datePicker.init(mYear, mMonth, mDay, dateChanged);

	}

	public void onClick(View v) {

		if (v == mBtn_Ok) {

			// Starts from the current moment, and only year, month and day are replaced; the time
			// of day left in it is dropped by the date-only format.
			Calendar calendar = Calendar.getInstance();

			calendar.set(Calendar.YEAR, mYear);

			calendar.set(Calendar.MONTH, mMonth);

			calendar.set(Calendar.DAY_OF_MONTH, mDay);

			// use this to get only date

			edit.setText(sdfForDynamicDate.format(calendar.getTime()));

			// Closes only after the text is set, so the field holds the date once the dialog is
			// gone.
			dismiss();

		} else if (v == mBtn_Cancel) {

			dismiss();

		}
	}

}
