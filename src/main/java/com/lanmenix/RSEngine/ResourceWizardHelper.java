/*
 * Builds one local broadcast that tells the resource wizard how a stage ended, then sends it. Each
 * setter adds extras to the same Intent and returns this, so calls chain and end with send(). The
 * extras can be a finished flag, an error text, and three parallel arrays that describe the
 * resource containers.
 */
package com.lanmenix.RSEngine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells the resource wizard how a stage ended. May be sent from any thread; the wizard receives
 * it on the main thread.
 */
public class ResourceWizardHelper {
    /**
     * The receiving wizard must filter on this action, the full class name, or it will not see the
     * broadcast.
     */
    static final String ACTION = ResourceWizardHelper.class.getName();
    static final String FINISH_STAGE_ID = "FINISH_STAGE";
    static final String ERROR_ID = "ERROR";
    static final String CONTAINER_PATHS_ID = "CONTAINER_PATHS";
    static final String CONTAINER_OFFSETS_ID = "CONTAINER_OFFSETS";
    static final String CONTAINER_LENGTHS_ID = "CONTAINER_LENGTHS";

    private final Context mContext;
    /**
     * One Intent is filled across all calls and sent as it stands, so an extra set once stays for
     * every later send() from this helper.
     */
    private final Intent mIntent = new Intent(ACTION);

    public ResourceWizardHelper(Context context) {
        mContext = context;
    }

    public ResourceWizardHelper finishStage() {
        mIntent.putExtra(FINISH_STAGE_ID, true);
        return this;
    }

    public ResourceWizardHelper finishWithError(String error) {
        mIntent.putExtra(ERROR_ID, error);
        return this;
    }

    /**
     * Splits the containers into three arrays of equal length where index i in each belongs to
     * container i. For example, two containers give paths, offsets and lengths of length 2 each.
     */
    public ResourceWizardHelper setupResourceContainers(ResourceContainerInfo[] containers) {
        String[] paths = new String[containers.length];
        int[] offsets = new int[containers.length];
        int[] lengths = new int[containers.length];
        for (int i = 0; i < containers.length; i++) {
            paths[i] = containers[i].path;
            offsets[i] = containers[i].offset;
            lengths[i] = containers[i].length;
        }
        mIntent.putExtra(CONTAINER_PATHS_ID, paths);
        mIntent.putExtra(CONTAINER_OFFSETS_ID, offsets);
        mIntent.putExtra(CONTAINER_LENGTHS_ID, lengths);
        return this;
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered with it in this process.
     */
    public void send() {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
    }
}
