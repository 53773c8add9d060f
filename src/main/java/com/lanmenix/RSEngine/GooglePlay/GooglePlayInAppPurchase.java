/*
 * Talks to the billing service through IInAppBillingService with API version 3 and the "inapp"
 * item type, and reports each outcome to NativeInterfaceHelper instead of returning it.
 * requestProducts, restorePurchases and consumePurchase run on the calling thread and answer
 * directly. purchase moves to the UI thread to launch the buy screen, and its result comes back
 * later through handleActivityResult, which the activity must route here. mPendingProduct is the
 * only state shared between those two calls. verify is the single signature check used for both
 * new and restored purchases.
 */
package com.lanmenix.RSEngine.GooglePlay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.lanmenix.RSEngine.IInAppPurchase;
import com.lanmenix.RSEngine.NativeInterfaceHelper;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In-app purchases through Google Play billing (version 3). Purchase data counts only when the
 * game's licence key verifies its signature; any other is reported as fraud.
 */
public class GooglePlayInAppPurchase implements IInAppPurchase {
    private static String TAG = GooglePlayInAppPurchase.class.getSimpleName();

    static final int PURCHASE_REQUEST_CODE = 10001;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final Activity mActivity;
    private final String mPublicKey;
    private final IInAppBillingService mService;
    /**
     * Product whose buy screen is open; set just before launch and cleared as soon as a result
     * arrives. It holds one product only, so a second purchase started before the first result
     * replaces it, and that result is reported under the second product.
     */
    private String mPendingProduct = null;

    public GooglePlayInAppPurchase(Activity activity, String base64PublicKey) {
        mActivity = activity;
        mPublicKey = base64PublicKey;
        mService = new IInAppBillingService(activity.getApplicationContext());
    }

    @Override
    public void requestProducts(String[] productIds) {
        // Begin is sent before anything else, and each request then ends in onAvailableProductsEnd
        // or onAvailableProductsFailed.
        NativeInterfaceHelper.onAvailableProductsBegin();
        try {
            Bundle query = new Bundle();
            // The ids are copied into an ArrayList because putStringArrayList takes an
            // ArrayList<String>.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(productIds)));
            Bundle details = mService.getSkuDetails(API_VERSION, mActivity.getPackageName(), ITEM_TYPE_INAPP, query);
            int response = details.getInt("RESPONSE_CODE");
            if (response != IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {
                NativeInterfaceHelper.onAvailableProductsFailed("response " + response, "Cannot get the products");
                return;
            }
            Set<String> available = new HashSet<String>();
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                JSONObject product = new JSONObject(json);
                String id = product.getString("productId");
                available.add(id);
                NativeInterfaceHelper.onAvailableProduct(id, product.optString("title"), product.optString("description"),
                        product.optString("price"), product.optLong("price_amount_micros") / 1000000.0f);
            }
            // Any requested id that the store did not return is reported invalid; an id repeated
            // in productIds is reported once per occurrence.
            for (String id : productIds)
                if (!available.contains(id))
                    NativeInterfaceHelper.onInvalidProduct(id);
            NativeInterfaceHelper.onAvailableProductsEnd();
        } catch (Exception e) {
            NativeInterfaceHelper.onAvailableProductsFailed(e.toString(), "Cannot get the products");
        }
    }

    @Override
    public void purchase(final String productId) {
        // The whole request runs on the UI thread and returns to the caller at once; failures
        // there are reported with onPurchaseFailed, not thrown.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The last argument, the developer payload, is passed as null.
                    Bundle buy = mService.getBuyIntent(API_VERSION, mActivity.getPackageName(), productId, ITEM_TYPE_INAPP, null);
                    int response = buy.getInt("RESPONSE_CODE");
                    if (response != IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {
                        NativeInterfaceHelper.onPurchaseFailed(productId, "response " + response);
                        return;
                    }
                    // Set only once the store has accepted the request, so a refused request
                    // leaves the previous value untouched.
                    mPendingProduct = productId;
                    PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                    // The trailing zeros are the flags mask, flags values and extra flags; the
                    // result returns to the activity's onActivityResult with
                    // PURCHASE_REQUEST_CODE.
                    mActivity.startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
                } catch (Exception e) {
                    NativeInterfaceHelper.onPurchaseFailed(productId, e.toString());
                }
            }
        });
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code are left to the caller, which in NativeInterface then
        // offers them to the Facebook session.
        if (requestCode != PURCHASE_REQUEST_CODE)
            return false;
        // The pending product is taken and cleared first, so every later branch reports against it
        // and a repeated result finds null.
        String product = mPendingProduct;
        mPendingProduct = null;
        // Missing data gives -1, which is a failure unless resultCode is RESULT_CANCELED; a data
        // intent without RESPONSE_CODE reads as 0.
        int response = data != null ? data.getIntExtra("RESPONSE_CODE", 0) : -1;
        if (resultCode == Activity.RESULT_OK && response == IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            String orderId = null;
            // orderId stays null when purchaseData is null or not JSON; optString gives an empty
            // string when only the field is missing.
            try {
                orderId = new JSONObject(purchaseData).optString("orderId");
            } catch (Exception e) {
                // unreadable data does not verify either
            }
            // Success needs both the OK codes and a signature that verify accepts with mPublicKey;
            // otherwise the purchase goes to onPurchaseFraud with whatever orderId was read.
            if (verify(mPublicKey, purchaseData, signature))
                NativeInterfaceHelper.onPurchaseSucceded(product, orderId);
            else
                NativeInterfaceHelper.onPurchaseFraud(product, orderId);
        } else if (resultCode == Activity.RESULT_CANCELED || response == IInAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED) {
            NativeInterfaceHelper.onPurchaseCancelled(product);
        } else {
            NativeInterfaceHelper.onPurchaseFailed(product, "response " + response);
        }
        // True for every result with this request code, failures included, so the caller stops
        // routing it.
        return true;
    }

    @Override
    public void restorePurchases() {
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mActivity.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {
                NativeInterfaceHelper.onRestorePurchasesFailed("response " + response);
                return;
            }
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are walked by the same index, so entry i of each
            // belongs to the same purchase. A JSON error or a missing productId stops the loop and
            // reports onRestorePurchasesFailed, possibly after some purchases were already
            // reported.
            for (int i = 0; i < data.size(); i++) {
                JSONObject purchase = new JSONObject(data.get(i));
                if (verify(mPublicKey, data.get(i), signatures.get(i)))
                    NativeInterfaceHelper.onPurchaseRestored(purchase.getString("productId"), purchase.optString("orderId"));
                else
                    NativeInterfaceHelper.onPurchaseFraud(purchase.getString("productId"), purchase.optString("orderId"));
            }
            // Sent only after every entry has been reported as restored or fraud.
            NativeInterfaceHelper.onRestorePurchasesFinished();
        } catch (Exception e) {
            NativeInterfaceHelper.onRestorePurchasesFailed(e.toString());
        }
    }

    @Override
    public void consumePurchase(String productId) {
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mActivity.getPackageName(), ITEM_TYPE_INAPP, null);
            // Only the first owned purchase with a matching productId is consumed; if none
            // matches, "not owned" is reported as a purchase failure.
            for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                JSONObject purchase = new JSONObject(json);
                // A null productId throws here and is reported through the catch.
                if (productId.equals(purchase.getString("productId"))) {
                    int response = mService.consumePurchase(API_VERSION, mActivity.getPackageName(), purchase.getString("purchaseToken"));
                    if (response == IInAppBillingService.BILLING_RESPONSE_RESULT_OK)
                        NativeInterfaceHelper.onPurchaseConsumed(productId);
                    else
                        NativeInterfaceHelper.onPurchaseFailed(productId, "response " + response);
                    return;
                }
            }
            NativeInterfaceHelper.onPurchaseFailed(productId, "not owned");
        } catch (Exception e) {
            NativeInterfaceHelper.onPurchaseFailed(productId, e.toString());
        }
    }

    /**
     * True only when the key (base64 X.509 RSA) verifies the SHA1withRSA signature of the data.
     */
    static boolean verify(String base64PublicKey, String data, String base64Signature) {
        try {
            // The key is decoded and parsed again on every call. Any decoding, parsing or
            // verification error, including null data or signature, returns false instead of
            // throwing.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // The signature is checked over the UTF-8 bytes of the data string exactly as
            // received, so any change to the string fails verification.
            signature.update(data.getBytes("UTF-8"));
            return signature.verify(Base64.decode(base64Signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Purchase data not verified: " + e);
            return false;
        }
    }
}
