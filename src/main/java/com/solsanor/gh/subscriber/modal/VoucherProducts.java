/*
 * Voucher product entry that Android can flatten into a Parcel and rebuild. writeToParcel emits 18
 * string fields in a fixed order, and CREATOR calls the private Parcel constructor, which reads
 * them back in the same order through the setters. Apart from that round trip the class is a plain
 * mutable holder: every value stays a string, including quantities, limits and surcharges, and
 * nothing is parsed or checked. Its 18 fields match the first 18 of the nested
 * VoucherProSectionName.VoucherProducts in the same order, but that type writes four more strings,
 * so the two are separate types whose parcels differ in length.
 */
package com.solsanor.gh.subscriber.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherProducts implements Parcelable
{

    String systemServiceID;
    String systemServiceName;
    String productID;
    String productCode;
    String productName;
    String productDescription;
    String productType;
    /**
     * Quantity, limits and surcharge are stored as received text; any numeric comparison is left
     * to callers.
     */
    String quantity;
    String batchID;
    String minValue;
    String maxValue;
    String ImageURL;
    String surchargeType;
    String surchargeValue;
    String productInfoID;
    String productInfoName;
    String productInfoDescription;
    String productInfo;


    public VoucherProducts() {

    }

    //Parcelable
    private VoucherProducts(Parcel source) {
        // readString returns values in the order they were written, so this list must mirror
        // writeToParcel line for line. A single swap, such as reading batchID before quantity,
        // puts each value in its neighbour's field with no error raised. A null written for a
        // field reads back as null.
        setSystemServiceID(source.readString());
        setSystemServiceName(source.readString());
        setProductID(source.readString());
        setProductCode(source.readString());
        setProductName(source.readString());
        // Uses setProductDesc, which shares the productDescription field with
        // setProductDescription.
        setProductDesc(source.readString());
        setProductType(source.readString());
        setQuantity(source.readString());
        setBatchID(source.readString());
        setMinValue(source.readString());
        setMaxValue(source.readString());
        setImageURL(source.readString());
        setSurchargeType(source.readString());
        setSurchargeValue(source.readString());
        setProductInfoID(source.readString());
        setProductInfoName(source.readString());
        setProductInfoDescription(source.readString());
        setProductInfo(source.readString());

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes 18 strings through the getters. A new field must be added here and in the Parcel
        // constructor at the same position.
        parcel.writeString(getSystemServiceID());
        parcel.writeString(getSystemServiceName());
        parcel.writeString(getProductID());
        parcel.writeString(getProductCode());
        parcel.writeString(getProductName());
        parcel.writeString(getProductDesc());
        parcel.writeString(getProductType());
        parcel.writeString(getQuantity());
        parcel.writeString(getBatchID());
        // getminValue and getMinValue both return minValue, so either would write the same value.
        parcel.writeString(getminValue());
        parcel.writeString(getMaxValue());
        parcel.writeString(getImageURL());
        parcel.writeString(getSurchargeType());
        parcel.writeString(getSurchargeValue());
        parcel.writeString(getProductInfoID());
        parcel.writeString(getProductInfoName());
        parcel.writeString(getProductInfoDescription());
        parcel.writeString(getProductInfo());

    }

    /**
     * Android's Parcelable contract looks up a public static final field with exactly this name to
     * rebuild instances.
     */
    public static final Creator<VoucherProducts> CREATOR = new Creator<VoucherProducts>() {
        @Override
        public VoucherProducts createFromParcel(Parcel parcel) {
            return new VoucherProducts(parcel);
        }

        @Override
        public VoucherProducts[] newArray(int i) {
            // New array slots start as null.
            return new VoucherProducts[i];
        }
    };




    public String getSystemServiceID() {
        return systemServiceID;
    }
    public void setSystemServiceID(String systemServiceID) {
        this.systemServiceID=systemServiceID;
    }

    public String getSystemServiceName() {
        return systemServiceName;
    }
    public void setSystemServiceName(String systemServiceName) {
        this.systemServiceName=systemServiceName;
    }

    public void setProductDesc(String productDescription){
        this.productDescription=productDescription;
    }
    public String getProductDesc() {
        return productDescription;
    }


    public void setBatchID(String batchID){
        this.batchID=batchID;
    }

    public String getBatchID() {
        return batchID;
    }

    public void setMinValue(String minValue){
        this.minValue=minValue;
    }

    public String getminValue() {
        return minValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue=maxValue;
    }
    public String getMaxValue() {
        return maxValue;
    }



    public String getProductID() {
        return productID;
    }
    public void setProductID(String productID) {
        this.productID=productID;
    }


    public String getProductCode() {
        return productCode;
    }
    public void setProductCode(String productCode) {
        this.productCode=productCode;
    }

    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName=productName;
    }


    public String getProductType() {
        return productType;
    }
    public void setProductType(String productType) {
        this.productType=productType;
    }


    public String getQuantity() {
        return quantity;
    }
    public void setQuantity(String quantity) {
        this.quantity=quantity;
    }

    public String getImageURL() {
        return ImageURL;
    }
    public void setImageURL(String ImageURL) {
        this.ImageURL=ImageURL;
    }

    public String getSurchargeValue() {
        return surchargeValue;
    }
    public void setSurchargeValue(String surchargeValue) {
        this.surchargeValue=surchargeValue;
    }
    public String getSurchargeType() {
        return surchargeType;
    }

    public void setSurchargeType(String surchargeType) {
        this.surchargeType=surchargeType;
    }

    public String getProductDescription() {
        return productDescription;
    }
    public void setProductDescription(String productDescription) {
        this.productDescription=productDescription;
    }

    public String getProductInfoID() {
        return productInfoID;
    }

    public void setProductInfoID(String productInfoID) {
        this.productInfoID=productInfoID;
    }

    public String getProductInfoName() {
        return productInfoName;
    }

    public void setProductInfoName(String productInfoName) {
        this.productInfoName=productInfoName;
    }

    public String getProductInfoDescription() {
        return productInfoDescription;
    }

    public void setProductInfoDescription(String productInfoDescription) {
        this.productInfoDescription=productInfoDescription;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo=productInfo;
    }


    public String getMinValue() {
        return minValue;
    }
}
