/* Stand-in for the cocos2d-x plugin wrapper: it keeps the activity for the engine's plugins. */
package org.cocos2dx.plugin;

import android.app.Activity;

public class PluginWrapper {
	private static Activity sContext;

	public static void init(Activity context) {
		sContext = context;
	}
}
