/*
 * Carries the data of a remittance cash-out between Android components as a Parcelable, together
 * with the selected IRProSectionName.IRProducts entry. The private Parcel constructor reads the
 * product and then eight strings in exactly the order writeToParcel writes them, so both methods
 * must change together. systemServiceID and OTPNo are set only through their setters and are not
 * written to the Parcel, so a copy rebuilt by CREATOR has them null.
 */
package com.solsanor.gh.subscriber.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import com.solsanor.gh.subscriber.modal.IRProSectionName;

public class RemittanceCashOut implements Parcelable{

	private String custMobNo;
	private String  productCode;
	private String remittanceData;
	private String systemServiceID;
	private String tokenNo,eMail,custEmailLabel,custMobNoLabel,batchID, OTPNo;
	
	/**
	 * Selected product, parcelled first. Its class loader is passed to readParcelable so the
	 * nested type can be instantiated.
	 */
	private IRProSectionName.IRProducts IRProducts;
	private RemittanceCashOut(Parcel in) {
		IRProducts = in.readParcelable(IRProSectionName.IRProducts.class.getClassLoader());
		setCustMobileNumber(in.readString());
		setProductCode(in.readString());
		setTokenNo(in.readString());
		setCustEmail(in.readString());
		setCustEmailLabel(in.readString());
		setCustMobNoLabel(in.readString());
		setRemittanceData(in.readString());
		setBatchID(in.readString());
		
	}
	
	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<RemittanceCashOut> CREATOR = new Parcelable.Creator<RemittanceCashOut>()
	{
		public RemittanceCashOut createFromParcel(Parcel in)
		{
			return new RemittanceCashOut(in) ;
		}

		public RemittanceCashOut[] newArray(int size) 
		{
			return new RemittanceCashOut[size];
		}
	};
	
	/**
	 * The no-argument constructor leaves every field null, to be filled through the setters.
	 */
	public RemittanceCashOut()
    {
        
    }

	@Override
	public int describeContents() {
		// Returning 0 means the parcelled content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeParcelable(IRProducts , flags);
		parcel.writeString(getCustMobileNumber());
		parcel.writeString(getProductCode());
		parcel.writeString(getTokenNo());
		parcel.writeString(getCustEmail());
		parcel.writeString(getCustEmailLabel());
		parcel.writeString(getCustMobNoLabel());
		parcel.writeString(getRemittanceData());
		parcel.writeString(getBatchID());
	}

	
	
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	public String getRemittanceData() {
		return remittanceData;
	}

	public void setRemittanceData(String remittanceData) {
		this.remittanceData = remittanceData;
	}

	public String getSystemServiceID() {
		return systemServiceID;
	}

	public void setSystemServiceID(String systemServiceID) {
		this.systemServiceID = systemServiceID;
	}

	
	public String getTokenNo() {
		return tokenNo;
	}

	public void setTokenNo(String tokenNo) {
		this.tokenNo = tokenNo;
	}

	
	public String getCustMobileNumber() {
		return custMobNo;
	}

	public void setCustMobileNumber(String custMobNo) {
		this.custMobNo = custMobNo;
	}

	public String getCustEmail() {
		return eMail;
	}

	public void setCustEmail(String eMail) {
		this.eMail = eMail;
	}
	
	public String getCustMobNoLabel() {
		return custMobNoLabel;
	}

	public void setCustMobNoLabel(String custMobNoLabel) {
		this.custMobNoLabel = custMobNoLabel;
	}

	public String getCustEmailLabel() {
		return custEmailLabel;
	}

	public void setCustEmailLabel(String custEmailLabel) {
		this.custEmailLabel = custEmailLabel;
	}
	public String getBatchID() {
		return batchID;
	}

	public void setBatchID(String batchID) {
		this.batchID = batchID;
	}
	
	public void setCurrentIRProduct(IRProSectionName.IRProducts currentProdut)
	{ this.IRProducts = currentProdut;
    }
	
	/**
	 * Returns the stored product, or null when none was set.
	 */
	public IRProSectionName.IRProducts getCurrentIRProduct()
	{
		if (IRProducts != null)
			return IRProducts;
		else
			return null;
	}
	
	public String getOTPNo() {
		return OTPNo;
	}

	public void setOTPNo(String oTPNo) {
		OTPNo = oTPNo;
	}
	
	
	
}
