package com.solsanor.gh.subscriber;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.BillPayProduct;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.modal.VoucherProducts;
import com.solsanor.gh.subscriber.settings.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

// Product and user-info queries against the local SQLite database, and the
// schema helper that creates, upgrades and downgrades that database.
public class DataHelper {

	/**
	 * Static because OpenHelper is a static nested class and reads it in onUpgrade.
	 */
	private static Context context;

	static String tag = "DataHelper";

    /**
     * Every query method uses this handle and needs it open before being called.
     */
    private SQLiteDatabase db;

    /**
     * Appends matches to the caller's list and returns that same list. With no match it returns
     * the list unchanged, never null, unlike the other lookups here.
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getFixFilterVoucherProducts(String sysSerID, String searchString, ArrayList<VoucherProSectionName.VoucherProducts> listPro){
        System.out.println("System Service ID:" + sysSerID);
        System.out.println("Search String:" + searchString);
        VoucherProSectionName p;
        VoucherProSectionName.VoucherProducts vpro;
        ArrayList<VoucherProSectionName.VoucherProducts> list = listPro;

        // Prefix match on productName: "Air" matches "Airtime 5". A % or _ typed in searchString
        // acts as a LIKE wildcard. Grouping by productID keeps one row per product, and only
        // productType 1 rows are returned. SQLite compares column names case-insensitively, so
        // systemSerId resolves to systemSerID.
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

                    // Indexes follow the projection above, not the table order, so they change
                    // only when that array changes.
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
        }

        return list;
    }

	/**
	 * Returns null, not an empty list, when no product of this service starts with searchString.
	 * Callers must check for null.
	 */
	public ArrayList<BillPayProSectionName.BillPayProduct> getFilterProductsForBillPay(
			String sysSerID, String searchString) {
		System.out.println("System Service ID:" + sysSerID);
		BillPayProSectionName p;
		ArrayList<BillPayProSectionName.BillPayProduct> list = new ArrayList<BillPayProSectionName.BillPayProduct>();
		BillPayProSectionName.BillPayProduct bpro;

		// No groupBy here, so duplicate productIDs come back as separate entries.
		Cursor cursor = db.query("BillPayProducts", new String[] {
						"systemSerId", "systemSerName", "productID",
						"productCode", "productName", "productDesc",
						"minVal", "maxVal", "ImageURL",
						"Country", "CompanyID",
						"CompanyName", "FieldLevel",
						"FieldInfo", "SurchargeType",
						"SurchargeValue", "NotificationInfo", "AllowMinorCurrency", "isFavourite" }, "systemSerId = ? AND "
								+ "productName" + " LIKE ?",
				new String[] { sysSerID, searchString + "%" }, null, null,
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
			list = null;
		}

		return list;
	}

	/**
	 * Returns null when TopUpProducts is empty.
	 */
	public ArrayList<Products> getTopupProducts() {
		ArrayList<Products> list = new ArrayList<Products>();
		Products products;

		// "select *" puts the id primary key at index 0, so the getters start at 1 and follow the
		// CREATE TABLE column order. Adding or moving a column in onCreate shifts every index
		// below. FieldInfo onward (14 to 17) is not read.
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
			list = null;
		}

		return list;
	}

	/**
	 * Returns null when BillPayProducts is empty.
	 */
	public ArrayList<BillPayProSectionName.BillPayProduct> getProductsForBillPay() {
		ArrayList<BillPayProSectionName.BillPayProduct> list = new ArrayList<BillPayProSectionName.BillPayProduct>();
		BillPayProSectionName p;
		BillPayProSectionName.BillPayProduct bpro;

		// "select *" puts id at index 0, so indexes 1 to 19 follow the BillPayProducts column
		// order in onCreate and must change with it.
		Cursor cursor = db.rawQuery("select * from BillPayProducts", null);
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
			list = null;
		}

		return list;
	}

	/**
	 * This overload returns the top-level BillPayProduct type and reads only the 11 projected
	 * columns, leaving country, company and field data unset. It returns null when the service has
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
			list = null;
		}

		return list;
	}

	/**
	 * Returns null when VoucherProducts is empty.
	 */
	public ArrayList<VoucherProducts> getVoucherProducts() {
		ArrayList<VoucherProducts> list = new ArrayList<VoucherProducts>();
		VoucherProducts products;

		// "select *" puts id at index 0, so index 7 is pinQuantity and 14 is SurchargeValue. The
		// later columns are not read.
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
			list = null;
		}

		return list;
	}

    /**
     * Reads the projection below, which leaves out productCode, so index 3 is productName. It
     * returns null when TopUpProducts is empty.
     */
    public ArrayList<Products> selectAll() {
        ArrayList<Products> list = new ArrayList<Products>();
        Products products;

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
            list = null;
        }
        return list;

    }

    /**
     * Removes every userinfo row, since no where clause is given.
     */
    public void delUserInfo() {

        System.out.println("Deleting UserInfo..");

        db.delete("userinfo", null, null);

    }

    /**
     * Owns the schema: the table definitions in onCreate are what the index-based readers above
     * depend on.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // Raising the version number here is what triggers onUpgrade on devices that already
            // hold this file. Renaming the file starts a fresh database instead.
            super(context, "mPay_Ver3.1.0.db", null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE userinfo(id INTEGER PRIMARY KEY,"
                            + "Password TEXT, TranPIN TEXT,"
                            + "TerminalNumber TEXT,"
                            + "TerminalRequestId TEXT,"
                            + "EncryptionKey TEXT,UserImage BLOB,"
                            + "AccountHolderName TEXT,WalletType"
                            + " TEXT,NotifyDate TEXT)");

            db.execSQL("CREATE TABLE used_password(id"
                            + " INTEGER PRIMARY KEY, Password TEXT)");

            db.execSQL("CREATE TABLE TopUpProducts(id INTEGER PRIMARY KEY, "
                            + "systemSerID TEXT, systemSerName TEXT, productID TEXT,"
                            + "productCode TEXT, productName TEXT, productDesc TEXT, "
                            + "productType TEXT, batchID TEXT, minVal TEXT, maxVal TEXT, "
                            + "ImageURL TEXT,SurchargeType TEXT,SurchargeValue TEXT,"
                            + "FieldInfo TEXT,NotificationInfo TEXT,"
                            + "AllowMinorCurrency TEXT,isFavourite TEXT)");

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

            db.execSQL("CREATE TABLE InternationalRemittance(id INTEGER PRIMARY KEY, "
                            + "systemSerID TEXT, systemSerName TEXT, productID TEXT,"
                            + "productName TEXT, productDesc TEXT, remitType TEXT, "
                            + "remitName TEXT,batchID TEXT, batchName TEXT,"
                            + "batchDesc TEXT,productCode TEXT,minVal TEXT, "
                            + "maxVal TEXT, ImageURL TEXT,SurchargeType TEXT,"
                            + "SurchargeValue TEXT,FieldLevel TEXT,FieldInfo TEXT,"
                            + "NotificationInfo TEXT,AllowMinorCurrency TEXT,"
                            + "isFavourite TEXT)");

            db.execSQL("CREATE TABLE subscriberExtra_info("
                            + "id INTEGER PRIMARY KEY, SubscriberExtraInfoJson"
                            + " TEXT)");

            db.execSQL("CREATE TABLE transaction_menu(id"
                    + " INTEGER PRIMARY KEY, SystemModuleID TEXT, "
                    + "SystemModuleName TEXT)");

        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("Example", "Upgrading database, this will drop tables and recreate.");

            // Builds its preferences from the static context field, so that field has to be set
            // before a database at a higher version is opened.
            AppPreferences appPreferences = new AppPreferences(context);

            appPreferences.clearPreferences();

            // Keep the old user info aside so it can be copied into the new table.
            db.execSQL("ALTER TABLE userinfo RENAME TO temp_userinfo ; ");

            db.execSQL("DROP TABLE IF EXISTS userinfo");
            db.execSQL("DROP TABLE IF EXISTS used_password");
            db.execSQL("DROP TABLE IF EXISTS TopUpProducts");
            db.execSQL("DROP TABLE IF EXISTS BillPayProducts");
            db.execSQL("DROP TABLE IF EXISTS VoucherProducts");
            db.execSQL("DROP TABLE IF EXISTS InternationalRemittance");
            db.execSQL("DROP TABLE IF EXISTS subscriberExtra_info");
            db.execSQL("DROP TABLE IF EXISTS transaction_menu");

			// Recreates userinfo with the current schema. backUpUserInfo reads the new column list
			// from it, so this call must come before the copy.
			onCreate(db);

            backUpUserInfo(db);

            // Drop the renamed table only after the copy, because backUpUserInfo reads from it.
            db.execSQL("DROP TABLE IF EXISTS temp_userinfo");
		}

        /**
         * Copies only the first row of temp_userinfo into the new userinfo. Only columns whose
         * names still exist in the new table are copied. Column 0 (id) is skipped, so the inserted
         * row gets a fresh id.
         */
        private void backUpUserInfo(SQLiteDatabase db){

            String temp_tbl_col;
            Cursor newUserInfoCursor;

            String sql ="select * from temp_userinfo";
            //Get oldUserInfoCursor
            Cursor oldUserInfoCursor = db.rawQuery(sql, null);
            //Get New tbl columns
            newUserInfoCursor = db.rawQuery("select * from userinfo", null);
            String[] newTableColumns = newUserInfoCursor.getColumnNames();
            ArrayList<String> newTableColumnsArray = new ArrayList<>();
            Collections.addAll(newTableColumnsArray, newTableColumns);

            Log.i(tag, "Cursor has: " + oldUserInfoCursor.getCount() + "Records.");
            // With no old rows nothing is inserted, and userinfo stays empty after the upgrade.
            if (oldUserInfoCursor.getCount() > 0) {
                if (oldUserInfoCursor.moveToFirst()) {
                         ContentValues content = new ContentValues();
                        //Copy each column of the first old record that still exists in the new table.
                        //Column 0 is the row id, so start from i=1.
                        for (int i1 = 1; i1 < oldUserInfoCursor.getColumnCount(); i1++) {
                            if (newTableColumnsArray.contains(oldUserInfoCursor.getColumnName(i1))) {
                                // The column name comes from the old table itself and is placed
                                // straight into the SQL. The first row this query returns supplies
                                // the storage type used for the copy.
                                temp_tbl_col ="select typeof ("+ oldUserInfoCursor.getColumnName(i1) +") from temp_userinfo";
                                //Get the stored type of the column data.
                                Cursor eachTempColCursor = db.rawQuery(temp_tbl_col,null);
                                eachTempColCursor.moveToFirst();
                                // The value is read with the getter matching its stored type, so
                                // text stays text and blobs such as UserImage stay bytes.
                                if ("text".equalsIgnoreCase(eachTempColCursor.getString(0))) {
                                    content.put(oldUserInfoCursor.getColumnName(i1), oldUserInfoCursor.getString(i1));
                                } else if ("blob".equalsIgnoreCase(eachTempColCursor.getString(0))) {
                                    content.put(oldUserInfoCursor.getColumnName(i1), oldUserInfoCursor.getBlob(i1));
                                } else {
                                    content.put(oldUserInfoCursor.getColumnName(i1), oldUserInfoCursor.getInt(i1));
                                }
                            }
                        }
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
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The default SQLiteOpenHelper implementation throws SQLiteException, so opening with
            // a lower version than the stored one fails here.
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
