/* Stand-in for the cocos2d-x engine's activity: the engine is not rebuilt; it keeps the app context for the engine. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine stores the activity itself here, not the application context.
		sContext = getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
