/*
 * A dialog fragment with a from field and a to field. Tapping either one opens a DatePickerDialog
 * seeded with that field's last chosen date, which starts as today. One shared listener writes the
 * picked date into the field named by the dialog flag, and OK only dismisses the fragment.
 * newInstance must receive an ActionBarActivity, because it stores that context in a static field
 * used to build the pickers and it retitles that activity's action bar.
 */
package com.solsanor.gh.subscriber.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solsanor.gh.subscriber.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
		View.OnClickListener {

	private TextView txtFromDate, txtToDate;
	private Button btnOk;
	private int setFromYear, setFromMonth, setFromDay, setToYear, setToMonth,
			setToDay;
	private static final int DIALOG_FROM_DATE_PICKER = 0;
	private static final int DIALOG_TO_DATE_PICKER = 1;
	/**
	 * Tells the shared listener which field the next picked date belongs to; onClick sets it
	 * before opening a picker.
	 */
	private int dialog = DIALOG_FROM_DATE_PICKER;
 	/**
 	 * Static, so every instance shares the context from the most recent newInstance call, and the
 	 * pickers are built on it.
 	 */
 	private static Context context;		
 	private static ActionBar actionBar;

	public static DatePickerFragment newInstance(Context ctx) {
		final DatePickerFragment frag = new DatePickerFragment();
		final Bundle args = new Bundle();
		// The arguments bundle is left empty; all setup passes through the static fields.
		frag.setArguments(args);
		context = ctx;
		actionBar = ((ActionBarActivity) ctx).getSupportActionBar();
		actionBar.setTitle(context.getResources().getString(
				R.string.lbl_select_date));;
		actionBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gradient));
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflat, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		View rootView = inflat
				.inflate(R.layout.temp, viewGroup, false);
		txtFromDate = (TextView) rootView.findViewById(R.id.dialog_fromDate);
		txtToDate = (TextView) rootView.findViewById(R.id.dialog_toDate);

		btnOk = (Button) rootView.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtToDate.setOnClickListener(this);

		// Both dates restart at today each time the view is created.
		Calendar today = Calendar.getInstance();
		setFromYear = today.get(Calendar.YEAR);
		setFromMonth = today.get(Calendar.MONTH);
		setFromDay = today.get(Calendar.DAY_OF_MONTH);

		setToYear = today.get(Calendar.YEAR);
		setToMonth = today.get(Calendar.MONTH);
		setToDay = today.get(Calendar.DAY_OF_MONTH);
		return rootView;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (dialog == DIALOG_FROM_DATE_PICKER) {
				setFromYear = year;
				setFromMonth = monthOfYear;
				setFromDay = dayOfMonth;

				// Months are kept 0-based as Calendar returns them and shown plus one, so day 5,
				// monthOfYear 2 and year Y display as "5-3-Y".
				txtFromDate.setText(setFromDay + "-" + (setFromMonth + 1) + "-"
						+ setFromYear);
			}

			else if (dialog == DIALOG_TO_DATE_PICKER) {
				setToYear = year;
				setToMonth = monthOfYear;
				setToDay = dayOfMonth;

				txtToDate.setText(setToDay + "-" + (setToMonth + 1) + "-" + setToYear);
			}

		}
	};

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
			dismiss();
			break;
		}
	}

	/**
	 * Ids other than the two picker constants open nothing.
	 */
	public void showDatePickerDialog(int id) {
		switch (id) {
		case DIALOG_FROM_DATE_PICKER:
			new DatePickerDialog(context, mDateSetListener,
					setFromYear, setFromMonth, setFromDay).show();
			break;
		case DIALOG_TO_DATE_PICKER:
			new DatePickerDialog(context, mDateSetListener,
					setToYear, setToMonth, setToDay).show();
			break;

		}

	}

}
