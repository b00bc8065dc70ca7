/*
 * Holds one product entry as 13 string fields with getter and setter pairs and the default
 * constructor, so every field is null until set. Nothing is parsed or checked here: limits and
 * surcharges stay text for callers to convert.
 */
package com.solsanor.gh.subscriber.modal;

public class Products {
	/**
	 * Package-private, so same-package code may read or write them without the accessors.
	 */
	String productType, productName, productCode, ImageURL, productID,
			minValue, maxValue, batchID, productDescription, surchargeValue,
			surchargeType, systemServiceName, systemServiceID;

	public String getSystemServiceID() {
		return systemServiceID;
	}

	public void setSystemServiceID(String id) {
		systemServiceID = id;
	}

	public String getSystemServiceName() {
		return systemServiceName;
	}

	public void setSystemServiceName(String name) {
		systemServiceName = name;
	}

	/**
	 * The accessor pair is named ProductDesc but reads and writes productDescription.
	 */
	public void setProductDesc(String productDesc) {
		productDescription = productDesc;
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

	/**
	 * Min and max are strings, so a numeric range check needs parsing first; comparing them as
	 * text orders values by character, not size.
	 */
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	/**
	 * Lowercase m in getminValue, unlike getMaxValue, so callers must use this exact name.
	 */
	public String getminValue() {
		return minValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String ID) {
		productID = ID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String name) {
		productName = name;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String type) {
		productType = type;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String ImageURL) {
		this.ImageURL = ImageURL;
	}

	public String getSurchargeValue() {
		return surchargeValue;
	}

	public void setSurchargeValue(String surchargeValue) {
		this.surchargeValue = surchargeValue;
	}

	public String getSurchargeType() {
		return surchargeType;
	}

	public void setSurchargeType(String surchargeType) {
		this.surchargeType = surchargeType;
	}

}
