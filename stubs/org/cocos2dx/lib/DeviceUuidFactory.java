/*
 * Stand-in for the cocos2d-x engine's device id: a UUID from the device's ANDROID_ID, or where there
 * is none one random UUID kept in the app's SharedPreferences.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUuidFactory {
	static final String PREFS_DEVICE_ID = "device_id";

	public static UUID getDeviceUuid() {
		Context context = Cocos2dxActivity.getContext();
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null)
			return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
		SharedPreferences prefs = context.getSharedPreferences(PREFS_DEVICE_ID, 0);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		return UUID.fromString(id);
	}
}
