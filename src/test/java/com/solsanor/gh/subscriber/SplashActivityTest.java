/*
 * Drives the splash screen under Robolectric through three starts: with a backend that answers,
 * with no network, and with a port where nothing listens. The first test uses the backend named by
 * the backend.host system property, or else starts the stub Backend itself. It points AppData at
 * that backend and stops only a backend it started itself. The other two tests set AppData or the
 * shadowed ConnectivityManager before building the activity, because the splash acts on them as
 * soon as setup() runs.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.Backend;

/**
 * The app's start: SplashActivity checks that the backend answers, then opens Login.
 * With -Dbackend.host=http://127.0.0.1:8080 it runs against a backend started by hand
 * (the README's start command); otherwise it starts one on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensLoginWhenTheBackendAnswers() throws Exception {
		String host = System.getProperty("backend.host");
		// Port 0 lets the stub pick a free port, which is read back through port(). backend stays
		// null when an outside host is given, and the finally block relies on that.
		Backend backend = host == null ? Backend.start(0) : null;
		AppData.setHost(host != null ? host : "http://127.0.0.1:" + backend.port());
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// peek leaves the intent queued, so the next line can still take it with
			// getNextStartedActivity.
			waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(Login.class.getName(), next.getComponent().getClassName());
			assertTrue(splash.isFinishing());
			// Building Login from the very intent the splash sent checks that Login can start from
			// it.
			Login login = Robolectric.buildActivity(Login.class, next).setup().get();
			System.out.println("Screen reached: " + login.getLocalClassName());
		} finally {
			if (backend != null) backend.stop();
		}
	}

	@Test
	public void asksBeforeLeavingWhenThereIsNoNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null info for both mobile and wifi makes the device look offline before the splash is
		// built.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.onBackPressed();
		assertEquals(splash.getString(R.string.msg_logout), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void saysItCannotConnectWhenTheBackendIsDown() throws Exception {
		int port;
		// Binding port 0 and closing the socket at once gives a port where nothing listens, so the
		// splash's request is refused.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		AppData.setHost("http://127.0.0.1:" + port);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.msg_error_not_connect_to_server), shadowOf(alert).getMessage().toString());
		// The failed connection must leave the splash in place, with no activity started.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
