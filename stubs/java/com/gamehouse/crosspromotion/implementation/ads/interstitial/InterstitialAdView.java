/*
 * STAND-IN for the GameHouse cross-promotion SDK (an ad service no registry serves): only the
 * members the game calls. No network: a request answers through the listener with a plain
 * placeholder ad, shown in a dialog.
 */
package com.gamehouse.crosspromotion.implementation.ads.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAdView extends TextView {
    public InterstitialAdView(Context context) {
        super(context);
        setText("GameHouse promotion");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
    }
}
