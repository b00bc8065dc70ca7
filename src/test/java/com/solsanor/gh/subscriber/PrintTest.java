/*
 * Drives the app under Robolectric to check two things: that a sold top-up, or a report detail
 * after a refund, reaches a paired Bluetooth printer byte for byte; and that the printer list
 * reports Bluetooth being off or nothing paired. setUp wires the one RFCOMM socket's output into a
 * pipe, so each test reads what was printed from received. A print runs as a chain. The sale's
 * summary or the detail menu starts the printer list with an intent whose "message" extra is the
 * receipt text. pick opens that list and taps the printer, and the test then compares the pipe
 * contents with that extra.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.GetBTPairedDevices;
import com.solsanor.gh.subscriber.home.ReportFragment;
import com.solsanor.gh.subscriber.home.TopUpFragment;
import com.solsanor.gh.subscriber.home.TopUpStatus;
import com.solsanor.gh.subscriber.home.TopupDialogActivity;
import com.solsanor.gh.subscriber.home.TopupSummaryScreen;
import com.solsanor.gh.subscriber.home.TransactionHistory;
import com.solsanor.gh.subscriber.report.DetailedReportActivity;
import com.solsanor.gh.subscriber.report.ProductTransactionHistory;
import com.solsanor.gh.subscriber.report.ReportDisplayActivity;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Printing a receipt on a paired Bluetooth printer, from a top-up summary and from a report detail. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest extends LoggedInTest {
	BluetoothAdapter adapter;
	BluetoothDevice printer;
	/**
	 * Reading end of the pipe that the printer socket writes into. Its buffer holds 8192 bytes,
	 * and a writer that outruns it blocks until bytes are read; the tests only read after the
	 * print has ended.
	 */
	PipedInputStream received = new PipedInputStream(8192);

	@Before
	public void setUp() throws Exception {
		// Both Bluetooth permissions are granted before the adapter is touched, so the app runs
		// with them held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Enabled here so the printer list shows paired devices; the last test turns it off to
		// reach the bt_off status.
		shadowOf(adapter).setEnabled(true);
		// The address set here and the name set below are what pick expects as the first list row,
		// joined by a newline.
		printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("Receipt printer");
		// Robolectric gives every RFCOMM connection the same socket: what the app writes to it lands in received.
		shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(received));
	}

	@Test
	public void printsTheReceiptOfATopUpJustSold() throws Exception {
		pair(printer);
		// 20.15 is the top-up amount; the receipt must also show 20.45, the total after the 0.30
		// fee.
		Intent print = print(topUp("20.15"));
		pick(print);
		assertEquals(home.getString(R.string.bt_printed), latestToast());
		// pick returns only once the list screen finishes, so available() here counts the whole
		// receipt already written to the pipe.
		String receipt = new String(received.readNBytes(received.available()));
		// The printed text must equal the message extra exactly, so nothing is added or dropped
		// between the intent and the socket.
		assertEquals(print.getStringExtra("message"), receipt);
		assertTrue(receipt, receipt.contains("0244123456") && receipt.contains(" : GHC 20.15\n") && receipt.contains(" : GHC 20.45\n"));
	}

	@Test
	public void printsATotalInMinorUnits() throws Exception {
		pair(printer);
		pick(print(topUp("1.11"))); // 1.11 + 0.02 is 1.1300000000000001 in doubles
		String receipt = new String(received.readNBytes(received.available()));
		// Each amount must be followed directly by a newline, so a total printed with a
		// floating-point tail fails the check.
		assertTrue(receipt, receipt.contains(" : GHC 1.11\n") && receipt.contains(" : GHC 1.13\n"));
	}

	@Test
	public void saysSoWhenTheReportHasNoRowForTheSale() {
		// The sale's summary intent is reused with its TopUpStatus auth key changed, and a fresh
		// summary is built from it, so Print looks up a sale the report has no row for.
		Intent sold = topUp("20.15").getIntent();
		((TopUpStatus) sold.getSerializableExtra("TopupStatus")).setAuthKey("not issued");
		TopupSummaryScreen summary = Robolectric.buildActivity(TopupSummaryScreen.class, sold).setup().get();
		click(summary.getWindow().getDecorView(), R.id.btnPrint);
		// The progress dialog closing marks the end of the lookup; only then is the no-record
		// toast checked.
		waitFor(() -> !latestDialog().isShowing());
		assertEquals(home.getString(R.string.msg_no_record_found), latestToast());
	}

	@Test
	public void printsAReportDetailAfterARefund() throws Exception {
		pair(printer);
		topUp("20.15");
		DetailedReportActivity detail = detail();
		// The refund is requested, and its button text awaited, before printing, so the print runs
		// on a sale whose report row has changed state.
		click(detail.getWindow().getDecorView(), R.id.btnRefund);
		type(latestDialog().getWindow().getDecorView(), R.id.etComment, "Wrong number");
		click(latestDialog().getWindow().getDecorView(), R.id.btn_ok);
		waitFor(() -> ((TextView) detail.findViewById(R.id.btnRefund)).getText().toString().equals(home.getString(R.string.btn_req_initiated)));
		// Robolectric doesn't fill the options menu by itself, so one is built and passed to
		// onCreatePanelMenu, then the print item is selected as a tap would.
		MenuBuilder menu = new MenuBuilder(detail);
		detail.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertTrue(detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.myacc_print)));
		Intent print = shadowOf(detail).getNextStartedActivity();
		pick(print);
		assertEquals(home.getString(R.string.bt_printed), latestToast());
		String receipt = new String(received.readNBytes(received.available()));
		assertEquals(print.getStringExtra("message"), receipt);
		// Report receipts show the amount and total without the currency prefix that the summary
		// receipt carries.
		assertTrue(receipt, receipt.contains(" : 20.15\n") && receipt.contains(" : 20.45\n"));
	}

	@Test
	public void saysSoAndSendsNothingWithBluetoothOffOrNothingPaired() throws Exception {
		Intent print = print(topUp("20.15"));
		GetBTPairedDevices screen = Robolectric.buildActivity(GetBTPairedDevices.class, print).setup().get();
		// With nothing paired yet, the list shows bt_no_paired_device.
		assertEquals(home.getString(R.string.bt_no_paired_device), status(screen));
		pair(printer);
		// A printer is now paired but the adapter is off; the status must be bt_off and the list
		// empty, so the pairing stays hidden.
		shadowOf(adapter).setEnabled(false);
		screen = Robolectric.buildActivity(GetBTPairedDevices.class, print).setup().get();
		assertEquals(home.getString(R.string.bt_off), status(screen));
		assertEquals(0, ((ListView) screen.findViewById(R.id.lvBtDevices)).getCount());
		// Neither screen wrote anything to the printer socket.
		assertEquals(0, received.available());
	}

	/**
	 * Replaces the adapter's whole bonded set with this single device.
	 */
	void pair(BluetoothDevice device) {
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singleton(device)));
	}

	static String status(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tvBtStatus)).getText().toString();
	}

	/** Opens the printer list the screen started, picks the first printer and waits for the print to end. */
	static void pick(Intent print) {
		GetBTPairedDevices screen = Robolectric.buildActivity(GetBTPairedDevices.class, print).setup().get();
		// The row text is the device name and address joined by a newline; the first row must be
		// the paired printer before it is tapped.
		assertEquals("Receipt printer\n00:11:22:33:44:55", ((ListView) screen.findViewById(R.id.lvBtDevices)).getAdapter().getItem(0));
		shadowOf((ListView) screen.findViewById(R.id.lvBtDevices)).performItemClick(0);
		// Finishing the list screen marks the end of the print, so callers can read received right
		// after.
		waitFor(screen::isFinishing);
	}

	/** Print on the summary: the intent it starts the printer list with. */
	Intent print(TopupSummaryScreen summary) {
		assertEquals(View.VISIBLE, summary.findViewById(R.id.btnPrint).getVisibility());
		click(summary.getWindow().getDecorView(), R.id.btnPrint);
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// returns it.
		waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
		return shadowOf(summary).getNextStartedActivity();
	}

	/** Sells a top-up of that amount to 0244123456 through the Top-up tab; returns its summary screen. */
	TopupSummaryScreen topUp(String amount) {
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof TopUpFragment) {
				ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.lvExp);
				ExpandableListAdapter products = list.getExpandableListAdapter();
				for (int g = 0; g < products.getGroupCount(); g++)
					for (int c = 0; c < products.getChildrenCount(g); c++)
						if (products.getChild(g, c).equals("ST Mobile Airtime")) {
							// The product's group is tapped to expand it, then its child is
							// tapped, which makes home start the top-up dialog activity.
							list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
							list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
						}
			}
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent request = shadowOf(home).getNextStartedActivity();
		TopupDialogActivity dialog = Robolectric.buildActivity(TopupDialogActivity.class, request).setup().get();
		View form = dialog.getWindow().getDecorView();
		// Form fields without ids are found by tag through TopUpTest.fill.
		TopUpTest.fill(form, "Reference Number", "0244123456");
		type(form, R.id.etAmount, amount);
		TopUpTest.fill(form, "Customer phone", "0244000111");
		type(form, R.id.etSecurePin, PIN);
		click(form, R.id.btn_ok);
		// Robolectric doesn't hand a finished activity's result back to its caller, so the
		// dialog's result code and intent are passed to home by hand; without this, home never
		// shows the confirmation.
		shadowOf(home).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// Confirming the dialog completes the sale, after which home opens the summary screen
		// returned below.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_Ok_confirmation);
		return next(home, TopupSummaryScreen.class);
	}

	/** Reports tab, product history, top-up, last day, then the first sale's detail. */
	DetailedReportActivity detail() {
		// Tab 7 is the Reports tab; the looper is idled so its fragment and list exist before they
		// are tapped.
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(7));
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof ReportFragment)
				shadowOf((ListView) f.getView().findViewById(R.id.lvReport)).performItemClick(0);
		ProductTransactionHistory menu = next(home, ProductTransactionHistory.class);
		shadowOf((ListView) menu.findViewById(R.id.list_transactionDetails)).performItemClick(0);
		TransactionHistory history = next(menu, TransactionHistory.class);
		shadowOf((ListView) history.findViewById(R.id.list_transactionDetails)).performItemClick(0);
		// Item 0 of the period dialog is the last day, so sales made earlier in the test are
		// listed.
		shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
		ReportDisplayActivity sales = next(history, ReportDisplayActivity.class);
		shadowOf((ListView) sales.findViewById(R.id.list_report)).performItemClick(0);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next(sales, DetailedReportActivity.class);
	}
}
