package com.solsanor.gh.subscriber;

import org.junit.After;
import org.junit.Before;

import stub.Backend;

/** A test with the stand-in backend running on a free port, the app pointed at it. */
public abstract class BackendTest {
	Backend backend;

	@Before
	public void startTheBackend() throws Exception {
		backend = AppDriver.startBackend();
	}

	@After
	public void stopTheBackend() {
		backend.stop();
	}
}
