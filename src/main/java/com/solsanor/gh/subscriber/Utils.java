/*
 * Two static helpers: one reads a boolean switch from the raw config.properties resource, the
 * other reports free external storage.
 */
package com.solsanor.gh.subscriber;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {

	/** Reads a true/false switch of this retailer from res/raw/config.properties. */
	public static boolean getStatusFromConfig(Context context, String key) {
		Properties properties = new Properties();
		try {
			// The resource is loaded again on every call. If reading fails, the properties stay
			// empty.
			InputStream in = context.getResources().openRawResource(R.raw.config);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing key gives null, and parseBoolean(null) is false. Only "true", in any letter
		// case, returns true.
		return Boolean.parseBoolean(properties.getProperty(key));
	}

	/** Free space on external storage in KB. */
	@SuppressWarnings("deprecation")
	public static long getAvailableExternalMemorySize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free blocks times block size gives bytes, and dividing by 1024 gives KB. Both values are
		// longs, so large volumes do not overflow int. For example, 1000 blocks of 4096 bytes give
		// 4000.
		return availableBlocks * blockSize / 1024;
	}
}
