package com.solsanor.gh.subscriber;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;

import java.util.ArrayList;

/**
 * Reads product, remittance and user rows from the local SQLite tables into model objects. In
 * every method, each getString index must follow the order of the projection array passed to
 * db.query in that method, so adding or moving a column shifts every later index.
 */
public class DataHelper {

    /**
     * Every method dereferences this handle without a check, so it has to hold an open database
     * before any query here runs.
     */
    private SQLiteDatabase db;

    /**
     * @Method: getFavFixVoucherProducts
     * @Description: This method responsible for read the favourite fixed voucher
     * products from data base and adds them to the given list
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getFavFixVoucherProducts(String sysSerID, ArrayList<VoucherProSectionName.VoucherProducts> listPro) {
        // No copy is made. Rows are appended to the caller's list, and that same object is
        // returned. If listPro is null, the first matching row throws NullPointerException; with
        // no matching rows, the null comes back unchanged.
        ArrayList<VoucherProSectionName.VoucherProducts> mFavVouchProductList = listPro;

        // Grouping by productID keeps one row per product. SQLite fills the other columns from an
        // arbitrary row of that group, so batchID, minVal and maxVal here are only one of possibly
        // several batches. getMaxvalueofFixVoucherPro reads every batch row of a product.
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
        return mFavVouchProductList;
    }

    public ArrayList<IRProSectionName.IRProducts> getFavIRProducts(String sysSerID) {
        ArrayList<IRProSectionName.IRProducts> mFavIRProductList = new ArrayList<IRProSectionName.IRProducts>();

        // The projection says systemSerID and the selection says systemSerId. SQLite column names
        // are case-insensitive, so both name the same column.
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
        // The finally block closes the cursor on every path, including a thrown exception. Callers
        // get null when reading a row throws and an empty list when nothing matches, so they need
        // to handle both.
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
            return mFavIRProductList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every batch row of one product without grouping, so a product with three batches
     * yields three entries, ordered by minVal ascending. Only the six projected fields are set on
     * each entry.
     */
    public ArrayList<TopupProSectionName.Products> getMaxvalueofFixPro(String proId, String prodtype) {
        System.out.println("Product ID:" + proId);
        ArrayList<TopupProSectionName.Products> mProductList = new ArrayList<TopupProSectionName.Products>();
        // ORDER BY is written into the selection because SQLiteDatabase.query places the selection
        // right after WHERE, and groupBy, having and orderBy are null here. Passing any of them
        // would put a clause after this ORDER BY and make the statement invalid. CAST makes the
        // sort numeric: minVal "5", "10", "100" come back as 5, 10, 100, where a text sort would
        // give "10", "100", "5". A minVal with no leading digits casts to 0.
        Cursor cursor = db.query("TopUpProducts", new String[]{"batchID",
                        "minVal", "maxVal",
                        "productCode", "SurchargeType",
                        "SurchargeValue"},
                "productID = ?  and productType = ? ORDER BY CAST(minVal AS INTEGER) ASC", new String[]{proId, prodtype}, null, null, null);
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
            // Each entry holds its own String values, so closing the cursor here leaves the
            // returned list intact.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            System.out.println("No Max Value Avilable for Product id " + proId);
        }
        return mProductList;
    }

    /**
     * This query has no type filter and no ORDER BY, unlike the top-up, voucher and remittance
     * variants. Entries come back in whatever order SQLite returns them, one per matching row.
     */
    public ArrayList<BillPayProSectionName.BillPayProduct> getMaxvalueofBillPayPro(String proId) {
        System.out.println("Product ID:" + proId);
        ArrayList<BillPayProSectionName.BillPayProduct> mProductList = new ArrayList<BillPayProSectionName.BillPayProduct>();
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

    /**
     * Every userinfo row is visited and each overwrites the previous value, so the result is the
     * NotifyDate of the last row returned. The query has no ORDER BY, so with several rows which
     * one is last is up to SQLite. An empty table gives "", and a NULL column gives null.
     */
    public String GetDbnotifydate() {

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
            // The loop's assignment sits inside the moveToFirst branch, which Java does not count
            // as definite assignment. Without this line the return would not compile. It yields
            // the same last-row value.
            notifydate = mUserInfo.getNotifydate();
        } else {
            System.out.println("No UserInfo Avilable");
            notifydate = "";
        }
        return notifydate;
    }

    /**
     * Returns every stored Password value in the order SQLite yields them. An empty table gives an
     * empty list, never null.
     */
    public ArrayList<String> GetDbPassword() {
        Cursor cursor = db.query("used_password", new String[]{"Password"
                }, null, null, null, null, null);
        UserInfo mUserInfo = new UserInfo();
        ArrayList<String> dbPswd = new ArrayList<String>();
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
     * This is the same tiered read as getMaxvalueofFixPro, against VoucherProducts. The ORDER BY
     * inside the selection carries the same rule: groupBy, having and orderBy must stay null.
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getMaxvalueofFixVoucherPro(String proId, String prodtype) {
        System.out.println("Product ID:" + proId);
        ArrayList<VoucherProSectionName.VoucherProducts> mProductList = new ArrayList<VoucherProSectionName.VoucherProducts>();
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
     * Filters on remitType rather than productType. The mType argument is matched against that
     * column, and rows are ordered by numeric minVal as in the other tiered reads.
     */
    public ArrayList<IRProSectionName.IRProducts> getMaxvalueofFixIRPro(String proId, String mType) {
        System.out.println("Product ID:" + proId);
        ArrayList<IRProSectionName.IRProducts> mProductList = new ArrayList<IRProSectionName.IRProducts>();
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
        System.out.println("System Service ID:" + sysSerID);
        ArrayList<TopupProSectionName.Products> mProductList = new ArrayList<TopupProSectionName.Products>();

        // productType 0 here and 1 in getFixProducts split the TopUpProducts rows between the two
        // readers. Grouping by productID returns one row per product, with the batch columns taken
        // from an arbitrary row of each group.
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
        }
        return mProductList;
    }


    /**
     * @Method: getFixProducts
     * @Description: This method responsible for read the fixed topup products from data
     * base and adds them to the given list
     */
    public ArrayList<TopupProSectionName.Products> getFixProducts(String sysSerID, ArrayList<TopupProSectionName.Products> listPro) {
        System.out.println("System Service ID:" + sysSerID);

        // The caller's list is filled in place and returned, as in getFavFixVoucherProducts.
        // Passing the result of getFlexiProducts yields flexi and fixed products in one list,
        // flexi entries first. A null list throws on the first matching row.
        ArrayList<TopupProSectionName.Products> mProductList = listPro;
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
        }
        return mProductList;
    }

    /**
     * @Method: getFlexiVoucherProducts
     * @Description: This method responsible for read the flexi voucher
     * products from data base
     */
    public ArrayList<VoucherProSectionName.VoucherProducts> getFlexiVoucherProducts(String sysSerID) {
        System.out.println("System Service ID:" + sysSerID);
        ArrayList<VoucherProSectionName.VoucherProducts> mVouchProductList = new ArrayList<VoucherProSectionName.VoucherProducts>();

        // productType 0, grouped by productID like the top-up readers; getFixVoucherProducts reads
        // productType 1 from the same table.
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
        // Appends to and returns the caller's list rather than a new one. A null list throws on
        // the first matching row and is returned as null when nothing matches.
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
        }
        return mFixVouProductList;
    }

}
