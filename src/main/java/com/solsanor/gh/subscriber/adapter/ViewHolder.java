/*
 * Caches one settings row's label and icon views between list binds.
 */
package com.solsanor.gh.subscriber.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView tvItemName;
	public ImageView ivItemImage;
}
