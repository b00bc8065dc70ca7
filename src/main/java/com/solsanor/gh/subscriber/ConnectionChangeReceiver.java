/*
 * Starts a new chkConnThread for every broadcast it receives, so the connection check runs off the
 * main thread.
 */
package com.solsanor.gh.subscriber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		System.out.println("In Onreceive Method of Broadcastreceiver..");
		chkConnThread thread = new chkConnThread();
		thread.start();
	}
}
