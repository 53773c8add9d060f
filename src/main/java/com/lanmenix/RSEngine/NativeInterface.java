/*
 * Holds the current activity and the providers in static fields; the activity's set-up calls fill
 * them and the engine's static entries read them. Lifecycle calls forward to the matching native
 * method. onCreate and onResume record the activity, and onDestroy clears it only while it is
 * still the recorded one. onResume and onPause also resume and pause the shared GL surface before
 * the native call. The purchase, keyboard and accelerometer entries use these fields unguarded, so
 * they need the matching set-up and a recorded activity first.
 */
package com.lanmenix.RSEngine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.Session;

/**
 * The bridge between the activity and the native engine: lifecycle and results go down through
 * the native methods, and the engine calls the static entries here.
 */
public class NativeInterface {

    static {
        // Loaded here as well as by the renderer, so native calls made before the game view
        // exists (the back key on the prepare screen) find the library.
        System.loadLibrary("RSEngine");
    }

    /**
     * Updated by onCreate and onResume, so it follows the activity most recently created or
     * resumed; the engine entries that need a context or the UI thread read it.
     */
    private static Activity sActivity = null;
    private static IInAppPurchase sInAppPurchase = null;
    private static IKeyboardControlClient sKeyboardProvider = null;
    private static IGameCenter sGameCenter = null;
    /**
     * Created on the first getFacebook call and reused afterwards.
     */
    private static ShareFacebookObject sFacebook = null;

    //region <Set up by the activity>
    public static void scheduledNotificationsInit(Class<?> alarmReceiverClass) {
        // Must run before scheduleLocalNotification, which builds its intent for this receiver
        // class.
        RSEngineScheduledNotifications.init(alarmReceiverClass);
    }

    public static void initInAppPurchases(IInAppPurchase iab) {
        sInAppPurchase = iab;
    }

    public static void setKeyboardProvider(IKeyboardControlClient provider) {
        sKeyboardProvider = provider;
    }

    public static void setGameCenterProvider(IGameCenter gc) {
        sGameCenter = gc;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static ShareFacebookObject getFacebook() {
        if (sFacebook == null)
            sFacebook = new ShareFacebookObject();
        return sFacebook;
    }

    /**
     * True when the engine took the back key.
     */
    public static boolean onBackPressed(Activity activity) {
        return nativeOnBackPressed();
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase object is asked first and claims only its own request code. Any other
        // result goes to the active Facebook session, if there is one, with the recorded activity.
        if (sInAppPurchase != null && sInAppPurchase.handleActivityResult(requestCode, resultCode, data))
            return;
        Session session = Session.getActiveSession();
        if (session != null)
            session.onActivityResult(sActivity, requestCode, resultCode, data);
    }

    /**
     * Hands the resource containers kept by the resource wizard to the engine.
     */
    public static void setupResourceContainers() {
        // Each container the resource wizard kept is passed as path, offset and length; with none
        // kept, the engine gets no call.
        for (ResourceContainerInfo rc : ResourceWizardBase.getResourceContainers())
            nativeAddResourceContainer(rc.path, rc.offset, rc.length);
    }
    //endregion

    //region <Lifecycle>
    public static void onCreate(Activity activity) {
        // Recorded before nativeOnCreate, so engine calls made during it can already reach the
        // activity.
        sActivity = activity;
        nativeOnCreate();
    }

    public static void onStart(Activity activity) {
        nativeOnStart();
    }

    public static void onStartChecked(Activity activity) {
        nativeOnStartChecked();
    }

    public static void onResume(Activity activity) {
        // Recorded again on resume, so after an activity is recreated the engine reaches the new
        // one.
        sActivity = activity;
        // The shared surface exists only once an RSEngineSurface has been constructed, so it is
        // checked for null. It is resumed before the engine.
        if (RSEngineSurface.shareGLSurface != null)
            RSEngineSurface.shareGLSurface.onResume();
        nativeOnResume();
    }

    public static void onResumeChecked(Activity activity) {
        nativeOnResumeChecked();
    }

    public static void onPause(Activity activity) {
        // The surface is paused before the engine, the reverse of the resume order.
        if (RSEngineSurface.shareGLSurface != null)
            RSEngineSurface.shareGLSurface.onPause();
        nativeOnPause();
    }

    public static void onStop(Activity activity) {
        nativeOnStop();
    }

    public static void onDestroy(Activity activity) {
        nativeOnDestroy();
        // Cleared only when this activity is still the recorded one, so a newer activity already
        // recorded by onCreate or onResume is kept.
        if (sActivity == activity)
            sActivity = null;
    }
    //endregion

    //region <Entries for the engine>
    public static boolean accelerometerStart(int updateIntervalMs) {
        // The recorded activity must be a MainActivityBase; any other activity makes this cast
        // throw.
        return ((MainActivityBase) sActivity).accelerometerStart(updateIntervalMs);
    }

    public static void accelerometerStop() {
        ((MainActivityBase) sActivity).accelerometerStop();
    }

    public static void showKeyboard() {
        // Both keyboard entries post to the UI thread and return at once. The view is taken from
        // the keyboard provider when the runnable runs, not when the engine calls.
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                View view = sKeyboardProvider.getGameView();
                // The view is made focusable in touch mode and given focus first, because the
                // input method shows only for a focused view.
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                getInputMethodManager().showSoftInput(view, 0);
            }
        });
    }

    public static void hideKeyboard() {
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                View view = sKeyboardProvider.getGameView();
                // Hiding uses the game view's window token; flags 0 hide the keyboard however it
                // was shown.
                getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    private static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows a local notification at fireTimeMillis (wall clock); one with the same id replaces it.
     */
    public static void scheduleLocalNotification(int id, String title, String message, int badgeNumber, String sound, long fireTimeMillis) {
        // The recorded activity is the context used to schedule the alarm.
        RSEngineScheduledNotifications.schedule(sActivity, id, title, message, badgeNumber, sound, fireTimeMillis);
    }

    /**
     * extraHeaders are "Name:Value" lines joined by CRLF; body is sent with POST.
     */
    public static void httpRequest(String requestId, String method, String url, String extraHeaders, byte[] body) {
        // A new HttpDataRequest per call, carrying requestId, the headers and the body; this
        // method returns without a result.
        new HttpDataRequest(requestId, extraHeaders, body).execute(method, url);
    }

    public static void inAppRequestProducts(String[] productIds) {
        // The four purchase entries use the object given to initInAppPurchases unguarded, so
        // initInAppPurchases must run first.
        sInAppPurchase.requestProducts(productIds);
    }

    public static void inAppPurchase(String productId) {
        sInAppPurchase.purchase(productId);
    }

    public static void inAppRestorePurchases() {
        sInAppPurchase.restorePurchases();
    }

    public static void inAppConsume(String productId) {
        sInAppPurchase.consumePurchase(productId);
    }
    //endregion

    //region <Native engine>
    public static native void nativeInit(String dataPath);
    /**
     * Implemented in the library loaded by the static block, which runs before any of them can be
     * called through this class.
     */
    public static native void nativeResize(int width, int height);
    public static native void nativeRender();
    /**
     * offset and length are ints, so a range inside a container must lie below 2^31 bytes.
     */
    public static native void nativeAddResourceContainer(String path, int offset, int length);
    public static native void nativeOnCreate();
    public static native void nativeOnStart();
    public static native void nativeOnStartChecked();
    public static native void nativeOnResume();
    public static native void nativeOnResumeChecked();
    public static native void nativeOnPause();
    public static native void nativeOnStop();
    public static native void nativeOnDestroy();
    public static native boolean nativeOnBackPressed();
    public static native void nativeAccelerometerEvent(long timestampMs, float x, float y, float z, boolean shake);
    public static native void nativeInAppPurchaseResult(String product, String result, String data);
    public static native void nativeAvailableProductsStatus(int status, String product, String title, String description, String formattedPrice, float price);
    public static native void nativeGameCenterRankCallback(boolean success, String category, String player, long score, int rank);
    public static native void nativeHttpRequestHandler(boolean success, String requestId, int statusCode, String error, byte[] data, String headers);
    public static native void nativeFacebookRequestLoaded(String requestId, String result);
    public static native void nativeFacebookRequestFailed(String requestId, int errorCode, String errorMessage);
    public static native void nativeFacebookRequestCancelled(String requestId);
    //endregion
}
