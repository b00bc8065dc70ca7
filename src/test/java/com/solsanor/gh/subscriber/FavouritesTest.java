/*
 * Stars products in the four home tabs, then opens the favourites screen from the menu and checks
 * that each of its tabs lists only the starred products of its kind. The static helpers work on
 * any tabbed screen: tab selects a page and idles the looper, find and list locate a product in
 * that page's expandable list, and open taps the product and returns the activity it starts.
 * Robolectric does not deliver activity results on its own, so submitAndConfirm hands a finished
 * form's result back to its caller by hand. Other tests sell one product of each kind from
 * favourites and use the shared menu.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsanor.gh.subscriber.favourite.FavouriteMenuWithFragmentActivity;
import com.solsanor.gh.subscriber.home.BillPayDialogActivity;
import com.solsanor.gh.subscriber.home.BillPayFragment;
import com.solsanor.gh.subscriber.home.BillpaySummaryScreen;
import com.solsanor.gh.subscriber.home.MyAccount;
import com.solsanor.gh.subscriber.home.RemittanceFragment;
import com.solsanor.gh.subscriber.home.TopUpFragment;
import com.solsanor.gh.subscriber.home.TopupDialogActivity;
import com.solsanor.gh.subscriber.home.TopupSummaryScreen;
import com.solsanor.gh.subscriber.home.VoucherDialogActivity;
import com.solsanor.gh.subscriber.home.VoucherFragment;
import com.solsanor.gh.subscriber.remittance.RemittanceCashInSuccessfulActivity;
import com.solsanor.gh.subscriber.remittance.RemittanceInActivity;
import com.solsanor.gh.subscriber.remittance.RemittanceTypeActivity;
import com.solsanor.gh.subscriber.voucher.VoucherPINListForSuccessfulTransaction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favourites screen: its tabs list the products starred in the home tabs, and sell them. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends LoggedInTest {

	/** Selects tab i and returns the page it shows. */
	static Fragment tab(ActionBarActivity screen, int i) {
		// Selecting the navigation item switches the page, and idling lets that page attach before
		// the fragments are scanned.
		screen.getSupportActionBar().setSelectedNavigationItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		// The shown page is the fragment whose user-visible hint is set. Null entries in the
		// fragment list are skipped.
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (f != null && f.getUserVisibleHint())
				return f;
		throw new AssertionError("no page shown for tab " + i);
	}

	static ExpandableListView list(Fragment page) {
		return (ExpandableListView) page.getView().findViewById(R.id.lvExp);
	}

	/** Group and child of the named product in the page's list. */
	static int[] find(Fragment page, String name) {
		// Returns {group, child} for the first child with a matching name.
		ExpandableListAdapter adapter = list(page).getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (adapter.getChild(g, c).equals(name))
					return new int[] { g, c };
		throw new AssertionError("no product " + name);
	}

	/** Taps the star of the named product in home tab i. */
	void star(int i, Class<?> type, String name) {
		Fragment page = tab(home, i);
		// Checks that the index lands on the expected fragment type, so a reordered tab bar fails
		// here.
		assertTrue(type.isInstance(page));
		int[] at = find(page, name);
		// Taps the star on a row built from the adapter with no convertView. Tapping a starred
		// product again removes it, as the first test shows.
		click(list(page).getExpandableListAdapter().getChildView(at[0], at[1], false, null, list(page)), R.id.ivAddToFavourite);
	}

	FavouriteMenuWithFragmentActivity favourites() {
		// Opens favourites from the home menu and returns the activity started for it.
		shadowOf(home).clickMenuItem(R.id.menu_favourite);
		return next(home, FavouriteMenuWithFragmentActivity.class);
	}

	/** The products the page lists; none when it shows its no-product message instead. */
	static String listed(Fragment page) {
		List<String> names = new ArrayList<String>();
		ExpandableListAdapter adapter = list(page).getExpandableListAdapter();
		// A page with no adapter must show the no-product message, and a filled page must hide it.
		// The loop guard then gives "[]" for the empty case.
		assertEquals(adapter == null, page.getView().findViewById(R.id.tvNoProductMessage).getVisibility() == View.VISIBLE);
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				names.add((String) adapter.getChild(g, c));
		return names.toString();
	}

	/** Taps the named favourite in tab i and starts the screen it opens. */
	static <T extends Activity> T open(FavouriteMenuWithFragmentActivity fav, int i, String name, Class<T> type) {
		Fragment page = tab(fav, i);
		ExpandableListView list = list(page);
		int[] at = find(page, name);
		// The group is expanded first because a child of a collapsed group has no flat position to
		// click.
		list.expandGroup(at[0]);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1])), 0);
		return next(fav, type);
	}

	/** OK on a form, its result back to the screen that opened it, then OK on the confirmation. */
	static void submitAndConfirm(Activity form, Activity caller) {
		click(form.getWindow().getDecorView(), R.id.btn_ok);
		// form.getIntent() is the intent the form was started with and serves as the request the
		// caller answers. The caller is whichever screen started the form, which for a remittance
		// is the type screen, not favourites.
		shadowOf(caller).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling after the result lets the caller show its confirmation dialog, and its OK
		// completes the sale.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_Ok_confirmation);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void listsPerTabJustTheStarredProductsAndDropsAnUnstarredOne() {
		// Two remittances are starred, so tab 3 must list both in the order they were starred.
		star(0, TopUpFragment.class, "Vodo Airtime");
		star(1, BillPayFragment.class, "Metro Waste");
		star(2, VoucherFragment.class, "MegaMart Gift Card");
		star(3, RemittanceFragment.class, "Send to Nigeria");
		star(3, RemittanceFragment.class, "Send to Kenya");
		FavouriteMenuWithFragmentActivity fav = favourites();
		String[] lists = { "[Vodo Airtime]", "[Metro Waste]", "[MegaMart Gift Card]", "[Send to Nigeria, Send to Kenya]" };
		for (int i = 0; i < lists.length; i++)
			assertEquals(lists[i], listed(tab(fav, i)));

		// Tapping the star of a starred product again unstars it, so a fresh favourites screen
		// lists only the other remittance.
		star(3, RemittanceFragment.class, "Send to Kenya");
		assertEquals("[Send to Nigeria]", listed(tab(favourites(), 3)));
	}

	@Test
	public void sellsATopUpABillAVoucherAndARemittanceFromTheirFavourites() {
		star(0, TopUpFragment.class, "Vodo Airtime");
		star(1, BillPayFragment.class, "Metro Waste");
		star(2, VoucherFragment.class, "MegaMart Gift Card");
		star(3, RemittanceFragment.class, "Send to Nigeria");
		FavouriteMenuWithFragmentActivity fav = favourites();

		// Each sale goes through the form type for its tab and ends on that kind's success screen.
		TopupDialogActivity topup = open(fav, 0, "Vodo Airtime", TopupDialogActivity.class);
		((Spinner) topup.findViewById(R.id.spAmount)).setSelection(1);
		// The top-up form's reference field is filled by its label, using TopUpTest's helper.
		TopUpTest.fill(topup.getWindow().getDecorView(), "Reference Number", "0200555666");
		type(topup.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		submitAndConfirm(topup, fav);
		assertEquals("Vodo Airtime", text(next(fav, TopupSummaryScreen.class), R.id.txtPro));

		BillPayDialogActivity bill = open(fav, 1, "Metro Waste", BillPayDialogActivity.class);
		type(bill.getWindow().getDecorView(), R.id.etAmount, "50");
		type(bill.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		submitAndConfirm(bill, fav);
		assertEquals("Metro Waste", text(next(fav, BillpaySummaryScreen.class), R.id.txtPro));

		VoucherDialogActivity voucher = open(fav, 2, "MegaMart Gift Card", VoucherDialogActivity.class);
		((Spinner) voucher.findViewById(R.id.spAmount)).setSelection(1);
		type(voucher.getWindow().getDecorView(), R.id.etQuantity, "1");
		type(voucher.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		submitAndConfirm(voucher, fav);
		assertEquals(1, VoucherTest.pins(next(fav, VoucherPINListForSuccessfulTransaction.class)).size());

		RemittanceTypeActivity types = open(fav, 3, "Send to Nigeria", RemittanceTypeActivity.class);
		// A remittance first picks a type from a list. The cash-in form it leads to is started by
		// types, so its result goes back to types.
		RemittanceTest.pick(types, 0);
		RemittanceInActivity in = next(types, RemittanceInActivity.class);
		RemittanceTest.fill(in, "Beneficiary Name", "Chidi Okafor");
		RemittanceTest.fill(in, "Beneficiary Phone", "0803000111");
		RemittanceTest.fill(in, "Sender phone", "0244000111");
		type(in.getWindow().getDecorView(), R.id.etAmount, "151.20");
		type(in.getWindow().getDecorView(), R.id.etSecurePin, PIN);
		submitAndConfirm(in, types);
		assertEquals("Send to Nigeria", text(next(types, RemittanceCashInSuccessfulActivity.class), R.id.txtPro));

		// The balance after all four sales, read on the favourites screen.
		assertEquals("233.77", balance(fav));
	}

	@Test
	public void tabsShowTheirOwnListsAndTheMenuWorksAsOnTheHomeScreen() {
		star(0, TopUpFragment.class, "ST Mobile Airtime");
		star(3, RemittanceFragment.class, "Send to Kenya");
		FavouriteMenuWithFragmentActivity fav = favourites();
		ViewPager pager = (ViewPager) fav.findViewById(R.id.awesomepager);
		// Tabs without a starred product list "[]" and show the no-product message.
		String[] lists = { "[ST Mobile Airtime]", "[]", "[]", "[Send to Kenya]" };
		// Going from the last tab back to the first checks that each selection moves the pager to
		// that page, not only the default one.
		for (int i = lists.length - 1; i >= 0; i--) {
			assertEquals(lists[i], listed(tab(fav, i)));
			assertEquals(i, pager.getCurrentItem());
		}

		// No sale was made, so the balance is still the opening 500.
		assertEquals("500", balance(fav));
		shadowOf(fav).clickMenuItem(R.id.menu_myAccount);
		ListView account = (ListView) next(fav, MyAccount.class).findViewById(R.id.list_subscriberInfo);
		// The account list fills in after the screen starts, so the test polls until it has an
		// adapter and at least one row.
		waitFor(() -> account.getAdapter() != null && account.getChildCount() > 0);
		shadowOf(fav).clickMenuItem(R.id.menu_Home);
		assertEquals("Top-up", next(fav, ButtonPayActivity.class).getSupportActionBar().getTabAt(0).getText().toString());
		shadowOf(fav).clickMenuItem(R.id.menu_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fav.getString(R.string.msg_logout), shadowOf(confirm).getMessage().toString());
		// performClick returns true only when the button had a click listener.
		assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// Confirming log-out ends the favourites screen.
		waitFor(fav::isFinishing);
	}
}
