package com.solsanor.gh.subscriber.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

/** The same name/value rows as RefundReportAdapter, from two parallel arrays. */
public class lv_info_adapter extends RefundReportAdapter {

	public lv_info_adapter(Activity context, String[] header, String[] value) {
		super(context, new ArrayList<String>(Arrays.asList(header)), new ArrayList<String>(Arrays.asList(value)));
	}
}
