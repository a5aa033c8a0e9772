// Stand-in for Google Mobile Ads' banner AdView: a solid bar of the ad size's height with a word.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setText("AdMob banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1565C0);
	}

	public void setAdSize(AdSize size) {
		setHeight(Math.round(size.height * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
		Log.i("AdMob", "banner unit " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(getContext(), "banner", online -> {
			if (!destroyed) {
				listener.tell(online);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.i("AdMob", getText() + " on screen");
	}

	/**
	 * Unlike Google's destroy, which frees the ad, this only stops later load results from
	 * reaching the listener.
	 */
	public void destroy() {
		destroyed = true;
	}
}
