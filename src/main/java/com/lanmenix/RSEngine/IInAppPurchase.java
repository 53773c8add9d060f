package com.lanmenix.RSEngine;

import android.content.Intent;

/**
 * A store of in-app purchases. Every outcome is reported through NativeInterfaceHelper.
 */
public interface IInAppPurchase {
    void requestProducts(String[] productIds);
    void purchase(String productId);
    void restorePurchases();
    void consumePurchase(String productId);

    /**
     * Returns true when the result belonged to a purchase.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
