/*
 * Fetches one page of up to ten bill-payment transactions between two dates on a worker thread and
 * shows them in TransactionListForBillpay. The constructor stores the dates in the BILLPAY_PREFS
 * preferences and reads the user record. run() builds the condition,
 * createHttpConnForBillpayReport sends it with report code "01" to the product URL, and each
 * response row becomes a TransactionDetails whose embedded bill-pay JSON is flattened into a
 * sorted map and a display string. The finished list is published through the static
 * AppData.transactionArray rather than the Intent, and all dialog, toast and activity work is
 * posted to the handler.
 */
package com.solsanor.gh.subscriber.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.solsanor.gh.subscriber.home.TransactionDetails;
import com.solsanor.gh.subscriber.home.TransactionHistory;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBillpayTransactionRunnable implements Runnable {

    String refNo = null, currentDate = null, previousDate = null,
            response;

    ProgressDialog pd = null;

    Handler handler = null;

    Context mContext;

    MD5Generator md5Generator = new MD5Generator();

    HttpConn httpConn = new HttpConn();

    Calendar cal;

    JSONObject jObjcondition;

    TransactionHistory.TransactionQuery transactionQueryDialog;

    int recordCounter;
    String methodName;
    ArrayList<TransactionDetails> transactionArray;

    /**
     * Request code for the list screen; results come back to the calling activity's
     * onActivityResult with this value, 22.
     */
    protected static final int REQUEST_CODE_TRANSACTION_LIST = 22;

    ArrayList<String> Product;

    ArrayList<String> TopUpValue;
    ArrayList<String> TopUpValuePro;
    ArrayList<String> TopUpValueRes;
    ArrayList<String> Currency;
    ArrayList<String> ProductCode;
    ArrayList<String> ProductType;
    ArrayList<String> RequestType;
    ArrayList<String> RequestTime;
    ArrayList<String> Batch;
    ArrayList<String> ReferenceNumber;
    ArrayList<String> TransactionResponseCode;
    ArrayList<String> TransactionResponseDescription;
    ArrayList<String> ProviderAuditID;
    ArrayList<String> ProviderProductRequestID;

    MyApplication appContext;
    DataHelper dh;
    UserInfo userInfo;

    String from;


    /**
     * Holds the last requested date range under "CurrentDate" and "PreviousDate".
     */
    SharedPreferences billPaySharePrefs;
    SharedPreferences.Editor billPaySharePrefsEditor;

    /**
     * Same parameters as the balance-summary runnable; counter is the zero-based start position of
     * the page.
     */
    public GetBillpayTransactionRunnable(Context context,
                                         ProgressDialog p, Handler h, String current, String previous, String frm, int counter) {

        mContext = context;
        pd = p;
        handler = h;
        currentDate = current;
        previousDate = previous;
        from = frm;
        recordCounter = counter;
        cal = Calendar.getInstance();

        // The cast requires the application object to be MyApplication, which is used to refresh
        // the session ID.
        appContext = (MyApplication) mContext.getApplicationContext();

        dh = new DataHelper(context);

        userInfo = dh.getUserInfo();
        dh.close();

        // The dates are written with commit(), synchronously, when the object is built, before
        // run() sends any request.
        billPaySharePrefs=mContext.getSharedPreferences("BILLPAY_PREFS", Context.MODE_PRIVATE);
        billPaySharePrefsEditor=billPaySharePrefs.edit();
        billPaySharePrefsEditor.putString("CurrentDate",currentDate);
        billPaySharePrefsEditor.putString("PreviousDate",previousDate);
        billPaySharePrefsEditor.commit();

        System.out.println("Current Date:"+currentDate+"Previous Date:"+previousDate);


        System.out.println("%%%%%%%%%% Frm==>"+frm);

    }


    @Override
    public void run() {
        try {

            jObjcondition = new JSONObject();

            if (recordCounter == 0) {
                recordCounter = 0;
            }

            // from must be non-null, or the NullPointerException lands in the outer catch; both
            // branches send the same four keys, so from only changes the log text and is forwarded
            // as "From".
            if(from.equals("lastDay")) {

                System.out.println("********************************\n");
                System.out.println("Last Day Transaction");
                System.out.println("Start Time===>" + previousDate
                        + "  End Time==>" + currentDate);
                jObjcondition.put("StartTime", previousDate);
                jObjcondition.put("EndTime", currentDate);
                jObjcondition.put("StartPosition", recordCounter);
                jObjcondition.put("RecordCount", "10");

            }
            else{
                System.out.println("********************************\n");
                System.out.println("Custom Search/Last Week");
                System.out.println("Start Time===>" + previousDate
                        + "  End Time==>" + currentDate);
                jObjcondition.put("StartTime", previousDate);
                jObjcondition.put("EndTime", currentDate);
                jObjcondition.put("StartPosition", recordCounter);
                jObjcondition.put("RecordCount", "10");
            }


            System.out.println(" #### Condition Object==>"
                    + jObjcondition.toString());
            response = createHttpConnForBillpayReport();

            System.out.println("Response:"+response);

            final JSONObject jsonObject = new JSONObject(response);

            ArrayList<String> desc = new ArrayList<String>();
            final SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

            // Only code "000" is parsed; any other code shows ResponseDescription.
            if (jsonObject.getString("ResponseCode").equals("000")) {
                System.out.println("%%%% m inside....");
                JSONArray jArray = jsonObject.getJSONArray("ResponseData");
                System.out.println(" &&&&&&& ====>" + jArray.length());
                // Row 0 of ResponseData holds the column names, collected into desc for logging
                // only.
                JSONArray arrValues = (JSONArray) jArray.get(0);
                for (int k = 0; k < arrValues.length(); k++) {

                    String value = (String) arrValues.get(k);
                    desc.add(value);

                    System.out.println(" ****** ArrValues====>" + value);
                }
                System.out.println(" ****** desc ====>" + desc);

                // Data row i goes under key i-1, so vals has contiguous keys from 0 for the
                // mapping loop below.
                for (int i = 1; i < jArray.length(); i++) {   //removed header
                    JSONArray arrVal = (JSONArray) jArray.get(i);
                    Product = new ArrayList<String>();
                    TopUpValue = new ArrayList<String>();
                    RequestTime = new ArrayList<String>();
                    ReferenceNumber = new ArrayList<String>();
                    TransactionResponseDescription = new ArrayList<String>();
                    System.out.println(" &&&&&&& Arr ====>" + arrValues);

                    for (int j = 0; j < arrVal.length(); j++) {

                        String value=null;
                        // Empty cells are replaced by the not-available label so that column
                        // positions stay aligned.
                        if((arrVal.get(j)== null) || (arrVal.get(j).toString().length()<= 0) ){
                            Product.add(mContext.getResources().getString(R.string.lbl_not_available));
                        }else {

                            value = arrVal.getString(j);
                            Product.add(value);
                            System.out.println("###### " + arrVal.getString(j));
                        }

                        System.out.println(" &&&&&&& ArrValues====>" + value);

                    }
                    vals.put(i - 1, Product);
                }
                // Add in Array List

                transactionArray = new ArrayList<TransactionDetails>();

                // Columns are read by position 0 to 11, so every row needs at least twelve cells,
                // or the exception aborts the whole page.
                for (int i = 0; i < vals.size(); i++) {

                    TransactionDetails transactionDetails = new TransactionDetails();
                    transactionDetails.setProviderProductRequestID(vals
                            .get(i).get(0));
                    transactionDetails.setProviderAuditID(vals.get(i)
                            .get(1));
                    transactionDetails.setRequestTime(vals.get(i).get(2));
                    transactionDetails.setProduct(vals.get(i).get(3));
                    transactionDetails.setProductCode(vals.get(i).get(4));
                    transactionDetails.setCurrency(vals.get(i).get(5));
                    transactionDetails.setTopUpValue(vals.get(i).get(6));
                    // Replaces the raw value with Java's double formatting, so "5" becomes "5.0"
                    // and "12.50" becomes "12.5"; a non-numeric cell, including the not-available
                    // label, throws NumberFormatException and the whole page fails.
                    transactionDetails.setTopUpValue(Double.parseDouble(vals.get(i).get(6))+"");
                    transactionDetails.setTopUpValueRes(vals.get(i)
                            .get(7));
                    transactionDetails.setTopUpValuePro(vals.get(i)
                            .get(8));
                    transactionDetails.setTransactionResponseCode(vals
                            .get(i).get(9));
                    transactionDetails.setTransactionResponseDescription(vals.get(i).get(10));

                    // Column 11 holds JSON object text; it is kept as is and also parsed into
                    // key/value pairs below.
                    transactionDetails.setBillpayData(vals.get(i).get(11));

                    JSONObject parentObject = new JSONObject(vals.get(i).get(11));

                    System.out.println("### "+parentObject.toString());

                    JSONArray jsonOfKeys = parentObject.names();

                    // The TreeMap orders keys alphabetically, while billPayDataString follows the
                    // order that names() returns.
                    SortedMap<String, String> billpayData=new TreeMap<String, String>();
                    StringBuffer billPayDataString=new StringBuffer();

                    // Each key becomes "key: value", with a newline after every entry except the
                    // one at the last index; for keys a="1" and b="" in that order the text is "a:
                    // 1\nb: ".
                    for(int index=0;index<jsonOfKeys.length();index++) {

                        if((parentObject.getString(jsonOfKeys.getString(index))).length()>0) {

                            billpayData.put(jsonOfKeys.getString(index),parentObject.getString(jsonOfKeys.getString(index)));

                            if(index!=(jsonOfKeys.length()-1))
                                billPayDataString.append(jsonOfKeys.getString(index) + ": " +
                                        parentObject.getString(jsonOfKeys.getString(index))+"\n");
                            else
                                billPayDataString.append(jsonOfKeys.getString(index) + ": " +
                                        parentObject.getString(jsonOfKeys.getString(index)));
                        }
                        else {

                            // Empty values are still recorded, with an empty string, so every key
                            // appears in both the map and the text.
                            billpayData.put(jsonOfKeys.getString(index),"");
                            billPayDataString.append(jsonOfKeys.getString(index) + ": " + (index!=(jsonOfKeys.length()-1) ? "\n" : ""));
                        }

                    }

                    System.out.println("### Sorted Billpay Data===>"+billpayData);

                    transactionDetails.setBillpaySortedData(billpayData);
                    transactionDetails.setBillpaySortedDataString(billPayDataString.toString());
                    transactionArray.add(transactionDetails);
                }
                // The dialog, toast and activity start are posted so they run on the handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        pd.dismiss();

                        Activity activity = (Activity) mContext;

                        /* Show a list of transactions */
                        if (transactionArray.size() > 0) {
                            /*
                             * Start list transactions activity for
							 * result
							 */
                            AppData.transactionArray=transactionArray;
                            // The list screen reads the rows from AppData.transactionArray, since
                            // the Intent carries only From, ProductType "Billpay" and Counter.
                            activity.startActivityForResult(new Intent(
                                            mContext,
                                            TransactionListForBillpay.class)
                                            .putExtra("From", from)
                                            .putExtra("ProductType",
                                                    "Billpay")
                                            .putExtra("Counter",
                                                    recordCounter),
                                    REQUEST_CODE_TRANSACTION_LIST);

                        } else {
                            // A response with a header but no data rows only shows the no-record
                            // toast.
                            Toast.makeText(
                                    mContext,
                                    mContext.getResources()
                                            .getString(
                                                    R.string.msg_no_record_found),
                                    Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            } else {

                // A non-success code dismisses the dialog and toasts the server's description.
                handler.post(new Runnable() {

                    public void run() {
                        pd.dismiss();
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
        } catch (final Exception e) {
            // Exceptions from parsing, the top-up conversion or the bill-pay JSON end here, and
            // their message is shown as a toast.
            handler.post(new Runnable() {

                public void run() {

                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(mContext, e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            });

        }

    }

    /**
     * Builds the bill-pay report request around jObjcondition and returns the raw response, or
     * null after posting a connection toast.
     */
    private String createHttpConnForBillpayReport()
            throws JSONException, NoSuchAlgorithmException,
            UnsupportedEncodingException {
        String response = null;
        System.out.println("$$$$ Topup Report Called .....");
        cal.setTime(new Date());

        // An empty session ID is refreshed through the application object before the request is
        // built.
        if (AppData.getSessionId().length() == 0) {
            appContext.getSessionId(mContext);
        }

        JSONObject obj = new JSONObject();
        obj.put("SessionID", AppData.getSessionId());
        obj.put("RequestUniqueID", cal.getTimeInMillis());
        // Unlike the balance request, this one names its handler with MethodName and goes through
        // sendRequestForProducts to AppData.productURL.
        obj.put("ReportCode", "01");
        obj.put("Condition", jObjcondition.toString());
        obj.put("MethodName", "BillPayGetReport");
        try {
            System.out.println("#######Obj==>" + obj.toString());

            response = httpConn.sendRequestForProducts(mContext,
                    AppData.productURL, obj, userInfo);
            System.out.println("~~~~~~~Report Response==>"
                    + response);


        } catch (final Exception e) {

            // Any send failure dismisses a showing dialog and toasts conn_msg before null is
            // returned.
            handler.post(new Runnable() {

                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    Toast.makeText(
                            mContext,
                            mContext.getString(R.string.conn_msg),
                            Toast.LENGTH_LONG).show();

                    e.printStackTrace();

                }

            });
            Log.d("HTTP Conn Error", "Exception found in HttpConn in MyProducts");
            response = null;
        }
        return response;
    }


}
