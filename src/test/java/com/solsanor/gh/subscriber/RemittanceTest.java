/*
 * Exercises remittance cash in and cash out through the Remittance tab under Robolectric, checking
 * screens, toasts and the wallet balance after each step. setUp selects the tab and builds the
 * options menu for search. open finds a product in the tab's expandable list and returns the
 * directions screen, where pick chooses cash in (row 0) or cash out (row 1). Forms are filled by
 * tag or id, and submit hands a finishing form's result back to the directions screen by hand,
 * since Robolectric doesn't deliver it. Cash out needs a token and an OTP, both read with smsCode
 * from messages sent to the beneficiary's number.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.RemittanceFragment;
import com.solsanor.gh.subscriber.remittance.RemittanceCashInSuccessfulActivity;
import com.solsanor.gh.subscriber.remittance.RemittanceCashOutSuccessfulTransaction;
import com.solsanor.gh.subscriber.remittance.RemittanceConfirmDetailScreenActivity;
import com.solsanor.gh.subscriber.remittance.RemittanceInActivity;
import com.solsanor.gh.subscriber.remittance.RemittanceOutActivity;
import com.solsanor.gh.subscriber.remittance.RemittanceTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remittance cash in and cash out, from the Remittance tab, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RemittanceTest extends LoggedInTest {
	static final String NIGERIA = "Send to Nigeria";
	/**
	 * The number that cash-in messages go to; smsCode reads both the token and the OTP sent to it.
	 */
	static final String BENEFICIARY = "0803000111";

	/**
	 * Options menu of home, filled in setUp; the search test finds its search item here.
	 */
	MenuBuilder menu;

	@Before
	public void setUp() throws Exception {
		ActionBar bar = home.getSupportActionBar();
		// Tab 3 is Remittance; idling the main looper lets the tab's fragment create its view
		// before productList reads it.
		bar.selectTab(bar.getTabAt(3));
		shadowOf(Looper.getMainLooper()).idle();
		menu = new MenuBuilder(home);
		// Robolectric doesn't fill the options menu on its own, so it is built and passed to
		// onCreatePanelMenu here.
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
	}

	ExpandableListView productList() {
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof RemittanceFragment)
				return (ExpandableListView) f.getView().findViewById(R.id.lvExp);
		// Reached only when no fragment of the manager is a RemittanceFragment.
		throw new AssertionError("no Remittance tab");
	}

	/** Taps the product with that name, expanding its group first, and returns the directions screen. */
	RemittanceTypeActivity open(String name) {
		ExpandableListView list = productList();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (adapter.getChild(g, c).equals(name)) {
					// Clicking an expanded group collapses it, so the group is clicked only when
					// closed. The child's flat position is read after expansion, since flat
					// positions shift when groups open.
					if (!list.isGroupExpanded(g))
						list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
					return next(home, RemittanceTypeActivity.class);
				}
		// Thrown when no child of any group has that label, for example when a search filter hides
		// it.
		throw new AssertionError("no product " + name);
	}

	static void pick(RemittanceTypeActivity types, int row) {
		// performItemClick returns true only when the list has a listener for the click, so a row
		// with no effect fails here.
		assertTrue(shadowOf((ListView) types.findViewById(R.id.lvremittanceTypeList)).performItemClick(row));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void fill(Activity form, String tag, String text) {
		((EditText) form.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** OK on a form; when it finishes, its result goes back to the directions screen. */
	static void submit(Activity form, RemittanceTypeActivity types) {
		click(form.getWindow().getDecorView(), R.id.btn_ok);
		// A failed check leaves the form open with no result, so the result is forwarded only when
		// the form is finishing; the validation test relies on this.
		if (form.isFinishing())
			shadowOf(types).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	RemittanceInActivity cashInForm(RemittanceTypeActivity types) {
		pick(types, 0);
		RemittanceInActivity in = next(types, RemittanceInActivity.class);
		fill(in, "Beneficiary Name", "Chidi Okafor");
		fill(in, "Beneficiary Phone", BENEFICIARY);
		fill(in, "Sender phone", "0244000111");
		// 151.20 lies inside the 10-1000 range that the validation test reports.
		type(in.getWindow().getDecorView(), R.id.etAmount, "151.20");
		type(in.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		return in;
	}

	/** Cash in of 151.20 GHC to Nigeria, confirmed; returns the receipt. */
	RemittanceCashInSuccessfulActivity cashIn(RemittanceTypeActivity types) {
		submit(cashInForm(types), types);
		// Confirming the dialog that lists the amount and rate completes the cash in and opens the
		// receipt.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_Ok_confirmation);
		return next(types, RemittanceCashInSuccessfulActivity.class);
	}

	/** The token dialog of the cash-out direction, with the token typed and sent. */
	static void sendToken(RemittanceTypeActivity types, String token) {
		// Row 1 of the directions list is cash out; it shows a token dialog instead of a form.
		pick(types, 1);
		View dialog = latestDialog().getWindow().getDecorView();
		type(dialog, R.id.edtToken, token);
		click(dialog, R.id.btn_ok);
	}

	/** From the token to the cash-out form, through the details screen and "Generate OTP". */
	static RemittanceOutActivity cashOutForm(RemittanceTypeActivity types, String token) {
		sendToken(types, token);
		RemittanceConfirmDetailScreenActivity details = next(types, RemittanceConfirmDetailScreenActivity.class);
		// The details show the 151.2 paid in and 149.4 to pay out, which is 1.80 less.
		assertEquals("151.2", text(details, R.id.txtRemitInAmt));
		assertEquals("GHC 149.4", text(details, R.id.txtoutAmt));
		click(details.getWindow().getDecorView(), R.id.btnGenerateOtp);
		// Generate OTP finishes the details screen; its result is forwarded so the directions
		// screen opens the cash-out form.
		waitFor(details::isFinishing);
		shadowOf(types).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		RemittanceOutActivity out = next(types, RemittanceOutActivity.class);
		fill(out, "Receiver ID Number", "A1234567");
		fill(out, "Sender phone", "0244000111");
		fill(out, "Sender e-mail", "ama.mensah@example.com");
		type(out.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		return out;
	}

	@Test
	public void searchesProductsAndMarksAFavourite() {
		// Before any search, group 0 holds two products.
		assertEquals(2, productList().getExpandableListAdapter().getChildrenCount(0));
		MenuItem search = menu.findItem(R.id.menu_item_search);
		// Selecting the search item opens its SearchView; the query filters the list once the
		// looper is idled.
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
		((SearchView) MenuItemCompat.getActionView(search)).setQuery("Send to K", false);
		shadowOf(Looper.getMainLooper()).idle();

		ExpandableListAdapter adapter = productList().getExpandableListAdapter();
		// "Send to K" leaves only the Kenya product, as child 0.
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("Send to Kenya", adapter.getChild(0, 0));
		View star = adapter.getChildView(0, 0, false, null, productList()).findViewById(R.id.ivAddToFavourite);
		// The star's tag holds the favourite state; one click flips it to "marked".
		assertEquals("unmarked", star.getTag());
		assertTrue(star.performClick());
		assertEquals("marked", adapter.getChildView(0, 0, false, null, productList()).findViewById(R.id.ivAddToFavourite).getTag());
		((SearchView) MenuItemCompat.getActionView(search)).setQuery("Send", false);
		shadowOf(Looper.getMainLooper()).idle();
		// The adapter read earlier is refiltered in place. Widening the query to "Send" brings
		// back both products, with Kenya now child 1, and the mark stays on Kenya rather than on
		// position 0.
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("unmarked", adapter.getChildView(0, 0, false, null, productList()).findViewById(R.id.ivAddToFavourite).getTag());
		assertEquals("marked", adapter.getChildView(0, 1, false, null, productList()).findViewById(R.id.ivAddToFavourite).getTag());

		((SearchView) MenuItemCompat.getActionView(search)).setQuery("Send to K", false);
		// The filter is narrowed again before open, so Kenya is again the only child.
		RemittanceTypeActivity types = open("Send to Kenya");
		pick(types, 0);
		assertEquals("10.5 GHC", text(next(types, RemittanceInActivity.class), R.id.tvExchangeRate));
	}

	@Test
	public void cashInReachesTheReceiptAndDebitsAmountPlusSurcharge() {
		assertEquals("500", balance(home));
		RemittanceTypeActivity types = open(NIGERIA);
		submit(cashInForm(types), types);
		String confirm = ((TextView) latestDialog().findViewById(R.id.tvConfirmationText)).getText().toString();
		// The confirmation quotes the amount as 151.2, without the trailing zero typed, along with
		// the exchange rate.
		assertTrue(confirm, confirm.contains("CashIN Amount : 151.2 GHC") && confirm.contains("In Exchange Rate : 41.5"));
		click(latestDialog().getWindow().getDecorView(), R.id.btn_Ok_confirmation);
		RemittanceCashInSuccessfulActivity receipt = next(types, RemittanceCashInSuccessfulActivity.class);
		assertEquals(NIGERIA, text(receipt, R.id.txtPro));
		assertEquals("GHC 151.2", text(receipt, R.id.txtAmt));
		// The total of 154.98 is the 151.2 sent plus a 3.78 surcharge.
		assertEquals("GHC 154.98", text(receipt, R.id.txtTotalAmt));
		// 500 - 154.98 = 345.02, so the whole total is debited, not just the amount.
		assertEquals("345.02", balance(home));
	}

	@Test
	public void cashOutByTokenAndOtpCreditsOnceAndRefusesTheTokenAgain() {
		RemittanceTypeActivity types = open(NIGERIA);
		cashIn(types);
		// The token is the latest code sent to the beneficiary after the cash in; the OTP typed
		// below is the code sent after Generate OTP.
		String token = smsCode(BENEFICIARY);
		RemittanceOutActivity out = cashOutForm(types, token);
		type(out.getWindow().getDecorView(), R.id.edtOTP, smsCode(BENEFICIARY));
		submit(out, types);
		RemittanceCashOutSuccessfulTransaction receipt = next(types, RemittanceCashOutSuccessfulTransaction.class);
		assertEquals("GHC 149.4", text(receipt, R.id.txtAmt));
		assertEquals("000", text(receipt, R.id.txtresCode));
		// 345.02 after the cash in, plus the 149.4 paid out, gives 494.42.
		assertEquals("494.42", balance(home));

		// Sending the same token again must be refused, and the balance must stay at 494.42.
		sendToken(types, token);
		waitFor(() -> "This remittance has already been paid out".equals(latestToast()));
		assertEquals("494.42", balance(home));
	}

	@Test
	public void cashInChecksFieldsAmountAndPin() {
		RemittanceTypeActivity types = open(NIGERIA);
		pick(types, 0);
		RemittanceInActivity in = next(types, RemittanceInActivity.class);
		submit(in, types);
		// Submitting the empty form names the first missing field, Beneficiary Name.
		assertEquals(in.getString(R.string.lbl_please_enter_part1) + " Beneficiary Name", latestToast());

		in = cashInForm(types);
		// 5 is below the 10-1000 range, so the amount is refused before the PIN is checked.
		type(in.getWindow().getDecorView(), R.id.etAmount, "5");
		submit(in, types);
		assertEquals(in.getString(R.string.msg_enter_amt_btwn) + " 10-1000", latestToast());
		type(in.getWindow().getDecorView(), R.id.etAmount, "151.20");
		type(in.getWindow().getDecorView(), R.id.etSecurePin, "9999");
		submit(in, types);
		assertEquals(in.getString(R.string.msg_enter_valid_pin), latestToast());
		// Each refusal leaves the form open and the balance at its starting 500.
		assertFalse(in.isFinishing());
		assertEquals("500", balance(home));
	}

	@Test
	public void cashOutChecksTokenOtpAndRefusesAWrongOtp() {
		RemittanceTypeActivity types = open(NIGERIA);
		sendToken(types, "");
		// An empty token is refused by the dialog itself with a toast.
		assertEquals("Enter Token No", latestToast());
		// The dialog is dismissed so that the next sendToken reads the new token dialog as
		// latestDialog.
		latestDialog().dismiss();
		sendToken(types, "0000000000");
		// A token that matches no cash in is refused only after the request returns, hence the
		// wait.
		waitFor(() -> "Invalid remittance token".equals(latestToast()));

		cashIn(types);
		String token = smsCode(BENEFICIARY);
		RemittanceOutActivity out = cashOutForm(types, token);
		fill(out, "Sender e-mail", ""); // optional
		submit(out, types);
		// With the optional e-mail empty, the missing OTP is the field reported.
		assertEquals(out.getString(R.string.msg_enter_otp), latestToast());
		String otp = smsCode(BENEFICIARY);
		// Any OTP other than the one sent is wrong; choosing between two fixed codes keeps the
		// typed one different from the real one in every case.
		type(out.getWindow().getDecorView(), R.id.edtOTP, otp.equals("000000") ? "111111" : "000000");
		submit(out, types);
		waitFor(() -> "Invalid OTP".equals(latestToast()));
		// Only the cash in was debited, so the balance stays at 500 - 154.98 = 345.02.
		assertEquals("345.02", balance(home));
	}
}
