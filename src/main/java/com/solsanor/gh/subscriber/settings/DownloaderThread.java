/*
 * Downloads one URL on its own thread into a folder on external storage. It reports each stage to
 * the service's activityHandler as a Message: a start carrying the file name, percent progress,
 * completion carrying the saved File, or an error text. Interrupting the thread stops the copy and
 * deletes the partial file instead of reporting completion.
 */
package com.solsanor.gh.subscriber.settings;

import android.os.Environment;
import android.os.Message;

import com.solsanor.gh.subscriber.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloaderThread extends Thread {

	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	private AppUpdateService service;
	/**
	 * A null URL leaves this empty, which new URL rejects as malformed, so the run ends in the
	 * bad-URL error.
	 */
	private String downloadUrl = "";

	public DownloaderThread(AppUpdateService service, String inUrl) {
		this.service = service;
		if (inUrl != null) {
			this.downloadUrl = inUrl;
		}
	}

	@Override
	public void run() {
		Message msg = null;
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);
			// This is -1 when the server sends no length, and progress messages are then skipped.
			int fileSize = conn.getContentLength();

			// The name is the text after the last slash: a URL ending in /app.apk saves as
			// app.apk, while one ending in a slash gives an empty name and falls back to file.bin.
			int pos = url.toString().lastIndexOf('/');
			String fileName = "file.bin";
			if (pos >= 0) {
				fileName = url.toString().substring(pos + 1);
			}
			if (fileName.equals(""))
				fileName = "file.bin";

			msg = Message.obtain(service.activityHandler,
					AppUpdateService.MESSAGE_DOWNLOAD_STARTED, 100, 0, fileName);
			service.activityHandler.sendMessage(msg);

			File dir = new File(Environment.getExternalStorageDirectory() + "/android/Downloads/Mobifin-Wallet/");
			dir.mkdirs();
			File outFile = new File(dir, fileName);
			try (BufferedInputStream inStream = new BufferedInputStream(conn.getInputStream());
					FileOutputStream outStream = new FileOutputStream(outFile)) {
				byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
				int bytesRead = 0, totalRead = 0;
				while (!isInterrupted()
						&& (bytesRead = inStream.read(data, 0, data.length)) >= 0) {
					outStream.write(data, 0, bytesRead);
					totalRead += bytesRead;
					if (fileSize > 0) {
						msg = Message.obtain(service.activityHandler, AppUpdateService.MESSAGE_UPDATE_PROGRESS_BAR,
								(int) (((long) totalRead * 100) / fileSize), 0);
						service.activityHandler.sendMessage(msg);
					}
				}
			} finally {
				// This runs after both streams have been closed, and also when reading throws.
				conn.disconnect();
			}

			// Checked again because the loop also ends on interrupt; a stopped download never
			// reports completion.
			if (isInterrupted()) {
				outFile.delete();
			} else {
				msg = Message.obtain(service.activityHandler,
						AppUpdateService.MESSAGE_DOWNLOAD_COMPLETE, 0, 0, outFile);
				service.activityHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			msg = Message.obtain(service.activityHandler, AppUpdateService.MESSAGE_ENCOUNTERED_ERROR,
					0, 0, service.getString(R.string.msg_error_message_bad_url));
			service.activityHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			msg = Message.obtain(service.activityHandler, AppUpdateService.MESSAGE_ENCOUNTERED_ERROR,
					0, 0, service.getString(R.string.msg_error_message_file_not_found));
			service.activityHandler.sendMessage(msg);
		} catch (Exception e) {
			msg = Message.obtain(service.activityHandler, AppUpdateService.MESSAGE_ENCOUNTERED_ERROR,
					0, 0, service.getString(R.string.msg_error_message_general));
			service.activityHandler.sendMessage(msg);
		}
	}
}
