/*
 * STAND-IN for the Amazon mobile ads SDK (an ad service no registry serves): only the members the
 * game calls. No network: a load answers through the listener with a plain placeholder ad.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdLayout extends FrameLayout {
    private AdListener mListener;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    /** Loads in the background; the listener hears of it on the main thread. */
    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(getContext());
                ad.setText("Amazon ad");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
                ad.setMinHeight(50);
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                mListener.onAdLoaded(AdLayout.this, new AdProperties());
            }
        });
        return true;
    }
}
