/*
 * STAND-IN for the Chartboost SDK (an ad service no registry serves): only the members the game
 * calls. No network: an ad is a plain placeholder dialog.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final String DEFAULT_LOCATION = "Default";
    private static final String MORE_APPS = "More apps";
    private static Chartboost sInstance;

    /** Receives ad events; the game passes none. */
    public interface ChartboostDelegate {
    }

    private Activity mActivity;
    private Dialog mShown;

    public static Chartboost sharedChartboost() {
        if (sInstance == null)
            sInstance = new Chartboost();
        return sInstance;
    }

    /**
     * The delegate is ignored and its interface has no methods here, while in the Chartboost SDK
     * the delegate is called back as ads are cached, shown and closed.
     */
    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        mActivity = activity;
        Log.i(TAG, "app " + appId);
    }

    public void onStart(Activity activity) {
        mActivity = activity;
    }

    public void startSession() {
        Log.i(TAG, "session started");
    }

    public void cacheInterstitial() {
        cacheInterstitial(DEFAULT_LOCATION);
    }

    public void cacheInterstitial(String location) {
        Log.i(TAG, "cached " + location);
    }

    public void showInterstitial() {
        showInterstitial(DEFAULT_LOCATION);
    }

    public void showInterstitial(String location) {
        TextView ad = new TextView(mActivity);
        ad.setText("Chartboost " + location);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        mShown = new Dialog(mActivity);
        mShown.setContentView(ad);
        mShown.show();
    }

    public void cacheMoreApps() {
        cacheInterstitial(MORE_APPS);
    }

    public void showMoreApps() {
        showInterstitial(MORE_APPS);
    }

    /** Closes a shown ad; true when there was one. */
    public boolean onBackPressed() {
        if (mShown == null || !mShown.isShowing())
            return false;
        mShown.dismiss();
        return true;
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        if (mShown != null)
            mShown.dismiss();
        mActivity = null;
    }
}
