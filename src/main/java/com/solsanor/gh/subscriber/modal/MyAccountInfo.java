/*
 * Holds a subscriber's account profile: personal and ID details, address, wallet identifiers and
 * type, balance, a services array and two sorted string maps of reseller data. The constructor
 * sets walletId, walletAccountId and IsKYCRequired to empty strings, while the other string fields
 * stay null until set. Both maps start as empty TreeMaps, so their keys iterate in ascending order
 * until a setter replaces them.
 */
package com.solsanor.gh.subscriber.modal;

import java.util.SortedMap;
import java.util.TreeMap;

public class MyAccountInfo {
	/**
	 * Each of these stays null until its setter runs, and balance and blockedamount are kept as
	 * text rather than numbers.
	 */
	private String Name, Email, IDNumber, Phone, DOB, IDProofType, Gender,
			balance, State, Country, ServiceString, SubscriberFirstName,
			SubscriberLastName, AccountName, AreaZipCode, SubscriberAddress,
			walletprofileName, blockedamount;
	private String walletType;
	/**
	 * The getter and setter pass the same array reference, so changing an element through either
	 * one changes what the other sees.
	 */
	private Services[] services;
	private String walletId;
	private String walletAccountId;

	private String IsKYCRequired;

	/**
	 * A TreeMap keeps its entries sorted by key string, so iteration is in lexicographic order,
	 * not insertion order.
	 */
	private SortedMap<String, String> ResellerAccountInfo = new TreeMap<String, String>();

	private SortedMap<String, String> ResellerInfo = new TreeMap<String, String>();

	/**
	 * Only these three fields get defaults, so their getters return an empty string rather than
	 * null before they are set.
	 */
	public MyAccountInfo() {
		walletId = "";
		walletAccountId = "";
		IsKYCRequired = "";
	}

	public String getSubscriberAddress() {
		return SubscriberAddress;
	}

	public void setSubscriberAddress(String subscriberAddress) {
		SubscriberAddress = subscriberAddress;
	}

	public String getWalletprofileName() {
		return walletprofileName;
	}

	public void setWalletprofileName(String walletprofileName) {
		this.walletprofileName = walletprofileName;
	}

	public String getBlockedamount() {
		return blockedamount;
	}

	public void setBlockedamount(String blockedamount) {
		this.blockedamount = blockedamount;
	}

	public String getIsKYCRequired() {
		return IsKYCRequired;
	}

	public void setIsKYCRequired(String isKYCRequired) {
		this.IsKYCRequired = isKYCRequired;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	/**
	 * Replaces the map object outright rather than copying entries, so later changes the caller
	 * makes to its map show up here too.
	 */
	public void setResellerAccountInfo(
			SortedMap<String, String> resellerAccountInfo) {

		ResellerAccountInfo = resellerAccountInfo;

	}

	public SortedMap<String, String> getResellerAccountInfo() {

		return ResellerAccountInfo;

	}

	/**
	 * Works like setResellerAccountInfo: the caller's sorted map becomes this object's map by
	 * reference.
	 */
	public void setResellerInfo(SortedMap<String, String> resellerInfo) {

		ResellerInfo = resellerInfo;

	}

	public SortedMap<String, String> getResellerInfo() {

		return ResellerInfo;

	}

	public void setSubscriberFirstName(String subscriberFirstName) {
		this.SubscriberFirstName = subscriberFirstName;
	}

	public String getSubscriberFirstName() {
		return this.SubscriberFirstName;
	}

	/**
	 * Stored as balance and read back by getBalance.
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAreaZipCode() {
		return AreaZipCode;
	}

	public void setAreaZipCode(String areaZipCode) {
		AreaZipCode = areaZipCode;
	}

	/**
	 * Returns the string stored by setBalance unchanged; any numeric use needs parsing by the
	 * caller.
	 */
	public String getBalance() {
		return this.balance;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getEmail() {
		return (this.Email);
	}

	public void setGender(String gender) {
		this.Gender = gender;
	}

	public String getGender() {
		return (this.Gender);
	}

	public void setDOB(String dob) {
		this.DOB = dob;
	}

	public String getDOB() {
		return (this.DOB);
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}

	public String getPhone() {
		return (this.Phone);
	}

	public String getIDProofType() {
		return IDProofType;
	}

	public void setIDProofType(String iDProofType) {
		IDProofType = iDProofType;
	}

	public String getIDNumber() {
		return IDNumber;
	}

	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}

	public String getSubscriberLastName() {
		return SubscriberLastName;
	}

	public void setSubscriberLastName(String lastName) {
		SubscriberLastName = lastName;
	}

	public String getName() {
		return this.Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getCountry() {
		return (this.Country);
	}

	public void setCountry(String Country) {
		this.Country = Country;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getServiceString() {
		return ServiceString;
	}

	public void setServiceString(String ServiceString) {
		this.ServiceString = ServiceString;
	}

	public Services[] getServices() {
		return services;
	}

	public void setServices(Services[] services) {
		this.services = services;
	}

	public String getWalletType() {
		return walletType;
	}

	public void setWalletType(String walletType) {
		this.walletType = walletType;
	}

	public String getWalletId() {
		return walletId;
	}

	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}

	public String getWalletAccountId() {
		return walletAccountId;
	}

	/**
	 * Overwrites the empty-string default; passing null makes getWalletAccountId return null.
	 */
	public void setWalletAccountId(String walletAccountId) {
		this.walletAccountId = walletAccountId;
	}

}
