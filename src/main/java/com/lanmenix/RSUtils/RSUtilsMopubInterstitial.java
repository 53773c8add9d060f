/*
 * Wraps a MoPub interstitial for native code: InitAd creates it on the UI thread, LoadAd fetches
 * an ad and ShowAd displays it only once it reports ready. SDK events reach nativeCallback as the
 * strings "loaded", "failed", "presented" and "dismissed", each on a new thread. setActivity must
 * come before InitAd, and InitAd before the other calls.
 */
package com.lanmenix.RSUtils;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class RSUtilsMopubInterstitial implements MoPubInterstitial.InterstitialAdListener {
	
	private static String TAG = "com.lanmenix.RSUtils.RSUtilsMopubInterstitial";	
	
	Activity activity = null;
	private MoPubInterstitial mInterstitial = null;	
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
	public void InitAd(final String identifier, final boolean isForTesting)
	{
		// mInterstitial is set only when the posted runnable runs, so LoadAd called at once from
		// another thread may still see null and return.
		if (mInterstitial != null)
		{
			Log.i(TAG, "RSUtilsMopubInterstitial is already initialized.");
			return;						
		}
		
		Log.i(TAG, String.format("Init with identifier: %s", identifier));		
				
		final RSUtilsMopubInterstitial interstitial = this;
		activity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{	
						mInterstitial = new MoPubInterstitial(activity, identifier);							
						mInterstitial.setTesting(isForTesting);
						mInterstitial.setInterstitialAdListener(interstitial);
					}				
				});
	}
	
	public void LoadAd()
	{
		if (mInterstitial == null)
		{
			Log.i(TAG, "RSUtilsMopubInterstitial is not initialized.");
			return;
		}	
		Log.i(TAG, "LoadAd");
		
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {                   		            
			        	mInterstitial.load();
			        }
			});		
	}
	
	public void ShowAd()
	{
		if (mInterstitial == null)
		{
			Log.i(TAG, "RSUtilsMopubInterstitial is not initialized.");
			return;
		}
		
		Log.i(TAG, "ShowAd");
				
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {			            
						// If no ad has finished loading, nothing is shown and no callback fires,
						// so the caller hears nothing back from this call.
						if (mInterstitial.isReady())
						{
							mInterstitial.show();		            
						}
			        }
		});
	}
		
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial)
	{						
	}
	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial)
	{		
		// Each event starts its own thread, so the order in which native code sees events from
		// close callbacks is not fixed.
		new Thread(new Runnable()
	    {
            @Override
            public void run() 
            {
            	nativeCallback("loaded");
            }
        }).start();			
	}
	
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
	{
		new Thread(new Runnable()
	    {
            @Override
            public void run() 
            {
            	nativeCallback("failed");
            }
        }).start();						
	}
	
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial)
	{
		new Thread(new Runnable()
	    {
            @Override
            public void run() 
            {
            	nativeCallback("presented");
            }
        }).start();								
	}	
	
	@Override	
	public void onInterstitialDismissed(MoPubInterstitial interstitial)
	{
		new Thread(new Runnable()
	    {
            @Override
            public void run() 
            {
            	nativeCallback("dismissed");
            }
        }).start();								
	}	
	
	protected static native void nativeCallback(final String event);
}
