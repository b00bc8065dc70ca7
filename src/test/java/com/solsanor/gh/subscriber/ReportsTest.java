/*
 * Checks the Reports tab under Robolectric: product history and its detail screens, refund
 * requests and the refund report, inquiry by reference, the balance summary, wallet transfer
 * reports and paging. Sales are made directly through the app's TopUpProcess, BillPayProcess and
 * VoucherProcess classes, while transfers to non-registered wallets go through the
 * wallet-to-wallet tab. Helpers walk from the tab to a report screen (report, history,
 * walletReport, open). shown then flattens what a screen displays into one "|"-separated string
 * that the tests match against. Date dialogs are driven by pick, for fields that open a picker,
 * and by set, for pickers embedded in the dialog.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.BillPayProcess;
import com.solsanor.gh.subscriber.home.ReportFragment;
import com.solsanor.gh.subscriber.home.TopUpProcess;
import com.solsanor.gh.subscriber.home.TransactionHistory;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.report.BalanceSummaryListActivity;
import com.solsanor.gh.subscriber.report.DetailedReportActivity;
import com.solsanor.gh.subscriber.report.DetailedReportForBillpayTransactionActivity;
import com.solsanor.gh.subscriber.report.ProductTransactionHistory;
import com.solsanor.gh.subscriber.report.RefundReportDetailActivity;
import com.solsanor.gh.subscriber.report.ReportDisplayActivity;
import com.solsanor.gh.subscriber.report.TransactionListForInquiryReport;
import com.solsanor.gh.subscriber.report.TransactionRefundListActivity;
import com.solsanor.gh.subscriber.report.VoucherReportDetailActivity;
import com.solsanor.gh.subscriber.report.WalletLastTransactionHistory;
import com.solsanor.gh.subscriber.report.WalletReportDisplayActivity;
import com.solsanor.gh.subscriber.report.WalletReportTransactionHistory;
import com.solsanor.gh.subscriber.voucher.VoucherProcess;
import com.solsanor.gh.subscriber.voucher.VoucherStatus;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Reports tab: product history and details, refunds, inquiry, balance summary, wallet reports, load more. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends LoggedInTest {

	@Test
	public void productHistoryListsEachProductsSalesAndOpensTheirDetails() throws Exception {
		topUp("0244123456", "20");
		billPay("{\"Meter Number\":\"12345678\",\"Tariff\":\"Residential\"}", "30");
		String pin = voucher("5.10").getPinArrayList().get(0).getValue();

		ReportDisplayActivity topups = history(0, 1);
		String rows = shown(topups.findViewById(R.id.list_report));
		// Rows list product, service, reference and amount in that order, with the amount given to
		// two decimals.
		assertTrue(rows, rows.startsWith("Any amount of ST Mobile airtime|Service : Airtime (Top-up)|TxReference : 0244123456|Amount : 20.00|"));
		String detail = shown(open(topups, R.id.list_report, DetailedReportActivity.class).findViewById(R.id.lv_info));
		// 20.00 plus the 0.30 convenience fee gives the total shown as 20.3.
		assertTrue(detail, detail.contains("|Amount|20.00|Convenience Fee|0.30|Total Amount|20.3|Status|Success|"));

		ReportDisplayActivity bills = history(1, 0);
		assertTrue(shown(bills.findViewById(R.id.list_report)).contains("TxReference : 12345678|Amount : 30.00|"));
		detail = shown(open(bills, R.id.list_report, DetailedReportForBillpayTransactionActivity.class).findViewById(R.id.lv_info));
		// Bill-pay details list the JSON fields before the amounts; 30.00 plus a 1.00 fee gives
		// 31.
		assertTrue(detail, detail.contains("|Meter Number|12345678|Tariff|Residential|Amount|30.00|Convenience Fee|1.00|Total Amount|31|"));

		// Product row 2 is vouchers; the PIN returned by the sale must appear in the detail.
		VoucherReportDetailActivity voucher = open(history(2, 0), R.id.list_report, VoucherReportDetailActivity.class);
		assertTrue(shown(voucher.findViewById(R.id.pinDetailsLinear)).contains("PIN|" + pin + "|"));
		// 5.10 was paid, and the total shown is 5.2.
		assertEquals("5.2", ((TextView) voucher.findViewById(R.id.txtTotalAmt)).getText().toString());
	}

	@Test
	public void refundNeedsACommentIsAskedOnceAndListedInTheRefundReport() throws Exception {
		topUp("0244123456", "20");
		DetailedReportActivity detail = open(history(0, 0), R.id.list_report, DetailedReportActivity.class);
		TextView refund = (TextView) detail.findViewById(R.id.btnRefund);
		assertEquals(View.VISIBLE, refund.getVisibility());
		click(detail.getWindow().getDecorView(), R.id.btnRefund);
		View comment = latestDialog().getWindow().getDecorView();
		// A comment of spaces only counts as empty and is refused with a toast.
		type(comment, R.id.etComment, "  ");
		assertEquals(home.getString(R.string.msg_plz_enter_comment), toastOf(comment, R.id.btn_ok));
		type(comment, R.id.etComment, "Wrong number");
		click(comment, R.id.btn_ok);
		// The refund button's text changes once the request returns; the success toast is checked
		// only after that.
		waitFor(() -> refund.getText().toString().equals(home.getString(R.string.btn_req_initiated)));
		assertEquals(home.getString(R.string.msg_refund_req_init_successfully), latestToast());
		// Pulls the Refund ID out of the detail. (?s) lets .* span newlines, and replaceAll keeps
		// only the captured id; if no id were shown, the whole text would remain and the later
		// check would fail.
		String refundId = shown(detail.findViewById(R.id.lv_info)).replaceAll("(?s).*\\|Refund ID\\|(RF\\w+)\\|.*", "$1");

		// Reports row 1 opens the refund history menu; its first entry asks for a period, where
		// item 2 is a custom date range.
		ProductTransactionHistory menu = report(1, ProductTransactionHistory.class);
		shadowOf((ListView) menu.findViewById(R.id.list_transactionDetails)).performItemClick(0);
		shadowOf((AlertDialog) latestDialog()).clickOnItem(2);
		View dates = latestDialog().getWindow().getDecorView();
		set(dates, R.id.datePickerFromDate, 0);
		set(dates, R.id.datePickerToDate, 0);
		// Both embedded pickers are set to today, and button1 confirms the range.
		click(dates, R.id.button1);
		TransactionRefundListActivity refunds = next(menu, TransactionRefundListActivity.class);
		// The heading shows the custom-search label for a picked range.
		assertEquals(home.getString(R.string.lbl_custom_search), ((TextView) refunds.findViewById(R.id.tv_dataForDuration)).getText().toString());
		String listed = shown(refunds.findViewById(R.id.list_transactionList));
		// The listed refund starts with the product name and ends with its status.
		assertTrue(listed, listed.startsWith("Any amount of ST Mobile airtime|") && listed.endsWith("|Refund Initiated|"));
		String shownRefund = shown(open(refunds, R.id.list_transactionList, RefundReportDetailActivity.class).findViewById(R.id.lv_info));
		assertTrue(shownRefund, shownRefund.contains("|Refund ID|" + refundId + "|Refund Status|Refund Initiated|"));

		// A refund can be requested only once per sale: reopened, the detail hides the button.
		detail = open(history(0, 0), R.id.list_report, DetailedReportActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.btnRefund).getVisibility());
	}

	@Test
	public void inquiryFindsTheSaleByItsReference() throws Exception {
		topUp("0244123456", "20");
		// Two sales with different references, so the inquiry has to select one.
		topUp("0200555666", "5");
		report(2, null);
		View dialog = latestDialog().getWindow().getDecorView();
		type(dialog, R.id.etReferenceNumber, "0200555666");
		click(dialog, R.id.btn_ok);
		TransactionListForInquiryReport found = next(home, TransactionListForInquiryReport.class);
		String rows = shown(found.findViewById(R.id.list_transactionList));
		// Only the 5.00 sale matches; the 20.00 sale to the other number must be absent.
		assertTrue(rows, rows.startsWith("Any amount of ST Mobile airtime|Service : Airtime (Top-up)|TxReference : 0200555666|Amount : 5.00|"));
		assertFalse(rows, rows.contains("0244123456"));
		String detail = shown(open(found, R.id.list_transactionList, DetailedReportActivity.class).findViewById(R.id.lv_info));
		// The 5.00 sale carries a 0.08 fee, which the detail shows.
		assertTrue(detail, detail.contains("|Amount|5.00|Convenience Fee|0.08|"));
	}

	@Test
	public void balanceSummaryStatesEachMovementBetweenItsOpeningAndClosingBalances() throws Exception {
		topUp("0244123456", "20");
		sendToNonRegistered("yaw.asante@example.com", "12.50");
		// walletReport(3) lists non-registered transfers; cancelling the pending one returns its
		// 12.50.
		cancelTransfer(walletReport(3));
		report(3, null);
		View dates = latestDialog().getWindow().getDecorView();
		// From and to are both today, so all three movements fall in the range.
		pick(dates, R.id.dialog_fromDate, 0);
		pick(dates, R.id.dialog_toDate, 0);
		click(dates, R.id.btn_ok);
		String statement = shown(next(home, BalanceSummaryListActivity.class).findViewById(R.id.list_transactionList));
		// Matches the three fields between the signed amount and the opening balance, whatever
		// their text.
		String type = "(\\|[^|]*){3}\\|";
		// Traced: 500.00 - 20.30 (the top-up of 20 plus the 0.30 fee) = 479.70; 479.70 - 12.50
		// sent = 467.20; the cancel adds 12.50 back, giving 479.70. matches needs the whole
		// string, so there must be exactly these three rows in this order.
		assertTrue(statement, statement.matches("[-0-9: ]+\\|- 20.30" + type + "OpeningBalance : 500.00\\|ClosingBalance : 479.70\\|"
				+ "[-0-9: ]+\\|- 12.50" + type + "OpeningBalance : 479.70\\|ClosingBalance : 467.20\\|"
				+ "[-0-9: ]+\\|\\+ 12.50" + type + "OpeningBalance : 467.20\\|ClosingBalance : 479.70\\|"));
	}

	@Test
	public void walletReportsListTransfersAndResendOrCancelAPendingOne() throws Exception {
		// The transfer stops at the summary dialog of sendToNonRegistered and is listed as
		// pending.
		sendToNonRegistered("yaw.asante@example.com", "12.50");
		WalletReportDisplayActivity pending = walletReport(3);
		ListView list = (ListView) pending.findViewById(R.id.list_report);
		String row = shown(list);
		// A pending row has an empty status and offers Resend OTP and Cancel Transaction.
		assertTrue(row, row.startsWith("ReqID : 1|") && row.contains("|Amount : 12.50|") && row.endsWith("yaw.asante@example.com|Status : |Resend OTP|Cancel Transaction|DR|"));
		// Counted before the resend so that exactly one more message can be required afterwards.
		int sent = smsSent("yaw.asante@example.com");

		// getView with no reused view builds the row afresh, and its link is clicked directly; the
		// dialog's positive button then confirms.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_resendotp).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The result dialog replaces the confirmation once the request returns; its message view
		// appearing is the sign.
		waitFor(() -> latestDialog().findViewById(R.id.txtMsg) != null);
		assertEquals(home.getString(R.string.msg_successresend), ((TextView) latestDialog().findViewById(R.id.txtMsg)).getText().toString());
		assertEquals(sent + 1, smsSent("yaw.asante@example.com"));

		cancelTransfer(pending);
		// The same list object shows the changed status once the cancel completes.
		assertTrue(shown(list).contains("|Status : Cancelled|"));
	}

	@Test
	public void refusesAFromDateAfterTheToDateAndAnEmptyReference() {
		report(3, null);
		View dates = latestDialog().getWindow().getDecorView();
		// With no dates picked, OK is refused with msg_select_date.
		assertEquals(home.getString(R.string.msg_select_date), toastOf(dates, R.id.btn_ok));
		pick(dates, R.id.dialog_fromDate, 0);
		// From today to yesterday puts the from date after the to date, which each date dialog
		// below refuses.
		pick(dates, R.id.dialog_toDate, 1);
		assertEquals(home.getString(R.string.msg_select_proper_date), toastOf(dates, R.id.btn_ok));

		ProductTransactionHistory menu = report(0, ProductTransactionHistory.class);
		shadowOf((ListView) menu.findViewById(R.id.list_transactionDetails)).performItemClick(0);
		TransactionHistory history = next(menu, TransactionHistory.class);
		shadowOf((ListView) history.findViewById(R.id.list_transactionDetails)).performItemClick(0);
		// Item 2 of the period dialog opens the custom range dialog with date fields.
		shadowOf((AlertDialog) latestDialog()).clickOnItem(2);
		dates = latestDialog().getWindow().getDecorView();
		pick(dates, R.id.dialog_fromDate, 0);
		pick(dates, R.id.dialog_toDate, 1);
		assertEquals(home.getString(R.string.msg_select_proper_date), toastOf(dates, R.id.btn_ok));

		menu = report(1, ProductTransactionHistory.class);
		// Row 1 of the refund menu; its custom range uses embedded pickers confirmed by button1.
		shadowOf((ListView) menu.findViewById(R.id.list_transactionDetails)).performItemClick(1);
		shadowOf((AlertDialog) latestDialog()).clickOnItem(2);
		dates = latestDialog().getWindow().getDecorView();
		set(dates, R.id.datePickerFromDate, 0);
		set(dates, R.id.datePickerToDate, 1);
		assertEquals(home.getString(R.string.msg_select_proper_date), toastOf(dates, R.id.button1));

		report(2, null);
		View reference = latestDialog().getWindow().getDecorView();
		// A reference of spaces counts as empty.
		type(reference, R.id.etReferenceNumber, "  ");
		assertEquals(home.getString(R.string.msg_plz_enter_tx_ref_no), toastOf(reference, R.id.btn_ok));
	}

	@Test
	public void longListsLoadTheirNextPageOnScroll() throws Exception {
		// One sale more than a page holds, so the first page fills and one record is left for the
		// next.
		for (int i = 0; i < AppData.LOAD_MORE_RECORD_COUNT + 1; i++)
			topUp("0244123456", "1");
		ListView history = (ListView) history(0, 0).findViewById(R.id.list_report);
		// The count is the page's LOAD_MORE_RECORD_COUNT records plus one footer row.
		assertEquals(AppData.LOAD_MORE_RECORD_COUNT + 1, history.getCount());
		// The footer sits at the index just past the page's records and is disabled.
		assertFalse("the footer row opens nothing", history.getAdapter().isEnabled(AppData.LOAD_MORE_RECORD_COUNT));
		scrollToEnd(history);
		// Loading the next page adds exactly one row, for the one record left over.
		waitFor(() -> history.getCount() == AppData.LOAD_MORE_RECORD_COUNT + 2);

		report(2, null);
		View dialog = latestDialog().getWindow().getDecorView();
		type(dialog, R.id.etReferenceNumber, "0244123456");
		click(dialog, R.id.btn_ok);
		ListView found = (ListView) next(home, TransactionListForInquiryReport.class).findViewById(R.id.list_transactionList);
		// The inquiry list pages the same way over the same sales.
		assertEquals(AppData.LOAD_MORE_RECORD_COUNT + 1, found.getCount());
		assertFalse(found.getAdapter().isEnabled(AppData.LOAD_MORE_RECORD_COUNT));
		scrollToEnd(found);
		waitFor(() -> found.getCount() == AppData.LOAD_MORE_RECORD_COUNT + 2);
	}

	/* Sales through the app's own process classes, as the product dialogs hand them to their request threads */

	void topUp(String number, String amount) throws Exception {
		// Product type "0" and service id "11" are set on the product that the sale reads; process
		// runs on the calling thread and returns the status.
		TopupProSectionName.Products product = new TopupProSectionName.Products();
		product.setProductType("0");
		product.setSystemServiceID("11");
		TopUpProcess sale = new TopUpProcess(home, new Handler());
		sale.setCurrentTopupProduct(product);
		sale.setProductCode("ATF101");
		sale.setBatchID("1");
		sale.setReferenceNumber(number);
		sale.setFromMobileNumber("");
		sale.setCustEmail("");
		sale.setAmount(amount);
		// Each call passes a fresh nanoTime string as the first argument, so repeated sales in one
		// test differ in it. Response code "000" must come back before the test continues.
		assertEquals("000", sale.process(String.valueOf(System.nanoTime()), null).getresponseCode());
	}

	void billPay(String fields, String amount) throws Exception {
		BillPayProSectionName.BillPayProduct product = new BillPayProSectionName.BillPayProduct();
		product.setProductType("0");
		product.setSystemServiceID("21");
		product.setProductCode("ELC201");
		BillPayProcess sale = new BillPayProcess(home, new Handler());
		sale.setCurrentBillPayProduct(product);
		// The bill's fields go in as a JSON object; the detail screen later lists them as label
		// and value pairs.
		sale.setBillpayDynamicDataAsJSON(fields);
		sale.setFromMobileNumber("");
		sale.setAmount(amount);
		assertEquals("000", sale.process(String.valueOf(System.nanoTime()), null).getresponseCode());
	}

	VoucherStatus voucher(String amount) throws Exception {
		VoucherProSectionName.VoucherProducts product = new VoucherProSectionName.VoucherProducts();
		product.setProductType("0");
		product.setSystemServiceID("31");
		VoucherProcess sale = new VoucherProcess(home, new Handler());
		sale.setCurrentVoucherProduct(product);
		sale.setProductCode("GAM301");
		// One PIN is requested, so the caller reads the single entry of getPinArrayList.
		sale.setPINQunatity("1");
		sale.setAmount(amount);
		sale.setVoucherDynamicDataAsJSON("");
		sale.setFromMobileNumber("");
		sale.setCustEmail("");
		VoucherStatus status = sale.process(String.valueOf(System.nanoTime()), null);
		assertEquals("000", status.getresponseCode());
		return status;
	}

	/* The wallet-to-wallet tab's transfer to a non-registered wallet */
	void sendToNonRegistered(String contact, String amount) {
		// Tab 6 is wallet-to-wallet; row 1 of its list opens the non-registered transfer dialog.
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(6));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) fragmentView(com.solsanor.gh.subscriber.home.WalletToWalletFragment.class).findViewById(R.id.lvReport)).performItemClick(1);
		View dialog = latestDialog().getWindow().getDecorView();
		type(dialog, R.id.etemailphone_nonwallet, contact);
		type(dialog, R.id.et_nonwalletAmount, amount);
		click(dialog, R.id.btn_ok_nonwallet);
		// The summary text appears once the transfer request returns. The helper stops there, and
		// the balance summary shows the 12.50 already debited.
		waitFor(() -> latestDialog().findViewById(R.id.tvSummaryText) != null);
	}

	/* Reports screens */

	View fragmentView(Class<? extends Fragment> type) {
		// Returns the view of the first fragment of that type, or fails the test.
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f.getView();
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Taps that row of the Reports tab; returns the screen it starts, if one is expected. */
	<T extends Activity> T report(int row, Class<T> screen) {
		// Tab 7 is Reports; the looper is idled so the fragment's list exists before its row is
		// tapped.
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(7));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) fragmentView(ReportFragment.class).findViewById(R.id.lvReport)).performItemClick(row);
		// Rows 2 and 3 open dialogs rather than screens, so callers pass null and read
		// latestDialog.
		return screen == null ? null : next(home, screen);
	}

	/** Product history: product row (top-up, bill pay, voucher), then period (last day, last 7 days). */
	ReportDisplayActivity history(int product, int period) {
		ProductTransactionHistory menu = report(0, ProductTransactionHistory.class);
		shadowOf((ListView) menu.findViewById(R.id.list_transactionDetails)).performItemClick(product);
		TransactionHistory history = next(menu, TransactionHistory.class);
		shadowOf((ListView) history.findViewById(R.id.list_transactionDetails)).performItemClick(0);
		shadowOf((AlertDialog) latestDialog()).clickOnItem(period);
		return next(history, ReportDisplayActivity.class);
	}

	/** Wallet reports, that row (cash in, cash out, to wallet, to non-registered, web payment), last day. */
	WalletReportDisplayActivity walletReport(int row) {
		// Reports row 4 opens wallet reports; item 0 of the period dialog is the last day.
		WalletReportTransactionHistory menu = report(4, WalletReportTransactionHistory.class);
		shadowOf((ListView) menu.findViewById(R.id.list_transactionDetails)).performItemClick(row);
		WalletLastTransactionHistory last = next(menu, WalletLastTransactionHistory.class);
		shadowOf((ListView) last.findViewById(R.id.list_transactionDetails)).performItemClick(0);
		shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
		return next(last, WalletReportDisplayActivity.class);
	}

	void cancelTransfer(WalletReportDisplayActivity pending) {
		ListView list = (ListView) pending.findViewById(R.id.list_report);
		// Clicks the first row's cancel link, then confirms.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_canceltransaction).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits on the first wallet report record's status in AppData, which changes once the
		// cancel completes; the dialog text is checked after that.
		waitFor(() -> "Cancelled".equals(AppData.WalletReportCashInCashOutDetail.get(0).getStatus()));
		assertEquals(home.getString(R.string.msg_successcancel), ((TextView) latestDialog().findViewById(R.id.txtMsg)).getText().toString());
	}

	/** Taps the first row of a list, confirms, and returns the detail screen it opens. */
	<T extends Activity> T open(Activity screen, int list, Class<T> detail) {
		// Detail screens open through a confirmation dialog, and the looper is idled so the
		// started screen is queued before next reads it.
		shadowOf((ListView) screen.findViewById(list)).performItemClick(0);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return next(screen, detail);
	}

	static String toastOf(View root, int button) {
		// Clears earlier toasts so the result comes only from this click, and an older toast can't
		// stand in for a missing one.
		ShadowToast.reset();
		click(root, button);
		return latestToast();
	}

	/** Opens the date field's picker and sets it that many days back. */
	static void pick(View dialog, int field, int daysAgo) {
		click(dialog, field);
		Calendar day = daysAgo(daysAgo);
		// Clicking the date field opens a DatePickerDialog, which becomes the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) latestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Confirming the picker passes the date back to the field; the idle lets that callback
		// run.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date picker that many days back. */
	static void set(View dialog, int picker, int daysAgo) {
		// Unlike pick, the picker sits inside the dialog itself, so its date is set directly with
		// no confirm.
		Calendar day = daysAgo(daysAgo);
		((DatePicker) dialog.findViewById(picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	static Calendar daysAgo(int days) {
		// Counts back by calendar days: 0 is today and 1 is yesterday, across month and year ends.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		return day;
	}

	/** Shows the end of the list and reports the scroll to its listener, as a fling to the bottom does. */
	/** How many SMS the backend has printed for that contact. */
	static int smsSent(String contact) {
		// The console is read under its lock so that no write synchronized on it interleaves with
		// the read.
		synchronized (console) {
			// split with limit -1 keeps trailing empty pieces, so n matches give n + 1 pieces: "a
			// SMS to x: b SMS to x:" gives 3, hence 2. The contact is quoted because a dot in an
			// e-mail address is a regex wildcard.
			return console.toString().split("SMS to " + java.util.regex.Pattern.quote(contact) + ":", -1).length - 1;
		}
	}

	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 2); // the last record, which brings the footer on screen
		shadowOf(Looper.getMainLooper()).idle();
		// The scroll listener has no public getter, so it is read by reflection. Reporting the
		// idle state after the selection is the event the list's paging reacts to, as the waits
		// after scrollToEnd show.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The texts a view shows, each followed by "|"; a list's rows come from its adapter. */
	static String shown(View view) {
		StringBuilder text = new StringBuilder();
		// An invisible view, and everything under it, contributes nothing.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// ListView is checked before ViewGroup: as a ViewGroup it would give only the rows
		// currently laid out, while the adapter yields every row.
		if (view instanceof ListView) {
			Adapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
				text.append(shown(adapter.getView(i, null, (ListView) view)));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(shown(((ViewGroup) view).getChildAt(i)));
		} else if (view instanceof TextView && !(view instanceof android.widget.Button)) {
			// For example, a row showing "Amount" and "20.00" gives "Amount|20.00|".
			text.append(((TextView) view).getText()).append("|");
		}
		return text.toString();
	}
}
