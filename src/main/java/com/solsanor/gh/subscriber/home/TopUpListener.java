package com.solsanor.gh.subscriber.home;

public interface TopUpListener {
	
	/*
	 * On Topup success listener
	 */
	public void topUpSuccess(TopUpStatus topUpStatus,TopUpProcess topUpProcess, String msg);
	/*
	 * On Topup failure listener
	 */
	public void onTopUpFailure(String msg);
	/*
	 * When the session get expired this listener will called
	 */
	public void onTopUpSessionExpired();
	
}
