/*
 * Drives the bill-pay tab of the logged-in home screen through Robolectric. setUp selects that
 * tab, and the helpers find billers in its expandable list, open a biller's form, fill dynamic
 * fields by their labels and submit the form. A successful submit ends the form, so its result is
 * handed back to home by hand and the looper is idled before confirm reads the confirmation dialog
 * and lands on the summary. The request field links these steps: open stores the intent it started
 * and submit answers it, so open must run before submit. The tests cover search and favourites,
 * several field kinds, surcharged totals, balances and the order of validation.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.BillPayDialogActivity;
import com.solsanor.gh.subscriber.home.BillPayFragment;
import com.solsanor.gh.subscriber.home.BillpaySummaryScreen;
import com.solsanor.gh.subscriber.home.TopUpStatus;

import java.util.ArrayList;
import java.util.Collections;

import com.solsanor.gh.subscriber.modal.BillPayProSectionName;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillPayTest extends LoggedInTest {
	/**
	 * The intent that open last recorded. submit passes it to receiveResult so home treats the
	 * form's result as the answer to that request, and it stays null until open runs.
	 */
	Intent request;

	@Before
	public void setUp() throws Exception {
		ActionBar bar = home.getSupportActionBar();
		// Checks that tab 1 is the bill-pay tab before selecting it, so a reordered bar fails here
		// rather than in a later lookup.
		assertEquals("Bill pay", bar.getTabAt(1).getText().toString());
		bar.getTabAt(1).select();
		// Idling the main looper lets the tab switch attach BillPayFragment and build its view
		// before tab() looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scans the attached fragments for the BillPayFragment instead of relying on a position, and
	 * fails with an AssertionError when none is attached.
	 */
	View tab() {
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof BillPayFragment)
				return f.getView();
		throw new AssertionError("no Bill pay tab");
	}

	ExpandableListView billers() {
		return (ExpandableListView) tab().findViewById(R.id.lvExp);
	}

	/**
	 * Flattens every group's children into one list of biller names, in group then child order. An
	 * empty adapter gives an empty list, which is how a search with no match shows up.
	 */
	ArrayList<String> listed() {
		ArrayList<String> names = new ArrayList<String>();
		ExpandableListAdapter adapter = billers().getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				names.add((String) adapter.getChild(g, c));
		return names;
	}

	/**
	 * Returns the packed position of the first child with a matching name, so a biller listed
	 * under two groups is found in the earlier group.
	 */
	long packedRow(String name) {
		ExpandableListAdapter adapter = billers().getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (adapter.getChild(g, c).equals(name))
					return ExpandableListView.getPackedPositionForChild(g, c);
		throw new AssertionError("no biller " + name);
	}

	/** Taps the biller's (first) row and starts the form it opens. */
	BillPayDialogActivity open(String name) {
		ExpandableListView list = billers();
		long row = packedRow(name);
		// A child of a collapsed group has no flat list position (getFlatListPosition gives -1),
		// so its group is expanded before the position is asked for.
		list.expandGroup(ExpandableListView.getPackedPositionGroup(row));
		list.performItemClick(null, list.getFlatListPosition(row), 0);
		// The click only asks home to start the form. Robolectric records that intent without
		// launching it, so the form is built here from the recorded intent and taken through its
		// lifecycle by setup().
		request = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(BillPayDialogActivity.class, request).setup().get();
	}

	/** The input the form built right after the label with that text (dynamic and notification fields). */
	static View field(Activity form, String label) {
		// Labels carry the tag "Tv" plus their text, and the form places the input as the next
		// sibling of its label in the same parent. A label that is the last child makes getChildAt
		// return null.
		View tv = form.getWindow().getDecorView().findViewWithTag("Tv" + label);
		ViewGroup parent = (ViewGroup) tv.getParent();
		return parent.getChildAt(parent.indexOfChild(tv) + 1);
	}

	static void fill(Activity form, String label, String text) {
		((EditText) field(form, label)).setText(text);
	}

	/** OK on the form: the toast it shows, or null when it finished with the bill to confirm. */
	String submit(BillPayDialogActivity form) {
		// Resetting first means latestToast can only return a toast raised by this click.
		ShadowToast.reset();
		click(form.getWindow().getDecorView(), R.id.btn_ok);
		// A form that is still open has rejected the input, and its toast gives the reason.
		if (!form.isFinishing())
			return latestToast();
		// The form finished, so its result code and intent are delivered to home as the answer to
		// request. The looper is then idled so home can show the confirmation dialog.
		shadowOf(home).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return null;
	}

	/** The confirmation's text, then its OK, to the summary. */
	BillpaySummaryScreen confirm(String expected) {
		View confirm = latestDialog().getWindow().getDecorView();
		// The full confirmation text is the assertion message, so a mismatch shows what was
		// actually displayed.
		assertTrue(text(confirm, R.id.tvConfirmationText), text(confirm, R.id.tvConfirmationText).contains(expected));
		click(confirm, R.id.btn_Ok_confirmation);
		return next(home, BillpaySummaryScreen.class);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The summary's dynamic rows, "key : value" each. */
	static ArrayList<String> rows(BillpaySummaryScreen summary) {
		ArrayList<String> rows = new ArrayList<String>();
		// Each child of ll_dynamic is one entered field, read as its key view and value view
		// joined by " : ".
		LinearLayout dynamic = (LinearLayout) summary.findViewById(R.id.ll_dynamic);
		for (int i = 0; i < dynamic.getChildCount(); i++)
			rows.add(text(dynamic.getChildAt(i), R.id.childKey) + " : " + text(dynamic.getChildAt(i), R.id.childValue));
		return rows;
	}

	@Test
	public void searchesBillersByNameAndMarksAFavourite() {
		assertEquals(1, Collections.frequency(listed(), "Metro Waste"));
		MenuBuilder menu = new MenuBuilder(home);
		// The options menu is built by hand into a MenuBuilder through onCreatePanelMenu, so the
		// test can reach the search item and its SearchView action view.
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		MenuItem search = menu.findItem(R.id.menu_item_search);
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
		// With submit set to false, setQuery filters the list as typing would. "me" leaves one
		// match, and "zz" leaves none and shows the no-match message.
		searchView.setQuery("me", false);
		assertEquals("[Metro Waste]", listed().toString());
		searchView.setQuery("zz", false);
		assertEquals(0, listed().size());
		assertEquals(home.getString(R.string.lbl_no_match_found), text(tab(), R.id.tvNoProductMessage));

		searchView.setQuery("Sky", false);
		// The star is clicked on a child view built straight from the adapter with no convertView,
		// so the test does not depend on which rows the list has laid out.
		long row = packedRow("SkyView TV");
		View item = billers().getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(row),
				ExpandableListView.getPackedPositionChild(row), false, null, billers());
		click(item, R.id.ivAddToFavourite);
		DataHelper data = new DataHelper(home);
		// The star is kept in the local store, and DataHelper reads back product ID 203 for the
		// starred biller.
		assertEquals("[203]", data.getProdIDOfFavBillPayProduct().toString());
		data.close();
		open("SkyView TV");
		// Opening the starred biller still passes its product to the form as the BillPayProduct
		// parcelable.
		assertEquals("SkyView TV", ((BillPayProSectionName.BillPayProduct) request.getParcelableExtra("BillPayProduct")).getProductName());
	}

	@Test
	public void paysABillWithSeveralKindsOfFieldToTheSummary() {
		BillPayDialogActivity form = open("Clear Water");
		fill(form, "Account Number", "20481234");
		fill(form, "Last Reading", "1520.75");
		field(form, "Visit Time").performClick();
		// The visit-time field opens a dialog, and SetDateTime writes the chosen value back into
		// the field in the date-and-time shape checked below.
		click(latestDialog().getWindow().getDecorView(), R.id.SetDateTime);
		String visit = ((EditText) field(form, "Visit Time")).getText().toString();
		assertTrue(visit, visit.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		((Spinner) field(form, "Payment Period")).setSelection(1);
		fill(form, "Customer e-mail", "kofi@example.com");
		// Amount and PIN are fixed inputs of the form and are typed by id, unlike the labelled
		// dynamic fields.
		type(form.getWindow().getDecorView(), R.id.etAmount, "12.50");
		type(form.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		assertEquals(null, submit(form));

		BillpaySummaryScreen summary = confirm("GHC 12.62"); // 1 % of 12.50 ends in half a minor unit
		View screen = summary.getWindow().getDecorView();
		assertEquals("Clear Water", text(screen, R.id.txtPro));
		assertEquals("000", text(screen, R.id.txtresCode));
		assertEquals("Paid to Clear Water Co", text(screen, R.id.txtInfo));
		assertEquals("GHC 12.62", text(screen, R.id.txtTotalAmt));
		assertEquals("kofi@example.com", text(screen, R.id.txtcustEmail));
		// console is shared with the app's logging, so it is read under its lock. The pattern
		// needs the Email key followed directly by BillPayData in the logged request.
		synchronized (console) { // the request the app sent, as it logs it
			assertTrue(console.toString().matches("(?s).*\"Email\":\"kofi@example.com\",\"BillPayData\".*"));
		}
		// Summary rows follow the form's field order. The picked date is echoed as entered, the
		// spinner's second choice appears as its label, and the e-mail is not among the rows.
		assertEquals("[Account Number : 20481234, Last Reading : 1520.75, Visit Time : " + visit + ", Payment Period : Quarterly]",
				rows(summary).toString());
		// The 500 opening balance less the 12.62 total.
		assertEquals("487.38", balance(summary));
	}

	@Test
	public void paysABillerWithoutFieldsAtEitherDenomination() {
		// Each sale is a denomination index, the amount typed and the expected total: 50.15 gains
		// 0.50 and 200 gains 2.
		String[][] sales = { { "0", "50.15", "GHC 50.65" }, { "1", "200", "GHC 202" } };
		BillpaySummaryScreen summary = null;
		// Each pass opens a fresh form, and summary keeps only the screen of the last sale.
		for (String[] sale : sales) {
			BillPayDialogActivity form = open("Metro Waste");
			((Spinner) form.findViewById(R.id.spDenomination)).setSelection(Integer.parseInt(sale[0]));
			type(form.getWindow().getDecorView(), R.id.etAmount, sale[1]);
			type(form.getWindow().getDecorView(), R.id.etSecurePin, PIN);
			assertEquals(null, submit(form));
			summary = confirm(sale[2]);
			assertEquals(sale[2], text(summary.getWindow().getDecorView(), R.id.txtTotalAmt));
		}
		// A biller with no fields leaves ll_dynamic empty.
		assertEquals(0, rows(summary).size());
		// 500 less 50.65 less 202.
		assertEquals("247.35", balance(summary));

		// Print, when the report has no row for the sale, says so and closes its wait.
		((TopUpStatus) summary.getIntent().getSerializableExtra("TopupStatus")).setAuthKey("not issued");
		// A fresh summary is built from the intent holding the altered status before Print is
		// tapped.
		summary = Robolectric.buildActivity(BillpaySummaryScreen.class, summary.getIntent()).setup().get();
		click(summary.getWindow().getDecorView(), R.id.btnPrint);
		// Print's outcome arrives later than the click, so the test polls until the wait dialog is
		// gone before reading the toast.
		waitFor(() -> !latestDialog().isShowing());
		assertEquals(home.getString(R.string.msg_no_record_found), latestToast());
	}

	@Test
	public void opensAndChecksABillerWithoutAmountLimits() throws Exception {
		// Adds a biller with empty MinimumValue and MaximumValue to the backend's Billpay list.
		// The app only sees it after a product update.
		backend.addProduct("Billpay", new JSONObject("{\"SystemServiceID\": \"24\", \"SystemServiceName\": \"Sanitation\","
				+ " \"ProductID\": \"205\", \"ProductCode\": \"TWS205\", \"ProductName\": \"Town Waste\","
				+ " \"ProductDescription\": \"Waste collection\", \"ProductType\": \"0\", \"BatchID\": \"46\","
				+ " \"MinimumValue\": \"\", \"MaximumValue\": \"\", \"ImageURL\": \"\", \"Country\": \"Ghana\","
				+ " \"CompanyID\": \"C05\", \"CompanyName\": \"Town Waste Ltd\", \"FieldLevel\": \"1\", \"FieldInfo\": \"\","
				+ " \"SurchargeType\": \"2\", \"SurchargeValue\": 0, \"NotificationInfo\": \"\", \"AllowMinorCurrency\": \"true\"}"));
		// The update-products row in settings fetches the product list again, and its toast marks
		// the end of that fetch.
		AccountTest.settingsRow(home, R.string.lbl_update_products);
		waitFor(() -> "Product Updated Successfully".equals(latestToast()));
		// Running setUp again reselects the bill-pay tab, so the list is rebuilt with the new
		// biller before open looks for it.
		setUp();
		BillPayDialogActivity form = open("Town Waste");
		type(form.getWindow().getDecorView(), R.id.etAmount, "25");
		type(form.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		// With empty limits, an amount of 25 passes and the form finishes without a range message.
		assertEquals(null, submit(form));
	}

	@Test
	public void checksEachFieldAndThePinBeforeSendingAnything() {
		// Each submit below fixes one input and expects the next complaint. The assertions
		// therefore pin the order of the form's checks: empty field, length, date, amount range,
		// phone format, then PIN.
		BillPayDialogActivity form = open("City Power");
		View screen = form.getWindow().getDecorView();
		type(screen, R.id.etAmount, "50");
		fill(form, "Customer phone", "0244000111");
		type(screen, R.id.etSecurePin, PIN);
		assertEquals("Please enter Meter Number", submit(form));
		fill(form, "Meter Number", "12345");
		// Five characters fail the six-character minimum, and eight pass.
		assertEquals("Please enter minimum 6 characters in Meter Number", submit(form));
		fill(form, "Meter Number", "12345678");
		assertEquals("Please enter Reading Date", submit(form));
		field(form, "Reading Date").performClick();
		// button1 is the date picker's positive button, which sets the date field.
		click(((DatePickerDialog) latestDialog()).getWindow().getDecorView(), android.R.id.button1);
		type(screen, R.id.etAmount, "5000.01");
		// 5000.01 is just above the 5000.0 upper limit.
		assertEquals("Please enter an amount between 5.0 - 5000.0", submit(form));
		type(screen, R.id.etAmount, "50");
		fill(form, "Customer phone", "1244000111");
		// The phone check rejects a number that starts with 1, while the same number starting with
		// 0 passes.
		assertEquals("Invalid input in Customer phone", submit(form));
		fill(form, "Customer phone", "0244000111");
		type(screen, R.id.etSecurePin, "9999");
		// A wrong PIN is caught on the form. The PIN box is cleared, the form stays open and the
		// balance is still 500, so no sale was charged.
		assertEquals(home.getString(R.string.msg_enter_valid_pin), submit(form));
		assertEquals("", text(screen, R.id.etSecurePin));
		assertFalse(form.isFinishing());
		assertEquals("500", balance(form));
		type(screen, R.id.etSecurePin, PIN);
		assertEquals(null, submit(form));
	}
}
