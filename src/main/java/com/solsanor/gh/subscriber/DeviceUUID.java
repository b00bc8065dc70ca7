/*
 * Gives the device a stable UUID. It is built once and stored under a private SharedPreferences
 * key, and every later construction reads the stored value back.
 */
package com.solsanor.gh.subscriber;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUUID {

	protected static final String PREFS_FILE = "device_id";
	protected static final String PREFS_DEVICE_ID = "device_id";
	private UUID uuid;

	/** Made once from ANDROID_ID (a random one when the device has none) and kept in preferences. */
	public DeviceUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// A stored id always wins, so the UUID stays the same across launches while the
		// preferences file exists.
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			uuid = UUID.fromString(id);
		} else {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId != null) {
				try {
					// nameUUIDFromBytes makes a name-based UUID, so the same ANDROID_ID always
					// produces the same UUID, even after the preferences are cleared.
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			} else {
				// Unlike the ANDROID_ID case, a random UUID cannot be rebuilt once the preferences
				// are lost.
				uuid = UUID.randomUUID();
			}
			// commit writes synchronously, so the value is on disk before the constructor returns.
			prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
