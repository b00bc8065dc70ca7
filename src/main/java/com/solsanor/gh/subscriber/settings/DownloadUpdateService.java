/*
 * Started service that downloads an APK from the DOWNLOAD_URL extra to a folder on external
 * storage and opens the package installer when the download finishes. onStartCommand works out the
 * file name and starts a DownloadTask unless one is already running. The task checks the target
 * folder, streams the body to disk while showing progress in a notification, then either installs
 * the file or deletes the partial file and shows an error toast. The service stops itself after
 * every attempt.
 */
package com.solsanor.gh.subscriber.settings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.widget.Toast;

import com.solsanor.gh.subscriber.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUpdateService extends Service {

	/**
	 * Last segment of the current URL; set in onStartCommand before the task starts and used for
	 * the notification and the target path.
	 */
	String fileName;

	private static final String LOG_TAG = "DownloadUpdateService";
	/**
	 * Read timeout only, 20,000 ms.
	 */
	private static final int DOWNLOAD_TIMEOUT = 20 * 1000;
	/**
	 * Status codes returned by doInBackground and handled in onPostExecute and showErrorMessage.
	 */
	public static final int PRE_CONDITION_OK = 0;
	public static final int NO_ENOUGH_SPACE = 1;
	public static final int NO_AVAIL_DISK = 2;
	public static final int DOWNLOAD_ERROR = 3;
	public static final int DOWNLOAD_COMPLETE = 4;
	public static final int STATUS_UNKOWN = 5;

	private Context mContext;
	private String mFileFullPath;
	/**
	 * Set in onPreExecute, which runs on the calling thread before execute returns, so a second
	 * start command arriving during a download sees true and only gets a toast.
	 */
	private boolean isUpdating = false;
	private DownloadNotificationHandler mNotificationHandler;

	@Override
	public void onCreate() {
		mContext = this;
		mNotificationHandler = new DownloadNotificationHandler(mContext);
	}

	@Override
	public void onDestroy() {
		System.out.println("onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		System.out.println("DownloadUpdateService Started");

		// A sticky restart delivers a null intent; the service stops without restarting again.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String updateUrl = intent.getStringExtra("DOWNLOAD_URL");
		int lastSlash = updateUrl.lastIndexOf('/');
		fileName = "file.bin";
		if (lastSlash >= 0) {
			fileName = updateUrl.substring(lastSlash + 1);
		}

		if (fileName.equals("")) {
			fileName = "file.bin";
		}

		// The suffix checked is the letters "apk" without the dot.
		if (!fileName.endsWith("apk")) {
			Toast.makeText(this, R.string.msg_update_update_url_wrong,
					Toast.LENGTH_SHORT).show();
		} else if (!isUpdating) {

			DownloadTask task = new DownloadTask(updateUrl);

			// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor,
			// so the thread pool is used to run this task without waiting behind others.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		} else {
			Toast.makeText(this, R.string.msg_update_downloading_package,
					Toast.LENGTH_SHORT).show();
		}
		return START_STICKY;
	}

	/**
	 * Free bytes on the external storage directory, as available blocks times block size in long
	 * arithmetic: 1,000 blocks of 4,096 bytes give 4,096,000.
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getExternalStorageDirectory();
		System.out.println("PATH:" + path);
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	private boolean checkAndUpdatePath() {
		// Creates the download folder if it is missing; mkdirs may fail, and canWrite below then
		// returns false.
		File f = new File(Environment.getExternalStorageDirectory()+"/android/Downloads/Mobifin-Wallet/");

		if (!f.exists()) {
			f.mkdirs();
		}

		// mFileFullPath is set only when the folder is writable, so downloadApk runs only after a
		// successful check.
		boolean flag = f.canWrite();
		if (flag) {
			mFileFullPath = Environment.getExternalStorageDirectory()
					+"/android/Downloads/Mobifin-Wallet/" + fileName;
		}

		return flag;
	}

	private int checkPreConditionBeforeDownload() {

		// Produces only PRE_CONDITION_OK or NO_AVAIL_DISK.
		int status = PRE_CONDITION_OK;

		//先检查update目录写入问题
		if (!checkAndUpdatePath()) {
			status = NO_AVAIL_DISK;
		}

		return status;
	}

	private void showToastMsg(int msgResId) {
		Toast.makeText(mContext, msgResId, Toast.LENGTH_SHORT).show();
	}
	public static void installUpdateApk(Context context, String fullPath) {
		
		File apkfile = new File(fullPath);
		if (apkfile.exists()) {				
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required because the context may be this service rather than an
			// activity.
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(
					Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(installIntent);
		}
	}

	class DownloadTask extends AsyncTask<Void, Integer, Integer> {

		private String mUpdateUrl = null;

		public DownloadTask(String downloadURL) {
			mUpdateUrl = downloadURL;
		}

		@Override
		protected void onPreExecute() {
			isUpdating = true;
			showToastMsg(R.string.msg_update_start_download_toast);
			mNotificationHandler.sendNotification(fileName);
		}

		// 后台运行的子线程
		@Override
		protected Integer doInBackground(Void... arg0) {
			System.out.println("doInBackground ");
			// If the precondition fails, no download is attempted and its status is returned
			// directly.
			int status = checkPreConditionBeforeDownload();
			if (status == PRE_CONDITION_OK) {
				try {
					downloadApk();
					status = DOWNLOAD_COMPLETE;

				} catch (Exception e) {
					status = DOWNLOAD_ERROR;
					e.printStackTrace();
				}
			}
			return status;
		}

		// 由子线程调用，通知主线程(UI Thread)进度
		// 调用时机：通过调用publishProgress()
		@Override
		protected void onProgressUpdate(Integer... values) {
			mNotificationHandler.updateNotification(values[0]);
		}

		// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
		@Override
		protected void onPostExecute(Integer result) {
			System.out.println("onPostExecute: " + result);
			mNotificationHandler.cancelNotification();

			isUpdating = false;
			// Any result other than DOWNLOAD_COMPLETE removes the partial file and shows the
			// matching message.
			if (result != DOWNLOAD_COMPLETE) {
				// apkFile is still null when the folder check failed, since downloadApk never ran.
				if (apkFile != null) {
					apkFile.delete();
				}
				
				showErrorMessage(result);
			} else {
				installUpdateApk(mContext, mFileFullPath);
			}
			// Stops the service after both success and failure.
			DownloadUpdateService.this.stopSelf();
		}
		/**
		 * Set by downloadApk so onPostExecute can delete the file after a failed download.
		 */
		File apkFile;

		private void downloadApk() throws Exception {
			URL url = new URL(mUpdateUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(DOWNLOAD_TIMEOUT);
			// -1 when the server sends no length; progress is then not published.
			int length = conn.getContentLength();
			apkFile = new File(mFileFullPath);
			// Opened before the try so the finally block can always close it, even if
			// getInputStream throws.
			FileOutputStream fos = new FileOutputStream(apkFile);
			InputStream is = null;
			try {
				is = conn.getInputStream();
				int count = 0;
				byte[] buf = new byte[1024 * 4];
				for (;;) {
					int numread = is.read(buf);
					if (numread <= 0) {
						break;
					}
					count += numread;
					// Percent is computed in float then truncated: 3,000 of 12,000 bytes gives 25.
					// Progress is published after each read of up to 4 KB.
					if (length > 0) {
						int data = (int) (((float) count / length) * 100);
						System.out.println("#### File Download Progress==>" + data);
						publishProgress(data);
					}
					fos.write(buf, 0, numread);
				}
			} finally {
				fos.close();
				if (is != null) {
					is.close();
				}
			}
		}

		private void showErrorMessage(Integer result) {
			// Codes with no case of their own, such as STATUS_UNKOWN, keep the unknown-error
			// message.
			int errorMsgResId = R.string.msg_update_unknown_error_toast;
			switch (result) {
			case NO_ENOUGH_SPACE:
				errorMsgResId = R.string.msg_update_no_enough_space_toast;
				break;
			case NO_AVAIL_DISK:
				errorMsgResId = R.string.msg_update_no_avail_dick_toast;
				break;

			case DOWNLOAD_ERROR:
				errorMsgResId = R.string.msg_update_download_error_toast;
				break;

			}
			showToastMsg(errorMsgResId);
		}
	}

}
