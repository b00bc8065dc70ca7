/*
 * Callbacks for a cash-out outcome: success, failure with message, or session expiry.
 */
package com.solsanor.gh.subscriber.remittance;

public interface RemittanceConfirmationListener {
	public void RemittanceCashOutSuccess();

	public void onRemittanceCashOutFailure(String ErrorMsg);

	public void onRemittanceCashOutSessionExpired();
}
