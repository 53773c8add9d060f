/*
 * STAND-IN for the GameHouse cross-promotion SDK (an ad service no registry serves): only the
 * members the game calls. No network: once started, requesting goes on: it receives a plain
 * placeholder ad through the listener, shown in a dialog, and the next one after it is closed.
 */
package com.gamehouse.crosspromotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdView;
import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdViewListener;

public class CrossPromotion {
    private static CrossPromotion sInstance;

    private final Activity mActivity;
    private InterstitialAdViewListener mListener;
    private InterstitialAdView mReceived;

    private CrossPromotion(Activity activity) {
        mActivity = activity;
    }

    public static void initialize(Activity activity, String appId) {
        sInstance = new CrossPromotion(activity);
    }

    public static CrossPromotion instance() {
        return sInstance;
    }

    public void startRequestingInterstitials(InterstitialAdViewListener listener) {
        mListener = listener;
        listener.createInterstitialAdParams();
        receiveNext();
    }

    private void receiveNext() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mReceived = new InterstitialAdView(mActivity);
                mListener.onInterstitialAdReceive(mReceived);
            }
        });
    }

    /** Shows the received ad; without one there is nothing to show. */
    public void present(Activity activity) {
        final InterstitialAdView ad = mReceived;
        if (ad == null)
            return;
        mReceived = null;
        if (ad.getParent() != null)
            ((ViewGroup) ad.getParent()).removeView(ad);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onInterstitialAdClose(ad);
                receiveNext();
            }
        });
        dialog.show();
        mListener.onInterstitialAdOpen(ad);
    }
}
