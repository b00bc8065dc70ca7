/*
 * Stores and reads the app's local SQLite data: user-info rows, a used-password history, the
 * transaction menu, a subscriber extra-info JSON text, and four product catalogues (top-up, bill
 * pay, voucher and international remittance). The constructor opens the database through the
 * nested OpenHelper and then compiles the insert statements. OpenHelper builds the tables on first
 * use and rebuilds them on a version change, carrying the first user row across. Readers query one
 * table, copy each row into a model object by column position and close the cursor. The
 * dynamic-field readers parse JSON stored in a product row into field descriptor lists sorted by
 * JSON key, fetching that row through a second instance built from the shared static context. All
 * instances share the static Context field, so the latest constructor call decides which context
 * those nested helpers and any upgrade use.
 */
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
import com.solsanor.gh.subscriber.modal.BillPayDate;
import com.solsanor.gh.subscriber.modal.BillPayDate_and_Time;
import com.solsanor.gh.subscriber.modal.BillPayDecimal;
import com.solsanor.gh.subscriber.modal.BillPayNumber;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.BillPayString;
import com.solsanor.gh.subscriber.modal.BillPay_DropDown;
import com.solsanor.gh.subscriber.modal.BillPay_MultiSelect;
import com.solsanor.gh.subscriber.modal.CustomerEmail;
import com.solsanor.gh.subscriber.modal.CustomerMobile;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import org.json.JSONArray;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.modal.Wallet_PinField;
import com.solsanor.gh.subscriber.modal.TransactionMenuInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import android.database.sqlite.SQLiteOpenHelper;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName.BillPayProduct;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.VoucherProducts;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import java.util.Collections;

/*
 * Local database access: the prepared insert statements and the readers that
 * build lists of (favourite) sections and dynamic field information.
 */
public class DataHelper {

	/**
	 * Public table names match the tables created in OpenHelper.onCreate. updateFavValueOfProduct
	 * takes one of them as its table argument, and the table is named in the built SQL exactly as
	 * given.
	 */
	public static final String BILLPAY_TABLE_NAME = "BillPayProducts";
	/**
	 * File name handed to SQLiteOpenHelper. Changing it makes the helper open or create a
	 * different file, and the rows stored in the current one are no longer seen.
	 */
	private static final String DATABASE_NAME = "mPay_Ver3.1.0.db";
	private static final String TABLE_USERINFO_TEMP = "temp_userinfo";
	/**
	 * Static, so every instance shares it, and each constructor call overwrites it. The
	 * dynamic-field readers use it to build a second DataHelper, and OpenHelper.onUpgrade uses it
	 * to clear the app preferences.
	 */
	private static Context context;
	/**
	 * Log tag used by OpenHelper.backUpUserInfo while copying the user row during an upgrade.
	 */
	static String tag = "DataHelper";
	
	/**
	 * Writable handle opened in the constructor. Every query, update, delete and compiled
	 * statement of this instance runs through it until close() releases the helper that owns it.
	 */
	private SQLiteDatabase db;
	/**
	 * Compiled once per instance against db. SQLiteStatement keeps its bindings between
	 * executions, which is why each insert method rebinds every position before calling
	 * executeInsert.
	 */
	private SQLiteStatement insertStmt_userinfo;
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. A higher value here runs
	 * onUpgrade, which rebuilds every table. A lower value runs onDowngrade.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Column order fixes the bind positions used by insertForBillPay: position 1 is systemSerID
	 * and position 19 is isFavourite. The id column is left out, so SQLite assigns the INTEGER
	 * PRIMARY KEY itself.
	 */
	private static final String INSERT_BILLPAY = "insert into BillPayProducts(systemSerID,systemSerName,productID,productCode,productName,productDesc,minVal,maxVal,ImageURL,Country,CompanyID,CompanyName,FieldLevel,FieldInfo,SurchargeType,SurchargeValue,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Twenty-one placeholders, bound by insert_IRProduct in this order. productCode sits at
	 * position 11, after the three batch columns, whereas the top-up, bill pay and voucher inserts
	 * put it at position 4.
	 */
	private static final String INSERT_INTERNATIONALREMITTANCE = "insert into InternationalRemittance(systemSerID,systemSerName,productID,productName,productDesc,remitType,remitName,batchID,batchName,batchDesc,productCode,minVal,maxVal,ImageURL,SurchargeType,SurchargeValue,FieldLevel,FieldInfo,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Seventeen placeholders, bound by insertForTopUp. Position 17 is isFavourite, the text column
	 * that the favourite readers later compare with 1.
	 */
	private static final String INSERT_TOPUP = "insert into TopUpProducts(systemSerID,systemSerName,productID,productCode,productName,productDesc,productType,batchID,minVal,maxVal,ImageURL,SurchargeType,SurchargeValue,FieldInfo,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Single placeholder bound by insert_UsedPassword. SQLite matches column names without regard
	 * to case, so this fills the Password column declared in onCreate.
	 */
	private static final String INSERT_USED_PASSWORD = "insert into used_password(password) values (?)";
	/**
	 * Nine placeholders, bound by insert_userInfo. getUserInfo reads the same order back by index,
	 * shifted by one because select * puts the id first.
	 */
	private static final String INSERT_USERINFO = "insert into userinfo(Password,TranPIN,TerminalNumber,TerminalRequestId,EncryptionKey,UserImage,AccountHolderName,WalletType,NotifyDate) values (?,?,?,?,?,?,?,?,?)";
	/**
	 * Eighteen placeholders, bound by insertForVoucherSell. pinQuantity at position 7 is the
	 * column the voucher readers later hand to setQuantity.
	 */
	private static final String INSERT_VOUCHERSELL = "insert into VoucherProducts(systemSerID,systemSerName,productID,productCode,productName,productDesc,pinQuantity,productType,batchID,minVal,maxVal,ImageURL,SurchargeType,SurchargeValue,FieldInfo,NotificationInfo,AllowMinorCurrency,isFavourite) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	public static final String INTERNATIONALREMITTANCE_TABLE_NAME = "InternationalRemittance";
	private static final String TABLE_USED_PASSWORD = "used_password";
	public static final String TABLE_USERINFO = "userinfo";
	public static final String TOPUP_TABLE_NAME = "TopUpProducts";
	public static final String VOUCHER_TABLE_NAME = "VoucherProducts";
	
	private static final String TABLE_TRANSACTION_MENU = "transaction_menu";
	/**
	 * Two placeholders, module id then module name, bound by insert_TranMenuData.
	 */
	private static final String INSERT_TRANSACTION_MENU = "insert into "
			+ TABLE_TRANSACTION_MENU
			+ "(SystemModuleID,SystemModuleName) values (?,?)";
	private static final String TABLE_SUBSCRIBER_EXTRA_INFO="subscriberExtra_info";
	/**
	 * One placeholder that holds the whole subscriber extra-info JSON as text.
	 * getSubscriberExtraInfoAsJSONObject parses that text back into a JSONObject.
	 */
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
	/**
	 * One compiled insert per product table, created in the constructor and reused for every row
	 * added to that table. Rows added through them all start with a fresh id.
	 */
	private SQLiteStatement insertStmtForTopup;
	private SQLiteStatement insertStmtForBillPay;
	private SQLiteStatement insertStmtForVoucher;
	private SQLiteStatement insertStamtForIR_Product;

	/**
	 * Owner of the connection. It is kept so that close() can release the database that was opened
	 * through it.
	 */
	OpenHelper openHelper;

	/**
	 * Clears the four product catalogues, the transaction menu and the used-password history,
	 * while userinfo and subscriberExtra_info keep their rows. A null where clause deletes every
	 * row of each table. The check* count methods return 0 afterwards.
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

	/**
	 * Deletes every stored extra-info row. Afterwards check_SubscriberExtraInfo returns false and
	 * getSubscriberExtraInfoAsJSONObject returns null.
	 */
	public void removeResellerInfo() {
		System.out.println("Remove Reseller Info...");
		db.delete(TABLE_SUBSCRIBER_EXTRA_INFO, null, null);

	}

	/** Constructor */
	public DataHelper(Context context) {
		// Set before OpenHelper is built because getWritableDatabase, two lines below, can run
		// onUpgrade, and onUpgrade reads this static field to clear the preferences.
		DataHelper.context = context;
		openHelper = new OpenHelper(DataHelper.context);
		// Opening for writing runs onCreate on a new file, or onUpgrade or onDowngrade on a
		// version mismatch, before any statement below is compiled. An exception from any of them
		// escapes this constructor.
		this.db = openHelper.getWritableDatabase();

		// Each statement is compiled against the open db here. Its parameters are filled later by
		// the matching insert method, so the statements cannot be used before the constructor
		// finishes.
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

		// The transaction-menu statement is compiled last. It is independent of the others, so its
		// position in this sequence has no effect.
		this.insertStmtTranMenu = this.db
				.compileStatement(INSERT_TRANSACTION_MENU);
		
	}

	// To db.update user image
	public long update_UserImg(byte[] img) {

		// With no where clause, the image is written to every userinfo row. The return value is
		// the number of rows changed, which is 0 when no user row has been inserted yet.
		ContentValues contentValue = new ContentValues();
		contentValue.put("UserImage", img);

		return this.db.update(TABLE_USERINFO, contentValue, null, null);
	}

	// To get Section S for bind Bill Pay Products
	public LinkedHashMap<String,String> getSectionS() {

		// Grouping by systemSerID yields one row per service. Each becomes an entry with the
		// service name as key and the service id as value. Example: rows (S1,"Airtime"),
		// (S1,"Airtime"), (S2,"Data") give {"Airtime"="S1", "Data"="S2"}.
		Cursor c = db.query(BILLPAY_TABLE_NAME, new String[] {
				"systemSerName", "systemSerId" }, null, null,
				"systemSerID", null, null);
		
		LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
		// An empty table returns null rather than an empty map, so callers must test for null
		// before iterating.
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				do {

					System.out.println("SystemService Name:" + c.getString(0)+ ",SystemService ID:"+c.getString(1));
					// Keyed by name, so two services that share a display name collapse into one
					// entry, and the id put last wins.
					name.put(c.getString(0), c.getString(1));
					
				} while (c.moveToNext());
			}

			if (c != null && !c.isClosed()) {

				c.close();
			}

		} else {
			
			c.close();
			name = null;
		}
		return name;
	}

/**
 * Adds a new row on each call rather than replacing an old one. getSubscriberExtraInfoAsJSONObject
 * reads only the first row its query returns, so rows left in the table can be the ones read back.
 * Returns the row id, or -1 when the insert fails.
 */
public long insertSubscriberExtraInfoInDB(String JObj) {
		
		insertStmtSubscriberExtraInfo.bindString(1, JObj);
		
		return insertStmtSubscriberExtraInfo.executeInsert();
	}
		/**
		 * True when any extra-info row exists. The stored text is only printed, not checked as
		 * JSON, so a true result does not promise that parsing will succeed.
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
				c.close();
				temp = false;
			}

			return temp;
		}

		
		/**
		 * Column 1 of select * is SubscriberExtraInfoJson, because column 0 is the id. Only the
		 * first row is parsed. With no rows the method returns null, and malformed text throws
		 * JSONException to the caller.
		 */
		public JSONObject getSubscriberExtraInfoAsJSONObject() throws JSONException {
			String selectQuery="select * from subscriberExtra_info";
			JSONObject jo = null;
			Cursor c = this.db.rawQuery(selectQuery, null); 
			// Called before the count check. On an empty cursor moveToFirst just returns false,
			// and the getString call below is never reached.
			c.moveToFirst(); 
			if(c.getCount()>0){
				jo=new JSONObject(c.getString(1));
				System.out.println("@@@@ JObj from DB==>"+jo.toString());
			}
			c.close();
			System.out.println("@@@@ Subscriber Extra Info is Null...");
			return jo;
		}

		/**
		 * Lists the services that have at least one top-up product flagged favourite, as name to
		 * id. The query is not grouped, so each favourite product row performs a put, and repeated
		 * names leave one entry per name.
		 */
		public LinkedHashMap<String,String> getTopupProFavouriteSection() {

			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			// isFavourite is a TEXT column, so SQLite compares the literal 1 as the text "1". Rows
			// stored with "1" match, while rows stored with "01" or "true" do not.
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
				
				// No favourites gives null, not an empty map. The bill pay, voucher and remittance
				// variants below behave the same way.
				name = null;
			}
			return name;
		}

		// To get favourite Section S for bind Bill Pay Products
		public LinkedHashMap<String,String> getBillPayProFavouriteSection() {
			// Same name-to-id map as the top-up variant, built from bill pay rows whose
			// isFavourite text equals "1". It returns null when no bill pay product is a
			// favourite.
			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			// Ungrouped query: a biller with three favourite rows is put into the map three times
			// under the same name, which still leaves a single entry.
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
			// Voucher favourites map service name to service id in the order the rows arrive. A
			// later row with an already-seen name replaces that entry's id but keeps its first
			// position, since LinkedHashMap keeps the original insertion order on re-put.
			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			// Only isFavourite is filtered, so flexi and fixed voucher products both count towards
			// a service's presence here.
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
			// Remittance favourites give the same name-to-id map. Rows of every remitType are
			// included because the query filters on isFavourite alone.
			LinkedHashMap<String,String> name= new LinkedHashMap<String,String>();
			// Comparison is textual as in the other favourite queries: the stored flag must be
			// exactly "1" for a remittance row to be listed.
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

	
	/**
	 * Top-up counterpart of getSectionS. It builds a map of service name to service id with one
	 * query row per systemSerID, and returns null when TopUpProducts is empty.
	 */
	public LinkedHashMap<String,String> getSectionSForTopupProduct() {

		// groupBy "systemSerID" collapses the many product rows of a service into one result row.
		// This map therefore grows with the number of services, not products.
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

	/**
	 * Voucher counterpart of getSectionS, reading VoucherProducts grouped by service. It returns
	 * null when no voucher product is stored.
	 */
	public LinkedHashMap<String,String> getSectionSForVoucherProduct() {

		// The projected columns give index 0 as the name and index 1 as the id, the order the loop
		// below reads them in.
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



	/**
	 * Remittance counterpart of getSectionS over InternationalRemittance, one entry per service.
	 * It returns null for an empty table.
	 */
	public LinkedHashMap<String,String> getSectionSForIRProduct() {

		// Grouping by systemSerID ignores remitType, so a service offering several remit types
		// still appears once.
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
	 * Turns a top-up FieldInfo JSON object into a list with one element per top-level key, in
	 * sorted key order. Only an object under the key RefNo (matched in any case) becomes a
	 * ReferenceNo. Every other key yields a bare Object placeholder, so list positions match
	 * sorted key positions. A blank string gives an empty list, and unparsable text throws
	 * JSONException.
	 */
	public ArrayList<Object> getDynamicFieldInfoForTopup(String fieldInfo) throws JSONException {
		ArrayList<Object> allData = new ArrayList<Object>();

		// TreeMap orders keys with String.compareTo: digits before upper case before lower case,
		// character by character. Keys "refNo", "Amount", "10" and "2" therefore come out as "10",
		// "2", "Amount", "refNo".
		SortedMap<String, String> mapToSort = new TreeMap<String, String>();

		// fieldInfo must not be null. A string of only spaces counts as blank and skips parsing
		// altogether.
		if (fieldInfo.toString().trim().length() != 0) {
			JSONObject parentObject = new JSONObject(fieldInfo);

			Iterator<String> iteratorKeys = parentObject.keys();

			while (iteratorKeys.hasNext()) {
				String currentDynamicKey = iteratorKeys.next();
				// Only the keys are used afterwards. The values are stored as strings but never
				// read back from the map.
				mapToSort.put(currentDynamicKey, parentObject.get(currentDynamicKey).toString());
			}

			// Keys are processed in sorted order
			Set<String> keySet = mapToSort.keySet();
			String[] keys = keySet.toArray(new String[keySet.size()]);

			try {

				for (int i = 0; i < keys.length; i++) {
					// Starts as a placeholder, so a key that is not RefNo, or whose value is not a
					// JSON object, still occupies its slot in the list.
					Object obj = new Object();

					String currentDynamicKey = keys[i];
					Log.i("Keys", currentDynamicKey);

					// Every key here came from parentObject itself, so get does not fail for a
					// missing key. Only the instanceof test decides whether the value is examined
					// further.
					if (parentObject.get(currentDynamicKey) instanceof JSONObject) {

						JSONObject mainCategory = parentObject.optJSONObject(currentDynamicKey);
						if (currentDynamicKey.equalsIgnoreCase("RefNo")) {

							ReferenceNo refNo = new ReferenceNo();
							if (mainCategory != null) {
								if (mainCategory.has("Title")) {
									refNo.setTitle(mainCategory.getString("Title"));

								} else {
									// An absent property becomes an empty string rather than null,
									// so each ReferenceNo getter returns text even when the JSON
									// omits the property.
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
									// NumericKeyboard defaults to "No" instead of an empty string.
									// It is the only ReferenceNo property with a non-empty
									// default.
									refNo.setNumericKeyboard("No");

								}
							}

							obj = refNo;

						}
					}

					// Exactly one element is added per sorted key. Example: keys "Amount" and
					// "RefNo" give [Object, ReferenceNo].
					allData.add(obj);

				}

				System.out.println(" ^^^^ Dynamic Values Size===>"+allData.size());
				return allData;

			}
			catch (Exception e) {

				// Any failure while building entries returns the entries made so far. The list can
				// then be shorter than the number of keys.
				e.printStackTrace();
				return allData;

			}

		}
		return allData;

	}


	
	/* Method to generate Top up Notification info*/
	public  ArrayList<Object> getDynamicNotificationInfoForTopup(String productID,String productType) throws JSONException 
	{
		// Builds notification-field descriptors for one top-up product. The row is read by
		// productID and productType, and its NotificationInfo JSON is sorted by key. Keys Email
		// and Phone (any case) become CustomerEmail and CustomerMobile, and any other key adds a
		// placeholder Object.
		System.out.println("### Product ID "+ productID);
		ArrayList<Object> allData = new ArrayList<Object>();
		
		
		// Used only to put the JSON keys into sorted order. The loop afterwards reads the values
		// again from jsonObject.
		SortedMap<String,String> mapToSort = new TreeMap<String,String>();

		TopupProSectionName.Products TopupProduct = new TopupProSectionName.Products();
		// A second DataHelper, built from the static context, fetches the row and is closed right
		// after. Each instance owns its own OpenHelper, so closing it leaves this instance's db
		// open.
		DataHelper datahelper = new DataHelper(context);
		TopupProduct = datahelper.getTopupProductInfo(productID,productType);
		datahelper.close();

		// NotificationInfo is read from the product fetched above. When no row matched, that
		// product is the freshly built object returned by getTopupProductInfo.
		String fieldInfo = TopupProduct.getNotificationInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		// Blank NotificationInfo gives an empty list. Parsing sits outside the try block, so
		// malformed JSON throws JSONException to the caller.
		if(fieldInfo.toString().trim().length()!=0){
			JSONObject jsonObject = new JSONObject(fieldInfo);
			Iterator keys=jsonObject.keys();


			while(keys.hasNext())
			{
				String currentDynamicKey=(String)keys.next();
				String currentDynamicValue=jsonObject.get(currentDynamicKey).toString();
				mapToSort.put(currentDynamicKey, currentDynamicValue);
			}
			Set<String> s = mapToSort.keySet();
			// Sorting puts "Email" before "Phone" because 'E' sorts before 'P', so a product with
			// both yields [CustomerEmail, CustomerMobile]. A lower-case "email" would sort after
			// "Phone" instead.
			Object[] keysObj = s.toArray(new String[s.size()]);

			try 
			{



				for (int i=0;i<keysObj.length;i++) {
					Object valuesObject = new Object();
					String currentDynamicKey= (String)keysObj[i];



					Log.i("Keys", currentDynamicKey);

					// Only object values are mapped. A key whose value is a plain string or number
					// keeps the placeholder.
					if(jsonObject.get(currentDynamicKey) instanceof JSONObject){

						JSONObject jsonobject1 = jsonObject.optJSONObject(currentDynamicKey);

						// equalsIgnoreCase lets "EMAIL" or "email" select this branch too. Their
						// sort position still follows the exact characters of the key.
						if(currentDynamicKey.equalsIgnoreCase("Email"))
						{
							CustomerEmail custEmail = new CustomerEmail();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custEmail.setTitle(title);
								}
								else
								{
									// A missing Title or Required becomes an empty string, so the
									// CustomerEmail getters return text even when the JSON omits
									// the property.
									custEmail.setTitle("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custEmail.setRequired(required);
								}
								else
								{
									custEmail.setRequired("");
								}
							}
							valuesObject = custEmail;

						}
						else if(currentDynamicKey.equalsIgnoreCase("Phone"))
						{
							// Phone entries carry Title, Pattern, Required, MinLength and
							// MaxLength. Each defaults to an empty string when absent, and length
							// limits stay text for the caller to convert.
							CustomerMobile custMob = new CustomerMobile();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custMob.setTitle(title);
								}
								else
								{
									custMob.setTitle("");
								}

								if (jsonobject1.has("Pattern")) 
								{
									String pattern =jsonobject1.getString("Pattern");
									custMob.setPattern(pattern);
								}
								else
								{
									custMob.setPattern("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custMob.setRequired(required);
								}
								else
								{
									custMob.setRequired("");
								}

							
								if (jsonobject1.has("MinLength")) 
								{
									String minLength =jsonobject1.getString("MinLength");
									custMob.setMinLength(minLength);
								}
								else
								{
									custMob.setMinLength("");
								}

								if (jsonobject1.has("MaxLength")) 
								{
									String maxLength =jsonobject1.getString("MaxLength");
									custMob.setMaxLength(maxLength);
								}
								else
								{
									custMob.setMaxLength("");
								}
							}
							valuesObject = custMob;
						}
					}
					// One element is added per key whatever its type, keeping index i aligned with
					// the i-th sorted key.
					allData.add(valuesObject);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
			} catch (Exception e) {
				// A failure in the loop keeps the elements added so far, and the method still
				// returns the list.
				e.printStackTrace();
			}
		}
		
		return allData;
	}
	
	/* Getting Remittance Product Dynamic Information*/
	public ArrayList<Object> getDynamicFieldForIRProduct(String productID, String remitType) throws JSONException
	{
		// Builds input-field descriptors for one remittance product from its FieldInfo JSON. Each
		// top-level object is dispatched on its FieldType, compared without case, to a BillPay*
		// model, which is filled from the Validation and Values sub-objects. A blank FieldInfo is
		// not checked for here: new JSONObject("") throws JSONException to the caller.
		ArrayList<Object> allData = new ArrayList<Object>();
		SortedMap<String,String> mapToSort = new TreeMap<String,String>();

		IRProSectionName.IRProducts IRProduct = new  IRProSectionName.IRProducts();
		DataHelper datahelper = new DataHelper(context);
		// Looked up through a separate helper by productID and remitType. When several rows match,
		// getIRProductInfo copies only the first.
		IRProduct = datahelper.getIRProductInfo(productID,remitType);
		datahelper.close();

		// getIRProductInfo stores the FieldInfo column through setDynamicFieldInfo, which is what
		// is read back here.
		String fieldInfo = IRProduct.getDynamicFieldInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		JSONObject jsonObject = new JSONObject(fieldInfo);
		Iterator keys=jsonObject.keys();


		while(keys.hasNext())
		{
			String currentDynamicKey=(String)keys.next();
			String currentDynamicValue=jsonObject.get(currentDynamicKey).toString();
			mapToSort.put(currentDynamicKey, currentDynamicValue);
		}
		Set<String> s = mapToSort.keySet();
		Object[] keysObj = s.toArray(new String[s.size()]);

		try 
		{
			for (int i=0;i<keysObj.length;i++) {
				// The placeholder stays in place for a non-object value, a missing FieldType or an
				// unrecognised type, so the slot still exists in the result.
				Object valuesObject = new Object();
				String currentDynamicKey= (String)keysObj[i];
				Log.i("Keys", currentDynamicKey);

				if(jsonObject.get(currentDynamicKey) instanceof JSONObject){

					String expectmain="";

					JSONObject jsonobject1 = jsonObject.optJSONObject(currentDynamicKey);
					if(jsonobject1 !=null)
					{
						expectmain= jsonobject1.toString();
						Log.i("jsonobject data", expectmain);

						// Both start as empty strings, so a field without FieldType matches none
						// of the branches below and leaves the placeholder in its slot.
						String fieldType ="";
						String fieldName ="";
						if (jsonobject1.has("FieldType")) 
						{
							fieldType =jsonobject1.getString("FieldType");	
						}
						if (jsonobject1.has("FieldName")) 
						{
							 fieldName=jsonobject1.getString("FieldName");
						}

						// Number fields read Max, Min and Required from Validation as strings. No
						// numeric conversion happens here, so "10" and "ten" are stored alike.
						if(fieldType.equalsIgnoreCase("Number"))
						{
							BillPayNumber b = new BillPayNumber();
							b.setFieldType(fieldType);
							b.setFieldName(fieldName);
							// opt returns null for a missing key and the raw value otherwise. A
							// Validation that is a string or array therefore takes the defaults
							// branch instead of throwing.
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");
								if (json2.has("Max")) 
								{
									String max =json2.getString("Max");
									b.setMax(max);
								}
								else
								{
									b.setMax("");
								}

								if (json2.has("Min")) 
								{
									String min =json2.getString("Min");
									b.setMin(min);
								}
								else
								{
									b.setMin("");
								}

								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									b.setRequired(required);
								}
								else
								{
									b.setRequired("");
								}
							}
							else
							{
								b.setMax("");
								b.setMin("");
								b.setRequired("");
							}
							valuesObject = b;
						}
						else if(fieldType.equalsIgnoreCase("String"))
						{
							// String fields read MinLength, MaxLength, RegularExpression, Required
							// and NumericKeyboard. NumericKeyboard alone defaults to "No"; the
							// rest default to empty strings.
							BillPayString s1 = new BillPayString();
							s1.setFieldType(fieldType);
							s1.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");
								if (json2.has("MinLength")) 
								{
									String minlength =json2.getString("MinLength");
									s1.setMin_Length(minlength);
								}
								else
								{
									s1.setMin_Length("");
								}

								if (json2.has("MaxLength")) 
								{
									String maxlength =json2.getString("MaxLength");
									s1.setMax_Length(maxlength);
								}
								else
								{
									s1.setMax_Length("");
								}

								if (json2.has("RegularExpression")) 
								{
									String expression =json2.getString("RegularExpression");
									s1.setRegularExpression(expression);
								}
								else
								{
									s1.setRegularExpression("");
								}

								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									s1.setRequired(required);
								}
								else
								{
									s1.setRequired("");
								}
								
								if (json2.has("NumericKeyboard")) 
								{
									String required =json2.getString("NumericKeyboard");
									s1.setNumericKeyboard(required);
								}
								else
								{
									s1.setNumericKeyboard("No");
								}
							}
							else
							{
								s1.setMin_Length("");
								s1.setMax_Length("");
								s1.setRegularExpression("");
								s1.setRequired("");
								s1.setNumericKeyboard("No");
							}
							valuesObject = s1;
						}
						else if(fieldType.equalsIgnoreCase("Decimal"))
						{
							// Decimal fields look for the key spelled "NumberPrecesion". A key
							// spelled any other way leaves the precision empty, just as if the key
							// were absent.
							BillPayDecimal d = new BillPayDecimal();
							d.setFieldType(fieldType);
							d.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");
								if (json2.has("NumberPrecesion")) 
								{
									String precision = json2.getString("NumberPrecesion");
									d.setNumberPrecision(precision);
								}
								else
								{
									d.setNumberPrecision("");
								}

								if (json2.has("Max")) 
								{
									String max =json2.getString("Max");
									d.setMax(max);
								}
								else
								{
									d.setMax("");
								}

								if (json2.has("Min")) 
								{
									String min =json2.getString("Min");
									d.setMin(min);
								}
								else
								{
									d.setMin("");
								}

								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									d.setRequired(required);
								}
								else
								{
									d.setRequired("");
								}
							}
							else
							{
								d.setNumberPrecision("");
								d.setMax("");
								d.setMin("");
								d.setRequired("");
							}
							valuesObject = d;
						}
						else if(fieldType.equalsIgnoreCase("Date"))
						{
							// Date fields carry only Required. Any other Validation property is
							// ignored.
							BillPayDate date1  = new BillPayDate();
							date1.setFieldType(fieldType);
							date1.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									date1.setRequired(required);
								}
								else
								{
									date1.setRequired("");
								}
							}
							else
							{
								date1.setRequired("");
							}
							valuesObject = date1;
						}
						else if(fieldType.equalsIgnoreCase("DateTime"))
						{
							// DateTime fields mirror Date, reading only Required from Validation.
							BillPayDate_and_Time DT  = new BillPayDate_and_Time();
							DT.setFieldType(fieldType);
							DT.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									DT.setRequired(required);
								}
								else
								{
									DT.setRequired("");
								}
							}
							else
							{
								DT.setRequired("");
							}
							valuesObject = DT;
						}
						else if(fieldType.equalsIgnoreCase("Dropdown") || fieldType.equalsIgnoreCase("Radio"))
						{
							// Dropdown and Radio share one model. Their options come from the
							// Values object as option key to label.
							BillPay_DropDown d1 = new BillPay_DropDown();
							d1.setFieldType(fieldType);
							d1.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									d1.setRequired(required);
								}
								else
								{
									d1.setRequired("");
								}
							}
							else
							{
								d1.setRequired("");
							}
							// TreeMap sorts options by key with String.compareTo, so keys "10",
							// "2", "3" are listed in that order. Without a Values object the field
							// gets an empty map rather than null.
							SortedMap<String,String> dropDownValue= new TreeMap<String,String>();
							if(jsonobject1.opt("Values") instanceof JSONObject)
							{
								JSONObject json3 = jsonobject1.getJSONObject("Values");
								JSONArray mJsonArray = json3.names();

								for(int j=0;j<mJsonArray.length();j++){
									// Each option name is read from names() and used to fetch its
									// label from the same Values object, so keys and labels stay
									// paired.
									dropDownValue.put(mJsonArray.getString(j), json3.getString(mJsonArray.getString(j)));
								}

								d1.setValues(dropDownValue);
							}
							else
							{
								d1.setValues(dropDownValue);	
							}

							valuesObject = d1;
						}

						else if(fieldType.equalsIgnoreCase("MultiSelect") || fieldType.equalsIgnoreCase("Checkbox"))
						{
							// MultiSelect and Checkbox share one model. Besides the options, it
							// gets a selection array and a selected-keys list.
							BillPay_MultiSelect m = new BillPay_MultiSelect();
							m.setFieldType(fieldType);
							m.setFieldName(fieldName);
							if(jsonobject1.opt("Validation") instanceof JSONObject)
							{
								JSONObject json2 = jsonobject1.getJSONObject("Validation");


								if (json2.has("Required")) 
								{
									String required =json2.getString("Required");
									m.setRequired(required);
								}
								else
								{
									m.setRequired("");
								}
							}
							else
							{
								m.setRequired("");
							}

							SortedMap<String,String> multiSelectValue= new TreeMap<String,String>();

							if(jsonobject1.opt("Values") instanceof JSONObject)
							{
								JSONObject json3 = jsonobject1.getJSONObject("Values");
								JSONArray mJsonArray = json3.names();
								// Sized from the number of option names and filled with false, so
								// every option starts unselected.
								boolean[] chValue = new boolean[mJsonArray.length()];

								for(int j=0;j<mJsonArray.length();j++){
									multiSelectValue.put(mJsonArray.getString(j), json3.getString(mJsonArray.getString(j)));
									chValue[j]= false;

								}
								m.setValueSelected(chValue);
								m.setValues(multiSelectValue);
							}
							else
							{
								m.setValues(multiSelectValue);
							}
							// Set on every MultiSelect or Checkbox field, with or without Values,
							// so its selected-keys list starts empty.
							m.setKeysOfSelectedValues(new ArrayList<>());

							valuesObject = m;
						}
					}
				}
				// Added even when no branch matched, which keeps list positions aligned with the
				// sorted keys.
				allData.add(valuesObject);	
			}
			System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
		} catch (Exception e) {
			// A failure mid-loop ends the loop and returns the descriptors built so far.
			e.printStackTrace();
		}
		return allData;
	}
	
	
	/* Method to generate Bill Payment Notification info*/

	public  ArrayList<Object> getDynamicNotificationInfoForBillPay(String productID) throws JSONException 
	{
		// Same conversion as the top-up notification reader, but the product row is looked up by
		// productID alone through getBillPayProductInfo, which takes the first matching row.
		System.out.println("### Product ID "+ productID);
		
		ArrayList<Object> allData = new ArrayList<Object>();
		
		
		SortedMap<String,String> mapToSort = new TreeMap<String,String>();

		BillPayProSectionName.BillPayProduct billpayProduct = new  BillPayProSectionName.BillPayProduct();
		// A separate helper built from the static context. It is closed once the row has been
		// copied into billpayProduct.
		DataHelper datahelper = new DataHelper(context);
		billpayProduct = datahelper.getBillPayProductInfo(productID);
		datahelper.close();

		// NotificationInfo holds the Email and Phone settings JSON, which insertForBillPay stored
		// at position 17.
		String fieldInfo = billpayProduct.getNotificationInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		// Blank NotificationInfo means no notification fields and returns an empty list. Malformed
		// text throws JSONException, since parsing is outside the try block.
		if(fieldInfo.toString().trim().length()!=0){
			JSONObject jsonObject = new JSONObject(fieldInfo);
			Iterator keys=jsonObject.keys();


			while(keys.hasNext())
			{
				String currentDynamicKey=(String)keys.next();
				String currentDynamicValue=jsonObject.get(currentDynamicKey).toString();
				mapToSort.put(currentDynamicKey, currentDynamicValue);
			}
			Set<String> s = mapToSort.keySet();
			Object[] keysObj = s.toArray(new String[s.size()]);

			try 
			{



				for (int i=0;i<keysObj.length;i++) {
					Object valuesObject = new Object();
					String currentDynamicKey= (String)keysObj[i];



					Log.i("Keys", currentDynamicKey);

					if(jsonObject.get(currentDynamicKey) instanceof JSONObject){

						JSONObject jsonobject1 = jsonObject.optJSONObject(currentDynamicKey);

						// Key names match without case, so "EMAIL" also produces CustomerEmail.
						// Lower-case keys sort after every upper-case one, though, so "email"
						// would follow "Phone".
						if(currentDynamicKey.equalsIgnoreCase("Email"))
						{
							CustomerEmail custEmail = new CustomerEmail();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custEmail.setTitle(title);
								}
								else
								{
									custEmail.setTitle("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custEmail.setRequired(required);
								}
								else
								{
									custEmail.setRequired("");
								}
							}
							valuesObject = custEmail;

						}
						else if(currentDynamicKey.equalsIgnoreCase("Phone"))
						{
							CustomerMobile custMob = new CustomerMobile();
							if(jsonobject1 !=null)
							{
								if (jsonobject1.has("Title")) 
								{
									String title =jsonobject1.getString("Title");
									custMob.setTitle(title);
								}
								else
								{
									custMob.setTitle("");
								}

								if (jsonobject1.has("Pattern")) 
								{
									String pattern =jsonobject1.getString("Pattern");
									custMob.setPattern(pattern);
								}
								else
								{
									custMob.setPattern("");
								}

								if (jsonobject1.has("Required")) 
								{
									String required =jsonobject1.getString("Required");
									custMob.setRequired(required);
								}
								else
								{
									custMob.setRequired("");
								}

							
								if (jsonobject1.has("MinLength")) 
								{
									String minLength =jsonobject1.getString("MinLength");
									custMob.setMinLength(minLength);
								}
								else
								{
									custMob.setMinLength("");
								}

								if (jsonobject1.has("MaxLength")) 
								{
									String maxLength =jsonobject1.getString("MaxLength");
									custMob.setMaxLength(maxLength);
								}
								else
								{
									custMob.setMaxLength("");
								}
							}
							valuesObject = custMob;
						}
					}
					// Keeps one list element per sorted key. Example: keys "Email", "Note",
					// "Phone" give [CustomerEmail, Object, CustomerMobile].
					allData.add(valuesObject);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return allData;
	}
	
	/* Get Topup Product Information */
	public  TopupProSectionName.Products getTopupProductInfo(String productID,String producttype) 
	{
		// Reads the first top-up row matching both productID and productType. select * returns the
		// id at column 0, so the fields start at index 1 and follow the CREATE TABLE order.
		// isFavourite at index 17 is not copied. With no match an empty Products object is
		// returned, never null.
		TopupProSectionName.Products product = new TopupProSectionName.Products();
		String selectQuery = "select * from TopUpProducts where productID = ? and productType = ?";
		// String.valueOf turns a null argument into the text "null". A null id then matches no row
		// instead of failing the bind.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productID), String.valueOf(producttype)});
		System.out.println("Cursor has:" + cursor.getCount() + "Records.");
		// The row count is checked before the cursor is read. An empty result only logs a message
		// and keeps the blank Products object.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) { 
				product.setSystemServiceID(cursor.getString(1));
				product.setSystemServiceName(cursor.getString(2));
				product.setProductID(cursor.getString(3));
				product.setProductCode(cursor.getString(4));
				product.setProductName(cursor.getString(5));
				product.setProductDesc(cursor.getString(6));
				product.setProductType(cursor.getString(7));
				product.setBatchID(cursor.getString(8));
				product.setMinValue(cursor.getString(9));
				product.setMaxValue(cursor.getString(10));
				product.setImageURL(cursor.getString(11));
				product.setSurchargeType(cursor.getString(12));
				product.setSurchargeValue(cursor.getString(13));
				product.setFieldInfo(cursor.getString(14));
				product.setNotificationInfo(cursor.getString(15));
				product.setAllowMinorCurrency(cursor.getString(16));
			}

			if (cursor != null && !cursor.isClosed() ) 
			{
				cursor.close();
			}

		}
		else
		{
			System.out.println("No Topup Products Avilable");
			cursor.close();
		}
		return product;

	}
	
	/* Get the remittance types, grouped by remitType */
	public  ArrayList<IRProSectionName.IRProducts> getSelectedIRProductRemittanceType(String productID) 
	{

		// The result is empty, not null, when the product has no remittance rows. Each element
		// carries only remitType, remitName, productID and productCode.
		ArrayList<IRProSectionName.IRProducts> allRemitpro = new ArrayList<IRProSectionName.IRProducts>();
		
		String[] columns = { "remitType", "remitName","productID","productCode"};
		// Grouping by remitType yields one row per type of this product; remitName and productCode
		// come from whichever of its rows SQLite picks within each group.
		Cursor cursor = db.query("InternationalRemittance", columns, 
				"productID = ?", new String[] { productID }, "remitType", null, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do { 
					IRProSectionName.IRProducts IRproduct = new IRProSectionName.IRProducts();
					IRproduct.setRemitType(cursor.getString(0));
					IRproduct.setRemitName(cursor.getString(1));
					IRproduct.setProductID(cursor.getString(2));
					IRproduct.setProductCode(cursor.getString(3));
					allRemitpro.add(IRproduct);
					System.out.println(IRproduct.getRemitName()+" retrived from database.");
				} while (cursor.moveToNext());


			}

			if (cursor != null && !cursor.isClosed() ) 
			{
				cursor.close();
			}

		}
		else
		{
			System.out.println("No TransactionMenuInfo Avilable");
			cursor.close();
		}
		

		return allRemitpro;
	}




	 
	
	/**
	 * Reads the first remittance row matching productID and remitType into an IRProducts. The
	 * explicit projection makes indexes 0 to 19 follow the list below rather than the table
	 * layout, and isFavourite is not read. Both arguments must be non-null, since query binds them
	 * with bindString, which rejects null.
	 */
	public IRProSectionName.IRProducts getIRProductInfo(String productID , String remitType)
	{
	    IRProSectionName.IRProducts product = new IRProSectionName.IRProducts();

	    Cursor cursor = db.query("InternationalRemittance", new String[] { 
	    	   
	    		"systemSerID", //0
	    		"systemSerName", //1
	    		"productID", //2
		        "productName", //3
		        "productDesc", //4
		        "remitType", //5
		        "remitName", //6
		        "batchID", //7
		        "batchName", //8
		        "batchDesc", //9
		        "productCode", //10
		        "minVal", //11
		        "maxVal", //12
		        "ImageURL", //13
		        "SurchargeType", //14
		        "SurchargeValue" ,//15
		        "FieldLevel",//16
		        "FieldInfo", //17
		        "NotificationInfo",//18
		        "AllowMinorCurrency" //19
	    		
	    	        		
	    },"productID = ?  and remitType = ?" , new String[] { productID , remitType}, null, null, null);
		 
		System.out.println("Cursor has:" + cursor.getCount()+ "Records.");
		
		// With no match the method logs a message and returns the empty IRProducts built above.
		if(cursor.getCount() > 0)
		{
			if (cursor.moveToFirst()) {
				
				product.setSystemServiceID(cursor.getString(0));
				product.setSystemServiceName(cursor.getString(1));
				product.setProductID(cursor.getString(2));
				product.setProductName(cursor.getString(3));
				product.setProductDescription(cursor.getString(4));
				product.setRemitType(cursor.getString(5));
				product.setRemitName(cursor.getString(6));
				product.setBatchID(cursor.getString(7));
				product.setBatchName(cursor.getString(8));
				product.setBatchDesc(cursor.getString(9));
				product.setProductCode(cursor.getString(10));
				product.setMinValue(cursor.getString(11));
				product.setMaxValue(cursor.getString(12));
				product.setImageURL(cursor.getString(13));
				
				product.setSurchargeType(cursor.getString(14));
				product.setSurchargeValue(cursor.getString(15));
				product.setFieldLevel(cursor.getString(16));
				// FieldInfo and NotificationInfo go into the dynamic setters that
				// getDynamicFieldForIRProduct and getDynamicNotificationInfoForIRProduct read
				// back.
				product.setDynamicFieldInfo(cursor.getString(17));
				product.setDynamicNotificationInfo(cursor.getString(18));
				product.setAllowMinorCurrency(cursor.getString(19));
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		else
		{
			System.out.println("No Topup Products Avilable");
			cursor.close();
		}

	    return product;
	}
	
	
	/**
	 * Converts a bill pay product's FieldInfo into field descriptors in sorted key order, using
	 * the same FieldType dispatch as the remittance reader. The product row comes from
	 * getBillPayProductInfo on a separate helper that is closed right after.
	 */
	public ArrayList<Object> getDynamicFieldForBillPay(String productID)
			throws JSONException {
		ArrayList<Object> allData = new ArrayList<Object>();
		// to sort TreeMap by Keys
		SortedMap<String, String> mapToSort = new TreeMap<String, String>();

		BillPayProSectionName.BillPayProduct billpay = new BillPayProSectionName.BillPayProduct();
		DataHelper datahelper = new DataHelper(context);
		billpay = datahelper.getBillPayProductInfo(productID);
		datahelper.close();
		
		// fieldInfo must not be null, since trim() is called on it below. An empty stored value is
		// turned into an empty object and yields an empty list.
		String fieldInfo = billpay.getFieldInfo();
		System.out.println(" $$$$   "+ fieldInfo);
		// FieldInfo is a JSON object whose keys name the fields; a blank one means no fields.
		JSONObject parentObject = new JSONObject(fieldInfo.trim().length() == 0 ? "{}" : fieldInfo);
		
		
		Iterator<?> iteratorKeys = parentObject.keys();
		String currentDynamicKey;
		Object currentDynamicValue;
		JSONObject mainCategory;
		// putting in Tree Map to sort according keys
		while (iteratorKeys.hasNext()) {
			currentDynamicKey = (String) iteratorKeys.next();
			currentDynamicValue = parentObject.get(currentDynamicKey)
					.toString();

			mapToSort.put(currentDynamicKey, currentDynamicValue.toString());
		}
		// to sort according to keys
		Set<?> keySet = mapToSort.keySet();
		String[] keys = keySet.toArray(new String[keySet.size()]);
		try {
			// Declared outside the loop but reset for every key below, so a field lacking
			// FieldType or FieldName cannot inherit the previous field's values.
			String fieldType = "";
			String fieldName = "";

			for (int i = 0; i < keys.length; i++) {
				Object obj = new Object();
				currentDynamicKey = keys[i];
				Log.i("Keys", currentDynamicKey);
				// The key came from parentObject, so get finds it. Only object values go on to be
				// mapped by their FieldType.
				if (parentObject.get(currentDynamicKey) instanceof JSONObject) {
					mainCategory = parentObject
							.optJSONObject(currentDynamicKey);
					if (mainCategory != null) {
						fieldType = "";
						fieldName = "";

						Log.i("jsonobject data", mainCategory.toString());

						if (mainCategory.has("FieldType")) {
							fieldType = mainCategory.getString("FieldType");
						}
						if (mainCategory.has("FieldName")) {
							fieldName = mainCategory.getString("FieldName");
						}
						if (fieldType.equalsIgnoreCase("Number")) {
							BillPayNumber number = new BillPayNumber();
							number.setFieldType(fieldType);
							number.setFieldName(fieldName);
							// A Validation that is not an object sends the field to the defaults
							// branch, where Max, Min and Required are all empty strings.
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Max")) {
									number.setMax(json.getString("Max"));
								} else {
									number.setMax("");
								}
								if (json.has("Min")) {
									number.setMin(json.getString("Min"));
								} else {
									number.setMin("");
								}
								if (json.has("Required")) {
									number.setRequired(json
											.getString("Required"));
								} else {
									number.setRequired("");
								}
							} else {
								number.setMax("");
								number.setMin("");
								number.setRequired("");
							}
							obj = number;
						} else if (fieldType.equalsIgnoreCase("String")) {
							BillPayString string = new BillPayString();
							string.setFieldType(fieldType);
							string.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("MinLength")) {
									string.setMin_Length(json
											.getString("MinLength"));
								} else {
									string.setMin_Length("");
								}
								if (json.has("MaxLength")) {
									string.setMax_Length(json
											.getString("MaxLength"));
								} else {
									string.setMax_Length("");
								}
								if (json.has("RegularExpression")) {
									string.setRegularExpression(json
											.getString("RegularExpression"));
								} else {
									string.setRegularExpression("");
								}
								if (json.has("Required")) {
									string.setRequired(json
											.getString("Required"));
								} else {
									string.setRequired("");
								}
								if (json.has("NumericKeyboard")) {
									string.setNumericKeyboard(json
											.getString("NumericKeyboard"));
								} else {
									string.setNumericKeyboard("No");
								}
							} else {
								string.setMin_Length("");
								string.setMax_Length("");
								string.setRegularExpression("");
								string.setRequired("");
								string.setNumericKeyboard("No");
							}
							obj = string;
						} else if (fieldType.equalsIgnoreCase("Decimal")) {
							BillPayDecimal decimal = new BillPayDecimal();
							decimal.setFieldType(fieldType);
							decimal.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								// The JSON key must be spelled "NumberPrecesion" as here. A
								// different spelling leaves the precision empty.
								if (json.has("NumberPrecesion")) {
									decimal.setNumberPrecision(json
											.getString("NumberPrecesion"));
								} else {
									decimal.setNumberPrecision("");
								}
								if (json.has("Max")) {
									decimal.setMax(json.getString("Max"));
								} else {
									decimal.setMax("");
								}
								if (json.has("Min")) {
									decimal.setMin(json.getString("Min"));
								} else {
									decimal.setMin("");
								}
								if (json.has("Required")) {
									decimal.setRequired(json
											.getString("Required"));
								} else {
									decimal.setRequired("");
								}
							} else {
								decimal.setNumberPrecision("");
								decimal.setMax("");
								decimal.setMin("");
								decimal.setRequired("");
							}
							obj = decimal;
						} else if (fieldType.equalsIgnoreCase("Date")) {
							BillPayDate date = new BillPayDate();
							date.setFieldType(fieldType);
							date.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									date.setRequired(json
											.getString("Required"));
								} else {
									date.setRequired("");
								}
							} else {
								date.setRequired("");
							}
							obj = date;
						} else if (fieldType.equalsIgnoreCase("DateTime")) {
							BillPayDate_and_Time dateAndTime = new BillPayDate_and_Time();
							dateAndTime.setFieldType(fieldType);
							dateAndTime.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									dateAndTime.setRequired(json
											.getString("Required"));
								} else {
									dateAndTime.setRequired("");
								}
							} else {
								dateAndTime.setRequired("");
							}
							obj = dateAndTime;
						} else if (fieldType.equalsIgnoreCase("Dropdown")
								|| fieldType.equalsIgnoreCase("Radio")) {
							BillPay_DropDown select = new BillPay_DropDown();
							select.setFieldType(fieldType);
							select.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									select.setRequired(json
											.getString("Required"));
								} else {
									select.setRequired("");
								}
							} else {
								select.setRequired("");
							}
							// Options are keyed by their JSON names. A Values entry that is not an
							// object gives the field an empty option map.
							SortedMap<String, String> values = new TreeMap<String, String>();
							if (mainCategory.opt("Values") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Values");
								JSONArray keyJsonArray = json.names();
								for (int j = 0; j < keyJsonArray.length(); j++) {
									values.put(keyJsonArray.getString(j),
											json.getString(keyJsonArray
													.getString(j)));
								}
								select.setValues(values);
							} else {
								select.setValues(values);
							}
							obj = select;
						} else if (fieldType.equalsIgnoreCase("MultiSelect")
								|| fieldType.equalsIgnoreCase("Checkbox")) {
							BillPay_MultiSelect multiSelect = new BillPay_MultiSelect();
							multiSelect.setFieldType(fieldType);
							multiSelect.setFieldName(fieldName);
							if (mainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Validation");
								if (json.has("Required")) {
									multiSelect.setRequired(json
											.getString("Required"));
								} else {
									multiSelect.setRequired("");
								}
							} else {
								multiSelect.setRequired("");
							}
							SortedMap<String, String> values = new TreeMap<String, String>();
							if (mainCategory.opt("Values") instanceof JSONObject) {
								JSONObject json = mainCategory
										.getJSONObject("Values");
								JSONArray keyJsonArray = json.names();
								// One unselected flag per option name, so the array length equals
								// the number of options stored in values.
								boolean[] selectedValues = new boolean[keyJsonArray
										.length()];
								for (int j = 0; j < keyJsonArray.length(); j++) {
									values.put(keyJsonArray.getString(j),
											json.getString(keyJsonArray
													.getString(j)));
									selectedValues[j] = false;
								}
								multiSelect.setValueSelected(selectedValues);
								multiSelect.setValues(values);
							} else {
								multiSelect.setValues(values);
							}
							ArrayList<String> keysOfSelectedValues = new ArrayList<String>();
							multiSelect
									.setKeysOfSelectedValues(keysOfSelectedValues);
							obj = multiSelect;
						}
					}
				}
				// Every key adds exactly one element. An unmatched or non-object key adds the
				// placeholder created at the top of the loop.
				allData.add(obj);
			}
			System.out.println(" ^^^^ Dynamic Values Size===>" + allData.size());
		} catch (Exception e) {
			// An exception during mapping keeps the list built so far and returns it.
			e.printStackTrace();
		}
		return allData;
	}




	/*
	 * Reads the dynamic field definitions of a voucher product from the db
	 * and returns them as a list of field objects, sorted by key.
	 */
	public ArrayList<Object> getDynamicFieldInfoForVoucherProduct(
			String productID, String productType) throws JSONException {
		// Same dispatch as the bill pay reader, plus a PinType branch that produces
		// Wallet_PinField. The product row is read by productID and productType, and FieldInfo is
		// parsed without a blank check, so an empty string throws JSONException to the caller.
		System.out.println("### Product ID " + productID);
		JSONObject parentObject;
		ArrayList<Object> dynamicFieldsInfo = new ArrayList<Object>();

		SortedMap<String, String> mapToSort = new TreeMap<String, String>();
		new VoucherProSectionName.VoucherProducts();
		VoucherProSectionName.VoucherProducts voucherProduct;

		// Built from the static context like the other readers, and closed once the voucher row
		// has been copied.
		DataHelper datahelper = new DataHelper(DataHelper.context);
		voucherProduct = datahelper.getVoucherServicesInfo(productID, productType);
		datahelper.close();

		// getVoucherServicesInfo stores the FieldInfo column through setDynamicFieldInfo, which
		// this call reads back.
		String resultStrings = voucherProduct.getDynamicFieldInfo();
		System.out.println(" $$$$   " + resultStrings);

		parentObject = new JSONObject(resultStrings);
		Iterator<String> iteratorObj = parentObject.keys();
		String tempKey;
		// the sorted map only serves to order the keys
		while (iteratorObj.hasNext()) {
			tempKey = iteratorObj.next();
			mapToSort.put(tempKey, parentObject.get(tempKey).toString());
		}

		Set<String> set = mapToSort.keySet();
		String keys[] = set.toArray(new String[set.size()]);

		try {

			for (int i = 0; i < keys.length; i++) {

				String Key = "";
				Object fieldObj = new Object();
				Key = keys[i].toString();
				Log.i("Keys", Key);
				// Non-object values keep the plain Object placeholder, so they still occupy a list
				// position.
				if (parentObject.get(Key) instanceof JSONObject) {
					JSONObject MainCategory = parentObject
							.optJSONObject(Key);
					if (MainCategory != null) {
						String fieldType = "";
						String fieldName = "";
						Log.i("jsonobject data", MainCategory.toString());

					
						if (MainCategory.has("FieldType")) {
							fieldType = MainCategory.getString("FieldType");
						}
						if (MainCategory.has("FieldName")) {
							fieldName = MainCategory.getString("FieldName");
						}

						if (fieldType.equalsIgnoreCase("Number")) {
							BillPayNumber billPayNumberObj = new BillPayNumber();
							billPayNumberObj.setFieldType(fieldType);
							billPayNumberObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");

								if (jsonObjectValidation.has("Max")) {
									billPayNumberObj
											.setMax(jsonObjectValidation
													.getString("Max"));
								} else {
									billPayNumberObj.setMax("");
								}

								if (jsonObjectValidation.has("Min")) {
									billPayNumberObj
											.setMin(jsonObjectValidation
													.getString("Min"));
								} else {
									billPayNumberObj.setMin("");
								}
								if (jsonObjectValidation.has("Required")) {
									billPayNumberObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
								} else {
									billPayNumberObj.setRequired("");
								}
							} else {
								billPayNumberObj.setMax("");
								billPayNumberObj.setMin("");
								billPayNumberObj.setRequired("");
							}
							fieldObj = billPayNumberObj;
						} else if (fieldType.equalsIgnoreCase("String")) {
							BillPayString billPayStringObj = new BillPayString();
							billPayStringObj.setFieldType(fieldType);
							billPayStringObj.setFieldName(fieldName);

							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");

								if (jsonObjectValidation.has("MinLength")) {
									billPayStringObj
											.setMin_Length(jsonObjectValidation
													.getString("MinLength"));
									;
								} else {
									billPayStringObj.setMin_Length("");
								}

								if (jsonObjectValidation.has("MaxLength")) {
									billPayStringObj
											.setMax_Length(jsonObjectValidation
													.getString("MaxLength"));
									;
								} else {
									billPayStringObj.setMax_Length("");
								}
								if (jsonObjectValidation
										.has("RegularExpression")) {
									billPayStringObj
											.setRegularExpression(jsonObjectValidation
													.getString("RegularExpression"));
									;
								} else {
									billPayStringObj
											.setRegularExpression("");
								}
								if (jsonObjectValidation.has("Required")) {
									billPayStringObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									billPayStringObj.setRequired("");
								}
								if (jsonObjectValidation
										.has("NumericKeyboard")) {
									billPayStringObj
											.setNumericKeyboard(jsonObjectValidation
													.getString("NumericKeyboard"));
								} else {
									billPayStringObj.setNumericKeyboard("No");
								}
							} else {
								billPayStringObj.setMin_Length("");
								billPayStringObj.setMax_Length("");
								billPayStringObj.setRegularExpression("");
								billPayStringObj.setRequired("");
								billPayStringObj.setNumericKeyboard("No");
							}
							fieldObj = billPayStringObj;
						}else if(fieldType.equalsIgnoreCase("PinType")){
							Wallet_PinField pinFieldObj = new Wallet_PinField();
							pinFieldObj.setFieldType(fieldType);
							pinFieldObj.setFieldName(fieldName);
							// Without an object-valued Validation, all four PinType properties
							// become empty strings.
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");

								if (jsonObjectValidation.has("MinLength")) {
									pinFieldObj
											.setMin_Length(jsonObjectValidation
													.getString("MinLength"));
									;
								} else {
									pinFieldObj.setMin_Length("");
								}

								if (jsonObjectValidation.has("MaxLength")) {
									pinFieldObj
											.setMax_Length(jsonObjectValidation
													.getString("MaxLength"));
									;
								} else {
									pinFieldObj.setMax_Length("");
								}
								if (jsonObjectValidation
										.has("RegularExpression")) {
									pinFieldObj
											.setRegularExpression(jsonObjectValidation
													.getString("RegularExpression"));
									;
								} else {
									pinFieldObj
											.setRegularExpression("");
								}
								if (jsonObjectValidation.has("Required")) {
									pinFieldObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									pinFieldObj.setRequired("");
								}
							} else {
								pinFieldObj.setMin_Length("");
								pinFieldObj.setMax_Length("");
								pinFieldObj.setRegularExpression("");
								pinFieldObj.setRequired("");
							}
							fieldObj = pinFieldObj;
						}

						else if (fieldType.equalsIgnoreCase("Decimal")) {
							BillPayDecimal billPayDecimalObj = new BillPayDecimal();
							billPayDecimalObj.setFieldType(fieldType);
							billPayDecimalObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								if (jsonObjectValidation
										.has("NumberPrecesion")) {
									billPayDecimalObj
											.setNumberPrecision(jsonObjectValidation
													.getString("NumberPrecesion"));
								} else {
									billPayDecimalObj.setNumberPrecision("");
								}
								if (jsonObjectValidation.has("Max")) {
									billPayDecimalObj
											.setMax(jsonObjectValidation
													.getString("Max"));
								} else {
									billPayDecimalObj.setMax("");
								}

								if (jsonObjectValidation.has("Min")) {
									billPayDecimalObj
											.setMin(jsonObjectValidation
													.getString("Min"));
								} else {
									billPayDecimalObj.setMin("");
								}
								if (jsonObjectValidation.has("Required")) {
									billPayDecimalObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
								} else {
									billPayDecimalObj.setRequired("");
								}
							} else {
								billPayDecimalObj.setNumberPrecision("");
								billPayDecimalObj.setMax("");
								billPayDecimalObj.setMin("");
								billPayDecimalObj.setRequired("");
							}
							fieldObj = billPayDecimalObj;
						} else if (fieldType.equalsIgnoreCase("Date")) {
							BillPayDate billPayDateObj = new BillPayDate();
							billPayDateObj.setFieldType(fieldType);
							billPayDateObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								
								if (jsonObjectValidation.has("Required")) {
									billPayDateObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									billPayDateObj.setRequired("");
								}
							} else {
								
								billPayDateObj.setRequired("");
							}
							fieldObj = billPayDateObj;
						} else if (fieldType.equalsIgnoreCase("DateTime")) {
							BillPayDate_and_Time billPayDateTimeObj = new BillPayDate_and_Time();
							billPayDateTimeObj.setFieldType(fieldType);
							billPayDateTimeObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								if (jsonObjectValidation.has("Required")) {
									billPayDateTimeObj
											.setRequired(jsonObjectValidation
													.getString("Required"));
									;
								} else {
									billPayDateTimeObj.setRequired("");
								}
							} else {
								billPayDateTimeObj.setRequired("");
							}
							fieldObj = billPayDateTimeObj;
						} else if (fieldType.equalsIgnoreCase("Dropdown")
								|| fieldType.equalsIgnoreCase("Radio")) {
							BillPay_DropDown billPayDropDownObj = new BillPay_DropDown();
							billPayDropDownObj.setFieldType(fieldType);
							billPayDropDownObj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								
								if (jsonObjectValidation.has("Required")) {
									billPayDropDownObj
											.setRequired(jsonObjectValidation
													.getString("Required"));;
								} else {
									billPayDropDownObj.setRequired("");
								}
							} else {									
								billPayDropDownObj.setRequired("");
							}

							SortedMap<String, String> values = new TreeMap<String, String>();

							if (MainCategory.opt("Values") instanceof JSONObject) {
								JSONObject jsonObjectValues = MainCategory
										.getJSONObject("Values");
								JSONArray Keysofbill = jsonObjectValues
										.names();
						
								for (int j = 0; j < Keysofbill.length(); j++) {						

									values.put(Keysofbill.getString(j),
											jsonObjectValues
													.getString(Keysofbill
															.getString(j)));
								}
								billPayDropDownObj.setValues(values);
							} else {
								billPayDropDownObj.setValues(values);
							}
							fieldObj = billPayDropDownObj;
						} else if (fieldType
								.equalsIgnoreCase("MultiSelect")
								|| fieldType.equalsIgnoreCase("Checkbox")) {
							BillPay_MultiSelect billPayMultiselectobj = new BillPay_MultiSelect();
							billPayMultiselectobj.setFieldType(fieldType);
							billPayMultiselectobj.setFieldName(fieldName);
							if (MainCategory.opt("Validation") instanceof JSONObject) {
								JSONObject jsonObjectValidation = MainCategory
										.getJSONObject("Validation");
								
								if (jsonObjectValidation.has("Required")) {
									billPayMultiselectobj
											.setRequired(jsonObjectValidation
													.getString("Required"));;
								} else {
									billPayMultiselectobj.setRequired("");
								}
							} else {
								billPayMultiselectobj.setRequired("");
							}

							SortedMap<String, String> values = new TreeMap<String, String>();

							if (MainCategory.opt("Values") instanceof JSONObject) {
								JSONObject jsonObjectValues = MainCategory
										.getJSONObject("Values");
								JSONArray Keysofbill = jsonObjectValues
										.names();
								
								boolean[] selectedValues = new boolean[Keysofbill.length()];
								for (int j = 0; j < Keysofbill.length(); j++) {								

									values.put(Keysofbill.getString(j),
											jsonObjectValues
													.getString(Keysofbill
															.getString(j)));
									selectedValues[j] = false;
								}
								billPayMultiselectobj
										.setValueSelected(selectedValues);
								billPayMultiselectobj.setValues(values);
							} else {
								billPayMultiselectobj.setValues(values);
							}

							ArrayList<String> keysOfSelectedValues = new ArrayList<String>();
							billPayMultiselectobj
									.setKeysOfSelectedValues(keysOfSelectedValues);
							fieldObj = billPayMultiselectobj;
						}
					}
				}
				// Add the object to array
				dynamicFieldsInfo.add(fieldObj);
			}

			System.out.println(" ^^^^ Dynamic Values Size===>"
					+ dynamicFieldsInfo.size());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// One element per sorted key, or a shorter list when an exception stopped the loop early.
		return dynamicFieldsInfo;
	}

	/*
	 * Reads the dynamic notification settings (Email, Phone) of a voucher
	 * product from the db and returns them as a list, sorted by key.
	 */
	public ArrayList<Object> getDynamicNotificationInfoForVoucher(
			String productID, String productType) throws JSONException {
		// Reads NotificationInfo of the voucher row matched by productID and productType. The
		// voucher reader stores that column through setDynamicNotificationInfo.
		System.out.println("### Product ID " + productID);
		JSONObject parentObject;
		ArrayList<Object> dynamicFieldsInfo = new ArrayList<Object>();

		SortedMap<String, String> mapToSort = new TreeMap<String, String>();
		new VoucherProSectionName.VoucherProducts();
		VoucherProSectionName.VoucherProducts voucherProduct;

		// A separate helper from the static context supplies the row and is closed before any JSON
		// is parsed.
		DataHelper datahelper = new DataHelper(DataHelper.context);
		voucherProduct = datahelper.getVoucherServicesInfo(productID, productType);
		datahelper.close();

		String resultStrings = voucherProduct.getDynamicNotificationInfo();
		System.out.println(" $$$$   " + resultStrings);

		// A blank value returns an empty list. Malformed JSON throws JSONException, since the
		// parse happens outside the try.
		if (resultStrings.toString().trim().length() != 0) {
			parentObject = new JSONObject(resultStrings);
			Iterator<String> iteratorObj = parentObject.keys();
			String tempKey = "";
			while (iteratorObj.hasNext()) {
				tempKey = iteratorObj.next();
				mapToSort.put(tempKey, parentObject.get(tempKey).toString());
			}

			Set<String> set = mapToSort.keySet();
			String keys[] = set.toArray(new String[set.size()]);

			try {
				for (int i = 0; i < keys.length; i++) {

					String Key = "";
					Object dynamicObj = new Object();
					Key = keys[i].toString();
					Log.i("Keys", Key);
					if (parentObject.get(Key) instanceof JSONObject) {
						JSONObject MainCategory = parentObject
								.optJSONObject(Key);
						// Key matching ignores case. The element order still follows the
						// exact-character sort of the keys.
						if (Key.equalsIgnoreCase("Email")) {
							CustomerEmail custEmailObj = new CustomerEmail();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custEmailObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custEmailObj.setTitle("");
								}
								if (MainCategory.has("Required")) {
									custEmailObj
											.setRequired(MainCategory
													.getString("Required"));
								} else {
									custEmailObj.setRequired("");
								}
							}
							dynamicObj = custEmailObj;
						} else if (Key.equalsIgnoreCase("Phone")) {
							CustomerMobile custPhoneObj = new CustomerMobile();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custPhoneObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custPhoneObj.setTitle("");
								}

								if (MainCategory.has("Pattern")) {
									custPhoneObj
											.setPattern(MainCategory
													.getString("Pattern"));
								} else {
									custPhoneObj.setPattern("");
								}
								if (MainCategory.has("Required")) {
									custPhoneObj.setRequired(MainCategory
											.getString("Required"));
								} else {
									custPhoneObj.setRequired("");
								}
								if (MainCategory.has("MinLength")) {
									custPhoneObj
											.setMinLength(MainCategory
													.getString("MinLength"));
								} else {
									custPhoneObj.setMinLength("");
								}
								if (MainCategory.has("MaxLength")) {
									custPhoneObj
											.setMaxLength(MainCategory
													.getString("MaxLength"));
								} else {
									custPhoneObj.setMaxLength("");
								}
							}
							dynamicObj = custPhoneObj;
						}
					}

					// Add the object to array
					dynamicFieldsInfo.add(dynamicObj);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>"
						+ dynamicFieldsInfo.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The list holds CustomerEmail, CustomerMobile or Object elements, one per key, in sorted
		// key order.
		return dynamicFieldsInfo;
	}

	/*
	 * Reads the dynamic notification settings (Email, Phone) of an IR product
	 * from the db and returns them as a list, sorted by key.
	 */
	public ArrayList<Object> getDynamicNotificationInfoForIRProduct(
			String productID, String remitType) throws JSONException {
		// Notification descriptors for a remittance product, looked up by productID and remitType.
		// Otherwise it applies the same Email and Phone mapping as the other notification readers.
		System.out.println("### Product ID " + productID);
		JSONObject parentObject;
		ArrayList<Object> dynamicFieldsInfo = new ArrayList<Object>();

		SortedMap<String, String> mapToSort = new TreeMap<String, String>();
		new IRProSectionName.IRProducts();
		IRProSectionName.IRProducts IRProduct;

		// The row comes from getIRProductInfo on a separate helper, so only the first row matching
		// both arguments is used.
		DataHelper datahelper = new DataHelper(DataHelper.context);
		IRProduct = datahelper.getIRProductInfo(productID, remitType);
		datahelper.close();

		// NotificationInfo was stored through setDynamicNotificationInfo in getIRProductInfo, and
		// that setter's value is what is read here.
		String resultStrings = IRProduct.getDynamicNotificationInfo();
		System.out.println(" $$$$   " + resultStrings);

		if (resultStrings.toString().trim().length() != 0) {
			parentObject = new JSONObject(resultStrings);
			Iterator<String> iteratorObj = parentObject.keys();
			String tempKey = "";
			while (iteratorObj.hasNext()) {
				tempKey = iteratorObj.next();
				mapToSort.put(tempKey, parentObject.get(tempKey).toString());
			}

			Set<String> set = mapToSort.keySet();
			String keys[] = set.toArray(new String[set.size()]);

			try {
				for (int i = 0; i < keys.length; i++) {

					String Key = "";
					Object dynamicObj = new Object();
					Key = keys[i].toString();
					Log.i("Keys", Key);
					if (parentObject.get(Key) instanceof JSONObject) {
						JSONObject MainCategory = parentObject
								.optJSONObject(Key);
						// Email gives Title and Required, each defaulting to an empty string.
						// Phone adds Pattern, MinLength and MaxLength.
						if (Key.equalsIgnoreCase("Email")) {
							CustomerEmail custEmailObj = new CustomerEmail();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custEmailObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custEmailObj.setTitle("");
								}
								if (MainCategory.has("Required")) {
									custEmailObj
											.setRequired(MainCategory
													.getString("Required"));
								} else {
									custEmailObj.setRequired("");
								}
							}
							dynamicObj = custEmailObj;
						} else if (Key.equalsIgnoreCase("Phone")) {
							CustomerMobile custPhoneObj = new CustomerMobile();
							if (MainCategory != null) {
								if (MainCategory.has("Title")) {
									custPhoneObj
											.setTitle(MainCategory
													.getString("Title"));
								} else {
									custPhoneObj.setTitle("");
								}

								if (MainCategory.has("Pattern")) {
									custPhoneObj
											.setPattern(MainCategory
													.getString("Pattern"));
								} else {
									custPhoneObj.setPattern("");
								}
								if (MainCategory.has("Required")) {
									custPhoneObj.setRequired(MainCategory
											.getString("Required"));
								} else {
									custPhoneObj.setRequired("");
								}
								if (MainCategory.has("MinLength")) {
									custPhoneObj
											.setMinLength(MainCategory
													.getString("MinLength"));
								} else {
									custPhoneObj.setMinLength("");
								}
								if (MainCategory.has("MaxLength")) {
									custPhoneObj
											.setMaxLength(MainCategory
													.getString("MaxLength"));
								} else {
									custPhoneObj.setMaxLength("");
								}
							}
							dynamicObj = custPhoneObj;
						}
					}

					// Add the object to array
					dynamicFieldsInfo.add(dynamicObj);
				}

				System.out.println(" ^^^^ Dynamic Values Size===>"
						+ dynamicFieldsInfo.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dynamicFieldsInfo;
	}

	/**
	 * Reads a voucher product row from the VoucherProducts table.
	 *
	 * @param productID
	 * @param productType
	 * @return the product, empty if no row matches
	 */
	public VoucherProSectionName.VoucherProducts getVoucherServicesInfo(
			String productID, String productType) {

		// Only the first matching row is copied. Column indexes follow the projection array below,
		// so adding a column there shifts every index after it.
		System.out.println("Product ID:" + productID);
		VoucherProSectionName.VoucherProducts p = new VoucherProSectionName.VoucherProducts();

		Cursor mCursor = db.query("VoucherProducts", new String[] {
				"systemSerID", "systemSerName",
				"productID", "productCode", "productName",
				"productDesc", "pinQuantity", "productType",
				"batchID", "minVal", "maxVal",
				"ImageURL", "SurchargeType",
				"SurchargeValue", "FieldInfo",
				"NotificationInfo", "AllowMinorCurrency" },
				"productID = ?  and productType = ?",
				new String[] { productID, productType },
				null, null, null);

		System.out.println("Cursor has:" + mCursor.getCount() + "Records.");

		// No match leaves p as the empty VoucherProducts, which is returned as is.
		if (mCursor.getCount() > 0) {
			if (mCursor.moveToFirst()) {
				p.setSystemServiceID(mCursor.getString(0));
				p.setSystemServiceName(mCursor.getString(1));
				p.setProductID(mCursor.getString(2));
				p.setProductCode(mCursor.getString(3));
				p.setProductName(mCursor.getString(4));
				p.setProductDesc(mCursor.getString(5));
				p.setQuantity(mCursor.getString(6));
				p.setProductType(mCursor.getString(7));
				p.setBatchID(mCursor.getString(8));
				p.setMinValue(mCursor.getString(9));
				p.setMaxValue(mCursor.getString(10));
				p.setImageURL(mCursor.getString(11));
				p.setSurchargeType(mCursor.getString(12));
				p.setSurchargeValue(mCursor.getString(13));
				p.setDynamicFieldInfo(mCursor.getString(14));
				p.setDynamicNotificationInfo(mCursor.getString(15));
				p.setAllowMinorCurrency(mCursor.getString(16));

				System.out.println(p.getProductName() + " retrived from database.");
			}
		} else {
			System.out.println("No Services Avilable for Product ID " + productID);
		}

		// Closed in one place after both branches, whereas most other readers close inside each
		// branch.
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		return p;
	}





	/**
	 * Binds the nine userinfo columns in INSERT_USERINFO order and returns the new row id, or -1
	 * on failure. The login pin goes into the Password column and the transaction password into
	 * TranPIN, the mapping that getUserInfo reverses.
	 */
	public long insert_userInfo(com.solsanor.gh.subscriber.modal.UserInfo userinfo) {

		insertStmt_userinfo.bindString(1, userinfo.getLoginPin());

		// bindString throws IllegalArgumentException on null, so a missing transaction password is
		// stored as an empty string. The other string values must be non-null.
		if (userinfo.getTransactionPassword() != null)
			insertStmt_userinfo.bindString(2, userinfo.getTransactionPassword());
		else
			insertStmt_userinfo.bindString(2, "");

		insertStmt_userinfo.bindString(3, userinfo.getTerminalNumber());
		insertStmt_userinfo.bindString(4, userinfo.getTerminalRequestID());
		insertStmt_userinfo.bindString(5, userinfo.getEncryptionKey());

		// bindBlob also rejects null, so a user image must be supplied, even if only as an empty
		// array.
		insertStmt_userinfo.bindBlob(6, userinfo.getUserImage());// UserImage

		insertStmt_userinfo.bindString(7, userinfo.getAccountHolderName());
		insertStmt_userinfo.bindString(8, userinfo.getWalletType());
		insertStmt_userinfo.bindString(9, userinfo.getNotifydate());
		System.out.println("UserInfo item added..");
		// Each call adds another row. check_UserInfo then returns true, and getUserInfo reads only
		// the first row its query returns.
		return insertStmt_userinfo.executeInsert();
	}

	/**
	 * Appends to the history without checking for duplicates. GetDbPassword returns every stored
	 * entry, and delete_Usedpwd removes all copies of a value.
	 */
	public long insert_UsedPassword(String pwd) {
		insertStmt_usedpasswrod.bindString(1, pwd);
		System.out.println("UserInfo item added..password");
		return insertStmt_usedpasswrod.executeInsert();
	}
	/**
	 * Module id and name are stored as text. getTransMenuInfo later collapses repeated ids and
	 * sorts them as integers.
	 */
	public long insert_TranMenuData(TransactionMenuInfo TranMenuInfo) {
		insertStmtTranMenu.bindString(1, TranMenuInfo.getmoduleID());
		insertStmtTranMenu.bindString(2, TranMenuInfo.GetmoduleName());
		System.out.println("TransactionMenu item added..");
		return insertStmtTranMenu.executeInsert();
	}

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
	 * Binds seventeen values in INSERT_TOPUP order, with prodcutCode filling productCode. Every
	 * argument must be non-null because bindString rejects null. Returns the new row id, or -1 on
	 * failure.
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
		// IsFavourite is stored as text, and the favourite readers match only the text "1". Any
		// other value, "true" included, leaves the product out of the favourite lists.
		insertStmtForTopup.bindString(17, IsFavourite);

		System.out.println("item added..");
		return insertStmtForTopup.executeInsert();
	}

	/**
	 * Nineteen values in INSERT_BILLPAY order. FieldInfo sits at 14, before the surcharge columns
	 * at 15 and 16, while in the top-up insert it follows them, so positions cannot be copied
	 * between these methods.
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
		// isProdFav must be "1" for the product to appear in getFavBillPayProducts and
		// getProdIDOfFavBillPayProduct.
		insertStmtForBillPay.bindString(19, isProdFav);

		System.out.println("@@@@@@@item added..");
		return insertStmtForBillPay.executeInsert();
	}

	/**
	 * Eighteen values in INSERT_VOUCHERSELL order. DynamicFieldInfo and DynamicNotificationInfo
	 * fill the FieldInfo and NotificationInfo columns.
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
		// Stored as text like the other flags, so "1" marks a favourite voucher for the favourite
		// readers.
		insertStmtForVoucher.bindString(18, isFavourite);

		System.out.println("@@@@@@@item added..");
		return insertStmtForVoucher.executeInsert();
	}

	/**
	 * Twenty-one values in INSERT_INTERNATIONALREMITTANCE order. RemitType is the column that
	 * getIRProductInfo and the remittance filters later match, together with productID.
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
		// The last position carries the favourite flag, compared with 1 as text by
		// getFavIRProducts.
		insertStamtForIR_Product.bindString(21, isFavouriteProd);
		System.out.println("Fav item added.." + ProductName);
		return insertStamtForIR_Product.executeInsert();
	}

	/**
	 * Deletes every used_password row whose Password equals pwd exactly. Duplicate entries of the
	 * same value all disappear.
	 */
	public void delete_Usedpwd(String pwd) {
		db.delete("used_password", "Password =?", new String[] { pwd });
	}

	/**
	 * Closing the helper closes the database it opened. Later calls on this instance that use db
	 * or the compiled statements throw IllegalStateException.
	 */
	public void close() {

		if (openHelper != null)
			openHelper.close();
	}

	/**
	 * True when userinfo holds any row. Only the count matters; the projected columns are never
	 * read.
	 */
	public boolean check_UserInfo() {
		boolean hasUserInfo;
		Cursor cursor = db
				.query("userinfo", new String[] { "Password", "TranPIN",
						"TerminalNumber", "TerminalRequestId",
						"EncryptionKey" }, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			// The unbraced if guards only the print statement that follows the comment below it.
			if (cursor.moveToFirst())

				// the stored login password itself is not written to the log
				System.out.println("Login password is in UserInfo Table..");

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			System.out.println("Returning True in UserInfo table..");
			hasUserInfo = true;

		} else {
			cursor.close();
			System.out.println(" UserInfo Table is empty..,Returning false..");
			hasUserInfo = false;
		}

		return hasUserInfo;
	}
	
	/**
	 * True when any menu row is stored. The first module id is only printed.
	 */
	public boolean check_TransactionMenu() {
 		 boolean hasMenu ;
		    Cursor cursor = db.query("transaction_menu",  new String[] { "SystemModuleID", "SystemModuleName" }, null, null, null, null, null);
		    
		    if ( cursor.getCount() > 0 )
		    {  
		    	 // This if has no braces, so it guards the single print statement that follows.
		    	 if(cursor.moveToFirst())
				 
		    		 System.out.println(cursor.getString(0)+" is in TransactionMenu Table..");
		    
		    	 if(cursor != null && !cursor.isClosed()){
		    		 cursor.close();
		    	 }
		    
		    	 System.out.println("Returning True in TransactionMenu table..");
		    	 hasMenu = true;
		    } 
		    else 
		    {  
		    	cursor.close();
		    	System.out.println(" TransactionMenu Table is empty..,Returning false..");
		    	hasMenu = false;
		    }

		    return hasMenu;
	} 


	/**
	 * A null where clause gives every userinfo row the new Password. Returns the number of rows
	 * changed, which is 0 on an empty table.
	 */
	public long update_Loginpwd(String pwd) {

		String where = null;
		ContentValues updateValues = new ContentValues();
		updateValues.put("Password", pwd);

		return db.update("userinfo", updateValues, where, null);
	}

	/**
	 * Updates every row with that productID, so a product stored as several denomination rows is
	 * flagged as a whole. Pass "1" to make it appear in the favourite queries, which compare
	 * isFavourite with 1. tableName must name one of the product tables. The result is the number
	 * of rows changed.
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
	 * Only rows whose TerminalNumber equals terminalNumber change. A number that matches nothing
	 * updates no row and returns 0.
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
	
	/**
	 * Writes NotifyDate into every userinfo row, because the where clause is null. GetDbnotifydate
	 * reads it back.
	 */
	public long update_Notifydate(String value) {

		String where = null;
		ContentValues updateValues = new ContentValues();
		updateValues.put("NotifyDate", value);

		return db.update("userinfo", updateValues, where, null);
	}
	
	/**
	 * Replaces TranPIN in every userinfo row. Returns the count of rows changed.
	 */
	public long update_TranPin(String tranPin) {
		String where = null;
		ContentValues updateValues = new ContentValues();
		updateValues.put("TranPIN", tranPin);

		return db.update("userinfo", updateValues, where, null);
	}
 

	/**
	 * Returns the number of top-up rows. The projection only shapes the cursor, so a product with
	 * several denomination rows counts once per row.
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
	 * Row count of BillPayProducts; 0 means the catalogue is empty, for example right after
	 * updateDB.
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
	 * Row count of VoucherProducts, counting every denomination row, not distinct products.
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
	 * Row count of InternationalRemittance, where each remitType of a product is a separate row.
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


	/**
	 * Reads subscriber data from the local SQLite database: user information, transaction
	 * menus, bill pay products and the favourite product lists for top-up, bill pay, voucher
	 * and remittance services.
	 */

	public UserInfo getUserInfo(){
		UserInfo userinfo = new UserInfo();
		// Reads the first userinfo row with select *, so indexes 1 to 9 follow the CREATE TABLE
		// order after the id. With no rows an empty UserInfo is returned.
		Cursor cursor = db.rawQuery("select * from userinfo", null);
    	System.out.println( "Cursor has:"+cursor.getCount()+ "Records." );
    	if (cursor.getCount() > 0) {
    		
           	if (cursor.moveToFirst()) {
           		do {
           			userinfo.setLoginPin(cursor.getString(1));
           			userinfo.setTransactionPassword(cursor.getString(2));
           			userinfo.setTerminalNumber(cursor.getString(3));
           			userinfo.setTerminalRequestID(cursor.getString(4));
           			userinfo.setEncryptionKey(cursor.getString(5));
           			// UserImage is read as a blob, matching the bindBlob used when the row was
           			// inserted.
           			userinfo.setUserImage(cursor.getBlob(6));
           			userinfo.setAccountHolderName(cursor.getString(7));
           			userinfo.setWalletType(cursor.getString(8));
           			userinfo.setNotifydate(cursor.getString(9));
           			// The break ends the do-while after the first row, so later user rows, if any,
           			// are never copied.
           			break;
				} while (cursor.moveToNext());
           		System.out.println("TerminalNumber:"+userinfo.getTerminalNumber());
           		System.out.println("Terminal RequestId:"+userinfo.getTerminalRequestID());
           		System.out.println("Notifydate"+userinfo.getNotifydate());
			}
           	
	    	if (cursor != null && !cursor.isClosed())
	    		cursor.close();
        }else{
        	System.out.println("No UserInfo Avilable.");
        	cursor.close();
        } 
		return userinfo;
	}
	
/**
 * Returns module ids only, deduplicated by the GROUP BY and ordered as integers. Stored ids "10",
 * "2", "2" come back as ["2", "10"]. Names are fetched separately with getTransMenu_ModuleName.
 */
public ArrayList<String> getTransMenuInfo(){
    	
    	
    	ArrayList<String> moduleID = new ArrayList<String>();
    	
	    // CAST(SystemModuleID AS INTEGER) sorts numerically. A text sort would put "10" before
	    // "2".
	    Cursor cursor = db.query("transaction_menu", new String[] {"SystemModuleID",
	    	      "SystemModuleName",}, null,null,
	    	      "SystemModuleID", null, "CAST(SystemModuleID AS INTEGER) ASC");
	 
    	if (cursor.getCount() > 0) {
	
           	if (cursor.moveToFirst()) {
           		do {
           			// TransactionMenuInfo only carries the id from the cursor into the list here;
           			// the module name it receives is not returned.
           			TransactionMenuInfo menuinfo = new TransactionMenuInfo();
    				menuinfo.setmoduleID(cursor.getString(0));
    				menuinfo.setmoduleName(cursor.getString(1));
    				moduleID.add(menuinfo.getmoduleID());
    				 
				    System.out.println(menuinfo.getmoduleID()+" retrived from database.");
				} while (cursor.moveToNext());
	           		 
			}
           
	    	if (cursor != null && !cursor.isClosed())
	    		cursor.close();
        }else{
        	System.out.println("No TransactionMenuInfo Avilable");
        	cursor.close();
        }    
			   
		return moduleID;
	}

	/**
	 * Returns the name of the first row with that module id, or null when none exists.
	 */
	public String getTransMenu_ModuleName(String ID){
    	
    	
    	String Name = null ;
    	
	    // The spaces around the where clause text are ignored by SQLite. ID must be non-null,
	    // because it is bound as a string argument.
	    Cursor cursor = db.query("transaction_menu", new String[] {"SystemModuleName",}, " SystemModuleID = ? ",new String[]{ID}, null, null, null);
	 
    	if (cursor.getCount() > 0) {
	
           	if (cursor.moveToFirst()) {
           		
           			Name = cursor.getString(0);
				    System.out.println(Name+" retrived from database.");
           		 
			}
           
	    	if (cursor != null && !cursor.isClosed())
	    		cursor.close();
        }else{
        	System.out.println("No TransactionMenuInfo Available");
        	cursor.close();
        }    
			   
		return Name;
	}
	
	/**
	 * Reads the first bill pay row for productID. Indexes 1 to 18 follow the table after the id
	 * column, and isFavourite at 19 is not copied.
	 */
	public BillPayProSectionName.BillPayProduct getBillPayProductInfo(String productID){
		BillPayProSectionName.BillPayProduct billPayProduct = new BillPayProSectionName.BillPayProduct();
		// String.valueOf makes a null productID the text "null", which matches no stored id.
		Cursor cursor = db.rawQuery("select * from BillPayProducts where productID = ?", new String[]{String.valueOf(productID)});
    	System.out.println( "Cursor has:"+cursor.getCount()+ "Records." );
    	if (cursor.getCount() > 0) {
    		
           	if (cursor.moveToFirst()) {
           		do {
           			billPayProduct.setSystemServiceID(cursor.getString(1));
           			billPayProduct.setSystemServiceName(cursor.getString(2));
           			billPayProduct.setProductID(cursor.getString(3));
           			billPayProduct.setProductCode(cursor.getString(4));
           			billPayProduct.setProductName(cursor.getString(5));
           			billPayProduct.setProductDesc(cursor.getString(6));
           			billPayProduct.setMinValue(cursor.getString(7));
           			billPayProduct.setMaxValue(cursor.getString(8));
           			billPayProduct.setImageURL(cursor.getString(9));
           			billPayProduct.setCountry(cursor.getString(10));
           			billPayProduct.setCompanyID(cursor.getString(11));
           			billPayProduct.setCompanyName(cursor.getString(12));
           			billPayProduct.setFieldLevel(cursor.getString(13));
           			billPayProduct.setFieldInfo(cursor.getString(14));
           			billPayProduct.setSurchargeType(cursor.getString(15));
           			billPayProduct.setSurchargeValue(cursor.getString(16));
           			billPayProduct.setNotificationInfo(cursor.getString(17));
           			billPayProduct.setAllowMinorCurrency(cursor.getString(18));
           			// The break stops after one row, so the first of several denomination rows
           			// supplies every field.
           			break;
				} while (cursor.moveToNext());
           		System.out.println(billPayProduct.getSystemServiceID()+" retrived from database.");
           		System.out.println("Sys Ser Name:"+billPayProduct.getSystemServiceName());
           		System.out.println("Product ID:"+billPayProduct.getProductID());
           		System.out.println("Product Code:"+billPayProduct.getProductCode());
           		System.out.println("Product Name:"+billPayProduct.getProductName());
           		System.out.println("Product Desc:"+billPayProduct.getProductDesc());
           		System.out.println("Min Value:"+billPayProduct.getminValue());
           		System.out.println("Max Value:"+billPayProduct.getMaxValue());
           		System.out.println("Image URL:"+billPayProduct.getImageURL());
           		System.out.println("Country:"+billPayProduct.getCountry());
           		System.out.println("Comapany ID:"+billPayProduct.getCompanyID());
           		System.out.println("Comapany Name:"+billPayProduct.getCompanyName());
           		System.out.println("Field Level :"+billPayProduct.getFieldLevel());
           		System.out.println("Field Info :"+billPayProduct.getFieldInfo());
           		System.out.println("Surcharge Type :"+billPayProduct.getSurchargeType());
           		System.out.println("Surcharge Value :"+billPayProduct.getSurchargeValue());
			}
           	
           
	    	if (cursor != null && !cursor.isClosed())
	    		cursor.close();
        }else{
        	System.out.println("No BillpayProduct Info  Avilable.");
        	cursor.close();
        }    
	    	  
		return billPayProduct;
	}

// Favourite Products
public ArrayList<String> getProdIDOfFavTopupProduct(){
		
		ArrayList<String> prodIDList = new ArrayList<String>();
              
        // select * puts productID at index 3, after id, systemSerID and systemSerName.
        String query= "SELECT  * FROM TopUpProducts WHERE isFavourite=1";
        Cursor cursor = db.rawQuery(query, null);
        
        try {
        	// Lists the productIDs of favourite top-up rows. Rows are not grouped, so a product
        	// with several favourite rows appears once per row.
        	if (cursor.getCount() <= 0) {
        		
           	}else{
           		if (cursor.moveToFirst()) {
           			TopupProSectionName.Products p;
           			do {
           				p = new TopupProSectionName.Products();
           				p.setSystemServiceID(cursor.getString(1));
           				p.setSystemServiceName(cursor.getString(2));
           				p.setProductID(cursor.getString(3));
           				prodIDList.add(p.getProductID());
					    System.out.println("Fav Topup ID :: "+p.getProductID()+" retrived from database.");
					} while (cursor.moveToNext());
           		}
           	}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception returns null instead of a partial list. The finally block still closes
			// the cursor on this path.
			return null;
		}finally{
			cursor.close();
		}
        
		return prodIDList;
	}

public ArrayList<String> getProdIDOfFavBillPayProduct(){
	
	ArrayList<String> prodIDList = new ArrayList<String>();
          
    // Bill pay version: the productIDs of favourite rows, index 3 of select *, with duplicates
    // kept.
    String query= "SELECT  * FROM BillPayProducts WHERE isFavourite=1";
    Cursor cursor = db.rawQuery(query, null);
    
    try {
    	// No favourites leaves the list empty, which is returned as is. null comes back only after
    	// an exception.
    	if (cursor.getCount() <= 0) {
    		
       	}else{
       		if (cursor.moveToFirst()) {
       			BillPayProSectionName.BillPayProduct p;
       			do {
       				p = new BillPayProSectionName.BillPayProduct();
       				p.setSystemServiceID(cursor.getString(1));
       				p.setSystemServiceName(cursor.getString(2));
       				p.setProductID(cursor.getString(3));
       				prodIDList.add(p.getProductID());
				    System.out.println("Fav BillPay ID :: "+p.getProductID()+" retrived from database.");
				} while (cursor.moveToNext());
       		}
       	}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}finally{
		cursor.close();
	}
    
	return prodIDList;
}

public ArrayList<String> getProdIDOfFavVoucherProduct(){
	
	ArrayList<String> prodIDList = new ArrayList<String>();
          
    // Voucher version of the favourite-id list. Flexi and fixed vouchers are both included, since
    // productType is not filtered.
    String query= "SELECT  * FROM VoucherProducts WHERE isFavourite=1";
    Cursor cursor = db.rawQuery(query, null);
    
    try {
    	if (cursor.getCount() <= 0) {
    		
       	}else{
       		if (cursor.moveToFirst()) {
       			VoucherProSectionName.VoucherProducts p;
       			do {
       				p = new VoucherProSectionName.VoucherProducts();
       				p.setSystemServiceID(cursor.getString(1));
       				p.setSystemServiceName(cursor.getString(2));
       				p.setProductID(cursor.getString(3));
       				prodIDList.add(p.getProductID());
				    System.out.println("Fav Voucher ID :: "+p.getProductID()+" retrived from database.");
				} while (cursor.moveToNext());
       		}
       	}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}finally{
		cursor.close();
	}
    
	return prodIDList;
}

public ArrayList<String> getProdIDOfFavRemittanceProduct(){
	
	ArrayList<String> prodIDList = new ArrayList<String>();
          
    // Remittance version. One productID can repeat once per remitType row marked favourite.
    String query= "SELECT  * FROM InternationalRemittance WHERE isFavourite=1";
    Cursor cursor = db.rawQuery(query, null);
    
    try {
    	if (cursor.getCount() <= 0) {
    		
       	}else{
       		if (cursor.moveToFirst()) {
       			IRProSectionName.IRProducts p;
       			do {
       				p = new IRProSectionName.IRProducts();
       				p.setSystemServiceID(cursor.getString(1));
       				p.setSystemServiceName(cursor.getString(2));
       				p.setProductID(cursor.getString(3));
       				prodIDList.add(p.getProductID());
				    System.out.println("Fav Remittance ID :: "+p.getProductID()+" retrived from database.");
				} while (cursor.moveToNext());
       		}
       	}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}finally{
		cursor.close();
	}
    
	return prodIDList;
}
// Favourite flexi (productType 0) top-up products
public ArrayList<TopupProSectionName.Products> getFavFlexiTopUpProducts(String sysSerID){
		
		// Returns the favourite top-up products of one service whose productType is 0, one per
		// productID because of the GROUP BY. Returns null on any exception and an empty list when
		// nothing matches.
		ArrayList<TopupProSectionName.Products> list = new ArrayList<TopupProSectionName.Products>();
		// isFavourite is projected last, so index 16 carries the flag into
		// setIsTopupProdFavourite.
		Cursor cursor = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName","productID", "productCode", "productName",
		        "productDesc", "productType","batchID","minVal","maxVal",
		        "ImageURL","SurchargeType","SurchargeValue",
		        "FieldInfo","NotificationInfo","AllowMinorCurrency", "isFavourite" }, "systemSerId = ? and isFavourite = 1 and productType = 0", 
		   	    new String[] { sysSerID }, "productID", null, null);
        try {
        	if (cursor.getCount() > 0) {
        	
               	if (cursor.moveToFirst()) {
               		do {
               			TopupProSectionName.Products p = new TopupProSectionName.Products();
               			p.setSystemServiceID(cursor.getString(0));
    					p.setSystemServiceName(cursor.getString(1));
    					p.setProductID(cursor.getString(2));
    					p.setProductCode(cursor.getString(3));
    					p.setProductName(cursor.getString(4));
    					p.setProductDesc(cursor.getString(5));
    					p.setProductType(cursor.getString(6));
    					p.setBatchID(cursor.getString(7));
    					p.setMinValue(cursor.getString(8));
    					p.setMaxValue(cursor.getString(9));
    					p.setImageURL(cursor.getString(10));
    					p.setSurchargeType(cursor.getString(11));
    					p.setSurchargeValue(cursor.getString(12));
    					p.setFieldInfo(cursor.getString(13));
    					p.setNotificationInfo(cursor.getString(14));
    					p.setAllowMinorCurrency(cursor.getString(15));
    					p.setIsTopupProdFavourite(cursor.getString(16));
    					list.add(p);
					    System.out.println(p.getProductName()+" retrived from database.");
					} while (cursor.moveToNext());
               	}
               	
               	
            }else{
    	        System.out.println( "No Top Up Products Avilable." );
            }
        	
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block closes the cursor even though this return leaves the method early.
			return null;
		}finally{
			cursor.close();
		}  
		return list;
	}

// Appends favourite fixed (productType 1) top-up products to listPro
public ArrayList<TopupProSectionName.Products> getFavFixTopUpProducts(String sysSerID, ArrayList<TopupProSectionName.Products> listPro){
	
	// Appends to the caller's list and returns that same object. Calling it with the result of
	// getFavFlexiTopUpProducts yields the flexi products followed by the fixed ones. listPro must
	// not be null, and exceptions are not caught here.
	ArrayList<TopupProSectionName.Products> list = listPro;
	Cursor cursor = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName","productID", "productCode", "productName",
	        "productDesc", "productType","batchID","minVal","maxVal",
	        "ImageURL","SurchargeType","SurchargeValue",
	        "FieldInfo","NotificationInfo","AllowMinorCurrency", "isFavourite" }, "systemSerId = ? and isFavourite = 1 and productType = 1", 
	   	    new String[] { sysSerID }, "productID", null, null);

	if (cursor.getCount() > 0) {
	
           	if (cursor.moveToFirst()) {
           		do {
           			TopupProSectionName.Products p = new TopupProSectionName.Products();
           			p.setSystemServiceID(cursor.getString(0));
					p.setSystemServiceName(cursor.getString(1));
					p.setProductID(cursor.getString(2));
					p.setProductCode(cursor.getString(3));
					p.setProductName(cursor.getString(4));
					p.setProductDesc(cursor.getString(5));
					p.setProductType(cursor.getString(6));
					p.setBatchID(cursor.getString(7));
					p.setMinValue(cursor.getString(8));
					p.setMaxValue(cursor.getString(9));
					p.setImageURL(cursor.getString(10));
					p.setSurchargeType(cursor.getString(11));
					p.setSurchargeValue(cursor.getString(12));
					p.setFieldInfo(cursor.getString(13));
					p.setNotificationInfo(cursor.getString(14));
					p.setAllowMinorCurrency(cursor.getString(15));
					p.setIsTopupProdFavourite(cursor.getString(16));
					// Adds to the list passed in, so the caller sees the new elements even without
					// using the return value.
					list.add(p);
				    System.out.println(p.getProductName()+" retrived from database.");
				} while (cursor.moveToNext());
           	}
        }else{
	        System.out.println( "No Top Up Products Avilable." );
        }
	cursor.close();
        
	return list;
}

/**
 * Bill pay has no productType split, so all favourite products of the service come back in one
 * list, one per productID.
 */
public ArrayList<BillPayProSectionName.BillPayProduct> getFavBillPayProducts(String sysSerID){
	
	ArrayList<BillPayProSectionName.BillPayProduct> list = new ArrayList<BillPayProSectionName.BillPayProduct>();
    // Index 18, the last projected column, carries isFavourite into setIsBillPayProdFavourite.
    Cursor cursor = db.query("BillPayProducts", new String[] { "systemSerId",
            "systemSerName","productID", "productCode", "productName",
		    "productDesc","minVal","maxVal",
		    "ImageURL","Country","CompanyID",
		    "CompanyName","FieldLevel","FieldInfo",
		    "SurchargeType","SurchargeValue","NotificationInfo",
		    "AllowMinorCurrency", "isFavourite" }, "systemSerId = ? and isFavourite = 1", 
		   	new String[] { sysSerID }, "productID", null, null);
    
    
    try {
    	if (cursor.getCount() > 0) {
	
           	if (cursor.moveToFirst()) {
           		do {
           			BillPayProSectionName.BillPayProduct p = new BillPayProSectionName.BillPayProduct();
           			p.setSystemServiceID(cursor.getString(0));
					p.setSystemServiceName(cursor.getString(1));
					p.setProductID(cursor.getString(2));
					p.setProductCode(cursor.getString(3));
					p.setProductName(cursor.getString(4));
					p.setProductDesc(cursor.getString(5));
					p.setMinValue(cursor.getString(6));
					p.setMaxValue(cursor.getString(7));
					p.setImageURL(cursor.getString(8));
					p.setCountry(cursor.getString(9));
					p.setCompanyID(cursor.getString(10));
					p.setCompanyName(cursor.getString(11));
					p.setFieldLevel(cursor.getString(12));
					p.setFieldInfo(cursor.getString(13));
					p.setSurchargeType(cursor.getString(14));
					p.setSurchargeValue(cursor.getString(15));
					p.setNotificationInfo(cursor.getString(16));
					p.setAllowMinorCurrency(cursor.getString(17));
					p.setIsBillPayProdFavourite(cursor.getString(18));
					list.add(p);
				    
				    System.out.println(p.getProductName()+" retrived from database.");
				} while (cursor.moveToNext());
           	}
           
            	
        }else{
	        System.out.println( "No BillPay Favorite Products Avilable." );
        }
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}finally{
		cursor.close();
	}   	    
	return list;
}

public ArrayList<VoucherProSectionName.VoucherProducts> getFavFlexiVoucherProducts(String sysSerID){
	
	// Favourite voucher products of one service with productType 0, grouped by productID. Null on
	// an exception, empty when none match.
	ArrayList<VoucherProSectionName.VoucherProducts> list = new ArrayList<VoucherProSectionName.VoucherProducts>();
    // pinQuantity at index 6 is passed to setQuantity, and isFavourite at index 17 to
    // setIsVoucherProdFavourite.
    Cursor cursor = db.query("VoucherProducts", new String[] { "systemSerId","systemSerName","productID", "productCode", 
            				"productName","productDesc","pinQuantity",
            				"productType","batchID","minVal","maxVal",
            				"ImageURL","SurchargeType","SurchargeValue",
            				"FieldInfo","NotificationInfo","AllowMinorCurrency", "isFavourite"},"systemSerId = ? and isFavourite = 1  and productType = 0", 
            				new String[] { sysSerID }, "productID", null, null);
    
    
    try {
    	if (cursor.getCount() > 0) {

           	if (cursor.moveToFirst()) {
           		do {
           			VoucherProSectionName.VoucherProducts p = new  VoucherProSectionName.VoucherProducts();
           			p.setSystemServiceID(cursor.getString(0));
					p.setSystemServiceName(cursor.getString(1));
					p.setProductID(cursor.getString(2));
					p.setProductCode(cursor.getString(3));
					p.setProductName(cursor.getString(4));
					p.setProductDesc(cursor.getString(5));
					p.setQuantity(cursor.getString(6));
					p.setProductType(cursor.getString(7));
					p.setBatchID(cursor.getString(8));
					p.setMinValue(cursor.getString(9));
					p.setMaxValue(cursor.getString(10));
					p.setImageURL(cursor.getString(11));
					p.setSurchargeType(cursor.getString(12));
					p.setSurchargeValue(cursor.getString(13));
					p.setDynamicFieldInfo(cursor.getString(14));
					p.setDynamicNotificationInfo(cursor.getString(15));
					p.setAllowMinorCurrency(cursor.getString(16));
					p.setIsVoucherProdFavourite(cursor.getString(17));
					list.add(p);
					System.out.println(p.getProductName()+" retrived from database.");
				
				} while (cursor.moveToNext());
           	}
           	
            }else{
        	System.out.println( "No Voucher favourite Products Avilable." );
            }
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}finally{
		cursor.close();
	}   	    
	return list;
}

    



    /**
     * @Method: getFavFixVoucherProducts
     * @Description: This method responsible for read the favourite fixed voucher
     * products from data base and adds them to the given list
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getFavFixVoucherProducts(String sysSerID, ArrayList<VoucherProSectionName.VoucherProducts> listPro) {
        // Appends the favourite productType 1 vouchers to listPro and returns that same list. A
        // null listPro would fail at the first add.
        ArrayList<VoucherProSectionName.VoucherProducts> mFavVouchProductList = listPro;

        // The filter matches "1" and "1" as text in isFavourite and productType, because both
        // columns have TEXT affinity.
        Cursor cursor = db.query("VoucherProducts", new String[]{"systemSerId",
                        "systemSerName", "productID",
                        "productCode", "productName",
                        "productDesc",
                        "pinQuantity", "productType",
                        "batchID", "minVal",
                        "maxVal", "ImageURL",
                        "SurchargeType", "SurchargeValue",
                        "FieldInfo", "NotificationInfo", "AllowMinorCurrency",
                        "isFavourite"},
                "systemSerId = ? and isFavourite = 1  and productType = 1", new String[]{sysSerID}, "productID", null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    VoucherProSectionName.VoucherProducts mProducts = new VoucherProSectionName.VoucherProducts();
                    mProducts.setSystemServiceID(cursor.getString(0));
                    mProducts.setSystemServiceName(cursor.getString(1));
                    mProducts.setProductID(cursor.getString(2));
                    mProducts.setProductCode(cursor.getString(3));
                    mProducts.setProductName(cursor.getString(4));
                    mProducts.setProductDesc(cursor.getString(5));
                    mProducts.setQuantity(cursor.getString(6));
                    mProducts.setProductType(cursor.getString(7));
                    mProducts.setBatchID(cursor.getString(8));
                    mProducts.setMinValue(cursor.getString(9));
                    mProducts.setMaxValue(cursor.getString(10));
                    mProducts.setImageURL(cursor.getString(11));
                    mProducts.setSurchargeType(cursor.getString(12));
                    mProducts.setSurchargeValue(cursor.getString(13));
                    mProducts.setDynamicFieldInfo(cursor.getString(14));
                    mProducts.setDynamicNotificationInfo(cursor.getString(15));
                    mProducts.setAllowMinorCurrency(cursor.getString(16));
                    mProducts.setIsVoucherProdFavourite(cursor.getString(17));
                    mFavVouchProductList.add(mProducts);
                    System.out.println(mProducts.getProductName() + " retrived from database.");
                } while (cursor.moveToNext());
            }
        } else {
            System.out.println("No Voucher favourite Products Avilable.");
        }
        cursor.close();
        return mFavVouchProductList;
    }

    /**
     * Remittance favourites are not split by remitType. The GROUP BY keeps one row per productID
     * even when a product has rows for several remit types.
     */
    public ArrayList<IRProSectionName.IRProducts> getFavIRProducts(String sysSerID) {
        ArrayList<IRProSectionName.IRProducts> mFavIRProductList = new ArrayList<IRProSectionName.IRProducts>();

        // Twenty-one projected columns; index 20 is isFavourite, copied into
        // setIsRemittanceProdFavourite.
        Cursor cursor = db.query("InternationalRemittance", new String[]{"systemSerID",
                        "systemSerName", "productID",
                        "productName", "productDesc",
                        "remitType", "remitName",
                        "batchID", "batchName",
                        "batchDesc", "productCode",
                        "minVal", "maxVal",
                        "ImageURL", "SurchargeType",
                        "SurchargeValue", "FieldLevel",
                        "FieldInfo", "NotificationInfo", "AllowMinorCurrency",
                        "isFavourite"},
                "systemSerId = ?  and isFavourite = 1", new String[]{sysSerID}, "productID", null, null);
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        IRProSectionName.IRProducts mProducts = new IRProSectionName.IRProducts();
                        mProducts.setSystemServiceID(cursor.getString(0));
                        mProducts.setSystemServiceName(cursor.getString(1));
                        mProducts.setProductID(cursor.getString(2));
                        mProducts.setProductName(cursor.getString(3));
                        mProducts.setProductDescription(cursor.getString(4));
                        mProducts.setRemitType(cursor.getString(5));
                        mProducts.setRemitName(cursor.getString(6));
                        mProducts.setBatchID(cursor.getString(7));
                        mProducts.setBatchName(cursor.getString(8));
                        mProducts.setBatchDesc(cursor.getString(9));
                        mProducts.setProductCode(cursor.getString(10));
                        mProducts.setMinValue(cursor.getString(11));
                        mProducts.setMaxValue(cursor.getString(12));
                        mProducts.setImageURL(cursor.getString(13));
                        mProducts.setSurchargeType(cursor.getString(14));
                        mProducts.setSurchargeValue(cursor.getString(15));
                        mProducts.setFieldLevel(cursor.getString(16));
                        mProducts.setDynamicFieldInfo(cursor.getString(17));
                        mProducts.setDynamicNotificationInfo(cursor.getString(18));
                        mProducts.setAllowMinorCurrency(cursor.getString(19));
                        mProducts.setIsRemittanceProdFavourite(cursor.getString(20));
                        mFavIRProductList.add(mProducts);
                        System.out.println(mProducts.getProductName() + " retrived from database.");

                    } while (cursor.moveToNext());
                }
            } else {
                System.out.println("No Voucher favourite Products Avilable.");
            }
            // Returning from inside try still runs finally, so the cursor is closed on both the
            // normal and the null-returning path.
            return mFavIRProductList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every denomination row of one top-up product and type, ordered by minVal as an
     * integer. Stored values "100", "50", "500" come back as 50, 100, 500 instead of the text
     * order 100, 50, 500.
     */
    public ArrayList<TopupProSectionName.Products> getMaxvalueofFixPro(String proId, String prodtype) {
        System.out.println("Product ID:" + proId);
        ArrayList<TopupProSectionName.Products> mProductList = new ArrayList<TopupProSectionName.Products>();
        // The ORDER BY rides inside the selection string. SQLiteDatabase.query places the
        // selection right after WHERE, which works only while the groupBy, having and orderBy
        // arguments stay null, since those would follow it in the built SQL.
        Cursor cursor = db.query("TopUpProducts", new String[]{"batchID",
                        "minVal", "maxVal",
                        "productCode", "SurchargeType",
                        "SurchargeValue"},
                "productID = ?  and productType = ? ORDER BY CAST(minVal AS INTEGER) ASC", new String[]{proId, prodtype}, null, null, null);
        // Each element carries only batchID, the min and max values, productCode and the surcharge
        // fields. The list is empty, not null, when nothing matches.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    TopupProSectionName.Products mProducts = new TopupProSectionName.Products();
                    mProducts.setBatchID(cursor.getString(0));
                    mProducts.setMinValue(cursor.getString(1));
                    mProducts.setMaxValue(cursor.getString(2));
                    mProducts.setProductCode(cursor.getString(3));
                    mProducts.setSurchargeType(cursor.getString(4));
                    mProducts.setSurchargeValue(cursor.getString(5));
                    mProductList.add(mProducts);
                    System.out.println(mProducts.getProductName() + " retrived from database.");

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Max Value Avilable for Product id " + proId);
        }
        return mProductList;
    }

    /**
     * Returns every bill pay row of the product with no ORDER BY, so the rows come in whatever
     * order SQLite yields. Only the five projected fields are set on each model.
     */
    public ArrayList<BillPayProSectionName.BillPayProduct> getMaxvalueofBillPayPro(String proId) {
        System.out.println("Product ID:" + proId);
        ArrayList<BillPayProSectionName.BillPayProduct> mProductList = new ArrayList<BillPayProSectionName.BillPayProduct>();
        // The projection starts at minVal, so index 0 is minVal and index 4 is SurchargeValue.
        Cursor cursor = db.query("BillPayProducts", new String[]{
                        "minVal", "maxVal",
                        "productCode", "SurchargeType",
                        "SurchargeValue"},
                "productID = ?", new String[]{proId}, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    BillPayProSectionName.BillPayProduct mProducts = new BillPayProSectionName.BillPayProduct();
                    mProducts.setMinValue(cursor.getString(0));
                    mProducts.setMaxValue(cursor.getString(1));
                    mProducts.setProductCode(cursor.getString(2));
                    mProducts.setSurchargeType(cursor.getString(3));
                    mProducts.setSurchargeValue(cursor.getString(4));
                    mProductList.add(mProducts);
                    System.out.println(mProducts.getProductName() + " retrived from database.");

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Max Value Avilable for Product id " + proId);
        }
        return mProductList;
    }

    public String GetDbnotifydate() {

        // Loops over every userinfo row and keeps the last NotifyDate it sees.
        Cursor cursor = db.query("userinfo", new String[]{"NotifyDate"
                }, null, null, null, null, null);
        String notifydate;
        UserInfo mUserInfo = new UserInfo();
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    mUserInfo.setNotifydate(cursor.getString(0));
                    notifydate = mUserInfo.getNotifydate();
                    System.out.println(mUserInfo.getNotifydate() + "retrived from database.");
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            notifydate = mUserInfo.getNotifydate();
        } else {
            System.out.println("No UserInfo Avilable");
            cursor.close();
            // An empty table returns an empty string rather than null, while a stored NULL
            // NotifyDate returns null.
            notifydate = "";
        }
        return notifydate;
    }

    /**
     * Returns every stored used password in query order, as plain strings. An empty table gives an
     * empty list.
     */
    public ArrayList<String> GetDbPassword() {
        Cursor cursor = db.query("used_password", new String[]{"Password"
                }, null, null, null, null, null);
        UserInfo mUserInfo = new UserInfo();
        ArrayList<String> dbPswd = new ArrayList<String>();
        // Every row is added, so a value inserted twice through insert_UsedPassword appears twice
        // here.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    dbPswd.add(cursor.getString(0));
                    System.out.println(mUserInfo.getNotifydate() + "retrived from database.");
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dbPswd;
    }

    /**
     * Voucher counterpart of getMaxvalueofFixPro. The ORDER BY inside the selection sorts the
     * denominations of one product and type by minVal as an integer.
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getMaxvalueofFixVoucherPro(String proId, String prodtype) {
        System.out.println("Product ID:" + proId);
        ArrayList<VoucherProSectionName.VoucherProducts> mProductList = new ArrayList<VoucherProSectionName.VoucherProducts>();
        // The same trick as the top-up query: the ORDER BY text follows WHERE only because the
        // query's own orderBy argument is null.
        Cursor cursor = db.query("VoucherProducts", new String[]{"batchID",
                        "minVal", "maxVal",
                        "productCode", "SurchargeType",
                        "SurchargeValue"},
                "productID = ?  and productType = ? ORDER BY CAST(minVal AS INTEGER) ASC", new String[]{proId, prodtype}, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    VoucherProSectionName.VoucherProducts mProducts = new VoucherProSectionName.VoucherProducts();
                    mProducts.setBatchID(cursor.getString(0));
                    mProducts.setMinValue(cursor.getString(1));
                    mProducts.setMaxValue(cursor.getString(2));
                    mProducts.setProductCode(cursor.getString(3));
                    mProducts.setSurchargeType(cursor.getString(4));
                    mProducts.setSurchargeValue(cursor.getString(5));
                    mProductList.add(mProducts);
                    System.out.println(mProducts.getProductName() + " retrived from database.");

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Max Value Avilable for Product id " + proId);
        }
        return mProductList;
    }

    /**
     * Remittance counterpart: filters on productID and remitType instead of productType, and still
     * sorts by minVal as an integer.
     */
    public ArrayList<IRProSectionName.IRProducts> getMaxvalueofFixIRPro(String proId, String mType) {
        System.out.println("Product ID:" + proId);
        ArrayList<IRProSectionName.IRProducts> mProductList = new ArrayList<IRProSectionName.IRProducts>();
        // CAST turns text with no leading digits into 0, so such a minVal sorts before every
        // positive amount.
        Cursor cursor = db.query("InternationalRemittance", new String[]{"batchID",
                        "minVal", "maxVal",
                        "productCode", "SurchargeType",
                        "SurchargeValue"},
                "productID = ?  and remitType = ? ORDER BY CAST(minVal AS INTEGER) ASC", new String[]{proId, mType}, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    IRProSectionName.IRProducts mProducts = new IRProSectionName.IRProducts();
                    mProducts.setBatchID(cursor.getString(0));
                    mProducts.setMinValue(cursor.getString(1));
                    mProducts.setMaxValue(cursor.getString(2));
                    mProducts.setProductCode(cursor.getString(3));
                    mProducts.setSurchargeType(cursor.getString(4));
                    mProducts.setSurchargeValue(cursor.getString(5));
                    mProductList.add(mProducts);
                    System.out.println(mProducts.getProductCode() + " retrived from database.");
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Max Value Avilable for Product id " + proId);
        }
        return mProductList;
    }

    /**
     * @Method: getFlexiProducts
     * @Description: This method responsible for read the flexi topup products
     * from data base
     */
    public ArrayList<TopupProSectionName.Products> getFlexiProducts(String sysSerID) {
        // Top-up products of one service with productType 0, one per productID because of the
        // GROUP BY. The list is empty, not null, when there are none.
        System.out.println("System Service ID:" + sysSerID);
        ArrayList<TopupProSectionName.Products> mProductList = new ArrayList<TopupProSectionName.Products>();

        // productType is TEXT, so the literal 0 is compared as the text "0". A row storing "00"
        // would not match.
        Cursor cursor = db.query("TopUpProducts", new String[]{"systemSerId",
                        "systemSerName", "productID",
                        "productCode", "productName", "productDesc",
                        "productType", "batchID",
                        "minVal", "maxVal",
                        "ImageURL", "SurchargeType",
                        "SurchargeValue", "FieldInfo",
                        "NotificationInfo", "AllowMinorCurrency",
                        "isFavourite"},
                "systemSerId = ? and productType = 0", new String[]{sysSerID}, "productID", null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    new TopupProSectionName();
                    TopupProSectionName.Products mProducts = new TopupProSectionName.Products();
                    mProducts.setSystemServiceID(cursor.getString(0));
                    mProducts.setSystemServiceName(cursor.getString(1));
                    mProducts.setProductID(cursor.getString(2));
                    mProducts.setProductCode(cursor.getString(3));
                    mProducts.setProductName(cursor.getString(4));
                    mProducts.setProductDesc(cursor.getString(5));
                    mProducts.setProductType(cursor.getString(6));
                    mProducts.setBatchID(cursor.getString(7));
                    mProducts.setMinValue(cursor.getString(8));
                    mProducts.setMaxValue(cursor.getString(9));
                    mProducts.setImageURL(cursor.getString(10));
                    mProducts.setSurchargeType(cursor.getString(11));
                    mProducts.setSurchargeValue(cursor.getString(12));
                    mProducts.setFieldInfo(cursor.getString(13));
                    mProducts.setNotificationInfo(cursor.getString(14));
                    mProducts.setAllowMinorCurrency(cursor.getString(15));
                    mProducts.setIsTopupProdFavourite(cursor.getString(16));
                    mProductList.add(mProducts);
                    System.out.println(mProducts.getProductName() + " retrived from database.");

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Products Avilable for System Service ID " + sysSerID);
            cursor.close();
        }
        return mProductList;
    }


    /**
     * @Method: getFixProducts
     * @Description: This method responsible for read the fixed topup products from data
     * base and adds them to the given list
     */
    public ArrayList<TopupProSectionName.Products> getFixProducts(String sysSerID, ArrayList<TopupProSectionName.Products> listPro) {
        // Fixed (productType 1) top-up products of one service, appended to listPro and returned
        // as that same list.
        System.out.println("System Service ID:" + sysSerID);

        ArrayList<TopupProSectionName.Products> mProductList = listPro;
        // Grouped by productID, so each product contributes one row even when several batch rows
        // exist.
        Cursor cursor = db.query("TopUpProducts", new String[]{"systemSerId",
                        "systemSerName", "productID",
                        "productCode", "productName", "productDesc",
                        "productType", "batchID",
                        "minVal", "maxVal",
                        "ImageURL", "SurchargeType",
                        "SurchargeValue", "FieldInfo",
                        "NotificationInfo", "AllowMinorCurrency",
                        "isFavourite"},
                "systemSerId = ? and productType = 1", new String[]{sysSerID}, "productID", null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    new TopupProSectionName();
                    TopupProSectionName.Products mProducts = new TopupProSectionName.Products();
                    mProducts.setSystemServiceID(cursor.getString(0));
                    mProducts.setSystemServiceName(cursor.getString(1));
                    mProducts.setProductID(cursor.getString(2));
                    mProducts.setProductCode(cursor.getString(3));
                    mProducts.setProductName(cursor.getString(4));
                    mProducts.setProductDesc(cursor.getString(5));
                    mProducts.setProductType(cursor.getString(6));
                    mProducts.setBatchID(cursor.getString(7));
                    mProducts.setMinValue(cursor.getString(8));
                    mProducts.setMaxValue(cursor.getString(9));
                    mProducts.setImageURL(cursor.getString(10));
                    mProducts.setSurchargeType(cursor.getString(11));
                    mProducts.setSurchargeValue(cursor.getString(12));
                    mProducts.setFieldInfo(cursor.getString(13));
                    mProducts.setNotificationInfo(cursor.getString(14));
                    mProducts.setAllowMinorCurrency(cursor.getString(15));
                    mProducts.setIsTopupProdFavourite(cursor.getString(16));
                    mProductList.add(mProducts);
                    System.out.println(mProducts.getProductName() + " retrived from database.");

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Products Avilable for System Service ID " + sysSerID);
            cursor.close();
        }
        return mProductList;
    }

    /**
     * @Method: getFlexiVoucherProducts
     * @Description: This method responsible for read the flexi voucher
     * products from data base
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getFlexiVoucherProducts(String sysSerID) {
        // Voucher products of one service with productType 0, one per productID. Returns an empty
        // list when the service has none.
        System.out.println("System Service ID:" + sysSerID);
        ArrayList<VoucherProSectionName.VoucherProducts> mVouchProductList = new ArrayList<VoucherProSectionName.VoucherProducts>();

        // Eighteen projected columns; pinQuantity at index 6 goes to setQuantity.
        Cursor cursor = db.query("VoucherProducts", new String[]{"systemSerId",
                        "systemSerName", "productID",
                        "productCode", "productName",
                        "productDesc",
                        "pinQuantity", "productType",
                        "batchID", "minVal",
                        "maxVal", "ImageURL",
                        "SurchargeType", "SurchargeValue",
                        "FieldInfo", "NotificationInfo", "AllowMinorCurrency",
                        "isFavourite"},
                "systemSerId = ? and productType = 0", new String[]{sysSerID}, "productID", null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    new VoucherProSectionName();
                    VoucherProSectionName.VoucherProducts mVoyProducts = new VoucherProSectionName.VoucherProducts();
                    mVoyProducts.setSystemServiceID(cursor.getString(0));
                    mVoyProducts.setSystemServiceName(cursor.getString(1));
                    mVoyProducts.setProductID(cursor.getString(2));
                    mVoyProducts.setProductCode(cursor.getString(3));
                    mVoyProducts.setProductName(cursor.getString(4));
                    mVoyProducts.setProductDesc(cursor.getString(5));
                    mVoyProducts.setQuantity(cursor.getString(6));
                    mVoyProducts.setProductType(cursor.getString(7));
                    mVoyProducts.setBatchID(cursor.getString(8));
                    mVoyProducts.setMinValue(cursor.getString(9));
                    mVoyProducts.setMaxValue(cursor.getString(10));
                    mVoyProducts.setImageURL(cursor.getString(11));
                    mVoyProducts.setSurchargeType(cursor.getString(12));
                    mVoyProducts.setSurchargeValue(cursor.getString(13));
                    mVoyProducts.setDynamicFieldInfo(cursor.getString(14));
                    mVoyProducts.setDynamicNotificationInfo(cursor.getString(15));
                    mVoyProducts.setAllowMinorCurrency(cursor.getString(16));
                    mVoyProducts.setIsVoucherProdFavourite(cursor.getString(17));
                    mVouchProductList.add(mVoyProducts);
                    System.out.println(mVoyProducts.getProductName() + " retrived from database.");
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Products Avilable for System Service ID " + sysSerID);
            cursor.close();
        }
        return mVouchProductList;
    }

    /**
     * @Method: getFixVoucherProducts
     * @Description: This method responsible for read the fixed voucher
     * products from data base and adds them to the given list
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getFixVoucherProducts(String sysSerID, ArrayList<VoucherProSectionName.VoucherProducts> listPro) {
        System.out.println("System Service ID:" + sysSerID);
        // The caller's list is reused, so flexi vouchers added before this call stay at the front.
        ArrayList<VoucherProSectionName.VoucherProducts> mFixVouProductList = listPro;

        Cursor cursor = db.query("VoucherProducts", new String[]{"systemSerId",
                        "systemSerName", "productID",
                        "productCode", "productName",
                        "productDesc",
                        "pinQuantity", "productType",
                        "batchID", "minVal",
                        "maxVal", "ImageURL",
                        "SurchargeType", "SurchargeValue",
                        "FieldInfo", "NotificationInfo", "AllowMinorCurrency",
                        "isFavourite"},
                "systemSerId = ? and productType = 1", new String[]{sysSerID}, "productID", null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    new VoucherProSectionName();
                    VoucherProSectionName.VoucherProducts mVoyProducts = new VoucherProSectionName.VoucherProducts();
                    mVoyProducts.setSystemServiceID(cursor.getString(0));
                    mVoyProducts.setSystemServiceName(cursor.getString(1));
                    mVoyProducts.setProductID(cursor.getString(2));
                    mVoyProducts.setProductCode(cursor.getString(3));
                    mVoyProducts.setProductName(cursor.getString(4));
                    mVoyProducts.setProductDesc(cursor.getString(5));
                    mVoyProducts.setQuantity(cursor.getString(6));
                    mVoyProducts.setProductType(cursor.getString(7));
                    mVoyProducts.setBatchID(cursor.getString(8));
                    mVoyProducts.setMinValue(cursor.getString(9));
                    mVoyProducts.setMaxValue(cursor.getString(10));
                    mVoyProducts.setImageURL(cursor.getString(11));
                    mVoyProducts.setSurchargeType(cursor.getString(12));
                    mVoyProducts.setSurchargeValue(cursor.getString(13));
                    mVoyProducts.setDynamicFieldInfo(cursor.getString(14));
                    mVoyProducts.setDynamicNotificationInfo(cursor.getString(15));
                    mVoyProducts.setAllowMinorCurrency(cursor.getString(16));
                    mVoyProducts.setIsVoucherProdFavourite(cursor.getString(17));
                    mFixVouProductList.add(mVoyProducts);
                    System.out.println(mVoyProducts.getProductName() + " retrived from database.");

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Products Avilable for System Service ID " + sysSerID);
            cursor.close();
        }
        return mFixVouProductList;
    }


	/**
	 * Database query methods that read international remittance, top-up and voucher product lists
	 * from the local SQLite database and convert each row into its product model object.
	 */

	
	/**
	 * Retrieve the international-remittance products belonging to the given system service.
	 * The database columns are mapped onto an <IRProducts> model object for each row.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFlexiIRProducts(String sysSerID) {
		// The query filters on the service only, so remittance rows of every remitType are
		// included, one per productID.
		System.out.println("System Service ID:" + sysSerID);
		ArrayList<IRProSectionName.IRProducts> irProLs = new ArrayList<IRProSectionName.IRProducts>();
		IRProSectionName.IRProducts irProdInfo;

		// Index 20, isFavourite, goes to setIsRemittanceProdFavourite, which the favourite
		// remittance lists also set.
		Cursor cursor  = db.query("InternationalRemittance", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? ",
				new String[] {sysSerID}, "productID", null, null);

		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(cursor.getString(0));
					irProdInfo.setSystemServiceName(cursor.getString(1));
					irProdInfo.setProductID(cursor.getString(2));
					irProdInfo.setProductName(cursor.getString(3));
					irProdInfo.setProductDescription(cursor.getString(4));
					irProdInfo.setRemitType(cursor.getString(5));
					irProdInfo.setRemitName(cursor.getString(6));
					irProdInfo.setBatchID(cursor.getString(7));
					irProdInfo.setBatchName(cursor.getString(8));
					irProdInfo.setBatchDesc(cursor.getString(9));
					irProdInfo.setProductCode(cursor.getString(10));
					irProdInfo.setMinValue(cursor.getString(11));
					irProdInfo.setMaxValue(cursor.getString(12));
					irProdInfo.setImageURL(cursor.getString(13));
					irProdInfo.setSurchargeType(cursor.getString(14));
					irProdInfo.setSurchargeValue(cursor.getString(15));
					irProdInfo.setFieldLevel(cursor.getString(16));
					irProdInfo.setDynamicFieldInfo(cursor.getString(17));
					irProdInfo.setDynamicNotificationInfo(cursor.getString(18));
					irProdInfo.setAllowMinorCurrency(cursor.getString(19));
					irProdInfo.setIsRemittanceProdFavourite(cursor.getString(20));
					irProLs.add(irProdInfo);
					System.out.println(irProdInfo.getSystemServiceID() + " retrived from database.");
					System.out.println(irProdInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			cursor.close();
		}
		return irProLs;
	}
	
	/**
	 * Load the fixed-price international-remittance products (remitType = 1) for the given
	 * system service, appending each row to the list supplied by the caller.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFixIRProducts(String sysSerID, ArrayList<IRProSectionName.IRProducts> listPro) {
		System.out.println("System Service ID:" + sysSerID);
		
		// Appends to the caller's list. Unlike getFlexiIRProducts, this projection omits
		// isFavourite, so the appended models carry no favourite flag.
		ArrayList<IRProSectionName.IRProducts> irProLs = listPro;
		IRProSectionName.IRProducts irProdInfo;

		// remitType = 1 is compared as the text "1", since remitType is a TEXT column.
		Cursor cursor  = db.query("InternationalRemittance", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
				"systemSerId = ? and remitType = 1",
				new String[] {sysSerID}, "productID", null, null);

		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(cursor.getString(0));
					irProdInfo.setSystemServiceName(cursor.getString(1));
					irProdInfo.setProductID(cursor.getString(2));
					irProdInfo.setProductName(cursor.getString(3));
					irProdInfo.setProductDescription(cursor.getString(4));
					irProdInfo.setRemitType(cursor.getString(5));
					irProdInfo.setRemitName(cursor.getString(6));
					irProdInfo.setBatchID(cursor.getString(7));
					irProdInfo.setBatchName(cursor.getString(8));
					irProdInfo.setBatchDesc(cursor.getString(9));
					irProdInfo.setProductCode(cursor.getString(10));
					irProdInfo.setMinValue(cursor.getString(11));
					irProdInfo.setMaxValue(cursor.getString(12));
					irProdInfo.setImageURL(cursor.getString(13));
					irProdInfo.setSurchargeType(cursor.getString(14));
					irProdInfo.setSurchargeValue(cursor.getString(15));
					irProdInfo.setFieldLevel(cursor.getString(16));
					irProdInfo.setDynamicFieldInfo(cursor.getString(17));
					irProdInfo.setDynamicNotificationInfo(cursor.getString(18));
					irProdInfo.setAllowMinorCurrency(cursor.getString(19));
					irProLs.add(irProdInfo);
					System.out.println(irProdInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			cursor.close();
		}
		return irProLs;
	}
	
	/**
	 * Retrieve top-up products whose product name contains the given search string (all products
	 * of the system service when the search string is empty). Returns null when none are found.
	 */
	public ArrayList<TopupProSectionName.Products> getFilterTopupProducts(String sysSerID, String searchStr) {
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
				
		ArrayList<TopupProSectionName.Products> topUpProLs = new ArrayList<TopupProSectionName.Products>();
		TopupProSectionName.Products productInfo;
		Cursor cursor;

		// An empty search string takes the second branch and lists every product of the service.
		// searchStr must not be null.
		if(searchStr.length()>0){
			// %searchStr% gives a substring match, and SQLite LIKE ignores case for ASCII letters
			// by default, so "air" finds "Airtime". A % or _ typed by the user acts as a wildcard.
			cursor  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
					"productID", "productCode", "productName", "productDesc",
					"productType", "batchID", 
					"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
					"systemSerId = ? AND productName LIKE ?",
					new String[] {sysSerID,"%"+searchStr+"%"}, null, null, null);
		}else{
			// Neither branch groups rows, so a product stored with several denominations appears
			// once per row.
			cursor  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
					"productID", "productCode", "productName", "productDesc",
					"productType", "batchID", 
					"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
					"systemSerId = ?",
					new String[] {sysSerID}, null, null, null);
		}


		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					productInfo = new TopupProSectionName.Products();
					productInfo.setSystemServiceID(cursor.getString(0));
					productInfo.setSystemServiceName(cursor.getString(1));
					productInfo.setProductID(cursor.getString(2));
					productInfo.setProductCode(cursor.getString(3));
					productInfo.setProductName(cursor.getString(4));
					productInfo.setProductDesc(cursor.getString(5));
					productInfo.setProductType(cursor.getString(6));
					productInfo.setBatchID(cursor.getString(7));
					productInfo.setMinValue(cursor.getString(8));
					productInfo.setMaxValue(cursor.getString(9));
					productInfo.setImageURL(cursor.getString(10));
					productInfo.setSurchargeType(cursor.getString(11));
					productInfo.setSurchargeValue(cursor.getString(12));
					productInfo.setFieldInfo(cursor.getString(13));
					productInfo.setNotificationInfo(cursor.getString(14));
					productInfo.setAllowMinorCurrency(cursor.getString(15));
					topUpProLs.add(productInfo);
					System.out.println(" %%%" + productInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			cursor.close();
			// Returns null here, whereas the prefix filters below return an empty list when
			// nothing matches; callers must handle both.
			topUpProLs = null;
		}
		return topUpProLs;
	}
	
	/**
	 * Retrieve flexi top-up products (productType = 0) whose product name starts with the search
	 * string.
	 */
	public ArrayList<TopupProSectionName.Products> getFlexiFilterTopupProducts(String sysSerID, String searchStr){
		// Prefix search over flexi top-up products of one service. It returns an empty list, not
		// null, when nothing matches.
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
				
		ArrayList<TopupProSectionName.Products> topUpProLs = new ArrayList<TopupProSectionName.Products>();
		TopupProSectionName.Products productInfo;
		Cursor cursor;

		// searchStr+"%" makes a prefix match, so "Air" finds "Airtime" but not "Fair". An empty
		// string matches every flexi product. The query is not grouped.
		cursor  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
				"productID", "productCode", "productName", "productDesc",
				"productType", "batchID", 
				"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? AND productName LIKE ? AND productType = 0",
				new String[] {sysSerID,searchStr+"%"}, null, null, null);
		
		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					new TopupProSectionName();
					productInfo = new TopupProSectionName.Products();
					productInfo.setSystemServiceID(cursor.getString(0));
					productInfo.setSystemServiceName(cursor.getString(1));
					productInfo.setProductID(cursor.getString(2));
					productInfo.setProductCode(cursor.getString(3));
					productInfo.setProductName(cursor.getString(4));
					productInfo.setProductDesc(cursor.getString(5));
					productInfo.setProductType(cursor.getString(6));
					productInfo.setBatchID(cursor.getString(7));
					productInfo.setMinValue(cursor.getString(8));
					productInfo.setMaxValue(cursor.getString(9));
					productInfo.setImageURL(cursor.getString(10));
					productInfo.setSurchargeType(cursor.getString(11));
					productInfo.setSurchargeValue(cursor.getString(12));
					productInfo.setFieldInfo(cursor.getString(13));
					productInfo.setNotificationInfo(cursor.getString(14));
					productInfo.setAllowMinorCurrency(cursor.getString(15));
					productInfo.setIsTopupProdFavourite(cursor.getString(16));
					topUpProLs.add(productInfo);
					System.out.println(" %%%" + productInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			cursor.close();
		}
		return topUpProLs;
	}
	
	/**
	 * Load fixed-price (productType = 1) top-up products for the given system service and search
	 * string, appending them to the provided list.
	 */
	public ArrayList<TopupProSectionName.Products> getFixFilterTopupProducts(String sysSerID, String searchStr, ArrayList<TopupProSectionName.Products> listPro) {
		// Prefix search over fixed top-up products, appended to listPro, which is returned.
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
		
		ArrayList<TopupProSectionName.Products> topUpProLs = listPro;
		TopupProSectionName.Products productInfo;
		Cursor cursor;
			// Grouped by productID, unlike the flexi filter above, so each fixed product appears
			// once.
			cursor  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
					"productID", "productCode", "productName", "productDesc",
					"productType", "batchID", 
					"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
					"systemSerId = ? AND productName LIKE ? AND productType = 1",
					new String[] {sysSerID,searchStr+"%"}, "productID", null, null);

		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					new TopupProSectionName();
					productInfo = new TopupProSectionName.Products();
					productInfo.setSystemServiceID(cursor.getString(0));
					productInfo.setSystemServiceName(cursor.getString(1));
					productInfo.setProductID(cursor.getString(2));
					productInfo.setProductCode(cursor.getString(3));
					productInfo.setProductName(cursor.getString(4));
					productInfo.setProductDesc(cursor.getString(5));
					productInfo.setProductType(cursor.getString(6));
					productInfo.setBatchID(cursor.getString(7));
					productInfo.setMinValue(cursor.getString(8));
					productInfo.setMaxValue(cursor.getString(9));
					productInfo.setImageURL(cursor.getString(10));
					productInfo.setSurchargeType(cursor.getString(11));
					productInfo.setSurchargeValue(cursor.getString(12));
					productInfo.setFieldInfo(cursor.getString(13));
					productInfo.setNotificationInfo(cursor.getString(14));
					productInfo.setAllowMinorCurrency(cursor.getString(15));
					productInfo.setIsTopupProdFavourite(cursor.getString(16));
					topUpProLs.add(productInfo);
					System.out.println(" %%%" + productInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID " + sysSerID);
			cursor.close();
		}
		return topUpProLs;
	}
	
	/**
	 * Retrieve flexi international-remittance products (remitType = 0) whose product name starts
	 * with the search string.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFlexiFilterIRProducts(String sysSerID, String searchStr){
		// Prefix search over remittance products with remitType 0, grouped by productID, returning
		// an empty list when none match.
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
		
		ArrayList<IRProSectionName.IRProducts> irProLs = new ArrayList<IRProSectionName.IRProducts>();
		Cursor cursor;
		IRProSectionName.IRProducts irProdInfo;

		// remitType plays the role that productType plays for top-up and voucher products in this
		// filter.
		cursor  = db.query("InternationalRemittance", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? AND productName LIKE ? AND remitType = 0",
				new String[] {sysSerID,searchStr+"%"}, "productID", null, null);

		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(cursor.getString(0));
					irProdInfo.setSystemServiceName(cursor.getString(1));
					irProdInfo.setProductID(cursor.getString(2));
					irProdInfo.setProductName(cursor.getString(3));
					irProdInfo.setProductDescription(cursor.getString(4));
					irProdInfo.setRemitType(cursor.getString(5));
					irProdInfo.setRemitName(cursor.getString(6));
					irProdInfo.setBatchID(cursor.getString(7));
					irProdInfo.setBatchName(cursor.getString(8));
					irProdInfo.setBatchDesc(cursor.getString(9));
					irProdInfo.setProductCode(cursor.getString(10));
					irProdInfo.setMinValue(cursor.getString(11));
					irProdInfo.setMaxValue(cursor.getString(12));
					irProdInfo.setImageURL(cursor.getString(13));
					irProdInfo.setSurchargeType(cursor.getString(14));
					irProdInfo.setSurchargeValue(cursor.getString(15));
					irProdInfo.setFieldLevel(cursor.getString(16));
					irProdInfo.setDynamicFieldInfo(cursor.getString(17));
					irProdInfo.setDynamicNotificationInfo(cursor.getString(18));
					irProdInfo.setAllowMinorCurrency(cursor.getString(19));
					irProdInfo.setIsRemittanceProdFavourite(cursor.getString(20));
					irProLs.add(irProdInfo);
					System.out.println(" %%%" + irProdInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			cursor.close();
		}
		return irProLs;
	}
	
	/**
	 * Load fixed-price international-remittance products (remitType = 1) whose product name
	 * starts with the search string, appending them to the provided list.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFixFilterIRProducts(String sysSerID, String searchStr, ArrayList<IRProSectionName.IRProducts> listPro) {
		// Appends the matching remitType 1 products to listPro and returns that same list.
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
				
		ArrayList<IRProSectionName.IRProducts> irProLs = listPro;
		Cursor cursor;
		IRProSectionName.IRProducts irProdInfo;
			
		// Every column named here must exist in InternationalRemittance, or SQLite rejects the
		// query at run time. The loop reads indexes 0 to 19 in this order, without isFavourite.
		cursor  = db.query("InternationalRemittance", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
				"systemSerId = ? AND productName LIKE ? AND remitType = 1",
				new String[] {sysSerID,searchStr+"%"}, "productID", null, null);
		
		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(cursor.getString(0));
					irProdInfo.setSystemServiceName(cursor.getString(1));
					irProdInfo.setProductID(cursor.getString(2));
					irProdInfo.setProductName(cursor.getString(3));
					irProdInfo.setProductDescription(cursor.getString(4));
					irProdInfo.setRemitType(cursor.getString(5));
					irProdInfo.setRemitName(cursor.getString(6));
					irProdInfo.setBatchID(cursor.getString(7));
					irProdInfo.setBatchName(cursor.getString(8));
					irProdInfo.setBatchDesc(cursor.getString(9));
					irProdInfo.setProductCode(cursor.getString(10));
					irProdInfo.setMinValue(cursor.getString(11));
					irProdInfo.setMaxValue(cursor.getString(12));
					irProdInfo.setImageURL(cursor.getString(13));
					irProdInfo.setSurchargeType(cursor.getString(14));
					irProdInfo.setSurchargeValue(cursor.getString(15));
					irProdInfo.setFieldLevel(cursor.getString(16));
					irProdInfo.setDynamicFieldInfo(cursor.getString(17));
					irProdInfo.setDynamicNotificationInfo(cursor.getString(18));
					irProdInfo.setAllowMinorCurrency(cursor.getString(19));
					irProLs.add(irProdInfo);
					System.out.println(" %%%" + irProdInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			cursor.close();
		}
		return irProLs;
	}
	
	/**
	 * Retrieve flexi voucher products (productType = 0) whose product name starts with the
	 * search string.
	 */
	public ArrayList<VoucherProSectionName.VoucherProducts> getFlexiFilterVoucherProducts(String sysSerID, String searchStr){
		// Prefix search over flexi vouchers of one service. The query is ungrouped, so each
		// denomination row yields its own element.
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
				
		ArrayList<VoucherProSectionName.VoucherProducts> productLs = new ArrayList<VoucherProSectionName.VoucherProducts>();
		VoucherProSectionName.VoucherProducts voucherProInfo;
		Cursor cursor;

		// The LIKE pattern and service id are bound as arguments, so quotes in searchStr reach
		// SQLite as data, while % and _ still act as wildcards.
		cursor  = db.query("VoucherProducts", new String[] {"systemSerId", "systemSerName", 
				"productID", "productCode", "productName", "productDesc", "pinQuantity",
				"productType", "batchID","minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? AND productName LIKE ? AND productType = 0",
				new String[] {sysSerID,searchStr+"%"}, null, null, null);

		if(cursor.getCount() > 0) {
			if (cursor.moveToFirst()){
				do {
					new VoucherProSectionName();
					voucherProInfo = new VoucherProSectionName.VoucherProducts();
					voucherProInfo.setSystemServiceID(cursor.getString(0));
					voucherProInfo.setSystemServiceName(cursor.getString(1));
					voucherProInfo.setProductID(cursor.getString(2));
					voucherProInfo.setProductCode(cursor.getString(3));
					voucherProInfo.setProductName(cursor.getString(4));
					voucherProInfo.setProductDesc(cursor.getString(5));
					voucherProInfo.setQuantity(cursor.getString(6));
					voucherProInfo.setProductType(cursor.getString(7));
					voucherProInfo.setBatchID(cursor.getString(8));
					voucherProInfo.setMinValue(cursor.getString(9));
					voucherProInfo.setMaxValue(cursor.getString(10));
					voucherProInfo.setImageURL(cursor.getString(11));
					voucherProInfo.setSurchargeType(cursor.getString(12));
					voucherProInfo.setSurchargeValue(cursor.getString(13));
					voucherProInfo.setDynamicFieldInfo(cursor.getString(14));
					voucherProInfo.setDynamicNotificationInfo(cursor.getString(15));
					voucherProInfo.setAllowMinorCurrency(cursor.getString(16));
					voucherProInfo.setIsVoucherProdFavourite(cursor.getString(17));
					productLs.add(voucherProInfo);
					System.out.println(" %%%" + voucherProInfo.getProductName() + " retrived from database.");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			cursor.close();
		}
		return productLs;
	}


	// Product and user-info queries against the local SQLite database, and the
	// schema helper that creates, upgrades and downgrades that database.




    public ArrayList<VoucherProSectionName.VoucherProducts> getFixFilterVoucherProducts(String sysSerID, String searchString, ArrayList<VoucherProSectionName.VoucherProducts> listPro){
        System.out.println("System Service ID:" + sysSerID);
        System.out.println("Search String:" + searchString);
        VoucherProSectionName p;
        VoucherProSectionName.VoucherProducts vpro;
        // The caller's list receives the fixed vouchers that match, after whatever it already
        // holds.
        ArrayList<VoucherProSectionName.VoucherProducts> list = listPro;

        // Prefix match on productName with productType 1, grouped by productID.
        Cursor cursor = db.query("VoucherProducts", new String[] { "systemSerId",
                        "systemSerName", "productID", "productCode",
                        "productName", "productDesc", "pinQuantity",
                        "productType", "batchID", "minVal",
                        "maxVal", "ImageURL", "SurchargeType",
                        "SurchargeValue", "FieldInfo",
                        "NotificationInfo", "AllowMinorCurrency", "isFavourite"}, "systemSerId = ? AND "
                                        + "productName" + " LIKE ? AND " + "productType" + " = 1", new String[] {sysSerID, searchString + "%"},
                        "productID", null, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    p = new VoucherProSectionName();
                    vpro = new VoucherProSectionName.VoucherProducts();

                    vpro.setSystemServiceID(cursor.getString(0));
                    vpro.setSystemServiceName(cursor.getString(1));
                    vpro.setProductID(cursor.getString(2));
                    vpro.setProductCode(cursor.getString(3));
                    vpro.setProductName(cursor.getString(4));
                    vpro.setProductDesc(cursor.getString(5));
                    vpro.setQuantity(cursor.getString(6));
                    vpro.setProductType(cursor.getString(7));
                    vpro.setBatchID(cursor.getString(8));
                    vpro.setMinValue(cursor.getString(9));
                    vpro.setMaxValue(cursor.getString(10));
                    vpro.setImageURL(cursor.getString(11));
                    vpro.setSurchargeType(cursor.getString(12));
                    vpro.setSurchargeValue(cursor.getString(13));
                    vpro.setDynamicFieldInfo(cursor.getString(14));
                    vpro.setDynamicNotificationInfo(cursor.getString(15));
                    vpro.setAllowMinorCurrency(cursor.getString(16));
                    vpro.setIsVoucherProdFavourite(cursor.getString(17));

                    list.add(vpro);

                    System.out.println(" %%%" + vpro.getProductName() + " retrived from database.");
                } while (cursor.moveToNext());
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Products Avilable for System Service ID " + sysSerID);
            cursor.close();
        }

        return list;
    }

	public ArrayList<BillPayProSectionName.BillPayProduct> getFilterProductsForBillPay(
			String sysSerID, String searchString) {
		// Prefix search over bill pay products of one service. It returns null, not an empty list,
		// when nothing matches.
		System.out.println("System Service ID:" + sysSerID);
		BillPayProSectionName p;
		ArrayList<BillPayProSectionName.BillPayProduct> list = new ArrayList<BillPayProSectionName.BillPayProduct>();
		BillPayProSectionName.BillPayProduct bpro;

		// Grouped by productID, so a biller with several denomination rows comes back once.
		Cursor cursor = db.query("BillPayProducts", new String[] {
						"systemSerId", "systemSerName", "productID",
						"productCode", "productName", "productDesc",
						"minVal", "maxVal", "ImageURL",
						"Country", "CompanyID",
						"CompanyName", "FieldLevel",
						"FieldInfo", "SurchargeType",
						"SurchargeValue", "NotificationInfo", "AllowMinorCurrency", "isFavourite" }, "systemSerId = ? AND "
								+ "productName" + " LIKE ?",
				new String[] { sysSerID, searchString + "%" }, "productID", null,
				null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					p = new BillPayProSectionName();
					bpro = new BillPayProSectionName.BillPayProduct();

					bpro.setSystemServiceID(cursor.getString(0));
					bpro.setSystemServiceName(cursor.getString(1));
					bpro.setProductID(cursor.getString(2));
					bpro.setProductCode(cursor.getString(3));
					bpro.setProductName(cursor.getString(4));
					bpro.setProductDesc(cursor.getString(5));
					bpro.setMinValue(cursor.getString(6));
					bpro.setMaxValue(cursor.getString(7));
					bpro.setImageURL(cursor.getString(8));
					bpro.setCountry(cursor.getString(9));
					bpro.setCompanyID(cursor.getString(10));
					bpro.setCompanyName(cursor.getString(11));
					bpro.setFieldLevel(cursor.getString(12));
					bpro.setFieldInfo(cursor.getString(13));
					bpro.setSurchargeType(cursor.getString(14));
					bpro.setSurchargeValue(cursor.getString(15));
					bpro.setNotificationInfo(cursor.getString(16));
                    bpro.setAllowMinorCurrency(cursor.getString(17));
                    bpro.setIsBillPayProdFavourite(cursor.getString(18));

					list.add(bpro);

					System.out.println(bpro.getProductName()
							+ " retrived from database.");
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} else {
			System.out.println("No Products Avilable for System Service ID "
					+ sysSerID);
			cursor.close();
			// Null when nothing matches, in contrast to the flexi and fixed filters, which return
			// an empty list.
			list = null;
		}

		return list;
	}

	public ArrayList<Products> getTopupProducts() {
		ArrayList<Products> list = new ArrayList<Products>();
		Products products;

		// All top-up rows, ungrouped. Indexes 1 to 13 skip the id, and the JSON and favourite
		// columns that follow are not copied.
		Cursor cursor = db.rawQuery("select * from TopUpProducts", null);
		if (cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				do {

					products = new Products();
					products.setSystemServiceID(cursor.getString(1));
					products.setSystemServiceName(cursor.getString(2));
					products.setProductID(cursor.getString(3));
					products.setProductCode(cursor.getString(4));
					products.setProductName(cursor.getString(5));
					products.setProductDesc(cursor.getString(6));
					products.setProductType(cursor.getString(7));
					products.setBatchID(cursor.getString(8));
					products.setMinValue(cursor.getString(9));
					products.setMaxValue(cursor.getString(10));
					products.setImageURL(cursor.getString(11));
					products.setSurchargeType(cursor.getString(12));
					products.setSurchargeValue(cursor.getString(13));
					list.add(products);

					System.out.println(products.getProductName()
							+ " retrived from database.");
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} else {
			System.out.println("No Topup Products Avilable");
			cursor.close();
			// Null when the table is empty.
			list = null;
		}

		return list;
	}

	public ArrayList<BillPayProSectionName.BillPayProduct> getProductsForBillPay() {
		ArrayList<BillPayProSectionName.BillPayProduct> list = new ArrayList<BillPayProSectionName.BillPayProduct>();
		BillPayProSectionName p;
		BillPayProSectionName.BillPayProduct bpro;

		// select * with GROUP BY productID keeps one row per product, with column values taken
		// from whichever row SQLite picks. Index 19 is isFavourite, the last column.
		Cursor cursor = db.rawQuery("select * from BillPayProducts group by productID", null);
		if (cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				do {

					p = new BillPayProSectionName();
					bpro = new BillPayProSectionName.BillPayProduct();

					bpro.setSystemServiceID(cursor.getString(1));
					bpro.setSystemServiceName(cursor.getString(2));
					bpro.setProductID(cursor.getString(3));
					bpro.setProductCode(cursor.getString(4));
					bpro.setProductName(cursor.getString(5));
					bpro.setProductDesc(cursor.getString(6));
					bpro.setMinValue(cursor.getString(7));
					bpro.setMaxValue(cursor.getString(8));
					bpro.setImageURL(cursor.getString(9));
					bpro.setCountry(cursor.getString(10));
					bpro.setCompanyID(cursor.getString(11));
					bpro.setCompanyName(cursor.getString(12));
					bpro.setFieldLevel(cursor.getString(13));
					bpro.setFieldInfo(cursor.getString(14));
					bpro.setSurchargeType(cursor.getString(15));
					bpro.setSurchargeValue(cursor.getString(16));
					bpro.setNotificationInfo(cursor.getString(17));
					bpro.setAllowMinorCurrency(cursor.getString(18));
					bpro.setIsBillPayProdFavourite(cursor.getString(19));
					list.add(bpro);

					System.out.println(bpro.getProductName()
							+ " retrived from database.");
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} else {
			System.out.println("No Billpay Products Avilable...");
			// Null when BillPayProducts is empty.
			list = null;
		}

		return list;
	}

	/**
	 * This overload reads only the 11 projected columns, leaving country, company and field data
	 * unset. It returns null when the service has
	 * no products.
	 */
	public ArrayList<BillPayProduct> getProductsForBillPay(String sysSerID) {
		System.out.println("System Service ID:" + sysSerID);
		BillPayProduct bpro;
		ArrayList<BillPayProduct> list = new ArrayList<BillPayProduct>();

		Cursor cursor = db.query("BillPayProducts", new String[] {
						"systemSerId", "systemSerName", "productID",
						"productCode", "productName", "productDesc",
						"minVal", "maxVal", "ImageURL",
						"SurchargeType", "SurchargeValue" }, "systemSerId = ?",
				new String[] { sysSerID }, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					bpro = new BillPayProduct();

					bpro.setSystemServiceID(cursor.getString(0));
					bpro.setSystemServiceName(cursor.getString(1));
					bpro.setProductID(cursor.getString(2));
					bpro.setProductCode(cursor.getString(3));
					bpro.setProductName(cursor.getString(4));
					bpro.setProductDesc(cursor.getString(5));
					bpro.setMinValue(cursor.getString(6));
					bpro.setMaxValue(cursor.getString(7));
					bpro.setImageURL(cursor.getString(8));
					bpro.setSurchargeType(cursor.getString(9));
					bpro.setSurchargeValue(cursor.getString(10));

					list.add(bpro);

					System.out.println(bpro.getProductName()
							+ " retrived from database.");
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} else {
			System.out.println("No Products Avilable for System Service ID "
					+ sysSerID);
			cursor.close();
			list = null;
		}

		return list;
	}

	public ArrayList<VoucherProducts> getVoucherProducts() {
		ArrayList<VoucherProducts> list = new ArrayList<VoucherProducts>();
		VoucherProducts products;

		// select * over VoucherProducts. Index 7 is pinQuantity and index 14 is SurchargeValue;
		// the later columns are not copied.
		Cursor cursor = db.rawQuery("select * from VoucherProducts", null);
		if (cursor.getCount() > 0) {

			if (cursor.moveToFirst()) {
				do {
					products = new VoucherProducts();
					products.setSystemServiceID(cursor.getString(1));
					products.setSystemServiceName(cursor.getString(2));
					products.setProductID(cursor.getString(3));
					products.setProductCode(cursor.getString(4));
					products.setProductName(cursor.getString(5));
					products.setProductDesc(cursor.getString(6));
					// pinQuantity is passed to setQuantity as text.
					products.setQuantity(cursor.getString(7));
					products.setProductType(cursor.getString(8));
					products.setBatchID(cursor.getString(9));
					products.setMinValue(cursor.getString(10));
					products.setMaxValue(cursor.getString(11));
					products.setImageURL(cursor.getString(12));
					products.setSurchargeType(cursor.getString(13));
					products.setSurchargeValue(cursor.getString(14));
					list.add(products);

					System.out.println(products.getProductName()
							+ " retrived from database.");
				} while (cursor.moveToNext());
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} else {
			System.out.println("No Topup Products Avilable");
			cursor.close();
			// Null rather than an empty list when no voucher product is stored.
			list = null;
		}

		return list;
	}

    public ArrayList<Products> selectAll() {
        ArrayList<Products> list = new ArrayList<Products>();
        Products products;

        // productCode and the JSON columns are not projected, so those fields stay unset on each
        // element.
        Cursor cursor = db.query("TopUpProducts", new String[] {
                        "systemSerId", "systemSerName", "productID",
                        "productName", "productDesc", "productType",
                        "batchID", "minVal", "maxVal", "ImageURL"},
                null, null, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    products = new Products();

                    products.setSystemServiceID(cursor.getString(0));
                    products.setSystemServiceName(cursor.getString(1));
                    products.setProductID(cursor.getString(2));
                    products.setProductName(cursor.getString(3));
                    products.setProductDesc(cursor.getString(4));
                    products.setProductType(cursor.getString(5));
                    products.setBatchID(cursor.getString(6));
                    products.setMinValue(cursor.getString(7));
                    products.setMaxValue(cursor.getString(8));
                    products.setImageURL(cursor.getString(9));

                    list.add(products);

                    System.out.println(products.getProductName()
                            + " retrived from database.");
                } while (cursor.moveToNext());
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            Log.d("No Data", "No Products Found in Data base");
            // Null when TopUpProducts has no rows.
            list = null;
        }
        return list;

    }

    public void delUserInfo() {

        System.out.println("Deleting UserInfo..");

        // Removes every user row, after which check_UserInfo returns false and getUserInfo returns
        // an empty UserInfo.
        db.delete("userinfo", null, null);

    }

    /**
     * Creates the schema on first open and rebuilds it when DATABASE_VERSION rises, carrying the
     * first user row across. The class is static, so during an upgrade it reads the outer class's
     * static context.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // Passes the file name and version to SQLiteOpenHelper. The open itself happens only
            // when the DataHelper constructor calls getWritableDatabase.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Every table starts with id INTEGER PRIMARY KEY, an alias for the rowid that SQLite
            // fills on insert. This is why the readers using select * start at index 1.
            db.execSQL("CREATE TABLE userinfo(id INTEGER PRIMARY KEY,"
                            + "Password TEXT, TranPIN TEXT,"
                            + "TerminalNumber TEXT,"
                            + "TerminalRequestId TEXT,"
                            + "EncryptionKey TEXT,UserImage BLOB,"
                            + "AccountHolderName TEXT,WalletType"
                            + " TEXT,NotifyDate TEXT)");

            // Holds the used-password history; the id only orders the rows, and nothing here
            // prevents duplicate passwords.
            db.execSQL("CREATE TABLE used_password(id"
                            + " INTEGER PRIMARY KEY, Password TEXT)");

            // All product columns are TEXT, so minVal, productType and isFavourite are stored and
            // compared as text unless a query casts them.
            db.execSQL("CREATE TABLE TopUpProducts(id INTEGER PRIMARY KEY, "
                            + "systemSerID TEXT, systemSerName TEXT, productID TEXT,"
                            + "productCode TEXT, productName TEXT, productDesc TEXT, "
                            + "productType TEXT, batchID TEXT, minVal TEXT, maxVal TEXT, "
                            + "ImageURL TEXT,SurchargeType TEXT,SurchargeValue TEXT,"
                            + "FieldInfo TEXT,NotificationInfo TEXT,"
                            + "AllowMinorCurrency TEXT,isFavourite TEXT)");

            // Column order here is what the select * readers of bill pay rows index into:
            // productID at 3 and isFavourite at 19.
            db.execSQL("CREATE TABLE BillPayProducts(id"
                            + " INTEGER PRIMARY KEY, systemSerID TEXT, "
                            + "systemSerName TEXT, productID"
                            + " TEXT, productCode TEXT,"
                            + "productName TEXT, productDesc"
                            + " TEXT, minVal TEXT, maxVal"
                            + " TEXT,ImageURL TEXT,"
                            + "Country TEXT,CompanyID"
                            + " TEXT,CompanyName TEXT,"
                            + "FieldLevel TEXT,"
                            + "FieldInfo TEXT,"
                            + "SurchargeType TEXT,"
                            + "SurchargeValue TEXT,"
                            + "NotificationInfo TEXT,"
                            + "AllowMinorCurrency TEXT,"
                            + "isFavourite TEXT)");

            // pinQuantity follows productDesc, which shifts the later voucher columns one place
            // compared with the top-up table.
            db.execSQL("CREATE TABLE VoucherProducts(id"
                            + " INTEGER PRIMARY KEY, systemSerID TEXT, "
                            + "systemSerName TEXT, productID"
                            + " TEXT,productCode TEXT, "
                            + "productName TEXT, productDesc"
                            + " TEXT, pinQuantity TEXT,"
                            + "productType TEXT, batchID"
                            + " TEXT, minVal TEXT, maxVal"
                            + " TEXT, ImageURL TEXT,"
                            + "SurchargeType TEXT,SurchargeValue"
                            + " TEXT,FieldInfo TEXT,"
                            + "NotificationInfo TEXT,"
                            + "AllowMinorCurrency TEXT,"
                            + "isFavourite TEXT)");

            // remitType and remitName come before the batch columns, and productCode comes after
            // them.
            db.execSQL("CREATE TABLE InternationalRemittance(id INTEGER PRIMARY KEY, "
                            + "systemSerID TEXT, systemSerName TEXT, productID TEXT,"
                            + "productName TEXT, productDesc TEXT, remitType TEXT, "
                            + "remitName TEXT,batchID TEXT, batchName TEXT,"
                            + "batchDesc TEXT,productCode TEXT,minVal TEXT, "
                            + "maxVal TEXT, ImageURL TEXT,SurchargeType TEXT,"
                            + "SurchargeValue TEXT,FieldLevel TEXT,FieldInfo TEXT,"
                            + "NotificationInfo TEXT,AllowMinorCurrency TEXT,"
                            + "isFavourite TEXT)");

            // One text column for the whole extra-info JSON, read back as column 1 by
            // getSubscriberExtraInfoAsJSONObject.
            db.execSQL("CREATE TABLE subscriberExtra_info("
                            + "id INTEGER PRIMARY KEY, SubscriberExtraInfoJson"
                            + " TEXT)");

            // Module ids are stored as text, so getTransMenuInfo casts them to sort numerically.
            db.execSQL("CREATE TABLE transaction_menu(id"
                    + " INTEGER PRIMARY KEY, SystemModuleID TEXT, "
                    + "SystemModuleName TEXT)");

        }

		/**
		 * Runs inside the transaction that SQLiteOpenHelper opens around an upgrade, so a failing
		 * statement rolls the whole rebuild back.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("Example", "Upgrading database, this will drop tables and recreate.");

            // DataHelper.context, set by the constructor before it opened the database, supplies
            // the preferences to clear.
            AppPreferences appPreferences = new AppPreferences(context);

            appPreferences.clearPreferences();

            // Keep the old user info aside so it can be copied into the new table.
            db.execSQL("ALTER TABLE userinfo RENAME TO temp_userinfo ; ");

            // The rename just above must happen before this line so the user row survives. After
            // it, no table named userinfo exists, and this drop finds nothing to remove.
            db.execSQL("DROP TABLE IF EXISTS userinfo");
            db.execSQL("DROP TABLE IF EXISTS used_password");
            db.execSQL("DROP TABLE IF EXISTS TopUpProducts");
            db.execSQL("DROP TABLE IF EXISTS BillPayProducts");
            db.execSQL("DROP TABLE IF EXISTS VoucherProducts");
            db.execSQL("DROP TABLE IF EXISTS InternationalRemittance");
            db.execSQL("DROP TABLE IF EXISTS subscriberExtra_info");
            db.execSQL("DROP TABLE IF EXISTS transaction_menu");

			// onCreate builds every table empty, including a fresh userinfo whose columns
			// backUpUserInfo compares with the old ones.
			onCreate(db);

            // Must follow onCreate, since the copy needs the new userinfo table to exist.
            backUpUserInfo(db);

            // Dropped only after the copy, because backUpUserInfo reads from it.
            db.execSQL("DROP TABLE IF EXISTS temp_userinfo");
		}

        /**
         * Copies the first row of temp_userinfo into the new userinfo, keeping only the columns
         * both tables share. A column removed from the schema is dropped, and a new one starts as
         * NULL.
         */
        private void backUpUserInfo(SQLiteDatabase db){

            String temp_tbl_col;
            Cursor newUserInfoCursor;

            String sql ="select * from temp_userinfo";
            //Get oldUserInfoCursor
            Cursor oldUserInfoCursor = db.rawQuery(sql, null);
            //Get New tbl columns
            newUserInfoCursor = db.rawQuery("select * from userinfo", null);
            // The new table is empty, but its cursor still reports the column names.
            String[] newTableColumns = newUserInfoCursor.getColumnNames();
            ArrayList<String> newTableColumnsArray = new ArrayList<>();
            Collections.addAll(newTableColumnsArray, newTableColumns);

            Log.i(tag, "Cursor has: " + oldUserInfoCursor.getCount() + "Records.");
            // With no old user row nothing is inserted, and both cursors are closed in the else
            // branch.
            if (oldUserInfoCursor.getCount() > 0) {
                if (oldUserInfoCursor.moveToFirst()) {
                         ContentValues content = new ContentValues();
                        //Copy each column of the first old record that still exists in the new table.
                        //Column 0 is the row id, so start from i=1.
                        for (int i1 = 1; i1 < oldUserInfoCursor.getColumnCount(); i1++) {
                            // Matched by exact, case-sensitive name through ArrayList.contains, so
                            // a column name that differs only in case is not copied.
                            if (newTableColumnsArray.contains(oldUserInfoCursor.getColumnName(i1))) {
                                // typeof reports the storage class of the value in the first row
                                // this query returns. Text and blob keep their type; integer, real
                                // and NULL values take the getInt branch.
                                temp_tbl_col ="select typeof ("+ oldUserInfoCursor.getColumnName(i1) +") from temp_userinfo";
                                //Get the stored type of the column data.
                                Cursor eachTempColCursor = db.rawQuery(temp_tbl_col,null);
                                eachTempColCursor.moveToFirst();
                                if ("text".equalsIgnoreCase(eachTempColCursor.getString(0))) {
                                    content.put(oldUserInfoCursor.getColumnName(i1), oldUserInfoCursor.getString(i1));
                                } else if ("blob".equalsIgnoreCase(eachTempColCursor.getString(0))) {
                                    content.put(oldUserInfoCursor.getColumnName(i1), oldUserInfoCursor.getBlob(i1));
                                } else {
                                    content.put(oldUserInfoCursor.getColumnName(i1), oldUserInfoCursor.getInt(i1));
                                }
                                // Each per-column type cursor is closed before the next column is
                                // examined.
                                eachTempColCursor.close();
                            }
                        }
                        // A single insert, so at most one user row is carried across. It gets a
                        // new id, because column 0 was skipped.
                        db.insert("userinfo",null,content);
                }

                if (oldUserInfoCursor != null && !oldUserInfoCursor.isClosed()) {
                    oldUserInfoCursor.close();
                }

                if (newUserInfoCursor != null && !newUserInfoCursor.isClosed()) {
                    newUserInfoCursor.close();
                }

            } else {
               Log.i(tag, "No UserInfo Avilable.");
               oldUserInfoCursor.close();
               newUserInfoCursor.close();
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // SQLiteOpenHelper's default onDowngrade throws SQLiteException. A DATABASE_VERSION
            // lower than the file's therefore makes the constructor's getWritableDatabase fail.
            super.onDowngrade(db, oldVersion, newVersion);
            System.out.println("Older Version DB==>"+oldVersion +" New Version DB==>"+newVersion);
            if(oldVersion > newVersion){
                try {
                    throw new Exception("Can't Install...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
