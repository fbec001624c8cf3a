/* Stand-in for the Google Analytics tracker: send logs the hit's fields instead of sending them. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	/**
	 * The enable switches do nothing here.
	 */
	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}

	public void send(Map<String, String> params) {
		Log.d("Tracker", "send " + params);
	}
}
