/*
 * Serves as the Android side of an AIR native extension: getFunctions exposes six functions that
 * drive AdMob, Chartboost and InMobi ads and Umeng analytics. InitAdMob must run first, because it
 * stores ctx, starts Chartboost, InMobi and Umeng, and schedules an AdMob interstitial three
 * seconds later. Interstitial requests fall back from one network to another: a failed AdMob
 * request moves to InMobi, and a failed Chartboost cache moves to its more-apps page. A back press
 * runs through onBackPressed, which sets the shared static isbExit and shows an ad. The matching
 * close or failure callback then sends the "ondestroy" status event.
 */
package com.adobe.air;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GameContext extends FREContext {

	/**
	 * Set on a back press. Every close, leave or failure path clears it and calls AllowDestroy, so
	 * the exit event fires once.
	 */
	public static boolean isbExit = false;
	protected GameContext ctx;
	private String ads_id = "YOUR_INMOBI_APP_ID";	
	/**
	 * Marks a pending AdMob interstitial request. The load callbacks clear it, so a later stray
	 * load does not show an ad.
	 */
	public static boolean admob_show = false;
	/**
	 * Static and created once, then reused by every InMobi request. The listener is attached again
	 * on each load.
	 */
	public static IMInterstitial inmobi = null;
	/**
	 * Set when a Chartboost interstitial is asked for but not cached yet. The next successful
	 * cache shows it, and the next failure turns to more-apps.
	 */
	public static boolean cb_show = false;
	public IMInterstitialListener inmobi_listener = new IMInterstitialListener() {		
		@Override
		public void onDismissInterstitialScreen(IMInterstitial arg0) {
			if (isbExit) {
				isbExit = false;
				AllowDestroy();
			}
		}

		@Override
		public void onInterstitialInteraction(IMInterstitial arg0,
				Map<String, String> arg1) {			
		}

		@Override
		public void onShowInterstitialScreen(IMInterstitial arg0) {		
		}

		@Override
		public void onLeaveApplication(IMInterstitial arg0) {
			if (isbExit) {
				isbExit = false;
				AllowDestroy();
			}
		}

		@Override
		public void onInterstitialFailed(IMInterstitial arg0, IMErrorCode arg1) {
			if (isbExit) {
				isbExit = false;
				AllowDestroy();
			}
		}

		@Override
		public void onInterstitialLoaded(IMInterstitial arg0) {
			// Shows the ad only in the READY state. Any other state counts as a failure, so an
			// exit that is waiting can still go ahead.
			if (inmobi != null) {
				IMInterstitial.State state = inmobi.getState();
				if (state == IMInterstitial.State.READY) {					
					inmobi.show();
				} else {
					if (isbExit) {
						isbExit = false;
						AllowDestroy();
					}
				}
			}
		}
	};
	
	public void Inmobi_Interstitial() {		
		if (inmobi == null) {
			inmobi = new IMInterstitial(getActivity(), ads_id);
		}		
		inmobi.setIMInterstitialListener(inmobi_listener);
		inmobi.loadInterstitial();		
	}
	
	public void cb() {
		Chartboost.startWithAppId(ctx.getActivity(),"YOUR_CHARTBOOST_APP_ID",
                "YOUR_CHARTBOOST_APP_SIGNATURE");
		
		Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkAir);
		
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(Delegate);
		
	    Chartboost.onCreate(getActivity());		
		Chartboost.onStart(getActivity());
		Chartboost.onResume(getActivity());
		
		// Caching more-apps is skipped when offline, so a later CB_ShowMore may find nothing to
		// show.
		if (iNetworkConnect()) {
			Chartboost.cacheMoreApps("Default");			
		}
	}
	
	private ChartboostDelegate Delegate = new ChartboostDelegate(){
		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			
			// Clears the flag before falling back, so one failure leads to at most one more-apps
			// attempt.
			if (cb_show) {
				cb_show = false;
				CB_ShowMore();
			}
			super.didFailToLoadInterstitial(location, error);
		}
		
		@Override
		public void didCacheInterstitial(String location) {
						
			if (cb_show) {
				cb_show = false;
				Chartboost.showInterstitial("Default");
			}
		}
		
		@Override
		public void didDismissInterstitial(String location) {
			if (isbExit) {
				isbExit = false;
				AllowDestroy();
			}
		}
		
		@Override
		public void didDismissMoreApps(String location) {
			if (isbExit) {
				isbExit = false;
				AllowDestroy();
			}
		}
	};
	
	public void CB_ShowInterstitial() {
		// When nothing is cached and the device is offline, no cache is started and cb_show stays
		// true. A later successful cache will then show the ad.
		if (Chartboost.hasInterstitial("Default")) {
			Chartboost.showInterstitial("Default");			
		} else {			
			cb_show = true;
			if (iNetworkConnect()) {
				Chartboost.cacheInterstitial("Default");
			}
		}		
	}
	
	public void CB_ShowMore() {
		if (Chartboost.hasMoreApps("Default")) {
			Chartboost.showMoreApps("Default");			
		} else {
			if (Chartboost.hasInterstitial("Default")) {
				Chartboost.showInterstitial("Default");
			}
		}
	}
	
	
	/**
	 * Returns true while a connection is still being set up, and false when there is no active
	 * network.
	 */
	public boolean iNetworkConnect() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.isConnectedOrConnecting();
		}
		return false;
	}
	
	/**
	 * Undoes the lifecycle calls made in cb() in reverse order, and ends the Umeng session resumed
	 * in InitAdMob.
	 */
	@Override
	public void dispose() {		
		Chartboost.onPause(getActivity());
		Chartboost.onStop(getActivity());
		Chartboost.onDestroy(getActivity());
		
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onKillProcess(getActivity());
	}
	
	/**
	 * Holds Gravity flags written by setPositon. It stays 0 until GetBannerDim runs.
	 */
	private int ad_position = 0;	
	private InterstitialAd interstitialAd = null;
	private AdView adView = null;
	/**
	 * Non-null only once the banner is attached to the layout. A created AdView with a null gView
	 * has not loaded yet.
	 */
	private View gView = null;
	
	public void Admob_InterstitialAd() {
		admob_show = true;
		
		// The ad object is built once and reused. Each call starts a new load and sets a new
		// listener that replaces the previous one.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(getActivity());	
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		}
		
		if (interstitialAd != null) {
			AdRequest adRequest = new AdRequest.Builder().build();		
			interstitialAd.loadAd(adRequest);
			
			AdListener admob_Listener = new AdListener(){			
				@Override
				public void onAdLoaded() {
					// If the load fires but the ad is not ready, a request that is still pending
					// falls back to InMobi.
					if (interstitialAd.isLoaded() && admob_show) {
						interstitialAd.show();
					} else {
						if (admob_show) {
							Inmobi_Interstitial();
						}						
					}
					admob_show = false;
				}	
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// With a pending request, InMobi is tried next. Otherwise an exit that is
					// waiting is allowed at once, since no ad will close later.
					if (admob_show) {
						Inmobi_Interstitial();
					} else if (isbExit) {
						isbExit = false;
						AllowDestroy();
					}
					admob_show = false;
				}
				
				@Override
				public void onAdClosed() {
					if (isbExit) {
						isbExit = false;
						AllowDestroy();
					}
				}
			};
			
			interstitialAd.setAdListener(admob_Listener);
		}
	}
	
	
	public void Admob_AdBanner() 
	{
		// Drops any banner first, so only one banner view is ever added.
		if (adView != null) {
			RemoveAdsView();
		}	
		
		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.FULL_BANNER);				
		adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
		adView.loadAd(new AdRequest.Builder().build());
		AdListener admob_listener = new AdListener() {			
			@Override
			public void onAdLoaded() {
				// Later loads of the same AdView find gView set, so the banner is added to the
				// layout only once.
				if (gView == null) {
					FrameLayout.LayoutParams imLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					imLayoutParams.gravity = ad_position;					
					// setAlpha needs API 11 or later, so older devices show the banner fully
					// opaque.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						adView.setAlpha(0.6f);
					}
					getActivity().addContentView(adView, imLayoutParams);
					adView.setVisibility(View.VISIBLE); 
					gView = adView;
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {}
		};
		adView.setAdListener(admob_listener);	
	}

	public void RemoveAdsView() {
		if (adView != null) {
			// gView is null when the banner never loaded. Then the AdView is only destroyed, with
			// no view to detach.
			if (gView != null) {
				((ViewGroup) gView.getParent()).removeView(gView);
			}
			adView.destroy();
			adView = null;
			gView = null;
		}
	}

	/**
	 * Maps codes 0–2 to top left, centre and right, and 3–4 to bottom left and centre. Any other
	 * value means bottom right; for example 4 gives BOTTOM | CENTER_HORIZONTAL.
	 */
	private void setPositon(int adPos) {
		switch (adPos) {
		case 0:
			ad_position = Gravity.TOP | Gravity.LEFT;
			break;
		case 1:
			ad_position = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case 2:
			ad_position = Gravity.TOP | Gravity.RIGHT;
			break;
		case 3:
			ad_position = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 4:
			ad_position= Gravity.BOTTOM |  Gravity.CENTER_HORIZONTAL;
			break;		
		default:
			ad_position = Gravity.BOTTOM |  Gravity.RIGHT;
			break;
		}
	}
	
	// Tells the AIR side that the app may now close.
	public void AllowDestroy() {
		ctx.dispatchStatusEventAsync("GameStatus", "ondestroy");
	}
	
	/**
	 * Returns true only when Chartboost handles the press itself. Otherwise it returns false after
	 * starting an exit ad, trying AdMob if it was ever created, then a cached Chartboost
	 * interstitial, then more-apps, or allowing close at once.
	 */
	public Boolean onBackPressed() {
		if (Chartboost.onBackPressed()) {
			return true;
		} else {
			if (interstitialAd != null) {
				isbExit = true;
				Admob_InterstitialAd();
			} else {
				if (Chartboost.hasInterstitial("Default")) {
					isbExit = true;
					Chartboost.showInterstitial("Default");
				} else {
					if (Chartboost.hasMoreApps("Default")) {
						isbExit = true;
						Chartboost.showMoreApps("Default");
					} else {
						AllowDestroy();
					}
				}
			}
		}		
		return false;
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys are the names the AIR side calls, and each maps to a new instance of the inner
		// class of the same name.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("ffiInitAdMob", new InitAdMob());
		functionMap.put("ffiGetBannerDim", new GetBannerDim());
		functionMap.put("ffiLoadInterstitial", new LoadInterstitial());		
		functionMap.put("ffiIsInterstitialReady", new IsInterstitialReady());
		functionMap.put("ffiRefreshAd", new RefreshAd());		
		functionMap.put("ffiDestroyAd", new DestroyAd());
		return functionMap;
	}
	
	public class InitAdMob implements FREFunction {
		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {					
			// ctx is stored here and used by cb() and AllowDestroy, so InitAdMob must run before
			// any other function.
			ctx = (GameContext)arg0;		
			
			AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");		
			cb();				
			InMobi.initialize(getActivity(), ads_id);
			MobclickAgent.onResume(getActivity());						
			
			// The Handler posts to the thread that made the call. The runnable runs after 3000 ms.
			final Handler handler = new Handler();
			Runnable runnable = new Runnable() {				
				@Override
				public void run() {
					Admob_InterstitialAd();
				}
			};
			handler.postDelayed(runnable, 3000);
			return null;			
		}
	}
	
	public class DestroyAd implements FREFunction {
		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			// Runs the back-press flow and ignores its result, so the AIR side gets the exit
			// through the status event.
			onBackPressed();
			return null;
		}
	}
	
	public class RefreshAd implements FREFunction {
		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			// Shows Chartboost more-apps, or a cached interstitial; the AdMob banner is not
			// touched.
			CB_ShowMore();
			return null;
		}
	}
	
	
	public class IsInterstitialReady implements FREFunction {
		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {			
			// Requests and shows an AdMob interstitial and returns null, not a readiness value.
			Admob_InterstitialAd();
			return null;
		}
	}
	
	public class LoadInterstitial implements FREFunction {
		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			// AdMob about one time in three, Chartboost otherwise
			Random random = new Random();
			int nid = random.nextInt(3);
			if (nid == 0) {
				Admob_InterstitialAd(); 
			} else {
				CB_ShowInterstitial();
			}					
			return null;
		}
	}
	
	public class GetBannerDim implements FREFunction {
		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			try {				
				// The first argument is the position code passed to setPositon. Only the four
				// listed exceptions are caught and printed, and the call returns null either way.
				setPositon(arg1[0].getAsInt());
				Admob_AdBanner();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (FRETypeMismatchException e) {
				e.printStackTrace();
			} catch (FREInvalidObjectException e) {
				e.printStackTrace();
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
