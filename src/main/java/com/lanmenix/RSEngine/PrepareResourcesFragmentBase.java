/*
 * Listens on PrepareResourcesHelper's local broadcast action only between onStart and onStop. It
 * keeps the latest intent received and hands each one to the subclass's onBroadcastReceived. That
 * intent is saved in the instance state and replayed when the view state is restored, so a
 * recreated screen shows the last status before any new broadcast arrives. Broadcasts sent while
 * the screen is stopped are neither received nor kept.
 */
package com.lanmenix.RSEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The screen shown while resources are prepared. While it is shown it receives what
 * PrepareResourcesHelper sends.
 */
public abstract class PrepareResourcesFragmentBase extends Fragment {

    public static String FRAGMENT_TAG = PrepareResourcesFragmentBase.class.getName() + "-FRAGMENT_TAG";

    private static final String LAST_STATUS = "LAST_STATUS";

    // What was last shown; a screen recreated with its activity shows it again.
    private Intent mLastStatus;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the latest intent is kept, so an intent carrying only some bundles replaces one
            // that carried others.
            mLastStatus = intent;
            onBroadcastReceived(context, intent);
        }
    };

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onBroadcastReceived(Context context, Intent intent);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On replay the activity serves as the context, in place of the receiver's context.
        if (savedInstanceState != null && (mLastStatus = savedInstanceState.getParcelable(LAST_STATUS)) != null)
            onBroadcastReceived(getActivity(), mLastStatus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null status is saved as well; on restore it reads back as null and nothing is
        // replayed.
        outState.putParcelable(LAST_STATUS, mLastStatus);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter(PrepareResourcesHelper.ACTION));
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, the mirror of registering after super.onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        super.onStop();
    }
}
