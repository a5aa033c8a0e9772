// Stand-in for Umeng analytics' MobclickAgent: logs each session event under the app key.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onResume(Context context) {
		Log.i("Umeng", AnalyticsConfig.appkey + " onResume");
	}

	public static void onPause(Context context) {
		Log.i("Umeng", AnalyticsConfig.appkey + " onPause");
	}

	public static void onKillProcess(Context context) {
		Log.i("Umeng", AnalyticsConfig.appkey + " onKillProcess");
	}
}
