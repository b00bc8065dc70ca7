package com.solsanor.gh.subscriber.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The Class TopupProSectionName.
 */
public class TopupProSectionName {


	/**
	 * Groups top-up products under one section name. Only the nested Products is Parcelable, so a
	 * whole section cannot be put into a Parcel as it stands.
	 */
	private  String sectionName ;

	public  ArrayList<Products> topupProductList;
	private TopupProSectionName topupProSectionName;
	private Products topupProducts;


	/**
	 * Instantiates a new topup pro section name.
	 */
	public TopupProSectionName() {
		// The no-arg constructor yields an empty list and a blank Products. The two-argument
		// constructor sets neither, so topupProducts stays null there.
		topupProductList = new ArrayList<TopupProSectionName.Products>();
		topupProducts = new Products();

	}

	/**
	 * Instantiates a new topup pro section name.
	 * 
	 * @param sectionName
	 *            the section name
	 * @param topProductList
	 *            the top product list
	 */
	public TopupProSectionName(String sectionName,ArrayList<Products> topProductList) {

		this.sectionName = sectionName;
		// Stores the caller's list itself, so additions on either side are shared. It may be null.
		this.topupProductList = topProductList;

	}

	/**
	 * Gets the sectionname.
	 * 
	 * @return the sectionname
	 */
	public String getsectionName() {
		return sectionName;
	}

	/**
	 * Sets the sectionname.
	 * 
	 * @param name
	 *            the new sectionname
	 */
	public void setsectionName(String name) {
		this.sectionName = name;
	}

	/**
	 * Gets the topupProductList.
	 * 
	 * @return the topupProductList
	 */
	public ArrayList<Products> getTopupProductList() {
		return topupProductList;
	}

	/**
	 * Sets the topupProductList.
	 * 
	 * @param topupProductList
	 *            the new topup product list
	 */
	public void setTopupProductList(ArrayList<Products> topupProductList) {
		this.topupProductList = topupProductList;
	}

	public Products getTopupProducts() {
		return topupProducts;
	}

	public void setTopupProducts(Products tp) {
		topupProducts = tp;
	}

	/**
	 * Static nested class, so CREATOR can build instances without an outer TopupProSectionName.
	 * Every field is a string, including min and max values and the favourite flag, so callers
	 * parse or compare text themselves.
	 */
	public static class Products implements Parcelable{


		/**
		 * Instantiates a new Products.
		 */
		public Products() {

		}

		public String getSystemServiceID() {
			return systemServiceID;
		}

		public void setSystemServiceID(String id) {
			systemServiceID = id;
		}

		public String getSystemServiceName() {
			return systemServiceName;
		}

		public void setSystemServiceName(String sysServiceName) {
			systemServiceName = sysServiceName;
		}

		public void setProductDesc(String productDesc) {
			this.productDescription = productDesc;
		}

		public String getProductDesc() {
			return productDescription;
		}

		public void setBatchID(String batchID) {
			this.batchID = batchID;
		}

		public String getBatchID() {
			return batchID;
		}

		public void setMinValue(String minValue) {
			this.minValue = minValue;
		}

		public String getminValue() {
			return minValue;
		}

		public void setMaxValue(String maxValue) {
			this.maxValue = maxValue;
		}

		public String getMaxValue() {
			return maxValue;
		}
		/**
		 * Gets the product id.
		 * 
		 * @return the product id
		 */
		public String getProductID() {
			return productID;
		}

		/**
		 * Sets the product id.
		 * 
		 * @param productID
		 *            the new product id
		 */
		public void setProductID(String productID) {
			this.productID = productID;
		}

		/**
		 * Gets the product code.
		 * 
		 * @return the product code
		 */
		public String getProductCode() {
			return productCode;
		}

		/**
		 * Sets the product code.
		 * 
		 * @param productCode
		 *            the new product code
		 */
		public void setProductCode(String productCode) {
			this.productCode = productCode;
		}

		/**
		 * Gets the product name.
		 * 
		 * @return the product name
		 */
		public String getProductName() {
			return productName;
		}

		/**
		 * Sets the product name.
		 * 
		 * @param productName
		 *            the new product name
		 */
		public void setProductName(String productName) {
			this.productName = productName;
		}

		/**
		 * Gets the product type.
		 * 
		 * @return the product type
		 */
		public String getProductType() {
			return productType;
		}

		/**
		 * Sets the product type.
		 * 
		 * @param productType
		 *            the new product type
		 */
		public void setProductType(String productType) {
			this.productType = productType;
		}
		/**
		 * Gets the image URL.
		 * 
		 * @return the image URL
		 */
		public String getImageURL() {
			return ImageURL;
		}

		/**
		 * Sets the image URL.
		 * 
		 * @param ImageURL
		 *            the new image URL
		 */
		public void setImageURL(String ImageURL) {
			this.ImageURL = ImageURL;
		}

		/**
		 * @return the surchargeValue
		 */
		public String getSurchargeValue() {
			return surchargeValue;
		}

		/**
		 * @param surchargeValue the surchargeValue to set
		 */
		public void setSurchargeValue(String surchargeValue) {
			this.surchargeValue = surchargeValue;
		}

		/**
		 * @return the surchargeType
		 */
		public String getSurchargeType() {
			return surchargeType;
		}

		/**
		 * @param surchargeType the surchargeType to set
		 */
		public void setSurchargeType(String surchargeType) {
			this.surchargeType = surchargeType;
		}

		/**
		 * @return the NotificationInfo
		 */
		public String getNotificationInfo() {
			return NotificationInfo;
		}

		/**
		 * @param NotificationInfo the NotificationInfo to set
		 */
		public void setNotificationInfo(String NotificationInfo) {
			this.NotificationInfo = NotificationInfo;
		}

		/**
		 * @return the FieldInfo
		 */
		public String getFieldInfo() {
			return FieldInfo;
		}

		/**
		 * @param FieldInfo the FieldInfo to set
		 */
		public void setFieldInfo(String FieldInfo) {
			this.FieldInfo = FieldInfo;
		}

		/**
		 * @return the AllowMinorCurrency
		 */
		public String getAllowMinorCurrency() {
			return AllowMinorCurrency;
		}

		/**
		 * @param AllowMinorCurrency the AllowMinorCurrency to set
		 */
		public void setAllowMinorCurrency(String AllowMinorCurrency) {
			this.AllowMinorCurrency = AllowMinorCurrency;
		}

		/**
		 * @return the isTopupProdFavourite
		 */
		public String getIsTopupProdFavourite() {
			// The favourite flag is held as a string, not a boolean, and may be null.
			return isTopupProFavourite;
		}

		/**
		 * @param isFavourite the isFavourite to set
		 */
		public void setIsTopupProdFavourite(String isFavourite) {
			this.isTopupProFavourite = isFavourite;
		}

		/**
		 * The systemServiceID.
		 */
		String systemServiceID;
		
		/**
		 * The systemServiceName.
		 */
		String systemServiceName;
		/**
		 * The product id.
		 */
		String productID;

		/**
		 * The product code.
		 */
		String productCode;

		/**
		 * The product name.
		 */
		String productName;

		/**
		 * The product description.
		 */
		String productDescription;

		/**
		 * The product type.
		 */
		String productType;

		/**
		 * The batchID.
		 */
		String batchID;

		/**
		 * The minValue.
		 */
		String minValue;

		/**
		 * The maxValue.
		 */
		String maxValue;

		/**
		 * The ImageURL.
		 */
		String ImageURL;

		/**
		 * The surchargeType.
		 */
		String surchargeType;

		/**
		 * The surchargeValue.
		 */
		String surchargeValue;
		
		/**
		 * The FieldInfo.
		 */
		String FieldInfo;
		
		/**
		 * The NotificationInfo.
		 */
		String NotificationInfo;
		
		/**
		 * The AllowMinorCurrency.
		 */
		String AllowMinorCurrency;
		
		/**
		 * checks whether the topup product is favourite or not.
		 */
		String isTopupProFavourite;

		/**
		 * Returns 0 because only strings are written and no file descriptors.
		 */
		@Override
		public int describeContents() {
			
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flag) {
		
			dest.writeString(getSystemServiceID());
			dest.writeString(getSystemServiceName());
			dest.writeString(getProductID());
			dest.writeString(getProductCode());
			dest.writeString(getProductName());
			dest.writeString(getProductDesc());
			dest.writeString(getProductType());
			dest.writeString(getBatchID());
			dest.writeString(getminValue());
			dest.writeString(getMaxValue());
			dest.writeString(getImageURL());
			dest.writeString(getSurchargeType());
			dest.writeString(getSurchargeValue());
			dest.writeString(getFieldInfo());
			dest.writeString(getNotificationInfo());
			dest.writeString(getAllowMinorCurrency());
			dest.writeString(getIsTopupProdFavourite());
		}
		
		/**
		 * Reads in the same seventeen-field order that writeToParcel writes. Any mismatch shifts
		 * later values into the wrong fields without error.
		 */
		private Products(Parcel in) {
			
			setSystemServiceID(in.readString());
			setSystemServiceName(in.readString());
			setProductID(in.readString());
			setProductCode(in.readString());
			setProductName(in.readString());
			setProductDesc(in.readString());
			setProductType(in.readString());
			setBatchID(in.readString());
			setMinValue(in.readString());
			setMaxValue(in.readString());
			setImageURL(in.readString());
			setSurchargeType(in.readString());
			setSurchargeValue(in.readString());
			setFieldInfo(in.readString());
			setNotificationInfo(in.readString());
			setAllowMinorCurrency(in.readString());
			setIsTopupProdFavourite(in.readString());
		}

		/** The parcelable creator object */
		public static final Parcelable.Creator<Products> CREATOR
		= new Parcelable.Creator<Products>() {
			// Android requires this public static CREATOR field to rebuild Products from a Parcel.
			@Override
			public Products createFromParcel(Parcel in) {
				return new Products(in);
			}

			@Override
			public Products[] newArray(int size) {
				return new Products[size];
			}
		};

	}

}
