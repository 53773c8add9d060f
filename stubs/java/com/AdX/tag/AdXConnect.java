/*
 * STAND-IN for the AdX tracking SDK (no registry serves it): only the members the game calls.
 * No network: what it would send is written to the log under the tag AdXConnect.
 */
package com.AdX.tag;

import android.content.Context;
import android.util.Log;

public class AdXConnect {
    private static final String TAG = "AdXConnect";

    public static void getAdXConnectInstance(Context context, boolean isUpgrade, int logLevel) {
        Log.i(TAG, "connect upgrade=" + isUpgrade);
    }

    public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
        Log.i(TAG, "event: " + event + " " + data + " " + currency);
    }
}
