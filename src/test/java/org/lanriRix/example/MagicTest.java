/*
 * Robolectric tests that launch magic2 and VedioActivity and check what they pass to the billing,
 * analytics, push, ad and MyCard classes, by reading the messages those classes log through
 * ShadowLog. Before each test, launch resets the analytics statics with freshInstall and then
 * builds magic2 through setup, so every test starts from a first install with the activity
 * resumed. Time-based work runs through idle, which moves the paused main looper's clock. Purchase
 * screens are answered by feeding an activity result back to the activity. AnalyticsTest and Start
 * reuse the static helpers here.
 */
package org.lanriRix.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.android.trivialdrivesample.util.Purchase;
import com.obvetro.magic.tw6.R;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import tw.com.qualelio.GA.QualelioData;
import tw.com.qualelio.GA.QualelioLibs;

@RunWith(RobolectricTestRunner.class)
public class MagicTest {

	/**
	 * Kept so closeDisposesBilling can drive the lifecycle on to destroy.
	 */
	ActivityController<magic2> controller;
	magic2 activity;

	/** The app's statics outlive each test's application: the analytics SDK starts anew as on a fresh install. */
	public static void freshInstall() {
		ReflectionHelpers.setStaticField(QualelioLibs.class, "sdkInitialized", false);
		ReflectionHelpers.setStaticField(QualelioData.class, "instance", null);
	}

	/**
	 * Collects the message of each entry logged under the tag, in logging order; the list is empty
	 * when nothing was logged under it.
	 */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/**
	 * Runs every main-looper task that falls due within the given seconds of looper time; idle(0)
	 * runs only what is already due, such as freshly posted messages.
	 */
	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Before
	public void launch() {
		freshInstall();
		controller = Robolectric.buildActivity(magic2.class).setup();
		activity = controller.get();
	}

	@Test
	public void launchSetsUpServicesAndSendsTheInstallHit() {
		assertTrue(logs(magic2.TAG).contains("IAB is fully set up!"));
		assertEquals(Arrays.asList("activateApp " + activity.getString(R.string.facebook_cpi)), logs("AppEventsLogger"));
		assertEquals(Arrays.asList("start 0 YOUR_PARTYTRACK_APP_KEY"), logs("Track"));
		// Index 1 because ServiceManager logs its constructor first and startService second.
		assertEquals("startService icon " + R.drawable.ic_launcher, logs("ServiceManager").get(1));
		assertEquals("YOUR_MYCARD_GAME_ID", activity.connection.Game_ID);
		assertSame(activity, magic2.getMainActive());
		assertSame(activity.getApplication(), QualelioLibs.getApplicationContext());
		// The install hit goes out at 20 s of looper time: nothing at 19 s, then exactly one hit
		// after one more second. No referrer was broadcast, so its campaign fields read -1.
		idle(19);
		assertEquals(0, logs("Tracker").size());
		idle(1);
		assertEquals(Arrays.asList("send {action=install, category=-1, cd1=-1, cd2=null, cd3=-1, cd4=-1, cd5=-1, label=-1, value=0}"), logs("Tracker"));
	}

	@Test
	public void paidPurchaseReachesTheGameOnce() throws Exception {
		// idle(0) runs pending main-looper work before the started purchase screen is looked up;
		// the first purchase uses request code 1.
		activity.onPay("S1", "3", 30f);
		idle(0);
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		String json = "{\"productId\":\"3\",\"orderId\":\"o1\"}";
		// The game gets the purchase data and signature URL-encoded, so s+/= arrives as
		// s%2B%2F%3D. After that comes onPayOk with the device id, item 3, cash 30 and serial S1.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "s+/="));
		assertEquals(Arrays.asList("googlePlayPayOk(S1, " + URLEncoder.encode(json, "UTF-8") + ", s%2B%2F%3D)",
				"onPayOk(" + magic2.getDeviceUUid() + ", 3, 3, 30, 1, S1)"), logs("game"));
		// The purchase has been consumed, so the helper's owned inventory no longer holds it.
		assertNull(activity.mHelper.owned.getPurchase("3"));
		activity.onPay("S2", "4", 1f);
		idle(0);
		// Each new purchase takes the next request code, here 2.
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void cancelledOrFailedPurchaseReachesNothing() {
		activity.onPay("S1", "3", 30f);
		idle(0);
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled result and an OK result with response code 7 both end as failures in the
		// billing helper, so the game log stays empty.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"3\"}").putExtra("INAPP_DATA_SIGNATURE", "s"));
		assertEquals(0, logs("game").size());
	}

	@Test
	public void leftoverPurchaseIsReportedAndConsumed() throws Exception {
		// On the next onPay, a purchase still owned and unconsumed is reported to the game with
		// serial 111 and consumed, and no new purchase screen is started.
		activity.mHelper.owned.addPurchase(new Purchase("{\"productId\":\"5\"}", "sig"));
		activity.onPay("S1", "3", 30f);
		idle(0);
		assertEquals(Arrays.asList("googlePlayPayOk(111, %7B%22productId%22%3A%225%22%7D, sig)"), logs("game"));
		assertNull(activity.mHelper.owned.getPurchase("5"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void closeDisposesBilling() {
		controller.pause().stop().destroy();
		assertNull(activity.mHelper);
	}

	@Test
	public void myCardPurchaseTruncatesCash() {
		// The property selects MyCard only while onPay runs; the finally clears it so it cannot
		// leak into later tests that share the JVM's system properties.
		System.setProperty("game.useMyCard", "1");
		try {
			activity.onPay("S4", "7", 4.99f);
		} finally {
			System.clearProperty("game.useMyCard");
		}
		idle(0);
		// Cash 4.99 reaches MyCard as 4, and callUniqueTransaction records the serial as CP_TxID.
		assertEquals(Arrays.asList("callUniqueTransaction(4, 7, S4) game YOUR_MYCARD_GAME_ID"), logs("MyCard"));
		assertEquals("S4", activity.connection.CP_TxID);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void myCardPayMessageWritesPayKeys() {
		googlePlayHandle.MyCardPayMsg pay = new googlePlayHandle.MyCardPayMsg();
		pay.cash = 50;
		pay.ItemId = "2";
		pay.serial = "S5";
		Message msg = new Message();
		msg.what = googlePlayHandle.HANDLER_MYCARD;
		msg.obj = pay;
		// handleMessage is called directly, so no looper step is needed; this path writes the pay
		// game id, not the one set at launch.
		new googlePlayHandle(activity).handleMessage(msg);
		assertEquals(Arrays.asList("callUniqueTransaction(50, 2, S5) game YOUR_MYCARD_PAY_GAME_ID"), logs("MyCard"));
		assertEquals("S5", activity.connection.CP_TxID);
	}

	@Test
	public void setPayUserSetsRealmAndCharacter() {
		// The arguments are name, character id, realm id and realm name; the assertion lists them
		// in realm-then-character order.
		activity.onSetPayUser("hero", "u7", "s3", "Server 3");
		assertEquals(Arrays.asList("s3", "Server 3", "u7", "hero"), Arrays.asList(activity.connection.Realm_ID,
				activity.connection.Realm_Name, activity.connection.Character_ID, activity.connection.Character_Name));
	}

	@Test
	public void openUrlViewsTheUrl() {
		magic2.openUrl("https://example.com/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/news"), view.getData());
	}

	@Test
	public void deviceIdsFollowTheDevice() {
		// The device id is stable across calls.
		assertEquals(magic2.getDeviceUUid(), magic2.getDeviceUUid());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
		// With phone-state permission denied the UDID is the ANDROID_ID; with permission granted
		// and no ANDROID_ID it is the device id.
		telephony.setReadPhoneStatePermission(false);
		assertEquals("a1b2", QualelioLibs.getUDID());
		telephony.setReadPhoneStatePermission(true);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		telephony.setDeviceId("imei1");
		assertEquals("imei1", QualelioLibs.getUDID());
	}

	@Test
	public void getGaidAsksWithTheAppContext() {
		magic2.getGaid();
		assertEquals(Arrays.asList("useCocosFetcherInterface", "fetchGAID " + RuntimeEnvironment.getApplication()), logs("GAIDFetcher"));
	}

	@Test
	public void openingVideoEndsOnCompletionOrFirstTouch() {
		// setup runs the opening video up to start, which is why the view's state is START.
		VedioActivity video = Robolectric.buildActivity(VedioActivity.class).setup().get();
		assertTrue(video.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The VideoView is the first child of the content frame.
		VideoView view = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		ShadowVideoView shadowView = shadowOf(view);
		assertEquals("android.resource://com.obvetro.magic.tw6/" + R.raw.opening, shadowView.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowView.getCurrentVideoState());
		// Completion finishes the activity and calls openingBattle once.
		shadowView.getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		assertEquals(Arrays.asList("openingBattle()"), logs("game"));

		// A second activity checks the touch path: the first touch is consumed and finishes the
		// activity, and a touch after finishing returns false. The game log, shared by both
		// activities in this test, gains just one more openingBattle.
		VedioActivity touched = Robolectric.buildActivity(VedioActivity.class).setup().get();
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertTrue(touched.onTouchEvent(touch));
		assertTrue(touched.isFinishing());
		assertFalse(touched.onTouchEvent(touch));
		assertEquals(Arrays.asList("openingBattle()", "openingBattle()"), logs("game"));
	}
}
