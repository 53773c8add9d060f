/*
 * Forwards native calls to the static PocketChange SDK methods, each posted to the UI thread
 * through the stored activity. Init must run first: Cache, OpenShop and GrantReward each check
 * PocketChange.isInitialized and do nothing if it is false. The only state kept here is the
 * activity, so setActivity must precede every other call.
 */
package com.lanmenix.RSUtils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pocketchange.android.PocketChange;

public class RSUtilsPocketChange {

	private static String TAG = "com.lanmenix.RSUtils.RSUtilsPocketChange";
	
	Activity activity = null;
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
	public void Init(final String identifier, final boolean isForTesting)
	{
		Log.i(TAG, String.format("Init with identifier: %s", identifier));
		
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {			            
						PocketChange.initialize(activity, identifier, isForTesting);		            
			        }
				});
	}
	
	public void Cache()
	{
		Log.i(TAG, "Cache");
		
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {	
			            // Despite its name, this step caches nothing: it launches the SDK's
			            // pending notification intent, and a null intent is skipped.
			            if(PocketChange.isInitialized()) 
			            {
			            	Intent notificationIntent = PocketChange.getPendingNotificationIntent();
			                if(notificationIntent != null)
			                {
			                    activity.startActivity(notificationIntent);
			                }			               
			            }
			        }
				});
	}
	
	public void OpenShop()
	{
		Log.i(TAG, "OpenShop");
		
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {	
			            if(PocketChange.isInitialized()) 
			            {
			            	PocketChange.openShop();					               
			            }
			        }
				});
	}
	
	
	public void GrantReward(final String rewardId, final int amount)
	{
		Log.i(TAG, "GrantReward");
		
		activity.runOnUiThread(
				new Runnable() 
				{					
			        @Override
					public void run() 
			        {	
			            if(PocketChange.isInitialized()) 
			            {
			            	// The reward id and amount are passed through unchanged, with no check
			            	// on sign or range.
			            	PocketChange.grantReward(rewardId, amount);					               
			            }
			        }
				});		
	}	
}
