/*
 * Background sync worker that, once started as a thread, fills the local database with the product
 * catalogues the user's transaction menu allows and refreshes account details in app preferences.
 * The constructor reads user info and favourite product IDs and runs database maintenance on the
 * calling thread. run() then fetches the menu, reads the stored module IDs and calls the topup,
 * bill pay, voucher and remittance fetchers for the IDs present. Each fetcher skips the network
 * when its table already has rows, parses the parallel JSON arrays of the reply into product
 * objects, marks favourites and inserts rows. All parsers share the column list fields, and every
 * fetcher reassigns and closes the shared DataHelper field, so these calls must not overlap; UI
 * feedback and the final callback go through the caller's Handler.
 */
package com.solsanor.gh.subscriber;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.solsanor.gh.subscriber.modal.BillPayProSectionName;
import com.solsanor.gh.subscriber.modal.IRProSectionName;
import com.solsanor.gh.subscriber.modal.MyAccountInfo;
import com.solsanor.gh.subscriber.modal.Products;
import com.solsanor.gh.subscriber.modal.TopupProSectionName;
import com.solsanor.gh.subscriber.modal.TransactionMenuInfo;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.modal.VoucherProSectionName;
import com.solsanor.gh.subscriber.modal.VoucherProducts;
import com.solsanor.gh.subscriber.modal.WalletInfo;
import com.solsanor.gh.subscriber.settings.AppPreferences;
import com.solsanor.gh.subscriber.settings.DoneWithUpdateProduct;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The work runs on this thread only after start() is called, while the constructor's database
 * reads and writes run on whichever thread builds the object. A Thread can be started only once,
 * so each sync pass needs a new instance. State set up in the constructor, such as user info, the
 * favourite ID lists and the preference store, is read later by run() and by the parsers.
 */
public class GetInputCategories extends Thread {
    /**
     * Used for DataHelper instances, toasts, preferences, resources and system services. Its
     * application context must be a MyApplication, because the constructor casts it and a
     * different Application class would throw ClassCastException there.
     */
    Context mContext;
    /**
     * Sends every request in this class: sendRequestForProducts for the four catalogues,
     * sendRequest for the menu, account and wallet calls, and createHttpConnNew for the update
     * call. The constructor assigns a new instance over this one before any request is made.
     */
    HttpConn httpConn = new HttpConn();
    MD5Generator md5generator = new MD5Generator();
    Products[] products;
    VoucherProducts[] voucherProducts;
    /**
     * One Calendar is reused by every request builder. Each builder sets it to the current time
     * just before reading getTimeInMillis() for RequestUniqueID, so two requests built in the same
     * millisecond carry the same ID.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Progress dialog owned by the caller. Some error paths dismiss it from the handler, but run()
     * does not dismiss it on success; that is left to whoever handles the callback.
     */
    ProgressDialog pd;
    /**
     * Every UI action from the worker is posted here: toasts, dialog dismissals and the final
     * Success or fail call. The worker thread never touches views or toasts directly.
     */
    Handler handler;
    String URL;
    MyApplication appContext;
    String checksumString;
    String result;
    /**
     * Receives the outcome of run(). Success() is posted after all steps have run, and
     * fail(message) is posted when an exception escapes them; both calls go through the handler.
     */
    DoneWithUpdateProduct doneWithInputCategories;
    /**
     * Shared DataHelper reference. Each method that uses the database assigns a new instance here
     * and closes it in finally. The insert helpers and the boolean check helpers use whatever
     * instance is current without opening one, so they only work while a caller holds it open.
     */
    private DataHelper dh;
    /**
     * The logged-in user's info, read once in the constructor and passed with every request.
     * getMyAccountDetails replaces it with a fresh read after a successful account fetch.
     */
    UserInfo userInfo;

    // Parsed product columns, shared by all product parsers
    ArrayList<String> sysSerID;
    /**
     * Each parser allocates new lists and fills one list per JSON key. Index i across all of them
     * describes product i, so every list a parser reads in its build loop must have at least as
     * many entries as productID, or the loop throws IndexOutOfBoundsException.
     */
    ArrayList<String> sysSerName;
    ArrayList<String> productID;
    ArrayList<String> productCode;
    ArrayList<String> productName;
    ArrayList<String> productDesc;
    ArrayList<String> productType;
    ArrayList<String> batchID;
    ArrayList<String> batchDesc;
    ArrayList<String> minVal;
    ArrayList<String> maxVal;
    ArrayList<String> quantity;
    ArrayList<String> ImageURL;
    ArrayList<String> Country;
    ArrayList<String> CompanyID;
    ArrayList<String> CompanyName;
    /**
     * Module IDs read back from the transaction menu table in run(). Whether it contains "1", "2",
     * "4" or "16" decides which of the four catalogues are fetched.
     */
    ArrayList<String> info;

    /**
     * Columns used by only some parsers: bill pay adds field level and remittance adds remit type,
     * remit name, batch name and field level. A parser that does not reset one of these lists
     * leaves the previous parser's list in place, and its build loop does not read it.
     */
    ArrayList<String> surchargeType;
    ArrayList<String> surchargeValue;
    ArrayList<String> fieldLevel;
    ArrayList<String> dynamicFieldInfo;
    ArrayList<String> dynamicNotificationInfo;
    ArrayList<String> allowMinorCurrency;
    ArrayList<String> remitType;
    ArrayList<String> remitName;
    ArrayList<String> batchName;

    /**
     * Product IDs that were marked favourite in the database when the worker was created, one list
     * per catalogue. Each parser sets a new product's favourite flag to "1" when its ID is in the
     * matching list, so the flag is carried into the newly inserted rows.
     */
    ArrayList<String> prodIDListOfTopupFav;
    ArrayList<String> prodIDListOfBillPayFav;
    ArrayList<String> prodIDListOfVoucherFav;
    ArrayList<String> prodIDListOfRemittanceFav;
    /**
     * Holds the last parsed catalogue of each kind, replaced by the return value of its parser. A
     * null here means the parse failed or the reply carried a non-success code.
     */
    private ArrayList<TopupProSectionName.Products> topupProductsWithSections;
    private ArrayList<BillPayProSectionName.BillPayProduct> BillpayProductList;
    private ArrayList<VoucherProSectionName.VoucherProducts> voucherProductsWithSections;
    private ArrayList<IRProSectionName.IRProducts> IRProductWithSections;

    /**
     * Preference store for the MDM flags, account holder fields and wallet fields.
     * getMyAccountDetails and getWalletDetails write it; UpdateApp and the boolean checks read it.
     */
    AppPreferences appPreference;
    private ArrayList<Products> productList;

    ArrayList<String> productInfo;

    ArrayList<String> productInfoID;
    ArrayList<String> productInfoName;
    ArrayList<String> productInfoDesc;

    /**
     * Prepares state on the calling thread in a fixed order: user info, then favourite IDs, then
     * updateDB and removeResellerInfo on a new helper. Exceptions from those two database calls
     * are printed and swallowed, so construction still succeeds when they fail. An exception from
     * getUserInfo or from the MyApplication cast reaches the caller instead, since those run
     * outside any try.
     */
    public GetInputCategories(Context ctx, ProgressDialog pd, Handler h,
                              DoneWithUpdateProduct myProProductRespons) {
        this.mContext = ctx;
        this.pd = pd;
        this.handler = h;
        md5generator = new MD5Generator();
        httpConn = new HttpConn();
        doneWithInputCategories = myProProductRespons;
        // The cast requires the app's Application class to be MyApplication. That object supplies
        // getSessionId, which each request builder calls when no session ID is cached.
        appContext = (MyApplication) mContext.getApplicationContext();

        dh = new DataHelper(mContext);
        // User info is read and the helper closed at once, because getFavIDOfAllProduct and the
        // update step below each open their own helper.
        userInfo = dh.getUserInfo();
        dh.close();

        // The four favourite lists start empty so they are never null, even if
        // getFavIDOfAllProduct fails before assigning them.
        prodIDListOfTopupFav = new ArrayList<String>();
        prodIDListOfBillPayFav = new ArrayList<String>();
        prodIDListOfVoucherFav = new ArrayList<String>();
        prodIDListOfRemittanceFav = new ArrayList<String>();
        // The parsed-catalogue fields start as empty lists, so they are non-null until a parser
        // returns null.
        topupProductsWithSections = new ArrayList<TopupProSectionName.Products>();
        BillpayProductList = new ArrayList<BillPayProSectionName.BillPayProduct>();
        voucherProductsWithSections = new ArrayList<VoucherProSectionName.VoucherProducts>();
        IRProductWithSections = new ArrayList<IRProSectionName.IRProducts>();

        appPreference = new AppPreferences(mContext);
        // Favourites are read before updateDB runs, so the lists reflect the database as it stood
        // on entry. getFavIDOfAllProduct opens and closes its own helper, which is why dh is
        // assigned a new instance right after it.
        getFavIDOfAllProduct();
        dh = new DataHelper(mContext);
        try {
            // updateDB and removeResellerInfo share one try, so an exception from updateDB skips
            // removeResellerInfo, and the helper is still closed in finally.
            dh.updateDB();
            dh.removeResellerInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dh != null) {
                dh.close();
            }
        }
    }

    /**
     * Runs the sync steps in a fixed order. The menu comes first because the catalogue choice
     * depends on the module IDs it stores; the catalogues follow, then account details, and last
     * the optional update call, which reads the account fields just saved to preferences. Each
     * step catches its own errors and shows a toast, so Success() is still posted when one fails.
     * fail() is reached only by exceptions outside those catches, such as one from constructing a
     * DataHelper or reading the menu.
     */
    public void run() {
        try {
            getTransactionMenu();
            dh = new DataHelper(mContext);
            // The module IDs are read from the database, not from the menu reply, so a menu stored
            // by an earlier run is used when getTransactionMenu skips the network because one
            // already exists.
            info = dh.getTransMenuInfo();
            dh.close();
            // With a null or empty menu no catalogue is fetched, but account details and the
            // update check still run.
            if (info != null && info.size() > 0) {
                // contains compares whole strings, so "16" does not match the check for "1" and
                // "1" does not satisfy the check for "16". Each ID triggers at most one fetch, and
                // unknown IDs are ignored.
                if (info.contains("1")) {
                    // here we call method to get TopUpInfo
                    getTopUpProducts();
                }

                if (info.contains("2")) {
                    // here we call the method to get BillPay Info
                    getBillPayProducts();
                }

                // The fetchers run one after another on this thread, each opening and closing dh
                // in turn, so their use of the shared field never overlaps.
                if (info.contains("4")) {
                    // here we call the method to get Voucher Info
                    getVoucherProducts();
                }
                if (info.contains("16")) {
                    // here we call the method to get International Remittance
                    // Info
                    getRemittanceProducts();
                }
            }

            // Runs on every pass, with no check of stored data, before UpdateApp reads the name,
            // phone, email, country and state this method saves to preferences.
            getMyAccountDetails();

            // The update call is made only when MDM is enabled and no earlier call has succeeded.
            // UpdateApp stores true on a "000" reply, which stops later runs from calling it
            // again; any other outcome leaves the state false so the next run retries.
            if (appPreference.getMDMStatus()) {
                if (!appPreference.getUpdateAppState()) {
                    // call update app method
                    UpdateApp();
                }
            }
            // Posted so the callback runs on the handler's thread, after any toasts the steps
            // above have already queued there.
            handler.post(new Runnable() {
                public void run() {
                    doneWithInputCategories.Success();
                }
            });
        } catch (final Exception ex) {
            // The exception text gets the suffix "1". Every catch site in this class that posts a
            // numbered toast appends its own distinct number, so a message on screen can be traced
            // to the catch that raised it.
            handler.post(new Runnable() {
                public void run() {
                    doneWithInputCategories.fail(ex.toString() + "1");
                }
            });

        }
    }

    // add billpayProduct to DB
    private void addBillPayProductsToDB(ArrayList<BillPayProSectionName.BillPayProduct> productList) {
        // Uses the shared dh, so it works only while getBillPayProducts holds it open, before that
        // method's finally closes it. Rows are inserted in list order, each with the favourite
        // flag the parser set. Bill pay rows carry country, company and field level but no product
        // type or batch ID.
        for (BillPayProSectionName.BillPayProduct pro : productList) {
            dh.insertForBillPay(pro.getSystemServiceID(),
                    pro.getSystemServiceName(), pro.getProductID(),
                    pro.getProductCode(), pro.getProductName(),
                    pro.getProductDesc(), pro.getminValue(), pro.getMaxValue(),
                    pro.getImageURL(), pro.getCountry(), pro.getCompanyID(),
                    pro.getCompanyName(), pro.getFieldLevel(),
                    pro.getFieldInfo(), pro.getSurchargeType(),
                    pro.getSurchargeValue(), pro.getNotificationInfo(),
                    pro.getAllowMinorCurrency(),
                    pro.getIsBillPayProdFavourite());

        }
    }

    // add TopUpProducts section wise to DB
    private void addTopupProductsWithSectionToDB(
            ArrayList<TopupProSectionName.Products> productList) {
        // Topup rows are written through the dh opened by getTopUpProducts, so this must run
        // inside that method's try. They carry product type and batch ID but no field level,
        // country or company columns.
        for (TopupProSectionName.Products pro : productList) {
            dh.insertForTopUp(pro.getSystemServiceID(),
                    pro.getSystemServiceName(), pro.getProductID(),
                    pro.getProductCode(), pro.getProductName(),
                    pro.getProductDesc(), pro.getProductType(),
                    pro.getBatchID(), pro.getminValue(), pro.getMaxValue(),
                    pro.getImageURL(), pro.getSurchargeType(),
                    pro.getSurchargeValue(), pro.getFieldInfo(),
                    pro.getNotificationInfo(), pro.getAllowMinorCurrency(),
                    pro.getIsTopupProdFavourite());
        }
    }

    // add Voucher products with Sections to DB
    private void addVoucherProductsWithSectionToDB(
            ArrayList<VoucherProSectionName.VoucherProducts> productList) {
        // Voucher rows add quantity and dynamic field and notification info to the common columns;
        // they are written through the dh opened by getVoucherProducts.
        for (VoucherProSectionName.VoucherProducts pro : productList) {
            dh.insertForVoucherSell(pro.getSystemServiceID(),
                    pro.getSystemServiceName(), pro.getProductID(),
                    pro.getProductCode(), pro.getProductName(),
                    pro.getProductDesc(), pro.getQuantity(),
                    pro.getProductType(), pro.getBatchID(), pro.getminValue(),
                    pro.getMaxValue(), pro.getImageURL(), pro.getSurchargeType(),
                    pro.getSurchargeValue(), pro.getDynamicFieldInfo(),
                    pro.getDynamicNotificationInfo(), pro.getAllowMinorCurrency(),
                    pro.getIsVoucherProdFavourite());

        }
    }

    // add Remittance products with Sections to DB
    private void addIRProductWithSectionToDB(
            ArrayList<IRProSectionName.IRProducts> productList) {
        // Remittance rows carry remit type and name, batch name and description, and field level
        // alongside the common columns. As with the other inserts, dh must already be open.
        for (IRProSectionName.IRProducts pro : productList) {
            dh.insert_IRProduct(pro.getSystemServiceID(),
                    pro.getSystemServiceName(), pro.getProductID(),
                    pro.getProductName(), pro.getProductDescription(),
                    pro.getRemitType(), pro.getRemitName(), pro.getBatchID(),
                    pro.getBatchName(), pro.getBatchDesc(), pro.getProductCode(), pro.getMinValue(),
                    pro.getMaxValue(), pro.getImageURL(), pro.getSurchargeType(),
                    pro.getSurchargeValue(), pro.getFieldLevel(),
                    pro.getDynamicFieldInfo(), pro.getDynamicNotificationInfo(),
                    pro.getAllowMinorCurrency(),
                    pro.getIsRemittanceProdFavourite());
        }
    }

    /**
     * Fetches the topup catalogue only when the local table has no rows, so a stored catalogue is
     * kept untouched. On a "000" reply the JSON is parsed and the rows inserted while dh is still
     * open; any failure becomes a toast with suffix 2 to 5, and the helper is closed in finally.
     * The reply is parsed twice, once here to check the code and again inside the parser.
     */
    private void getTopUpProducts() {
        dh = new DataHelper(mContext);
        try {
            // checkTopUpProducts returns a row count; only a count of zero or less leads to a
            // download.
            if (dh.checkTopUpProducts() <= 0) {
                String result = null;
                // Setting the calendar to now makes RequestUniqueID the current epoch
                // milliseconds, so each request built later gets a larger ID.
                cal.setTime(new Date());

                // When no session ID is cached, the application fetches one first, so the request
                // below reads the refreshed AppData value.
                if (AppData.getSessionId().length() == 0) {
                    appContext.getSessionId(mContext);
                }

                JSONObject obj = new JSONObject();
                obj.put("SessionID", AppData.getSessionId());
                obj.put("RequestUniqueID",
                        cal.getTimeInMillis());
                // SystemServiceID is sent as an empty string in all four catalogue requests; only
                // MethodName differs between them.
                obj.put("SystemServiceID", "");
                obj.put("MethodName", "TopupProductDetails");

                // Posts to the product endpoint with the user info. A MalformedURLException or
                // IOException raised here is caught by the matching handler below.
                result = httpConn.sendRequestForProducts(mContext,
                        AppData.productURL, obj, userInfo);
                System.out.println("~~~~~~~Product Response==>" + result);
                JSONObject json = new JSONObject(result);
                // Only "000" leads to parsing. Any other code is dropped here without a toast,
                // because the parser, which would show the description, is never called.
                if (json.getString("ResponseCode").equals("000")) {
                    // add products to db..
                    topupProductsWithSections = parseTopupProductWithSections(result);
                    // A null list means the parser failed and has already posted its own toast. An
                    // empty list inserts nothing, and the table stays empty, so the next run
                    // downloads again.
                    if (topupProductsWithSections == null) {

                    } else if (topupProductsWithSections.size() > 0) {
                        addTopupProductsWithSectionToDB(topupProductsWithSections);
                    }
                }
            }

        } catch (final JSONException e2) {
            // Each catch posts its toast because a Toast needs a thread with a Looper, which this
            // worker thread lacks. The exception variable is final so the runnable can read it
            // later.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "2");
                }
            });
        } catch (final MalformedURLException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "3");
                }
            });
        } catch (final IOException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "4");
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "5");
                }
            });
        } finally {
            // dh is assigned before the try, so it is non-null here. Closing in finally covers
            // both the success path and every catch.
            if (dh != null) {
                dh.close();
            }
        }
    }

    /**
     * Same cache-then-fetch flow as the topup fetcher, with MethodName "BillpayProductDetails" and
     * toast suffixes 6 to 9. Every exception inside the try is caught, so only one raised while
     * constructing the DataHelper before the try can reach run().
     */
    private void getBillPayProducts() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException,
            MalformedURLException, IOException {
        dh = new DataHelper(mContext);
        try {
            // A download happens only when the bill pay table reports zero rows.
            if (dh.checkBillPayProducts() <= 0) {
                String result = null;
                cal.setTime(new Date());

                if (AppData.getSessionId().length() == 0) {
                    appContext.getSessionId(mContext);
                }

                JSONObject obj = new JSONObject();
                obj.put("SessionID", AppData.getSessionId());
                obj.put("RequestUniqueID",
                        cal.getTimeInMillis());
                obj.put("SystemServiceID", "");
                obj.put("MethodName", "BillpayProductDetails");

                result = httpConn.sendRequestForProducts(mContext,
                        AppData.productURL, obj, userInfo);
                System.out.println("~~~~~~~Product Response==>" + result);
                JSONObject json = new JSONObject(result);
                // As with topup, a non-"000" reply is discarded here and the parser's own
                // response-code handling is never reached.
                if (json.getString("ResponseCode").equals("000")) {
                    // add products to db..
                    BillpayProductList = parseBillPayResult(result);
                    // A null list means the parser has already posted its toast; nothing is
                    // inserted.
                    if (BillpayProductList == null) {

                    } else if (BillpayProductList.size() > 0) {
                        addBillPayProductsToDB(BillpayProductList);
                    }
                }
            }

        } catch (final JSONException e2) {
            // JSON errors get suffix 6, bad URLs 7, I/O failures 8 and anything else 9.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "6");
                }
            });
        } catch (final MalformedURLException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "7");
                }
            });
        } catch (final IOException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "8");
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "9");
                }
            });
        } finally {
            if (dh != null) {
                dh.close();
            }
        }
    }

    /**
     * Voucher fetch, the same flow as the other fetchers with MethodName "VoucherProductDetails".
     * It uses the section-aware parser, which sets favourites and dynamic field info, and toast
     * suffixes 10 to 13.
     */
    private void getVoucherProducts() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException,
            MalformedURLException, IOException {
        dh = new DataHelper(mContext);
        try {
            // Only an empty voucher table triggers the download.
            if (dh.checkVoucherProducts() <= 0) {
                String result = null;
                cal.setTime(new Date());

                if (AppData.getSessionId().length() == 0) {
                    appContext.getSessionId(mContext);
                }

                JSONObject obj = new JSONObject();
                obj.put("SessionID", AppData.getSessionId());
                obj.put("RequestUniqueID",
                        cal.getTimeInMillis());
                obj.put("SystemServiceID", "");
                obj.put("MethodName", "VoucherProductDetails");

                result = httpConn.sendRequestForProducts(mContext,
                        AppData.productURL, obj, userInfo);
                System.out.println("~~~~~~~Product Response==>" + result);
                JSONObject json = new JSONObject(result);
                if (json.getString("ResponseCode").equals("000")) {
                    // add products to db..
                    voucherProductsWithSections = parseResultForVoucherProductsWithSections(result);
                    if (voucherProductsWithSections == null) {

                    } else if (voucherProductsWithSections.size() > 0) {
                        addVoucherProductsWithSectionToDB(voucherProductsWithSections);
                    }
                }
            }

        } catch (final JSONException e2) {
            // JSON errors get suffix 10, bad URLs 11, I/O failures 12 and anything else 13.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "10");
                }
            });
        } catch (final MalformedURLException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "11");
                }
            });
        } catch (final IOException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "12");
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "13");
                }
            });
        } finally {
            if (dh != null) {
                dh.close();
            }
        }
    }

    /**
     * Remittance fetch: an empty table check through checkIRProducts, the
     * "RemittanceProductDetails" request, then parsing into IRProducts and inserting them, with
     * toast suffixes 14 to 17.
     */
    private void getRemittanceProducts() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException,
            MalformedURLException, IOException {
        dh = new DataHelper(mContext);
        try {
            // Only an empty remittance table triggers the download.
            if (dh.checkIRProducts() <= 0) {
                String result = null;
                cal.setTime(new Date());

                if (AppData.getSessionId().length() == 0) {
                    appContext.getSessionId(mContext);
                }

                JSONObject obj = new JSONObject();
                obj.put("SessionID", AppData.getSessionId());
                obj.put("RequestUniqueID",
                        cal.getTimeInMillis());
                obj.put("SystemServiceID", "");
                obj.put("MethodName", "RemittanceProductDetails");

                result = httpConn.sendRequestForProducts(mContext,
                        AppData.productURL, obj, userInfo);
                System.out.println("~~~~~~~Product Response==>" + result);
                JSONObject json = new JSONObject(result);
                if (json.getString("ResponseCode").equals("000")) {
                    // add products to db..
                    IRProductWithSections = parseResultForIRProductWithSections(result);
                    if (IRProductWithSections == null) {

                    } else if (IRProductWithSections.size() > 0) {
                        addIRProductWithSectionToDB(IRProductWithSections);

                    }
                }
            }

        } catch (final JSONException e2) {
            // JSON errors get suffix 14, bad URLs 15, I/O failures 16 and anything else 17.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "14");
                }
            });
        } catch (final MalformedURLException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "15");
                }
            });
        } catch (final IOException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "16");
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "17");
                }
            });
        } finally {
            if (dh != null) {
                dh.close();
            }
        }
    }

    // Method to parseTopUpProduct with Sections's information..
    private ArrayList<TopupProSectionName.Products> parseTopupProductWithSections(
            String result) {
        // Turns a topup reply into product objects: each JSON array key fills one column list,
        // then product i is built from entry i of every list. Returns null for a non-success code
        // or any error, otherwise a list that may be empty. Example: ProductID ["10","11"] with
        // SurchargeValue ["250","0"] gives two products whose surcharge strings are "2.5" and
        // "0.0".
        ArrayList<TopupProSectionName.Products> productsList = null;
        try {
            final JSONObject jsonObject = new JSONObject(result);

            // Only "000" fills the lists and builds products; "310" and other codes leave the
            // result null.
            if (jsonObject.getString("ResponseCode").equals("000")) {
                // The column lists are reallocated on every call, so entries from a previous parse
                // never mix with this one.
                sysSerID = new ArrayList<String>();
                sysSerName = new ArrayList<String>();
                productID = new ArrayList<String>();
                productCode = new ArrayList<String>();
                productName = new ArrayList<String>();
                productDesc = new ArrayList<String>();
                productType = new ArrayList<String>();
                batchID = new ArrayList<String>();
                batchDesc = new ArrayList<String>();
                minVal = new ArrayList<String>();
                maxVal = new ArrayList<String>();
                ImageURL = new ArrayList<String>();

                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();
                // A missing key leaves its list empty. That is harmless only while productID is
                // also empty, because the build loop reads index i from each column it uses.
                if (jsonObject.has("SystemServiceID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceID");

                    System.out.println("Length of systemserviceID:"
                            + jarray.length()
                            + "\ngetting System ServiceID");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerID.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("SystemServiceName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceName");

                    System.out.println("Length of SystemServiceName:"
                            + jarray.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerName.add(jarray.getString(i));
                    }
                }

                // ProductID sets the loop count, so its length decides how many products are
                // built. Entries beyond that length in the other arrays are ignored.
                if (jsonObject.has("ProductID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductID");

                    System.out.println("Length of ProductID:" + jarray.length()
                            + "\ngetting ProductID");
                    for (int i = 0; i < jarray.length(); i++) {
                        productID.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductCode")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductCode");

                    System.out.println("Length of ProductCode:"
                            + jarray.length() + "\ngetting ProductCode");
                    for (int i = 0; i < jarray.length(); i++) {
                        productCode.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductDescription")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductDescription");

                    System.out.println("Length of ProductDescription:"
                            + jarray.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < jarray.length(); i++) {
                        productDesc.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("BatchID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("BatchID");

                    System.out.println("length of BatchID:" + jarray.length()
                            + "\nGetting BatchID");
                    for (int i = 0; i < jarray.length(); i++) {
                        batchID.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("MinimumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MinimumValue");

                    System.out.println("length of MinimumValue:"
                            + jarray.length()
                            + "\nGetting MinimumValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        minVal.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("MaximumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MaximumValue");

                    for (int i = 0; i < jarray.length(); i++) {
                        maxVal.add(jarray.getString(i));
                        System.out.println(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductName");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product name");
                    for (int i = 0; i < jarray.length(); i++) {
                        productName.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("ProductType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductType");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product Type");
                    for (int i = 0; i < jarray.length(); i++) {
                        productType.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("ImageURL")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ImageURL");

                    System.out.println("length of ImageURL:" + jarray.length()
                            + "\nGetting ImageURL");
                    for (int i = 0; i < jarray.length(); i++) {
                        ImageURL.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("SurchargeType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeType");

                    System.out.println("length of SurchargeType:"
                            + jarray.length()
                            + "\nGetting SurchargeType");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeType.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("SurchargeValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeValue");

                    System.out.println("length of SurchargeValue:"
                            + jarray.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeValue.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("FieldInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("FieldInfo");

                    System.out.println("length of FieldInfo:"
                            + jarray.length()
                            + "\nGetting FieldInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicFieldInfo.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("NotificationInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("NotificationInfo");

                    System.out.println("length of NotificationInfo:"
                            + jarray.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicNotificationInfo.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("AllowMinorCurrency")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("AllowMinorCurrency");

                    System.out.println("length of AllowMinorCurrency:"
                            + jarray.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < jarray.length(); i++) {
                        allowMinorCurrency.add(jarray.getString(i));
                    }
                }

                // The result list is created only after every column has been read, so an
                // exception while reading leaves the return value null.
                productsList = new ArrayList<TopupProSectionName.Products>();
                System.out
                        .println("=====================>inserting product indb..");
                // Every column read below must have an entry at index i. A shorter one throws
                // IndexOutOfBoundsException, which the generic catch turns into toast 19 and a
                // null result, so the whole catalogue is discarded, not just one product.
                for (int i = 0; i < productID.size(); i++) {
                    new TopupProSectionName();
                    TopupProSectionName.Products products = new TopupProSectionName.Products();
                    products.setSystemServiceID(sysSerID.get(i));
                    products.setSystemServiceName(sysSerName.get(i));
                    products.setProductID(productID.get(i));
                    products.setProductCode(productCode.get(i));
                    products.setProductName(productName.get(i));
                    products.setProductDesc(productDesc.get(i));
                    products.setProductType(productType.get(i));
                    products.setBatchID(batchID.get(i));
                    products.setMinValue(minVal.get(i));
                    products.setMaxValue(maxVal.get(i));
                    products.setImageURL(ImageURL.get(i));
                    products.setSurchargeType(surchargeType.get(i));
                    // The surcharge arrives as a whole number and is divided by 100: "250" becomes
                    // 2.5 and is stored as the string "2.5". A non-numeric value throws
                    // NumberFormatException, which the generic catch reports as toast 19.
                    Double SVal = Double.parseDouble(surchargeValue.get(i)) / 100;
                    products.setSurchargeValue(String.valueOf(SVal));
                    products.setFieldInfo(dynamicFieldInfo.get(i));

                    // The literal text "null" and the empty string both become "", so the stored
                    // notification info is never the word null.
                    if (dynamicNotificationInfo.get(i).equals("null")
                            || dynamicNotificationInfo.get(i).toString().length() == 0
                            || dynamicNotificationInfo.isEmpty()) {
                        products.setNotificationInfo("");
                    } else {
                        products.setNotificationInfo(dynamicNotificationInfo.get(i));
                    }
                    products.setAllowMinorCurrency(allowMinorCurrency.get(i));

                    System.out.println("Fav Topup Prod ID ==>"
                            + prodIDListOfTopupFav.size());
                    // An empty favourites list always yields "0". Otherwise the flag is "1" only
                    // when this product's ID string is in the list; favourites ["11"] mark product
                    // "11" but not "10".
                    if (prodIDListOfTopupFav.size() > 0) {
                        if (prodIDListOfTopupFav.contains(productID.get(i))) {
                            products.setIsTopupProdFavourite("1");
                        } else {
                            products.setIsTopupProdFavourite("0");
                        }
                    } else {
                        // No product is added as favourite
                        products.setIsTopupProdFavourite("0");
                    }

                    System.out.println("$$$$$ Product ID while Parsing==>"
                            + products.getProductID());

                    productsList.add(products);

                }
            } else if (jsonObject.getString("ResponseCode").equals(
                    "310")) {
                // Response code "310" posts a runnable that does nothing, so no message is shown
                // for it. Any other non-success code shows the server's ResponseDescription.
                handler.post(new Runnable() {
                    public void run() {

                    }
                });
            } else {
                // jsonObject is final so the runnable can read ResponseDescription later on the
                // handler's thread. A missing description is only printed, and no toast appears.
                handler.post(new Runnable() {

                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonObject.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (final JSONException e) {
            // JSON errors get suffix 18 and other exceptions 19. Both force a null return, so the
            // caller inserts nothing.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "18");
                    e.printStackTrace();
                }
            });
            productsList = null;
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "19");
                    e.printStackTrace();
                }
            });
            productsList = null;
        }
        return productsList;
    }

    // Method for BillPay with Sections Products

    private ArrayList<BillPayProSectionName.BillPayProduct> parseBillPayResult(String result) {
        // Bill pay counterpart of the topup parser, adding Country, CompanyID, CompanyName and
        // FieldLevel columns and using the bill pay favourites list. Code "207" is ignored without
        // a message, other non-success codes show their description, and JSON or other errors give
        // toasts 20 and 21 with a null result.
        ArrayList<BillPayProSectionName.BillPayProduct> productsList = null;
        try {
            final JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("ResponseCode").equals("000")) {
                sysSerID = new ArrayList<String>();
                sysSerName = new ArrayList<String>();
                productID = new ArrayList<String>();
                productCode = new ArrayList<String>();
                productName = new ArrayList<String>();
                productDesc = new ArrayList<String>();
                productType = new ArrayList<String>();
                batchID = new ArrayList<String>();
                minVal = new ArrayList<String>();
                maxVal = new ArrayList<String>();
                ImageURL = new ArrayList<String>();
                // The Country and company columns are specific to this parser; the loop below
                // requires them for every product.
                Country = new ArrayList<String>();
                CompanyID = new ArrayList<String>();
                CompanyName = new ArrayList<String>();
                fieldLevel = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();

                if (jsonObject
                        .has("SystemServiceID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceID");

                    System.out.println("Length of systemserviceID:"
                            + jarray.length()
                            + "\ngetting System ServiceID");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerID.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("SystemServiceName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceName");

                    System.out.println("Length of SystemServiceName:"
                            + jarray.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerName.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductID");

                    System.out.println("Length of ProductID:" + jarray.length()
                            + "\ngetting ProductID");
                    for (int i = 0; i < jarray.length(); i++) {
                        productID.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("ProductCode")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductCode");

                    System.out.println("Length of ProductCode:"
                            + jarray.length() + "\ngetting ProductCode");
                    for (int i = 0; i < jarray.length(); i++) {
                        productCode.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductDescription")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductDescription");

                    System.out.println("Length of ProductDescription:"
                            + jarray.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < jarray.length(); i++) {
                        productDesc.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("BatchID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("BatchID");

                    System.out.println("length of BatchID:" + jarray.length()
                            + "\nGetting BatchID");
                    for (int i = 0; i < jarray.length(); i++) {
                        batchID.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("MinimumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MinimumValue");

                    System.out.println("length of MinimumValue:"
                            + jarray.length()
                            + "\nGetting MinimumValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        minVal.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("MaximumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MaximumValue");

                    for (int i = 0; i < jarray.length(); i++) {
                        maxVal.add(jarray.getString(i));
                        System.out.println(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductName");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product name");
                    for (int i = 0; i < jarray.length(); i++) {
                        productName.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("ProductType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductType");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product Type");
                    for (int i = 0; i < jarray.length(); i++) {
                        productType.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("ImageURL")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ImageURL");

                    System.out.println("length of ImageURL:" + jarray.length()
                            + "\nGetting ImageURL");
                    for (int i = 0; i < jarray.length(); i++) {
                        ImageURL.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("Country")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("Country");

                    System.out.println("length of ImageURL:" + jarray.length()
                            + "\nGetting Country");
                    for (int i = 0; i < jarray.length(); i++) {
                        Country.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("CompanyID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("CompanyID");

                    System.out.println("length of CompanyID:" + jarray.length()
                            + "\nGetting CompanyID");
                    for (int i = 0; i < jarray.length(); i++) {
                        CompanyID.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("CompanyName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("CompanyName");

                    System.out.println("length of CompanyName:"
                            + jarray.length()
                            + "\nGetting CompanyName");
                    for (int i = 0; i < jarray.length(); i++) {
                        CompanyName.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("FieldLevel")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("FieldLevel");

                    System.out.println("length of FieldLevel:"
                            + jarray.length()
                            + "\nGetting FieldLevel");
                    for (int i = 0; i < jarray.length(); i++) {
                        fieldLevel.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("FieldInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("FieldInfo");

                    System.out.println("length of FieldInfo:"
                            + jarray.length()
                            + "\nGetting FieldInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicFieldInfo.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("SurchargeType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeType");

                    System.out.println("length of SurchargeType:"
                            + jarray.length()
                            + "\nGetting SurchargeType");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeType.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("SurchargeValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeValue");

                    System.out.println("length of SurchargeValue:"
                            + jarray.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeValue.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("NotificationInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("NotificationInfo");

                    System.out.println("length of NotificationInfo:"
                            + jarray.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicNotificationInfo.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("AllowMinorCurrency")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("AllowMinorCurrency");

                    System.out.println("length of AllowMinorCurrency:"
                            + jarray.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < jarray.length(); i++) {
                        allowMinorCurrency.add(jarray.getString(i));
                    }
                }

                productsList = new ArrayList<BillPayProSectionName.BillPayProduct>();
                System.out
                        .println("=====================>inserting product indb..");
                // A reply missing any array the loop reads, for example no CompanyName key, fails
                // the whole parse rather than one product, because the empty list throws at index
                // 0.
                for (int i = 0; i < productID.size(); i++) {
                    new BillPayProSectionName();
                    BillPayProSectionName.BillPayProduct products = new BillPayProSectionName.BillPayProduct();

                    products.setSystemServiceID(sysSerID.get(i));
                    products.setSystemServiceName(sysSerName.get(i));
                    products.setProductID(productID.get(i));
                    products.setProductCode(productCode.get(i));
                    products.setProductName(productName.get(i));
                    products.setProductDesc(productDesc.get(i));
                    products.setBatchID(batchID.get(i));
                    products.setMinValue(minVal.get(i));
                    products.setMaxValue(maxVal.get(i));
                    products.setImageURL(ImageURL.get(i));
                    products.setCountry(Country.get(i));
                    products.setCompanyID(CompanyID.get(i));
                    products.setCompanyName(CompanyName.get(i));
                    products.setFieldLevel(fieldLevel.get(i));
                    products.setFieldInfo(dynamicFieldInfo.get(i));
                    products.setSurchargeType(surchargeType.get(i));
                    // Same conversion by 100 as topup: "1500" becomes 15.0 and is stored as
                    // "15.0".
                    Double SVal = Double.parseDouble(surchargeValue.get(i)) / 100;
                    products.setSurchargeValue(String.valueOf(SVal));

                    // The text "null" and the empty string are stored as ""; any other value is
                    // kept unchanged, without trimming.
                    if (dynamicNotificationInfo.get(i).equals("null")
                            || dynamicNotificationInfo.get(i).toString().length() == 0
                            || dynamicNotificationInfo.isEmpty()) {
                        products.setNotificationInfo("");
                    } else {
                        products.setNotificationInfo(dynamicNotificationInfo.get(i));
                    }
                    products.setAllowMinorCurrency(allowMinorCurrency.get(i));

                    // Uses the bill pay favourites list; favourites ["7"] set "1" on product "7"
                    // and "0" on every other product.
                    if (prodIDListOfBillPayFav.size() > 0) {
                        if (prodIDListOfBillPayFav.contains(productID.get(i))) {
                            products.setIsBillPayProdFavourite("1");
                        } else {
                            products.setIsBillPayProdFavourite("0");
                        }
                    } else {
                        products.setIsBillPayProdFavourite("0");
                        // No product added as favourite
                    }

                    productsList.add(products);
                }
            }

            else if (jsonObject.getString("ResponseCode").equals(
                    "207")) {
                // Code "207" posts a runnable that does nothing, so the user sees no message and
                // the method returns null.
                handler.post(new Runnable() {
                    public void run() {

                    }
                });
            } else {
                handler.post(new Runnable() {

                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonObject.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (final JSONException e) {
            // JSON errors get suffix 20 and other exceptions 21; both return null so
            // getBillPayProducts inserts nothing.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "20");
                    e.printStackTrace();
                }
            });
            productsList = null;
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "21");
                    e.printStackTrace();
                }
            });
            productsList = null;
        }
        return productsList;
    }

    /**
     * Flat voucher parser that builds VoucherProducts without favourites, dynamic field info or
     * notification info, and keeps SurchargeValue exactly as received. On success it also
     * publishes the list to AppData.VoucherProductList. Only JSONException is caught, so an
     * IndexOutOfBoundsException from short columns or another runtime error reaches the caller.
     */
    private ArrayList<VoucherProducts> parseResultForVoucherProducts(String result) {
        ArrayList<VoucherProducts> productsList = null;
        try {
            final JSONObject jsonObject = new JSONObject(result);

            // Code "260" is ignored without a message; any other non-success code shows the
            // server's description.
            if (jsonObject.getString("ResponseCode").equals("000")) {
                sysSerID = new ArrayList<String>();
                sysSerName = new ArrayList<String>();
                productID = new ArrayList<String>();
                productName = new ArrayList<String>();
                productDesc = new ArrayList<String>();
                // Quantity is a voucher-only column, filled from the "Quantity" key.
                quantity = new ArrayList<String>();
                productType = new ArrayList<String>();
                batchID = new ArrayList<String>();
                batchDesc = new ArrayList<String>();
                productCode = new ArrayList<String>();
                minVal = new ArrayList<String>();
                maxVal = new ArrayList<String>();
                ImageURL = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                if (jsonObject
                        .has("SystemServiceID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceID");

                    System.out.println("Length of systemserviceID:"
                            + jarray.length()
                            + "\ngetting System ServiceID");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerID.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("SystemServiceName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceName");

                    System.out.println("Length of SystemServiceName:"
                            + jarray.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerName.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductID");

                    System.out.println("Length of ProductID:" + jarray.length()
                            + "\ngetting ProductID");
                    for (int i = 0; i < jarray.length(); i++) {
                        productID.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductCode")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductCode");

                    System.out.println("Length of ProductCode:"
                            + jarray.length() + "\ngetting ProductCode");
                    for (int i = 0; i < jarray.length(); i++) {
                        productCode.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductDescription")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductDescription");

                    System.out.println("Length of ProductDescription:"
                            + jarray.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < jarray.length(); i++) {
                        productDesc.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("Quantity")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("Quantity");

                    System.out.println("Length of Quantity:"
                            + jarray.length() + "\ngetting Quantity");
                    for (int i = 0; i < jarray.length(); i++) {
                        quantity.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("BatchID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("BatchID");

                    System.out.println("length of BatchID:" + jarray.length()
                            + "\nGetting BatchID");
                    for (int i = 0; i < jarray.length(); i++) {
                        batchID.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("MinimumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MinimumValue");

                    System.out.println("length of MinimumValue:"
                            + jarray.length()
                            + "\nGetting MinimumValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        minVal.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("MaximumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MaximumValue");

                    for (int i = 0; i < jarray.length(); i++) {
                        maxVal.add(jarray.getString(i));
                        System.out.println(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductName");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product name");
                    for (int i = 0; i < jarray.length(); i++) {
                        productName.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("ProductType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductType");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product Type");
                    for (int i = 0; i < jarray.length(); i++) {
                        productType.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("ImageURL")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ImageURL");

                    System.out.println("length of ImageURL:" + jarray.length()
                            + "\nGetting ImageURL");
                    for (int i = 0; i < jarray.length(); i++) {
                        ImageURL.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("SurchargeType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeType");

                    System.out.println("length of SurchargeType:"
                            + jarray.length()
                            + "\nGetting SurchargeType");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeType.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("SurchargeValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeValue");

                    System.out.println("length of SurchargeValue:"
                            + jarray.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeValue.add(jarray.getString(i));
                    }
                }
                System.out
                        .println("=================>Printing products");
                System.out.println("Size:" + productID.size());
                // Every product field is printed before building, so a short column fails in this
                // printing loop, before any product is created.
                for (int i = 0; i < productID.size(); i++) {
                    System.out.println("SystemServiceID:"
                            + sysSerID.get(i));
                    System.out.println("SystemServiceName:"
                            + sysSerName.get(i));
                    System.out.println("ID:" + productID.get(i));
                    System.out.println("Product Code:"
                            + productCode.get(i));
                    System.out.println("Name:" + productName.get(i));
                    System.out.println("Produce Desc:"
                            + productDesc.get(i));
                    System.out.println("Type:" + productType.get(i));
                    System.out.println("Qunatity:" + quantity.get(i));
                    System.out.println("BatchID:" + batchID.get(i));
                    System.out.println("Minimum value:" + minVal.get(i));
                    System.out.println("Maximum Value:" + maxVal.get(i));
                    System.out.println("ImageURL:" + ImageURL.get(i));
                    System.out.println("Surcharge Type:"
                            + surchargeType.get(i));
                    System.out.println("Surcharge value:"
                            + surchargeValue.get(i));
                    System.out.println("=====================");
                }

                productsList = new ArrayList<VoucherProducts>();
                System.out
                        .println("=====================>inserting product indb..");
                for (int i = 0; i < productID.size(); i++) {
                    VoucherProducts products = new VoucherProducts();

                    products.setSystemServiceID(sysSerID.get(i));
                    products.setSystemServiceName(sysSerName.get(i));
                    products.setProductID(productID.get(i));
                    products.setProductCode(productCode.get(i));
                    products.setProductName(productName.get(i));
                    products.setProductDesc(productDesc.get(i));
                    products.setProductType(productType.get(i));
                    products.setQuantity(quantity.get(i));
                    products.setBatchID(batchID.get(i));
                    products.setMinValue(minVal.get(i));
                    products.setMaxValue(maxVal.get(i));
                    products.setImageURL(ImageURL.get(i));
                    products.setSurchargeType(surchargeType.get(i));
                    // The surcharge is stored as received: "250" stays "250", unlike the section
                    // parsers, which store "2.5".
                    products.setSurchargeValue(surchargeValue.get(i));

                    productsList.add(products);

                }

                // Published to a static field, so any code reading AppData sees the new list. A
                // failed or non-success parse does not touch the field, and the previous value
                // stays.
                AppData.VoucherProductList = productsList;
            } else if (jsonObject.getString("ResponseCode").equals(
                    "260")) {
                // Code "260" posts a runnable that does nothing, so no message is shown.
                handler.post(new Runnable() {
                    public void run() {

                    }
                });
            } else {
                handler.post(new Runnable() {

                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonObject.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (final JSONException e) {
            // This handler dismisses the progress dialog if it is showing and prefixes the message
            // with "JSON Exception:" instead of a numbered suffix.
            handler.post(new Runnable() {
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(mContext,
                            "JSON Exception:\n" + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
            });
            productsList = null;
        }
        return productsList;
    }

    // Parsing for Remittance Products with Sections...

    private ArrayList<IRProSectionName.IRProducts> parseResultForIRProductWithSections(
            String result) {
        // Remittance parser: reads the common columns plus RemitType, RemitName, BatchName,
        // BatchDescription and FieldLevel, divides the surcharge by 100 and sets the remittance
        // favourite flag. Code "310" returns null without a message, other non-success codes
        // return null after showing their description, and errors give toasts 22 and 23.
        ArrayList<IRProSectionName.IRProducts> productsList = null;
        try {
            final JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("ResponseCode").equals("000")) {
                sysSerID = new ArrayList<String>();
                sysSerName = new ArrayList<String>();
                productID = new ArrayList<String>();
                productName = new ArrayList<String>();
                productDesc = new ArrayList<String>();
                remitType = new ArrayList<String>();
                remitName = new ArrayList<String>();
                batchID = new ArrayList<String>();
                batchName = new ArrayList<String>();
                batchDesc = new ArrayList<String>();
                productCode = new ArrayList<String>();
                minVal = new ArrayList<String>();
                maxVal = new ArrayList<String>();
                ImageURL = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                fieldLevel = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();
                if (jsonObject
                        .has("SystemServiceID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceID");

                    System.out.println("Length of SystemServiceID:"
                            + jarray.length()
                            + "\ngetting System ServiceID");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerID.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("SystemServiceName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceName");

                    System.out.println("Length of SystemServiceName:"
                            + jarray.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerName.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductID");

                    System.out.println("Length of ProductID:" + jarray.length()
                            + "\ngetting ProductID");
                    for (int i = 0; i < jarray.length(); i++) {
                        productID.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductName");

                    System.out.println("length of ProductName:"
                            + jarray.length()
                            + "\nGetting product name");
                    for (int i = 0; i < jarray.length(); i++) {
                        productName.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductDescription")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductDescription");

                    System.out.println("Length of ProductDescription:"
                            + jarray.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < jarray.length(); i++) {
                        productDesc.add(jarray.getString(i));
                    }
                }

                // RemitType and RemitName are read only by this parser and fill fields the other
                // parsers leave as they were.
                if (jsonObject.has("RemitType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("RemitType");

                    System.out.println("Length of RemitType:" + jarray.length()
                            + "\ngetting RemitType");
                    for (int i = 0; i < jarray.length(); i++) {
                        remitType.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("RemitName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("RemitName");

                    System.out.println("Length of RemitName:" + jarray.length()
                            + "\ngetting RemitName");
                    for (int i = 0; i < jarray.length(); i++) {
                        remitName.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("BatchID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("BatchID");

                    System.out.println("length of BatchID:" + jarray.length()
                            + "\nGetting BatchID");
                    for (int i = 0; i < jarray.length(); i++) {
                        batchID.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("BatchName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("BatchName");

                    System.out.println("length of BatchName:" + jarray.length()
                            + "\nGetting BatchName");
                    for (int i = 0; i < jarray.length(); i++) {
                        batchName.add(jarray.getString(i));
                    }
                }
                // BatchDescription fills batchDesc; this parser's build loop is the only one that
                // reads it.
                if (jsonObject.has("BatchDescription")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("BatchDescription");

                    System.out.println("length of BatchDescription:"
                            + jarray.length()
                            + "\nGetting BatchDescription");
                    for (int i = 0; i < jarray.length(); i++) {
                        batchDesc.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("ProductCode")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductCode");

                    System.out.println("Length of ProductCode:"
                            + jarray.length() + "\ngetting ProductCode");
                    for (int i = 0; i < jarray.length(); i++) {
                        productCode.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("MinimumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MinimumValue");

                    System.out.println("length of MinimumValue:"
                            + jarray.length()
                            + "\nGetting MinimumValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        minVal.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("MaximumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MaximumValue");

                    for (int i = 0; i < jarray.length(); i++) {
                        maxVal.add(jarray.getString(i));
                        System.out.println(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ImageURL")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ImageURL");

                    System.out.println("length of ImageURL:" + jarray.length()
                            + "\nGetting ImageURL");
                    for (int i = 0; i < jarray.length(); i++) {
                        ImageURL.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("SurchargeType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeType");

                    System.out.println("length of SurchargeType:"
                            + jarray.length()
                            + "\nGetting SurchargeType");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeType.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("SurchargeValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeValue");

                    System.out.println("length of SurchargeValue:"
                            + jarray.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeValue.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("FieldInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("FieldInfo");

                    System.out.println("length of FieldInfo:"
                            + jarray.length()
                            + "\nGetting FieldInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicFieldInfo.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("FieldLevel")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("FieldLevel");

                    System.out.println("length of FieldLevel:"
                            + jarray.length()
                            + "\nGetting FieldLevel");
                    for (int i = 0; i < jarray.length(); i++) {
                        fieldLevel.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("NotificationInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("NotificationInfo");

                    System.out.println("length of NotificationInfo:"
                            + jarray.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicNotificationInfo.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("AllowMinorCurrency")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("AllowMinorCurrency");

                    System.out.println("length of AllowMinorCurrency:"
                            + jarray.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < jarray.length(); i++) {
                        allowMinorCurrency.add(jarray.getString(i));
                    }
                }

                productsList = new ArrayList<IRProSectionName.IRProducts>();
                System.out
                        .println("=====================>inserting product indb..");
                // All twenty column lists must line up by index. Here that includes batch name and
                // batch description, which no other parser's loop requires.
                for (int i = 0; i < productID.size(); i++) {
                    new IRProSectionName();
                    IRProSectionName.IRProducts products = new IRProSectionName.IRProducts();

                    products.setSystemServiceID(sysSerID.get(i));
                    products.setSystemServiceName(sysSerName.get(i));
                    products.setProductID(productID.get(i));
                    products.setProductName(productName.get(i));
                    products.setProductDescription(productDesc.get(i));
                    products.setRemitType(remitType.get(i));
                    products.setRemitName(remitName.get(i));
                    products.setBatchID(batchID.get(i));
                    products.setBatchName(batchName.get(i));
                    products.setBatchDesc(batchDesc.get(i));
                    products.setProductCode(productCode.get(i));
                    products.setMinValue(minVal.get(i));
                    products.setMaxValue(maxVal.get(i));
                    products.setImageURL(ImageURL.get(i));
                    products.setSurchargeType(surchargeType.get(i));
                    // Example: "75" becomes 0.75 and is stored as "0.75".
                    Double SVal = Double.parseDouble(surchargeValue.get(i)) / 100;
                    products.setSurchargeValue(String.valueOf(SVal));
                    products.setFieldLevel(fieldLevel.get(i));
                    products.setDynamicFieldInfo(dynamicFieldInfo.get(i));

                    // The text "null" and the empty string are stored as "" in the dynamic
                    // notification info; other values are kept unchanged.
                    if (dynamicNotificationInfo.get(i).equals("null")
                            || dynamicNotificationInfo.get(i).toString().length() == 0
                            || dynamicNotificationInfo.isEmpty()) {
                        products.setDynamicNotificationInfo("");
                    } else {
                        products.setDynamicNotificationInfo(dynamicNotificationInfo.get(i));
                    }
                    products.setAllowMinorCurrency(allowMinorCurrency.get(i));

                    // Uses the remittance favourites list loaded in the constructor; without
                    // favourites every product gets "0".
                    if (prodIDListOfRemittanceFav.size() > 0) {
                        if (prodIDListOfRemittanceFav.contains(productID.get(i))) {
                            products.setIsRemittanceProdFavourite("1");
                        } else {
                            products.setIsRemittanceProdFavourite("0");
                        }
                    } else {
                        products.setIsRemittanceProdFavourite("0");
                        // No product added as favourite
                    }

                    System.out.println("$$$$$ Product ID while Parsing==>"
                            + products.getProductID());

                    productsList.add(products);

                }
            } else if (jsonObject.getString("ResponseCode").equals(
                    "310")) {
                // Code "310" posts a runnable that does nothing, so no message is shown.
                handler.post(new Runnable() {
                    public void run() {

                    }
                });
            } else {
                handler.post(new Runnable() {

                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonObject.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (final JSONException e) {
            // JSON errors get suffix 22 and other exceptions 23; both return null so nothing is
            // inserted.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "22");
                    e.printStackTrace();
                }
            });
            productsList = null;
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "23");
                    e.printStackTrace();
                }
            });
            productsList = null;
        }
        return productsList;
    }

    // Parsing for Voucher Product with section...
    private ArrayList<VoucherProSectionName.VoucherProducts> parseResultForVoucherProductsWithSections(
            String result) {
        // Voucher parser with favourites: like the flat one it reads Quantity, and it adds
        // FieldInfo, NotificationInfo and AllowMinorCurrency, divides the surcharge by 100 and
        // sets the voucher favourite flag. Code "260" returns null without a message, other codes
        // show their description, and errors give toasts 24 and 25 with a null result.
        ArrayList<VoucherProSectionName.VoucherProducts> productsList = null;
        try {
            final JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("ResponseCode").equals("000")) {
                sysSerID = new ArrayList<String>();
                sysSerName = new ArrayList<String>();
                productID = new ArrayList<String>();
                productName = new ArrayList<String>();
                productDesc = new ArrayList<String>();
                quantity = new ArrayList<String>();
                productType = new ArrayList<String>();
                batchID = new ArrayList<String>();
                batchDesc = new ArrayList<String>();
                productCode = new ArrayList<String>();
                minVal = new ArrayList<String>();
                maxVal = new ArrayList<String>();
                ImageURL = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();
                if (jsonObject
                        .has("SystemServiceID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceID");

                    System.out.println("Length of systemserviceID:"
                            + jarray.length()
                            + "\ngetting System ServiceID");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerID.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("SystemServiceName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SystemServiceName");

                    System.out.println("Length of SystemServiceName:"
                            + jarray.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < jarray.length(); i++) {
                        sysSerName.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("ProductID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductID");

                    System.out.println("Length of ProductID:" + jarray.length()
                            + "\ngetting ProductID");
                    for (int i = 0; i < jarray.length(); i++) {
                        productID.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductCode")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductCode");

                    System.out.println("Length of ProductCode:"
                            + jarray.length() + "\ngetting ProductCode");
                    for (int i = 0; i < jarray.length(); i++) {
                        productCode.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductDescription")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductDescription");

                    System.out.println("Length of ProductDescription:"
                            + jarray.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < jarray.length(); i++) {
                        productDesc.add(jarray.getString(i));
                    }
                }
                // Quantity is required for every product here, since the build loop reads it by
                // index.
                if (jsonObject.has("Quantity")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("Quantity");

                    System.out.println("Length of Quantity:"
                            + jarray.length() + "\ngetting Quantity");
                    for (int i = 0; i < jarray.length(); i++) {
                        quantity.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("BatchID")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("BatchID");

                    System.out.println("length of BatchID:" + jarray.length()
                            + "\nGetting BatchID");
                    for (int i = 0; i < jarray.length(); i++) {
                        batchID.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("MinimumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MinimumValue");

                    System.out.println("length of MinimumValue:"
                            + jarray.length()
                            + "\nGetting MinimumValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        minVal.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("MaximumValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("MaximumValue");

                    for (int i = 0; i < jarray.length(); i++) {
                        maxVal.add(jarray.getString(i));
                        System.out.println(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("ProductName")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductName");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product name");
                    for (int i = 0; i < jarray.length(); i++) {
                        productName.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("ProductType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ProductType");

                    System.out.println("length of productID:" + jarray.length()
                            + "\nGetting product Type");
                    for (int i = 0; i < jarray.length(); i++) {
                        productType.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("ImageURL")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("ImageURL");

                    System.out.println("length of ImageURL:" + jarray.length()
                            + "\nGetting ImageURL");
                    for (int i = 0; i < jarray.length(); i++) {
                        ImageURL.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("SurchargeType")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeType");

                    System.out.println("length of SurchargeType:"
                            + jarray.length()
                            + "\nGetting SurchargeType");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeType.add(jarray.getString(i));
                    }
                }
                if (jsonObject
                        .has("SurchargeValue")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("SurchargeValue");

                    System.out.println("length of SurchargeValue:"
                            + jarray.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < jarray.length(); i++) {
                        surchargeValue.add(jarray.getString(i));
                    }
                }

                if (jsonObject.has("FieldInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("FieldInfo");

                    System.out.println("length of FieldInfo:"
                            + jarray.length()
                            + "\nGetting FieldInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicFieldInfo.add(jarray.getString(i));
                    }
                }

                if (jsonObject
                        .has("NotificationInfo")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("NotificationInfo");

                    System.out.println("length of NotificationInfo:"
                            + jarray.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < jarray.length(); i++) {
                        dynamicNotificationInfo.add(jarray.getString(i));
                    }
                }
                if (jsonObject.has("AllowMinorCurrency")) {
                    JSONArray jarray = jsonObject
                            .getJSONArray("AllowMinorCurrency");

                    System.out.println("length of AllowMinorCurrency:"
                            + jarray.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < jarray.length(); i++) {
                        allowMinorCurrency.add(jarray.getString(i));
                    }
                }

                productsList = new ArrayList<VoucherProSectionName.VoucherProducts>();
                System.out
                        .println("=====================>inserting product indb..");
                for (int i = 0; i < productID.size(); i++) {
                    new VoucherProSectionName();
                    VoucherProSectionName.VoucherProducts products = new VoucherProSectionName.VoucherProducts();

                    products.setSystemServiceID(sysSerID.get(i));
                    products.setSystemServiceName(sysSerName.get(i));
                    products.setProductID(productID.get(i));
                    products.setProductCode(productCode.get(i));
                    products.setProductName(productName.get(i));
                    products.setProductDesc(productDesc.get(i));
                    products.setProductType(productType.get(i));
                    products.setQuantity(quantity.get(i));
                    products.setBatchID(batchID.get(i));
                    products.setMinValue(minVal.get(i));
                    products.setMaxValue(maxVal.get(i));
                    products.setImageURL(ImageURL.get(i));
                    products.setSurchargeType(surchargeType.get(i));
                    // Example: "120" becomes 1.2 and is stored as "1.2".
                    Double SVal = Double.parseDouble(surchargeValue.get(i)) / 100;
                    products.setSurchargeValue(String.valueOf(SVal));
                    // Both field info and notification info are trimmed before the length test
                    // here, so a value of only spaces is also stored as "". The other parsers test
                    // notification info without trimming and store field info as received.
                    if (dynamicFieldInfo.get(i).equals("null")
                            || dynamicFieldInfo.get(i).toString().trim().length() == 0
                            || dynamicFieldInfo.isEmpty()) {
                        products.setDynamicFieldInfo("");
                    } else {
                        products.setDynamicFieldInfo(dynamicFieldInfo.get(i));
                    }

                    if (dynamicNotificationInfo.get(i).equals("null")
                            || dynamicNotificationInfo.get(i).toString().trim().length() == 0
                            || dynamicNotificationInfo.isEmpty()) {
                        products.setDynamicNotificationInfo("");
                    } else {
                        products.setDynamicNotificationInfo(dynamicNotificationInfo.get(i));
                    }
                    products.setAllowMinorCurrency(allowMinorCurrency.get(i));

                    // Uses the voucher favourites list; a product whose ID appears in it is
                    // flagged "1".
                    if (prodIDListOfVoucherFav.size() > 0) {
                        if (prodIDListOfVoucherFav.contains(productID.get(i))) {
                            products.setIsVoucherProdFavourite("1");
                        } else {
                            products.setIsVoucherProdFavourite("0");
                        }
                    } else {
                        products.setIsVoucherProdFavourite("0");
                        // No product added as favourite
                    }

                    System.out.println("$$$$$ Product ID while Parsing==>"
                            + products.getProductID());

                    productsList.add(products);

                }
            } else if (jsonObject.getString("ResponseCode").equals(
                    "260")) {
                // Code "260" posts a runnable that does nothing, so no message is shown.
                handler.post(new Runnable() {
                    public void run() {

                    }
                });
            } else {
                handler.post(new Runnable() {

                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonObject.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (final JSONException e) {
            // JSON errors get suffix 24 and other exceptions 25; both return null so
            // getVoucherProducts inserts nothing.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "24");
                    e.printStackTrace();
                }
            });
            productsList = null;
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "25");
                    e.printStackTrace();
                }
            });
            productsList = null;
        }
        return productsList;
    }

    /**
     * Downloads the transaction menu only when none is stored, then inserts one row per module. It
     * uses the wallet host with apifunction "TransactionMenu" rather than the product endpoint. A
     * non-success code dismisses the dialog and shows the description, and errors give toasts 26
     * to 29; in every case run() continues with whatever menu the table holds.
     */
    private void getTransactionMenu() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        System.out.println("$$$$ Transaction Menu .....");
        dh = new DataHelper(mContext);
        try {
            // A stored menu is never refreshed here; the network is used only when
            // check_TransactionMenu reports none.
            if (!dh.check_TransactionMenu()) {
                cal.setTime(new Date());
                if (AppData.getSessionId().length() == 0) {
                    appContext.getSessionId(mContext);
                }
                JSONObject obj = new JSONObject();
                obj.put("SessionID", AppData.getSessionId());
                obj.put("RequestUniqueID",
                        cal.getTimeInMillis());
                // The wallet host uses the "apifunction" key to name the call, unlike the product
                // endpoint's "MethodName".
                obj.put("apifunction", "TransactionMenu");
                String result = httpConn.sendRequest(mContext, AppData.WalletHostURL,
                        obj, userInfo);
                System.out.println("~~~~~~Transaction Menu==>" + result);

                final JSONObject jsonobj = new JSONObject(result);
                // One TransactionMenuInfo is reused and overwritten for every row, so
                // insert_TranMenuData receives the same object each time, holding that row's
                // values.
                TransactionMenuInfo tranMenuInfo = new TransactionMenuInfo();

                if (jsonobj.getString("ResponseCode").equals("000")) {
                    JSONArray arrId = jsonobj
                            .getJSONArray("SystemModuleID");
                    JSONArray arrName = jsonobj
                            .getJSONArray("SystemModuleName");
                    // IDs and names are paired by index and the loop follows SystemModuleID. IDs
                    // ["1","4"] with names ["A","B"] insert (1,A) then (4,B); a shorter name array
                    // throws a JSONException that becomes toast 26.
                    for (int i = 0; i < arrId.length(); i++) {
                        tranMenuInfo.setmoduleID(arrId.getString(i));
                        tranMenuInfo.setmoduleName(arrName.getString(i));
                        dh.insert_TranMenuData(tranMenuInfo);
                    }

                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            // The dialog is dismissed before the description is shown, and run()
                            // then goes on with the remaining steps.
                            pd.dismiss();
                            try {
                                Toast.makeText(
                                        mContext,
                                        jsonobj.getString("ResponseDescription"),
                                        Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        } catch (final JSONException e2) {
            // JSON errors get suffix 26, bad URLs 27, I/O failures 28 and anything else 29; dh is
            // closed in finally in every case.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "26");
                }
            });
        } catch (final MalformedURLException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "27");
                }
            });
        } catch (final IOException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString() + "28");
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString() + "29");
                }
            });
        } finally {
            if (dh != null) {
                dh.close();
            }
        }
    }

    /**
     * Builds the same topup request as getTopUpProducts and returns the raw reply. After a network
     * failure it returns null, having dismissed the dialog, posted the connection message and
     * logged the error. JSON errors while building the request are thrown to the caller.
     */
    private String createHttpConn() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        System.out.println("$$$$ TopUp Called .....");
        String result = null;
        cal.setTime(new Date());

        if (AppData.getSessionId().length() == 0) {
            appContext.getSessionId(mContext);
        }

        JSONObject obj = new JSONObject();
        obj.put("SessionID", AppData.getSessionId());
        obj.put("RequestUniqueID", cal.getTimeInMillis());
        obj.put("SystemServiceID", "");
        obj.put("MethodName", "TopupProductDetails");
        try {
            result = httpConn.sendRequestForProducts(mContext,
                    AppData.productURL, obj, userInfo);
            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    Toast.makeText(mContext, mContext.getString(R.string.conn_msg),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
            result = null;
        }
        return result;
    }

    /**
     * Bill pay variant with the same contract: the raw reply on success, or null after a network
     * failure with the dialog dismissed and the connection message shown.
     */
    private String createHttpConnBillpay() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        System.out.println("$$$$ BillPay Called .....");
        String result = null;
        cal.setTime(new Date());

        if (AppData.getSessionId().length() == 0) {
            appContext.getSessionId(mContext);
        }

        JSONObject obj = new JSONObject();
        obj.put("SessionID", AppData.getSessionId());
        obj.put("RequestUniqueID", cal.getTimeInMillis());
        obj.put("SystemServiceID", "");
        obj.put("MethodName", "BillpayProductDetails");
        try {
            result = httpConn.sendRequestForProducts(mContext,
                    AppData.productURL, obj, userInfo);
            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    Toast.makeText(mContext, mContext.getString(R.string.conn_msg),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
            result = null;
        }
        return result;
    }

    /**
     * Voucher variant with the same contract, sending MethodName "VoucherProductDetails".
     */
    private String createHttpConnForVoucherProducts() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        System.out.println("$$$$ Voucher Called .....");
        String result = null;
        cal.setTime(new Date());

        if (AppData.getSessionId().length() == 0) {
            appContext.getSessionId(mContext);
        }

        JSONObject obj = new JSONObject();
        obj.put("SessionID", AppData.getSessionId());
        obj.put("RequestUniqueID", cal.getTimeInMillis());
        obj.put("SystemServiceID", "");
        obj.put("MethodName", "VoucherProductDetails");
        try {
            result = httpConn.sendRequestForProducts(mContext,
                    AppData.productURL, obj, userInfo);
            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    Toast.makeText(mContext, mContext.getString(R.string.conn_msg),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
            result = null;
        }
        return result;
    }

    /**
     * Remittance variant with the same contract, sending MethodName "RemittanceProductDetails".
     */
    private String createHttpConnForInternationalRemittanceProducts()
            throws JSONException, NoSuchAlgorithmException,
            UnsupportedEncodingException {
        System.out.println("$$$$ IR Called .....");
        String result = null;
        cal.setTime(new Date());

        if (AppData.getSessionId().length() == 0) {
            appContext.getSessionId(mContext);
        }

        JSONObject obj = new JSONObject();
        obj.put("SessionID", AppData.getSessionId());
        obj.put("RequestUniqueID", cal.getTimeInMillis());
        obj.put("SystemServiceID", "");
        obj.put("MethodName", "RemittanceProductDetails");
        try {
            result = httpConn.sendRequestForProducts(mContext,
                    AppData.productURL, obj, userInfo);
            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    Toast.makeText(mContext, mContext.getString(R.string.conn_msg),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
            result = null;
        }
        return result;
    }

    /**
     * Fetches reseller extra info from the agent host when check_SubscriberExtraInfo reports none
     * stored, and saves the ResellerInfo string on "000". It uses the shared dh without opening
     * it, so a caller must have a DataHelper assigned and open. It sends whatever session ID is
     * cached, without fetching one first.
     */
    private void insertSubscriberExtraInfo() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        try {
            if (!dh.check_SubscriberExtraInfo()) {
                cal.setTime(new Date());

                JSONObject obj = new JSONObject();
                obj.put("MethodName", "DstGetResellerExtraInfo");
                obj.put("RequestUniqueID",
                        cal.getTimeInMillis());
                obj.put("SessionID", AppData.getSessionId());
                String result = null;

                try {
                    // URL and I/O failures are only printed, leaving result null. Parsing that
                    // null then throws, and the outer catch prints it as well.
                    result = httpConn.sendRequest(mContext,
                            AppData.AgenthostURL, obj, userInfo);
                } catch (final MalformedURLException e2) {
                    e2.printStackTrace();
                } catch (final IOException e2) {
                    e2.printStackTrace();
                }

                System.out.println("Result:" + result);
                final JSONObject jObj = new JSONObject(result);
                Log.i("Reseller Extra Info", jObj.toString());

                if (jObj.getString("ResponseCode").equals("000")) {
                    dh.insertSubscriberExtraInfoInDB(jObj.getString("ResellerInfo"));
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            handler.post(new Runnable() {
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    Toast.makeText(mContext, mContext.getString(R.string.conn_msg),
                            Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Fetches the subscriber's personal info from the wallet host, copies each field into a
     * MyAccountInfo with a placeholder for missing or blank values, and saves the fields to
     * preferences and the combined name and wallet type to the database. JSON and other errors are
     * shown as toasts without a number suffix.
     */
    private void getMyAccountDetails() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {

        try {
            System.out.println("$$$$$  MyAccount Called !!! ");
            cal.setTime(new Date());
            MyAccountInfo accountInfo = new MyAccountInfo();
            String result = null;

            JSONObject obj = new JSONObject();
            obj.put("apifunction", "SubscriberPersonalInfo");
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID",
                    cal.getTimeInMillis());

            // A failed send is rethrown, so the generic catch shows the exception text, and no
            // preferences are changed.
            try {
                result = httpConn.sendRequest(mContext, AppData.WalletHostURL,
                        obj, userInfo);
            } catch (final Exception e) {
                e.printStackTrace();
                throw e;
            }

            System.out.println("$$$$$Result:" + result);
            accountInfo = new MyAccountInfo();
            final JSONObject jObj = new JSONObject(result);

            // Nothing is saved unless the code is "000", so an error reply leaves the earlier
            // preferences and database row untouched.
            if (jObj.getString("ResponseCode").equals("000")) {
                // has() guards a missing key and trim() a blank one; either case stores a
                // placeholder, so a SubscriberFirstName of "  " is saved as "Not Available".
                // Phone, gender, wallet type and date of birth use the placeholder "not Available"
                // instead.
                if (jObj.has("SubscriberFirstName")
                        && jObj.getString("SubscriberFirstName").trim().length() > 0) {
                    accountInfo.setSubscriberFirstName(jObj
                            .getString("SubscriberFirstName"));
                } else {
                    accountInfo.setSubscriberFirstName("Not Available");
                }

                if (jObj.has("SubscriberLastName")
                        && jObj.getString("SubscriberLastName").trim().length() > 0) {
                    accountInfo.setSubscriberLastName(jObj
                            .getString("SubscriberLastName"));
                } else {
                    accountInfo.setSubscriberLastName("Not Available");
                }

                if (jObj.has("SubscriberEmail")
                        && jObj.getString("SubscriberEmail").trim().length() > 0) {
                    accountInfo.setEmail(jObj.getString("SubscriberEmail"));
                } else {
                    accountInfo.setEmail("Not Available");
                }

                if (jObj.has("SubscriberPhone")
                        && jObj.getString("SubscriberPhone").trim().length() > 0) {
                    accountInfo.setPhone(jObj.getString("SubscriberPhone"));
                } else {
                    accountInfo.setPhone("not Available");
                }

                if (jObj.has("SubscriberGender")
                        && jObj.getString("SubscriberGender").trim().length() > 0) {
                    accountInfo.setGender(jObj
                            .getString("SubscriberGender"));
                } else {
                    accountInfo.setGender("not Available");
                }

                if (jObj.has("WalletType")
                        && jObj.getString("WalletType").trim().length() > 0) {
                    accountInfo.setWalletType(jObj
                            .getString("WalletType"));
                } else {
                    accountInfo.setWalletType("not Available");
                }

                if (jObj.has("SubscriberDOB")
                        && jObj.getString("SubscriberDOB").trim().length() > 0) {
                    accountInfo.setDOB(jObj.getString("SubscriberDOB"));
                } else {
                    accountInfo.setDOB("not Available");
                }

                if (jObj.has("IDProofTypeID")
                        && jObj.getString("IDProofTypeID").trim().length() > 0) {
                    accountInfo.setIDProofType(jObj
                            .getString("IDProofTypeID"));
                } else {
                    accountInfo.setIDProofType("Not Available");
                }

                if (jObj.has("IDNumber")
                        && jObj.getString("IDNumber").trim().length() > 0) {
                    accountInfo.setIDNumber(jObj.getString("IDNumber"));
                } else {
                    accountInfo.setIDNumber("Not Available");
                }

                if (jObj.has("State")
                        && jObj.getString("State").trim().length() > 0) {
                    accountInfo.setState(jObj.getString("State"));
                } else {
                    accountInfo.setState("Not Available");
                }

                if (jObj.has("Country")
                        && jObj.getString("Country").trim().length() > 0) {
                    accountInfo.setCountry(jObj.getString("Country"));
                } else {
                    accountInfo.setCountry("Not Available");
                }

                // AllocateCredit is divided by 100: "12345" becomes 123.45, which is then passed
                // through MyApplication.roundTwoDecimals. A non-numeric value throws
                // NumberFormatException, which the generic catch shows as a toast, and nothing is
                // saved.
                if (jObj.has("AllocateCredit")
                        && jObj.getString("AllocateCredit").trim().length() > 0) {

                    accountInfo.setBalance(MyApplication.roundTwoDecimals(Double.parseDouble(jObj
                            .getString("AllocateCredit")) / 100));
                } else {
                    accountInfo.setBalance("Not Available");
                }
                // The wallet account ID and wallet ID fall back to an empty string rather than a
                // placeholder.
                if (jObj.has("WalletAccountID")
                        && jObj.getString("WalletAccountID").trim().length() > 0) {
                    accountInfo.setWalletAccountId(jObj.getString("WalletAccountID"));
                } else {
                    accountInfo.setWalletAccountId("");
                }
                if (jObj.has("WalletID")
                        && jObj.getString("WalletID").trim().length() > 0) {
                    accountInfo.setWalletId(jObj.getString("WalletID"));
                } else {
                    accountInfo.setWalletId("");
                }

                // A local DataHelper shadows the field here, so the shared dh used by the other
                // methods is not touched. userInfo is re-read so its terminal number is current
                // for the update below.
                DataHelper dh = new DataHelper(mContext);
                userInfo = dh.getUserInfo();

                System.out.println("$$$ Name From Prefs in My Product==>"
                        + appPreference.getAccountHolderName());
                // The names and email are trimmed before saving, while state, ID number, country,
                // phone and wallet IDs are stored as built.
                appPreference.setAccountHolderFirstName(accountInfo.getSubscriberFirstName()
                        .trim());
                appPreference.setAccountHolderLastName(accountInfo.getSubscriberLastName().trim());
                appPreference.setState(accountInfo.getState());
                appPreference.setIDNumber(accountInfo.getIDNumber());
                appPreference.setCountry(accountInfo.getCountry());
                appPreference.setEmailAddress(accountInfo.getEmail().trim());
                appPreference.setPhone(accountInfo.getPhone());
                appPreference.setWalletAccountID(accountInfo.getWalletAccountId());
                appPreference.setWalletId(accountInfo.getWalletId());

                // The stored holder name is the first and last name joined by a space: "First" and
                // "Last" give "First Last", and with both missing it becomes "Not Available Not
                // Available".
                dh.update_AccountHolderNameWalletType(
                        accountInfo.getSubscriberFirstName().trim() + " "
                                + accountInfo.getSubscriberLastName().trim(),
                        accountInfo.getWalletType(),
                        userInfo.getTerminalNumber());

                dh.close();
            }
        } catch (final JSONException e2) {
            // JSON errors and other exceptions both show the bare exception text, with no suffix.
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString());
                }
            });

        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString());
                }
            });
        }
    }

    // ///////////////// Wallet Info //////////////////////////

    private void getWalletDetails() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {

        // Fetches the wallet name, profile name and balance from the wallet host and saves them to
        // preferences on "000", with "Not Available" for missing or blank fields. The balance is
        // stored as received, without the division by 100 applied to AllocateCredit. Send failures
        // are only printed; parsing the null reply then throws and the outer catch prints it, so
        // nothing reaches the UI.
        try {
            System.out.println("$$$$$  Wallet Info Called !!! ");
            cal.setTime(new Date());
            WalletInfo walletInfo = new WalletInfo();
            String result = null;

            JSONObject obj = new JSONObject();
            obj.put("apifunction", "WalletInfo");
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID",
                    cal.getTimeInMillis());

            try {
                result = httpConn.sendRequest(mContext, AppData.WalletHostURL,
                        obj, userInfo);
            } catch (final Exception e) {
                e.printStackTrace();
            }

            System.out.println("$$$$$Result:" + result);
            walletInfo = new WalletInfo();
            final JSONObject jObj = new JSONObject(result);

            // Only a "000" reply writes preferences, so any other code keeps the earlier wallet
            // values.
            if (jObj.getString("ResponseCode").equals("000")) {

                if (jObj.has("WalletName")
                        && jObj.getString("WalletName").trim().length() > 0) {
                    walletInfo.setWalletName(jObj
                            .getString("WalletName"));
                } else {
                    walletInfo.setWalletName("Not Available");
                }

                if (jObj.has("ProfileName")
                        && jObj.getString("ProfileName").trim().length() > 0) {
                    walletInfo.setProfileName(jObj
                            .getString("ProfileName"));
                } else {
                    walletInfo.setProfileName("Not Available");
                }

                if (jObj.has("Balance")
                        && jObj.getString("Balance").trim().length() > 0) {
                    walletInfo.setBalance(jObj
                            .getString("Balance"));
                } else {
                    walletInfo.setBalance("Not Available");
                }

                appPreference.setWalletName(walletInfo.getWalletName());
                appPreference.setWalletProfileName(walletInfo.getProfileName());
                appPreference.setWalletBalance(walletInfo.getBalance());

            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // ///////////////// MDM ::: Update API //////////////////////////

    private void UpdateApp() throws JSONException, NoSuchAlgorithmException,
            UnsupportedEncodingException {

        // Registers this install with the app-update service: it gathers the version, build number
        // and device details, sends them as form pairs with account fields from preferences, and
        // records success in preferences. A null reply posts the short connection toast, and a
        // non-success reply raises a system notification with the server's description. Errors are
        // shown as toasts.
        try {

            PackageInfo pInfo = null;
            String deviceInfo = null;
            try {
                // The package info supplies versionName and versionCode, which are sent below as
                // CurrentVersion and Build.
                pInfo = mContext.getPackageManager().getPackageInfo(
                        mContext.getPackageName(), 0);
                DeviceUUID deviceUId = new DeviceUUID(mContext);
                WindowManager wm = (WindowManager) mContext
                        .getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                deviceUId.getDeviceUuid().toString();

                // Device info is one comma-separated string starting "Android,,", where the two
                // adjacent commas leave the second field empty. It continues with model, build ID,
                // screen size as width x height (for example 720x1280), manufacturer, board,
                // display and fingerprint.
                deviceInfo = "Android,," + Build.MODEL + "," + Build.ID + ","
                        + display.getWidth() + "x" + display.getHeight() + ","
                        + Build.MANUFACTURER + "," + Build.BOARD + ","
                        + Build.DISPLAY + "," + Build.FINGERPRINT;

            } catch (final PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            String version = pInfo.versionName;
            String versionCode = String.valueOf(pInfo.versionCode);

            System.out.println("$$$$$  Update App Called !!! ");
            // The initial capacity of 14 matches the fourteen pairs added below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    14);
            nameValuePairs.add(new BasicNameValuePair("AppCode",
                    AppData.OTA_APP_CODE));
            nameValuePairs.add(new BasicNameValuePair("CurrentVersion", version));
            nameValuePairs.add(new BasicNameValuePair("Build", versionCode));
            nameValuePairs.add(new BasicNameValuePair("TerminalNumber",
                    appPreference.getTerminalNumber()));
            nameValuePairs.add(new BasicNameValuePair("DeviceInfo", deviceInfo));
            // Name, phone, email, country and state come from the preferences that
            // getMyAccountDetails wrote earlier in run().
            nameValuePairs.add(new BasicNameValuePair("FName", appPreference
                    .getAccountHolderFirstName()));
            nameValuePairs.add(new BasicNameValuePair("LName", appPreference
                    .getAccountHolderLastName()));
            // An empty stored phone or email is sent as "Not Available", while a placeholder
            // already saved by getMyAccountDetails is sent as stored.
            if (appPreference.getPhone().length() == 0) {
                nameValuePairs.add(new BasicNameValuePair("Phone",
                        "Not Available"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("Phone", appPreference
                        .getPhone()));
            }
            if (appPreference.getEmailAddress().length() == 0) {
                nameValuePairs.add(new BasicNameValuePair("Email",
                        "Not Available"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("Email", appPreference
                        .getEmailAddress()));
            }

            nameValuePairs.add(new BasicNameValuePair("CountryID",
                    appPreference.getCountry()));
            nameValuePairs.add(new BasicNameValuePair("CountryStateID",
                    appPreference.getState()));
            // GroupID and AssignDevices are fixed; AssignDevices is a JSON array string holding
            // one element.
            nameValuePairs.add(new BasicNameValuePair("GroupID", "1"));
            nameValuePairs.add(new BasicNameValuePair("AssignDevices",
                    "[\"1\"]"));
            nameValuePairs.add(new BasicNameValuePair("apifunction",
                    "UpdateApp"));

            System.out.println("MDM Params==>" + nameValuePairs);

            String result = httpConn
                    .createHttpConnNew(mContext, nameValuePairs,
                            AppData.AppUpdateURL);

            System.out.println("Result:" + result);
            // A null result is checked before parsing, so it produces the connection toast rather
            // than a JSON error.
            if (result == null) {

                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.conn_msg),
                                Toast.LENGTH_SHORT).show();

                    }
                });

            } else {
                final JSONObject jObj = new JSONObject(result);
                // jObj is always non-null after the constructor, so the response code decides. On
                // "000" the stored state stops run() from calling this again.
                if (jObj != null
                        && jObj.getString("ResponseCode").equals("000")) {

                    appPreference.setUpdateAppState(true);

                } else {

                    // Failure is reported as a system notification rather than a toast, so it
                    // stays visible after the worker ends. Posting with id 1 means a later failure
                    // replaces the earlier notification instead of adding another.
                    final NotificationManager mNM = (NotificationManager) mContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    Notification notification = new Notification();
                    Intent intent = new Intent();

                    final PendingIntent contentIntent = PendingIntent
                            .getActivity(mContext, 0, intent, 0);

                    // ResponseDescription serves as both ticker and body text. A missing
                    // description throws JSONException before anything is posted, which ends in a
                    // toast instead.
                    String message = jObj.getString("ResponseDescription");

                    int icon = R.drawable.icon;

                    CharSequence tickerText = message;

                    CharSequence contentTitle = mContext.getResources()
                            .getString(R.string.msg_not_registered);
                    final CharSequence contentText = message;

                    notification.icon = icon;
                    notification.contentIntent = contentIntent;
                    notification.tickerText = tickerText;
                    notification.when = System.currentTimeMillis();
                    notification.setLatestEventInfo(mContext, contentTitle,
                            contentText, contentIntent);

                    mNM.notify(1, notification);

                }
            }

        } catch (final JSONException e2) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e2.toString());
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                public void run() {
                    makeToast(e.toString());
                }
            });
        }
    }

    /**
     * Loads the favourite product IDs for all four catalogues from one helper and closes it in
     * finally. If an exception occurs, lists already read keep their new values and the rest keep
     * the empty lists the constructor created, so the parsers mark those products "0".
     */
    private void getFavIDOfAllProduct() {
        try {
            dh = new DataHelper(mContext);
            prodIDListOfTopupFav = dh.getProdIDOfFavTopupProduct();
            prodIDListOfBillPayFav = dh.getProdIDOfFavBillPayProduct();
            prodIDListOfVoucherFav = dh.getProdIDOfFavVoucherProduct();
            prodIDListOfRemittanceFav = dh
                    .getProdIDOfFavRemittanceProduct();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (dh != null) {
                dh.close();
            }
        }
    }

    /**
     * These checks read the shared dh directly and do not open it, so they must be called while a
     * DataHelper is assigned and open. Each returns true when its table already holds rows.
     */
    private boolean getTopUpProductsFromDB() {
        return (dh.checkTopUpProducts() > 0);
    }

    private boolean getBillPayProductsFromDB() {
        return (dh.checkBillPayProducts() > 0);
    }

    private boolean getVoucherProductsFromDB() {
        return (dh.checkVoucherProducts() > 0);
    }

    private boolean getInternationalRemittanceProductInfoFromDB() {
        return (dh.checkIRProducts() > 0);
    }

    /**
     * Returns the helper's own boolean directly, with the same open-helper precondition as the
     * checks above.
     */
    private boolean getSubscriberExtraInfo() {
        return (dh.check_SubscriberExtraInfo());
    }

    /**
     * True when any wallet name is stored in preferences, including the "Not Available"
     * placeholder that getWalletDetails may save.
     */
    private boolean getWalletName() {
        return (appPreference.getWalletName().length() > 0);
    }

    /**
     * Reads preferences only, so unlike the table checks it needs no open helper.
     */
    private boolean getAccountHolderName() {
        return (appPreference.getAccountHolderName().length() > 0);
    }

    /**
     * Shows a long toast with the given text. Every call in this class is made inside a runnable
     * posted to the handler, because a Toast needs a thread with a Looper.
     */
    private void makeToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }
}
