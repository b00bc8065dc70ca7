/*
 * Shows one ongoing download notification with a progress bar out of 100, updates its text and bar
 * in place, and removes it. All three calls use the fixed id 8, so each update replaces the same
 * notification instead of adding one. sendNotification must run first, because updateNotification
 * reuses the icon and title already set on the shared builder.
 */
package com.solsanor.gh.subscriber.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.solsanor.gh.subscriber.R;

public class DownloadNotificationHandler {

	private static final int NOTIFICATION_ID = 8;

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;

	public DownloadNotificationHandler(Context context) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
	}

	public void sendNotification(String fileName) {
		mBuilder.setSmallIcon(R.drawable.icon)
				.setContentTitle(fileName)
				.setContentText("0 %")
				.setOngoing(true)
				.setProgress(100, 0, false);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public void updateNotification(int percent) {
		mBuilder.setContentText(percent + " %")
				.setProgress(100, percent, false);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public void cancelNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
