package com.solsanor.gh.subscriber;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.solsanor.gh.subscriber.modal.TransactionMenuInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;

public class DataHelper {
	OpenHelper openHelper;

	/**
	 * Each statement is reused across calls. An insert method rebinds every placeholder it uses
	 * before executing, so values from an earlier call never carry into a later one. Binding and
	 * executing are separate steps, so calls to the same method from different threads must not
	 * overlap. These fields are used without null checks, so they must be set before any insert
	 * runs.
	 */
	private SQLiteStatement insertStmt_userinfo,
	insertStmt_usedpasswrod, insertStmtTopupFav,
	insertStmtBillpayFav, insertStmtVoucherFav,
	insertStmtIRFav_Product,insertMyAccountInfo;
	private SQLiteStatement insertStmtForTopup, insertStmtForBillPay,
	insertStmtForVoucher, insertStamtForIR_Product,insertStmtTranMenu;
	private SQLiteDatabase db;


	/**
	 * Binds the nine userinfo fields in placeholder order and returns the new row ID, or -1 if the
	 * insert fails. The indices must stay in step with the placeholder order of the compiled
	 * statement.
	 */
	public long insert_userInfo(com.solsanor.gh.subscriber.modal.UserInfo userinfo) {

		insertStmt_userinfo.bindString(1, userinfo.getLoginPin());

		// bindString throws IllegalArgumentException on null, so a missing transaction password is
		// stored as an empty string instead. The other string fields here have no such fallback
		// and must not be null.
		if (userinfo.getTransactionPassword() != null)
			insertStmt_userinfo.bindString(2, userinfo.getTransactionPassword());
		else
			insertStmt_userinfo.bindString(2, "");

		insertStmt_userinfo.bindString(3, userinfo.getTerminalNumber());
		insertStmt_userinfo.bindString(4, userinfo.getTerminalRequestID());
		insertStmt_userinfo.bindString(5, userinfo.getEncryptionKey());

		// bindBlob also rejects null, so a UserInfo without an image makes this insert throw
		// before anything is written.
		insertStmt_userinfo.bindBlob(6, userinfo.getUserImage());// UserImage

		insertStmt_userinfo.bindString(7, userinfo.getAccountHolderName());
		insertStmt_userinfo.bindString(8, userinfo.getWalletType());
		insertStmt_userinfo.bindString(9, userinfo.getNotifydate());
		System.out.println("UserInfo item added..");
		return insertStmt_userinfo.executeInsert();
	}

	/**
	 * Returns the new row ID, or -1 if the insert fails.
	 */
	public long insert_UsedPassword(String pwd) {
		insertStmt_usedpasswrod.bindString(1, pwd);
		System.out.println("UserInfo item added..password");
		return insertStmt_usedpasswrod.executeInsert();
	}
	public long insert_TranMenuData(TransactionMenuInfo TranMenuInfo) {
		insertStmtTranMenu.bindString(1, TranMenuInfo.getmoduleID());
		insertStmtTranMenu.bindString(2, TranMenuInfo.GetmoduleName());
		System.out.println("TransactionMenu item added..");
		return insertStmtTranMenu.executeInsert();
	}

	/**
	 * All twelve values are bound as strings, including allocateCredit, so none of them may be
	 * null.
	 */
	public long insertForMyAccountInfo(String firstName, String lastName,
			String allocateCredit, String email, String phone, String gender,
			String dob, String idProofType, String IdNumber, String state,
			String country, String Allowservice) {

		insertMyAccountInfo.bindString(1, firstName);
		insertMyAccountInfo.bindString(2, lastName);
		insertMyAccountInfo.bindString(3, allocateCredit);
		insertMyAccountInfo.bindString(4, email);
		insertMyAccountInfo.bindString(5, phone);
		insertMyAccountInfo.bindString(6, gender);
		insertMyAccountInfo.bindString(7, dob);
		insertMyAccountInfo.bindString(8, idProofType);
		insertMyAccountInfo.bindString(9, IdNumber);
		insertMyAccountInfo.bindString(10, state);
		insertMyAccountInfo.bindString(11, country);
		insertMyAccountInfo.bindString(12, Allowservice);

		System.out.println("@@@@@@@item added..");
		return insertMyAccountInfo.executeInsert();
	}


	/**
	 * This favourites variant binds sixteen values and has no IsFavourite slot.
	 */
	public long insert_topupFav(String systemSerID, String systemSerName,
			String productID, String productCode, String productName,
			String productDesc, String productType, String batchID,
			String minVal, String maxVal, String ImageURL,
			String SurchargeType, String SurchargeValue, String FieldInfo,
			String NotificationInfo, String AllowMinorCurrency) {

		insertStmtTopupFav.bindString(1, systemSerID);
		insertStmtTopupFav.bindString(2, systemSerName);
		insertStmtTopupFav.bindString(3, productID);
		insertStmtTopupFav.bindString(4, productCode);
		insertStmtTopupFav.bindString(5, productName);
		insertStmtTopupFav.bindString(6, productDesc);
		insertStmtTopupFav.bindString(7, productType);
		insertStmtTopupFav.bindString(8, batchID);
		insertStmtTopupFav.bindString(9, minVal);
		insertStmtTopupFav.bindString(10, maxVal);
		insertStmtTopupFav.bindString(11, ImageURL);
		insertStmtTopupFav.bindString(12, SurchargeType);
		insertStmtTopupFav.bindString(13, SurchargeValue);
		insertStmtTopupFav.bindString(14, FieldInfo);
		insertStmtTopupFav.bindString(15, NotificationInfo);
		insertStmtTopupFav.bindString(16, AllowMinorCurrency);
		System.out.println("Fav item added.." + productName);
		return insertStmtTopupFav.executeInsert();
	}

	public long insert_billpayFav(String systemSerID, String systemSerName,
			String productID, String prodcutCode, String productName,
			String productDesc, String minVal, String maxVal, String ImageURL,
			String SurchargeType, String SurchargeValue,
			String NotificationInfo, String AllowMinorCurrency) {
		insertStmtBillpayFav.bindString(1, systemSerID);
		insertStmtBillpayFav.bindString(2, systemSerName);
		insertStmtBillpayFav.bindString(3, productID);
		insertStmtBillpayFav.bindString(4, prodcutCode);
		insertStmtBillpayFav.bindString(5, productName);
		insertStmtBillpayFav.bindString(6, productDesc);
		insertStmtBillpayFav.bindString(7, minVal);
		insertStmtBillpayFav.bindString(8, maxVal);
		insertStmtBillpayFav.bindString(9, ImageURL);
		insertStmtBillpayFav.bindString(10, SurchargeType);
		insertStmtBillpayFav.bindString(11, SurchargeValue);
		insertStmtBillpayFav.bindString(12, NotificationInfo);
		insertStmtBillpayFav.bindString(13, AllowMinorCurrency);
		System.out.println("Fav item added.." + productName);
		return insertStmtBillpayFav.executeInsert();
	}

	public long insert_voucherFav(String systemSerID, String systemSerName,
			String productID, String productCode, String productName,
			String productDesc, String PinQuantity, String productType,
			String batchID, String minVal, String maxVal, String ImageURL,
			String SurchargeType, String SurchargeValue,
			String DynamicFieldInfo, String DynamicNotificationInfo,
			String AllowMinorCurrency) {

		insertStmtVoucherFav.bindString(1, systemSerID);
		insertStmtVoucherFav.bindString(2, systemSerName);
		insertStmtVoucherFav.bindString(3, productID);
		insertStmtVoucherFav.bindString(4, productCode);
		insertStmtVoucherFav.bindString(5, productName);
		insertStmtVoucherFav.bindString(6, productDesc);
		insertStmtVoucherFav.bindString(7, PinQuantity);
		insertStmtVoucherFav.bindString(8, productType);
		insertStmtVoucherFav.bindString(9, batchID);
		insertStmtVoucherFav.bindString(10, minVal);
		insertStmtVoucherFav.bindString(11, maxVal);
		insertStmtVoucherFav.bindString(12, ImageURL);
		insertStmtVoucherFav.bindString(13, SurchargeType);
		insertStmtVoucherFav.bindString(14, SurchargeValue);
		insertStmtVoucherFav.bindString(15, DynamicFieldInfo);
		insertStmtVoucherFav.bindString(16, DynamicNotificationInfo);
		insertStmtVoucherFav.bindString(17, AllowMinorCurrency);
		System.out.println("Fav item added.." + productName);
		return insertStmtVoucherFav.executeInsert();
	}

	/**
	 * ProductName is at position 4, before ProductDesc, and ProductCode only comes at 11. In the
	 * top-up, bill-pay and voucher inserts, productCode is at 4.
	 */
	public long insert_IRProductFav(String SystemService_ID,
			String SystemService_Name, String ProductID, String ProductName,
			String ProductDesc, String RemitType, String RemitName,
			String BatchID, String BatchName, String BatchDesc,
			String ProductCode, String MinVal, String MaxVal, String ImageURL,
			String SurchargeType, String SurchargeValue, String FieldLevel,
			String DynamicFieldInfo, String DynamicNotificationInfo,
			String AllowMinorCurrency) {

		insertStmtIRFav_Product.bindString(1, SystemService_ID);
		insertStmtIRFav_Product.bindString(2, SystemService_Name);
		insertStmtIRFav_Product.bindString(3, ProductID);
		insertStmtIRFav_Product.bindString(4, ProductName);
		insertStmtIRFav_Product.bindString(5, ProductDesc);
		insertStmtIRFav_Product.bindString(6, RemitType);
		insertStmtIRFav_Product.bindString(7, RemitName);
		insertStmtIRFav_Product.bindString(8, BatchID);
		insertStmtIRFav_Product.bindString(9, BatchName);
		insertStmtIRFav_Product.bindString(10, BatchDesc);
		insertStmtIRFav_Product.bindString(11, ProductCode);
		insertStmtIRFav_Product.bindString(12, MinVal);
		insertStmtIRFav_Product.bindString(13, MaxVal);
		insertStmtIRFav_Product.bindString(14, ImageURL);
		insertStmtIRFav_Product.bindString(15, SurchargeType);
		insertStmtIRFav_Product.bindString(16, SurchargeValue);
		insertStmtIRFav_Product.bindString(17, FieldLevel);
		insertStmtIRFav_Product.bindString(18, DynamicFieldInfo);
		insertStmtIRFav_Product.bindString(19, DynamicNotificationInfo);
		insertStmtIRFav_Product.bindString(20, AllowMinorCurrency);
		System.out.println("Fav item added.." + ProductName);
		return insertStmtIRFav_Product.executeInsert();
	}

	/**
	 * IsFavourite is bound as the 17th value, after the same sixteen fields that insert_topupFav
	 * uses.
	 */
	public long insertForTopUp(String systemSerID, String systemSerName,
			String productID, String prodcutCode, String productName,
			String productDesc, String productType, String batchID,
			String minVal, String maxVal, String ImageURL,
			String SurchargeType, String SurchargeValue, String FieldInfo,
			String NotificationInfo, String AllowMinorCurrency,
			String IsFavourite) {

		insertStmtForTopup.bindString(1, systemSerID);
		insertStmtForTopup.bindString(2, systemSerName);
		insertStmtForTopup.bindString(3, productID);
		insertStmtForTopup.bindString(4, prodcutCode);
		insertStmtForTopup.bindString(5, productName);
		insertStmtForTopup.bindString(6, productDesc);
		insertStmtForTopup.bindString(7, productType);
		insertStmtForTopup.bindString(8, batchID);
		insertStmtForTopup.bindString(9, minVal);
		insertStmtForTopup.bindString(10, maxVal);
		insertStmtForTopup.bindString(11, ImageURL);
		insertStmtForTopup.bindString(12, SurchargeType);
		insertStmtForTopup.bindString(13, SurchargeValue);
		insertStmtForTopup.bindString(14, FieldInfo);
		insertStmtForTopup.bindString(15, NotificationInfo);
		insertStmtForTopup.bindString(16, AllowMinorCurrency);
		insertStmtForTopup.bindString(17, IsFavourite);

		System.out.println("item added..");
		return insertStmtForTopup.executeInsert();
	}

	/**
	 * The bill-pay order differs from the favourites insert. Country, CompanyID, CompanyName,
	 * FieldLevel and FieldInfo sit between ImageURL and the surcharge fields, so positions 10 to
	 * 19 do not line up with insert_billpayFav.
	 */
	public long insertForBillPay(String systemSerID, String systemSerName,
			String productID, String productCode, String productName,
			String productDesc, String minVal, String maxVal, String ImageURL,
			String Country, String CompanyID, String CompanyName,
			String FieldLevel, String FieldInfo, String SurchargeType,
			String SurchargeValue, String NotificationInfo,
			String AllowMinorCurrency, String isProdFav) {

		insertStmtForBillPay.bindString(1, systemSerID);
		insertStmtForBillPay.bindString(2, systemSerName);
		insertStmtForBillPay.bindString(3, productID);
		insertStmtForBillPay.bindString(4, productCode);
		insertStmtForBillPay.bindString(5, productName);
		insertStmtForBillPay.bindString(6, productDesc);
		insertStmtForBillPay.bindString(7, minVal);
		insertStmtForBillPay.bindString(8, maxVal);
		insertStmtForBillPay.bindString(9, ImageURL);// ImageURL
		insertStmtForBillPay.bindString(10, Country);
		insertStmtForBillPay.bindString(11, CompanyID);
		insertStmtForBillPay.bindString(12, CompanyName);
		insertStmtForBillPay.bindString(13, FieldLevel);// FieldLevel
		insertStmtForBillPay.bindString(14, FieldInfo);
		insertStmtForBillPay.bindString(15, SurchargeType);
		insertStmtForBillPay.bindString(16, SurchargeValue);
		insertStmtForBillPay.bindString(17, NotificationInfo);
		insertStmtForBillPay.bindString(18, AllowMinorCurrency);
		insertStmtForBillPay.bindString(19, isProdFav);

		System.out.println("@@@@@@@item added..");
		return insertStmtForBillPay.executeInsert();
	}

	/**
	 * isFavourite is the 18th value, after the seventeen fields of insert_voucherFav in the same
	 * order.
	 */
	public long insertForVoucherSell(String systemSerID,
			String systemSerName, String productID, String prodcutCode,
			String productName, String productDesc, String PinQuantity,
			String productType, String batchID, String minVal, String maxVal,
			String ImageURL, String SurchargeType, String SurchargeValue,
			String DynamicFieldInfo, String DynamicNotificationInfo,
			String AllowMinorCurrency, String isFavourite) {

		insertStmtForVoucher.bindString(1, systemSerID);
		insertStmtForVoucher.bindString(2, systemSerName);
		insertStmtForVoucher.bindString(3, productID);
		insertStmtForVoucher.bindString(4, prodcutCode);
		insertStmtForVoucher.bindString(5, productName);
		insertStmtForVoucher.bindString(6, productDesc);
		insertStmtForVoucher.bindString(7, PinQuantity);
		insertStmtForVoucher.bindString(8, productType);
		insertStmtForVoucher.bindString(9, batchID);
		insertStmtForVoucher.bindString(10, minVal);
		insertStmtForVoucher.bindString(11, maxVal);
		insertStmtForVoucher.bindString(12, ImageURL);
		insertStmtForVoucher.bindString(13, SurchargeType);
		insertStmtForVoucher.bindString(14, SurchargeValue);
		insertStmtForVoucher.bindString(15, DynamicFieldInfo);
		insertStmtForVoucher.bindString(16, DynamicNotificationInfo);
		insertStmtForVoucher.bindString(17, AllowMinorCurrency);
		insertStmtForVoucher.bindString(18, isFavourite);

		System.out.println("@@@@@@@item added..");
		return insertStmtForVoucher.executeInsert();
	}

	/**
	 * isFavouriteProd is the 21st value, after the twenty fields of insert_IRProductFav in the
	 * same order.
	 */
	public long insert_IRProduct(String SystemService_ID,
			String SystemService_Name, String ProductID, String ProductName,
			String ProductDesc, String RemitType, String RemitName,
			String BatchID, String BatchName, String BatchDesc,
			String ProductCode, String MinVal, String MaxVal, String ImageURL,
			String SurchargeType, String SurchargeValue, String FieldLevel,
			String DynamicFieldInfo, String DynamicNotificationInfo,
			String AllowMinorCurrency, String isFavouriteProd) {
		insertStamtForIR_Product.bindString(1, SystemService_ID);
		insertStamtForIR_Product.bindString(2, SystemService_Name);
		insertStamtForIR_Product.bindString(3, ProductID);
		insertStamtForIR_Product.bindString(4, ProductName);
		insertStamtForIR_Product.bindString(5, ProductDesc);
		insertStamtForIR_Product.bindString(6, RemitType);
		insertStamtForIR_Product.bindString(7, RemitName);
		insertStamtForIR_Product.bindString(8, BatchID);
		insertStamtForIR_Product.bindString(9, BatchName);
		insertStamtForIR_Product.bindString(10, BatchDesc);
		insertStamtForIR_Product.bindString(11, ProductCode);
		insertStamtForIR_Product.bindString(12, MinVal);
		insertStamtForIR_Product.bindString(13, MaxVal);
		insertStamtForIR_Product.bindString(14, ImageURL);
		insertStamtForIR_Product.bindString(15, SurchargeType);
		insertStamtForIR_Product.bindString(16, SurchargeValue);
		insertStamtForIR_Product.bindString(17, FieldLevel);
		insertStamtForIR_Product.bindString(18, DynamicFieldInfo);
		insertStamtForIR_Product.bindString(19, DynamicNotificationInfo);
		insertStamtForIR_Product.bindString(20, AllowMinorCurrency);
		insertStamtForIR_Product.bindString(21, isFavouriteProd);
		System.out.println("Fav item added.." + ProductName);
		return insertStamtForIR_Product.executeInsert();
	}

	/**
	 * Removes every used_password row equal to pwd, so duplicate entries of one password are all
	 * removed together.
	 */
	public void delete_Usedpwd(String pwd) {
		db.delete("used_password", "Password =?", new String[] { pwd });
	}

	/**
	 * The null check lets close be called even when openHelper was never set.
	 */
	public void close() {

		if (openHelper != null)
			openHelper.close();
	}

	/**
	 * Returns true when userinfo holds at least one row, and the projected columns play no part in
	 * the answer. The cursor is closed on both paths.
	 */
	public boolean check_UserInfo() {
		boolean b1;
		Cursor cursor = db
				.query("userinfo", new String[] { "Password", "TranPIN",
						"TerminalNumber", "TerminalRequestId",
						"EncryptionKey" }, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			// This if governs only the log line below it. The return value depends on getCount
			// alone.
			if (cursor.moveToFirst())

				// the stored login password itself is not written to the log
				System.out.println("Login password is in UserInfo Table..");

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			System.out.println("Returning True in UserInfo table..");
			b1 = true;

		} else {
			cursor.close();
			System.out.println(" UserInfo Table is empty..,Returning false..");
			b1 = false;
		}

		return b1;
	}
	
	/**
	 * Same check for transaction_menu: returns true when it has any row, and logs the first row's
	 * SystemModuleID.
	 */
	public boolean check_TransactionMenu() {
 		 boolean b1 ;
		    Cursor cursor = db.query("transaction_menu",  new String[] { "SystemModuleID", "SystemModuleName" }, null, null, null, null, null);
		    
		    if ( cursor.getCount() > 0 )
		    {  
		    	 if(cursor.moveToFirst())
				 
		    		 System.out.println(cursor.getString(0)+" is in TransactionMenu Table..");
		    
		    	 if(cursor != null && !cursor.isClosed()){
		    		 cursor.close();
		    	 }
		    
		    	 System.out.println("Returning True in TransactionMenu table..");
		    	 b1 = true;
		    } 
		    else 
		    {  
		    	cursor.close();
		    	System.out.println(" TransactionMenu Table is empty..,Returning false..");
		    	b1 = false;
		    }

		    return b1;
	} 


	public long update_Loginpwd(String pwd) {

		// With a null where clause the update reaches every row of userinfo, so the new password
		// replaces the one in all rows. The return value is that row count, or 0 when the table is
		// empty.
		String where = null;
		ContentValues updateValues = new ContentValues();
		updateValues.put("Password", pwd);

		return db.update("userinfo", updateValues, where, null);
	}

	/**
	 * The table name goes into the SQL text rather than a bound argument, so it must name a table
	 * that has both a productID and an isFavourite column. Every row sharing prodID is updated,
	 * and the count of those rows is returned.
	 */
	public long updateFavValueOfProduct(String tableName, String value,
			String prodID) {
		String where = "productID=?";
		ContentValues updateValues = new ContentValues();
		updateValues.put("isFavourite", value);
		return db.update(tableName, updateValues, where,
				new String[] { prodID });
	}
 


	/**
	 * Only rows whose TerminalNumber equals terminalNumber change. The result is how many rows
	 * changed, or 0 if the number matches no row.
	 */
	public long update_AccountHolderNameWalletType(String accountHolderName,String walletType,String terminalNumber) {
		ContentValues updateValues = new ContentValues();
		UserInfo uinfo = new UserInfo();
		uinfo.setAccountHolderName(accountHolderName);
		uinfo.setWalletType(walletType);

		updateValues.put("AccountHolderName", accountHolderName);
		updateValues.put("WalletType", walletType);

		return db.update("userinfo", updateValues,"TerminalNumber = ?",new String[] { terminalNumber });
	}
	
	public long update_Notifydate(String value) {

		// As with the password update, there is no where clause, so every userinfo row gets the
		// same NotifyDate.
		String where = null;
		ContentValues updateValues = new ContentValues();
		updateValues.put("NotifyDate", value);

		return db.update("userinfo", updateValues, where, null);
	}
	
	public long update_TranPin(String tranPin) {
		// Every userinfo row receives this TranPIN. With an empty table nothing is written and 0
		// is returned.
		String where = null;
		ContentValues updateValues = new ContentValues();
		updateValues.put("TranPIN", tranPin);

		return db.update("userinfo", updateValues, where, null);
	}
 

	/**
	 * Returns the TopUpProducts row count, or 0 when the table is empty. The column list does not
	 * affect the count.
	 */
	public int checkTopUpProducts() {

		int count = 0;

		Cursor cusor = db.query("TopUpProducts",
				new String[] { "systemSerId", "systemSerName", "productID",
						"productCode", "productName", "productDesc",
						"productType", "batchID", "minVal", "maxVal" }, null,
				null, null, null, null);

		count = cusor.getCount();
		System.out.println("~~~~~~~Product No===>" + count);

		if (cusor != null && !cusor.isClosed()) {
			cusor.close();
		}

		return count;
	}

	/**
	 * Returns the BillPayProducts row count, or 0 when the table is empty.
	 */
	public int checkBillPayProducts() {
		int count = 0;
		Cursor cusor = db.query("BillPayProducts",
				new String[] { "systemSerId", "systemSerName", "productID",
						"productCode", "productName", "productDesc", "minVal",
						"maxVal" }, null, null, null, null, null);

		count = cusor.getCount();
		System.out.println("~~~~~~~Product No===>" + count);

		if (cusor != null && !cusor.isClosed()) {
			cusor.close();
		}

		return count;

	}

	/**
	 * Returns the VoucherProducts row count, or 0 when the table is empty.
	 */
	public int checkVoucherProducts() {
		int count = 0;
		Cursor cusor = db.query("VoucherProducts",
				new String[] { "systemSerId", "systemSerName", "productID",
						"productCode", "productName", "productDesc",
						"pinQuantity", "productType", "batchID", "minVal",
						"maxVal" }, null, null, null, null, null);

		count = cusor.getCount();
		System.out.println("~~~~~~~Product No===>" + count);

		if (cusor != null && !cusor.isClosed()) {
			cusor.close();
		}

		return count;

	}

	/**
	 * Returns the InternationalRemittance row count, or 0 when the table is empty.
	 */
	public int checkIRProducts() {
		int count = 0;
		Cursor cusor = db.query("InternationalRemittance", new String[] {
				"systemSerId", "systemSerName", "productID", "productName",
				"productDesc", "remitType", "remitName", "batchID",
				"batchName", "batchDesc", "productCode", "minVal", "maxVal",
				"ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel",
				"FieldInfo", "NotificationInfo",
				"AllowMinorCurrency" }, null, null, null,
				null, null);

		count = cusor.getCount();
		System.out.println("~~~~~~~Product No===>" + count);

		if (cusor != null && !cusor.isClosed()) {
			cusor.close();
		}

		return count;

	}

}
