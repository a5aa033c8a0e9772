// Stand-in for Google Mobile Ads' InterstitialAd: a loaded ad shows as a plain dialog on the activity.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		Log.i("AdMob", "interstitial unit " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(context, "interstitial", online -> {
			loaded = online;
			listener.tell(online);
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Shows even when nothing is loaded, unlike Google's InterstitialAd, which then shows nothing.
	 */
	public void show() {
		loaded = false;
		AdView ad = new AdView(context);
		ad.setText("AdMob interstitial");
		Dialog dialog = new Dialog(context);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> listener.onAdClosed());
		dialog.show();
	}
}
