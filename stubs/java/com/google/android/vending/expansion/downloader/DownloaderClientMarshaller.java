/*
 * STAND-IN for the Google Play expansion file downloader library, which no registry serves: only
 * the members the game calls. Its licence check always refuses, so it never downloads.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Starts the service, which checks the licence to learn what to download. No download is ever
     * recorded as complete (the licence is always refused), so one is always required.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        Intent service = new Intent(context, serviceClass);
        service.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(service);
        DownloaderService.sRunning = true;
        return LVL_CHECK_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent alarm, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return startDownloadServiceIfRequired(context, (PendingIntent) alarm.getParcelableExtra(EXTRA_PENDING_INTENT), serviceClass);
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        return new IStub() {
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only state changes reach the client here; the library's stub also forwards
                    // download progress to onDownloadProgress, which this one never calls.
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED)
                        client.onDownloadStateChanged(msg.arg1);
                }
            });

            private final ServiceConnection mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (DownloaderService.sRunning)
                        client.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }

            @Override
            public void connect(Context c) {
                c.bindService(new Intent(c, serviceClass), mConnection, Context.BIND_DEBUG_UNBIND);
            }

            @Override
            public void disconnect(Context c) {
                c.unbindService(mConnection);
            }
        };
    }
}
