/*
 * Shows two parallel string lists as name and value rows, where row i takes keys[i] and values[i].
 * A view holder stored in each row's tag lets recycled rows skip the findViewById lookups.
 */
package com.solsanor.gh.subscriber.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsanor.gh.subscriber.R;

import java.util.ArrayList;

public class RefundReportAdapter extends BaseAdapter {

	Activity context;
	ArrayList<String> keys;
	ArrayList<String> values;

	public RefundReportAdapter(Activity context, ArrayList<String> keys,
			ArrayList<String> values) {
		super();
		this.context = context;
		this.keys = keys;
		this.values = values;
	}

	@Override
	public int getCount() {
		// The row count comes from keys alone. If values is shorter than keys, getView throws
		// IndexOutOfBoundsException.
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class Viewholder {
		TextView txtname, txtvalue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		LayoutInflater inflater = context.getLayoutInflater();
		if (convertView == null) {
			// The row is inflated without a parent, so the root layout params in lv_info_row are
			// not applied.
			convertView = inflater.inflate(R.layout.lv_info_row, null);
			viewholder = new Viewholder();

			viewholder.txtname = (TextView) convertView
					.findViewById(R.id.txtname);
			viewholder.txtvalue = (TextView) convertView
					.findViewById(R.id.txtvalue);
			// Recycled rows come back through getTag in the branch below, so the holder must be
			// attached here.
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		viewholder.txtname.setText(keys.get(position));
		viewholder.txtvalue.setText(values.get(position));
		return convertView;
	}

}
