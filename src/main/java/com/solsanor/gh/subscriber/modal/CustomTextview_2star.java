package com.solsanor.gh.subscriber.modal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows the layout's android:text followed by a red "**" marker, rendered through
 * HTML.
 */
@SuppressLint("Recycle")
public class CustomTextview_2star extends TextView {
	/**
	 * Views built in code use this constructor and get no marker; only views inflated from XML do.
	 */
	public CustomTextview_2star(Context context) {
		super(context);
	}

	public CustomTextview_2star(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called when a view is created from an XML file; appends a red
		// double marker to the text given in the layout
		setMyText(context, attrs);
	}

	public CustomTextview_2star(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMyText(context, attrs);
	}

	private void setMyText(Context context, AttributeSet attrs) {

		System.out.println("custom value" + getFromAttrs(context, attrs));
		// The text passes through Html.fromHtml, so any markup in the layout text is rendered as
		// well.
		setText(Html.fromHtml(getFromAttrs(context, attrs)));

	}

	/**
	 * Reads android:text. Index 0 matches the single entry in the array. If the layout gives no
	 * text, mytext is null and the result starts with the word "null".
	 */
	private String getFromAttrs(Context ctx, AttributeSet attrs) {

		String mytext;

		int[] attrsResourceIdArray = { android.R.attr.text };

		int custom_text_offset = 0;
		TypedArray t = ctx.obtainStyledAttributes(attrs, attrsResourceIdArray);
		mytext = t.getString(custom_text_offset); // offset is the index in
		// attrsResourceIdArray
		return mytext + "<font color=#ff0000>" + "**"
				+ "</font> ";

	}
}
