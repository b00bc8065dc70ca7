package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void activatesThenLogsInToTheHomeTabs() {
		ButtonPayActivity home = logIn();
		ActionBar bar = home.getSupportActionBar();
		assertEquals(4 + 5, bar.getTabCount());
		assertEquals("Top-up", bar.getTabAt(0).getText().toString());
	}
}
