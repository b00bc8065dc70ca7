package com.solsanor.gh.subscriber.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsanor.gh.subscriber.R;

public class lv_info_adapter extends BaseAdapter {

	Activity context;
	String[] header;
	String[] value;

	public lv_info_adapter(Activity context, String[] header, String[] value) {
		super();
		this.context = context;
		this.header = header;
		this.value = value;
	}

	@Override
	public int getCount() {
		return header.length;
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
			convertView = inflater.inflate(R.layout.lv_info_row, null);
			viewholder = new Viewholder();

			viewholder.txtname = (TextView) convertView
					.findViewById(R.id.txtname);
			viewholder.txtvalue = (TextView) convertView
					.findViewById(R.id.txtvalue);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		viewholder.txtname.setText(header[position]);
		viewholder.txtvalue.setText(value[position]);
		return convertView;
	}

}
