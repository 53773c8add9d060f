/*
 * Turns the download broadcasts into status text after the base handling. Each of the three
 * download bundles in the intent calls setProgress in turn, so when several are present the
 * download state is set last.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.vending.expansion.downloader.Helpers;
import com.lanmenix.RSEngine.PrepareResourcesDefaultFragment;

/**
 * The prepare screen, with the download of the expansion files.
 */
public abstract class GooglePlayPrepareResourcesFragment extends PrepareResourcesDefaultFragment {

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);

        if (GooglePlayPrepareResourcesHelper.getDownloadStartedBundle(intent) != null)
            setProgress(ENUM_STRING_IDS.STRING_RWIZ_DOWNLOAD_START, 0, false);

        Bundle bundle = GooglePlayPrepareResourcesHelper.getDownloadProgressBundle(intent);
        if (bundle != null) {
            // The localized format takes done and total megabytes as its two arguments, in that
            // order, for example 12 and 80. The bundle's fraction is passed as the progress value.
            String text = String.format(getLocalizedStatusString(ENUM_STRING_IDS.STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT),
                    bundle.getInt(GooglePlayPrepareResourcesHelper.DP_DONE_MB_ID),
                    bundle.getInt(GooglePlayPrepareResourcesHelper.DP_TOTAL_MB_ID));
            setProgress(text, bundle.getFloat(GooglePlayPrepareResourcesHelper.DP_FRACTION_ID), false);
        }

        bundle = GooglePlayPrepareResourcesHelper.getNewDownloadStateBundle(intent);
        if (bundle != null) {
            int state = bundle.getInt(GooglePlayPrepareResourcesHelper.DS_STATE_ID);
            // The state int is mapped to a string resource by the downloader library's Helpers and
            // shown with progress 0.
            setProgress(context.getString(Helpers.getDownloaderStringResourceIDFromState(state)), 0, false);
        }
    }
}
