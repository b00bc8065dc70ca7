/*
 * Drives the home screen's Voucher tab from a logged-in session. setUp switches to that tab and
 * keeps its expandable list in a field, and open() taps a product and returns the dialog it
 * starts. buy() carries a filled dialog through OK, the hand-back of its result and the
 * confirmation, ending on the screen that lists the bought PINs. Wallet debits are checked with
 * balance(home). The checks test runs a table of bad inputs against one dialog and expects each
 * input to be refused with a toast and no debit.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.VoucherDialogActivity;
import com.solsanor.gh.subscriber.home.VoucherFragment;
import com.solsanor.gh.subscriber.voucher.VoucherPINListForSuccessfulTransaction;

import java.util.ArrayList;
import java.util.List;

import com.solsanor.gh.subscriber.modal.VoucherProSectionName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Voucher tab: search and favourite, buying flexible and fixed voucher PINs, and the dialog's checks. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest extends LoggedInTest {
	/**
	 * The Voucher tab's product list, found in setUp among home's fragments.
	 */
	ExpandableListView list;

	@Before
	public void setUp() throws Exception {
		// Navigation item 2 is the Voucher tab. Idling the main looper lets the fragment
		// transaction run, so the fragment's view exists before it is searched.
		home.getSupportActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof VoucherFragment)
				list = (ExpandableListView) f.getView().findViewById(R.id.lvExp);
	}

	/** The home screen's menu, as the action bar builds it. */
	MenuBuilder menu() {
		MenuBuilder menu = new MenuBuilder(home);
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** Taps the product of that name in the Voucher tab's list and returns the dialog it opens. */
	VoucherDialogActivity open(String product) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (adapter.getChild(g, c).equals(product)) {
					// expandGroup puts the child rows into the flat list, so the child's flat
					// position can be clicked.
					list.expandGroup(g);
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return next(home, VoucherDialogActivity.class);
				}
		throw new AssertionError("no product " + product);
	}

	/** OK on the dialog, its result back to the Voucher tab, OK on the confirmation, then the PIN screen. */
	VoucherPINListForSuccessfulTransaction buy(VoucherDialogActivity dialog) {
		click(dialog.getWindow().getDecorView(), R.id.btn_ok);
		ShadowActivity shadow = shadowOf(dialog);
		// The dialog must finish with result code 11. That code and the result intent go to home,
		// together with the dialog's own starting intent.
		assertEquals(11, shadow.getResultCode());
		shadowOf(home).receiveResult(dialog.getIntent(), 11, shadow.getResultIntent());
		// Home answers the result with a confirmation dialog, and its OK sends the purchase and
		// opens the PIN screen.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_Ok_confirmation);
		return next(home, VoucherPINListForSuccessfulTransaction.class);
	}

	/** The PIN of each "Voucher Details n" block on the PIN screen (the product info row after them has no header). */
	static List<String> pins(VoucherPINListForSuccessfulTransaction screen) {
		ViewGroup blocks = (ViewGroup) screen.findViewById(R.id.pinDetailsLinear);
		List<String> pins = new ArrayList<String>();
		// Each PIN is read from the childValue view of its block.
		for (int i = 0; i < blocks.getChildCount(); i++)
			if (blocks.getChildAt(i).findViewById(R.id.header) != null)
				pins.add(((TextView) blocks.getChildAt(i).findViewById(R.id.childValue)).getText().toString());
		return pins;
	}

	static String text(VoucherPINListForSuccessfulTransaction screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void searchesProductsAndMarksOneFavourite() {
		MenuItem search = menu().findItem(R.id.menu_item_search);
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
		((SearchView) MenuItemCompat.getActionView(search)).setQuery("Mega", false);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The query narrows the list to one group that holds the one matching product.
		assertEquals(1, adapter.getGroupCount());
		assertEquals("MegaMart Gift Card", adapter.getChild(0, 0));

		View row = adapter.getChildView(0, 0, false, null, list);
		// Starring a row stores the favourite, which DataHelper then reads back; the helper is
		// closed afterwards.
		click(row, R.id.ivAddToFavourite);
		assertEquals("marked", adapter.getChildView(0, 0, false, null, list).findViewById(R.id.ivAddToFavourite).getTag());
		DataHelper dh = new DataHelper(home);
		assertEquals("[302, 302]", dh.getProdIDOfFavVoucherProduct().toString()); // one per denomination row
		dh.close();
		// The tapped product reaches the dialog as the Parcelable extra "VoucherProduct".
		VoucherProSectionName.VoucherProducts tapped = open("MegaMart Gift Card").getIntent().getParcelableExtra("VoucherProduct");
		assertEquals("MegaMart Gift Card", tapped.getProductName());
	}

	@Test
	public void buysTwoFlexibleVouchers() {
		VoucherDialogActivity dialog = open("PlayCard");
		View form = dialog.getWindow().getDecorView();
		((EditText) form.findViewWithTag("Customer e-mail")).setText("kofi@example.com");
		type(form, R.id.etQuantity, "2");
		type(form, R.id.etAmount, "19.99");
		type(form, R.id.etSecurePin, PIN);
		VoucherPINListForSuccessfulTransaction screen = buy(dialog);

		List<String> pins = pins(screen);
		assertEquals(2, pins.size());
		// Each voucher gets its own PIN.
		assertNotEquals(pins.get(0), pins.get(1));
		// Two vouchers at 19.99 make 39.98. The total of 40.78 adds 0.80 of surcharge, and 500 −
		// 40.78 leaves 459.22.
		assertEquals("GHC 40.78", text(screen, R.id.txtTotalAmt));
		assertEquals("459.22", balance(home));
	}

	@Test
	public void buysOneFixedVoucher() {
		VoucherDialogActivity dialog = open("MegaMart Gift Card");
		View form = dialog.getWindow().getDecorView();
		((Spinner) form.findViewById(R.id.spAmount)).setSelection(1);
		type(form, R.id.etQuantity, "1");
		type(form, R.id.etSecurePin, PIN);
		VoucherPINListForSuccessfulTransaction screen = buy(dialog);

		assertEquals(1, pins(screen).size());
		assertEquals("GHC 50.25", text(screen, R.id.txtTotalAmt));
		assertEquals("449.75", balance(home));
	}

	@Test
	public void dialogChecksQuantityAmountAndPinAndSendsNothing() {
		VoucherDialogActivity dialog = open("PlayCard");
		View form = dialog.getWindow().getDecorView();
		((EditText) form.findViewWithTag("Customer e-mail")).setText("kofi@example.com");
		// Each row holds a quantity, an amount, a PIN and the expected toast. Quantities 0 and 6
		// fall outside 1 to 5, an empty amount is missing, 4.99 is below the 5 to 200 range, and
		// 9999 is a wrong PIN.
		String[][] cases = {
				{ "0", "10", PIN, dialog.getString(R.string.msg_enter_pin_quantity_btwn) + " 1 - 5" },
				{ "6", "10", PIN, dialog.getString(R.string.msg_enter_pin_quantity_btwn) + " 1 - 5" },
				{ "2", "", PIN, dialog.getString(R.string.msg_enter_amt) },
				{ "2", "4.99", PIN, dialog.getString(R.string.msg_enter_amt_btwn) + " 5-200" },
				{ "2", "10", "9999", dialog.getString(R.string.msg_enter_valid_pin) } };
		// All three fields are retyped on each round, so only that row's one fault is present; the
		// e-mail set above stays the same for every row.
		for (String[] c : cases) {
			type(form, R.id.etQuantity, c[0]);
			type(form, R.id.etAmount, c[1]);
			type(form, R.id.etSecurePin, c[2]);
			click(form, R.id.btn_ok);
			assertEquals(c[3], latestToast());
			assertFalse(dialog.isFinishing());
		}
		// No refused row may reach the backend, so the balance is still 500.
		assertEquals("500", balance(home));
	}
}
