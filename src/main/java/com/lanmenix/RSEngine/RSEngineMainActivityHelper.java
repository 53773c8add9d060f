package com.lanmenix.RSEngine;

import android.app.Activity;
import android.widget.RelativeLayout;

public class RSEngineMainActivityHelper {
    /**
     * The layout that holds the game view, or null while the game view is not shown.
     */
    public static RelativeLayout findGameViewLayout(Activity activity) {
        return (RelativeLayout) activity.getWindow().getDecorView().findViewWithTag(GameViewFragment.LAYOUT_TAG);
    }
}
