/*
 * Checks on a background thread whether the mobile or Wi-Fi network is connected or connecting,
 * using the application context. If neither is, it posts to handler an alert on
 * MyApplication.activitycontext whose OK button clears that field, calls ActivityStack.quitApp()
 * and finishes that activity. The handler is bound to the thread that constructs this object, so
 * construction must happen on a thread with a Looper, and the alert is shown there.
 */
package com.solsanor.gh.subscriber;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.solsanor.gh.subscriber.home.ActivityStack;

class chkConnThread extends Thread
{ 
	/**
	 * A no-argument Handler attaches to the constructing thread's Looper and throws if that thread
	 * has none.
	 */
	Handler handler = new Handler(); 
	public void run(){
    System.out.println("In Thread of Broadcastreceiver..");
    ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // getNetworkInfo can return null for a type the device lacks, hence the null checks below.
    NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    boolean isconnected = false;

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isconnected = true;
        }

       if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
            isconnected = true;
        }
        if (isconnected) {
            Log.i("NET", "connected" + isconnected);
        }
        else {
            Log.i("NET", "not connected" + isconnected);
            handler.post(new Runnable() {

				@Override
				public void run() {
					
					// With no current activity context, no alert is shown and nothing else
					// happens.
					if (MyApplication.activitycontext != null) {

						new AlertDialog.Builder(MyApplication.activitycontext)
								.setTitle(MyApplication.activitycontext.getResources().getString(R.string.msg_internet_not_connected_title))
								.setMessage(MyApplication.activitycontext.getResources().getString(R.string.msg_internet_not_connected_message))
								.setPositiveButton(
										MyApplication.activitycontext.getResources().getString(R.string.btn_ok),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int which) {
												dialog.dismiss();
												// The activity is kept in a local because the shared
												// field is cleared on the next line.
												Activity act = (Activity) MyApplication.activitycontext;
												MyApplication.activitycontext = null;
												ActivityStack.quitApp();
												act.finish();
											}
										}).setCancelable(false).show();
					
					}
				}
			});
        }
}

}
