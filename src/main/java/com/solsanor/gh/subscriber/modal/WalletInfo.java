/*
 * Plain holder for a wallet's profile name, wallet name and balance, filled through setters. The
 * balance is kept as a string exactly as given, so any formatting or arithmetic happens in
 * callers.
 */
package com.solsanor.gh.subscriber.modal;

public class WalletInfo {
    private String ProfileName;
    private String Balance;
    private String WalletName;

    public String getWalletName() {
        return WalletName;
    }

    public void setWalletName(String walletName) {
        WalletName = walletName;
    }

    public String getProfileName() {
        return ProfileName;
    }

    public void setProfileName(String profileName) {
        ProfileName = profileName;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}
