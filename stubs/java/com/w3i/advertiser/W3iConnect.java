/*
 * STAND-IN for the W3i advertiser SDK (no registry serves it): only the members the game calls.
 * No network: what it would send is written to the log under the tag W3iConnect.
 */
package com.w3i.advertiser;

import android.content.Context;
import android.util.Log;

public class W3iConnect {
    public W3iConnect(Context context, boolean logging) {
    }

    public void appWasRun(int appId) {
        Log.i("W3iConnect", "app was run: " + appId);
    }
}
