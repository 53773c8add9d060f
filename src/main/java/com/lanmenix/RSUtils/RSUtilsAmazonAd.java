/*
 * Manages one banner AdLayout. Init builds it on the UI thread and registers the app key; Cache
 * loads an ad into it. Show and Hide attach it to, or detach it from, a tagged RelativeLayout
 * among the content view's direct children. Each listener event is reported to native code through
 * nativeCallback with a category string.
 */
package com.lanmenix.RSUtils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;

public class RSUtilsAmazonAd implements AdListener  {

	private static String TAG = "com.lanmenix.RSUtils.RSUtilsAmazonAd";
	/**
	 * The host's RelativeLayout must carry this tag and be a direct child of the content view, or
	 * findView returns null and Show and Hide throw.
	 */
	private static String OpenGLLayoutTag = "RSENGINE_OPENGL_LAYOUT";
	/**
	 * Set on adView so Show and Hide can tell whether it is already attached.
	 */
	private static String AmazonAdTag = "AmazonAdTag";
	
	/**
	 * Receives "collapsed", "expanded", "failed" or "loaded".
	 */
	protected static native void nativeCallback(String theCategory);
	
	private Activity activity = null;
	private AdLayout adView = null;
	
	public RSUtilsAmazonAd() {
		
	}

	// must call this function
	public void setActivity(Activity newActivity) {
		activity = newActivity;
	}
	
	public void Init(final String identifier, final boolean gravityBottom, boolean isForTesting) {
		Log.i(TAG, String.format("Init with identifier: %s", identifier));
		
		final RSUtilsAmazonAd ad = this;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Full width, content height, pinned to the bottom or the top edge depending on
				// gravityBottom.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (gravityBottom) {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				}
				else {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				
				// adView is created only when this task runs on the UI thread. Cache, Show and Hide
				// post their work to the UI thread too, so calls made after Init find it set.
				adView = new AdLayout(activity, AdSize.SIZE_AUTO);
				adView.setLayoutParams(params);
				adView.setListener(ad);
				adView.setTag(AmazonAdTag);
				
				// The testing flag and the key are applied again on every Init.
				AdRegistration.enableTesting(isForTesting);
				AdRegistration.enableLogging(true);
				AdRegistration.setAppKey(identifier);
			}
		});
	}
	
	public void Cache() {
		Log.i(TAG, "Cache");
		
		final AdTargetingOptions opts = new AdTargetingOptions();
		// Posted to the UI thread, after Init's task.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.loadAd(opts);
			}
		});
	}
	
	public void Show() {
		Log.i(TAG, "Show");
    	
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout layout = (RelativeLayout)findView(OpenGLLayoutTag);
				// Adding a view that already has a parent throws, so the tag check makes repeated
				// Show calls attach the view only once.
				if (layout.findViewWithTag(AmazonAdTag) == null) {
					layout.addView(adView);
				}
			}
    	});
	}
	
	public void Hide() {
		Log.i(TAG, "Hide");
    	
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout layout = (RelativeLayout)findView(OpenGLLayoutTag);
				// Hide before Show, or a second Hide, finds no tagged view and does nothing.
				if (layout.findViewWithTag(AmazonAdTag) != null) {
					layout.removeView(adView);
				}
			}
    	});
	}
	
	// **** Overrides for AdListener
	@Override
	public void onAdCollapsed(AdLayout view) {
		Log.i(TAG, "Ad collapsed.");
    	// Each event is sent to native code on a new thread instead of the thread delivering the
    	// callback.
    	new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("collapsed");
    		}
    	}).start();
	}

	@Override
	public void onAdExpanded(AdLayout view) {
		Log.i(TAG, "Ad expanded.");
		new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("expanded");
    		}
    	}).start();
	}

	@Override
	public void onAdFailedToLoad(AdLayout view, AdError error) {
		Log.i(TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
		new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("failed");
    		}
    	}).start();
	}

	@Override
	public void onAdLoaded(AdLayout view, AdProperties props) {
		Log.i(TAG, "Ad loaded successfully with properties: " + props.getAdType().toString());
		new Thread(new Runnable() {
    		@Override
    		public void run() {
    			nativeCallback("loaded");
    		}
    	}).start();
	}
	
	// **** Private functions
	private View findView(String tag) {
		// Searches only the direct children of the content view, so a layout nested deeper is not
		// found.
		ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
		if (vg != null) {
			for (int i=0; i<vg.getChildCount(); ++i) {
				View v = vg.getChildAt(i);
				try {
					// A child with a null tag throws here, and the catch skips it.
					if (v.getTag().equals(tag)) {
						return v;
					}
				} catch (Exception ex) {
					// Ignoring exception
				}
			}
		}
		return null;
	}
}
