/* Stand-in for the Facebook SDK's app events (an ad service): it logs what it is given. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		Log.d("AppEventsLogger", "activateApp " + applicationId);
	}
}
