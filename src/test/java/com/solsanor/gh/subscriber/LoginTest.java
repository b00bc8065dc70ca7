/*
 * Runs the app from its launch screen against the backend. It covers activation with a terminal
 * number either read from an SMS or typed in, form validation, log-in, lock-out after wrong
 * passwords, password ageing with a forced change, session expiry and log-out. Its own helpers
 * read an EditText's error, build a raw SMS-DELIVER PDU for the SMS broadcast, count
 * terminal-number messages in the shared console and back-date the stored password date.
 * Activation, launch and log-in steps come from the statically imported driver helpers.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.settings.ChangeTransactionPinAndPwd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Activation, log in, lock-out, password ageing, session expiry and log out, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTest {

	/**
	 * Returns the field's error text, or null when the field shows none, so tests can compare it
	 * with a string directly.
	 */
	static String error(View root, int id) {
		CharSequence error = ((EditText) root.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void activatesThenLogsInToTheHomeTabs() {
		ButtonPayActivity home = logIn();
		ActionBar bar = home.getSupportActionBar();
		String[] tabs = { "Top-up", "Bill pay", "Voucher", "Remittance" };
		// The four named tabs plus five more, nine in all.
		assertEquals(tabs.length + 5, bar.getTabCount());
		for (int i = 0; i < tabs.length; i++)
			assertEquals(tabs[i], bar.getTabAt(i).getText().toString());
		assertEquals(home.getString(R.string.lbl_login_successful), latestToast());
	}

	/** A GSM SMS-DELIVER PDU from an international number, with 7-bit text (digits and plain letters). */
	static byte[] smsPdu(String from, String text) {
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		// The sender's digits without the leading "+", padded with F when their count is odd.
		// "+15550100001" has 12 characters, so its 11 digits gain an F to make 12 nibbles.
		String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
		pdu.write(0x00); // no service centre
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes, which is 11 for that number.
		pdu.write(from.length() - 1);
		// 0x91 marks an international number.
		pdu.write(0x91);
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(new byte[] { 0, 0, 0x62, 0x21, 0x71, 0, 0, 0, 0 }, 0, 9); // protocol, 7-bit coding, time stamp
		// The user-data length counts characters (septets), not the packed bytes that follow.
		pdu.write(text.length());
		// Packs 7-bit characters into bytes: each char is shifted in above the bits still pending,
		// and every full byte is written low byte first. For "Yo", Y (0x59) leaves 7 bits, then o
		// (0x6F) shifted by 7 gives 0x37D9, so 0xD9 is written and 6 bits remain.
		int bits = 0, acc = 0;
		for (char c : text.toCharArray()) {
			acc |= c << bits;
			bits += 7;
			for (; bits >= 8; bits -= 8, acc >>= 8)
				pdu.write(acc & 0xFF);
		}
		// The leftover bits form a last, partly filled byte, which is 0x37 for "Yo".
		if (bits > 0)
			pdu.write(acc & 0xFF);
		return pdu.toByteArray();
	}

	@Test
	public void activatesWithTheTerminalNumberReadFromTheSms() {
		Login login = launch();
		TerminalKeyActivity key = requestActivation(login, CONTACT);
		// The app is granted BROADCAST_SMS before it sends the SMS_RECEIVED broadcast itself.
		shadowOf(login.getApplication()).grantPermissions(android.Manifest.permission.BROADCAST_SMS);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { smsPdu("+15550100001", "Your terminal number is " + smsTerminalNumber()) });
		login.getApplication().sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
		// After the SMS arrives a dialog asks for approval, and approving puts the number into the
		// terminal ID field.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_approve);
		View form = key.getWindow().getDecorView();
		assertEquals(smsTerminalNumber(), ((EditText) form.findViewById(R.id.etTerminalID)).getText().toString());
	}

	static int terminalNumberSmsCount() {
		// The app also writes to console while it runs, so it is read under its lock.
		synchronized (console) {
			// Splitting on the phrase gives one more piece than there are occurrences, hence the
			// minus one.
			return console.toString().split("Your terminal number is").length - 1;
		}
	}

	@Test
	public void theSmsDialogWaitsMoreOrAsksForANewTerminalNumber() {
		Login login = launch();
		TerminalKeyActivity key = requestActivation(login, CONTACT);
		Dialog waiting = latestDialog();
		// Wait more closes the first dialog and shows a new TerminalSMSDialog instead of reusing
		// it.
		click(waiting.getWindow().getDecorView(), R.id.btn_waitmore);
		assertFalse(waiting.isShowing());
		assertTrue(latestDialog() != waiting && latestDialog() instanceof TerminalSMSDialog && latestDialog().isShowing());
		int sent = terminalNumberSmsCount();
		// Regenerate restarts the terminal-key screen and sends another terminal-number message,
		// so the count rises by exactly one.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_regenrate);
		next(key, TerminalKeyActivity.class);
		assertTrue(key.isFinishing());
		assertEquals(sent + 1, terminalNumberSmsCount());
	}

	@Test
	public void activatesWithTheTransactionPinTurnedOff() {
		Login login = launch();
		// With the transaction PIN turned off, activation completes with an empty PIN.
		new AppPreferences(login).setTransactionPINStatus(false);
		activate(login, CONTACT, PASSWORD, "");
	}

	@Test
	public void registrationAndActivationFormsRejectBadInput() {
		Login login = launch();
		// Logging in before any activation is refused with a register-first toast.
		submitPassword(login, PASSWORD);
		assertEquals(login.getString(R.string.msg_register_acc_first), latestToast());

		click(login.getWindow().getDecorView(), R.id.txtForgotPwd);
		View register = latestDialog().getWindow().getDecorView();
		// Seven digits fail the eight-digit minimum. A ten-digit number reaches the backend, which
		// has no subscriber with it.
		type(register, R.id.etPhoneNumber, "1234567");
		click(register, R.id.btn_ok);
		assertEquals(login.getString(R.string.msg_phone_no_minimum_8_digit), error(register, R.id.etPhoneNumber));
		type(register, R.id.etPhoneNumber, "0999999999");
		click(register, R.id.btn_ok);
		waitFor(() -> "No subscriber with that e-mail or phone".equals(latestToast()));

		TerminalKeyActivity key = requestActivation(login, CONTACT);
		tryManually();
		View form = key.getWindow().getDecorView();
		// Each click below fixes one error and checks the next, so the order is terminal ID,
		// numeric password, matching confirmation, then PIN length.
		click(form, R.id.btn_ok);
		assertEquals(key.getString(R.string.msg_enter_terminal_id), error(form, R.id.etTerminalID));
		type(form, R.id.etTerminalID, smsTerminalNumber());
		type(form, R.id.etPwd, "onlyletters");
		click(form, R.id.btn_ok);
		assertEquals(key.getString(R.string.msg_plz_enter_numeric_password), error(form, R.id.etPwd));
		type(form, R.id.etPwd, PASSWORD);
		type(form, R.id.etConfirmPwd, PASSWORD + "x");
		click(form, R.id.btn_ok);
		assertEquals(key.getString(R.string.msg_enter_pass_same), latestToast());
		type(form, R.id.etConfirmPwd, PASSWORD);
		type(form, R.id.etPIN, "12");
		click(form, R.id.btn_ok);
		assertEquals(key.getString(R.string.msg_plz_enter_transaction_pin_max4), error(form, R.id.etPIN));
		assertFalse(key.isFinishing());
		// A well-formed but wrong terminal number passes the form's checks and is refused by the
		// backend, and no user is stored.
		type(form, R.id.etTerminalID, "12345678");
		type(form, R.id.etPIN, PIN);
		type(form, R.id.etConfirmPIN, PIN);
		click(form, R.id.btn_ok);
		waitFor(() -> "Terminal number does not match".equals(latestToast()));
		assertFalse(new DataHelper(key).check_UserInfo());
	}

	@Test
	public void threeWrongPasswordsWipeTheActivation() {
		Login login = activate(launch(), CONTACT, PASSWORD, PIN);
		// Each wrong password raises the next of three warnings. Each dialog is dismissed so the
		// following one can be told apart.
		String[] warnings = { login.getString(R.string.msg_invalid_login1), login.getString(R.string.msg_invalid_login2),
				login.getString(R.string.msg_invalid_login3) };
		for (String warning : warnings) {
			submitPassword(login, "wrong1234");
			waitFor(() -> latestDialog() instanceof NotificationDialog && latestDialog().isShowing());
			assertEquals(warning, ((TextView) latestDialog().findViewById(R.id.txtMessage)).getText().toString());
			latestDialog().dismiss();
		}
		// After the third failure the stored activation is gone, so even the right password gets
		// the register-first toast.
		waitFor(() -> !new DataHelper(login).check_UserInfo());
		submitPassword(login, PASSWORD);
		assertEquals(login.getString(R.string.msg_register_acc_first), latestToast());
	}

	static void setPasswordAge(Login login, int days) {
		DataHelper dh = new DataHelper(login);
		// Back-dates the stored password date by the given number of days. The long literal keeps
		// days times milliseconds per day out of int range.
		dh.update_Notifydate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L)));
		dh.close();
	}

	@Test
	public void warnsBeforeThePasswordExpiresAndForcesAChangeAfter() {
		Login login = activate(launch(), CONTACT, PASSWORD, PIN);
		// Four days short of the age limit gives the early warning, and one day past it forces the
		// change dialog.
		setPasswordAge(login, AppData.diffdays - 4);
		submitPassword(login, PASSWORD);
		waitFor(() -> latestDialog() instanceof NotificationDialog);
		assertEquals(login.getString(R.string.msg_expired_password5), ((TextView) latestDialog().findViewById(R.id.txtMessage)).getText().toString());

		Login expired = launch();
		setPasswordAge(expired, AppData.diffdays + 1);
		submitPassword(expired, PASSWORD);
		waitFor(() -> latestDialog() instanceof ChangeTransactionPinAndPwd);
		Dialog change = latestDialog();
		// Reusing the current password is refused, while a new one is accepted and leads to the
		// home tabs.
		type(change.getWindow().getDecorView(), R.id.edt_new_pwd, PASSWORD);
		type(change.getWindow().getDecorView(), R.id.edt_new_pin, "4321");
		click(change.getWindow().getDecorView(), R.id.btn_ok);
		assertEquals(expired.getString(R.string.msg_new_enter_password_used), latestToast());
		type(change.getWindow().getDecorView(), R.id.edt_new_pwd, "fresh2024");
		click(change.getWindow().getDecorView(), R.id.btn_ok);
		next(expired, ButtonPayActivity.class);

		Login again = launch();
		// The old password no longer logs straight in and brings up a notification dialog, while
		// the new password is accepted.
		submitPassword(again, PASSWORD);
		waitFor(() -> latestDialog() instanceof NotificationDialog);
		submitPassword(again, "fresh2024");
		next(again, ButtonPayActivity.class);
	}

	@Test
	public void anExpiredSessionAsksForThePasswordAndResends() {
		ButtonPayActivity home = logIn();
		String oldSession = AppData.getSessionId();
		// A session id the backend does not know makes the balance request ask for the password
		// again.
		AppData.setSessionId("expired");
		shadowOf(home).clickMenuItem(R.id.menu_Balance);
		waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.etPwd) != null && latestDialog().isShowing());
		View prompt = latestDialog().getWindow().getDecorView();
		type(prompt, R.id.etPwd, PASSWORD);
		click(prompt, R.id.btn_ok);
		// Once the password is entered the request is sent again and the balance toast appears.
		// The session id is then neither the old one nor the bad one.
		waitFor(() -> (home.getString(R.string.lbl_current_balance_is) + "500  ").equals(latestToast()));
		assertFalse(oldSession.equals(AppData.getSessionId()) || "expired".equals(AppData.getSessionId()));
	}

	@Test
	public void logsOutFromTheMenu() {
		ButtonPayActivity home = logIn();
		shadowOf(home).clickMenuItem(R.id.menu_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.msg_logout), shadowOf(confirm).getMessage().toString());
		// The positive button confirms log-out, and the home screen then finishes.
		assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		waitFor(home::isFinishing);
	}
}
