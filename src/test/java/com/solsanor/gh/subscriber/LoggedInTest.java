package com.solsanor.gh.subscriber;

import org.junit.Before;

/** A test that starts from the home tabs, after activating and logging in from the app's start. */
public abstract class LoggedInTest extends BackendTest {
	ButtonPayActivity home;

	@Before
	public void logInFromTheStart() {
		home = AppDriver.logIn();
	}
}
