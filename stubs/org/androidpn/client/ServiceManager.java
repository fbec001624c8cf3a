/* Stand-in for the androidpn push client: the push server can't be had here, so it logs what it is given. */
package org.androidpn.client;

import android.content.Context;
import android.util.Log;

public class ServiceManager {
	static final String TAG = "ServiceManager";
	int notificationIcon;

	public ServiceManager(Context context) {
		Log.d(TAG, "ServiceManager " + context);
	}

	public void setNotificationIcon(int iconId) {
		notificationIcon = iconId;
	}

	public void startService() {
		Log.d(TAG, "startService icon " + notificationIcon);
	}
}
