/*
 * Serializable search entry holding a destination wallet name, an ID type, a profile name and a
 * wallet name, which can also carry a list of entries of its own type. The list setter is
 * setSearhWalletInfoList and the list getter is WallettoNonWalletInfoList, which has no get
 * prefix.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchWallettoNonWalletInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ToWalletName;
    public String WalletIDType;
    public String ProfileName;
    public String WalletName;
    /**
     * Initialized empty, so the getter returns an empty list rather than null until a setter
     * replaces it.
     */
    private ArrayList<SearchWallettoNonWalletInfo> searchWallettoNonWalletInfoList = new ArrayList<SearchWallettoNonWalletInfo>();

    public String getToWalletName() {
	return ToWalletName;
    }

    public void setToWalletName(String ToWalletName) {
	this.ToWalletName = ToWalletName;
    }

    public String getWalletIDType() {
	return WalletIDType;
    }

    public void setWalletIDType(String walletIDType) {
	this.WalletIDType = walletIDType;
    }

    public String getProfileName() {
	return ProfileName;
    }

    public void setProfileName(String profileName) {
	this.ProfileName = profileName;
    }

    public String getWalletName() {
	return WalletName;
    }

    public void setWalletName(String walletName) {
	this.WalletName = walletName;
    }

    public void setSearhWalletInfoList(
	    ArrayList<SearchWallettoNonWalletInfo> searchWallettoNonWalletInfoList) {
	this.searchWallettoNonWalletInfoList = searchWallettoNonWalletInfoList;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<SearchWallettoNonWalletInfo> WallettoNonWalletInfoList() {
	return searchWallettoNonWalletInfoList;
    }
}
