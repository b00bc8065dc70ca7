package com.solsanor.gh.subscriber;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import com.solsanor.gh.subscriber.modal.TransactionMenuInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;

import java.util.ArrayList;

/**
 * Reads subscriber data from the local SQLite database: user information, transaction
 * menus, bill pay products and the favourite product lists for top-up, bill pay, voucher
 * and remittance services.
 */
public class DataHelper {
	private SQLiteDatabase db;

	/**
	 * Returns the first userinfo row only, because the break leaves the loop after one pass. With
	 * no rows the result is an empty UserInfo, never null.
	 */
	public UserInfo getUserInfo(){
		UserInfo userinfo = new UserInfo();
		Cursor cursor = db.rawQuery("select * from userinfo", null);
    	System.out.println( "Cursor has:"+cursor.getCount()+ "Records." );
    	if (cursor.getCount() > 0) {
    		
           	if (cursor.moveToFirst()) {
           		do {
           			// Indices are positions in "select *", so they follow the table's column
           			// order; column 0 is not read. Adding or reordering columns in userinfo shifts
           			// every value here.
           			userinfo.setLoginPin(cursor.getString(1));
           			userinfo.setTransactionPassword(cursor.getString(2));
           			userinfo.setTerminalNumber(cursor.getString(3));
           			userinfo.setTerminalRequestID(cursor.getString(4));
           			userinfo.setEncryptionKey(cursor.getString(5));
           			userinfo.setUserImage(cursor.getBlob(6));
           			userinfo.setAccountHolderName(cursor.getString(7));
           			userinfo.setWalletType(cursor.getString(8));
           			userinfo.setNotifydate(cursor.getString(9));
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
        } 
		return userinfo;
	}
	
/**
 * Returns the distinct SystemModuleID values of transaction_menu, or an empty list when the table
 * has no rows.
 */
public ArrayList<String> getTransMenuInfo(){
    	
    	
    	ArrayList<String> moduleID = new ArrayList<String>();
    	
	    // Grouping by SystemModuleID collapses duplicate IDs into one entry. The CAST orders the
	    // IDs numerically, so "2" comes before "10", which a text sort would reverse.
	    Cursor cursor = db.query("transaction_menu", new String[] {"SystemModuleID",
	    	      "SystemModuleName",}, null,null,
	    	      "SystemModuleID", null, "CAST(SystemModuleID AS INTEGER) ASC");
	 
    	if (cursor.getCount() > 0) {
	
           	if (cursor.moveToFirst()) {
           		do {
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
        }    
			   
		return moduleID;
	}

	/**
	 * Returns the SystemModuleName of the first row whose SystemModuleID equals ID, or null when
	 * no row matches.
	 */
	public String getTransMenu_ModuleName(String ID){
    	
    	
    	String Name = null ;
    	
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
        }    
			   
		return Name;
	}
	
	/**
	 * Returns the first BillPayProducts row with this productID. With no match the result is an
	 * empty BillPayProduct, not null, so callers cannot test for null to detect a missing product.
	 */
	public BillPayProSectionName.BillPayProduct getBillPayProductInfo(String productID){
		BillPayProSectionName.BillPayProduct billPayProduct = new BillPayProSectionName.BillPayProduct();
		// productID is a String, so String.valueOf(Object) is used; a null productID is bound as
		// the text "null" and not as SQL NULL.
		Cursor cursor = db.rawQuery("select * from BillPayProducts where productID = ?", new String[]{String.valueOf(productID)});
    	System.out.println( "Cursor has:"+cursor.getCount()+ "Records." );
    	if (cursor.getCount() > 0) {
    		
           	if (cursor.moveToFirst()) {
           		do {
           			// Positions come from "select *" and follow the BillPayProducts column order,
           			// starting at 1. Index 3 is read as productID, matching the column in the
           			// WHERE clause.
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
           			// Only the first matching row is copied.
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
        }    
	    	  
		return billPayProduct;
	}

// Favourite Products
public ArrayList<String> getProdIDOfFavTopupProduct(){
		
		ArrayList<String> prodIDList = new ArrayList<String>();
              
        String query= "SELECT  * FROM TopUpProducts WHERE isFavourite=1";
        Cursor cursor = db.rawQuery(query, null);
        
        try {
        	if (cursor.getCount() <= 0) {
        		
           	}else{
           		if (cursor.moveToFirst()) {
           			TopupProSectionName.Products p;
           			do {
           				p = new TopupProSectionName.Products();
           				p.setSystemServiceID(cursor.getString(1));
           				p.setSystemServiceName(cursor.getString(2));
           				// Column 3 of "select *" is taken as productID; this depends on the
           				// TopUpProducts column order.
           				p.setProductID(cursor.getString(3));
           				prodIDList.add(p.getProductID());
					    System.out.println("Fav Topup ID :: "+p.getProductID()+" retrived from database.");
					} while (cursor.moveToNext());
           		}
           	}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			// The finally block closes the cursor on every path, including the early null return.
			cursor.close();
		}
        
		return prodIDList;
	}

/**
 * Same contract as getProdIDOfFavTopupProduct: empty list when there are no favourites, null on
 * failure. Column 3 of BillPayProducts is read as productID.
 */
public ArrayList<String> getProdIDOfFavBillPayProduct(){
	
	ArrayList<String> prodIDList = new ArrayList<String>();
          
    String query= "SELECT  * FROM BillPayProducts WHERE isFavourite=1";
    Cursor cursor = db.rawQuery(query, null);
    
    try {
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

/**
 * Same contract as getProdIDOfFavTopupProduct for VoucherProducts: empty list when there are no
 * favourites, null on failure.
 */
public ArrayList<String> getProdIDOfFavVoucherProduct(){
	
	ArrayList<String> prodIDList = new ArrayList<String>();
          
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

/**
 * Same contract as getProdIDOfFavTopupProduct for InternationalRemittance: empty list when there
 * are no favourites, null on failure.
 */
public ArrayList<String> getProdIDOfFavRemittanceProduct(){
	
	ArrayList<String> prodIDList = new ArrayList<String>();
          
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
		
		ArrayList<TopupProSectionName.Products> list = new ArrayList<TopupProSectionName.Products>();
		// Grouping by productID yields one entry per product ID even if the table holds duplicate
		// rows. The getString indices below follow this projection's order, so a new column must
		// be added to both in step.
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
			return null;
		}finally{
			cursor.close();
		}  
		return list;
	}

// Appends favourite fixed (productType 1) top-up products to listPro
public ArrayList<TopupProSectionName.Products> getFavFixTopUpProducts(String sysSerID, ArrayList<TopupProSectionName.Products> listPro){
	
	ArrayList<TopupProSectionName.Products> list = listPro;
	// Same projection and grouping as getFavFlexiTopUpProducts, but the filter is productType = 1.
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
					list.add(p);
				    System.out.println(p.getProductName()+" retrived from database.");
				} while (cursor.moveToNext());
           	}
        }else{
	        System.out.println( "No Top Up Products Avilable." );
        }
	// The cursor is closed only on normal completion, because no finally block surrounds the
	// reads.
	cursor.close();
        
	return list;
}

/**
 * Returns the favourite bill pay products of one service. Unlike the top-up and voucher queries,
 * this one has no productType filter. The list is empty when none match and null on failure.
 */
public ArrayList<BillPayProSectionName.BillPayProduct> getFavBillPayProducts(String sysSerID){
	
	ArrayList<BillPayProSectionName.BillPayProduct> list = new ArrayList<BillPayProSectionName.BillPayProduct>();
    // One entry per productID because of the grouping. The getString indices follow this
    // projection's order: Country through FieldLevel sit between ImageURL and FieldInfo, which
    // moves the later indices up by three compared with top-up.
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

/**
 * Returns the favourite voucher products of one service with productType 0, one entry per
 * productID. The list is empty when none match and null on failure.
 */
public ArrayList<VoucherProSectionName.VoucherProducts> getFavFlexiVoucherProducts(String sysSerID){
	
	ArrayList<VoucherProSectionName.VoucherProducts> list = new ArrayList<VoucherProSectionName.VoucherProducts>();
    // pinQuantity sits at index 6 of this projection, so every later column is one index higher
    // than in the top-up projection. For example, isFavourite is at 17 here and at 16 there.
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
					// FieldInfo and NotificationInfo are stored through the dynamic setters on
					// VoucherProducts.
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

    
}
