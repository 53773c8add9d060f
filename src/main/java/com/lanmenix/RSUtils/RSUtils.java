/*
 * Gives a host activity one entry point to a set of ad, promotion and analytics services.
 * setActivity must come first, since nearly every method reads the shared activity. Promo methods
 * open the promo screen and track updates through a lazily built Promo20Updates. Chartboost calls
 * are posted to the UI thread and do nothing until Chartboost has been initialized. The lifecycle
 * methods forward to Chartboost and Flurry once those are set up. Each getter builds one helper
 * per network on first use and hands it the current activity on every call.
 */
package com.lanmenix.RSUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.w3i.advertiser.W3iConnect;

import java.util.HashMap;
import java.util.Map;

public class RSUtils {
	private String TAG = RSUtils.class.getSimpleName();
	/**
	 * Static, so the one activity is shared by every RSUtils instance.
	 */
	private static Activity mActivity = null;
	private String mFlurryId = null;
	private String mGameIdentifier = null;
	
	/**
	 * Created only by getPromo20Updates; RSUtilsPromoHasUpdates reads this field directly.
	 */
	Promo20Updates mPromoUpdates;
	
	private RSUtilsTapjoy tapjoy = null;
	private RSUtilsAdX adX = null;
	private RSUtilsGameHousePromotion ghp = null;
	private RSUtilsPocketChange pocketChange = null;
	private RSUtilsMopubBanner mopubBanner = null;
	private RSUtilsMopubInterstitial mopubInterstitial = null;
	private RSUtilsAmazonAd amazonAd = null;
	
	
	/**
	 * Stays null until the UI task posted by RSUtilsChartboostInit has run. Every Chartboost
	 * method checks it first.
	 */
	private Chartboost chartboost = null;

	public RSUtils() {
		// Because mActivity is static, building a new RSUtils clears the activity for all
		// instances until setActivity is called again.
		mActivity = null;
	}
	
	// must call this function
	public void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	// opens the promo associated with mGameIdentifier in the given language
	public void RSUtilsPromoOpen(final String language)
	{
		// Throws NullPointerException here, outside the try, if no activity has been set.
		// Exceptions inside the posted task are only logged.
		mActivity.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			try {
    				// With no connection, a dialog is shown and the promo activity is not
    				// launched.
    				if (internetIsReachable(mActivity)) {
    					Intent intent = new Intent(mActivity, Promo20Activity.class);
    					intent.putExtra(Promo20Activity.LANGUAGE_EXTRA, language);
    					intent.putExtra(Promo20Activity.GAME_IDENTIFIER_EXTRA, mGameIdentifier);
    					mActivity.startActivity(intent);
    					// The display is recorded only when online, and once the promo activity has
    					// started.
    					if (getPromo20Updates() != null) {
    						getPromo20Updates().promoWasDisplayed();
    					}
    				}
    				else {
    					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    					builder.setTitle("Uh oh!");
    					builder.setMessage("There was a problem with internet connection");
    					builder.setPositiveButton("Ok", null);
    					AlertDialog alert = builder.create();
    					alert.show();
    				}
    			} catch (Exception ex)  {
    				Log.e(TAG, "RSUtilsPromoOpen failed", ex);
    			}
    		}
    	});
	}
	
	// check if there internet connection
	static boolean internetIsReachable(Context c) {
	    ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when no network is active, so this returns false in
	    // that case.
	    return netInfo != null && netInfo.isConnected();
	}

	// stores the game identifier and starts a flurry session with the flurry identifier
	public void RSUtilsPromoInit(final String gameIdentifier, final String flurryID)
	{
		Log.i(TAG, "RSUtilsPromoInit");
    	mGameIdentifier = gameIdentifier;
    	mFlurryId = flurryID;
        // The ids are stored even when no activity is set, so onStart can still start the Flurry
        // session later.
        if (mFlurryId != null && mActivity != null) {
			FlurryAgent.onStartSession(mActivity, mFlurryId);
			Log.i(TAG, "RSUtilsPromoInit: FlurryAgent sesstion started. id="+flurryID);
		} else {
			Log.i(TAG, "RSUtilsPromoInit: FlurryAgent not started");
		}
	}
	
	// log event to flurry
	public void RSUtilsPromoLogEvent(final String eventId, String param1, String param2)
	{
        // With no Flurry id stored, nothing is sent to Flurry and only a notice is logged.
        if (mFlurryId != null) {
        	String s = "RSUtilsPromoLogEvent: ";
        	if (eventId != null) {
        		s += eventId + " ";
        	}
        	if (param1 != null) {
        		s += param1 + " ";
        	}
        	if (param2 != null) {
        		s += param2 + " ";
        	}
        	Log.i(TAG, s);
    		// A null eventId still produces the log line above but sends nothing to Flurry.
    		if (eventId != null) {
    			// Only non-null parameters go into the map. For example, param1 "a" with param2
    			// null logs the event with {param1=a}.
    			if (param1 != null || param2 != null) {
            		Map<String, String> params = new HashMap<String, String>();
            		if (param1 != null) {
            			params.put("param1", param1);
            		}
            		if (param2 != null) {
            			params.put("param2", param2);
            		}
            		FlurryAgent.logEvent(eventId, params);
    			} else {
    				FlurryAgent.logEvent(eventId);
    			}
    		}
		} else {
			Log.i(TAG, "RSUtilsPromoLogEvent: FlurryAgent not initialized!");
		}
	}
	
	// lazily creates the Promo20Updates object used to check for updates
	Promo20Updates getPromo20Updates() {
		// Returns null while no activity is set, which is why every caller checks for null.
		if (mPromoUpdates == null && mActivity != null) {
			mPromoUpdates = new Promo20Updates(mActivity.getApplicationContext());
		}
		return mPromoUpdates;
	}
	
	// check if there have been any new updates
	public void RSUtilsPromoCheckUpdates(String lang)
	{
		if (getPromo20Updates() != null) {
			getPromo20Updates().checkForUpdates();
		}
	}
	
	// check if there are any new updates
	public boolean RSUtilsPromoHasUpdates()
	{
		// Does not create the updates object, so this returns false until another promo method has
		// done so.
		if (mPromoUpdates != null) {
			return mPromoUpdates.hasUpdates();
		}
		return false;
	}
	
	// for debug only
	public void RSUtilsPromoDebugEmptyCaches() {
		if (getPromo20Updates() != null) {
			getPromo20Updates().reset();
		}
	}
	
	public void RSUtilsChartboostInit(final String appId,final String appSignature)
	{
		Log.i(TAG, "RSUtilsChartboostInit");
		
		// Runs in this order on the UI thread: create, start, then begin the session. The
		// chartboost field becomes non-null only when this task runs.
		mActivity.runOnUiThread( new Runnable() {
			public void run() {		
		
				chartboost = Chartboost.sharedChartboost();

		        chartboost.onCreate(mActivity, appId, appSignature, null);
		        chartboost.onStart(mActivity);
		        chartboost.startSession();
		        
		        Log.i(TAG, "RSUtilsChartboostInit-startSession: "+appId );
		
			}
       }); 		
	}
	
	public void RSUtilsChartboostCacheInterstitial(final String locationId)
	{
		Log.i(TAG, "RSUtilsChartboostCacheInterstitial");
		
		// Checked on the calling thread before posting, so a call made before the init task has
		// run is dropped.
		if (chartboost != null)
		{
		mActivity.runOnUiThread( new Runnable() {
			public void run() {	
		        // A null locationId caches Chartboost's default interstitial, not a named
		        // location.
		        if (locationId != null)
		        {
		        	chartboost.cacheInterstitial(locationId);
		        	Log.i(TAG, "RSUtilsChartboostCacheInterstitial-cacheInterstitial("+locationId+")" );
		        }
		        else
		        {
		        	chartboost.cacheInterstitial();
		        	Log.i(TAG, "RSUtilsChartboostCacheInterstitial-cacheInterstitial()" );
		        }
			}		
		}); 
		}
	}
	
	public void RSUtilsChartboostShowInterstitial(final String locationId)
	{
		Log.i(TAG, "RSUtilsChartboostShowInterstitial");
		
		if (chartboost != null)
		{
		mActivity.runOnUiThread( new Runnable() {
			public void run() {		
		        // A null locationId shows the default interstitial.
		        if (locationId != null)
		        {
		        	chartboost.showInterstitial(locationId);
		        	Log.i(TAG, "RSUtilsChartboostShowInterstitial-showInterstitial("+locationId+")" );
		        }
		        else
		        {
		        	chartboost.showInterstitial();
		        	Log.i(TAG, "RSUtilsChartboostShowInterstitial-showInterstitial()" );
		        }

			}		
		}); 
		}
	}
	
	public void RSUtilsChartboostCacheMoreApps()
	{
		Log.i(TAG, "RSUtilsChartboostCacheMoreApps");
		
		if (chartboost != null)
		{		
		mActivity.runOnUiThread( new Runnable() {
			public void run() {		
		        	chartboost.cacheMoreApps();
		        	Log.i(TAG, "RSUtilsChartboostCacheMoreApps-cacheMoreApps()" );

			}		
		}); 
		}
	}
	
	public void RSUtilsChartboostShowMoreApps()
	{
		Log.i(TAG, "RSUtilsChartboostShowMoreApps");
		
		if (chartboost != null)
		{
		mActivity.runOnUiThread( new Runnable() {
			public void run() {		
		        chartboost.showMoreApps();
		        Log.i(TAG, "RSUtilsChartboostShowMoreApps-showMoreApps");

			}		
		}); 
		}
	}
	
	public void RSUtilsW3iConnect(String W3i_id)
	{
		Log.i(TAG, "RSUtilsW3iConnect");
		
		// A new W3iConnect is built on every call, on the caller's thread.
		W3iConnect W3i = new W3iConnect(mActivity, true);

		// Throws NumberFormatException for non-numeric ids. For example, "123" gives 123, while
		// "12a" throws before appWasRun is reached.
		int id = Integer.parseInt(W3i_id);
		
        W3i.appWasRun(id);
        
        Log.i(TAG, "RSUtilsW3iConnect-appWasRun(" + Integer.toString(id) + ")" );
	}
		
	public void onStart()
	{
        if (chartboost != null) {
        	chartboost.onStart(mActivity);
        }
        // Starts a Flurry session again with the stored id whenever the host activity starts.
        if (mFlurryId != null) {
        	FlurryAgent.onStartSession(mActivity, mFlurryId);
        }
	}
	
	public void onStop()
	{
		if (chartboost != null)
		{
			chartboost.onStop(mActivity);
		}
        if (mFlurryId != null) {
        	// Closes the Flurry session begun in RSUtilsPromoInit or onStart.
        	FlurryAgent.onEndSession(mActivity);
        }
	}
	
	public void onDestroy()
	{
		if (chartboost != null)
		{
			chartboost.onDestroy(mActivity);
		}
	}
	
	public boolean onBackPressed()
	{
		if (chartboost != null)
		{
			// Returns Chartboost's answer, and false when Chartboost was never initialized.
			return chartboost.onBackPressed();
		}
		
		return false;
	}
	
	/**
	 * Keeps one helper per RSUtils and re-applies the current activity on each call, so the helper
	 * follows the latest setActivity.
	 */
	public RSUtilsTapjoy getTapjoyObject()
	{
		if (tapjoy == null)
		{
			tapjoy = new RSUtilsTapjoy();
		}
		
		tapjoy.setActivity(mActivity);
		
		return tapjoy;
	}
	
	public RSUtilsAdX getAdXObject()
	{
		if (adX == null)
		{
			adX = new RSUtilsAdX();
		}
		
		adX.setActivity(mActivity);
		
		return adX;
	}
	
	public RSUtilsGameHousePromotion getGameHousePromotionObject() {
		if (ghp == null)
			ghp = new RSUtilsGameHousePromotion();
		ghp.setActivity(mActivity);
		
		return ghp;
	}
	
	public RSUtilsPocketChange getPocketChangeObject() {
		if (pocketChange == null) {
			pocketChange = new RSUtilsPocketChange();
		}
		
		pocketChange.setActivity(mActivity);
		
		return pocketChange;
	}
	
	public RSUtilsMopubBanner getMopubBannerObject() {
		if (mopubBanner == null) {
			mopubBanner = new RSUtilsMopubBanner();
		}
		
		mopubBanner.setActivity(mActivity);
		
		return mopubBanner;
	}
	
	public RSUtilsMopubInterstitial getMopubInterstitialObject() {
		if (mopubInterstitial == null) {
			mopubInterstitial = new RSUtilsMopubInterstitial();
		}
		
		mopubInterstitial.setActivity(mActivity);
		
		return mopubInterstitial;
	}
	
	public RSUtilsAmazonAd getAmazonAdObject() {
		if (amazonAd == null) {
			amazonAd = new RSUtilsAmazonAd();
		}
		
		amazonAd.setActivity(mActivity);
		
		return amazonAd;
	} 	   
	 
}
