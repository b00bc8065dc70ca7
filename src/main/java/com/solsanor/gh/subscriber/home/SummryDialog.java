/*
 * Shows a title-less dialog with a start-date picker, an end-date picker and an OK button.
 * Pressing OK formats both picked days as yyyy-MM-dd strings, closes the dialog and starts
 * BusinessSummaryActivity for a result with request code 11, passing the strings as the startDate
 * and endDate extras. The context given to the constructor must be an Activity, because onClick
 * casts it to one to launch the screen.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.solsanor.gh.subscriber.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SummryDialog extends Dialog implements android.view.View.OnClickListener  
{
	Button btnOk;
	DatePicker dp_startdate,dp_enddate;
	Context ctx;
	public String startdt,enddt;
	int startdate,startmonth,startyear,enddate,endmonth,endyear;
	public SummryDialog(Context context) {
		super(context);
		ctx=context;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_layout);
		btnOk=(Button)findViewById(R.id.button1);
		dp_startdate=(DatePicker)findViewById(R.id.datePickerFromDate);
		dp_enddate=(DatePicker)findViewById(R.id.datePickerToDate);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		if(v == btnOk)
		{
			
			// The deprecated Date constructor counts years from 1900 and months from zero, so the
			// picker year is reduced by 1900 while the picker's zero-based month passes through
			// unchanged.
			Date sDate=new Date(dp_startdate.getYear()-1900, dp_startdate.getMonth(), dp_startdate.getDayOfMonth());
			Date eDate=new Date(dp_enddate.getYear()-1900, dp_enddate.getMonth(), dp_enddate.getDayOfMonth());
			System.out.println("Sdate:"+sDate.toString());
			System.out.println("EDate:"+eDate.toString());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
 			String startDate = formatter.format(sDate);
 			String endDate = formatter.format(eDate);
 			Bundle bundle=new Bundle();
			bundle.putString("startDate",startDate);
			bundle.putString("endDate",endDate);
			this.dismiss();
		
			((Activity) ctx).startActivityForResult(new Intent((Activity) ctx, BusinessSummaryActivity.class).putExtras(bundle),11);
			
		}
	}
	
}
