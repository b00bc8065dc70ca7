/*
 * Serializable wallet search entry holding an ID, profile ID, ID type, profile name and wallet
 * name. It can also carry a list of further entries of its own type, so one object serves as
 * either a single result or a container of results.
 */
package com.solsanor.gh.subscriber.modal;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchWalletInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String WalletID;
    public String WalletProfileID;
    public String WalletIDType;
    public String ProfileName;
    public String WalletName;
    /**
     * Starts as an empty list and is null only if the setter is given null. Serializing this
     * object also serializes every nested entry.
     */
    private ArrayList<SearchWalletInfo> searchWalletInfoList = new ArrayList<SearchWalletInfo>();

    public String getWalletID() {
	return WalletID;
    }

    public void setWalletID(String walletID) {
	this.WalletID = walletID;
    }

    public String getWalletProfileID() {
	return WalletProfileID;
    }

    public void setWalletProfileID(String walletProfileID) {
	this.WalletProfileID = walletProfileID;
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
	    ArrayList<SearchWalletInfo> searchWalletInfoList) {
	this.searchWalletInfoList = searchWalletInfoList;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public ArrayList<SearchWalletInfo> getSearchWalletInfoList() {
	return searchWalletInfoList;
    }
}
