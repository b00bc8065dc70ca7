package com.solsanor.gh.subscriber.voucher;

/**
 * Result callbacks for a voucher request. VoucherConfirm posts each one to a Handler before
 * touching any views.
 */
public interface VoucherListener {
	/**
	 * Called when Voucher data is success
	 */
	public void voucherSuccess(final VoucherStatus voucherStatus,final VoucherProcess currentVoucherData, final String summaryMessage);
	/**
	 * Called when Voucher data is failure 
	 */
	public void onVoucherFailure(String message);
	/**
	 * Called when session expire 
	 */
	public void onVoucherSessionExpired();

}
