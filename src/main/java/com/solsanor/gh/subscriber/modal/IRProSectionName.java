/*
 * Groups a list of IRProducts under one section name. IRProducts is Parcelable: writeToParcel
 * writes its 21 string fields in a fixed order, the private Parcel constructor reads them back in
 * that same order, and CREATOR lets Android rebuild single items or arrays from a Parcel. Because
 * the parcel carries only values and no field names, the read and write sequences must stay
 * aligned one to one.
 */
package com.solsanor.gh.subscriber.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IRProSectionName {

	private String sectionName;
	/**
	 * Public as well as exposed through the getter, so callers may change the list in place or
	 * swap it.
	 */
	public ArrayList<IRProducts> IRProductList;
	private IRProducts IRProducts;
	private IRProSectionName IRProSectionName;

	/**
	 * Stores the caller's list reference as is, so changes made through either reference show up
	 * in both. The single IRProducts field is left null here.
	 */
	public IRProSectionName(String sectionName,
			ArrayList<IRProducts> IRProductList) {
		super();
		this.sectionName = sectionName;
		this.IRProductList = IRProductList;
	}

	/**
	 * Gives an empty list and a blank IRProducts, so getIRProductList and getIRProducts return
	 * non-null values until replaced. The section name stays null.
	 */
	public IRProSectionName() {

		IRProductList = new ArrayList<IRProducts>();
		IRProducts = new IRProducts();
	}

	public String getsectionName() {

		return sectionName;
	}

	public void setsectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public ArrayList<IRProducts> getIRProductList() {
		return IRProductList;
	}

	public void setIRProductList(ArrayList<IRProducts> IRProductList) {
		this.IRProductList = IRProductList;
	}

	public IRProducts getIRProducts() {

		return IRProducts;
	}

	public void setIRProducts(IRProducts vp) {
		this.IRProducts = vp;
	}

	/**
	 * Static, so it can be created without an outer section, as CREATOR needs.
	 */
	public static class IRProducts implements Parcelable {

		/**
		 * Package-private, all null until set; min and max values are kept as text.
		 */
		String systemServiceID, systemServiceName, productID, productName,
				productDescription, remitType, remitName, batchID, batchName,
				batchDesc, productCode, minValue, maxValue, ImageURL,
				surchargeType, surchargeValue, fieldLevel, dynamicFieldInfo,
				dynamicNotificationInfo, allowMinorCurrency, isRemittanceProFavourite;

		public IRProducts() {
			super();
		}

		/**
		 * Each readString must be in the same position as the matching writeString in
		 * writeToParcel. Moving or adding one on only one side shifts every later value into the
		 * wrong field.
		 */
		private IRProducts(Parcel in) {

			setSystemServiceID(in.readString());
			setSystemServiceName(in.readString());

			setProductID(in.readString());
			setProductName(in.readString());

			setProductDescription(in.readString());
			setRemitType(in.readString());
			setRemitName(in.readString());
			setBatchID(in.readString());
			setBatchName(in.readString());
			setBatchDesc(in.readString());
			setProductCode(in.readString());
			setMinValue(in.readString());
			setMaxValue(in.readString());
			setImageURL(in.readString());

			setSurchargeType(in.readString());
			setSurchargeValue(in.readString());
			setFieldLevel(in.readString());
			setDynamicFieldInfo(in.readString());
			setDynamicNotificationInfo(in.readString());

			setAllowMinorCurrency(in.readString());
			setIsRemittanceProdFavourite(in.readString());
		}

		/**
		 * Android finds this through reflection, so it must stay public, static, final and named
		 * CREATOR.
		 */
		public static final Parcelable.Creator<IRProducts> CREATOR = new Parcelable.Creator<IRProducts>() {
			public IRProducts createFromParcel(Parcel in) {
				return new IRProducts(in);
			}

			// Returns an array of the given size with every slot null, for Android to fill.
			public IRProducts[] newArray(int size) {
				return new IRProducts[size];
			}

		};

		/**
		 * 0 because only strings are written and no file descriptors.
		 */
		public int describeContents() {
			return 0;
		}

		/**
		 * The flags are not used. A null field is written with writeString, which readString in
		 * the Parcel constructor reads back as null.
		 */
		public void writeToParcel(Parcel parcel, int flags) {

			parcel.writeString(getSystemServiceID());
			parcel.writeString(getSystemServiceName());

			parcel.writeString(getProductID());
			parcel.writeString(getProductName());

			parcel.writeString(getProductDescription());
			parcel.writeString(getRemitType());
			parcel.writeString(getRemitName());
			parcel.writeString(getBatchID());
			parcel.writeString(getBatchName());
			parcel.writeString(getBatchDesc());
			parcel.writeString(getProductCode());
			parcel.writeString(getMinValue());
			parcel.writeString(getMaxValue());
			parcel.writeString(getImageURL());

			parcel.writeString(getSurchargeType());
			parcel.writeString(getSurchargeValue());
			parcel.writeString(getFieldLevel());
			parcel.writeString(getDynamicFieldInfo());
			parcel.writeString(getDynamicNotificationInfo());

			parcel.writeString(getAllowMinorCurrency());
			parcel.writeString(getIsRemittanceProdFavourite());
			
		}

		public String getSystemServiceID() {
			return systemServiceID;
		}

		public void setSystemServiceID(String systemServiceID) {
			this.systemServiceID = systemServiceID;
		}

		public String getSystemServiceName() {
			return systemServiceName;
		}

		public void setSystemServiceName(String systemServiceName) {
			this.systemServiceName = systemServiceName;
		}

		public String getProductID() {
			return productID;
		}

		public void setProductID(String productID) {
			this.productID = productID;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductDescription() {
			return productDescription;
		}

		public void setProductDescription(String productDescription) {
			this.productDescription = productDescription;
		}

		public String getRemitType() {
			return remitType;
		}

		public void setRemitType(String remitType) {
			this.remitType = remitType;
		}

		public String getRemitName() {
			return remitName;
		}

		public void setRemitName(String remitName) {
			this.remitName = remitName;
		}

		public String getBatchID() {
			return batchID;
		}

		public void setBatchID(String batchID) {
			this.batchID = batchID;
		}

		public String getBatchName() {
			return batchName;
		}

		public void setBatchName(String batchName) {
			this.batchName = batchName;
		}

		public String getBatchDesc() {
			return batchDesc;
		}

		public void setBatchDesc(String batchDesc) {
			this.batchDesc = batchDesc;
		}

		public String getProductCode() {
			return productCode;
		}

		public void setProductCode(String productCode) {
			this.productCode = productCode;
		}

		public String getMinValue() {
			return minValue;
		}

		public void setMinValue(String minValue) {
			this.minValue = minValue;
		}

		public String getMaxValue() {
			return maxValue;
		}

		public void setMaxValue(String maxValue) {
			this.maxValue = maxValue;
		}

		public String getImageURL() {
			return ImageURL;
		}

		/**
		 * The field is capitalised ImageURL, so this assigns without this.
		 */
		public void setImageURL(String imageURL) {
			ImageURL = imageURL;
		}

		public String getSurchargeType() {
			return surchargeType;
		}

		public void setSurchargeType(String surchargeType) {
			this.surchargeType = surchargeType;
		}

		public String getSurchargeValue() {
			return surchargeValue;
		}

		public void setSurchargeValue(String surchargeValue) {
			this.surchargeValue = surchargeValue;
		}

		public String getFieldLevel() {
			return fieldLevel;
		}

		public void setFieldLevel(String fieldLevel) {
			this.fieldLevel = fieldLevel;
		}

		public String getDynamicFieldInfo() {
			return dynamicFieldInfo;
		}

		public void setDynamicFieldInfo(String dynamicFieldInfo) {
			this.dynamicFieldInfo = dynamicFieldInfo;
		}

		public String getDynamicNotificationInfo() {
			return dynamicNotificationInfo;
		}

		public void setDynamicNotificationInfo(String dynamicNotificationInfo) {
			this.dynamicNotificationInfo = dynamicNotificationInfo;
		}

		public String getAllowMinorCurrency() {
			return allowMinorCurrency;
		}

		public void setAllowMinorCurrency(String allowMinorCurrency) {
			this.allowMinorCurrency = allowMinorCurrency;
		}
		
		/**
		 * The accessor names say ProdFavourite while the field is isRemittanceProFavourite, and
		 * the parcel code goes through these accessors.
		 */
		public String getIsRemittanceProdFavourite()
		{
			return isRemittanceProFavourite;
		}

		public void setIsRemittanceProdFavourite(String isFavourite)
		{
			this.isRemittanceProFavourite = isFavourite;
		}

	}

}
