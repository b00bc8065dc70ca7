/*
 * Callbacks reporting a bill payment's failure, its success with status, or an expired session.
 */
package com.solsanor.gh.subscriber.home;

public interface BillPayListener {

	void onBillPayFailure(String message);

	void billPaySuccess(TopUpStatus topUpStatus, BillPayProcess currentBillPayData, String message);
	void onBillPaySessionExpired();
}
