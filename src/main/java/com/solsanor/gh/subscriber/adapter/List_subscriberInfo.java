/*
 * Shows label and value pairs from two parallel arrays as list rows: names sets the row count and
 * agentInfo gives the value at the same index. An Email or Phone row whose value is empty or the
 * text "null" hides its read-only value, shows an input field instead and adds that field to
 * MyAccount's shared list of edit texts. Every other row shows the plain value. Rows are recycled
 * through a Viewholder tag.
 */
package com.solsanor.gh.subscriber.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.home.MyAccount;

public class List_subscriberInfo extends BaseAdapter {

	Context context;
	String[] names;
	String[] agentInfo;

	public List_subscriberInfo(Context context, String[] names,
			String[] agentInfo) {
		super();
		this.context = context;
		this.names = names;
		this.agentInfo = agentInfo;
	}

	@Override
	public int getCount() {
		return names.length;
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
		EditText etValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		// The cast means context must be an Activity, or this line throws ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.row_lv_subscriberinfo, null);
			viewholder = new Viewholder();

			viewholder.txtname = (TextView) convertView
					.findViewById(R.id.tvName);
			viewholder.txtvalue = (TextView) convertView
					.findViewById(R.id.tvValue);
			viewholder.etValue = (EditText) convertView
					.findViewById(R.id.etValue);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		viewholder.txtname.setText(names[position]);
		viewholder.txtvalue.setText(agentInfo[position]);
		// Missing email or phone values are shown as editable fields
		if (names[position].equals("Email") || names[position].equals("Phone")) {

			if (agentInfo[position].equals("null")
					|| agentInfo[position].length() == 0
					|| agentInfo[position].equals("")) {
				viewholder.etValue.setVisibility(View.VISIBLE);
				viewholder.txtvalue.setVisibility(View.GONE);
				// Each bind of such a row adds the field to the static MyAccount.mEditTexts list,
				// which lives outside this adapter.
				MyAccount.mEditTexts.add(viewholder.etValue);

			} else {
				// Visibility is set in every branch because a recycled row may still carry the
				// settings from the row it showed before.
				viewholder.etValue.setVisibility(View.GONE);
				viewholder.txtvalue.setVisibility(View.VISIBLE);

			}
		} else {
			viewholder.etValue.setVisibility(View.GONE);
			viewholder.txtvalue.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

}
