/*
 * Runs on a worker thread to fetch one page of up to ten balance-summary report rows between two
 * dates, then hands the outcome to the UI thread through the supplied Handler. The constructor
 * captures the dialog, handler, dates and start position and reads the user record from
 * DataHelper. run() builds the condition JSON, createHttpConnForBalanceSummaryReport wraps and
 * sends it, and run() turns the tabular response into BalanceSummary objects. Dismissing the
 * dialog, showing toasts and starting BalanceSummaryListActivity with request code 22 are all
 * posted to the handler, and the context is cast to Activity there.
 */
package com.solsanor.gh.subscriber.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.solsanor.gh.subscriber.modal.BalanceSummary;
import com.solsanor.gh.subscriber.modal.UserInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBalanceSummaryRunnable implements Runnable {

    /**
     * currentDate and previousDate are sent unchanged as EndTime and StartTime and forwarded to
     * the list screen, so their format is whatever the server accepts.
     */
    String refNo = null, currentDate = null, previousDate = null,
            loginID = null, response;

    ProgressDialog pd = null;

    Handler handler = null;

    Context mContext;

    MD5Generator md5Generator = new MD5Generator();

    HttpConn httpConn = new HttpConn();

    Calendar cal;

    boolean transactionQuerySearch, lastTransactionSearch;
    /**
     * Built by run() before the request helper reads it, so the helper must not be called first;
     * its text is also forwarded in the Intent.
     */
    JSONObject jObjcondition;

    /**
     * Zero-based start position of the requested page; it is sent as StartPosition and handed back
     * to the list screen as "Counter".
     */
    int recordCounter;
    String methodName;
    /**
     * Kept as a field so the runnable posted to the handler can read the rows built on the worker
     * thread.
     */
    ArrayList<BalanceSummary> balanceSummaryArrayList;
    ArrayList<String> Product;
    MyApplication appContext;
    DataHelper dh;
    UserInfo userInfo;
    String from;

    ArrayList<TransactionDetails> arrlist_transactiondetails;

    /**
     * counter is the page's start position, for example 0 for the first page and 10 for the
     * second.
     */
    public GetBalanceSummaryRunnable(Context context, ProgressDialog p,
                                    Handler h, String current, String previous, String frm, int counter) {

        mContext = context;
        pd = p;
        handler = h;
        currentDate = current;
        previousDate = previous;
        from = frm;
        recordCounter = counter;
        cal = Calendar.getInstance();

        // The cast requires the application object to be MyApplication; it is used later to fetch
        // a session ID.
        appContext = (MyApplication) mContext.getApplicationContext();

        dh = new DataHelper(context);

        // The user record is read once here, on the constructing thread, and passed to HttpConn
        // with the request.
        userInfo = dh.getUserInfo();
        dh.close();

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
            System.out.println("********************************\n");
            System.out.println("Custom Search/Last Week");
            System.out.println("Start Time===>" + previousDate
                    + "  End Time==>" + currentDate);
            // For counter 20 this asks for ten rows starting at position 20 between previousDate
            // and currentDate; RecordCount is sent as the string "10".
            jObjcondition.put("StartTime", previousDate);
            jObjcondition.put("EndTime", currentDate);
            jObjcondition.put("StartPosition", recordCounter);
            jObjcondition.put("RecordCount", "10");


            System.out.println(" #### Condition Object==>"
                    + jObjcondition.toString());

            // A null response means the helper has already posted a connection-error toast and
            // dismissed the dialog, so returning avoids a second message.
            response = createHttpConnForBalanceSummaryReport();
            if (response == null) {
                return;
            }

            System.out.println("Response:"+response);

            final JSONObject jsonObject = new JSONObject(response);

            ArrayList<String> desc = new ArrayList<String>();
            final SparseArray<ArrayList<String>> vals = new SparseArray<ArrayList<String>>();

            // Only code "000" leads to parsing; any other code shows the server's
            // ResponseDescription instead.
            if (jsonObject.getString("ResponseCode").equals("000")) {
                System.out.println("%%%% m inside....");
                JSONArray jArray = jsonObject.getJSONArray("ResponseData");
                System.out.println(" &&&&&&& ====>" + jArray.length());
                // Element 0 of ResponseData is a header row of column names, gathered into desc
                // only for logging.
                JSONArray arrValues = (JSONArray) jArray.get(0);
                for (int k = 0; k < arrValues.length(); k++) {

                    String value = (String) arrValues.get(k);
                    desc.add(value);

                    System.out.println(" ****** ArrValues====>" + value);
                }
                System.out.println(" ****** desc ====>" + desc);

                // Data row i is stored under key i-1, so the keys run 0..n-1 without gaps and the
                // next loop can use vals.get(i) for i below vals.size().
                for (int i = 1; i < jArray.length(); i++) {   //removed header
                    JSONArray arrVal = (JSONArray) jArray.get(i);
                    Product = new ArrayList<String>();
                    System.out.println(" &&&&&&& Arr ====>" + arrValues);

                    for (int j = 0; j < arrVal.length(); j++) {

                        String value=null;
                        // Empty cells become the not-available label so that every cell keeps its
                        // column position.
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

                balanceSummaryArrayList = new ArrayList<BalanceSummary>();

                // Columns are mapped by position, 0 to 8; a row with fewer than nine cells throws,
                // and the outer catch shows that exception's message.
                for (int i = 0; i < vals.size(); i++) {

                    BalanceSummary balanceSummary = new BalanceSummary();
                    balanceSummary.setCreditDate((vals.get(i).get(0)));
                    balanceSummary.setDescription(vals.get(i).get(1));
                    balanceSummary.setCrDR(vals.get(i).get(2));
                    balanceSummary.setAmount(vals.get(i).get(3));
                    balanceSummary.setOpeningBalance(vals.get(i).get(4));
                    balanceSummary.setClosingBalance(vals.get(i).get(5));
                    balanceSummary.setAccountType(vals.get(i).get(6));
                    balanceSummary.setPaymentBy(vals.get(i).get(7));
                    balanceSummary.setTransactionType(vals.get(i).get(8));
                    balanceSummaryArrayList.add(balanceSummary);

                }
                // The dialog, toast and activity start have to run on the handler's thread, not on
                // this worker thread.
                handler.post(new Runnable() {

                    public void run() {

                        System.out.println("Size"+balanceSummaryArrayList.size());
                        pd.dismiss();

                        Activity activity = (Activity) mContext;

                            /* Show a list of transactions */

                        if (balanceSummaryArrayList.size() > 0) {
                                    /*
                                     * Start list transactions activity
									 * for result
									 */
                            activity.startActivityForResult(
                                    new Intent(mContext,
                                            BalanceSummaryListActivity.class)

                                            .putParcelableArrayListExtra("TransRefundReportList",
                                                    balanceSummaryArrayList)
                                            .putExtra(
                                                    "From",
                                                    from)
                                            .putExtra("Counter", recordCounter)
                                            .putExtra("JSONCONDITION_OBJECT",
                                                    jObjcondition.toString())
                                            .putExtra("startdate",
                                                    previousDate)
                                            .putExtra("enddate",
                                                    currentDate),
                                    22);

                        } else {
                            // An empty page, with a header but no data rows, only shows the
                            // no-record toast.
                            Toast.makeText(
                                    mContext,
                                    mContext.getResources().getString(R.string.msg_no_record_found),
                                    Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            } else {

                // Any code other than "000" also dismisses the dialog, then toasts the server's
                // description.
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
            // Any exception thrown in run, from JSON parsing or column mapping, ends here;
            // isShowing guards against dismissing a dialog that is already closed.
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
     * Builds the request envelope around jObjcondition and returns the raw response text, or null
     * after posting an error toast.
     */
    private String createHttpConnForBalanceSummaryReport()
            throws JSONException, NoSuchAlgorithmException,
            UnsupportedEncodingException {
        String response = null;
        cal.setTime(new Date());


        // An empty session ID is first refreshed through the application object before it is put
        // in the request.
        if (AppData.getSessionId().length() == 0) {
            appContext.getSessionId(mContext);
        }

        JSONObject obj = new JSONObject();
        obj.put("SessionID", AppData.getSessionId());
        // RequestUniqueID is the current time in milliseconds, because cal was just set to now.
        obj.put("RequestUniqueID", cal.getTimeInMillis());
        obj.put("ReportCode", "02");
        // The condition is embedded as a JSON string value, not as a nested object.
        obj.put("Condition", jObjcondition.toString());
        obj.put("apifunction", "GetReport");
        try {
            System.out.println("#######Obj==>" + obj.toString());

            response = httpConn.sendRequest(mContext,
                    AppData.WalletHostURL, obj, userInfo);
            System.out.println("~~~~~~~Report Response==>"
                    + response);


        } catch (final Exception e) {

            // Any send failure posts the no-internet toast and returns null, which run() treats as
            // the signal to stop.
            handler.post(new Runnable() {

                public void run() {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    Toast.makeText(
                            mContext,
                            mContext.getString(R.string.msg_no_internet_conn),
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
