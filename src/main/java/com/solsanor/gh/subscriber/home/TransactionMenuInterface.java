/*
 * Callback contract for loading a transaction menu for a given source string.
 */
package com.solsanor.gh.subscriber.home;

public interface TransactionMenuInterface {
	
	public void loadTransactionMenu(String from);
	

}
