/*
 * Callbacks through which a cash-in request reports its outcome: failure with a message, success
 * with status and process, or session expiry.
 */
package com.solsanor.gh.subscriber.remittance;

import com.solsanor.gh.subscriber.modal.RemittanceCashInStatus;

public interface RemittanceCashInListener {
	public void onRemittanceCashInFailure(String message);
	public void RemittanceCashInSuccess(RemittanceCashInStatus remittanceCashInStatus, RemittanceCashInProcess remittanceCashInProcess, final String summaryMessage);
	public void onRemittanceCashInSessionExpired();
}
