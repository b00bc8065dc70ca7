/*
 * Drives the home screen's Top-up tab from a logged-in session: find a product in its expandable
 * list, tap it, fill the dialog that opens, submit, confirm, then read the summary screen and the
 * wallet balance. open() records in the request field the intent that home started, and submit()
 * hands the dialog's result back to home with that same intent. So open must come before submit
 * for each dialog. Form fields are found through a tag on their label. The checks test reuses one
 * dialog across several submissions, because a refused submission leaves the dialog open.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.TopUpFragment;
import com.solsanor.gh.subscriber.home.TopupDialogActivity;
import com.solsanor.gh.subscriber.home.TopupSummaryScreen;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest extends LoggedInTest {
	/**
	 * The intent that started the current dialog; open sets it and submit reads it.
	 */
	Intent request;

	/**
	 * Returns the list of the first TopUpFragment that home holds, and fails the test when none is
	 * attached.
	 */
	ExpandableListView productList() {
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof TopUpFragment)
				return (ExpandableListView) f.getView().findViewById(R.id.lvExp);
		throw new AssertionError("no Top-up tab");
	}

	/** Flat list position of the product row with that name, expanding its group by a tap. */
	int rowOf(ExpandableListView list, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (adapter.getChild(g, c).equals(name)) {
					// The children of a collapsed group are not in the flat list, so the group row
					// is tapped open first and the child's flat position is worked out after that.
					if (!list.isGroupExpanded(g))
						list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				}
		throw new AssertionError("no product " + name);
	}

	TopupDialogActivity open(String name) {
		ExpandableListView list = productList();
		list.performItemClick(null, rowOf(list, name), 0);
		// Waits until home has started the dialog, then takes that intent and builds the dialog
		// from it.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		request = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(TopupDialogActivity.class, request).setup().get();
	}

	/** The field the dialog built under the label with that title. */
	static void fill(View root, String title, String text) {
		// The label carries the tag "Tv" plus its title, e.g. "TvReference Number", and the input
		// is the next child of the same parent, so the layout must keep that order.
		View label = root.findViewWithTag("Tv" + title);
		ViewGroup parent = (ViewGroup) label.getParent();
		((TextView) parent.getChildAt(parent.indexOfChild(label) + 1)).setText(text);
	}

	/** OK on the dialog; when it finishes, its result goes back to the tab, which shows the confirmation. */
	void submit(TopupDialogActivity dialog) {
		click(dialog.getWindow().getDecorView(), R.id.btn_ok);
		// A refused form shows a toast and keeps the dialog open, so nothing is handed back and
		// the test can correct a field and submit again.
		if (dialog.isFinishing())
			shadowOf(home).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	TopupSummaryScreen confirm() {
		// The confirmation is the latest dialog that home shows after receiving the result; its OK
		// leads on to the summary activity.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_Ok_confirmation);
		return next(home, TopupSummaryScreen.class);
	}

	/** Picks that item of the home screen's action-bar menu. */
	MenuItem pick(int id) {
		// A fresh MenuBuilder filled by onCreatePanelMenu stands in for the action bar's menu. The
		// item is returned so the caller can reach its action view.
		MenuBuilder menu = new MenuBuilder(home);
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		return menu.findItem(id);
	}

	static String text(TopupSummaryScreen summary, int id) {
		return ((TextView) summary.findViewById(id)).getText().toString();
	}

	@Test
	public void searchesProductsByNameAndMarksAFavourite() {
		SearchView query = (SearchView) MenuItemCompat.getActionView(pick(R.id.menu_item_search));
		query.setQuery("ST Mobile", false);
		ExpandableListAdapter adapter = productList().getExpandableListAdapter();
		// Filtering by the shared name prefix leaves two groups with one product each; the row in
		// the second group is the one that gets starred.
		assertEquals(2, adapter.getGroupCount());
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("ST Mobile Airtime", adapter.getChild(0, 0));
		assertEquals("ST Mobile Data", adapter.getChild(1, 0));

		View star = adapter.getChildView(1, 0, false, null, productList()).findViewById(R.id.ivAddToFavourite);
		// The star's tag records its state: it reads "unmarked" before the click and "marked"
		// afterwards, even after a new query rebuilds the rows.
		assertEquals("unmarked", star.getTag());
		assertTrue(star.performClick());
		query.setQuery("ST Mobile D", false);
		assertEquals(1, adapter.getGroupCount());
		assertEquals("marked", adapter.getChildView(0, 0, false, null, productList()).findViewById(R.id.ivAddToFavourite).getTag());

		TopupDialogActivity dialog = open("ST Mobile Data");
		assertEquals("ST Mobile Data", ((TextView) dialog.findViewById(R.id.tvOperatorName)).getText().toString());
	}

	@Test
	public void flexibleTopUpReachesTheSummaryAndDebitsAmountPlusSurcharge() {
		TopupDialogActivity dialog = open("ST Mobile Airtime");
		View form = dialog.getWindow().getDecorView();
		fill(form, "Reference Number", "0244123456");
		type(form, R.id.etAmount, "20.15");
		fill(form, "Customer phone", "0244000111");
		type(form, R.id.etSecurePin, PIN);
		submit(dialog);
		TopupSummaryScreen summary = confirm();
		assertEquals("ST Mobile Airtime", text(summary, R.id.txtPro));
		assertEquals("0244123456", text(summary, R.id.txtRefno));
		assertEquals("GHC 20.15", text(summary, R.id.txtAmt));
		// The total is the amount plus a surcharge of 0.30: 20.15 + 0.30 = 20.45, and the wallet's
		// 500 falls to 479.55.
		assertEquals("GHC 20.45", text(summary, R.id.txtTotalAmt));
		assertEquals("000", text(summary, R.id.txtresCode));
		// Only the length of the confirmation code is fixed, at ten characters.
		assertEquals(10, text(summary, R.id.txtConfirmationCode).length());
		assertEquals("479.55", balance(home));
	}

	@Test
	public void sellsUnderALocaleThatWritesADecimalComma() {
		Locale given = Locale.getDefault();
		// The German locale formats numbers with a decimal comma, yet the whole flexible test must
		// still see "20.15" and "479.55". The old default is restored in finally, so later tests
		// run under it.
		Locale.setDefault(Locale.GERMANY);
		try {
			flexibleTopUpReachesTheSummaryAndDebitsAmountPlusSurcharge();
		} finally {
			Locale.setDefault(given);
		}
	}

	@Test
	public void fixedTopUpOfAChosenDenominationReachesTheSummary() {
		TopupDialogActivity dialog = open("Vodo Airtime");
		View form = dialog.getWindow().getDecorView();
		((Spinner) form.findViewById(R.id.spAmount)).setSelection(1);
		fill(form, "Reference Number", "0200555666");
		type(form, R.id.etSecurePin, PIN);
		submit(dialog);
		TopupSummaryScreen summary = confirm();
		assertEquals("Vodo Airtime", text(summary, R.id.txtPro));
		assertEquals("GHC 10", text(summary, R.id.txtAmt));
		assertEquals("GHC 0.5", text(summary, R.id.txtSurchargeValue));
		assertEquals("GHC 10.5", text(summary, R.id.txtTotalAmt));
		assertEquals("489.5", balance(home));
	}

	@Test
	public void checksNumberAmountAndPinThenShowsTheBackendRefusalOfAShortBalance() {
		TopupDialogActivity dialog = open("ST Mobile Airtime");
		View form = dialog.getWindow().getDecorView();
		type(form, R.id.etAmount, "20");
		fill(form, "Customer phone", "0244000111");
		type(form, R.id.etSecurePin, PIN);
		submit(dialog);
		// Each step fixes the previous fault and brings in another, so each toast names one check
		// in turn: a missing reference number, an amount of only ".", 600 above the 1-500 range,
		// then a wrong PIN.
		assertEquals(dialog.getString(R.string.msg_enter_ref_no), latestToast());

		fill(form, "Reference Number", "0244123456");
		type(form, R.id.etAmount, ".");
		submit(dialog);
		assertEquals(dialog.getString(R.string.msg_enter_amt), latestToast());

		type(form, R.id.etAmount, "600");
		submit(dialog);
		assertEquals(dialog.getString(R.string.msg_enter_amt_btwn) + " 1-500", latestToast());

		type(form, R.id.etAmount, "500");
		type(form, R.id.etSecurePin, "9999");
		submit(dialog);
		assertEquals(dialog.getString(R.string.msg_enter_valid_pin), latestToast());
		assertFalse(dialog.isFinishing());

		type(form, R.id.etSecurePin, PIN);
		// With every check passed, the request reaches the backend, which refuses 500 against a
		// balance of 500; the balance stays as it was.
		submit(dialog);
		click(latestDialog().getWindow().getDecorView(), R.id.btn_Ok_confirmation);
		waitFor(() -> "Insufficient wallet balance".equals(latestToast()));
		assertEquals("500", balance(home));
	}
}
