/*
 * Forwards in-app purchase, product-list and leaderboard-rank events from Java into native code
 * through NativeInterface. Each public static method logs the event, then starts a new Thread
 * whose only work is one native call, so the caller returns at once and never waits on native
 * code. Purchase events go to nativeInAppPurchaseResult with a status word, product-list events go
 * to nativeAvailableProductsStatus with one of the integer codes below, and rank results go to
 * nativeGameCenterRankCallback. No state is shared beyond the constants. Because every event gets
 * its own thread, the native side can receive events in a different order than they were raised.
 */
package com.lanmenix.RSEngine;

import android.util.Log;

public class NativeInterfaceHelper {

    private static String TAG                                   = NativeInterfaceHelper.class.getSimpleName();

    /**
     * The integer value itself is what nativeAvailableProductsStatus receives as the event kind,
     * so changing a number changes what the native side is told.
     */
    private static int    IAP_REQUEST_PRODUCTS_BEGIN            = 0;
    private static int    IAP_REQUEST_PRODUCTS_INVALID_PRODUCT  = 1;
    private static int    IAP_REQUEST_PRODUCTS_AVAILABLE        = 2;
    private static int    IAP_REQUEST_PRODUCTS_END              = 3;
    private static int    IAP_REQUEST_PRODUCTS_FAILED           = 4;
    
    //region <Purchase>
    public static void onPurchaseSucceded (final String product, final String transactionId) {

        // Only the product is logged; the transaction id goes to native code but not into the log.
        Log.i(TAG, "onPurchaseSucceded. product=" + product);

        new Thread (new Runnable() {

            @Override
            public void run() {

                // The status word tells the native side which outcome this is. The third argument
                // carries the transaction id here, the failure result in onPurchaseFailed and null
                // in onPurchaseCancelled.
                NativeInterface.nativeInAppPurchaseResult(product, "purchased", transactionId);
            }

        }).start();
    }

    public static void onPurchaseFailed (final String product, final String result) {

        Log.i(TAG, "onPurchaseFailed. product=" + product);

        new Thread (new Runnable() {

            @Override
            public void run() {

                NativeInterface.nativeInAppPurchaseResult(product, "failed", result);
            }

        }).start();
    }

    public static void onPurchaseCancelled (final String product) {

        Log.i(TAG, "onPurchaseCancelled. product=" + product);

        new Thread (new Runnable() {

            @Override
            public void run() {

                // A cancellation carries no detail, so the third argument is null.
                NativeInterface.nativeInAppPurchaseResult(product, "cancelled", null);
            }

        }).start();
    }

    public static void onPurchaseRestored (final String product, final String transactionId) {

        Log.i(TAG, "onPurchaseRestored. product=" + product);

        new Thread (new Runnable() {

            @Override
            public void run() {

                NativeInterface.nativeInAppPurchaseResult(product, "restored", transactionId);
            }

        }).start();
    }

    public static void onRestorePurchasesFailed (final String result) {

        Log.i(TAG, "onRestorePurchasesFailed. result=" + result);

        new Thread (new Runnable() {

            @Override
            public void run() {

                // Restore events concern no single product, so product is null and the third
                // argument carries the failure text.
                NativeInterface.nativeInAppPurchaseResult(null, "restore_failed", result);
            }

        }).start();
    }

    public static void onRestorePurchasesFinished () {

        Log.i(TAG, "onRestorePurchasesFinished.");

        new Thread (new Runnable() {

            @Override
            public void run() {

                // The end of a restore carries neither product nor detail, so only the status word
                // is meaningful.
                NativeInterface.nativeInAppPurchaseResult(null, "restore_finished", null);
            }

        }).start();
    }

    public static void onPurchaseConsumed (final String product) {

        Log.i(TAG, "onPurchaseConsumed. product=" + product);

        new Thread (new Runnable() {

            @Override
            public void run() {

                NativeInterface.nativeInAppPurchaseResult(product, "consumed", null);
            }

        }).start();
    }

    public static void onPurchaseFraud (final String product, final String transactionId) {

        Log.i(TAG, "onPurchaseFraud. product=" + product);

        new Thread (new Runnable() {

            @Override
            public void run() {

                NativeInterface.nativeInAppPurchaseResult(product, "fraud", transactionId);
            }

        }).start();
    }
    //endregion

    //region <Products>
    public static void onAvailableProductsBegin () {

        Log.i(TAG, "onAvailableProductsBegin");

        new Thread (new Runnable() {

            @Override
            public void run() {

                // Marker events send null for every string and 0 for the price; only the code
                // carries meaning.
                NativeInterface.nativeAvailableProductsStatus(IAP_REQUEST_PRODUCTS_BEGIN, null, null, null, null, 0);
            }

        }).start();
    }

    public static void onInvalidProduct (final String product) {

        Log.i(TAG, "onInvalidProduct: " + product);

        new Thread (new Runnable() {

            @Override
            public void run() {

                NativeInterface.nativeAvailableProductsStatus(IAP_REQUEST_PRODUCTS_INVALID_PRODUCT, product, null, null, null, 0);
            }

        }).start();
    }

    public static void onAvailableProduct (final String product, final String title, final String description, final String formattedPrice, final float price) {

        // %f prints the price with six decimals, e.g. 0.99 is logged as 0.990000.
        Log.i(TAG, String.format("onAvailableProduct: %s %s %s %s %f", product, title, description, formattedPrice, price));

        new Thread (new Runnable() {

            @Override
            public void run() {

                // price is the numeric amount and formattedPrice the display string; both are
                // passed through unchanged.
                NativeInterface.nativeAvailableProductsStatus(IAP_REQUEST_PRODUCTS_AVAILABLE, product, title, description, formattedPrice, price);
            }

        }).start();
    }

    public static void onAvailableProductsEnd () {

        Log.i(TAG, "onAvailableProductsEnd");

        new Thread (new Runnable() {

            @Override
            public void run() {

                NativeInterface.nativeAvailableProductsStatus(IAP_REQUEST_PRODUCTS_END, null, null, null, null, 0);
            }

        }).start();
    }

    public static void onAvailableProductsFailed (final String error, final String errorDescription) {

        Log.i(TAG, String.format("onAvailableProductsFailed: %s %s", error, errorDescription));

        new Thread (new Runnable() {

            @Override
            public void run() {

                // The error fields reuse the title and description slots: error arrives where
                // onAvailableProduct sends title, and errorDescription where it sends description.
                // Product and formattedPrice are null and the price is 0.
                NativeInterface.nativeAvailableProductsStatus(IAP_REQUEST_PRODUCTS_FAILED, null, error, errorDescription, null, 0);
            }

        }).start();
    }
    //endregion
    
    public static void onGameCenterRank (final boolean success, final String category, final String player, final long score, final int rank) {

        Log.i(TAG, "onGameCenterRank. success=" + success + " category=" + category + " player=" + player + " score=" + score + " rank=" + rank);

        new Thread (new Runnable() {

            @Override
            public void run() {

                // Rank results are forwarded even when success is false, with the flag travelling
                // alongside score and rank for the native side to interpret.
                NativeInterface.nativeGameCenterRankCallback(success, category, player, score, rank);
            }

        }).start();
    }
}
