/*
 * Launches magic2 once with ShadowLog streaming to standard output, then advances the main looper
 * 20 s through MagicTest.idle; unlike MagicTest it does not call freshInstall first.
 */
package org.lanriRix.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: starts magic2 under Robolectric with the log on standard output, then runs the
 * main looper's clock 20 s so that the first launch's install hit goes out.
 * Run alone with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(magic2.class).setup();
		MagicTest.idle(20);
	}
}
