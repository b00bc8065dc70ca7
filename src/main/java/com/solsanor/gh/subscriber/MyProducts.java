/*
 * Brings the local store up to date with product catalogues, wallet and account details, asking
 * the server only for what is not held yet. CheckProducts ensures the transaction menu is stored,
 * then for each catalogue module it lists (IDs 1, 2, 4, 16) whose table is empty, requests the
 * catalogue, parses the column-wise JSON reply into product objects and inserts one row each.
 * Wallet, account and update-registration requests follow, each gated by preferences. Parse
 * methods share string-list fields as scratch columns. Network calls run on the calling thread;
 * every toast and progress-dialog change goes through the Handler.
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
 * One DataHelper is created per instance in the constructor and closed in the finally block of
 * CheckProducts, while getMyAccountDetails opens and closes a separate helper of its own for its
 * update. All request, parse and insert methods are private and reached only from CheckProducts,
 * except the few helpers no shown method calls.
 */
public class MyProducts {

    /**
     * Used for toasts, string resources, system services and preferences. Its application context
     * must be a MyApplication, because both constructors cast it to that type.
     */
    Context mContext;
    /**
     * Touched only inside runnables posted to the handler: it is dismissed when CheckProducts
     * fails or when the transaction menu reply is not a success, and is otherwise left for the
     * caller to close.
     */
    ProgressDialog pd;
    /**
     * Every toast and dialog dismissal in this class is posted to this handler, so they run on the
     * handler's thread rather than on the thread doing the network calls and database work.
     */
    Handler handler;
    /**
     * Scratch columns shared by the parse methods. Each parse allocates fresh lists for the
     * columns it reads, fills them from the same-named JSON arrays, then reads index i of every
     * list to build product i. info is separate: it holds the stored transaction menu module IDs
     * that CheckProducts tests.
     */
    ArrayList<String> sysSerID, sysSerName, productID, productCode, productName, productDesc, imageURL, productType,
            remitType, remitName, batchName, batchDesc,
            country, companyID, companyName, fieldLevel, quantity, surchargeType, surchargeValue, dynamicFieldInfo,
            dynamicNotificationInfo, allowMinorCurrency, maxVal, minVal, batchID, info;
    ArrayList<String> productInfoID, productInfoName, productInfoDesc, productInfo;
    /**
     * Set only by the four-argument constructor; the three-argument constructor leaves it null.
     */
    DoneWithUpdateProduct doneWithUpdateProduct;
    /**
     * Preference store for wallet, account, terminal and update state. Its getters decide whether
     * getWalletDetails, getMyAccountDetails and UpdateApp run, and its setters receive their
     * results.
     */
    AppPreferences appPreference;
    private ArrayList<Products> productList;
    /**
     * Hold the last parsed catalogue of each kind. CheckProducts overwrites them with the parse
     * result, which is null after a non-success reply or a JSON error, and an empty list when a
     * success reply has no ProductID array.
     */
    private ArrayList<TopupProSectionName.Products> topupProductsWithSections;
    private ArrayList<BillPayProSectionName.BillPayProduct> BillpayProductList;
    private ArrayList<VoucherProSectionName.VoucherProducts> voucherProductsWithSections;
    private ArrayList<IRProSectionName.IRProducts> IRProductWithSections;
    Products[] products;
    VoucherProducts[] voucherProducts;
    /**
     * The store used for every cache check and insert during a CheckProducts run, created once in
     * the constructor.
     */
    private DataHelper dh;
    /**
     * Read once in the constructor and passed with every request; getMyAccountDetails reloads it
     * after a successful account reply.
     */
    UserInfo userInfo;
    /**
     * Sends every request in this class: sendRequest for wallet-host calls, sendRequestForProducts
     * for the four catalogue calls and createHttpConnNew for the form-encoded update registration.
     */
    HttpConn httpConn = new HttpConn();
    MD5Generator md5generator = new MD5Generator();
    /**
     * Shared clock reset to the current time before each request, so RequestUniqueID carries the
     * send time in milliseconds, for example 1700000000000 for a request sent at that instant.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * The application object, cast from the context. It is asked for a session id whenever AppData
     * holds an empty one before a menu or catalogue request.
     */
    MyApplication appContext;
    /**
     * result keeps the last catalogue reply text that CheckProducts read and is overwritten by
     * each later catalogue request in the same run.
     */
    String result, checksumString, URL;

    /**
     * Opens the DataHelper and reads the stored user info straight away, and starts all four
     * catalogue lists empty. No completion callback is kept.
     */
    public MyProducts(Context ctx, ProgressDialog pd, Handler handler) {
        mContext = ctx;
        this.pd = pd;
        this.handler = handler;

        // This helper is the one CheckProducts closes in its finally block, so it serves the
        // checks and inserts of that run.
        dh = new DataHelper(ctx);
        userInfo = dh.getUserInfo();
        productList = new ArrayList<Products>();
        topupProductsWithSections = new ArrayList<TopupProSectionName.Products>();
        BillpayProductList = new ArrayList<BillPayProSectionName.BillPayProduct>();
        voucherProductsWithSections = new ArrayList<VoucherProSectionName.VoucherProducts>();
        IRProductWithSections = new ArrayList<IRProSectionName.IRProducts>();

        // Throws ClassCastException if the application object is not a MyApplication.
        appContext = (MyApplication) mContext.getApplicationContext();
        appPreference = new AppPreferences(mContext);
    }

    /**
     * Same setup as the three-argument constructor, with the DoneWithUpdateProduct callback stored
     * as well.
     */
    public MyProducts(Context ctx, ProgressDialog pd, Handler handler, DoneWithUpdateProduct doneWithUpdateProduct) {
        mContext = ctx;
        this.pd = pd;
        this.handler = handler;

        dh = new DataHelper(ctx);
        userInfo = dh.getUserInfo();
        productList = new ArrayList<Products>();
        topupProductsWithSections = new ArrayList<TopupProSectionName.Products>();
        BillpayProductList = new ArrayList<BillPayProSectionName.BillPayProduct>();
        voucherProductsWithSections = new ArrayList<VoucherProSectionName.VoucherProducts>();
        IRProductWithSections = new ArrayList<IRProSectionName.IRProducts>();

        appContext = (MyApplication) mContext.getApplicationContext();
        // Stored in the field; no method in this class reads it back.
        this.doneWithUpdateProduct = doneWithUpdateProduct;
        appPreference = new AppPreferences(mContext);
    }

    /**
     * The order matters. The transaction menu must be stored before getTransMenuInfo is read,
     * because its module IDs decide which catalogues are fetched. Wallet, account and update steps
     * come after the catalogues. Exceptions not handled further down end the run with a toast, and
     * dh is closed on every exit.
     */
    public void CheckProducts() {

        // All steps run in sequence on the calling thread. An exception that escapes any step,
        // such as IndexOutOfBoundsException or NumberFormatException from a parse, skips every
        // later step, including the wallet, account and update requests.
        try {
            // The menu is requested only when the store reports none. getTransactionMenu shows its
            // own failures and does not throw them on, so the run continues and getTransMenuInfo
            // may then return no IDs, in which case no catalogue step below runs.
            boolean TransMenuAvailable = dh.check_TransactionMenu();
            if (!TransMenuAvailable) {
                getTransactionMenu();
            }
            // info is a list of strings, so contains compares whole entries: contains("1") matches
            // an entry equal to 1 and not 16. For a stored menu of [1, 16] the top-up and
            // remittance steps run and the bill pay and voucher steps are skipped.
            info = dh.getTransMenuInfo();

            if (info.contains("1")) {
                System.out.println("~~~~~~Topup is in TransactionMenu Table");
                // A top-up table with at least one row skips the request altogether; once filled,
                // the cache is not refreshed by this method.
                boolean TopUpProductsAvilable = getTopUpProductsFromDB();

                if (!TopUpProductsAvilable) {
                    System.out.println("==>No Topup Products Avilable,creating new request.");
                    // Returns the raw reply text, or null when building or sending the request
                    // threw; in that case createHttpConn has already posted a toast with the
                    // error.
                    result = createHttpConn();
                    System.out.println("Result:" + result);
                    // A null reply skips parsing and storing for this step without a further
                    // message, and the run moves on to the next module.
                    if (result != null) {
                        // The parse returns null for a non-success ResponseCode or malformed JSON,
                        // and an empty list when a success reply has no ProductID array; both
                        // cases store nothing because of the checks below.
                        topupProductsWithSections = parseResultWithSections(result);
                        // Only a non-empty list is inserted, so an empty catalogue leaves the
                        // table empty and the next run requests it again.
                        if (topupProductsWithSections != null) {
                            if (topupProductsWithSections.size() > 0) {
                                addTopupProductsWithSectionToDB(topupProductsWithSections);
                            }
                        }


                    }
                }
            }

            // Bill pay is module 2; it follows the same cache-then-fetch pattern as top-up.
            if (info.contains("2")) {
                System.out.println("~~~~~~Billpay is in TransactionMenu Table");
                // True when the bill pay table holds at least one row, which decides whether the
                // request below is skipped.
                boolean BillPayproductsAvilable = getBillPayProductsFromDB();

                // When bill pay products are already cached the server is not asked again, and the
                // voucher, remittance, wallet, account and update steps below still run.
                if (BillPayproductsAvilable) {
                    System.out.println("====>Billpay Products avilable in database..");
                } else {
                    System.out.println("==>No Billpay Products Avilable,creating new request.");

                    // Null when the request threw, in which case the error was already posted as a
                    // toast.
                    result = createHttpConnBillpay();

                    System.out.println("Result:" + result);

                    if (result != null) {

                        // Null after a non-success code or malformed JSON; the checks below then
                        // store nothing.
                        BillpayProductList = parseBillPayResult(result);
                        if (BillpayProductList != null) {
                            if (BillpayProductList.size() > 0) {
                                addBillPayProductsToDB(BillpayProductList);
                            }
                        }
                    }
                }
            }

            // Vouchers are module 4. Only the sectioned voucher parse is used here, so
            // AppData.VoucherProductList is not replaced by this step.
            if (info.contains("4")) {

                System.out.println("~~~~~~Voucher is in TransactionMenu Table");

                boolean VoucherProductsAvailable = getVoucherProductsFromDB();

                if (!VoucherProductsAvailable) {

                    System.out.println("==>No Voucher Products Avilable,creating new request.");
                    // Sends the VoucherProductDetails request and returns its reply text, or null
                    // after a failure.
                    result = createHttpConnForVoucherProducts();
                    System.out.println("Result:" + result);

                    if (result != null) {

                        // Each voucher product gets its field and notification texts normalised to
                        // empty strings when they read as null or are blank.
                        voucherProductsWithSections = parseResultForVoucherProductsWithSections(result);
                        if (voucherProductsWithSections != null) {
                            if (voucherProductsWithSections.size() > 0) {
                                addVoucherProductsWithSectionToDB(voucherProductsWithSections);
                            }
                        }// if
                    }// if
                }// if
            }// if

            // Remittance is module 16. Here the cache check runs before the log line, unlike the
            // other three steps.
            if (info.contains("16")) {
                // True when the remittance table count is positive.
                boolean internationRemittanceProductInfoAvailable = getInternationalRemittanceProductInfoFromDB();
                System.out.println("~~~~~~IR is in TransactionMenu Table");
                if (!internationRemittanceProductInfoAvailable) {

                    System.out.println("==>No IR Products Avilable,creating new request.");
                    // Sends the RemittanceProductDetails request; null means the request threw.
                    result = createHttpConnForInternationalRemittanceProducts();
                    System.out.println("Result:" + result);

                    if (result != null) {
                        // Surcharge values come back already divided by 100, and blank
                        // notification texts as empty strings.
                        IRProductWithSections = parseResultForIRProductWithSections(result);
                        if (IRProductWithSections != null) {
                            if (IRProductWithSections.size() > 0) {
                                addIRProductWithSectionToDB(IRProductWithSections);
                            }
                        }// if
                    }// if
                }// if
            }// if

            // The wallet request runs only when the stored wallet name is empty, so a run with a
            // stored name skips it.
            boolean WalletInfo = getWalletName();
            if (!WalletInfo) {
                getWalletDetails();
            }

            // Account details are requested only when the stored account holder name is empty.
            boolean AccountHolderDetails = getAccountHolderName();
            if (!AccountHolderDetails) {
                getMyAccountDetails();
            }

            // Update registration is wrapped separately so its declared exceptions are printed
            // without ending the run through the outer catch.
            try {

                // Registration runs while MDM is enabled and until a success reply sets the
                // update-app state; after that this call is skipped on every later run.
                if (appPreference.getMDMStatus() && !appPreference.getUpdateAppState()) {
                    UpdateApp();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        } catch (final Exception e) {
            // Shows the failure on the handler's thread: the dialog is closed if still showing,
            // and the toast shows the exception text followed by its message on a second line.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog may already be gone, so it is dismissed only while showing.
                    if (pd.isShowing())
                        pd.dismiss();
                    e.printStackTrace();
                    Toast.makeText(mContext, e.toString() + "\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Returning here still passes through the finally block, so the helper is closed on
            // this path too.
            return;

        } finally {
            // Guards against a null helper, although both constructors assign one before this
            // method can run.
            if (dh != null)
                dh.close();
        }

    }

    /**
     * Inserts each parsed bill pay product as one row, passing the country and company columns
     * that only bill pay carries. The favourite flag comes from the parse, which sets it to 0 for
     * every fetched product.
     */
    private void addBillPayProductsToDB(
            ArrayList<BillPayProSectionName.BillPayProduct> productList) {

        // One insert per product in list order; an empty list inserts nothing, though
        // CheckProducts only calls this for a non-empty list.
        for (BillPayProSectionName.BillPayProduct product : productList) {
            dh.insertForBillPay(product.getSystemServiceID(),
                    product.getSystemServiceName(), product.getProductID(),
                    product.getProductCode(), product.getProductName(),
                    product.getProductDesc(), product.getminValue(), product
                            .getMaxValue(), product.getImageURL(), product
                            .getCountry(), product.getCompanyID(), product
                            .getCompanyName(), product.getFieldLevel(), product
                            .getFieldInfo(), product.getSurchargeType(),
                    product.getSurchargeValue(), product.getNotificationInfo(),
                    product.getAllowMinorCurrency(),
                    product.getIsBillPayProdFavourite());
        }// for
    }// addBillPayProductsToDB

    /* Adding TopUp products to the database */
    private void addTopupProductsWithSectionToDB(
            ArrayList<TopupProSectionName.Products> productList) {

        // One insertForTopUp call per product in list order, passing product type and batch ID but
        // no quantity or company values.
        for (TopupProSectionName.Products product : productList) {
            // Arguments follow insertForTopUp's parameter order; the surcharge value passed is the
            // one already divided by 100 during parsing.
            dh.insertForTopUp(product.getSystemServiceID(),
                    product.getSystemServiceName(), product.getProductID(),
                    product.getProductCode(), product.getProductName(),
                    product.getProductDesc(), product.getProductType(), product
                            .getBatchID(), product.getminValue(), product
                            .getMaxValue(), product.getImageURL(), product
                            .getSurchargeType(), product.getSurchargeValue(),
                    product.getFieldInfo(), product.getNotificationInfo(),
                    product.getAllowMinorCurrency(),
                    product.getIsTopupProdFavourite());
        }// for
    }// addTopupProductsWithSectionToDB

    /* Add voucher products in DB */
    private void addVoucherProductsWithSectionToDB(
            ArrayList<VoucherProSectionName.VoucherProducts> productList) {

        // One insertForVoucherSell call per product, including quantity and the dynamic field and
        // notification texts.
        for (VoucherProSectionName.VoucherProducts product : productList) {
            // The dynamic field and notification values passed here were already set to empty
            // strings by the parse when they read as null or were blank.
            dh.insertForVoucherSell(product.getSystemServiceID(),
                    product.getSystemServiceName(), product.getProductID(),
                    product.getProductCode(), product.getProductName(),
                    product.getProductDesc(), product.getQuantity(), product
                            .getProductType(), product.getBatchID(), product
                            .getminValue(), product.getMaxValue(), product
                            .getImageURL(), product.getSurchargeType(),
                    product.getSurchargeValue(), product.getDynamicFieldInfo(),
                    product.getDynamicNotificationInfo(),
                    product.getAllowMinorCurrency(),
                    product.getIsVoucherProdFavourite());
        }// for
    }// addVoucherProductsWithSectionToDB


    private void addIRProductWithSectionToDB(
            ArrayList<IRProSectionName.IRProducts> productList) {

        // One insert_IRProduct call per product, in list order.
        for (IRProSectionName.IRProducts product : productList) {

            // Passes the remit type and name and the batch name and description, which only the
            // remittance parse collects, along with field level and the dynamic texts.
            dh.insert_IRProduct(product.getSystemServiceID(),
                    product.getSystemServiceName(), product.getProductID(),
                    product.getProductName(), product.getProductDescription(),
                    product.getRemitType(), product.getRemitName(), product
                            .getBatchID(), product.getBatchName(), product
                            .getBatchDesc(), product.getProductCode(), product
                            .getMinValue(), product.getMaxValue(), product
                            .getImageURL(), product.getSurchargeType(), product
                            .getSurchargeValue(), product.getFieldLevel(),
                    product.getDynamicFieldInfo(), product
                            .getDynamicNotificationInfo(), product
                            .getAllowMinorCurrency(), product
                            .getIsRemittanceProdFavourite());
        }

    }// addIRProductWithSectionToDB


    /* parse voucher sell product details */
    private ArrayList<VoucherProducts> parseResultForVoucherProducts(
            String result) {

        // Builds plain VoucherProducts from a column-wise reply, where each JSON key holds an
        // array and index i across all arrays describes product i. Unlike the sectioned voucher
        // parse, it keeps the surcharge value as sent, reads no field, notification or
        // minor-currency columns, and also publishes its list through AppData.VoucherProductList.
        JSONObject jsonobj;
        // Stays null on a non-success code or a JSON error, and that null is what the method
        // returns in those cases.
        ArrayList<VoucherProducts> products = null;
        try {
            // Malformed reply text throws JSONException here, which the catch at the end turns
            // into a toast.
            jsonobj = new JSONObject(result);
            // getString throws JSONException when ResponseCode is absent, which also lands in the
            // catch below.
            if (jsonobj.getString("ResponseCode").equals("000")) {

                // Fresh lists on each successful parse, so entries from an earlier parse on the
                // same instance never mix into this one.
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
                imageURL = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();

                // A missing key leaves its list empty. The loops below then fail with
                // IndexOutOfBoundsException for the first product, which is not a JSONException
                // and so leaves this method uncaught.
                if (jsonobj.has("SystemServiceID")) {
                    JSONArray sysSerIDarr = jsonobj
                            .getJSONArray("SystemServiceID");
                    System.out.println("Length of systemserviceID:"
                            + sysSerIDarr.length() + "\ngetting System ServiceID");
                    for (int i = 0; i < sysSerIDarr.length(); i++) {
                        sysSerID.add(sysSerIDarr.getString(i));

                    }
                }

                if (jsonobj.has("SystemServiceName")) {

                    JSONArray sysSerNameArr = jsonobj
                            .getJSONArray("SystemServiceName");
                    System.out.println("Length of SystemServiceName:"
                            + sysSerNameArr.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < sysSerNameArr.length(); i++) {
                        sysSerName.add(sysSerNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductID")) {
                    JSONArray ProdIDarr = jsonobj.getJSONArray("ProductID");
                    System.out.println("Length of ProductID:"
                            + ProdIDarr.length() + "\ngetting ProductID");
                    for (int i = 0; i < ProdIDarr.length(); i++) {
                        productID.add(ProdIDarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductCode")) {
                    JSONArray prodCodearr = jsonobj.getJSONArray("ProductCode");
                    System.out.println("Length of ProductCode:"
                            + prodCodearr.length() + "\ngetting ProductCode");
                    for (int i = 0; i < prodCodearr.length(); i++) {
                        productCode.add(prodCodearr.getString(i));

                    }
                }

                if (jsonobj.has("ProductDescription")) {
                    JSONArray prodDescarr = jsonobj
                            .getJSONArray("ProductDescription");
                    System.out.println("Length of ProductDescription:"
                            + prodDescarr.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < prodDescarr.length(); i++) {
                        productDesc.add(prodDescarr.getString(i));

                    }
                }

                if (jsonobj.has("Quantity")) {
                    JSONArray quantityarr = jsonobj.getJSONArray("Quantity");
                    System.out.println("Length of Quantity:"
                            + quantityarr.length() + "\ngetting Quantity");
                    for (int i = 0; i < quantityarr.length(); i++) {
                        quantity.add(quantityarr.getString(i));
                    }
                }

                if (jsonobj.has("BatchID")) {
                    JSONArray BatchIDarr = jsonobj.getJSONArray("BatchID");
                    System.out.println("length of BatchID:"
                            + BatchIDarr.length() + "\nGetting BatchID");
                    for (int i = 0; i < BatchIDarr.length(); i++) {
                        batchID.add(BatchIDarr.getString(i));

                    }
                }

                if (jsonobj.has("MinimumValue")) {
                    JSONArray minValarr = jsonobj.getJSONArray("MinimumValue");
                    System.out.println("length of MinimumValue:"
                            + minValarr.length() + "\nGetting MinimumValue");
                    for (int i = 0; i < minValarr.length(); i++) {
                        minVal.add(minValarr.getString(i));

                    }
                }

                // The only column whose length is not logged; each maximum value is printed
                // instead.
                if (jsonobj.has("MaximumValue")) {
                    JSONArray maxValarr = jsonobj.getJSONArray("MaximumValue");

                    for (int i = 0; i < maxValarr.length(); i++) {
                        maxVal.add(maxValarr.getString(i));
                        System.out.println(maxValarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductName")) {

                    JSONArray prodNameArr = jsonobj.getJSONArray("ProductName");
                    System.out.println("length of productID:"
                            + prodNameArr.length() + "\nGetting product name");
                    for (int i = 0; i < prodNameArr.length(); i++) {
                        productName.add(prodNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductType")) {

                    JSONArray prodTypeArr = jsonobj.getJSONArray("ProductType");
                    System.out.println("length of productID:"
                            + prodTypeArr.length() + "\nGetting product Type");
                    for (int i = 0; i < prodTypeArr.length(); i++) {
                        productType.add(prodTypeArr.getString(i));

                    }
                }

                if (jsonobj.has("ImageURL")) {
                    JSONArray imageURLarr = jsonobj.getJSONArray("ImageURL");
                    System.out.println("length of ImageURL:"
                            + imageURLarr.length() + "\nGetting ImageURL");
                    for (int i = 0; i < imageURLarr.length(); i++) {
                        imageURL.add(imageURLarr.getString(i));

                    }
                }

                if (jsonobj.has("SurchargeType")) {
                    JSONArray surChaTypear = jsonobj
                            .getJSONArray("SurchargeType");
                    System.out.println("length of SurchargeType:"
                            + surChaTypear.length() + "\nGetting SurchargeType");
                    for (int i = 0; i < surChaTypear.length(); i++) {
                        surchargeType.add(surChaTypear.getString(i));
                    }
                }

                if (jsonobj.has("SurchargeValue")) {
                    JSONArray surChaValarr = jsonobj
                            .getJSONArray("SurchargeValue");
                    System.out.println("length of SurchargeValue:"
                            + surChaValarr.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < surChaValarr.length(); i++) {
                        surchargeValue.add(surChaValarr.getString(i));
                    }
                }

                System.out.println("=================>Printing products");
                System.out.println("Size:" + productID.size());

                // This logging pass already indexes every column by product position, so a column
                // shorter than ProductID throws here, before any product is built.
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
                    System.out.println("Minimum value:"
                            + minVal.get(i));
                    System.out.println("Maximum Value:"
                            + maxVal.get(i));
                    System.out.println("ImageURL:" + imageURL.get(i));
                    System.out.println("Surcharge Type:"
                            + surchargeType.get(i));
                    System.out.println("Surcharge value:"
                            + surchargeValue.get(i));
                    System.out.println("=====================");

                }// for

                // Created only on the success path, so a success reply without a ProductID array
                // returns an empty list rather than null.
                products = new ArrayList<VoucherProducts>();

                System.out.println("=====================>inserting product indb..");

                // The product count comes from ProductID alone; with three IDs and two
                // SurchargeType entries, products 0 and 1 are built and index 2 throws.
                for (int i = 0; i < productID.size(); i++) {

                    VoucherProducts product = new VoucherProducts();
                    product.setSystemServiceID(sysSerID.get(i));
                    product.setSystemServiceName(sysSerName.get(i));
                    product.setProductID(productID.get(i));
                    product.setProductCode(productCode.get(i));
                    product.setProductName(productName.get(i));
                    product.setProductDesc(productDesc.get(i));
                    product.setProductType(productType.get(i));
                    product.setQuantity(quantity.get(i));
                    product.setBatchID(batchID.get(i));
                    product.setMinValue(minVal.get(i));
                    product.setMaxValue(maxVal.get(i));
                    product.setImageURL(imageURL.get(i));
                    product.setSurchargeType(surchargeType.get(i));
                    product.setSurchargeValue(surchargeValue.get(i));
                    products.add(product);

                }

                // Replaces the shared AppData voucher list with this result before returning it.
                AppData.VoucherProductList = products;

                return products;

            } else if (jsonobj.getString("ResponseCode").equals("260")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {

                // Any other code shows the server's ResponseDescription as a long toast; if that
                // key is missing the JSONException is only printed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonobj.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }



        } catch (final JSONException e) {
            // Malformed JSON or a missing key shows the exception text in a toast.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });

        }// catch
        // Reached only on the non-success and error paths, so the value returned here is null.
        return products;
    }// parseResultForVoucherProducts


    /* parsing International Remittance products */
    private ArrayList<IRProSectionName.IRProducts> parseResultForIRProductWithSections(
            String result) {

        // Builds remittance products from the column-wise reply, reading the widest set of columns
        // of any parse: remit type and name, batch name and description, field level and field
        // info, besides the columns all catalogues share.
        JSONObject jsonobj;
        ArrayList<IRProSectionName.IRProducts> products = null;
        try {
            // Malformed reply text throws JSONException, which the catch near the end turns into a
            // toast and a null result.
            jsonobj = new JSONObject(result);
            if (jsonobj.getString("ResponseCode").equals("000")) {


                // Fresh lists for all twenty columns this parse reads, replacing any left by an
                // earlier parse on this instance.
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
                imageURL = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                fieldLevel = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();

                if (jsonobj.has("SystemServiceID")) {
                    JSONArray sysSerIDarr = jsonobj
                            .getJSONArray("SystemServiceID");
                    System.out.println("Length of SystemServiceID:"
                            + sysSerIDarr.length() + "\ngetting System ServiceID");
                    for (int i = 0; i < sysSerIDarr.length(); i++) {
                        sysSerID.add(sysSerIDarr.getString(i));

                    }
                }

                if (jsonobj.has("SystemServiceName")) {

                    JSONArray sysSerNameArr = jsonobj
                            .getJSONArray("SystemServiceName");
                    System.out.println("Length of SystemServiceName:"
                            + sysSerNameArr.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < sysSerNameArr.length(); i++) {
                        sysSerName.add(sysSerNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductID")) {
                    JSONArray ProdIDarr = jsonobj.getJSONArray("ProductID");
                    System.out.println("Length of ProductID:"
                            + ProdIDarr.length() + "\ngetting ProductID");
                    for (int i = 0; i < ProdIDarr.length(); i++) {
                        productID.add(ProdIDarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductName")) {

                    JSONArray prodNameArr = jsonobj.getJSONArray("ProductName");
                    System.out.println("length of ProductName:"
                            + prodNameArr.length() + "\nGetting product name");
                    for (int i = 0; i < prodNameArr.length(); i++) {
                        productName.add(prodNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductDescription")) {
                    JSONArray prodDescarr = jsonobj
                            .getJSONArray("ProductDescription");
                    System.out.println("Length of ProductDescription:"
                            + prodDescarr.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < prodDescarr.length(); i++) {
                        productDesc.add(prodDescarr.getString(i));

                    }
                }

                // RemitType and RemitName are read only by this parse and fill their own columns.
                if (jsonobj.has("RemitType")) {
                    JSONArray RemitTypearr = jsonobj.getJSONArray("RemitType");
                    System.out.println("Length of RemitType:"
                            + RemitTypearr.length() + "\ngetting RemitType");
                    for (int i = 0; i < RemitTypearr.length(); i++) {
                        remitType.add(RemitTypearr.getString(i));

                    }
                }

                if (jsonobj.has("RemitName")) {
                    JSONArray RemitNamearr = jsonobj.getJSONArray("RemitName");
                    System.out.println("Length of RemitName:"
                            + RemitNamearr.length() + "\ngetting RemitName");
                    for (int i = 0; i < RemitNamearr.length(); i++) {
                        remitName.add(RemitNamearr.getString(i));

                    }
                }

                if (jsonobj.has("BatchID")) {
                    JSONArray batchIDarr = jsonobj.getJSONArray("BatchID");
                    System.out.println("length of BatchID:"
                            + batchIDarr.length() + "\nGetting BatchID");
                    for (int i = 0; i < batchIDarr.length(); i++) {
                        batchID.add(batchIDarr.getString(i));

                    }
                }

                if (jsonobj.has("BatchName")) {
                    JSONArray batchNamearr = jsonobj.getJSONArray("BatchName");
                    System.out.println("length of BatchName:"
                            + batchNamearr.length() + "\nGetting BatchName");
                    for (int i = 0; i < batchNamearr.length(); i++) {
                        batchName.add(batchNamearr.getString(i));

                    }
                }

                // Batch name and description are copied into each remittance product, unlike the
                // top-up and voucher parses.
                if (jsonobj.has("BatchDescription")) {
                    JSONArray batchDescarr = jsonobj
                            .getJSONArray("BatchDescription");
                    System.out.println("length of BatchDescription:"
                            + batchDescarr.length()
                            + "\nGetting BatchDescription");
                    for (int i = 0; i < batchDescarr.length(); i++) {
                        batchDesc.add(batchDescarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductCode")) {
                    JSONArray prodCodearr = jsonobj.getJSONArray("ProductCode");
                    System.out.println("Length of ProductCode:"
                            + prodCodearr.length() + "\ngetting ProductCode");
                    for (int i = 0; i < prodCodearr.length(); i++) {
                        productCode.add(prodCodearr.getString(i));

                    }
                }

                if (jsonobj.has("MinimumValue")) {
                    JSONArray minValarr = jsonobj.getJSONArray("MinimumValue");
                    System.out.println("length of MinimumValue:"
                            + minValarr.length() + "\nGetting MinimumValue");
                    for (int i = 0; i < minValarr.length(); i++) {
                        minVal.add(minValarr.getString(i));

                    }
                }

                if (jsonobj.has("MaximumValue")) {
                    JSONArray maxValarr = jsonobj.getJSONArray("MaximumValue");

                    for (int i = 0; i < maxValarr.length(); i++) {
                        maxVal.add(maxValarr.getString(i));
                        System.out.println(maxValarr.getString(i));

                    }
                }

                if (jsonobj.has("ImageURL")) {
                    JSONArray imageURLarr = jsonobj.getJSONArray("ImageURL");
                    System.out.println("length of ImageURL:"
                            + imageURLarr.length() + "\nGetting ImageURL");
                    for (int i = 0; i < imageURLarr.length(); i++) {
                        imageURL.add(imageURLarr.getString(i));

                    }
                }

                if (jsonobj.has("SurchargeType")) {
                    JSONArray surChaTypear = jsonobj
                            .getJSONArray("SurchargeType");
                    System.out.println("length of SurchargeType:"
                            + surChaTypear.length() + "\nGetting SurchargeType");
                    for (int i = 0; i < surChaTypear.length(); i++) {
                        surchargeType.add(surChaTypear.getString(i));
                    }
                }

                if (jsonobj.has("SurchargeValue")) {
                    JSONArray surChaValarr = jsonobj
                            .getJSONArray("SurchargeValue");
                    System.out.println("length of SurchargeValue:"
                            + surChaValarr.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < surChaValarr.length(); i++) {
                        surchargeValue.add(surChaValarr.getString(i));
                    }
                }

                // The FieldInfo array fills dynamicFieldInfo here, and NotificationInfo fills
                // dynamicNotificationInfo below.
                if (jsonobj.has("FieldInfo")) {
                    JSONArray FieldInfoarr = jsonobj.getJSONArray("FieldInfo");
                    System.out.println("length of FieldInfo:"
                            + FieldInfoarr.length() + "\nGetting FieldInfo");
                    for (int i = 0; i < FieldInfoarr.length(); i++) {
                        dynamicFieldInfo.add(FieldInfoarr.getString(i));
                    }
                }

                if (jsonobj.has("FieldLevel")) {
                    JSONArray FieldLevelarr = jsonobj.getJSONArray("FieldLevel");
                    System.out.println("length of FieldLevel:"
                            + FieldLevelarr.length() + "\nGetting FieldLevel");
                    for (int i = 0; i < FieldLevelarr.length(); i++) {
                        fieldLevel.add(FieldLevelarr.getString(i));
                    }
                }

                if (jsonobj.has("NotificationInfo")) {
                    JSONArray NotificationInfoarr = jsonobj
                            .getJSONArray("NotificationInfo");
                    System.out.println("length of NotificationInfo:"
                            + NotificationInfoarr.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < NotificationInfoarr.length(); i++) {
                        dynamicNotificationInfo.add(NotificationInfoarr
                                .getString(i));
                    }
                }

                if (jsonobj.has("AllowMinorCurrency")) {
                    JSONArray AllowMinorCurrencyarr = jsonobj
                            .getJSONArray("AllowMinorCurrency");
                    System.out.println("length of AllowMinorCurrency:"
                            + AllowMinorCurrencyarr.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < AllowMinorCurrencyarr.length(); i++) {
                        allowMinorCurrency.add(AllowMinorCurrencyarr
                                .getString(i));
                    }
                }

                // Created only on the success path, so a success reply without a ProductID array
                // returns an empty list.
                products = new ArrayList<IRProSectionName.IRProducts>();
                System.out
                        .println("=====================>inserting product indb..");
                // Every column is read at the same index as ProductID, so each must have at least
                // as many entries as ProductID or get throws IndexOutOfBoundsException, which
                // escapes to CheckProducts.
                for (int i = 0; i < productID.size(); i++) {

                    IRProSectionName irproSecWithProd = new IRProSectionName();
                    IRProSectionName.IRProducts product = new IRProSectionName.IRProducts();
                    product.setSystemServiceID(sysSerID.get(i));
                    product.setSystemServiceName(sysSerName.get(i));
                    product.setProductID(productID.get(i));
                    product.setProductName(productName.get(i));
                    product.setProductDescription(productDesc.get(i));
                    product.setRemitType(remitType.get(i));
                    product.setRemitName(remitName.get(i));
                    product.setBatchID(batchID.get(i));
                    product.setBatchName(batchName.get(i));
                    product.setBatchDesc(batchDesc.get(i));
                    product.setProductCode(productCode.get(i));
                    product.setMinValue(minVal.get(i));
                    product.setMaxValue(maxVal.get(i));
                    product.setImageURL(imageURL.get(i));
                    product.setSurchargeType(surchargeType.get(i));
                    // Surcharge values arrive in hundredths and are stored divided: 250 becomes
                    // 2.5 and then the text 2.5. A non-numeric entry throws NumberFormatException,
                    // which also escapes this method.
                    String surchargeVal = String.valueOf(Double.parseDouble(surchargeValue.get(i)) / 100);
                    product.setSurchargeValue(surchargeVal);
                    product.setFieldLevel(fieldLevel.get(i));
                    product.setDynamicFieldInfo(dynamicFieldInfo.get(i));
                    // A notification entry that reads as the text null or has zero length is
                    // stored as an empty string. Unlike the sectioned voucher parse, whitespace is
                    // not trimmed before the length test, so a single space is kept as is.
                    if (!dynamicNotificationInfo.get(i).equals("null")
                            && dynamicNotificationInfo.get(i).toString()
                            .length() != 0
                            && !dynamicNotificationInfo.isEmpty()) {
                        product.setDynamicNotificationInfo(dynamicNotificationInfo
                                .get(i));
                    } else {
                        product.setDynamicNotificationInfo("");
                    }
                    product.setAllowMinorCurrency(allowMinorCurrency.get(i));
                    // Newly fetched products always start as not favourite.
                    product.setIsRemittanceProdFavourite("0");
                    System.out
                            .println("$$$$$ Product ID while Parsing==>"
                                    + product.getProductID());
                    products.add(product);

                }// for
                // Success returns the list here, so the code after the catch only ever returns
                // null.
                return products;

            } else if (jsonobj.getString("ResponseCode").equals("310")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {

                // Any other code shows the server's ResponseDescription as a long toast, or prints
                // the error when that key is missing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonobj.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        } catch (JSONException e) {
            // Malformed JSON or a missing key shows the exception text as a toast and leaves
            // products null.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });

        }// catch

        // Reached only after a non-success code or a JSON error, so this returns null.
        return products;
    }// parseResultForIRProductWithSections


    /* parse bill pay product details */
    private ArrayList<BillPayProSectionName.BillPayProduct> parseBillPayResult(
            String result) {

        // Builds bill pay products, which carry country, company ID, company name and field level
        // columns but no product type or quantity.
        JSONObject jsonobj;
        ArrayList<BillPayProSectionName.BillPayProduct> products = null;
        try {
            jsonobj = new JSONObject(result);
            if (jsonobj.getString("ResponseCode").equals("000")) {

                // Fresh lists for the nineteen columns this parse reads, so earlier parses on this
                // instance leave no entries behind.
                sysSerID = new ArrayList<String>();
                sysSerName = new ArrayList<String>();
                productID = new ArrayList<String>();
                productCode = new ArrayList<String>();
                productName = new ArrayList<String>();
                productDesc = new ArrayList<String>();
                batchID = new ArrayList<String>();
                minVal = new ArrayList<String>();
                maxVal = new ArrayList<String>();
                imageURL = new ArrayList<String>();
                country = new ArrayList<String>();
                companyID = new ArrayList<String>();
                companyName = new ArrayList<String>();
                fieldLevel = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();

                if (jsonobj.has("SystemServiceID")) {
                    JSONArray sysSerIDarr = jsonobj
                            .getJSONArray("SystemServiceID");
                    System.out.println("Length of systemserviceID:"
                            + sysSerIDarr.length() + "\ngetting System ServiceID");
                    for (int i = 0; i < sysSerIDarr.length(); i++) {
                        sysSerID.add(sysSerIDarr.getString(i));

                    }
                }

                if (jsonobj.has("SystemServiceName")) {

                    JSONArray sysSerNameArr = jsonobj
                            .getJSONArray("SystemServiceName");
                    System.out.println("Length of SystemServiceName:"
                            + sysSerNameArr.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < sysSerNameArr.length(); i++) {
                        sysSerName.add(sysSerNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductID")) {
                    JSONArray ProdIDarr = jsonobj.getJSONArray("ProductID");
                    System.out.println("Length of ProductID:"
                            + ProdIDarr.length() + "\ngetting ProductID");
                    for (int i = 0; i < ProdIDarr.length(); i++) {
                        productID.add(ProdIDarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductCode")) {
                    JSONArray prodCodearr = jsonobj.getJSONArray("ProductCode");
                    System.out.println("Length of ProductCode:"
                            + prodCodearr.length() + "\ngetting ProductCode");
                    for (int i = 0; i < prodCodearr.length(); i++) {
                        productCode.add(prodCodearr.getString(i));

                    }
                }

                if (jsonobj.has("ProductDescription")) {
                    JSONArray prodDescarr = jsonobj
                            .getJSONArray("ProductDescription");
                    System.out.println("Length of ProductDescription:"
                            + prodDescarr.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < prodDescarr.length(); i++) {
                        productDesc.add(prodDescarr.getString(i));

                    }
                }

                if (jsonobj.has("BatchID")) {
                    JSONArray BatchIDarr = jsonobj.getJSONArray("BatchID");
                    System.out.println("length of BatchID:"
                            + BatchIDarr.length() + "\nGetting BatchID");
                    for (int i = 0; i < BatchIDarr.length(); i++) {
                        batchID.add(BatchIDarr.getString(i));

                    }
                }

                if (jsonobj.has("MinimumValue")) {
                    JSONArray minValarr = jsonobj.getJSONArray("MinimumValue");
                    System.out.println("length of MinimumValue:"
                            + minValarr.length() + "\nGetting MinimumValue");
                    for (int i = 0; i < minValarr.length(); i++) {
                        minVal.add(minValarr.getString(i));

                    }
                }

                if (jsonobj.has("MaximumValue")) {
                    JSONArray maxValarr = jsonobj.getJSONArray("MaximumValue");

                    for (int i = 0; i < maxValarr.length(); i++) {
                        maxVal.add(maxValarr.getString(i));
                        System.out.println(maxValarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductName")) {

                    JSONArray prodNameArr = jsonobj.getJSONArray("ProductName");
                    System.out.println("length of productID:"
                            + prodNameArr.length() + "\nGetting product name");
                    for (int i = 0; i < prodNameArr.length(); i++) {
                        productName.add(prodNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ImageURL")) {
                    JSONArray imageURLarr = jsonobj.getJSONArray("ImageURL");
                    System.out.println("length of ImageURL:"
                            + imageURLarr.length() + "\nGetting ImageURL");
                    for (int i = 0; i < imageURLarr.length(); i++) {
                        imageURL.add(imageURLarr.getString(i));

                    }
                }

                // Country feeds the country column, one entry per product like every other column.
                if (jsonobj.has("Country")) {
                    JSONArray Countryarr = jsonobj.getJSONArray("Country");
                    System.out.println("length of ImageURL:"
                            + Countryarr.length() + "\nGetting Country");
                    for (int i = 0; i < Countryarr.length(); i++) {
                        country.add(Countryarr.getString(i));

                    }
                }

                if (jsonobj.has("CompanyID")) {
                    JSONArray CompanyIDarr = jsonobj.getJSONArray("CompanyID");
                    System.out.println("length of CompanyID:"
                            + CompanyIDarr.length() + "\nGetting CompanyID");
                    for (int i = 0; i < CompanyIDarr.length(); i++) {
                        companyID.add(CompanyIDarr.getString(i));

                    }
                }

                if (jsonobj.has("CompanyName")) {
                    JSONArray CompanyNamearr = jsonobj
                            .getJSONArray("CompanyName");
                    System.out.println("length of CompanyName:"
                            + CompanyNamearr.length() + "\nGetting CompanyName");
                    for (int i = 0; i < CompanyNamearr.length(); i++) {
                        companyName.add(CompanyNamearr.getString(i));

                    }
                }

                if (jsonobj.has("FieldLevel")) {
                    JSONArray FieldLevelarr = jsonobj.getJSONArray("FieldLevel");
                    System.out.println("length of FieldLevel:"
                            + FieldLevelarr.length() + "\nGetting FieldLevel");
                    for (int i = 0; i < FieldLevelarr.length(); i++) {
                        fieldLevel.add(FieldLevelarr.getString(i));
                    }
                }

                if (jsonobj.has("FieldInfo")) {
                    JSONArray FieldInfoarr = jsonobj.getJSONArray("FieldInfo");
                    System.out.println("length of FieldInfo:"
                            + FieldInfoarr.length() + "\nGetting FieldInfo");
                    for (int i = 0; i < FieldInfoarr.length(); i++) {
                        dynamicFieldInfo.add(FieldInfoarr.getString(i));
                    }
                }

                if (jsonobj.has("SurchargeType")) {
                    JSONArray surChaTypear = jsonobj
                            .getJSONArray("SurchargeType");
                    System.out.println("length of SurchargeType:"
                            + surChaTypear.length() + "\nGetting SurchargeType");
                    for (int i = 0; i < surChaTypear.length(); i++) {
                        surchargeType.add(surChaTypear.getString(i));
                    }
                }

                if (jsonobj.has("SurchargeValue")) {
                    JSONArray surChaValarr = jsonobj
                            .getJSONArray("SurchargeValue");
                    System.out.println("length of SurchargeValue:"
                            + surChaValarr.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < surChaValarr.length(); i++) {
                        surchargeValue.add(surChaValarr.getString(i));
                    }
                }

                if (jsonobj.has("NotificationInfo")) {
                    JSONArray NotificationInfoarr = jsonobj
                            .getJSONArray("NotificationInfo");
                    System.out.println("length of NotificationInfo:"
                            + NotificationInfoarr.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < NotificationInfoarr.length(); i++) {
                        dynamicNotificationInfo.add(NotificationInfoarr
                                .getString(i));
                    }
                }

                if (jsonobj.has("AllowMinorCurrency")) {
                    JSONArray AllowMinorCurrencyarr = jsonobj
                            .getJSONArray("AllowMinorCurrency");
                    System.out.println("length of AllowMinorCurrency:"
                            + AllowMinorCurrencyarr.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < AllowMinorCurrencyarr.length(); i++) {
                        allowMinorCurrency.add(AllowMinorCurrencyarr
                                .getString(i));
                    }
                }

                // Created only on the success path; an empty ProductID array gives an empty list,
                // which CheckProducts does not insert.
                products = new ArrayList<BillPayProSectionName.BillPayProduct>();
                System.out
                        .println("=====================>inserting product indb..");
                // Every column is read at the index of the ProductID entry, so a shorter column
                // throws IndexOutOfBoundsException here.
                for (int i = 0; i < productID.size(); i++) {

                    BillPayProSectionName billpaySecWithProd = new BillPayProSectionName();
                    BillPayProSectionName.BillPayProduct product = new BillPayProSectionName.BillPayProduct();
                    product.setSystemServiceID(sysSerID.get(i));
                    product.setSystemServiceName(sysSerName.get(i));
                    product.setProductID(productID.get(i));
                    product.setProductCode(productCode.get(i));
                    product.setProductName(productName.get(i));
                    product.setProductDesc(productDesc.get(i));
                    product.setBatchID(batchID.get(i));
                    product.setMinValue(minVal.get(i));
                    product.setMaxValue(maxVal.get(i));
                    product.setImageURL(imageURL.get(i));
                    // Country, company ID and company name are copied only for bill pay products.
                    product.setCountry(country.get(i));
                    product.setCompanyID(companyID.get(i));
                    product.setCompanyName(companyName.get(i));
                    product.setFieldLevel(fieldLevel.get(i));
                    product.setFieldInfo(dynamicFieldInfo.get(i));
                    product.setSurchargeType(surchargeType.get(i));
                    // Surcharge values are divided by 100 before storing, for example 1000 becomes
                    // 10.0; a non-numeric entry throws NumberFormatException, which leaves this
                    // method.
                    String surchargeVal = String.valueOf(Double.parseDouble(surchargeValue.get(i)) / 100);
                    product.setSurchargeValue(surchargeVal);
                    // A notification entry reading as the text null or having zero length is
                    // stored as an empty string; whitespace-only entries are kept.
                    if (!dynamicNotificationInfo.get(i).equals("null")
                            && dynamicNotificationInfo.get(i).toString()
                            .length() != 0
                            && !dynamicNotificationInfo.isEmpty()) {
                        product.setNotificationInfo(dynamicNotificationInfo
                                .get(i));
                    } else {
                        product.setNotificationInfo("");
                    }
                    product.setAllowMinorCurrency(allowMinorCurrency.get(i));
                    // Fetched bill pay products always start as not favourite.
                    product.setIsBillPayProdFavourite("0");
                    products.add(product);

                }// for
                return products;

            } else if (jsonobj.getString("ResponseCode").equals("207")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonobj.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        } catch (JSONException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });

        }// catch
        // Reached only after a non-success code or a JSON error, so this returns null.
        return products;
    }// parseBillPayResult

    /* parse top up product details */
    private ArrayList<TopupProSectionName.Products> parseResultWithSections(
            String result) {
        // Builds top-up products; it reads product type, field info, notification info and
        // minor-currency columns, but no quantity, company or remittance columns.
        JSONObject jsonobj;

        ArrayList<TopupProSectionName.Products> products = null;

        try {

            jsonobj = new JSONObject(result);
            if (jsonobj.getString("ResponseCode").equals("000")) {

                // Fresh lists on each successful parse, so columns left from an earlier parse on
                // this instance are never reused.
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
                imageURL = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();

                if (jsonobj.has("SystemServiceID")) {
                    JSONArray sysSerIDarr = jsonobj
                            .getJSONArray("SystemServiceID");
                    System.out.println("Length of systemserviceID:"
                            + sysSerIDarr.length() + "\ngetting System ServiceID");
                    for (int i = 0; i < sysSerIDarr.length(); i++) {
                        sysSerID.add(sysSerIDarr.getString(i));

                    }
                }

                if (jsonobj.has("SystemServiceName")) {

                    JSONArray sysSerNameArr = jsonobj
                            .getJSONArray("SystemServiceName");
                    System.out.println("Length of SystemServiceName:"
                            + sysSerNameArr.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < sysSerNameArr.length(); i++) {
                        sysSerName.add(sysSerNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductID")) {
                    JSONArray ProdIDarr = jsonobj.getJSONArray("ProductID");
                    System.out.println("Length of ProductID:"
                            + ProdIDarr.length() + "\ngetting ProductID");
                    for (int i = 0; i < ProdIDarr.length(); i++) {
                        productID.add(ProdIDarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductCode")) {
                    JSONArray prodCodearr = jsonobj.getJSONArray("ProductCode");
                    System.out.println("Length of ProductCode:"
                            + prodCodearr.length() + "\ngetting ProductCode");
                    for (int i = 0; i < prodCodearr.length(); i++) {
                        productCode.add(prodCodearr.getString(i));

                    }
                }

                if (jsonobj.has("ProductDescription")) {
                    JSONArray prodDescarr = jsonobj
                            .getJSONArray("ProductDescription");
                    System.out.println("Length of ProductDescription:"
                            + prodDescarr.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < prodDescarr.length(); i++) {
                        productDesc.add(prodDescarr.getString(i));

                    }
                }

                if (jsonobj.has("BatchID")) {
                    JSONArray BatchIDarr = jsonobj.getJSONArray("BatchID");
                    System.out.println("length of BatchID:"
                            + BatchIDarr.length() + "\nGetting BatchID");
                    for (int i = 0; i < BatchIDarr.length(); i++) {
                        batchID.add(BatchIDarr.getString(i));

                    }
                }

                if (jsonobj.has("MinimumValue")) {
                    JSONArray minValarr = jsonobj.getJSONArray("MinimumValue");
                    System.out.println("length of MinimumValue:"
                            + minValarr.length() + "\nGetting MinimumValue");
                    for (int i = 0; i < minValarr.length(); i++) {
                        minVal.add(minValarr.getString(i));

                    }
                }

                if (jsonobj.has("MaximumValue")) {
                    JSONArray maxValarr = jsonobj.getJSONArray("MaximumValue");

                    for (int i = 0; i < maxValarr.length(); i++) {
                        maxVal.add(maxValarr.getString(i));
                        System.out.println(maxValarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductName")) {

                    JSONArray prodNameArr = jsonobj.getJSONArray("ProductName");
                    System.out.println("length of productID:"
                            + prodNameArr.length() + "\nGetting product name");
                    for (int i = 0; i < prodNameArr.length(); i++) {
                        productName.add(prodNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductType")) {

                    JSONArray prodTypeArr = jsonobj.getJSONArray("ProductType");
                    System.out.println("length of productID:"
                            + prodTypeArr.length() + "\nGetting product Type");
                    for (int i = 0; i < prodTypeArr.length(); i++) {
                        productType.add(prodTypeArr.getString(i));

                    }
                }

                if (jsonobj.has("ImageURL")) {
                    JSONArray imageURLarr = jsonobj.getJSONArray("ImageURL");
                    System.out.println("length of ImageURL:"
                            + imageURLarr.length() + "\nGetting ImageURL");
                    for (int i = 0; i < imageURLarr.length(); i++) {
                        imageURL.add(imageURLarr.getString(i));

                    }
                }

                if (jsonobj.has("SurchargeType")) {
                    JSONArray surChaTypear = jsonobj
                            .getJSONArray("SurchargeType");
                    System.out.println("length of SurchargeType:"
                            + surChaTypear.length() + "\nGetting SurchargeType");
                    for (int i = 0; i < surChaTypear.length(); i++) {
                        surchargeType.add(surChaTypear.getString(i));
                    }
                }

                if (jsonobj.has("SurchargeValue")) {
                    JSONArray surChaValarr = jsonobj
                            .getJSONArray("SurchargeValue");
                    System.out.println("length of SurchargeValue:"
                            + surChaValarr.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < surChaValarr.length(); i++) {
                        surchargeValue.add(surChaValarr.getString(i));
                    }
                }

                // FieldInfo fills dynamicFieldInfo, which is copied into each top-up product as
                // received.
                if (jsonobj.has("FieldInfo")) {
                    JSONArray FieldInfoarr = jsonobj.getJSONArray("FieldInfo");
                    System.out.println("length of FieldInfo:"
                            + FieldInfoarr.length() + "\nGetting FieldInfo");
                    for (int i = 0; i < FieldInfoarr.length(); i++) {
                        dynamicFieldInfo.add(FieldInfoarr.getString(i));
                    }
                }

                if (jsonobj.has("NotificationInfo")) {
                    JSONArray NotificationInfoarr = jsonobj
                            .getJSONArray("NotificationInfo");
                    System.out.println("length of NotificationInfo:"
                            + NotificationInfoarr.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < NotificationInfoarr.length(); i++) {
                        dynamicNotificationInfo.add(NotificationInfoarr
                                .getString(i));
                    }
                }

                if (jsonobj.has("AllowMinorCurrency")) {
                    JSONArray AllowMinorCurrencyarr = jsonobj
                            .getJSONArray("AllowMinorCurrency");
                    System.out.println("length of AllowMinorCurrency:"
                            + AllowMinorCurrencyarr.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < AllowMinorCurrencyarr.length(); i++) {
                        allowMinorCurrency.add(AllowMinorCurrencyarr
                                .getString(i));
                    }
                }

                // Created only on the success path, so a success reply with no ProductID array
                // returns an empty list rather than null.
                products = new ArrayList<TopupProSectionName.Products>();
                System.out
                        .println("=====================>inserting product indb..");
                for (int i = 0; i < productID.size(); i++) {

                    TopupProSectionName topupSecWithProd = new TopupProSectionName();
                    TopupProSectionName.Products product = new TopupProSectionName.Products();
                    product.setSystemServiceID(sysSerID.get(i));
                    product.setSystemServiceName(sysSerName.get(i));
                    product.setProductID(productID.get(i));
                    product.setProductCode(productCode.get(i));
                    product.setProductName(productName.get(i));
                    product.setProductDesc(productDesc.get(i));
                    product.setProductType(productType.get(i));
                    product.setBatchID(batchID.get(i));
                    product.setMinValue(minVal.get(i));
                    product.setMaxValue(maxVal.get(i));
                    product.setImageURL(imageURL.get(i));
                    product.setSurchargeType(surchargeType.get(i));
                    // The surcharge value is divided by 100 before storing: 5 becomes 0.05 and
                    // then the text 0.05.
                    String surchargeVal = String.valueOf(Double.parseDouble(surchargeValue.get(i)) / 100);
                    product.setSurchargeValue(surchargeVal);
                    // Field info is copied as received; only the sectioned voucher parse replaces
                    // a null or blank field text with an empty string.
                    product.setFieldInfo(dynamicFieldInfo.get(i));
                    // A notification entry that reads as the text null or has zero length is
                    // stored as an empty string; whitespace-only entries are kept.
                    if (!dynamicNotificationInfo.get(i).equals("null")
                            && dynamicNotificationInfo.get(i).toString()
                            .length() != 0
                            && !dynamicNotificationInfo.isEmpty()) {
                        product.setNotificationInfo(dynamicNotificationInfo
                                .get(i));
                    } else {
                        product.setNotificationInfo("");
                    }
                    product.setAllowMinorCurrency(allowMinorCurrency.get(i));
                    product.setIsTopupProdFavourite("0");
                    System.out
                            .println("$$$$$ Product ID while Parsing==>"
                                    + product.getProductID());
                    products.add(product);

                }// for
                return products;

            } else if (jsonobj.getString("ResponseCode").equals("310")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } else {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonobj.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } // else
        } // try
        catch (JSONException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });
        }

        // Reached only after a non-success code or a JSON error, so this returns null.
        return products;
    }// parseResultWithSections

    /* parse voucher sell product details */
    private ArrayList<VoucherProSectionName.VoucherProducts> parseResultForVoucherProductsWithSections(
            String result) {

        // Builds voucher products for the sectioned catalogue, the one CheckProducts stores.
        // Besides the shared columns it reads quantity, product type, field info, notification
        // info and minor-currency columns.
        JSONObject jsonobj;
        ArrayList<VoucherProSectionName.VoucherProducts> products = null;
        try {
            jsonobj = new JSONObject(result);
            if (jsonobj.getString("ResponseCode").equals("000")) {

                // Fresh lists on each successful parse, allocated before any array is read.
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
                imageURL = new ArrayList<String>();
                surchargeType = new ArrayList<String>();
                surchargeValue = new ArrayList<String>();
                dynamicFieldInfo = new ArrayList<String>();
                dynamicNotificationInfo = new ArrayList<String>();
                allowMinorCurrency = new ArrayList<String>();

                if (jsonobj.has("SystemServiceID")) {
                    JSONArray sysSerIDarr = jsonobj
                            .getJSONArray("SystemServiceID");
                    System.out.println("Length of systemserviceID:"
                            + sysSerIDarr.length() + "\ngetting System ServiceID");
                    for (int i = 0; i < sysSerIDarr.length(); i++) {
                        sysSerID.add(sysSerIDarr.getString(i));

                    }
                }

                if (jsonobj.has("SystemServiceName")) {

                    JSONArray sysSerNameArr = jsonobj
                            .getJSONArray("SystemServiceName");
                    System.out.println("Length of SystemServiceName:"
                            + sysSerNameArr.length()
                            + "\ngetting System ServiceName");
                    for (int i = 0; i < sysSerNameArr.length(); i++) {
                        sysSerName.add(sysSerNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductID")) {
                    JSONArray ProdIDarr = jsonobj.getJSONArray("ProductID");
                    System.out.println("Length of ProductID:"
                            + ProdIDarr.length() + "\ngetting ProductID");
                    for (int i = 0; i < ProdIDarr.length(); i++) {
                        productID.add(ProdIDarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductCode")) {
                    JSONArray prodCodearr = jsonobj.getJSONArray("ProductCode");
                    System.out.println("Length of ProductCode:"
                            + prodCodearr.length() + "\ngetting ProductCode");
                    for (int i = 0; i < prodCodearr.length(); i++) {
                        productCode.add(prodCodearr.getString(i));

                    }
                }

                if (jsonobj.has("ProductDescription")) {
                    JSONArray prodDescarr = jsonobj
                            .getJSONArray("ProductDescription");
                    System.out.println("Length of ProductDescription:"
                            + prodDescarr.length()
                            + "\ngetting ProductDescription");
                    for (int i = 0; i < prodDescarr.length(); i++) {
                        productDesc.add(prodDescarr.getString(i));

                    }
                }

                // Quantity is read only by the two voucher parses and copied into each product.
                if (jsonobj.has("Quantity")) {
                    JSONArray quantityarr = jsonobj.getJSONArray("Quantity");
                    System.out.println("Length of Quantity:"
                            + quantityarr.length() + "\ngetting Quantity");
                    for (int i = 0; i < quantityarr.length(); i++) {
                        quantity.add(quantityarr.getString(i));
                    }
                }

                if (jsonobj.has("BatchID")) {
                    JSONArray BatchIDarr = jsonobj.getJSONArray("BatchID");
                    System.out.println("length of BatchID:"
                            + BatchIDarr.length() + "\nGetting BatchID");
                    for (int i = 0; i < BatchIDarr.length(); i++) {
                        batchID.add(BatchIDarr.getString(i));

                    }
                }

                if (jsonobj.has("MinimumValue")) {
                    JSONArray minValarr = jsonobj.getJSONArray("MinimumValue");
                    System.out.println("length of MinimumValue:"
                            + minValarr.length() + "\nGetting MinimumValue");
                    for (int i = 0; i < minValarr.length(); i++) {
                        minVal.add(minValarr.getString(i));

                    }
                }

                if (jsonobj.has("MaximumValue")) {
                    JSONArray maxValarr = jsonobj.getJSONArray("MaximumValue");

                    for (int i = 0; i < maxValarr.length(); i++) {
                        maxVal.add(maxValarr.getString(i));
                        System.out.println(maxValarr.getString(i));

                    }
                }

                if (jsonobj.has("ProductName")) {

                    JSONArray prodNameArr = jsonobj.getJSONArray("ProductName");
                    System.out.println("length of productID:"
                            + prodNameArr.length() + "\nGetting product name");
                    for (int i = 0; i < prodNameArr.length(); i++) {
                        productName.add(prodNameArr.getString(i));

                    }
                }

                if (jsonobj.has("ProductType")) {

                    JSONArray prodTypeArr = jsonobj.getJSONArray("ProductType");
                    System.out.println("length of productID:"
                            + prodTypeArr.length() + "\nGetting product Type");
                    for (int i = 0; i < prodTypeArr.length(); i++) {
                        productType.add(prodTypeArr.getString(i));

                    }
                }

                if (jsonobj.has("ImageURL")) {
                    JSONArray imageURLarr = jsonobj.getJSONArray("ImageURL");
                    System.out.println("length of ImageURL:"
                            + imageURLarr.length() + "\nGetting ImageURL");
                    for (int i = 0; i < imageURLarr.length(); i++) {
                        imageURL.add(imageURLarr.getString(i));

                    }
                }

                if (jsonobj.has("SurchargeType")) {
                    JSONArray surChaTypear = jsonobj
                            .getJSONArray("SurchargeType");
                    System.out.println("length of SurchargeType:"
                            + surChaTypear.length() + "\nGetting SurchargeType");
                    for (int i = 0; i < surChaTypear.length(); i++) {
                        surchargeType.add(surChaTypear.getString(i));
                    }
                }

                if (jsonobj.has("SurchargeValue")) {
                    JSONArray surChaValarr = jsonobj
                            .getJSONArray("SurchargeValue");
                    System.out.println("length of SurchargeValue:"
                            + surChaValarr.length()
                            + "\nGetting SurchargeValue");
                    for (int i = 0; i < surChaValarr.length(); i++) {
                        surchargeValue.add(surChaValarr.getString(i));
                    }
                }

                if (jsonobj.has("FieldInfo")) {
                    JSONArray FieldInfoarr = jsonobj.getJSONArray("FieldInfo");
                    System.out.println("length of FieldInfo:"
                            + FieldInfoarr.length() + "\nGetting FieldInfo");
                    for (int i = 0; i < FieldInfoarr.length(); i++) {
                        dynamicFieldInfo.add(FieldInfoarr.getString(i));
                    }
                }

                if (jsonobj.has("NotificationInfo")) {
                    JSONArray NotificationInfoarr = jsonobj
                            .getJSONArray("NotificationInfo");
                    System.out.println("length of NotificationInfo:"
                            + NotificationInfoarr.length()
                            + "\nGetting NotificationInfo");
                    for (int i = 0; i < NotificationInfoarr.length(); i++) {
                        dynamicNotificationInfo.add(NotificationInfoarr
                                .getString(i));
                    }
                }

                if (jsonobj.has("AllowMinorCurrency")) {
                    JSONArray AllowMinorCurrencyarr = jsonobj
                            .getJSONArray("AllowMinorCurrency");
                    System.out.println("length of AllowMinorCurrency:"
                            + AllowMinorCurrencyarr.length()
                            + "\nGetting AllowMinorCurrency");
                    for (int i = 0; i < AllowMinorCurrencyarr.length(); i++) {
                        allowMinorCurrency.add(AllowMinorCurrencyarr
                                .getString(i));
                    }
                }

                // Created only on the success path, so a success reply with no ProductID array
                // returns an empty list.
                products = new ArrayList<VoucherProSectionName.VoucherProducts>();
                System.out
                        .println("=====================>inserting product indb..");
                for (int i = 0; i < productID.size(); i++) {

                    VoucherProSectionName voucherSecWithProd = new VoucherProSectionName();
                    VoucherProSectionName.VoucherProducts product = new VoucherProSectionName.VoucherProducts();
                    product.setSystemServiceID(sysSerID.get(i));
                    product.setSystemServiceName(sysSerName.get(i));
                    product.setProductID(productID.get(i));
                    product.setProductCode(productCode.get(i));
                    product.setProductName(productName.get(i));
                    product.setProductDesc(productDesc.get(i));
                    product.setProductType(productType.get(i));
                    // Quantity is copied at the same index as the product ID, so its array must be
                    // at least as long as ProductID.
                    product.setQuantity(quantity.get(i));
                    product.setBatchID(batchID.get(i));
                    product.setMinValue(minVal.get(i));
                    product.setMaxValue(maxVal.get(i));
                    product.setImageURL(imageURL.get(i));
                    product.setSurchargeType(surchargeType.get(i));
                    // Surcharge values are divided by 100 before storing, for example 150 becomes
                    // 1.5.
                    String surchargeVal = String.valueOf(Double.parseDouble(surchargeValue.get(i)) / 100);
                    product.setSurchargeValue(surchargeVal);
                    // Field info reading as the text null, or blank after trimming, is stored as
                    // an empty string; for example two spaces become an empty string, whereas the
                    // other parses keep such text.
                    if (!dynamicFieldInfo.get(i).equals("null")
                            && dynamicFieldInfo.get(i).toString().trim()
                            .length() != 0 && !dynamicFieldInfo.isEmpty()) {
                        product.setDynamicFieldInfo(dynamicFieldInfo.get(i));
                    } else {
                        product.setDynamicFieldInfo("");
                    }

                    // The notification text gets the same trimmed test, so whitespace-only entries
                    // are stored as an empty string here only.
                    if (!dynamicNotificationInfo.get(i).equals("null")
                            && dynamicNotificationInfo.get(i).toString().trim()
                            .length() != 0
                            && !dynamicNotificationInfo.isEmpty()) {
                        product.setDynamicNotificationInfo(dynamicNotificationInfo
                                .get(i));
                    } else {
                        product.setDynamicNotificationInfo("");
                    }
                    product.setAllowMinorCurrency(allowMinorCurrency.get(i));
                    product.setIsVoucherProdFavourite("0");
                    System.out
                            .println("$$$$$ Product ID while Parsing==>"
                                    + product.getProductID());
                    products.add(product);

                }// for
                return products;

            } else if (jsonobj.getString("ResponseCode").equals("260")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {

                // Any other code shows the server's ResponseDescription as a long toast, or prints
                // the error when that key is missing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(mContext,
                                    jsonobj.getString("ResponseDescription"),
                                    Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        } catch (JSONException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });

        }// catch
        // Reached only after a non-success code or a JSON error, so this returns null.
        return products;
    }// parseResultForVoucherProductsWithSections

    /**
     * Requests the module list from the wallet host and stores one row per module ID and name
     * pair. Failures are shown as toasts and not thrown on, so CheckProducts carries on with
     * whatever menu rows the store holds.
     */
    private void getTransactionMenu() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {

        JSONObject jsonobj;
        String result;

        System.out.println("$$$$ Transaction Menu .....");
        try {

            // Stamps the shared clock so the RequestUniqueID below is the current time in
            // milliseconds.
            cal.setTime(new Date());

            // An empty session id makes the application object fetch one first; the value sent is
            // read from AppData afterwards.
            if (AppData.getSessionId().length() == 0)
                appContext.getSessionId(mContext);

            JSONObject obj = new JSONObject();
            // The request object carries the session id, a unique ID and the api function name.
            obj.put("SessionID", AppData.getSessionId());
            // Two requests built within the same millisecond carry the same ID, since it comes
            // only from the clock.
            obj.put("RequestUniqueID", cal.getTimeInMillis());
            obj.put("apifunction", "TransactionMenu");

            try {
                // the session id is left out of the logged request
                JSONObject logObj = new JSONObject(obj.toString());
                logObj.remove("SessionID");
                System.out.println("#######Obj==>" + logObj.toString());

                // The request goes to the wallet host, unlike the catalogue requests, which go to
                // the product URL.
                result = httpConn.sendRequest(mContext, AppData.WalletHostURL,
                        obj, userInfo);

                System.out.println("~~~~~~Transaction Menu==>" + result);

                // A reply that is not a JSON object throws JSONException, shown by the catch
                // below, and no menu row is stored.
                jsonobj = new JSONObject(result);
                TransactionMenuInfo tranMenuInfo = new TransactionMenuInfo();

                if (jsonobj.getString("ResponseCode").equals("000")) {

                    // IDs and names are paired by index; if the name array is shorter, getString
                    // throws JSONException after the earlier pairs are already inserted, and those
                    // rows stay.
                    JSONArray arrId = jsonobj.getJSONArray("SystemModuleID");
                    JSONArray arrName = jsonobj.getJSONArray("SystemModuleName");

                    for (int i = 0; i < arrId.length(); i++) {
                        // One TransactionMenuInfo is reused for every pair, its ID and name
                        // overwritten before each insert.
                        tranMenuInfo.setmoduleID(arrId.getString(i));
                        tranMenuInfo.setmoduleName(arrName.getString(i));
                        // One row per module; for an ID array of [1, 2, 16] three rows are
                        // inserted.
                        dh.insert_TranMenuData(tranMenuInfo);
                    }

                } else {
                    // A non-success reply also dismisses the progress dialog before showing the
                    // server's description.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            try {
                                Toast.makeText(mContext,
                                        jsonobj.getString("ResponseDescription"),
                                        Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            } catch (JSONException e2) {
                // Each failure during the request or parse is shown as a toast with the exception
                // text; none is thrown on to CheckProducts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        makeToast(e2.toString());
                    }
                });
            } catch (MalformedURLException e2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        makeToast(e2.toString());
                    }
                });
            } catch (IOException e2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        makeToast(e2.toString());
                    }
                });
            } catch (final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        makeToast(e.toString());

                    }
                });
            }

        } catch (final Exception e) {
            // The outer catch covers failures before the request, such as fetching the session id
            // or building the JSON object.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pd.isShowing())
                        pd.dismiss();
                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();
                }
            });

            // Logged alongside the toast so the failure is also visible in the log.
            Log.d("HTTP Conn Error",
                    "Exception found in HttpConn in getTransactionMenu");

        }
    }

    /**
     * Sends the top-up catalogue request to the product URL and returns the raw reply text, or
     * null when anything throws; the error is then shown as a toast and logged.
     */
    private String createHttpConn() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        String result = null;

        System.out.println("$$$$ TopUp Called .....");
        try {

            // Stamps the shared clock so the request ID is the send time.
            cal.setTime(new Date());

            // An empty session id triggers a fetch through the application object before the
            // request is built.
            if (AppData.getSessionId().length() == 0)
                appContext.getSessionId(mContext);

            JSONObject obj = new JSONObject();
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID", cal.getTimeInMillis());
            obj.put("SystemServiceID", "");
            // MethodName selects the catalogue; the four catalogue requests differ only in this
            // value and their log lines.
            obj.put("MethodName", "TopupProductDetails");

            // the session id is left out of the logged request
            JSONObject logObj = new JSONObject(obj.toString());
            logObj.remove("SessionID");
            System.out.println("#######Obj==>" + logObj.toString());

            // The product requests use sendRequestForProducts and the product URL rather than the
            // wallet host.
            result = httpConn.sendRequestForProducts(mContext, AppData.productURL, obj,
                    userInfo);

            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            // Any failure is shown as a toast with the exception text, and result stays null so
            // CheckProducts skips parsing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");

        }

        // Null when the request failed, otherwise the reply text as received.
        return result;
    }// createHttpConn

    /**
     * Sends the bill pay catalogue request and returns its reply text, or null after posting a
     * toast when anything throws.
     */
    private String createHttpConnBillpay() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {
        String result = null;

        System.out.println("$$$$ BillPay Called .....");
        try {

            cal.setTime(new Date());

            if (AppData.getSessionId().length() == 0)
                appContext.getSessionId(mContext);

            JSONObject obj = new JSONObject();
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID", cal.getTimeInMillis());
            obj.put("SystemServiceID", "");
            // BillpayProductDetails selects the bill pay catalogue.
            obj.put("MethodName", "BillpayProductDetails");

            // the session id is left out of the logged request
            JSONObject logObj = new JSONObject(obj.toString());
            logObj.remove("SessionID");
            System.out.println("#######Obj==>" + logObj.toString());

            // Same product URL and sender as the other catalogue requests.
            result = httpConn.sendRequestForProducts(mContext, AppData.productURL, obj,
                    userInfo);

            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");

        }

        return result;
    }// createHttpConnBillpay

    /**
     * Sends the voucher catalogue request and returns its reply text, or null after posting a
     * toast when anything throws.
     */
    private String createHttpConnForVoucherProducts()
            throws JSONException, NoSuchAlgorithmException,
            UnsupportedEncodingException {
        String result = null;

        System.out.println("$$$$ Voucher Called .....");

        try {

            cal.setTime(new Date());

            if (AppData.getSessionId().length() == 0)
                appContext.getSessionId(mContext);

            JSONObject obj = new JSONObject();
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID", cal.getTimeInMillis());
            obj.put("SystemServiceID", "");
            // VoucherProductDetails selects the voucher catalogue, parsed afterwards by the
            // sectioned voucher parse.
            obj.put("MethodName", "VoucherProductDetails");

            // the session id is left out of the logged request
            JSONObject logObj = new JSONObject(obj.toString());
            logObj.remove("SessionID");
            System.out.println("#######Obj==>" + logObj.toString());

            result = httpConn.sendRequestForProducts(mContext, AppData.productURL, obj,
                    userInfo);

            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");

        }

        return result;
    }// createHttpConnForVoucherProducts


    /**
     * Sends the remittance catalogue request and returns its reply text, or null after posting a
     * toast when anything throws.
     */
    private String createHttpConnForInternationalRemittanceProducts()
            throws JSONException, NoSuchAlgorithmException,
            UnsupportedEncodingException {
        String result = null;

        System.out.println("$$$$ IR Called .....");

        try {

            cal.setTime(new Date());

            if (AppData.getSessionId().length() == 0)
                appContext.getSessionId(mContext);

            JSONObject obj = new JSONObject();
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID", cal.getTimeInMillis());
            obj.put("SystemServiceID", "");
            // RemittanceProductDetails selects the remittance catalogue.
            obj.put("MethodName", "RemittanceProductDetails");

            // the session id is left out of the logged request
            JSONObject logObj = new JSONObject(obj.toString());
            logObj.remove("SessionID");
            System.out.println("#######Obj==>" + logObj.toString());

            result = httpConn.sendRequestForProducts(mContext, AppData.productURL, obj,
                    userInfo);

            System.out.println("~~~~~~~Product Response==>" + result);
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                    e.printStackTrace();
                }
            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");

        }
        return result;
    }

    /**
     * Fetches reseller details once: nothing is requested when the store already holds them, and
     * on a success reply the ResellerInfo text is saved.
     */
    private void insertSubscriberExtraInfo() {

        try {
            // The stored check makes repeated calls cheap: after one success this block is
            // skipped.
            if (!dh.check_SubscriberExtraInfo()) {

                JSONObject jsonobj;
                String result = null;
                // The clock is set but no RequestUniqueID is added to this request, and no session
                // fetch runs when the id is empty.
                cal.setTime(new Date());

                JSONObject obj = new JSONObject();
                // The request carries only the session id and the api function name.
                obj.put("SessionID", AppData.getSessionId());
                obj.put("apifunction", "SubscriberExtraInfo");
                // Network errors are printed and rethrown, so the catch below shows the real error.
                try {
                    result = httpConn.sendRequest(mContext, AppData.WalletHostURL, obj,
                            userInfo);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                System.out.println("Result:" + result);
                // A reply that is not a JSON object throws JSONException, shown as a toast by the
                // catch below.
                jsonobj = new JSONObject(result);

                Log.i("Subscriber Extra Info", jsonobj.toString());

                // A non-success code stores nothing and shows nothing, so the next call requests
                // again.
                if (jsonobj.getString("ResponseCode").equals("000")) {
                    dh.insertSubscriberExtraInfoInDB(jsonobj
                            .getString("ResellerInfo"));
                }

            }// if
        } catch (JSONException e2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e2.toString());
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                }
            });
        }

    }// insertSubscriberExtraInfo

    /**
     * Requests the subscriber's personal info and, on success, copies each field into preferences
     * and the joined name and wallet type into the store. Each field falls back to a placeholder
     * when missing or blank after trimming.
     */
    private void getMyAccountDetails() {
        JSONObject jsonobj;
        String result = null;
        MyAccountInfo info;

        try {

            System.out.println("$$$$$  MyAccount Called !!! ");
            cal.setTime(new Date());

            // info is created but the reply is copied into accountInfo below.
            info = new MyAccountInfo();
            JSONObject obj = new JSONObject();
            obj.put("apifunction", "SubscriberPersonalInfo");
            // The session id is sent as held in AppData, with no fetch when it is empty.
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID", cal.getTimeInMillis());

            // A failed request is printed and rethrown, so the catch below shows the real error
            // and nothing is saved.
            try {
                result = httpConn.sendRequest(mContext, AppData.WalletHostURL, obj,
                        userInfo);

            } catch (Exception e1) {
                e1.printStackTrace();
                throw e1;
            }

            System.out.println("$$$$$Result:" + result);

            // Collects the reply fields with their fallbacks before anything is saved.
            MyAccountInfo accountInfo = new MyAccountInfo();

            jsonobj = new JSONObject(result);

            // A non-success reply changes nothing and shows nothing, so a later run requests again
            // while the name preference stays empty.
            if (jsonobj.getString("ResponseCode").equals("000")) {

                // A present key with only spaces counts as missing; for example a first name of
                // two spaces becomes Not Available.
                if (jsonobj.has("SubscriberFirstName") && jsonobj.getString("SubscriberFirstName").trim().length() > 0) {
                    accountInfo.setSubscriberFirstName(jsonobj
                            .getString("SubscriberFirstName"));
                } else {
                    accountInfo.setSubscriberFirstName("Not Available");
                }

                if (jsonobj.has("SubscriberLastName") && jsonobj.getString("SubscriberLastName").trim().length() > 0) {
                    accountInfo.setSubscriberLastName(jsonobj
                            .getString("SubscriberLastName"));
                } else {
                    accountInfo.setSubscriberLastName("Not Available");
                }

                if (jsonobj.has("SubscriberEmail") && jsonobj.getString("SubscriberEmail").trim().length() > 0) {
                    accountInfo.setEmail(jsonobj.getString("SubscriberEmail"));
                } else {
                    accountInfo.setEmail("Not Available");
                }

                // Phone, gender, wallet type and date of birth fall back to a lower-case variant
                // of the placeholder text.
                if (jsonobj.has("SubscriberPhone") && jsonobj.getString("SubscriberPhone").trim().length() > 0) {
                    accountInfo.setPhone(jsonobj.getString("SubscriberPhone"));
                } else {
                    // This lower-case fallback is what UpdateApp later sends as the phone, since
                    // it checks only for an empty preference.
                    accountInfo.setPhone("not Available");
                }

                if (jsonobj.has("SubscriberGender") && jsonobj.getString("SubscriberGender").trim().length() > 0) {
                    accountInfo.setGender(jsonobj.getString("SubscriberGender"));
                } else {
                    accountInfo.setGender("not Available");
                }

                if (jsonobj.has("WalletType") && jsonobj.getString("WalletType").trim().length() > 0) {
                    accountInfo.setWalletType(jsonobj.getString("WalletType"));
                } else {
                    accountInfo.setWalletType("not Available");
                }

                if (jsonobj.has("SubscriberDOB") && jsonobj.getString("SubscriberDOB").trim().length() > 0) {
                    accountInfo.setDOB(jsonobj.getString("SubscriberDOB"));
                } else {
                    accountInfo.setDOB("not Available");
                }

                if (jsonobj.has("IDProofTypeID") && jsonobj.getString("IDProofTypeID").trim().length() > 0) {
                    accountInfo
                            .setIDProofType(jsonobj.getString("IDProofTypeID"));
                } else {
                    accountInfo.setIDProofType("Not Available");
                }

                if (jsonobj.has("IDNumber") && jsonobj.getString("IDNumber").trim().length() > 0) {
                    accountInfo.setIDNumber(jsonobj.getString("IDNumber"));
                } else {
                    accountInfo.setIDNumber("Not Available");
                }

                if (jsonobj.has("State") && jsonobj.getString("State").trim().length() > 0) {
                    accountInfo.setState(jsonobj.getString("State"));
                } else {
                    accountInfo.setState("Not Available");
                }

                if (jsonobj.has("Country") && jsonobj.getString("Country").trim().length() > 0) {
                    accountInfo.setCountry(jsonobj.getString("Country"));
                } else {
                    accountInfo.setCountry("Not Available");
                }

                // AllocateCredit arrives in hundredths: 12345 is divided to 123.45 before rounding
                // to two decimals. A non-numeric value throws NumberFormatException, caught below
                // as a general exception.
                if (jsonobj.has("AllocateCredit") && jsonobj.getString("AllocateCredit").trim().length() > 0) {
                    accountInfo.setBalance(MyApplication.roundTwoDecimals(Double.parseDouble(jsonobj.getString("AllocateCredit")) / 100));
                } else {
                    accountInfo.setBalance("Not Available");
                }

                // Wallet IDs fall back to an empty string instead of the placeholder.
                if (jsonobj.has("WalletAccountID") && jsonobj.getString("WalletAccountID").trim().length() > 0) {
                    accountInfo.setWalletAccountId(jsonobj.getString("WalletAccountID"));
                } else {
                    accountInfo.setWalletAccountId("");
                }

                if (jsonobj.has("WalletID") && jsonobj.getString("WalletID").trim().length() > 0) {
                    accountInfo.setWalletId(jsonobj.getString("WalletID"));
                } else {
                    accountInfo.setWalletId("");
                }

                // A separate helper local to this block reloads userInfo and performs the update,
                // then is closed; it hides the field of the same name, which stays open for
                // CheckProducts.
                DataHelper dh = new DataHelper(mContext);
                userInfo = dh.getUserInfo();

                System.out.println("$$$ Name From Prefs in My Product==>"
                        + appPreference.getAccountHolderName());

                // Names and email are trimmed before saving; the other values are stored as
                // received or as their placeholder.
                appPreference.setAccountHolderFirstName(accountInfo.getSubscriberFirstName().trim());
                appPreference.setAccountHolderLastName(accountInfo.getSubscriberLastName().trim());
                appPreference.setState(accountInfo.getState());
                appPreference.setIDNumber(accountInfo.getIDNumber());
                appPreference.setCountry(accountInfo.getCountry());
                appPreference.setEmailAddress(accountInfo.getEmail().trim());
                appPreference.setPhone(accountInfo.getPhone());
                appPreference.setWalletAccountID(accountInfo.getWalletAccountId());
                appPreference.setWalletId(accountInfo.getWalletId());

                // The store receives first and last name joined by one space, for example A and B
                // give A B; when both are missing the text is the placeholder twice.
                dh.update_AccountHolderNameWalletType(accountInfo.getSubscriberFirstName().trim()+" "+accountInfo.getSubscriberLastName().trim(),
                        accountInfo.getWalletType(), userInfo.getTerminalNumber());

                // Closed here only on the success path; a failure above leaves this local helper
                // to the catch.
                dh.close();

            }
        } catch (JSONException e2) {
            // JSON errors and any other failure, including a failed request rethrown above, are
            // shown as a toast with the exception text.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e2.toString());
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                }
            });
        }

    }

    /**
     * Requests the wallet's name, profile name and balance and, on success, saves them to
     * preferences, with a placeholder for any value missing or blank after trimming.
     */
    private void getWalletDetails() {
        JSONObject jsonobj;
        String result = null;
        WalletInfo info;

        try {

            System.out.println("$$$$$  Wallet Info Called !!! ");
            cal.setTime(new Date());

            info = new WalletInfo();
            JSONObject obj = new JSONObject();
            obj.put("apifunction", "WalletInfo");
            // The session id is sent as held in AppData, with no fetch when it is empty.
            obj.put("SessionID", AppData.getSessionId());
            obj.put("RequestUniqueID", cal.getTimeInMillis());

            // A failed request is printed and rethrown, so the catch below shows the real error.
            try {
                result = httpConn.sendRequest(mContext, AppData.WalletHostURL, obj,
                        userInfo);

            } catch (Exception e1) {
                e1.printStackTrace();
                throw e1;
            }

            System.out.println("$$$$$Result:" + result);
            WalletInfo walletInfo = new WalletInfo();

            jsonobj = new JSONObject(result);

            // A non-success reply saves nothing and shows nothing.
            if (jsonobj.getString("ResponseCode").equals("000")) {

                // A present key with only spaces counts as missing and gets the placeholder.
                if (jsonobj.has("WalletName") && jsonobj.getString("WalletName").trim().length() > 0) {
                    walletInfo.setWalletName(jsonobj.getString("WalletName"));
                } else {
                    walletInfo.setWalletName("Not Available");
                }

                if (jsonobj.has("ProfileName") && jsonobj.getString("ProfileName").trim().length() > 0) {
                    walletInfo.setProfileName(jsonobj.getString("ProfileName"));
                } else {
                    walletInfo.setProfileName("Not Available");
                }

                // Balance is saved as sent, without the division by 100 applied to AllocateCredit
                // in getMyAccountDetails.
                if (jsonobj.has("Balance") && jsonobj.getString("Balance").trim().length() > 0) {
                    walletInfo.setBalance((jsonobj.getString("Balance")));
                } else {
                    walletInfo.setBalance("Not Available");
                }

                // Every success stores a non-empty wallet name, the fallback included, and
                // getWalletName only tests for a non-empty name.
                appPreference.setWalletName(walletInfo.getWalletName());
                appPreference.setWalletProfileName(walletInfo.getProfileName());
                appPreference.setWalletBalance(walletInfo.getBalance());

            }
        } catch (JSONException e2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e2.toString());
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(e.toString());
                }
            });
        }

    }

    /**
     * Registers this install with the update service: posts version, device and subscriber details
     * as form fields and, on success, sets the update-app state so CheckProducts stops calling it.
     * Any other reply raises a status bar notification carrying the server's description.
     */
    private void UpdateApp() throws JSONException,
            NoSuchAlgorithmException, UnsupportedEncodingException {

        JSONObject jsonobj;
        String result;

        String version = null;
        String deviceInfo = null;

        try {

            // Stays null when the package lookup fails, which the version reads below depend on.
            PackageInfo pInfo = null;

            try {
                // Looks up this app's own package to read its version name and code.
                pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                DeviceUUID uuid = new DeviceUUID(mContext);
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

                Display display = wm.getDefaultDisplay();
                uuid.getDeviceUuid().toString();

                // Device info is one comma-separated line: platform, an empty field, then model,
                // build ID, screen size as width x height (for example 720x1280), manufacturer,
                // board, display build and fingerprint.
                deviceInfo = "Android,," + Build.MODEL + "," + Build.ID + "," + display.getWidth() + "x" + display.getHeight() + "," + Build.MANUFACTURER + "," + Build.BOARD + "," + Build.DISPLAY + "," + Build.FINGERPRINT;

            } catch (PackageManager.NameNotFoundException e1) {
                // When the package is not found pInfo stays null, so reading versionName below
                // throws NullPointerException, which the general catch turns into a toast.
                e1.printStackTrace();
            }

            // The version name is sent as CurrentVersion.
            version = pInfo.versionName;
            // Build is the integer version code as text, sent beside the version name.
            String versionInfo = String.valueOf(pInfo.versionCode);

            System.out.println("$$$$$  Update App Called !!! ");
            // Capacity 14 matches the fourteen fields added below.
            List<NameValuePair> httpParams = new ArrayList<NameValuePair>(14);
            httpParams.add(new BasicNameValuePair("AppCode", AppData.OTA_APP_CODE));
            httpParams.add(new BasicNameValuePair("CurrentVersion", version));
            httpParams.add(new BasicNameValuePair("Build", versionInfo));
            // The terminal number comes from preferences here, not from the stored userInfo.
            httpParams.add(new BasicNameValuePair("TerminalNumber", appPreference.getTerminalNumber()));
            httpParams.add(new BasicNameValuePair("DeviceInfo", deviceInfo));
            httpParams.add(new BasicNameValuePair("FName", appPreference.getAccountHolderFirstName()));
            httpParams.add(new BasicNameValuePair("LName", appPreference.getAccountHolderLastName()));
            // Empty phone and email preferences are sent as Not Available; the getters must not
            // return null, since length is called on them.
            if (appPreference.getPhone().length() == 0) {
                httpParams.add(new BasicNameValuePair("Phone", "Not Available"));
            } else {
                httpParams.add(new BasicNameValuePair("Phone", appPreference.getPhone()));
            }
            if (appPreference.getEmailAddress().length() == 0) {
                httpParams.add(new BasicNameValuePair("Email", "Not Available"));
            } else {
                httpParams.add(new BasicNameValuePair("Email", appPreference.getEmailAddress()));
            }
            httpParams.add(new BasicNameValuePair("CountryID", appPreference.getCountry()));
            httpParams.add(new BasicNameValuePair("CountryStateID", appPreference.getState()));
            // GroupID and AssignDevices are fixed: group 1, and a JSON array text holding the
            // single entry 1.
            httpParams.add(new BasicNameValuePair("GroupID", "1"));
            // The escaped quotes make the value the text of a one-element JSON array.
            httpParams.add(new BasicNameValuePair("AssignDevices", "[\"1\"]"));
            httpParams.add(new BasicNameValuePair("apifunction", "UpdateApp"));

            System.out.println("MDM Params==>" + httpParams);

            // The parameters are sent to the update URL, not to the wallet host or product URL.
            result = httpConn.createHttpConnNew(mContext, httpParams, AppData.AppUpdateURL);

            System.out.println("Result:" + result);

            // A null reply is reported with the connection message string, and the state is left
            // unset so the next run tries again.
            if (result == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.conn_msg),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // A reply that is not a JSON object throws JSONException, shown as a toast with
                // its message.
                jsonobj = new JSONObject(result);
                if (jsonobj != null) {
                    // Success sets the update-app state, the flag CheckProducts checks before
                    // calling here.
                    if (jsonobj.getString("ResponseCode").equals("000")) {
                        appPreference.setUpdateAppState(true);
                    } else {
                        // Any non-success code raises a notification instead of a toast, and the
                        // update-app state stays unset so the next run tries again.
                        NotificationManager mNM = (NotificationManager) mContext
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification notification = new Notification();
                        // The pending intent wraps an empty Intent with request code 0.
                        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);

                        String message = jsonobj.getString("ResponseDescription");

                        notification.icon = R.drawable.icon;
                        notification.contentIntent = contentIntent;
                        notification.tickerText = message;
                        notification.when = System.currentTimeMillis();
                        // The title comes from the msg_not_registered string and the body from the
                        // server's ResponseDescription.
                        notification.setLatestEventInfo(mContext, mContext.getResources().getString(R.string.msg_not_registered), message, contentIntent);
                        // Posted with ID 1 each time, so a later failure replaces the earlier
                        // notice rather than adding another.
                        mNM.notify(1, notification);

                    }
                }
            }
        } catch (final JSONException e) {
            // JSON errors are printed and shown with only the exception message, without the class
            // name.
            e.printStackTrace();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (final Exception e) {
            // Any other failure, including the NullPointerException after a failed package lookup,
            // is printed and shown by its message.
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

    }


    /**
     * True when the top-up table count is positive; CheckProducts requests top-up products only
     * when this is false.
     */
    private boolean getTopUpProductsFromDB() {
        int isTopUpAvailable = dh.checkTopUpProducts();

        if (isTopUpAvailable > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the bill pay table has at least one row.
     */
    private boolean getBillPayProductsFromDB() {

        int isBillPayAvailable = dh.checkBillPayProducts();

        if (isBillPayAvailable > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the voucher table count is positive; a false result makes CheckProducts request
     * vouchers.
     */
    private boolean getVoucherProductsFromDB() {

        int isVoucherAvailable = dh.checkVoucherProducts();

        if (isVoucherAvailable > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the remittance table count is positive; a false result makes CheckProducts request
     * remittance products.
     */
    private boolean getInternationalRemittanceProductInfoFromDB() {

        int isIRAvailable = dh.checkIRProducts();

        if (isIRAvailable > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports whether reseller details are already stored, the same check
     * insertSubscriberExtraInfo makes itself.
     */
    private boolean getSubscriberExtraInfo() {
        return dh.check_SubscriberExtraInfo();
    }

    /**
     * True only for a non-empty stored wallet name; CheckProducts requests wallet details when
     * this is false.
     */
    private boolean getWalletName() {
        boolean isAvailable = false;
        if (appPreference.getWalletName().length() > 0) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * True only for a non-empty stored account holder name; CheckProducts requests account details
     * when this is false.
     */
    private boolean getAccountHolderName() {
        boolean isAvailable = false;
        if (appPreference.getAccountHolderName().length() > 0) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Must run on the handler's thread, so every caller in this class invokes it inside a posted
     * runnable.
     */
    private void makeToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
    }
}
