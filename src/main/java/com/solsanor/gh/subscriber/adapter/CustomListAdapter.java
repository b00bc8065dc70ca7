/*
 * Binds two parallel arrays to list rows, one row per label: labels from values and drawable
 * resource IDs from images, using the row_lv_settings layout. Rows are recycled, so a row is
 * inflated only when no old view is passed in, and its text and image views are cached in a
 * ViewHolder tag so later binds skip the lookups.
 */
package com.solsanor.gh.subscriber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.R;

public class CustomListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;
	private final Integer[] images;
	LayoutInflater vi;

	public CustomListAdapter(Context context, String[] values, Integer[] images) {
		super(context, R.layout.row_lv_settings, values);
		this.context = context;
		this.values = values;
		this.images = images;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();

			v = vi.inflate(R.layout.row_lv_settings, null);
			holder.tvItemName = (TextView) v.findViewById(R.id.tvItemName);
			holder.ivItemImage = (ImageView) v.findViewById(R.id.ivOperatorIcon);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		
		String name = values[position];
		System.out.println(name);
		holder.tvItemName.setText(name);
		// images must be at least as long as values, because position indexes both arrays while
		// the base adapter counts rows from values alone.
		holder.ivItemImage.setImageResource(images[position]);
		return v;
	}
}
