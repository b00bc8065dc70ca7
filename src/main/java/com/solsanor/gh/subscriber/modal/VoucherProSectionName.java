/*
 * Groups voucher products under one section name: a section holds a list of nested VoucherProducts
 * entries plus one standalone entry. The nested type can be written to an Android Parcel and
 * rebuilt from it. writeToParcel writes 22 strings in a fixed sequence, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. The nested
 * VoucherProducts is a different type from the top-level class of the same name in this package
 * and carries four extra fields, so which one is imported matters and their parcels differ in
 * length.
 */
package com.solsanor.gh.subscriber.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VoucherProSectionName {

    private String sectionName;
    /**
     * Public, so it can be assigned from outside as well as through setVoucherProductList. The
     * list is held by reference, so edits made by whoever passed it in show up here.
     */
    public ArrayList<VoucherProducts> voucherProductList;
    private VoucherProducts voucherProducts;
    private VoucherProSectionName voucherProSectionName;



    /**
     * Starts with an empty list and an empty entry, so an object built this way returns non-null
     * from getVoucherProductList and getVoucherProducts unless a setter later stores null.
     */
    public VoucherProSectionName() {
        voucherProductList = new ArrayList<VoucherProducts>();
        voucherProducts = new VoucherProducts();
    }

    /**
     * Stores the given list by reference without copying, and a null argument is stored as null.
     * Unlike the no-argument constructor, it leaves voucherProducts null.
     */
    public VoucherProSectionName(String sectionName, ArrayList<VoucherProducts> voucherProductList) {
        this.sectionName = sectionName;
        this.voucherProductList=voucherProductList;
    }

    public String getsectionName() {
        return sectionName;
    }
    public void setsectionName(String sectionName){
        this.sectionName=sectionName;
    }

    public ArrayList<VoucherProducts> getVoucherProductList() {

        return voucherProductList;
    }
    public void setVoucherProductList(ArrayList<VoucherProducts> voucherProductList){
        this.voucherProductList=voucherProductList;
    }
    public VoucherProducts getVoucherProducts() {
        return voucherProducts;
    }

    public void setVoucherProducts(VoucherProducts vp) {
        voucherProducts = vp;
    }


    /**
     * Implements Parcelable by hand: every String field goes into the parcel through its getter
     * and comes back through its setter, so the two methods must keep matching order.
     */
    public static class VoucherProducts implements Parcelable
    {

        String systemServiceID;
        String systemServiceName;
        String productID;
        String productCode;
        String productName;
        String productDescription;
        String productType;
        String quantity;
        String batchID;
        /**
         * minValue and maxValue are kept as the strings that were set; nothing here parses them or
         * checks that min is below max.
         */
        String minValue;
        String maxValue;
        String ImageURL;
        String surchargeType;
        String surchargeValue;
        String productInfoID;
        String productInfoName;
        String productInfoDescription;
        String productInfo;
        /**
         * The last four fields exist only in this nested type, not in the top-level
         * VoucherProducts, and they take the last four parcel slots.
         */
        String dynamicFieldInfo;
        String dynamicNotificationInfo;
        String allowMinorCurrency;
        String isVoucherProFavourite;

        public VoucherProducts() {

        }

        //Parcelable
        private VoucherProducts(Parcel source) {
            // Each readString consumes the next string in the parcel, so this sequence must match
            // writeToParcel exactly. Moving one line shifts every later value into the wrong
            // field; for example, swapping the productID and productCode reads would give each the
            // other's value. A null written for a field reads back as null.
            setSystemServiceID(source.readString());
            setSystemServiceName(source.readString());
            setProductID(source.readString());
            setProductCode(source.readString());
            setProductName(source.readString());
            // setProductDesc and setProductDescription both write productDescription, so either
            // name stores the same value.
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
            setDynamicFieldInfo(source.readString());
            setDynamicNotificationInfo(source.readString());
            setAllowMinorCurrency(source.readString());
            setIsVoucherProdFavourite(source.readString());

        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors; all of its content is plain strings.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes 22 strings. A new field must be added both here and in the Parcel constructor
            // at the same position, or every value read after that position lands in the wrong
            // field.
            parcel.writeString(getSystemServiceID());
            parcel.writeString(getSystemServiceName());
            parcel.writeString(getProductID());
            parcel.writeString(getProductCode());
            parcel.writeString(getProductName());
            parcel.writeString(getProductDesc());
            parcel.writeString(getProductType());
            parcel.writeString(getQuantity());
            parcel.writeString(getBatchID());
            parcel.writeString(getminValue());
            parcel.writeString(getMaxValue());
            parcel.writeString(getImageURL());
            parcel.writeString(getSurchargeType());
            parcel.writeString(getSurchargeValue());
            parcel.writeString(getProductInfoID());
            parcel.writeString(getProductInfoName());
            parcel.writeString(getProductInfoDescription());
            parcel.writeString(getProductInfo());
            parcel.writeString(getDynamicFieldInfo());
            parcel.writeString(getDynamicNotificationInfo());
            parcel.writeString(getAllowMinorCurrency());
            parcel.writeString(getIsVoucherProdFavourite());

        }

        /**
         * Android finds this static field by name when it rebuilds objects from a parcel, so it
         * must stay public static final and be named CREATOR.
         */
        public static final Creator<VoucherProducts> CREATOR = new Creator<VoucherProducts>() {
            @Override
            public VoucherProducts createFromParcel(Parcel parcel) {
                return new VoucherProducts(parcel);
            }

            @Override
            public VoucherProducts[] newArray(int i) {
                // Returns an array of the requested size whose slots all start as null.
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

        /**
         * Lowercase variant of getMinValue; both read minValue, and writeToParcel uses this one.
         */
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
         * The favourite flag is a String, so any true/false test depends on the caller comparing
         * text.
         */
        public String getIsVoucherProdFavourite() {
            return isVoucherProFavourite;
        }

        public void setIsVoucherProdFavourite(String isVoucherProFavourite) {
            this.isVoucherProFavourite = isVoucherProFavourite;
        }


    }

}
