/*
 * Callback contract for a remittance cash-out, with one method each for success (status, process,
 * details and a ready summary text), failure with a message, and an expired session.
 */
package com.solsanor.gh.subscriber.remittance;

import com.solsanor.gh.subscriber.home.RemittanceCashOutStatus;
import com.solsanor.gh.subscriber.modal.RemittanceOutDetails;

public interface RemittanceCashOutListener {
    public abstract void RemittanceCashOutSuccess(RemittanceCashOutStatus remittanceCashOutStatus,
            RemittanceCashoutProcess mRemittanceCashoutProcess, RemittanceOutDetails mRemittanceOutDetails,
            String mSummaryMessage);

    public abstract void onRemittanceCashOutFailure(String error_message);

    public abstract void onRemittanceCashOutSessionExpired();
}
