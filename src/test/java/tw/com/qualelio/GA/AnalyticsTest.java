/*
 * Tests the Qualelio analytics code: an install-referrer broadcast stored as JSON in its
 * SharedPreferences, the register and login hits built from that JSON, and one-time SDK
 * initialisation. Each test first calls freshInstall, so the static SDK state starts as on a new
 * install. Time and logs go through MagicTest's helpers, and hits are read as the Tracker's log
 * lines.
 */
package tw.com.qualelio.GA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.lanriRix.example.MagicTest.freshInstall;
import static org.lanriRix.example.MagicTest.idle;
import static org.lanriRix.example.MagicTest.logs;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanriRix.example.magic2;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		freshInstall();
	}

	/**
	 * Returns the newest Tracker log line; throws when nothing has been sent.
	 */
	static String lastHit() {
		return logs("Tracker").get(logs("Tracker").size() - 1);
	}

	@Test
	public void referrerTagsTheRegisterHit() throws Exception {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_campaign=spring=1&utm_medium=cpc&utm_content=banner&junk"));
		idle(0);
		assertEquals(Arrays.asList("referrer utm_campaign=spring=1&utm_medium=cpc&utm_content=banner&junk"), logs("CampaignTrackingReceiver"));
		JSONObject stored = new JSONObject(app.getSharedPreferences(QualelioData.SHARED_PREFERENCES_NAME, 0).getString("referrer", null));
		assertEquals("spring=1 cpc banner 4", stored.getString("utm_campaign") + " " + stored.getString("utm_medium") + " "
				+ stored.getString("utm_content") + " " + stored.length());
		long installTime = stored.getLong("installTime");

		Robolectric.buildActivity(magic2.class).setup();
		magic2.onRegist("s1", "u1");
		idle(10);
		long seconds = System.currentTimeMillis() / 1000 - installTime;
		String hit = lastHit();
		// The campaign becomes category, the medium cd1 and the content label; cd2 is the UDID,
		// and cd3 to cd5 carry the server and game ids.
		assertTrue(hit, hit.startsWith("send {action=register, category=spring=1, cd1=cpc, cd2=" + QualelioLibs.getUDID()
				+ ", cd3={\"ServerID\":\"s1\",\"GameID\":\"u1\"}, cd4=s1, cd5=u1, label=banner, value="));
		// The value is whole seconds since installTime; one second less is also accepted, as
		// seconds is read after the hit was built.
		assertTrue(hit, hit.endsWith("value=" + seconds + "}") || hit.endsWith("value=" + (seconds - 1) + "}"));
	}

	@Test
	public void loginHitWaitsForACampaign() {
		Robolectric.buildActivity(magic2.class).setup();
		magic2.onLogin("s2", "u2");
		// The login hit waits for the 20 s mark like the install hit; at 20 s both go out, login
		// last, with campaign fields -1.
		idle(19);
		assertEquals(0, logs("Tracker").size());
		idle(1);
		assertEquals(2, logs("Tracker").size());
		assertTrue(lastHit(), lastHit().startsWith("send {action=login, category=-1, cd1=-1,"));
	}

	@Test
	public void sdkInitializesOnceAndOnlyThenServes() {
		assertThrows(QualelioLibsNotInitializedException.class, QualelioLibs::getApplicationContext);
		QualelioLibs.sdkInitialize(app);
		// A second sdkInitialize, here with an activity, keeps the first application context.
		QualelioLibs.sdkInitialize(Robolectric.setupActivity(android.app.Activity.class));
		assertTrue(QualelioLibs.isInitialized());
		assertEquals(app, QualelioLibs.getApplicationContext());
		idle(20);
		assertEquals(Arrays.asList("send {action=install, category=-1, cd1=-1, cd2=null, cd3=-1, cd4=-1, cd5=-1, label=-1, value=0}"), logs("Tracker"));
		assertFalse(QualelioData.getInstance().getInstallFirst());
		// clear makes getInstallFirst true again.
		QualelioLibs.getInstance().clear();
		assertTrue(QualelioData.getInstance().getInstallFirst());
	}
}
