/*
 * Tracks whether the promo has new content by comparing two integers kept in a private
 * SharedPreferences file: the server's last-update value and the value recorded when the promo was
 * last shown. checkForUpdates fetches a JSON document on a new thread and stores its "last-update"
 * integer. hasUpdates compares the two numbers, and promoWasDisplayed copies the update value
 * across. The methods that touch both fields lock this instance, the same lock the fetch thread
 * takes.
 */
package com.lanmenix.RSUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Promo20Updates {
	private static String TAG = Promo20Updates.class.getSimpleName();
	
	private static String PREFERENCE_NAME = Promo20Updates.class.getSimpleName() + "-PREFERENCE";
	private static String UPDATE_TIMESTAMP_PREFERENCE = "UPDATE_TIMESTAMP_PREFERENCE";
	private static String DISPLAY_TIMESTAMP_PREFERENCE = "DISPLAY_TIMESTAMP_PREFERENCE";
	
	private int mUpdateTimestamp = 0;
	private int mDisplayTimestamp = 0;
	private Context mApplicationContext;
	
	public Promo20Updates(Context context) {
		mApplicationContext = context;
		
		loadSettings(mApplicationContext);
	}
	
	/**
	 * Example: update 5 and displayed 3 gives true. After promoWasDisplayed both are 5, so it is
	 * false until the server reports a larger number. On first run both are 0, which gives false.
	 */
	public synchronized boolean hasUpdates() {
		return mUpdateTimestamp > mDisplayTimestamp;
	}
	
	public synchronized void promoWasDisplayed(){
		mDisplayTimestamp = mUpdateTimestamp;
		saveSettings(mApplicationContext);
	}
	
	/**
	 * Returns immediately. The response body is joined into one string with its line breaks
	 * dropped, and failures are only logged, leaving the stored values unchanged.
	 */
	public void checkForUpdates() {
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				URL url;
				try {
					url = new URL("http://xpromo.example/api/xpromo-2.0/android/last-update.json");
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					try {
						
						InputStream in = new BufferedInputStream(urlConnection.getInputStream());
						
						BufferedReader r = new BufferedReader(new InputStreamReader(in));
						StringBuilder total = new StringBuilder();
						String line;
						while ((line = r.readLine()) != null) {
							total.append(line);
						}
						
						String responceString = total.toString();
						
						// processJSON runs before the assignment, so malformed JSON leaves both
						// fields and the stored settings untouched.
						synchronized (Promo20Updates.this) {
							mUpdateTimestamp = processJSON(responceString);
							saveSettings(mApplicationContext);
						}
						
					} catch (JSONException e) {
						Log.w(TAG, "Malformed JSON!");
					} finally {
						urlConnection.disconnect();
					}
				} catch (MalformedURLException e) {
					Log.w(TAG, "Malformed url!");
				} catch (IOException e) {
					Log.w(TAG, "Cannot connect to update server!");
				}
			}
			
		});
		th.start();
	}
	
	public synchronized void reset() {
		mUpdateTimestamp = 0;
		mDisplayTimestamp = 0;
		saveSettings(mApplicationContext);
	}
	
	private int processJSON(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		// getInt throws JSONException if the key is missing or cannot be read as an int. The fetch
		// thread catches it.
		return obj.getInt("last-update");
	}
	
	private void loadSettings(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		mUpdateTimestamp = settings.getInt(UPDATE_TIMESTAMP_PREFERENCE, 0);
		mDisplayTimestamp = settings.getInt(DISPLAY_TIMESTAMP_PREFERENCE, 0);
	}
	
	private void saveSettings(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt(UPDATE_TIMESTAMP_PREFERENCE, mUpdateTimestamp);
		editor.putInt(DISPLAY_TIMESTAMP_PREFERENCE, mDisplayTimestamp);
		
		// commit writes synchronously, and its callers hold this instance's lock.
		editor.commit();
	}
}
