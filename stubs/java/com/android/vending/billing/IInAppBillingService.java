/*
 * STAND-IN for Google Play's in-app billing service (version 3), which is not rebuilt here. It
 * answers unpaid: no product is on sale, nothing is owned and no purchase is paid, unless a
 * test's own call (setOnSale, setPaid) says otherwise. Paid purchase data is signed with a key of
 * its own, which no game's key verifies.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Play's billing service is an AIDL interface reached through a bound connection; here it is a
 * plain class, and all its sale, payment and ownership state is static, so every instance in the
 * process shares it.
 */
public class IInAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final Map<String, JSONObject> sOnSale = new LinkedHashMap<String, JSONObject>();
    private static final Set<String> sPaid = new HashSet<String>();
    // purchase token -> purchase data and its signature
    private static final Map<String, String[]> sOwned = new LinkedHashMap<String, String[]>();
    private static KeyPair sKeys;
    private static int sOrders = 0;

    private final Context mContext;

    public IInAppBillingService(Context context) {
        mContext = context;
    }

    /** For tests only: puts a product on sale. */
    public static synchronized void setOnSale(String sku, String title, String description, String price, long priceMicros) throws JSONException {
        sOnSale.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
                .put("description", description).put("price", price).put("price_amount_micros", priceMicros));
    }

    /** For tests only: the user pays for this product when asked. */
    public static synchronized void setPaid(String sku) {
        sPaid.add(sku);
    }

    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            if (sOnSale.containsKey(sku))
                details.add(sOnSale.get(sku).toString());
        Bundle result = response(BILLING_RESPONSE_RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    /**
     * The buy intent stands for Play's purchase screen; it carries what that screen returns.
     */
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws JSONException {
        if (!sOnSale.containsKey(sku))
            return response(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE");
        // A product that is already owned is sold again here with a new token, while Play answers
        // ITEM_ALREADY_OWNED (7) until that product is consumed.
        if (sPaid.contains(sku)) {
            String token = packageName + "." + sku + "." + (++sOrders);
            String data = new JSONObject().put("orderId", "order." + sOrders).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
            String signature = sign(data);
            sOwned.put(token, new String[] { data, signature });
            screen.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            screen.putExtra("INAPP_PURCHASE_DATA", data);
            screen.putExtra("INAPP_DATA_SIGNATURE", signature);
        } else {
            screen.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
        }
        Bundle result = response(BILLING_RESPONSE_RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, sOrders, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /**
     * The type and the continuation token are ignored, so every owned purchase comes back in one
     * page, while Play lists only purchases of the requested type.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : sOwned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle result = response(BILLING_RESPONSE_RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return sOwned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    private static String sign(String data) {
        try {
            if (sKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                sKeys = generator.generateKeyPair();
            }
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(sKeys.getPrivate());
            s.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
