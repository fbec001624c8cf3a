/* Stand-in for the cocos2d-x plugin wrapper: the engine's plugins are not rebuilt, so init has nothing to hand the activity to. */
package org.cocos2dx.plugin;

import android.app.Activity;

public class PluginWrapper {

	public static void init(Activity context) {
	}
}
