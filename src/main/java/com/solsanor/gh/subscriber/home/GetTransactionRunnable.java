/*
 * Fetches top-up transactions from the product server, either by reference number or by date
 * range, and opens the report screen with the results. The constructor used picks the mode. run()
 * builds a condition object, and createHttpConnForTopupReport wraps it with session and report
 * fields and sends it. The reply's ResponseData is a table whose first row names the columns and
 * whose other rows become TransactionDetails by fixed column position. run() makes the network
 * call on its own thread, while every UI step (closing the progress dialog, toasts, starting
 * ReportDisplayActivity) is posted to the handler.
 */
package com.solsanor.gh.subscriber.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.solsanor.gh.subscriber.AppData;
import com.solsanor.gh.subscriber.DataHelper;
import com.solsanor.gh.subscriber.HttpConn;
import com.solsanor.gh.subscriber.MD5Generator;
import com.solsanor.gh.subscriber.MyApplication;
import com.solsanor.gh.subscriber.R;
import com.solsanor.gh.subscriber.modal.UserInfo;
import com.solsanor.gh.subscriber.report.ReportDisplayActivity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one request: run() reads the fields filled by the chosen constructor,
 * builds transactionArray, and the posted UI runnable then reads that list.
 */
public class GetTransactionRunnable implements Runnable {
    Context mContext = null;
    MyApplication appContext;
    String refNo = null;
    ProgressDialog pd;
    Handler handler;
    String currentDate = null;
    String previousDate = null;
    JSONObject jObjcondition;
    SharedPreferences topupSharePrefs;
    SharedPreferences.Editor topupSharePrefsEditor;
    String from = null;
    /**
     * Zero-based StartPosition of the requested page, also passed on to the report screen under
     * the Counter extra.
     */
    int recordCounter = 0;
    /**
     * Exactly one of these two flags is true, set by the constructor used; run() and the UI
     * callback branch only on transactionQuerySearch.
     */
    boolean transactionQuerySearch;
    boolean lastTransactionSearch;
    TransactionHistory.TransactionQuery transactionQueryDialog;
    DataHelper dh;
    Calendar cal;
    String loginID = null;
    UserInfo userInfo;
    MD5Generator md5Generator = new MD5Generator();
    String response;
    ArrayList<String> TopUpValue;
    ArrayList<String> TransactionResponseDescription;
    ArrayList<String> TopUpValuePro;
    ArrayList<String> RequestType;
    ArrayList<String> Product;
    ArrayList<String> ProviderAuditID;
    ArrayList<String> RequestTime;
    ArrayList<String> ReferenceNumber;
    ArrayList<String> TopUpValueRes;
    ArrayList<String> TransactionResponseCode;
    ArrayList<String> ProviderProductRequestID;
    ArrayList<String> ProductType;
    ArrayList<String> ProductCode;
    ArrayList<String> Currency;
    ArrayList<String> Batch;

    ArrayList<TransactionDetails> transactionArray;
    String methodName;
    HttpConn httpConn = new HttpConn();


    /**
     * Date-range mode: pDate and cDate become StartTime and EndTime, from selects the branch (for
     * example "lastDay") and counter the start position. The user info is read once from the local
     * database, and the helper is closed straight away.
     */
    public GetTransactionRunnable(Context context, ProgressDialog pd, Handler h, String cDate, String pDate, String from, int counter) {

        mContext = context;
        this.pd = pd;
        handler = h;
        currentDate = cDate;
        previousDate = pDate;
        this.from = from;
        recordCounter = counter;
        cal = Calendar.getInstance();
        appContext = (MyApplication) mContext.getApplicationContext();
        dh = new DataHelper(context);
        userInfo = dh.getUserInfo();
        dh.close();
        topupSharePrefs = mContext.getSharedPreferences("TOPUP_PREFS", Activity.MODE_PRIVATE);
        topupSharePrefsEditor = topupSharePrefs.edit();

        // Stores the range in the private TOPUP_PREFS file; commit() writes synchronously on the
        // calling thread.
        topupSharePrefsEditor.putString("CurrentDate", cDate);
        topupSharePrefsEditor.putString("PreviousDate", pDate);
        topupSharePrefsEditor.commit();

        System.out.println("Current Date:" + currentDate + "Previous Date:" + previousDate);
        System.out.println("%%%%%%%%%% Frm==>" + from);
        lastTransactionSearch = true;
        transactionQuerySearch = false;
    }

    /**
     * Reference-number mode: only RefNo goes into the condition, and the dialog is kept so it can
     * be dismissed once a record arrives. from stays null here, and run() reads it only in
     * date-range mode.
     */
    public GetTransactionRunnable(TransactionHistory.TransactionQuery dialog, Context context, ProgressDialog pd, Handler h, String RefNo) {

        mContext = context;
        this.pd = pd;
        handler = h;
        refNo = RefNo;
        cal = Calendar.getInstance();
        appContext = (MyApplication) mContext.getApplicationContext();
        dh = new DataHelper(context);
        userInfo = dh.getUserInfo();
        dh.close();
        transactionQueryDialog = dialog;
        transactionQuerySearch = true;
        lastTransactionSearch = false;
    }

    @Override
    public void run() {
        try {
            if (transactionQuerySearch) {
                jObjcondition = new JSONObject();

                jObjcondition.put("ReferenceNumber", refNo);

                System.out.println(" #### Condition Object==>" + jObjcondition.toString());

                response = createHttpConnForTopupReport();
                System.out.println("Response:" + response);
            } else {
                jObjcondition = new JSONObject();
                if (recordCounter == 0) {
                    recordCounter = 0;
                }
                // from must be non-null here. Both branches send the same four keys (StartTime,
                // EndTime, StartPosition and a page size of "10") and differ only in logging.
                if (from.equals("lastDay")) {
                    System.out.println("********************************\n");
                    System.out.println("Last Day Transaction");
                    System.out.println("Start Time===>" + previousDate + "  End Time==>" + currentDate);
                    jObjcondition.put("StartTime", previousDate);
                    jObjcondition.put("EndTime", currentDate);
                    jObjcondition.put("StartPosition", recordCounter);
                    jObjcondition.put("RecordCount", "10");
                } else {
                    System.out.println("********************************\n");
                    System.out.println("Custom Search/Last Week");
                    System.out.println("Start Time===>" + previousDate + "  End Time==>" + currentDate);
                    System.out.println("*******\n");
                    System.out.println("Record Counter===>" + recordCounter);
                    jObjcondition.put("StartTime", previousDate);
                    jObjcondition.put("EndTime", currentDate);

                    jObjcondition.put("StartPosition", recordCounter);
                    jObjcondition.put("RecordCount", "10");
                }
                System.out.println(" #### Condition Object==>" + jObjcondition.toString());
                response = createHttpConnForTopupReport();
                System.out.println("Response:" + response);
            }

            JSONObject jsonObject = new JSONObject(response);
            final ArrayList<String> desc = new ArrayList<String>();
            SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

            // "000" is the success code; with any other code the server's ResponseDescription is
            // shown instead.
            if (jsonObject.getString("ResponseCode").equals("000")) {
                System.out.println("%%%% m inside....");


                final JSONArray jArray = jsonObject.getJSONArray("ResponseData");
                System.out.println(" &&&&&&& ====>" + jArray.length());
                // the first row of ResponseData holds the column names
                JSONArray arrValues = (JSONArray) jArray.get(0);

                for (int k = 0; k < arrValues.length(); k++) {

                    final String value = (String) arrValues.get(k);
                    desc.add(value);
                    System.out.println(" ****** ArrValues====>" + value);
                }

                System.out.println(" ****** desc ====>" + desc);

                // Row i of the table becomes entry i-1, so entries run from 0 to n-2 with no gaps
                // and the next loop can read them by index. A null or empty cell is stored as "Not
                // Available", which keeps column positions aligned.
                for (int i = 1; i < jArray.length(); i++) {

                    JSONArray arrVal = (JSONArray) jArray.get(i);

                    Product = new ArrayList<String>();
                    TopUpValue = new ArrayList<String>();
                    RequestTime = new ArrayList<String>();
                    ReferenceNumber = new ArrayList<String>();
                    TransactionResponseDescription = new ArrayList<String>();

                    System.out.println(" &&&&&&& Arr ====>" + arrValues);
                    for (int j = 0; j < arrVal.length(); j++) {

                        String value = null;

                        if (arrVal.isNull(j) || (arrVal.getString(j).length() <= 0))
                            Product.add("Not Available");
                        else {

                            value = arrVal.getString(j);
                            Product.add(value);
                            System.out.println("###### " + arrVal.getString(j));
                        }
                        System.out.println(" &&&&&&& ArrValues====>" + value);
                    }
                    vals.put(i - 1, Product);
                }

                transactionArray = new ArrayList<TransactionDetails>();

                // Columns are read by fixed positions 0 to 14, so each row needs at least 15
                // cells; a shorter row throws IndexOutOfBoundsException, which reaches the final
                // catch.
                for (int i = 0; i < vals.size(); i++) {
                    TransactionDetails transactionDetails = new TransactionDetails();
                    transactionDetails.setProviderProductRequestID(vals.get(i).get(0));
                    transactionDetails.setProductType(vals.get(i).get(1));
                    transactionDetails.setRequestType(vals.get(i).get(2));
                    transactionDetails.setProviderAuditID(vals.get(i).get(3));
                    transactionDetails.setRequestTime(vals.get(i).get(4));
                    transactionDetails.setProduct(vals.get(i).get(5));
                    transactionDetails.setProductCode(vals.get(i).get(6));
                    transactionDetails.setCurrency(vals.get(i).get(7));
                    transactionDetails.setBatch(vals.get(i).get(8));
                    transactionDetails.setReferenceNumber(vals.get(i).get(9));
                    transactionDetails.setTopUpValue(vals.get(i).get(10));
                    // Replaces the raw value set just above with its double form, so "5" becomes
                    // "5.0". A non-numeric cell, including "Not Available", throws
                    // NumberFormatException, and the whole result is reported as an error.
                    transactionDetails.setTopUpValue("" + Double.parseDouble(vals.get(i).get(10)));
                    transactionDetails.setTopUpValueRes(vals.get(i).get(11));
                    transactionDetails.setTopUpValuePro(vals.get(i).get(12));
                    transactionDetails.setTransactionResponseCode(vals.get(i).get(13));
                    transactionDetails.setTransactionResponseDescription(vals.get(i).get(14));

                    transactionArray.add(transactionDetails);
                }


                // Dismissing the progress dialog and starting the report screen run on the
                // handler's thread; the cast below requires mContext to be an Activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();

                        Activity activity = (Activity) mContext;

                        if (transactionArray.size() > 0) {

                            // A reference search shows only the first record, passed as bundle
                            // extras. A range search hands the whole list over through the static
                            // AppData.transactionArray plus From, ProductType and Counter extras,
                            // then finishes the current activity. Both use request code 22.
                            if (transactionQuerySearch) {
                                transactionQueryDialog.dismiss();

                                Bundle bundle = new Bundle();
                                bundle.putString("productname", transactionArray.get(0).getProduct());
                                bundle.putString("requesttime", transactionArray.get(0).getRequestTime());
                                bundle.putString("topupvalue", transactionArray.get(0).getTopUpValue());
                                bundle.putString("referencenumber", transactionArray.get(0).getReferenceNumber());
                                bundle.putString("transactionsummary", transactionArray.get(0).getTransactionResponseDescription());

                                activity.startActivityForResult(new Intent(mContext, ReportDisplayActivity.class).putExtras(bundle), 22);

                            } else {

                                AppData.transactionArray = transactionArray;
                                activity.startActivityForResult(new Intent(mContext, ReportDisplayActivity.class).putExtra("From", from).putExtra("ProductType", "Topup").putExtra("Counter", recordCounter), 22);

                                ((Activity) mContext).finish();
                            }
                        } else {
                            // A table with only its header row gives an empty list and lands here
                            // with the no-records toast.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_record_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        try {
                            Toast.makeText(mContext, jsonObject.getString("ResponseDescription"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (final Exception e) {
            // The progress dialog is dismissed only if still showing, because the error post in
            // createHttpConnForTopupReport may already have closed it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            });
        }
    }


    /**
     * Wraps the condition in a TopupGetReport request and sends it to AppData.productURL with the
     * user info. On a send failure it posts a connection-error toast and returns null instead of
     * throwing.
     */
    private String createHttpConnForTopupReport() throws JSONException, NoSuchAlgorithmException, UnsupportedEncodingException {
        System.out.println("$$$$ Topup Report Called .....");
        String jStringResponse = null;
        cal.setTime(new Date());

        // An empty session ID triggers appContext.getSessionId first, and the ID is then read
        // again for the request.
        if (AppData.getSessionId().length() == 0)
            appContext.getSessionId(mContext);

        JSONObject object = new JSONObject();
        object.put("SessionID", AppData.getSessionId());
        // The current time in milliseconds serves as the request's unique ID.
        object.put("RequestUniqueID", cal.getTimeInMillis());
        object.put("ReportCode", "01");

        // The condition travels as a JSON string inside the request, not as a nested object.
        object.put("Condition", jObjcondition.toString());
        object.put("MethodName", "TopupGetReport");

        try {
            System.out.println("#######Obj==>" + object.toString());
            jStringResponse = httpConn.sendRequestForProducts(mContext, AppData.productURL, object, userInfo);

            System.out.println("~~~~~~~Report Response==>" + jStringResponse);

        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.conn_msg), Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
            });

            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
        }

        return jStringResponse;
    }

}
