/*
 * STAND-IN for the MoPub ads SDK (an ad service no registry serves): only the members the game
 * calls. No network: a load answers through the listener with a plain placeholder ad.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady = false;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    /**
     * Ignored in this stub, unlike MoPub, where it marks the ad requests as tests.
     */
    public void setTesting(boolean testing) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * MoPub loads over the network and may answer later through onInterstitialFailed; this stub
     * always succeeds and calls onInterstitialLoaded before load returns.
     */
    public void load() {
        mReady = true;
        mListener.onInterstitialLoaded(this);
    }

    public boolean isReady() {
        return mReady;
    }

    /** Shows the ad in a dialog; closing the dialog dismisses the ad. */
    public void show() {
        mReady = false;
        TextView ad = new TextView(mActivity);
        ad.setText("MoPub interstitial " + mAdUnitId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onInterstitialClicked(MoPubInterstitial.this);
            }
        });
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        dialog.show();
        mListener.onInterstitialShown(this);
    }
}
