// Stand-in for the Chartboost SDK: a cache completes later, on the main looper, and succeeds when the
// device then reports a connected network; an ad shows as a plain dialog.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	public enum CBFramework {
		CBFrameworkAir
	}

	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> moreApps = new HashSet<String>();
	private static Activity activity;
	private static ChartboostDelegate delegate;
	private static Dialog showing;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.activity = activity;
		interstitials.clear();
		moreApps.clear();
		showing = null;
		log("started: " + appId + " " + appSignature);
	}

	public static void setFramework(CBFramework framework) {
		log("framework " + framework);
	}

	public static void setImpressionsUseActivities(boolean useActivities) {
		log("impressions use activities: " + useActivities);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		log("logging level " + level);
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	public static void onCreate(Activity activity) {
		log("onCreate");
	}

	public static void onStart(Activity activity) {
		log("onStart");
	}

	public static void onResume(Activity activity) {
		log("onResume");
	}

	public static void onPause(Activity activity) {
		log("onPause");
	}

	public static void onStop(Activity activity) {
		log("onStop");
	}

	public static void onDestroy(Activity activity) {
		log("onDestroy: session ended");
	}

	private static void log(String message) {
		Log.i("Chartboost", message);
	}

	public static void cacheInterstitial(String location) {
		cache(location, interstitials);
	}

	public static void cacheMoreApps(String location) {
		cache(location, moreApps);
	}

	private static void cache(String location, Set<String> cached) {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			boolean online = info != null && info.isConnected();
			log((cached == moreApps ? "More Apps" : "interstitial") + (online ? " cached" : " failed to cache: no network"));
			if (online) {
				cached.add(location);
			}
			// Only interstitial outcomes reach the delegate in this stub, while the Chartboost SDK
			// also reports More Apps caching through didCacheMoreApps and didFailToLoadMoreApps.
			if (cached == interstitials) {
				if (online) {
					delegate.didCacheInterstitial(location);
				} else {
					delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NETWORK_FAILURE);
				}
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasMoreApps(String location) {
		return moreApps.contains(location);
	}

	public static void showInterstitial(String location) {
		interstitials.remove(location);
		show("Chartboost interstitial", () -> delegate.didDismissInterstitial(location));
	}

	public static void showMoreApps(String location) {
		moreApps.remove(location);
		show("Chartboost More Apps", () -> delegate.didDismissMoreApps(location));
	}

	private static void show(String ad, Runnable dismissed) {
		log(ad + " shown");
		TextView view = new TextView(activity);
		view.setText(ad);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xFF2E7D32);
		showing = new Dialog(activity);
		showing.setContentView(view);
		showing.setOnDismissListener(d -> {
			showing = null;
			dismissed.run();
		});
		showing.show();
	}

	public static boolean onBackPressed() {
		if (showing == null) {
			return false;
		}
		showing.dismiss();
		return true;
	}
}
