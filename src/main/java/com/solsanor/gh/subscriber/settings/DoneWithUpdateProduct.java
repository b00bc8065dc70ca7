/*
 * Callback for an update's outcome: Success, or fail with a message.
 */
package com.solsanor.gh.subscriber.settings;

public interface DoneWithUpdateProduct {

	public void Success();

	public void fail(String message);
}
