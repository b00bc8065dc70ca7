package com.solsanor.gh.subscriber;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.solsanor.gh.subscriber.modal.ReferenceNo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Local database access: the prepared insert statements and the readers that
 * build lists of (favourite) sections and dynamic field information.
 */
public class DataHelper {

	public static final String BILLPAY_TABLE_NAME = "BillPayProducts";
	private static final String DATABASE_NAME = "mPay_Ver3.1.0.db";
	private static final String TABLE_USERINFO_TEMP = "temp_userinfo";
	private static Context context;
	static String tag = "DataHelper";
	
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt_userinfo;
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each statement binds by 1-based index, so index n fills the nth column named in its list.
	 * Bill pay takes 19 values, remittance 21, top-up 17, voucher 18 and user info 9.
	 */
	private static final String INSERT_BILLPAY = "insert into BillPayProducts(systemSerID,systemSerName,productID,productCode,productName,productDesc,minVal,maxVal,ImageURL,Country,CompanyID,CompanyName,FieldLevel,FieldInfo,SurchargeType,SurchargeValue,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String INSERT_INTERNATIONALREMITTANCE = "insert into InternationalRemittance(systemSerID,systemSerName,productID,productName,productDesc,remitType,remitName,batchID,batchName,batchDesc,productCode,minVal,maxVal,ImageURL,SurchargeType,SurchargeValue,FieldLevel,FieldInfo,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String INSERT_TOPUP = "insert into TopUpProducts(systemSerID,systemSerName,productID,productCode,productName,productDesc,productType,batchID,minVal,maxVal,ImageURL,SurchargeType,SurchargeValue,FieldInfo,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String INSERT_USED_PASSWORD = "insert into used_password(password) values (?)";
	private static final String INSERT_USERINFO = "insert into userinfo(Password,TranPIN,TerminalNumber,TerminalRequestId,EncryptionKey,UserImage,AccountHolderName,WalletType,NotifyDate) values (?,?,?,?,?,?,?,?,?)";
	private static final String INSERT_VOUCHERSELL = "insert into VoucherProducts(systemSerID,systemSerName,productID,productCode,productName,productDesc,pinQuantity,productType,batchID,minVal,maxVal,ImageURL,SurchargeType,SurchargeValue,FieldInfo,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	public static final String INTERNATIONALREMITTANCE_TABLE_NAME = "InternationalRemittance";
	private static final String TABLE_USED_PASSWORD = "used_password";
	public static final String TABLE_USERINFO = "userinfo";
	public static final String TOPUP_TABLE_NAME = "TopUpProducts";
	public static final String VOUCHER_TABLE_NAME = "VoucherProducts";
	
	private static final String TABLE_TRANSACTION_MENU = "transaction_menu";
	private static final String INSERT_TRANSACTION_MENU = "insert into "
			+ TABLE_TRANSACTION_MENU
			+ "(SystemModuleID,SystemModuleName) values (?,?)";
	private static final String TABLE_SUBSCRIBER_EXTRA_INFO="subscriberExtra_info";
	private static final String INSERT_SUBSCRIBER_EXTRA_INFO="insert into "
			+ TABLE_SUBSCRIBER_EXTRA_INFO
			+ "(SubscriberExtraInfoJson) values (?)";
	
	private SQLiteStatement insertStmtTranMenu;
	private SQLiteStatement insertStmtSubscriberExtraInfo;

	private SQLiteStatement insertMyAccountInfo;
	private SQLiteStatement insertStmtBillpayFav;
	private SQLiteStatement insertStmtIRFav_Product;
	private SQLiteStatement insertStmtVoucherFav;
	private SQLiteStatement insertStmtTopupFav;

	private SQLiteStatement insertStmt_usedpasswrod;
	private SQLiteStatement insertStmtForTopup;
	private SQLiteStatement insertStmtForBillPay;
	private SQLiteStatement insertStmtForVoucher;
	private SQLiteStatement insertStamtForIR_Product;

	OpenHelper openHelper;

	/**
	 * Empties the product tables, the transaction menu and the used password list. The userinfo
	 * and subscriberExtra_info rows are kept, and the compiled insert statements stay usable for
	 * reloading.
	 */
	public void updateDB() {
		System.out.println("Updating Databse..");
	
		db.delete(TOPUP_TABLE_NAME, null, null);
		db.delete(BILLPAY_TABLE_NAME, null, null);
		db.delete(VOUCHER_TABLE_NAME, null, null);
		db.delete(TABLE_TRANSACTION_MENU, null, null);
		db.delete(INTERNATIONALREMITTANCE_TABLE_NAME, null, null);

		db.delete(TABLE_USED_PASSWORD, null, null);

	}

	public void removeResellerInfo() {
		System.out.println("Remove Reseller Info...");
		db.delete(TABLE_SUBSCRIBER_EXTRA_INFO, null, null);

	}

	/** Constructor */
	public DataHelper(Context context) {
		// The context is static, so every new DataHelper replaces the one held for all instances.
		DataHelper.context = context;
		openHelper = new OpenHelper(DataHelper.context);
		this.db = openHelper.getWritableDatabase();

		// Statements are compiled once here and reused on every insert. A binding stays in place
		// until it is bound again.
		this.insertStmt_userinfo = this.db
				.compileStatement(INSERT_USERINFO);
		this.insertStmt_usedpasswrod = this.db
				.compileStatement(INSERT_USED_PASSWORD);
		this.insertStmtForTopup = this.db.compileStatement(INSERT_TOPUP);
		this.insertStmtForBillPay = this.db.compileStatement(INSERT_BILLPAY);
		this.insertStmtForVoucher = this.db.compileStatement(INSERT_VOUCHERSELL);
		this.insertStamtForIR_Product = this.db
				.compileStatement(INSERT_INTERNATIONALREMITTANCE);
		this.insertStmtSubscriberExtraInfo=this.db
				.compileStatement(INSERT_SUBSCRIBER_EXTRA_INFO);

		this.insertStmtTranMenu = this.db
				.compileStatement(INSERT_TRANSACTION_MENU);
		
	}

	// To db.update user image
	public long update_UserImg(byte[] img) {

		long result;
		ContentValues contentValue = new ContentValues();
		contentValue.put("UserImage", img);

		// A null where clause updates every userinfo row. The result is the number of rows
		// changed.
		result = this.db.update(TABLE_USERINFO, contentValue, null, null);
		return result;
	}

	// To get Section S for bind Bill Pay Products
	public LinkedHashMap<String,String> getSectionS() {

		// GROUP BY systemSerID gives one row per service ID. The mixed case of "systemSerId" and
		// "systemSerID" is harmless because SQLite column names ignore case.
		Cursor c = db.query(BILLPAY_TABLE_NAME, new String[] {
				"systemSerName", "systemSerId" }, null, null,
				"systemSerID", null, null);
		
		// Keyed by service name. If two IDs share a name, the later ID replaces the value but the
		// entry keeps its first position.
		LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
					name.put(c.getString(0), c.getString(1));
					
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {

				c.close();
			}

		} else {
			
			// An empty table gives null rather than an empty map, so callers must check for null.
			name = null;
		}
		return name;
	}

public long insertSubscriberExtraInfoInDB(String JObj) {
		
		insertStmtSubscriberExtraInfo.bindString(1, JObj);
		
		// Returns the new row ID, or -1 if the insert failed.
		long returnedRow=insertStmtSubscriberExtraInfo.executeInsert();
		
		return returnedRow;
	}
		/**
		 * True when the table has at least one row. The stored JSON is only logged.
		 */
		public boolean check_SubscriberExtraInfo() {
		String subExtraInfo=null;
		boolean temp = true;
		Cursor c = this.db.query(TABLE_SUBSCRIBER_EXTRA_INFO, new String[]{"SubscriberExtraInfoJson"}, null, null, null, null, null);
		 
		   
		    if (c.getCount() > 0) {
		    	if (c.moveToFirst()) {
					subExtraInfo = c.getString(0);
					
					System.out.println(subExtraInfo+" is in Reseller Info Table..");
				}

				if (c != null && !c.isClosed()) {

					c.close();
				}
				System.out.println("Returning True in Reseller Info table..");
				temp = true;
			} else {
			System.out.println(" Reseller Info Table is empty..,Returning false..");
				
				temp = false;
			}

			return temp;
		}

		
		/**
		 * Reads only the first row and returns null when the table is empty.
		 */
		public JSONObject getSubscriberExtraInfoAsJSONObject() throws JSONException {
			String selectQuery="select * from subscriberExtra_info";
			JSONObject jo = null;
			Cursor c = this.db.rawQuery(selectQuery, null); 
			c.moveToFirst(); 
			if(c.getCount()>0){
				// Index 1 is the second column of "select *". The JSON text is expected there.
				jo=new JSONObject(c.getString(1));
				System.out.println("@@@@ JObj from DB==>"+jo.toString());
			}
			System.out.println("@@@@ Subscriber Extra Info is Null...");
			return jo;
		}

		public LinkedHashMap<String,String> getTopupProFavouriteSection() {

			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			// Without GROUP BY every favourite product gives a row. Products of one service
			// collapse into a single map entry holding the last ID read.
			String selectQuery = "select systemSerName,systemSerId from TopUpProducts where isFavourite =1";
			Cursor c = this.db.rawQuery(selectQuery, null); 
			

			if (c.getCount() > 0) {

				if (c.moveToFirst()) {

					do {
						
						System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
						name.put(c.getString(0), c.getString(1));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {

					c.close();
				}

			} else {
				
				name = null;
			}
			return name;
		}

		// To get favourite Section S for bind Bill Pay Products
		public LinkedHashMap<String,String> getBillPayProFavouriteSection() {
			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			String selectQuery = "select systemSerName,systemSerId from BillPayProducts where isFavourite =1";
			Cursor c = this.db.rawQuery(selectQuery, null); 
			

			if (c.getCount() > 0) {

				if (c.moveToFirst()) {
					do {
						System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
						name.put(c.getString(0), c.getString(1));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {

					c.close();
				}

			} else {
				
				name = null;
			}
			return name;
		}

		// To get Section S for bind Voucher Sell Products
		public LinkedHashMap<String,String> getVoucherProFavouriteSection() {
			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			String selectQuery = "select systemSerName,systemSerId from VoucherProducts where isFavourite =1";
			Cursor c = this.db.rawQuery(selectQuery, null); 
			

			if (c.getCount() > 0) {

				if (c.moveToFirst()) {
					do {                                                             
						System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
						name.put(c.getString(0), c.getString(1));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {

					c.close();
				}

			} else {
				
				name = null;
			}
			return name;
		}

		// To get Section S for bind international remittance Products
		public LinkedHashMap<String,String> getRemittanceProFavouriteSection() {
			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			String selectQuery = "select systemSerName,systemSerId from InternationalRemittance where isFavourite =1";
			Cursor c = this.db.rawQuery(selectQuery, null); 
			

			if (c.getCount() > 0) {

				if (c.moveToFirst()) {
					do {                                                             
						System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
						name.put(c.getString(0), c.getString(1));
						
					} while (c.moveToNext());
				}

				if (c != null && !c.isClosed()) {

					c.close();
				}

			} else {
				
				name = null;
			}
			return name;
		}

	
	public LinkedHashMap<String,String> getSectionSForTopupProduct() {

		Cursor c = db.query(TOPUP_TABLE_NAME, new String[] { "systemSerName","systemSerId" }, null, null, "systemSerID", null, null);
		
		LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
					name.put(c.getString(0), c.getString(1));
					
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {

				c.close();
			}

		} else {
			
			name = null;
		}
		return name;
	}

	public LinkedHashMap<String,String> getSectionSForVoucherProduct() {

		Cursor c = db.query(VOUCHER_TABLE_NAME, new String[] {
				"systemSerName", "systemSerId" }, null, null,
				"systemSerID", null, null);
		
		LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
					name.put(c.getString(0), c.getString(1));
					
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {

				c.close();
			}

		} else {
			
			name = null;
		}
		return name;
	}



	public LinkedHashMap<String,String> getSectionSForIRProduct() {

		Cursor c = db.query(INTERNATIONALREMITTANCE_TABLE_NAME, new String[] {
				"systemSerName", "systemSerId" }, null, null,
				"systemSerID", null, null);
		
		LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
					name.put(c.getString(0), c.getString(1));
					
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {

				c.close();
			}

		} else {
			
			name = null;
		}
		return name;
	}

	
	/**
	 * Builds one list entry per top-level key of fieldInfo, in sorted key order. A "RefNo" key
	 * with an object value becomes a ReferenceNo; every other key gives a bare Object. List
	 * positions therefore match the sorted keys.
	 */
	public ArrayList<Object> getDynamicFieldInfoForTopup(String fieldInfo) throws JSONException {
		ArrayList<Object> allData = new ArrayList<Object>();

		// TreeMap sorts keys by case-sensitive String order. For example, keys "b", "RefNo" and
		// "a" sort to "RefNo", "a", "b", because 'R' (82) comes before 'a' (97). The result would
		// be [ReferenceNo, Object, Object].
		SortedMap<String, String> mapToSort = new TreeMap<String, String>();

		// An empty or all-blank string gives an empty list. A null fieldInfo throws
		// NullPointerException.
		if (fieldInfo.toString().trim().length() != 0) {
			// Invalid JSON throws JSONException to the caller, since this line is outside the try
			// block.
			JSONObject parentObject = new JSONObject(fieldInfo);

			Iterator<String> iteratorKeys = parentObject.keys();

			while (iteratorKeys.hasNext()) {
				String currentDynamicKey = iteratorKeys.next();
				mapToSort.put(currentDynamicKey, parentObject.get(currentDynamicKey).toString());
			}

			// Keys are processed in sorted order
			Set<String> keySet = mapToSort.keySet();
			String[] keys = keySet.toArray(new String[keySet.size()]);

			// Any exception inside the loop returns the entries built so far instead of failing.
			try {

				for (int i = 0; i < keys.length; i++) {
					// Placeholder entry, so keys that are not "RefNo" still hold a slot in the
					// list.
					Object obj = new Object();

					String currentDynamicKey = keys[i];
					Log.i("Keys", currentDynamicKey);

					// A "RefNo" key with a non-object value stays a bare Object.
					if (parentObject.get(currentDynamicKey) instanceof JSONObject) {

						JSONObject mainCategory = parentObject.optJSONObject(currentDynamicKey);
						if (currentDynamicKey.equalsIgnoreCase("RefNo")) {

							ReferenceNo refNo = new ReferenceNo();
							// Cannot be null here, because get() already returned a JSONObject for
							// this key.
							if (mainCategory != null) {
								// Missing properties default to an empty string.
								if (mainCategory.has("Title")) {
									refNo.setTitle(mainCategory.getString("Title"));

								} else {
									refNo.setTitle("");

								}
								if (mainCategory.has("Pattern")) {
									refNo.setPattern(mainCategory.getString("Pattern"));

								} else {
									refNo.setPattern("");

								}
								if (mainCategory.has("MinLength")) {
									refNo.setMinLength(mainCategory.getString("MinLength"));

								} else {
									refNo.setMinLength("");

								}
								if (mainCategory.has("MaxLength")) {
									refNo.setMaxLength(mainCategory.getString("MaxLength"));

								} else {
									refNo.setMaxLength("");

								}
								if (mainCategory.has("NumericKeyboard")) {
									refNo.setNumericKeyboard(mainCategory.getString("NumericKeyboard"));

								} else {
									// A missing NumericKeyboard property defaults to "No", not to
									// an empty string.
									refNo.setNumericKeyboard("No");

								}
							}

							obj = refNo;

						}
					}

					allData.add(obj);

				}

				System.out.println(" ^^^^ Dynamic Values Size===>"+allData.size());
				return allData;

			}
			catch (Exception e) {

				e.printStackTrace();
				return allData;

			}

		}
		return allData;

	}

}
