package com.lanmenix.RSEngine;

import android.view.View;

public class RSEngineUtilities {
    /**
     * A fresh id on each call, below the range that aapt gives resources.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
