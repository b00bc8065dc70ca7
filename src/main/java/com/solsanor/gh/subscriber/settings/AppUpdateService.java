/*
 * Runs as a started service that shows download progress for an app update in a custom
 * notification. onStartCommand takes the URL from the "DOWNLOAD_URL" extra, builds the
 * notification, starts a DownloaderThread with this service and the URL, and posts
 * MESSAGE_CONNECTING_STARTED to activityHandler. The handler switches on the MESSAGE_* codes and
 * updates the text and progress views of notifications posted under id 7. The download-complete,
 * canceled and error cases stop the service. Cases that edit the shared notification field rely on
 * onStartCommand having built it first.
 */
package com.solsanor.gh.subscriber.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.solsanor.gh.subscriber.R;

public class AppUpdateService extends Service {
	/**
	 * Values for Message.what, each handled by a case in activityHandler.
	 */
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;
	Message msg;

	Notification notification;
	NotificationManager notificationManager;
	String url = "";
	public int APP_DOWNLOAD_ID = 12345;
	/**
	 * Starting value for progressBar1 in every notification built by showNotification, out of a
	 * maximum of 100.
	 */
	private int progress = 10;
	private Thread downloaderThread;
	RemoteViews remoteView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/*
	 * Will be called if the service is started
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Fetched before the null-intent check, so it is set even when the service stops at once.
		notificationManager = (NotificationManager) this.getApplicationContext()
				.getSystemService(this.getApplicationContext().NOTIFICATION_SERVICE);
		// super.onStartCommand returns a sticky mode, so the system may restart the service after
		// its process is killed and pass a null intent; with no URL, the service stops here.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		url = intent.getStringExtra("DOWNLOAD_URL");
		// Built before the thread starts, so handler cases that edit this notification find it
		// set.
		notification = showNotification("AppUpdate", "Downloading in progress...");
		downloaderThread = new DownloaderThread(this, url);

		downloaderThread.start();
		// Carries the URL in obj because the connecting case only acts when obj is a String.
		msg = Message.obtain(activityHandler, MESSAGE_CONNECTING_STARTED, 0, 0, url);
		activityHandler.sendMessage(msg);

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * This is a handler to process messages sent back to this service.
	 */

	Handler handler = new Handler();
	/**
	 * Runs on the thread that created the service, which is the main thread, so every notification
	 * update happens there.
	 */
	public Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String busyMessage;
			switch (msg.what) {
			case MESSAGE_DOWNLOAD_STARTED:
				// Expects arg1 to be the maximum progress and obj the file name; only the title
				// text changes.
				if ((msg.obj != null) && (msg.obj instanceof String)) {
					int maxProgress = msg.arg1;
					String fileName = (String) msg.obj;
					String busyTitle = getString(R.string.msg_progress_dialog_title_downloading);
					busyMessage = getString(R.string.msg_progress_dialog_message_prefix_downloading);
					String message = busyMessage + " " + fileName;
					
					notification.contentView.setTextViewText(R.id.progress_title_text, "Downloaing " + fileName);
					notificationManager.notify(7, notification);
					
				}
				break;
			// Has no obj check; it updates the title, reposts, and stops the service.
			case MESSAGE_DOWNLOAD_COMPLETE:
					notification.contentView.setTextViewText(R.id.progress_title_text,
							getResources().getString(R.string.msg_user_message_download_complete));
					notificationManager.notify(7, notification);
					stopSelf();
				break;
			case MESSAGE_UPDATE_PROGRESS_BAR:

				int incr, value = 0;
				// arg1 is taken as a percentage; for arg1 = 45 the bar shows 45 of 100 and the
				// text reads "45 / 100".
				incr=msg.arg1;
                
                value = incr;
                    
				notification.contentView.setProgressBar(R.id.status_progress, 100, incr, false);
				notification.contentView.setTextViewText(R.id.progress_percentage, value + " / 100");
				notificationManager.notify(7, notification);
				break;
			case MESSAGE_DOWNLOAD_CANCELED:
					
					// Interrupts the thread and then posts a new notification under id 7, which
					// replaces the progress notification.
					if (downloaderThread != null)
						downloaderThread.interrupt();
					String canceled = getResources().getString(R.string.msg_user_message_download_canceled);
					Notification canceledNotification = showNotification("App Update", canceled);
					canceledNotification.contentView.setTextViewText(R.id.progress_title_text, canceled);
					notificationManager.notify(7, canceledNotification);
					stopSelf();
				break;
			case MESSAGE_CONNECTING_STARTED:
				if ((msg.obj != null) && (msg.obj instanceof String)) {
					String url = (String) msg.obj;
					// truncate the url
					if (url.length() > 16) {
						String tUrl = url.substring(0, 15);
						tUrl += "...";
					}
					String busyTitle = getString(R.string.msg_progress_dialog_title_connecting);
					busyMessage = getString(R.string.msg_progress_dialog_message_prefix_connecting);

					notification.contentView.setTextViewText(R.id.progress_percentage, "Start Downloading...");
					notificationManager.notify(7, notification);
				}
				break;
			case MESSAGE_ENCOUNTERED_ERROR:
				// Stops the service only when obj is a String; any other error message is ignored.
				if ((msg.obj != null) && (msg.obj instanceof String)) {
					String errorMessage = (String) msg.obj;
					Notification errorNotification = showNotification("App Update", errorMessage);
					errorNotification.contentView.setTextViewText(R.id.progress_title_text, errorMessage);
					notificationManager.notify(7, errorNotification);
					stopSelf();
				}
				break;
			}
		}
	};

	/**
	 * Builds the notification but does not post it; each caller posts it with notify under id 7.
	 * The content view starts at the progress field's value with the text "0 / 100".
	 */
	private Notification showNotification(String title, String content) {
		// Set the icon, scrolling text and timestamp
		CharSequence tickerText = "App Downloading...";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.icon, tickerText, when);
		// The PendingIntent to launch if the user selects this notification
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notification.contentIntent = contentIntent;

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_progress_notify);
		// set contentTitle
		contentView.setTextViewText(R.id.progress_title_text,
				getResources().getString(R.string.msg_progress_dialog_title_downloading));
		contentView.setProgressBar(R.id.progressBar1, 100,// 100 is max
				progress, false);// last boolean is if indeterminate
		contentView.setTextViewText(R.id.progress_percentage, "0 / 100");

		// Set the info for the views that show in the notification panel.
		notification.contentView = contentView;

		return notification;
	}
}
