// Stand-in for Umeng analytics' AnalyticsConfig: keeps the app key the sessions report under.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
	static String appkey;

	public static void setAppkey(String appkey) {
		AnalyticsConfig.appkey = appkey;
		Log.i("Umeng", "app key " + appkey);
	}
}
