/*
 * STAND-IN for the PocketChange rewards SDK (no registry serves it): only the members the game
 * calls. No network: the shop is a plain placeholder dialog, and a granted reward waits as a
 * notification intent until the game asks for it; it opens RewardActivity, which shows it.
 */
package com.pocketchange.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

public class PocketChange {
    private static Activity sActivity = null;
    private static Intent sPendingNotification = null;

    public static void initialize(Activity activity, String appId, boolean testMode) {
        sActivity = activity;
    }

    public static boolean isInitialized() {
        return sActivity != null;
    }

    public static void openShop() {
        TextView shop = new TextView(sActivity);
        shop.setText("PocketChange shop");
        Dialog dialog = new Dialog(sActivity);
        dialog.setContentView(shop);
        dialog.show();
    }

    public static void grantReward(String rewardId, int amount) {
        sPendingNotification = new Intent(sActivity, RewardActivity.class).putExtra("rewardId", rewardId).putExtra("amount", amount);
    }

    /** The notification of a granted reward, once; null when none waits. */
    public static Intent getPendingNotificationIntent() {
        Intent intent = sPendingNotification;
        sPendingNotification = null;
        return intent;
    }
}
