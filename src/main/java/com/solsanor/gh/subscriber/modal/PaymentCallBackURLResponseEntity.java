package com.solsanor.gh.subscriber.modal;

// The payment page's call-back reply; WalletCashInFragment declares a field of it and reads no member.
public class PaymentCallBackURLResponseEntity {
}
