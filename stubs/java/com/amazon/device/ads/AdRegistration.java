/*
 * STAND-IN for the Amazon mobile ads SDK (an ad service no registry serves): only the members the
 * game calls. No network: a load answers through the listener with a plain placeholder ad.
 */
package com.amazon.device.ads;

import android.util.Log;

public class AdRegistration {
    private static final String TAG = "AdRegistration";

    public static void enableTesting(boolean enable) {
        Log.i(TAG, "testing " + enable);
    }

    public static void enableLogging(boolean enable) {
        Log.i(TAG, "logging " + enable);
    }

    public static void setAppKey(String appKey) {
        Log.i(TAG, "app key " + appKey);
    }
}
