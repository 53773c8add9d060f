/*
 * Checks that the in-app billing bridge reports product queries and purchase outcomes to the
 * engine. A scriptable billing service stands in for Play: setOnSale puts a product on sale and
 * setPaid marks it paid. Each test launches the game, calls NativeInterface, then reads the
 * engine's calls with engine(prefix), which returns the recorded call text starting with that
 * prefix. Purchases that open a buy screen are finished by returnFromPurchaseScreen, which has to
 * run before the result is read.
 */
package com.lanmenix.nt2;

import static com.lanmenix.nt2.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.lanmenix.RSEngine.NativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

    /** Plays Play's purchase screen: returns what the buy intent carries. */
    private static void returnFromPurchaseScreen(MainActivity activity) {
        // The purchase started an intent sender for a result, and its request code is what
        // onActivityResult must get back to be matched to the purchase.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        PendingIntent buy = ((RoboIntentSender) request.intentSender).getPendingIntent();
        Intent result = shadowOf(buy).getSavedIntent();
        // A response code of 0 maps to RESULT_OK and any other value maps to RESULT_CANCELED; a
        // missing extra counts as 0, so it also gives OK.
        int code = result.getIntExtra("RESPONSE_CODE", 0) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadowOf(activity).callOnActivityResult(request.requestCode, code, result);
    }

    @Test
    public void productsAreReportedToTheEngine() throws Exception {
        launch();
        // With nothing on sale, the expected sequence is status 0, then a status 1 for each id in
        // request order, then status 3.
        NativeInterface.inAppRequestProducts(new String[] { "coins.small", "coins.big" });
        engine("nativeAvailableProductsStatus(0, null");
        engine("nativeAvailableProductsStatus(1, \"coins.small\"");
        engine("nativeAvailableProductsStatus(1, \"coins.big\"");
        engine("nativeAvailableProductsStatus(3, null");

        // The price is given in micros, so 4990000 is reported as 4.99 (4990000 / 1000000).
        IInAppBillingService.setOnSale("coins.big", "Big bag", "1000 coins", "$4.99", 4990000L);
        NativeInterface.inAppRequestProducts(new String[] { "coins.big" });
        assertEquals("nativeAvailableProductsStatus(2, \"coins.big\", \"Big bag\", \"1000 coins\", \"$4.99\", 4.99)",
                engine("nativeAvailableProductsStatus(2"));
    }

    @Test
    public void purchasesAreCancelledUnpaidAndFraudWhenTheKeyDoesNotVerifyThem() throws Exception {
        MainActivity activity = launch().get();
        // A product that was never put on sale fails at once with "response 4", and no screen is
        // opened.
        NativeInterface.inAppPurchase("gems.none");
        assertEquals("nativeInAppPurchaseResult(\"gems.none\", \"failed\", \"response 4\")", engine("nativeInAppPurchaseResult"));

        IInAppBillingService.setOnSale("gems.unpaid", "Gems", "10 gems", "$0.99", 990000L);
        NativeInterface.inAppPurchase("gems.unpaid");
        // On sale but not paid: once the screen returns, the purchase is reported as cancelled.
        returnFromPurchaseScreen(activity);
        assertEquals("nativeInAppPurchaseResult(\"gems.unpaid\", \"cancelled\", null)", engine("nativeInAppPurchaseResult"));

        // With nothing owned, restoring reports only restore_finished, and consuming fails with
        // "not owned".
        NativeInterface.inAppRestorePurchases();
        assertEquals("nativeInAppPurchaseResult(null, \"restore_finished\", null)", engine("nativeInAppPurchaseResult"));
        NativeInterface.inAppConsume("gems.unpaid");
        assertEquals("nativeInAppPurchaseResult(\"gems.unpaid\", \"failed\", \"not owned\")", engine("nativeInAppPurchaseResult"));

        IInAppBillingService.setOnSale("gems.paid", "Gems", "10 gems", "$0.99", 990000L);
        IInAppBillingService.setPaid("gems.paid");
        // Paid, but the key does not verify it: this is reported as fraud with an order id
        // starting "order.". It is still owned, so restore lists it before restore_finished and
        // consume succeeds.
        NativeInterface.inAppPurchase("gems.paid");
        returnFromPurchaseScreen(activity);
        assertTrue(engine("nativeInAppPurchaseResult").startsWith("nativeInAppPurchaseResult(\"gems.paid\", \"fraud\", \"order."));
        NativeInterface.inAppRestorePurchases();
        engine("nativeInAppPurchaseResult(\"gems.paid\", \"fraud\"");
        engine("nativeInAppPurchaseResult(null, \"restore_finished\", null)");
        NativeInterface.inAppConsume("gems.paid");
        assertEquals("nativeInAppPurchaseResult(\"gems.paid\", \"consumed\", null)", engine("nativeInAppPurchaseResult"));
    }
}
