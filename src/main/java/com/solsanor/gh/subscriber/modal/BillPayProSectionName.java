/*
 * Groups bill-pay products under a section name, and defines the Parcelable product record itself
 * as a static nested class. A section holds its name, a product list and a single product slot;
 * only the nested BillPayProduct implements Parcelable, so moving a section between Android
 * components means sending its name and products separately. BillPayProduct flattens 23 string
 * fields into a parcel, and its private constructor reads them back in the same fixed order that
 * writeToParcel writes.
 */
package com.solsanor.gh.subscriber.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BillPayProSectionName {
    private String sectionName;
    private BillPayProduct billPayProduct;
    /**
     * Public, so callers may reach the list directly as well as through getBillPayProductList, and
     * both routes see the same list object.
     */
    public ArrayList<BillPayProduct> billpayProductList;
    private BillPayProSectionName billPayProSectionName;

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show up in this
     * section; the single product slot stays null with this constructor.
     */
    public BillPayProSectionName(String sectionName, ArrayList<BillPayProduct> billpayProductList) {
        this.sectionName = sectionName;
        this.billpayProductList = billpayProductList;
    }

    /**
     * Starts with an empty list and a blank product, so neither getter returns null right after
     * this constructor.
     */
    public BillPayProSectionName() {
        billpayProductList = new ArrayList<BillPayProduct>();
        billPayProduct = new BillPayProduct();
    }

    /**
     * The accessors use the lower-case sectionName spelling; there is no getSectionName.
     */
    public String getsectionName() {
        return sectionName;
    }

    public void setsectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<BillPayProduct> getBillPayProductList() {
        return billpayProductList;
    }

    /**
     * Replaces the list reference outright; the old list is neither cleared nor copied.
     */
    public void setBillPayProductList(ArrayList<BillPayProduct> billpayProductList) {
        this.billpayProductList = billpayProductList;
    }

    /**
     * Returns the single product slot, which is separate from the list; nothing here adds it to
     * billpayProductList.
     */
    public BillPayProduct getBillPayProducts() {
        return billPayProduct;
    }

    /**
     * The product is stored by reference, so later setter calls on that object are seen through
     * this section.
     */
    public void setBillPayProducts(BillPayProduct billPayProduct) {
        this.billPayProduct = billPayProduct;
    }

    /**
     * Static, so products can be created and parcelled without any section instance.
     */
    public static class BillPayProduct implements Parcelable {
        String productID, productCode, productName, productType, minValue, maxValue;
        String batchID, productDescription;
        /**
         * All values here, including the surcharge fields and the min and max limits, are strings;
         * nothing is parsed in this class.
         */
        String surchargeType, surchargeValue, CompanyID, CompanyName, systemServiceID, systemServiceName, FieldLevel, FieldInfo, Country;
        /**
         * AllowMinorCurrency and isBillPayProFavourite are text, so callers must compare them as
         * strings rather than as booleans.
         */
        String custMobNo, custEmailAdd, NotificationInfo, AllowMinorCurrency, ImageURL, isBillPayProFavourite;

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String companyID) {
            CompanyID = companyID;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getFieldLevel() {
            return FieldLevel;
        }

        public void setFieldLevel(String fieldLevel) {
            FieldLevel = fieldLevel;
        }

        public String getFieldInfo() {
            return FieldInfo;
        }

        public void setFieldInfo(String fieldInfo) {
            FieldInfo = fieldInfo;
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


        /**
         * The setter and getter for productDescription go by the ProductDesc name.
         */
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

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getProductType() {
            return productType;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        /**
         * Lower-case getminValue is the reader for minValue, and writeToParcel calls it under this
         * name.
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

        public void setProductID(String productID) {
            this.productID = productID;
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

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String imageURL) {
            this.ImageURL = imageURL;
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

        public String getCustMobNo() {
            return custMobNo;
        }

        public void setCustMobNo(String custMobNo) {
            this.custMobNo = custMobNo;
        }

        public String getCustEmailAdd() {
            return custEmailAdd;
        }

        public void setCustEmailAdd(String custEmailAdd) {
            this.custEmailAdd = custEmailAdd;
        }

        public String getNotificationInfo() {
            return NotificationInfo;
        }

        public void setNotificationInfo(String notificationInfo) {
            this.NotificationInfo = notificationInfo;
        }

        public String getAllowMinorCurrency() {
            return AllowMinorCurrency;
        }

        public void setAllowMinorCurrency(String allowMinorCurrency) {
            AllowMinorCurrency = allowMinorCurrency;
        }

        /**
         * Reads the isBillPayProFavourite field despite the Prod spelling in the method name.
         */
        public String getIsBillPayProdFavourite() {
            return isBillPayProFavourite;
        }

        public void setIsBillPayProdFavourite(String isBillPayProFavourite) {
            this.isBillPayProFavourite = isBillPayProFavourite;
        }

        /**
         * Android finds this field by its CREATOR name when unparcelling a BillPayProduct or an
         * array of them.
         */
        public static final Creator<BillPayProduct> CREATOR = new Creator<BillPayProduct>() {
            @Override
            public BillPayProduct createFromParcel(Parcel in) {
                return new BillPayProduct(in);
            }

            @Override
            public BillPayProduct[] newArray(int size) {
                return new BillPayProduct[size];
            }
        };

        /**
         * Read order starts with Country and follows this setter sequence, not the field
         * declaration order; it must match writeToParcel, since each readString takes the next
         * string in the parcel, and a missing or extra read shifts every later value into the
         * wrong field.
         */
        private BillPayProduct(Parcel in) {
            setCountry(in.readString());
            setCompanyID(in.readString());
            setCompanyName(in.readString());
            setFieldLevel(in.readString());
            setFieldInfo(in.readString());
            setSystemServiceID(in.readString());
            setSystemServiceName(in.readString());
            setProductID(in.readString());
            setProductCode(in.readString());
            setProductName(in.readString());
            setProductDesc(in.readString());
            setBatchID(in.readString());
            setProductType(in.readString());
            setMinValue(in.readString());
            setMaxValue(in.readString());
            setImageURL(in.readString());
            setSurchargeType(in.readString());
            setSurchargeValue(in.readString());
            setCustMobNo(in.readString());
            setCustEmailAdd(in.readString());
            setNotificationInfo(in.readString());
            setAllowMinorCurrency(in.readString());
            setIsBillPayProdFavourite(in.readString());
        }

        /**
         * Leaves all 23 fields null for filling by setters.
         */
        public BillPayProduct() {
        }

        @Override
        public int describeContents() {
            // Zero marks that no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes the 23 strings in the order the parcel constructor reads them; a new field
            // needs a write here and a read at the same position there.
            parcel.writeString(getCountry());
            parcel.writeString(getCompanyID());
            parcel.writeString(getCompanyName());
            parcel.writeString(getFieldLevel());
            parcel.writeString(getFieldInfo());
            parcel.writeString(getSystemServiceID());
            parcel.writeString(getSystemServiceName());
            parcel.writeString(getProductID());
            parcel.writeString(getProductCode());
            parcel.writeString(getProductName());
            parcel.writeString(getProductDesc());
            parcel.writeString(getBatchID());
            parcel.writeString(getProductType());
            parcel.writeString(getminValue());
            parcel.writeString(getMaxValue());
            parcel.writeString(getImageURL());
            parcel.writeString(getSurchargeType());
            parcel.writeString(getSurchargeValue());
            parcel.writeString(getCustMobNo());
            parcel.writeString(getCustEmailAdd());
            parcel.writeString(getNotificationInfo());
            parcel.writeString(getAllowMinorCurrency());
            parcel.writeString(getIsBillPayProdFavourite());
        }
    }

}
