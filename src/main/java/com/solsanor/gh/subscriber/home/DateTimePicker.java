/*
 * A LinearLayout that stacks a date picker above a time picker. get() combines both pickers into
 * one Calendar value and reads a single field from it.
 */
package com.solsanor.gh.subscriber.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimePicker extends LinearLayout {

	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * One Calendar is reused. Each get() overwrites it from the pickers, so it never holds a stale
	 * value.
	 */
	private Calendar calendar = Calendar.getInstance();

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Holo pickers are the compact spinner kind, so the dialog's buttons stay on screen.
		Context holoContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
		datePicker = new DatePicker(holoContext);
		datePicker.setCalendarViewShown(false);
		timePicker = new TimePicker(holoContext);
		addView(datePicker);
		addView(timePicker);
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}

	public int get(int field) {
		// Seconds are set to 0. The month is 0-based and the hour runs 0 to 23 whatever the
		// display mode, so get(Calendar.MONTH) returns 0 for January.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		return calendar.get(field);
	}
}
