/*
 * Gives the inherited notification alarm receiver the app's small notification icon and
 * MainActivity's fully qualified name; MainActivity returns this receiver class from
 * getGameNotificationAlarmReceiverClass.
 */
package com.lanmenix.nt2;

import com.lanmenix.RSEngine.RSEngineNotificationAlarmReceiver;

public class GameNotificationAlarmReceiver extends RSEngineNotificationAlarmReceiver{
    private static String TAG = GameNotificationAlarmReceiver.class.getSimpleName();

    @Override
    public int getSmallIconDrawable() {
        return R.drawable.ic_notification_small;
    }

    @Override
    public String getMainActivityClassName() {
        // Fully qualified name, for example com.lanmenix.nt2.MainActivity.
        return MainActivity.class.getName();
    }
}
