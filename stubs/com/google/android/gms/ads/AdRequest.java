// Stand-in for Google Mobile Ads' AdRequest: a load completes later, on the main looper, and succeeds
// when the device then reports a connected network.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

public class AdRequest {
	static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	void load(Context context, String ad, Consumer<Boolean> outcome) {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			boolean online = info != null && info.isConnected();
			Log.i("AdMob", ad + (online ? " loaded" : " failed to load: no network"));
			outcome.accept(online);
		});
	}
}
