/*
 * Drives cross-promotion interstitials through Init, Cache and Present, all posted to the UI
 * thread. Each call, and each listener event except leaving the app, is also reported to native
 * code through nativeCallback on a new thread. The static CanCache flag limits interstitial
 * requests to one until a failure clears it. A failure then calls Cache again, which reports
 * "cache" and starts a new request.
 */
package com.lanmenix.RSUtils;

import android.app.Activity;
import android.util.Log;

import com.gamehouse.crosspromotion.CrossPromotion;
import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdView;
import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdViewListener;

import java.util.Map;

public class RSUtilsGameHousePromotion implements InterstitialAdViewListener {
	private static final String TAG = "RSUtilsGameHousePromotion";
	
	/**
	 * Static, so all instances share it; each constructor sets it back to true.
	 */
	private static boolean CanCache = true;
	Activity activity = null;
	
	public RSUtilsGameHousePromotion() {
		CanCache = true;
	}
	
	// must call this function
	public void setActivity(Activity newActivity) {
		activity = newActivity;
	}
	
	public void Init(final String identifier) {
		Log.i(TAG, String.format("Init: %s", identifier));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CrossPromotion.initialize(activity, identifier);
			}
		});
	}
	
	public void Cache()
	{
		Log.i(TAG, "Cache");
		// The "cache" callback is sent even when no new request is started.
		new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("cache");
    		}
    	}).start();
    	// For example, two Cache calls: the first clears the flag and requests, while the second
    	// only sends "cache".
    	if (CanCache) {
    		CanCache = false;
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				CrossPromotion.instance().startRequestingInterstitials(RSUtilsGameHousePromotion.this);
    			}
    		});
    	}
	}
	
	public void Present()
	{
		Log.i(TAG, "Present");
		new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("present");
    		}
    	}).start();
    	activity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			// Posted to the UI thread with no check that an interstitial has been received.
    			CrossPromotion.instance().present(activity);
    		}
    	});
	}
	
	// **** Overrides for InterstitialAdViewListener
    @Override
    public void onInterstitialAdReceive(InterstitialAdView adView) {
        Log.d(TAG, "Interstitial ad received");
        new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("receive");
    		}
    	}).start();
    }

    @Override
    public void onInterstitialAdFail(InterstitialAdView adView, Throwable error) {
        Log.d(TAG, "Interstitial ad failed to receive: " + error);
        new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("fail");
    		}
    	}).start();
    	// Clearing the flag first lets the Cache call below start a fresh request after every
    	// failure.
    	CanCache = true;
    	Cache();
    }

    @Override
    public void onInterstitialAdOpen(InterstitialAdView adView) {
        Log.d(TAG, "Interstitial ad opened");
        new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("open");
    		}
    	}).start();
    }

    @Override
    public void onInterstitialAdClose(InterstitialAdView adView) {
        Log.d(TAG, "Interstitial ad closed");
        new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("close");
    		}
    	}).start();
    }

    @Override
    public void onInterstitialAdLeaveApplication(InterstitialAdView adView) {
        // Unlike the other events, this one is only logged and not sent to native code.
        Log.d(TAG, "Interstitial ad will leave application");
    }

    @Override
    public Map<String, Object> createInterstitialAdParams() {
        // No custom request parameters are supplied.
        return null;
    }
    
    // **** Native functions
    protected static native void nativeCallback(String theCategory);
}
