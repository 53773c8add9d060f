/*
 * Extends the prepare-screen intent with three download entries. putBundle stores each one as its
 * own Bundle under a private key, so one send can carry any mix of them with the base entries. The
 * setters return this for chaining before send. The static getters read the same keys back from a
 * received intent and return null for any entry that was not set. The public ID keys name the
 * fields inside each bundle.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.RSEngine.PrepareResourcesHelper;

/**
 * Adds the download of the expansion files to what the prepare screen is told.
 */
public class GooglePlayPrepareResourcesHelper extends PrepareResourcesHelper {

    private static final String DOWNLOAD_STARTED = "DOWNLOAD_STARTED";
    private static final String DOWNLOAD_STATE = "DOWNLOAD_STATE";
    private static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";

    public static final String DS_STATE_ID = "DS_STATE";
    public static final String DP_DONE_MB_ID = "DP_DONE_MB";
    public static final String DP_TOTAL_MB_ID = "DP_TOTAL_MB";
    public static final String DP_FRACTION_ID = "DP_FRACTION";

    public GooglePlayPrepareResourcesHelper(Context context) {
        super(context);
    }

    public GooglePlayPrepareResourcesHelper setDownloadStarted() {
        // An empty bundle; only its presence marks the start.
        putBundle(DOWNLOAD_STARTED, new Bundle());
        return this;
    }

    public GooglePlayPrepareResourcesHelper setNewDownloadState(int state) {
        Bundle b = new Bundle();
        b.putInt(DS_STATE_ID, state);
        putBundle(DOWNLOAD_STATE, b);
        return this;
    }

    public GooglePlayPrepareResourcesHelper setDownloadProgress(int doneMb, int totalMb, float fraction) {
        Bundle b = new Bundle();
        b.putInt(DP_DONE_MB_ID, doneMb);
        b.putInt(DP_TOTAL_MB_ID, totalMb);
        // fraction is stored as given, for example 0.25f for 20 of 80 MB.
        b.putFloat(DP_FRACTION_ID, fraction);
        putBundle(DOWNLOAD_PROGRESS, b);
        return this;
    }

    public static Bundle getDownloadStartedBundle(Intent intent) {
        return intent.getBundleExtra(DOWNLOAD_STARTED);
    }

    public static Bundle getNewDownloadStateBundle(Intent intent) {
        return intent.getBundleExtra(DOWNLOAD_STATE);
    }

    public static Bundle getDownloadProgressBundle(Intent intent) {
        return intent.getBundleExtra(DOWNLOAD_PROGRESS);
    }
}
