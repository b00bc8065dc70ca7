/*
 * Stores three report-related strings (current date, previous date and system module ID) in a
 * private SharedPreferences file named REPORT_PREFS. Each setter writes and commits synchronously
 * through the one editor created in the constructor. Each getter returns null until its key has
 * been set.
 */
package com.solsanor.gh.subscriber;

import android.content.Context;
import android.content.SharedPreferences;

public class ReportPreferences {
	
	SharedPreferences preference;
	SharedPreferences.Editor editor;
	private Context mContext;
	
	public ReportPreferences(Context context) {
		mContext = context;
		preference = mContext.getSharedPreferences("REPORT_PREFS", Context.MODE_PRIVATE);
		editor = preference.edit();
	}
	
	public void setCurrentDate(String currentDate) {
		editor.putString("CurrentDate", currentDate);
		editor.commit();
	}
	
	public String getCurrentDate() {
		return preference.getString("CurrentDate", null);
	}
	
	public void setPreviousDate(String previousDate) {
		editor.putString("PreviousDate", previousDate);
		editor.commit();
	}
	
	public String getPreviousDate() {
		return preference.getString("PreviousDate", null);
	}

	public void setSystemModuleID(String sysModuleID) {
		editor.putString("SystemModuleID", sysModuleID);
		editor.commit();
	}

	public String getSystemModuleID() {
		return preference.getString("SystemModuleID", null);
	}	
}
