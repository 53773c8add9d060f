package com.lanmenix.RSEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Prepares the resources in stages, one stage at a time. Each stage ends with what
 * ResourceWizardHelper sends; then the next stage starts, until PrepareResources reaches this
 * base body, the last stage.
 */
public abstract class ResourceWizardBase extends Fragment {

    public static String FRAGMENT_TAG = ResourceWizardBase.class.getName() + "-FRAGMENT_TAG";

    public interface IResourceWizardListener {
        void OnResourceWizardStarted();
        void OnResourceWizardFinished(boolean resourcesPrepared);
    }

    // Kept for the engine, which asks for them each time its surface is created.
    private static ResourceContainerInfo[] sResourceContainers = new ResourceContainerInfo[0];

    protected Context mApplicationContext;
    private boolean mWorking = false;
    private boolean mStarted = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String[] paths = intent.getStringArrayExtra(ResourceWizardHelper.CONTAINER_PATHS_ID);
            if (paths != null) {
                int[] offsets = intent.getIntArrayExtra(ResourceWizardHelper.CONTAINER_OFFSETS_ID);
                int[] lengths = intent.getIntArrayExtra(ResourceWizardHelper.CONTAINER_LENGTHS_ID);
                ResourceContainerInfo[] containers = new ResourceContainerInfo[paths.length];
                for (int i = 0; i < paths.length; i++)
                    containers[i] = new ResourceContainerInfo(paths[i], offsets[i], lengths[i]);
                sResourceContainers = containers;
            }
            String error = intent.getStringExtra(ResourceWizardHelper.ERROR_ID);
            if (error != null) {
                mWorking = false;
                new PrepareResourcesHelper(mApplicationContext).setFailed(error).send();
                getListener().OnResourceWizardFinished(false);
            } else if (intent.getBooleanExtra(ResourceWizardHelper.FINISH_STAGE_ID, false)) {
                mWorking = false;
                PrepareResources();
            }
        }
    };

    public static ResourceContainerInfo[] getResourceContainers() {
        return sResourceContainers;
    }

    private IResourceWizardListener getListener() {
        return (IResourceWizardListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mApplicationContext = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
        // Kept when the activity is recreated (rotation), so preparation goes on where it was
        // and does not start again.
        setRetainInstance(true);
        LocalBroadcastManager.getInstance(mApplicationContext).registerReceiver(mReceiver, new IntentFilter(ResourceWizardHelper.ACTION));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mStarted) {
            mStarted = true;
            getListener().OnResourceWizardStarted();
            PrepareResources();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mApplicationContext).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public boolean isWorking() {
        return mWorking;
    }

    public void startWorking() {
        mWorking = true;
    }

    /**
     * The last stage: every earlier stage is done, so the resources are prepared.
     */
    public void PrepareResources() {
        getListener().OnResourceWizardFinished(true);
    }
}
