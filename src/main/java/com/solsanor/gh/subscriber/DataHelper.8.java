package com.solsanor.gh.subscriber;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;

import java.util.ArrayList;

/**
 * Database query methods that read international remittance, top-up and voucher product lists
 * from the local SQLite database and convert each row into its product model object.
 */
public class DataHelper {

	/**
	 * Every query method reads through this handle, so it must refer to an open database before
	 * any of them is called.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Retrieve the international-remittance products belonging to the given system service.
	 * The database columns are mapped onto an <IRProducts> model object for each row.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFlexiIRProducts(String sysSerID) {
		System.out.println("System Service ID:" + sysSerID);
		ArrayList<IRProSectionName.IRProducts> irProLs = new ArrayList<IRProSectionName.IRProducts>();
		IRProSectionName.IRProducts irProdInfo;

		// Column positions in this projection are the indexes read in the loop below, from 0 for
		// systemSerID to 20 for isFavourite. Adding, removing or reordering a column here means
		// renumbering every getString call. Grouping by productID returns one row per product ID,
		// so duplicate rows for a product appear once, with column values taken from whichever row
		// SQLite picks.
		Cursor subscribers  = db.query("InternationalRemittance", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? ",
				new String[] {sysSerID}, "productID", null, null);

		// Rows are mapped only when the query matched something. With no match the returned list
		// is empty, not null.
		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(subscribers.getString(0));
					irProdInfo.setSystemServiceName(subscribers.getString(1));
					irProdInfo.setProductID(subscribers.getString(2));
					irProdInfo.setProductName(subscribers.getString(3));
					irProdInfo.setProductDescription(subscribers.getString(4));
					irProdInfo.setRemitType(subscribers.getString(5));
					irProdInfo.setRemitName(subscribers.getString(6));
					irProdInfo.setBatchID(subscribers.getString(7));
					irProdInfo.setBatchName(subscribers.getString(8));
					irProdInfo.setBatchDesc(subscribers.getString(9));
					irProdInfo.setProductCode(subscribers.getString(10));
					irProdInfo.setMinValue(subscribers.getString(11));
					irProdInfo.setMaxValue(subscribers.getString(12));
					irProdInfo.setImageURL(subscribers.getString(13));
					irProdInfo.setSurchargeType(subscribers.getString(14));
					irProdInfo.setSurchargeValue(subscribers.getString(15));
					irProdInfo.setFieldLevel(subscribers.getString(16));
					irProdInfo.setDynamicFieldInfo(subscribers.getString(17));
					irProdInfo.setDynamicNotificationInfo(subscribers.getString(18));
					irProdInfo.setAllowMinorCurrency(subscribers.getString(19));
					irProdInfo.setIsRemittanceProdFavourite(subscribers.getString(20));
					irProLs.add(irProdInfo);
					System.out.println(irProdInfo.getSystemServiceID() + " retrived from database.");
					System.out.println(irProdInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
		}
		return irProLs;
	}
	
	/**
	 * Load the fixed-price international-remittance products (remitType = 1) for the given
	 * system service, appending each row to the list supplied by the caller.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFixIRProducts(String sysSerID, ArrayList<IRProSectionName.IRProducts> listPro) {
		System.out.println("System Service ID:" + sysSerID);
		
		// The caller's list is filled in place and the same reference is returned, so new rows
		// follow anything already in it. When nothing matches, the list comes back unchanged. A
		// null list throws NullPointerException on the first matching row.
		ArrayList<IRProSectionName.IRProducts> irProLs = listPro;
		IRProSectionName.IRProducts irProdInfo;

		// This uses the same projection as getFlexiIRProducts but without isFavourite, so index 19
		// is the last column read and the favourite flag is never set here. Only rows with
		// remitType = 1 are included, and grouping by productID keeps one row per product.
		Cursor subscribers  = db.query("InternationalRemittance", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
				"systemSerId = ? and remitType = 1",
				new String[] {sysSerID}, "productID", null, null);

		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(subscribers.getString(0));
					irProdInfo.setSystemServiceName(subscribers.getString(1));
					irProdInfo.setProductID(subscribers.getString(2));
					irProdInfo.setProductName(subscribers.getString(3));
					irProdInfo.setProductDescription(subscribers.getString(4));
					irProdInfo.setRemitType(subscribers.getString(5));
					irProdInfo.setRemitName(subscribers.getString(6));
					irProdInfo.setBatchID(subscribers.getString(7));
					irProdInfo.setBatchName(subscribers.getString(8));
					irProdInfo.setBatchDesc(subscribers.getString(9));
					irProdInfo.setProductCode(subscribers.getString(10));
					irProdInfo.setMinValue(subscribers.getString(11));
					irProdInfo.setMaxValue(subscribers.getString(12));
					irProdInfo.setImageURL(subscribers.getString(13));
					irProdInfo.setSurchargeType(subscribers.getString(14));
					irProdInfo.setSurchargeValue(subscribers.getString(15));
					irProdInfo.setFieldLevel(subscribers.getString(16));
					irProdInfo.setDynamicFieldInfo(subscribers.getString(17));
					irProdInfo.setDynamicNotificationInfo(subscribers.getString(18));
					irProdInfo.setAllowMinorCurrency(subscribers.getString(19));
					irProLs.add(irProdInfo);
					System.out.println(irProdInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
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
		Cursor subscribers;

		// An empty search string skips the name filter, so every product of the service is
		// returned. A null search string throws NullPointerException here.
		if(searchStr.length()>0){
			// Wrapping the search text in % makes this a substring match: "Air" matches both
			// "Airtime" and "Top Airtime". Any % or _ in the search text also acts as a wildcard,
			// and SQLite's default LIKE ignores case for ASCII letters. There is no grouping, so
			// several rows with the same product ID each become an item. The loop reads indexes 0
			// to 15 in this projection's order.
			subscribers  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
					"productID", "productCode", "productName", "productDesc",
					"productType", "batchID", 
					"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
					"systemSerId = ? AND productName LIKE ?",
					new String[] {sysSerID,"%"+searchStr+"%"}, null, null, null);
		}else{
			// This projection must stay identical to the filtered one above, because one loop
			// reads the same indexes from either cursor.
			subscribers  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
					"productID", "productCode", "productName", "productDesc",
					"productType", "batchID", 
					"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
					"systemSerId = ?",
					new String[] {sysSerID}, null, null, null);
		}


		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					productInfo = new TopupProSectionName.Products();
					productInfo.setSystemServiceID(subscribers.getString(0));
					productInfo.setSystemServiceName(subscribers.getString(1));
					productInfo.setProductID(subscribers.getString(2));
					productInfo.setProductCode(subscribers.getString(3));
					productInfo.setProductName(subscribers.getString(4));
					productInfo.setProductDesc(subscribers.getString(5));
					productInfo.setProductType(subscribers.getString(6));
					productInfo.setBatchID(subscribers.getString(7));
					productInfo.setMinValue(subscribers.getString(8));
					productInfo.setMaxValue(subscribers.getString(9));
					productInfo.setImageURL(subscribers.getString(10));
					productInfo.setSurchargeType(subscribers.getString(11));
					productInfo.setSurchargeValue(subscribers.getString(12));
					productInfo.setFieldInfo(subscribers.getString(13));
					productInfo.setNotificationInfo(subscribers.getString(14));
					productInfo.setAllowMinorCurrency(subscribers.getString(15));
					topUpProLs.add(productInfo);
					System.out.println(" %%%" + productInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
			// Unlike the other methods, an empty result is reported as null rather than an empty
			// list, so callers must check for null before iterating.
			topUpProLs = null;
		}
		return topUpProLs;
	}
	
	/**
	 * Retrieve flexi top-up products (productType = 0) whose product name starts with the search
	 * string.
	 */
	public ArrayList<TopupProSectionName.Products> getFlexiFilterTopupProducts(String sysSerID, String searchStr){
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
				
		ArrayList<TopupProSectionName.Products> topUpProLs = new ArrayList<TopupProSectionName.Products>();
		TopupProSectionName.Products productInfo;
		Cursor subscribers;

		// This is a prefix match only: "Air%" matches "Airtime" but not "Top Airtime". An empty
		// search string gives "%", which matches every non-null product name of productType 0 for
		// the service. isFavourite sits at index 16, after the columns shared with
		// getFilterTopupProducts.
		subscribers  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
				"productID", "productCode", "productName", "productDesc",
				"productType", "batchID", 
				"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? AND productName LIKE ? AND productType = 0",
				new String[] {sysSerID,searchStr+"%"}, null, null, null);
		
		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					new TopupProSectionName();
					productInfo = new TopupProSectionName.Products();
					productInfo.setSystemServiceID(subscribers.getString(0));
					productInfo.setSystemServiceName(subscribers.getString(1));
					productInfo.setProductID(subscribers.getString(2));
					productInfo.setProductCode(subscribers.getString(3));
					productInfo.setProductName(subscribers.getString(4));
					productInfo.setProductDesc(subscribers.getString(5));
					productInfo.setProductType(subscribers.getString(6));
					productInfo.setBatchID(subscribers.getString(7));
					productInfo.setMinValue(subscribers.getString(8));
					productInfo.setMaxValue(subscribers.getString(9));
					productInfo.setImageURL(subscribers.getString(10));
					productInfo.setSurchargeType(subscribers.getString(11));
					productInfo.setSurchargeValue(subscribers.getString(12));
					productInfo.setFieldInfo(subscribers.getString(13));
					productInfo.setNotificationInfo(subscribers.getString(14));
					productInfo.setAllowMinorCurrency(subscribers.getString(15));
					productInfo.setIsTopupProdFavourite(subscribers.getString(16));
					topUpProLs.add(productInfo);
					System.out.println(" %%%" + productInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
		}
		return topUpProLs;
	}
	
	/**
	 * Load fixed-price (productType = 1) top-up products for the given system service and search
	 * string, appending them to the provided list.
	 */
	public ArrayList<TopupProSectionName.Products> getFixFilterTopupProducts(String sysSerID, String searchStr, ArrayList<TopupProSectionName.Products> listPro) {
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
		
		// The caller's list is filled in place and returned, the same contract as
		// getFixIRProducts. When nothing matches, it comes back unchanged.
		ArrayList<TopupProSectionName.Products> topUpProLs = listPro;
		TopupProSectionName.Products productInfo;
		Cursor subscribers;
			// This is the same prefix match as the flexi query, limited to productType = 1. It is
			// grouped by productID, so each product ID yields one row even if the table holds
			// several.
			subscribers  = db.query("TopUpProducts", new String[] {"systemSerId", "systemSerName", 
					"productID", "productCode", "productName", "productDesc",
					"productType", "batchID", 
					"minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
					"systemSerId = ? AND productName LIKE ? AND productType = 1",
					new String[] {sysSerID,searchStr+"%"}, "productID", null, null);

		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					new TopupProSectionName();
					productInfo = new TopupProSectionName.Products();
					productInfo.setSystemServiceID(subscribers.getString(0));
					productInfo.setSystemServiceName(subscribers.getString(1));
					productInfo.setProductID(subscribers.getString(2));
					productInfo.setProductCode(subscribers.getString(3));
					productInfo.setProductName(subscribers.getString(4));
					productInfo.setProductDesc(subscribers.getString(5));
					productInfo.setProductType(subscribers.getString(6));
					productInfo.setBatchID(subscribers.getString(7));
					productInfo.setMinValue(subscribers.getString(8));
					productInfo.setMaxValue(subscribers.getString(9));
					productInfo.setImageURL(subscribers.getString(10));
					productInfo.setSurchargeType(subscribers.getString(11));
					productInfo.setSurchargeValue(subscribers.getString(12));
					productInfo.setFieldInfo(subscribers.getString(13));
					productInfo.setNotificationInfo(subscribers.getString(14));
					productInfo.setAllowMinorCurrency(subscribers.getString(15));
					productInfo.setIsTopupProdFavourite(subscribers.getString(16));
					topUpProLs.add(productInfo);
					System.out.println(" %%%" + productInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID " + sysSerID);
		}
		return topUpProLs;
	}
	
	/**
	 * Retrieve flexi international-remittance products (remitType = 0) whose product name starts
	 * with the search string.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFlexiFilterIRProducts(String sysSerID, String searchStr){
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
		
		ArrayList<IRProSectionName.IRProducts> irProLs = new ArrayList<IRProSectionName.IRProducts>();
		Cursor subscribers;
		IRProSectionName.IRProducts irProdInfo;

		// The index layout matches getFlexiIRProducts, 0 to 20 with isFavourite last. The
		// remitType = 0 filter and the "searchStr%" prefix pattern select flexi products only.
		// Grouping by productID keeps one row per product.
		subscribers  = db.query("InternationalRemittance", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? AND productName LIKE ? AND remitType = 0",
				new String[] {sysSerID,searchStr+"%"}, "productID", null, null);

		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(subscribers.getString(0));
					irProdInfo.setSystemServiceName(subscribers.getString(1));
					irProdInfo.setProductID(subscribers.getString(2));
					irProdInfo.setProductName(subscribers.getString(3));
					irProdInfo.setProductDescription(subscribers.getString(4));
					irProdInfo.setRemitType(subscribers.getString(5));
					irProdInfo.setRemitName(subscribers.getString(6));
					irProdInfo.setBatchID(subscribers.getString(7));
					irProdInfo.setBatchName(subscribers.getString(8));
					irProdInfo.setBatchDesc(subscribers.getString(9));
					irProdInfo.setProductCode(subscribers.getString(10));
					irProdInfo.setMinValue(subscribers.getString(11));
					irProdInfo.setMaxValue(subscribers.getString(12));
					irProdInfo.setImageURL(subscribers.getString(13));
					irProdInfo.setSurchargeType(subscribers.getString(14));
					irProdInfo.setSurchargeValue(subscribers.getString(15));
					irProdInfo.setFieldLevel(subscribers.getString(16));
					irProdInfo.setDynamicFieldInfo(subscribers.getString(17));
					irProdInfo.setDynamicNotificationInfo(subscribers.getString(18));
					irProdInfo.setAllowMinorCurrency(subscribers.getString(19));
					irProdInfo.setIsRemittanceProdFavourite(subscribers.getString(20));
					irProLs.add(irProdInfo);
					System.out.println(" %%%" + irProdInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
		}
		return irProLs;
	}
	
	/**
	 * Load fixed-price products (productType = 1) whose product name starts with the search
	 * string, reading the remittance columns from the TopUpProducts table and appending them to
	 * the provided list.
	 */
	public ArrayList<IRProSectionName.IRProducts> getFixFilterIRProducts(String sysSerID, String searchStr, ArrayList<IRProSectionName.IRProducts> listPro) {
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
				
		// Rows are appended to the caller's list, which is returned unchanged when nothing
		// matches.
		ArrayList<IRProSectionName.IRProducts> irProLs = listPro;
		Cursor subscribers;
		IRProSectionName.IRProducts irProdInfo;
			
		// Every column named here must exist in TopUpProducts, or SQLite rejects the query at run
		// time. The loop reads indexes 0 to 19 in this order, without isFavourite.
		subscribers  = db.query("TopUpProducts", new String[] {"systemSerID", "systemSerName", 
				"productID", "productName", "productDesc", "remitType",
				"remitName", "batchID", "batchName", "batchDesc",
				"productCode", "minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldLevel", "FieldInfo", "NotificationInfo","AllowMinorCurrency"},
				"systemSerId = ? AND productName LIKE ? AND productType = 1",
				new String[] {sysSerID,searchStr+"%"}, "productID", null, null);
		
		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					new IRProSectionName();
					irProdInfo = new IRProSectionName.IRProducts();
					irProdInfo.setSystemServiceID(subscribers.getString(0));
					irProdInfo.setSystemServiceName(subscribers.getString(1));
					irProdInfo.setProductID(subscribers.getString(2));
					irProdInfo.setProductName(subscribers.getString(3));
					irProdInfo.setProductDescription(subscribers.getString(4));
					irProdInfo.setRemitType(subscribers.getString(5));
					irProdInfo.setRemitName(subscribers.getString(6));
					irProdInfo.setBatchID(subscribers.getString(7));
					irProdInfo.setBatchName(subscribers.getString(8));
					irProdInfo.setBatchDesc(subscribers.getString(9));
					irProdInfo.setProductCode(subscribers.getString(10));
					irProdInfo.setMinValue(subscribers.getString(11));
					irProdInfo.setMaxValue(subscribers.getString(12));
					irProdInfo.setImageURL(subscribers.getString(13));
					irProdInfo.setSurchargeType(subscribers.getString(14));
					irProdInfo.setSurchargeValue(subscribers.getString(15));
					irProdInfo.setFieldLevel(subscribers.getString(16));
					irProdInfo.setDynamicFieldInfo(subscribers.getString(17));
					irProdInfo.setDynamicNotificationInfo(subscribers.getString(18));
					irProdInfo.setAllowMinorCurrency(subscribers.getString(19));
					irProLs.add(irProdInfo);
					System.out.println(" %%%" + irProdInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
		}
		return irProLs;
	}
	
	/**
	 * Retrieve flexi voucher products (productType = 0) whose product name starts with the
	 * search string.
	 */
	public ArrayList<VoucherProSectionName.VoucherProducts> getFlexiFilterVoucherProducts(String sysSerID, String searchStr){
		System.out.println("System Service ID:" + sysSerID);
		System.out.println("Search String:" + searchStr);
				
		ArrayList<VoucherProSectionName.VoucherProducts> productLs = new ArrayList<VoucherProSectionName.VoucherProducts>();
		VoucherProSectionName.VoucherProducts voucherProInfo;
		Cursor subscribers;

		// The voucher projection inserts pinQuantity at index 6, so every later column sits one
		// place further than in the top-up queries: productType is 7 and isFavourite is 17. The
		// prefix match is limited to productType = 0. There is no grouping, so each matching row
		// becomes one item.
		subscribers  = db.query("VoucherProducts", new String[] {"systemSerId", "systemSerName", 
				"productID", "productCode", "productName", "productDesc", "pinQuantity",
				"productType", "batchID","minVal", "maxVal", "ImageURL", "SurchargeType", "SurchargeValue", "FieldInfo", "NotificationInfo","AllowMinorCurrency","isFavourite"},
				"systemSerId = ? AND productName LIKE ? AND productType = 0",
				new String[] {sysSerID,searchStr+"%"}, null, null, null);

		if(subscribers.getCount() > 0) {
			if (subscribers.moveToFirst()){
				do {
					new VoucherProSectionName();
					voucherProInfo = new VoucherProSectionName.VoucherProducts();
					voucherProInfo.setSystemServiceID(subscribers.getString(0));
					voucherProInfo.setSystemServiceName(subscribers.getString(1));
					voucherProInfo.setProductID(subscribers.getString(2));
					voucherProInfo.setProductCode(subscribers.getString(3));
					voucherProInfo.setProductName(subscribers.getString(4));
					voucherProInfo.setProductDesc(subscribers.getString(5));
					// The pinQuantity column is stored through setQuantity, whose name differs
					// from the column's.
					voucherProInfo.setQuantity(subscribers.getString(6));
					voucherProInfo.setProductType(subscribers.getString(7));
					voucherProInfo.setBatchID(subscribers.getString(8));
					voucherProInfo.setMinValue(subscribers.getString(9));
					voucherProInfo.setMaxValue(subscribers.getString(10));
					voucherProInfo.setImageURL(subscribers.getString(11));
					voucherProInfo.setSurchargeType(subscribers.getString(12));
					voucherProInfo.setSurchargeValue(subscribers.getString(13));
					voucherProInfo.setDynamicFieldInfo(subscribers.getString(14));
					voucherProInfo.setDynamicNotificationInfo(subscribers.getString(15));
					voucherProInfo.setAllowMinorCurrency(subscribers.getString(16));
					voucherProInfo.setIsVoucherProdFavourite(subscribers.getString(17));
					productLs.add(voucherProInfo);
					System.out.println(" %%%" + voucherProInfo.getProductName() + " retrived from database.");
				} while (subscribers.moveToNext());
			}
			if (subscribers != null && !subscribers.isClosed()) {
				subscribers.close();
			}
		}else {
			System.out.println("No Products Avilable for System Service ID "+sysSerID);
		}
		return productLs;
	}

}
