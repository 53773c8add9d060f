/*
 * Posts a local notification when an alarm broadcast arrives, built from the intent extras id,
 * title, message, nbadge and sound. Subclasses supply the small icon and the class name of the
 * activity opened on tap. The notification is posted under the tag from
 * RSEngineScheduledNotifications with the extra id, so a later one with the same id replaces it.
 */
package com.lanmenix.RSEngine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public abstract class RSEngineNotificationAlarmReceiver extends BroadcastReceiver {
	private static String TAG = RSEngineNotificationAlarmReceiver.class.getSimpleName();
	
	public abstract int getSmallIconDrawable ();
	public abstract String getMainActivityClassName ();
	
	@Override
	public void onReceive(final Context context, Intent receivedIntent) {
		try {
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), getMainActivityClassName());
			// Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
			// PendingIntent, updated in place.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Bundle extras = receivedIntent.getExtras();
			// Missing int extras read as 0 and missing strings as null. A null extras bundle
			// throws, the outer catch handles it, and nothing is posted.
			int id = extras.getInt("id");
			String title = extras.getString("title");
			String message = extras.getString("message");
			int badgeNumber = extras.getInt("nbadge");
			String soundUri = extras.getString("sound");
			// build notification
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setSmallIcon(getSmallIconDrawable());
			notificationBuilder.setContentTitle(title);
			// When no message is given, the title is shown as the text.
			notificationBuilder.setContentText(message == null ? title : message);
			notificationBuilder.setWhen(System.currentTimeMillis());
			notificationBuilder.setContentIntent(pendingIntent);
			notificationBuilder.setAutoCancel(true);
			// set notification's number;
			if (badgeNumber > 0) {
				notificationBuilder.setNumber(badgeNumber);
			}
			// set notification's sound
			if (soundUri != null) {
				try {
					notificationBuilder.setSound(Uri.parse(soundUri));
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// create notification
			Notification notification = notificationBuilder.build();
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(RSEngineScheduledNotifications.notificationTAG, id, notification);
			Log.i("Alarm", "Notification scheduled to manager");
		}
		catch (Exception ex) {
			Log.i(TAG, "Failed to issue notification. " + ex.toString());
		}
	}
}
