/*
 * Plays one host session: builds an activity, gets a context from GameExtension, runs five game
 * functions by name, each with the int 4, then disposes the context before the extension.
 */
package com.adobe.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Does the AIR runtime's part: calls the game's functions 3 s apart, closing each ad that shows. */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	@Test
	public void run() {
		// Prints every stub's log line to stdout beside the "game calls" lines, so the session
		// reads in order.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREExtension extension = new GameExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		String[] calls = { "ffiInitAdMob", "ffiGetBannerDim", "ffiLoadInterstitial", "ffiRefreshAd", "ffiDestroyAd" };
		for (String name : calls) {
			System.out.println("game calls " + name);
			context.getFunctions().get(name).call(context, new FREObject[] { FREObject.newObject(4) });
			// Three seconds of main-looper time let the stubs' posted loads and any delayed ad run
			// before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Dialog ad = ShadowDialog.getLatestDialog();
			if (ad != null && ad.isShowing()) {
				System.out.println("player closes the ad");
				ad.cancel();
				// Dialog delivers its dismiss listener through a message, so this idle lets the
				// ad's close callback finish before the next call.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		context.dispose();
		extension.dispose();
	}
}
