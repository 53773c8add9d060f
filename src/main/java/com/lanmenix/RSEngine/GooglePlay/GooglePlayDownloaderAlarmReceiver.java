/*
 * Subclasses name the downloader service class through getGameDownloaderServiceClass. onReceive
 * hands that class and the incoming intent to DownloaderClientMarshaller. Any exception is logged
 * as a warning and not thrown, so a failed restart ends the broadcast quietly.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * On the download service's alarm, restarts the service if a download is still needed.
 */
public abstract class GooglePlayDownloaderAlarmReceiver extends BroadcastReceiver {
    private static String TAG = GooglePlayDownloaderAlarmReceiver.class.getSimpleName();

    /**
     * Called on every alarm broadcast; it must return the service class that the library is to
     * start.
     */
    public abstract Class<?> getGameDownloaderServiceClass();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, getGameDownloaderServiceClass());
        } catch (Exception e) {
            Log.w(TAG, "Cannot restart the download service: " + e);
        }
    }
}
