/*
 * STAND-IN for the GameHouse cross-promotion SDK (an ad service no registry serves): only the
 * members the game calls. No network: a request answers through the listener with a plain
 * placeholder ad, shown in a dialog.
 */
package com.gamehouse.crosspromotion.implementation.ads.interstitial;

import java.util.Map;

public interface InterstitialAdViewListener {
    void onInterstitialAdReceive(InterstitialAdView adView);
    void onInterstitialAdFail(InterstitialAdView adView, Throwable error);
    void onInterstitialAdOpen(InterstitialAdView adView);
    void onInterstitialAdClose(InterstitialAdView adView);
    void onInterstitialAdLeaveApplication(InterstitialAdView adView);
    Map<String, Object> createInterstitialAdParams();
}
