package com.solsanor.gh.subscriber.modal;

// Stand-in: the code only declares a field of this type (WalletCashInFragment) and uses no members.
public class PaymentCallBackURLResponseEntity {
}
