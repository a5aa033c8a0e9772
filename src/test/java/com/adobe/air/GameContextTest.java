/*
 * Runs GameContext's functions under Robolectric against the ad and analytics stubs, driving time
 * through the main looper and network state through the shadow ConnectivityManager. Each stub
 * decides a load or cache only when its posted task runs, so a test switches the network between a
 * call and the idle that runs that task to choose the outcome. The close helper names the ad from
 * its dialog's text, and the log helpers count lines that the stubs and FREContext write.
 */
package com.adobe.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import air.org.lopezrobert.tattoosalon.GetVersionCode;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.Chartboost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameContextTest {
	private Activity activity;
	private FREContext context;
	private NetworkInfo network;

	@Before
	public void setUp() {
		// GameContext keeps these as statics, so without this reset one test's ad state would
		// carry into the next.
		GameContext.isbExit = false;
		GameContext.admob_show = false;
		GameContext.cb_show = false;
		GameContext.inmobi = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The default active network, kept so online(true) can put it back after online(false) has
		// cleared it.
		network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		context = new GameExtension().createContext("");
		context.setActivity(activity);
	}

	private void online(boolean online) {
		// With no active network, every stub's pending load or cache fails when its task runs.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? network : null);
	}

	private void call(String name, FREObject... args) {
		context.getFunctions().get(name).call(context, args);
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Closes the ad that shows, as a player would: which was it? */
	private String closeAd() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		dialog.cancel();
		// Dialog delivers its dismiss listener through a message, so idling lets the ad's close
		// callback reach GameContext before this returns.
		idle(0);
		// Each stub's dialog holds one view whose text names the ad, e.g. "InMobi interstitial".
		return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	private long logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
	}

	private long ondestroys() {
		// These events come from the FREContext stub, which logs them in place of delivering them.
		return logged("FREContext", "status event GameStatus ondestroy");
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	private void init() {
		call("ffiInitAdMob");
		idle(3);
		assertEquals("AdMob interstitial", closeAd());
	}

	@Test
	public void getVersionCodePrintsTheVersionAlone() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is restored before the assert, so a failing check does not leave output
		// captured.
		System.setOut(new PrintStream(printed));
		GetVersionCode.main(new String[0]);
		System.setOut(out);
		assertEquals("1.0.0", printed.toString().trim());
	}

	@Test
	public void initCachesMoreAppsAndShowsAnAdMobInterstitialThreeSecondsLater() {
		call("ffiInitAdMob");
		// After 2 s More Apps is already cached but no ad shows; the third second brings the AdMob
		// interstitial.
		idle(2);
		assertTrue(Chartboost.hasMoreApps("Default"));
		assertNull(closeAd());
		idle(1);
		assertEquals("AdMob interstitial", closeAd());
	}

	@Test
	public void eachBannerRequestLeavesOneHalfSeeThroughBannerAtItsPosition() {
		// The index is the position passed in: 0 to 2 run along the top and 3 to 5 along the
		// bottom, left to right.
		int[] gravities = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
				Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT };
		for (int position = 0; position < gravities.length; position++) {
			call("ffiGetBannerDim", FREObject.newObject(position));
			idle(0);
			// Exactly one child after every call, so each request replaces the earlier banner
			// instead of adding to it.
			assertEquals(1, content().getChildCount());
			assertEquals(gravities[position], ((FrameLayout.LayoutParams) content().getChildAt(0).getLayoutParams()).gravity);
			assertEquals(0.6f, content().getChildAt(0).getAlpha(), 0.001f);
		}
	}

	@Test
	public void aBannerPositionThatIsNoIntAddsNoBanner() {
		// The stub's getAsInt throws a type mismatch for a string, and no banner may follow from
		// it.
		call("ffiGetBannerDim", FREObject.newObject("bottom"));
		idle(0);
		assertEquals(0, content().getChildCount());
	}

	@Test
	public void loadInterstitialShowsOne() {
		init();
		call("ffiLoadInterstitial");
		idle(0);
		// Either network's interstitial passes, so only the suffix is checked.
		assertTrue(closeAd().endsWith(" interstitial"));
	}

	@Test
	public void isInterstitialReadyShowsAnAdMobInterstitialElseInMobiTakesOver() {
		call("ffiIsInterstitialReady");
		idle(0);
		assertEquals("AdMob interstitial", closeAd());
		online(false);
		call("ffiIsInterstitialReady");
		// Runs only the first queued task while offline, so that task sees no network; the tasks
		// after it run online once idle starts.
		shadowOf(Looper.getMainLooper()).runOneTask();
		online(true);
		idle(0);
		assertEquals("InMobi interstitial", closeAd());
	}

	@Test
	public void chartboostInterstitialIsCachedThenShownElseMoreAppsShows() {
		init();
		((GameContext) context).CB_ShowInterstitial();
		// The first call only starts a cache; the ad shows when the posted cache completes during
		// the idle.
		assertNull(closeAd());
		idle(0);
		assertEquals("Chartboost interstitial", closeAd());
		((GameContext) context).CB_ShowInterstitial();
		// Offline, this second cache fails, and the More Apps cached at init shows instead.
		online(false);
		idle(0);
		assertEquals("Chartboost More Apps", closeAd());
	}

	@Test
	public void refreshAdShowsMoreAppsElseACachedInterstitialElseNothing() {
		call("ffiInitAdMob");
		idle(1);
		// Shows at once without any idle, because More Apps was cached during the idle above.
		call("ffiRefreshAd");
		assertEquals("Chartboost More Apps", closeAd());
		Chartboost.cacheInterstitial("Default");
		idle(0);
		call("ffiRefreshAd");
		assertEquals("Chartboost interstitial", closeAd());
		// Both caches were used up by the shows above, so nothing is left to show.
		call("ffiRefreshAd");
		assertNull(closeAd());
	}

	@Test
	public void destroyAdTellsTheGameOnceTheExitAdClosesOrAdMobAndInMobiFail() {
		init();
		call("ffiDestroyAd");
		idle(0);
		// No ondestroy while the exit ad is open; closing it sends the first one.
		assertEquals(0, ondestroys());
		assertEquals("AdMob interstitial", closeAd());
		assertEquals(1, ondestroys());
		// Offline, the exit ad loads fail and the game is told with no ad shown.
		online(false);
		call("ffiDestroyAd");
		idle(0);
		assertNull(closeAd());
		assertEquals(2, ondestroys());
	}

	@Test
	public void destroyAdWithNothingToShowTellsTheGameAtOnce() {
		// Offline and never idled, so nothing is cached or loaded when destroyAd runs.
		online(false);
		call("ffiInitAdMob");
		call("ffiDestroyAd");
		assertEquals(1, ondestroys());
	}

	@Test
	public void destroyAdClosesAShowingChartboostAdAndTheGameStays() {
		call("ffiInitAdMob");
		idle(1);
		call("ffiRefreshAd");
		// More Apps is showing from the refresh; destroyAd closes it, so no ad is left open and
		// the game gets no ondestroy.
		call("ffiDestroyAd");
		idle(0);
		assertNull(closeAd());
		assertEquals(0, ondestroys());
	}

	@Test
	public void disposeEndsTheSessions() {
		call("ffiInitAdMob");
		context.dispose();
		// logged matches by prefix, so "onDestroy" counts the stub's "onDestroy: session ended".
		assertEquals(1, logged("Chartboost", "onDestroy"));
		assertEquals(1, logged("Umeng", "YOUR_UMENG_APP_KEY onKillProcess"));
	}
}
