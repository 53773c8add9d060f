/*
 * Builds one local-broadcast intent per helper: each setter stores a Bundle under its own key in
 * the shared intent and returns this. send broadcasts that intent through LocalBroadcastManager
 * under ACTION. Calling the same setter twice keeps only the last bundle, while different setters
 * add up, so one send can report several things. The static getters read a received intent back
 * and return null for any entry that was not set.
 */
package com.lanmenix.RSEngine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells the prepare screen what preparation is doing. May be sent from any thread; the screen
 * receives it on the main thread.
 */
public class PrepareResourcesHelper {
    /**
     * The class name serves as the action, and PrepareResourcesFragmentBase filters on it.
     */
    static final String ACTION = PrepareResourcesHelper.class.getName();

    private static final String UNPACKING_PROGRESS = "UNPACKING_PROGRESS";
    private static final String FAILED = "FAILED";
    private static final String ERASING_PROGRESS = "ERASING_PROGRESS";

    public static final String UP_FILE_ID = "UP_FILE";
    public static final String UP_ENTRY_ID = "UP_ENTRY";
    public static final String UP_PROGRESS_ID = "UP_PROGRESS";
    public static final String F_ERROR_REASON_ID = "F_ERROR_REASON";
    public static final String EP_DIRECTORY_ID = "EP_DIRECTORY";

    private final Context mContext;
    /**
     * One intent for the helper's whole life; send does not reset it, so a later send repeats
     * every entry set before it.
     */
    private final Intent mIntent = new Intent(ACTION);

    public PrepareResourcesHelper(Context context) {
        mContext = context;
    }

    protected void putBundle(String kind, Bundle bundle) {
        // Protected so subclasses can add their own kinds; putting a kind that is already present
        // replaces its bundle.
        mIntent.putExtra(kind, bundle);
    }

    public PrepareResourcesHelper setUnpackingProgress(String fileName, String entryName, float progress) {
        Bundle b = new Bundle();
        b.putString(UP_FILE_ID, fileName);
        b.putString(UP_ENTRY_ID, entryName);
        b.putFloat(UP_PROGRESS_ID, progress);
        putBundle(UNPACKING_PROGRESS, b);
        return this;
    }

    public PrepareResourcesHelper setFailed(String reason) {
        Bundle b = new Bundle();
        b.putString(F_ERROR_REASON_ID, reason);
        putBundle(FAILED, b);
        return this;
    }

    public PrepareResourcesHelper setErasingProgress(String directory) {
        Bundle b = new Bundle();
        b.putString(EP_DIRECTORY_ID, directory);
        putBundle(ERASING_PROGRESS, b);
        return this;
    }

    public void send() {
        // Delivery stays inside this process; only receivers registered for ACTION with
        // LocalBroadcastManager get it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
    }

    public static Bundle getUnpackingProgressBundle(Intent intent) {
        return intent.getBundleExtra(UNPACKING_PROGRESS);
    }

    public static Bundle getFailedBundle(Intent intent) {
        return intent.getBundleExtra(FAILED);
    }

    public static Bundle getErasingProgressBundle(Intent intent) {
        return intent.getBundleExtra(ERASING_PROGRESS);
    }
}
