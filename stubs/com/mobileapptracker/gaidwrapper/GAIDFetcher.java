/* Stand-in for the advertising id (GAID) wrapper (an ad service): it logs what it is asked. */
package com.mobileapptracker.gaidwrapper;

import android.content.Context;
import android.util.Log;

public class GAIDFetcher {
	static final String TAG = "GAIDFetcher";

	public void useCocosFetcherInterface() {
		Log.d(TAG, "useCocosFetcherInterface");
	}

	public void fetchGAID(Context context) {
		Log.d(TAG, "fetchGAID " + context);
	}
}
