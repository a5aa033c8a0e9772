// Stand-in for the InMobi SDK's IMInterstitial: a load completes later, on the main looper, and
// succeeds when the device then reports a connected network; a shown ad is a plain dialog.
package com.inmobi.monetization;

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

public class IMInterstitial {
	/**
	 * Only INIT and READY exist here, while the InMobi SDK also has states such as LOADING and
	 * ACTIVE, so checks for those never match.
	 */
	public enum State {
		INIT, READY
	}

	private final Activity activity;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String appId) {
		this.activity = activity;
		Log.i("InMobi", "interstitial, app " + appId);
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			boolean online = info != null && info.isConnected();
			Log.i("InMobi", online ? "interstitial loaded" : "interstitial failed to load: no network");
			if (online) {
				state = State.READY;
				listener.onInterstitialLoaded(this);
			} else {
				listener.onInterstitialFailed(this, IMErrorCode.NETWORK_ERROR);
			}
		});
	}

	public State getState() {
		return state;
	}

	/**
	 * Never calls onShowInterstitialScreen, which the InMobi SDK sends when the ad opens.
	 */
	public void show() {
		state = State.INIT;
		Log.i("InMobi", "interstitial shown");
		TextView ad = new TextView(activity);
		ad.setText("InMobi interstitial");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(0xFF6A1B9A);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> listener.onDismissInterstitialScreen(this));
		dialog.show();
	}
}
