/*
 * Wraps a MoPub banner view so native code can drive it: InitAd inflates and configures the view
 * on the UI thread, StartAd turns autorefresh on and loads, presentAd attaches it to the tagged
 * OpenGL RelativeLayout at pixel margins, and StopAd detaches it and turns refresh off.
 * setActivity must be called before InitAd, since the other methods post work through the stored
 * activity. Banner events from the SDK are sent to static native methods on new threads.
 * mIsStarted, written on the calling thread, decides whether presentAd acts and whether refresh is
 * turned back on after a failure.
 */
package com.lanmenix.RSUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class RSUtilsMopubBanner implements MoPubView.BannerAdListener {
	
	private static String TAG = "com.lanmenix.RSUtils.RSUtilsMopubBanner";
	/**
	 * findView matches this tag against the direct children of the content view, and callers cast
	 * the match to RelativeLayout, so the tagged view must be one.
	 */
	private static String OpenGLLayoutTag = "RSENGINE_OPENGL_LAYOUT";
	/**
	 * Set on the banner so findViewWithTag can tell whether it is currently attached to the
	 * layout.
	 */
	private static String MopubBannerTag = "MopubBannerTag";
	
	Activity activity = null;
	private MoPubView	 mBanner = null;	
	/**
	 * True between StartAd and StopAd; read by presentAd and onBannerFailed.
	 */
	boolean mIsStarted = false;
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
	public void InitAd(final String identifier, final boolean isForTesting)
	{
		// mBanner is assigned only when the posted runnable runs, so a call made right after
		// InitAd from another thread can still find it null and return early.
		if (mBanner != null)
		{
			Log.i(TAG, "RSUtilsMopubBanner is already initialized.");
			return;						
		}
		
		Log.i(TAG, String.format("Init with identifier: %s", identifier));		
				
		final RSUtilsMopubBanner banner = this;
		activity.runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{	
						LayoutInflater vi = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
						// Inflated with no parent, so the banner stays detached until presentAd
						// adds it.
						mBanner = (MoPubView) vi.inflate(R.layout.banners, null, false);																								
						mBanner.setTag(MopubBannerTag);
						mBanner.setAdUnitId(identifier);
						mBanner.setTesting(isForTesting);
						// Refresh stays off until StartAd enables it.
						mBanner.setAutorefreshEnabled(false);
						mBanner.setBannerAdListener(banner);						
					}				
				});
	}
	
	public void StartAd()
	{
		if (mBanner == null)
		{
			Log.i(TAG, "RSUtilsMopubBanner is not initialized.");
			return;
		}	
		
        // Set before the UI work is posted, so a presentAd call that follows at once already sees
        // the banner as started.
        mIsStarted = true;
		Log.i(TAG, "StartAd");
		
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {        	
			            RelativeLayout layout = (RelativeLayout)findView(OpenGLLayoutTag);
			            // Detaching first means presentAd's check will find no banner and add it
			            // again with new layout params.
			            if(layout.findViewWithTag(MopubBannerTag) != null)
			            {
			            	layout.removeView(mBanner);
			            }
			            
			            mBanner.setAutorefreshEnabled(true);
						mBanner.loadAd();			          
			        }
			});		
	}
	
	public void StopAd()
	{
		if (mBanner == null)
		{
			Log.i(TAG, "RSUtilsMopubBanner is not initialized.");
			return;
		}
		
		mIsStarted = false;
		Log.i(TAG, "StopAd");
				
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {
			            RelativeLayout layout = (RelativeLayout)findView(OpenGLLayoutTag);
			            if(layout.findViewWithTag(MopubBannerTag) != null)
			            {
			            	layout.removeView(mBanner);
			            }				
				        mBanner.setAutorefreshEnabled(false);	
			        }
		});
	}
	
	public int GetBannerWidth()
	{
		if (mBanner == null)
		{
			Log.i(TAG, "RSUtilsMopubBanner is not initialized.");
			return 0;
		}				
		
    	// The ad width is treated as dp and truncated to whole pixels: 320 dp at density 1.5 gives
    	// 480.
    	return (int)convertDpToPx(mBanner.getAdWidth());		    
	}
	
	public int GetBannerHeight()
	{
		if (mBanner == null)
		{
			Log.i(TAG, "RSUtilsMopubBanner is not initialized.");
			return 0;
		}	
		
    	return (int)convertDpToPx(mBanner.getAdHeight());				
	}
	
    /**
     * Scans only the direct children of the content view; a child with a null tag throws inside
     * the try and is skipped, and null comes back when nothing matches.
     */
    private View findView(String tag) 
    {
        ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
        if (vg != null) 
        {
            for (int i = 0; i < vg.getChildCount(); i++) 
            {
                View v = vg.getChildAt(i);
                try 
                {
                    if (v.getTag().equals(tag))
                    {
                        return v;
                    }
                } 
                catch (Exception e) 
                {
                    // do nothing
                }
            }
        }
        return null;
    }
    
	public void presentAd(final int x, final int y)
	{
		if (mIsStarted)
		{
			Log.i(TAG, "StopAd");			
			activity.runOnUiThread(
					new Runnable() 
					{
						@Override
						public void run() 
						{
							RelativeLayout layout = (RelativeLayout)findView(OpenGLLayoutTag);
							// The banner is added only when absent, because addView on a view that
							// already has a parent throws IllegalStateException.
							if (layout.findViewWithTag(MopubBannerTag) == null)
							{
								int w = (int)convertDpToPx(mBanner.getAdWidth());
								int h = (int)convertDpToPx(mBanner.getAdHeight());

								Log.i(TAG, String.format("Showing mopub banner: width: %d, height: %d", w, h));
								
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);				
								// x and y are pixel offsets from the layout's top-left corner.
								params.leftMargin = x;
								params.topMargin = y;
				
								layout.addView(mBanner, params);		
							}					
						}
			});
		}
	}
	
	/**
	 * Inverse of convertDpToPx: 100 px at density 2 gives 50 dp.
	 */
	private float convertPxToDp (float px)
	{
		Resources res = activity.getApplicationContext().getResources();
	    DisplayMetrics metrics = res.getDisplayMetrics();
	    return px / metrics.density;
	}
	
	/**
	 * Scales by the display's density factor: 50 dp at density 2 (xhdpi) gives 100 px.
	 */
	private float convertDpToPx (float dp)
	{
		Resources res = activity.getApplicationContext().getResources();
	    DisplayMetrics metrics = res.getDisplayMetrics();
	    return dp * metrics.density;
	}
	
	@Override
	public void onBannerLoaded(MoPubView banner)
	{	
	 	// Native code is reached from a new thread, not from the thread that delivered the SDK
	 	// callback.
	 	new Thread(new Runnable()
	    {
            @Override
            public void run() 
            {
            	nativeBannerOnPresentAd();
            }
        }).start();					
	}
	
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
	{
		RelativeLayout layout = (RelativeLayout)findView(OpenGLLayoutTag);
        if(layout.findViewWithTag(MopubBannerTag) != null)
        {
        	layout.removeView(mBanner);
        }		
        // Refresh is turned back on, unless StopAd came meanwhile, so a later refresh can retry.
        mBanner.setAutorefreshEnabled(mIsStarted);
	}
	
	@Override
	public void onBannerClicked(MoPubView banner)
	{
		// A click is reported to native code as the "presented" event.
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
	public void onBannerCollapsed(MoPubView banner)
	{
		new Thread(new Runnable()
	    {
            @Override
            public void run() 
            {
            	nativeCallback("collapsed");
            }
        }).start();						
	}
	
	@Override
	public void onBannerExpanded(MoPubView banner)
	{
		new Thread(new Runnable()
	    {
            @Override
            public void run() 
            {
            	nativeCallback("expanded");
            }
        }).start();								
	}	
	
	/**
	 * Bound to native code; calling these without a loaded library that provides them throws
	 * UnsatisfiedLinkError.
	 */
	protected static native void nativeBannerOnPresentAd();	
	protected static native void nativeCallback(final String event);
}
