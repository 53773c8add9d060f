package com.lanmenix.RSEngine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Local notifications the engine schedules: an alarm whose broadcast goes to the game's
 * RSEngineNotificationAlarmReceiver, which posts the notification.
 */
public class RSEngineScheduledNotifications {

    public static String notificationTAG = RSEngineScheduledNotifications.class.getName();

    private static Class<?> sAlarmReceiverClass = null;

    static void init(Class<?> alarmReceiverClass) {
        sAlarmReceiverClass = alarmReceiverClass;
    }

    /**
     * The id is the request code, so a later notification with the same id replaces the alarm.
     */
    static void schedule(Context context, int id, String title, String message, int badgeNumber, String sound, long fireTimeMillis) {
        Intent intent = new Intent(context, sAlarmReceiverClass);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("nbadge", badgeNumber);
        intent.putExtra("sound", sound);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, fireTimeMillis, pendingIntent);
    }
}
