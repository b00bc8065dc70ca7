package com.solsanor.gh.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.solsanor.gh.subscriber.home.ActivityStack;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

/**
 * Drives the app through its own screens against the stand-in backend, which each test starts on a
 * free port. The backend prints the SMS it would send on the console, so the console is kept here.
 */
public class AppDriver {

	public static final String CONTACT = "ama.mensah@example.com";
	public static final String PASSWORD = "secret123";
	public static final String PIN = "1234";

	static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	static {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				out.write(b);
				synchronized (console) {
					console.write(b);
				}
			}
		}, true));
	}

	/** Starts the backend and gives the app a fresh process's static state (tests share one JVM). */
	public static Backend startBackend() throws Exception {
		ActivityStack.contextArray.clear();
		AppData.setSessionId("");
		Backend backend = Backend.start(0);
		AppData.setHost("http://127.0.0.1:" + backend.port());
		return backend;
	}

	/** Idles the main looper until cond holds, for at most 20 s (the app's network work runs on real threads). */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another one, and starts that one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	public static Login launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return next(splash, Login.class);
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static String latestToast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The terminal number in the last activation SMS the backend printed (it goes to the subscriber's phone). */
	public static String smsTerminalNumber() {
		synchronized (console) {
			Matcher m = Pattern.compile("SMS to \\S+: Your terminal number is (\\d{8})").matcher(console.toString());
			String number = null;
			while (m.find())
				number = m.group(1);
			assertNotNull("no activation SMS", number);
			return number;
		}
	}

	/** The code (the last word) of the last SMS the backend printed for the contact, e.g. a token or an OTP. */
	public static String smsCode(String contact) {
		synchronized (console) {
			Matcher m = Pattern.compile("SMS to " + Pattern.quote(contact) + ": .* (\\S+)\\R").matcher(console.toString());
			String code = null;
			while (m.find())
				code = m.group(1);
			assertNotNull("no SMS for " + contact, code);
			return code;
		}
	}

	/** Login's "forgot" link, the contact in RegisterDialog, then the terminal key screen. */
	public static TerminalKeyActivity requestActivation(Login login, String contact) {
		click(login.getWindow().getDecorView(), R.id.txtForgotPwd);
		View register = latestDialog().getWindow().getDecorView();
		type(register, R.id.etPhoneNumber, contact);
		click(register, R.id.btn_ok);
		return next(login, TerminalKeyActivity.class);
	}

	/** Lets the SMS dialog time out and picks "Try Manually", so the number is typed by hand. */
	public static void tryManually() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		ListView options = (ListView) latestDialog().findViewById(R.id.dialoglist);
		shadowOf(options).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Activates this device for the contact with the password and PIN, from Login, back to Login. */
	public static Login activate(Login login, String contact, String password, String pin) {
		TerminalKeyActivity key = requestActivation(login, contact);
		tryManually();
		View form = key.getWindow().getDecorView();
		type(form, R.id.etTerminalID, smsTerminalNumber());
		type(form, R.id.etPwd, password);
		type(form, R.id.etConfirmPwd, password);
		type(form, R.id.etPIN, pin);
		type(form, R.id.etConfirmPIN, pin);
		click(form, R.id.btn_ok);
		waitFor(key::isFinishing);
		return login;
	}

	/** The balance the app's own Balance menu item reports, from the screen given. */
	public static String balance(Activity screen) {
		ShadowToast.reset();
		shadowOf(screen).clickMenuItem(R.id.menu_Balance);
		String prefix = screen.getString(R.string.lbl_current_balance_is);
		waitFor(() -> latestToast() != null && latestToast().startsWith(prefix));
		return latestToast().substring(prefix.length()).trim();
	}

	/** Types the password on Login and submits it. */
	public static void submitPassword(Login login, String password) {
		View screen = login.getWindow().getDecorView();
		type(screen, R.id.etPassword, password);
		click(screen, R.id.btnSubmit);
	}

	/** From the app's start: activates, logs in and returns the home tabs. */
	public static ButtonPayActivity logIn() {
		Login login = activate(launch(), CONTACT, PASSWORD, PIN);
		submitPassword(login, PASSWORD);
		return next(login, ButtonPayActivity.class);
	}
}
