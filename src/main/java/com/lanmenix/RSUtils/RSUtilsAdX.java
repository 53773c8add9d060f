/*
 * Forwards install and event reports to the AdX library, each posted to the UI thread of the
 * activity given through setActivity, using the application context.
 */
package com.lanmenix.RSUtils;

import android.app.Activity;
import android.util.Log;

import com.AdX.tag.AdXConnect;

public class RSUtilsAdX {
	
	private static String TAG = "com.lanmenix.RSUtils.RSUtilsAdX";
	Activity activity = null;
	
	public RSUtilsAdX() {
		
	}
	
	// must call this function
	public void setActivity(Activity newActivity) {
		activity = newActivity;
	}
	
	public void connectInstance(final boolean isUpgrade) {
		Log.i(TAG, "connectInstance");
		// Throws NullPointerException if setActivity has not been called.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "connectInstance. upgrade="+(isUpgrade ? "true" : "false"));
				AdXConnect.getAdXConnectInstance(activity.getApplicationContext(), isUpgrade, 0);
			}
		});
	}
	
	public void connectEventInstance(final String event, 
									 final String data, 
									 final String currency)
	{
		Log.i(TAG, String.format("connectInstance: %s %s %s", event, data, currency));
		// event, data and currency are passed through unchanged and may be null.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdXConnect.getAdXConnectEventInstance(activity.getApplicationContext(), 
						event, data, currency);
			}
		});
	}
}
