/*
 * An InputFilter that rejects any edit that would leave more than a set number of digits after the
 * first decimal point.
 */
package com.solsanor.gh.subscriber;

import android.text.InputFilter;
import android.text.Spanned;

/** Rejects an edit that would leave more than digitsAfterZero digits after the decimal point. */
public class DecimalDigitsInputFilter implements InputFilter {

	private int digitsAfterZero;

	public DecimalDigitsInputFilter(double digitsAfterZero) {
		// The cast truncates, so 2.9 becomes 2.
		this.digitsAfterZero = (int) digitsAfterZero;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Rebuilds the text as it would read after the edit: the part of dest before dstart, then
		// the inserted source range, then the part of dest after dend.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		int dot = result.indexOf('.');
		// Only the first '.' counts. With digitsAfterZero 2, typing '5' after "12.34" gives
		// "12.345". That is 3 digits after the dot, so the edit is refused. Text with no dot
		// always passes.
		if (dot >= 0 && result.length() - dot - 1 > digitsAfterZero) {
			return "";
		}
		// Returning null keeps the edit unchanged, while the empty string above drops the whole
		// insertion.
		return null;
	}
}
