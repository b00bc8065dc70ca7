/*
 * Drives the wallet tabs of a logged-in home screen against the stub backend: cash-in through a
 * web payment, cash-out OTPs, the balance from the menu, wallet-to-wallet and non-wallet
 * transfers, and the forms' input checks. tab() selects a home tab and returns its fragment's
 * view, and the transfer helpers open the transfer tab's dialogs and the wallet search screen.
 * Results are checked in the UI and also in the backend. balance() reads a wallet's Balance in
 * hundredths from the stub by reflection, and generateOtp() compares the OTP shown with the last
 * one written to console.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.CashInWebViewActivity;
import com.solsanor.gh.subscriber.home.SearchWalletList;
import com.solsanor.gh.subscriber.home.WalletCashInFragment;
import com.solsanor.gh.subscriber.home.WalletCashOutOTPFragment;
import com.solsanor.gh.subscriber.home.WalletToWalletFragment;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends LoggedInTest {

	@Test
	public void cashInByWebPaymentCreditsTheWallet() throws Exception {
		View cashIn = tab(4, WalletCashInFragment.class);
		type(cashIn, R.id.etCashInAmount, "25.50");
		// The intent is only peeked, so next() can still build the payment activity from it; its
		// Data extra is what gets posted to the payment page.
		Intent request = clickAndPeek(cashIn, R.id.btn_ok);
		CashInWebViewActivity pay = next(home, CashInWebViewActivity.class);

		// WebView loads no page here: post the page's form to the backend, then hand its redirect to the app
		String callBack = AppData.host + "/payment/callback";
		String page = post(AppData.host + "/payment", "Amount=25.50&Data=" + URLEncoder.encode(request.getStringExtra("Data"), "UTF-8")
				+ "&ReturnUrl=" + URLEncoder.encode(callBack, "UTF-8"), null);
		assertTrue(page, page.contains("Pay 25.50 GHC into wallet 1001"));
		// DOTALL lets the pattern span the page's lines. The three groups are the form's action,
		// its Data and its ReturnUrl, which are then reposted as a browser would.
		Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"Data\" value=\"([^\"]*)\".*name=\"ReturnUrl\" value=\"([^\"]*)\"", Pattern.DOTALL).matcher(page);
		assertTrue(form.find());
		String[] location = new String[1];
		post(AppData.host + form.group(1), "Data=" + URLEncoder.encode(form.group(2), "UTF-8") + "&ReturnUrl=" + URLEncoder.encode(form.group(3), "UTF-8"), location);
		// The payment's redirect must point at the callback URL with ResponseCode 000 in its
		// query.
		assertTrue(location[0], location[0].startsWith(callBack + "?ResponseCode=000"));
		WebView web = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		// The app's WebViewClient must claim that URL by returning true, and it must also finish
		// the payment activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location[0]));

		assertTrue(pay.isFinishing());
		// The result goes back by hand with the request intent; idling the main looper lets home
		// show its outcome dialog.
		shadowOf(home).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Cash In Payment Successful", text(latestDialog(), R.id.dialog_header));
		assertTrue(text(latestDialog(), R.id.txtMsg).contains("25.50 GHC"));
		// Balances are in hundredths: 500.00 is 50000, and 25.50 adds 2550.
		assertEquals(50000 + 2550, balance("1001"));
	}

	@Test
	public void cashOutOtpIsIssuedForTheRightPin() {
		generateOtp();
	}

	@Test
	public void cashOutOtpAgainAfterTheScreenTurnedDuringTheRequest() {
		// A separately built controller lets the activity be recreated. home is replaced with each
		// instance, so that tab() and generateOtp work on the live screen.
		ActivityController<ButtonPayActivity> screen = Robolectric.buildActivity(ButtonPayActivity.class, home.getIntent()).setup();
		home = screen.get();
		View cashOut = tab(5, WalletCashOutOTPFragment.class);
		type(cashOut, R.id.etCurrentPin, PIN);
		assertTrue(cashOut.findViewById(R.id.btn_ok).performClick());
		// The activity is recreated while the first OTP request is under way, and a second request
		// must still succeed on the new activity.
		home = screen.recreate().get();
		generateOtp();
	}

	@Test
	public void balanceFromTheMenu() {
		shadowOf(home).clickMenuItem(R.id.menu_Balance);
		// The toast must match exactly, including the two trailing spaces.
		waitFor(() -> "Your current balance is 500  ".equals(latestToast()));
	}

	@Test
	public void walletToWalletMovesTheMoneyAndThePinStillChecks() throws Exception {
		SearchWalletList list = searchWallet("kwame.boateng@example.com");
		Dialog amount = pickWallet(list, 0);
		type(amount.getWindow().getDecorView(), R.id.etReferenceNumber, "20");
		click(amount.getWindow().getDecorView(), R.id.btn_ok);
		waitFor(() -> latestDialog().findViewById(R.id.tvSummaryText) != null);
		assertEquals("20 GHC transferred successfully to Kwame Boateng", text(latestDialog(), R.id.tvSummaryText));
		// 20 GHC is 2000 hundredths, taken from wallet 1001 and added to wallet 1002's 12550.
		assertEquals(50000 - 2000, balance("1001"));
		assertEquals(12550 + 2000, balance("1002"));

		// the wallet list must leave the logged-in user in place (wallet.md W1)
		generateOtp();
	}

	@Test
	public void sendToANonRegisteredWallet() throws Exception {
		View dialog = nonWalletDialog();
		type(dialog, R.id.etemailphone_nonwallet, "yaw.asante@example.com");
		type(dialog, R.id.et_nonwalletAmount, "12.50");
		click(dialog, R.id.btn_ok_nonwallet);
		waitFor(() -> latestDialog().findViewById(R.id.tvSummaryText) != null);
		// The summary writes 12.50 as 12.5; the debit is 1250 hundredths.
		assertEquals("12.5 GHC transferred successfully to yaw.asante@example.com", text(latestDialog(), R.id.tvSummaryText));
		assertEquals(50000 - 1250, balance("1001"));
	}

	@Test
	public void inputChecks() {
		View cashIn = tab(4, WalletCashInFragment.class);
		click(cashIn, R.id.btn_ok);
		// An empty amount and a negative one get the same field error, and neither starts the
		// payment activity.
		assertEquals("Please enter the cash in amount", error(cashIn, R.id.etCashInAmount));
		assertNull(shadowOf(home).peekNextStartedActivity());
		type(cashIn, R.id.etCashInAmount, "-5");
		click(cashIn, R.id.btn_ok);
		assertEquals("Please enter the cash in amount", error(cashIn, R.id.etCashInAmount));
		assertNull(shadowOf(home).peekNextStartedActivity());

		View cashOut = tab(5, WalletCashOutOTPFragment.class);
		click(cashOut, R.id.btn_ok);
		assertEquals("Please enter the transaction PIN", error(cashOut, R.id.etCurrentPin));
		type(cashOut, R.id.etCurrentPin, "9999");
		click(cashOut, R.id.btn_ok);
		assertEquals("Invalid PIN", error(cashOut, R.id.etCurrentPin));

		View search = searchDialog();
		click(search, R.id.btn_ok);
		assertEquals("Please enter the email", error(search, R.id.etSearchInfo));
		// The search dialog is cancelled before the non-wallet dialog is opened from the same
		// list.
		click(search, R.id.btn_Cancel);

		View nonWallet = nonWalletDialog();
		type(nonWallet, R.id.etemailphone_nonwallet, "yaw.asante@example.com");
		click(nonWallet, R.id.btn_ok_nonwallet);
		assertEquals("Please enter the amount", error(nonWallet, R.id.et_nonwalletAmount));
		// An amount of only "." counts as no amount.
		type(nonWallet, R.id.et_nonwalletAmount, ".");
		click(nonWallet, R.id.btn_ok_nonwallet);
		assertEquals("Please enter the amount", error(nonWallet, R.id.et_nonwalletAmount));
	}

	@Test
	public void noWalletFoundAndAmountAboveBalance() throws Exception {
		// A search for an unknown contact ends with a toast.
		click(searchDialogWith("nobody@example.com"), R.id.btn_ok);
		waitFor(() -> "No record found".equals(latestToast()));

		Dialog amount = pickWallet(searchWallet("kwame.boateng@example.com"), 0);
		View form = amount.getWindow().getDecorView();
		click(form, R.id.btn_ok);
		assertEquals("Please enter the amount", error(form, R.id.etReferenceNumber));
		// 501 is more than the 500 in wallet 1001, so the backend refuses and neither balance
		// moves.
		type(form, R.id.etReferenceNumber, "501");
		click(form, R.id.btn_ok);
		waitFor(() -> "Insufficient wallet balance".equals(latestToast()));
		assertEquals(50000, balance("1001"));
		assertEquals(12550, balance("1002"));
	}

	/* Selects the home tab and returns its fragment's view */
	View tab(int index, Class<? extends Fragment> type) {
		// Idling the main looper runs the tab switch's fragment work before the fragments are
		// searched; the first fragment of the given type is returned.
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(index));
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f.getView();
		throw new AssertionError("no " + type.getSimpleName());
	}

	void generateOtp() {
		View cashOut = tab(5, WalletCashOutOTPFragment.class);
		type(cashOut, R.id.etCurrentPin, PIN);
		click(cashOut, R.id.btn_ok);
		waitFor(() -> latestDialog().findViewById(R.id.txtMsg) != null);
		// Every cash-out OTP that the backend has logged matches. The loop keeps the last one,
		// from the newest request, because earlier requests in the same test log theirs too.
		Matcher otp = Pattern.compile("SMS to 0244000111: Your cash-out OTP is (\\d{6})").matcher(console());
		String last = null;
		while (otp.find())
			last = otp.group(1);
		assertEquals("OTP generated successfully. Your OTP is " + last, text(latestDialog(), R.id.txtMsg));
	}

	View searchDialog() {
		// Row 0 of the transfer tab's list opens the wallet search dialog; nonWalletDialog uses
		// row 1.
		ListView rows = (ListView) tab(6, WalletToWalletFragment.class).findViewById(R.id.lvReport);
		shadowOf(rows).performItemClick(0);
		return latestDialog().getWindow().getDecorView();
	}

	View searchDialogWith(String contact) {
		View search = searchDialog();
		type(search, R.id.etSearchInfo, contact);
		return search;
	}

	SearchWalletList searchWallet(String contact) {
		click(searchDialogWith(contact), R.id.btn_ok);
		// Submitting the search starts the result screen, which next() builds.
		return next(home, SearchWalletList.class);
	}

	Dialog pickWallet(SearchWalletList list, int row) {
		// Tapping a result row opens the amount dialog, which is returned as the latest dialog.
		shadowOf((ListView) list.findViewById(R.id.list_transactionDetails)).performItemClick(row);
		return latestDialog();
	}

	View nonWalletDialog() {
		ListView rows = (ListView) tab(6, WalletToWalletFragment.class).findViewById(R.id.lvReport);
		shadowOf(rows).performItemClick(1);
		return latestDialog().getWindow().getDecorView();
	}

	Intent clickAndPeek(View root, int id) {
		click(root, id);
		return shadowOf(home).peekNextStartedActivity();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String error(View root, int id) {
		CharSequence error = ((EditText) root.findViewById(id)).getError();
		// Gives null when the field shows no error.
		return error == null ? null : error.toString();
	}

	static String console() {
		// Copies the console's text while holding its lock.
		synchronized (console) {
			return console.toString();
		}
	}

	long balance(String walletId) throws Exception {
		// getDeclaredMethod with setAccessible reaches the stub's lookup whatever its access; the
		// Balance in the returned JSON object is a count of hundredths.
		Method find = Backend.class.getDeclaredMethod("subscriberByWalletId", String.class);
		find.setAccessible(true);
		return ((JSONObject) find.invoke(backend, walletId)).getLong("Balance");
	}

	/* POSTs a form as the browser would; gives the redirect's Location in location[0] when asked */
	static String post(String url, String body, String[] location) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		connection.setInstanceFollowRedirects(false);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		// When a location array is given, the reply must be a 302: its Location goes into
		// location[0] and the method returns null. Otherwise the reply must be a 200, and its body
		// is returned as UTF-8 text.
		if (location != null) {
			assertEquals(302, connection.getResponseCode());
			location[0] = connection.getHeaderField("Location");
			return null;
		}
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
