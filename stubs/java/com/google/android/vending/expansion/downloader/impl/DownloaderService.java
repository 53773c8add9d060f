/*
 * STAND-IN for the Google Play expansion file downloader library, which no registry serves: only
 * the members the game calls. Its licence check always refuses, so it never downloads.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {

    public abstract String getPublicKey();
    public abstract byte[] getSALT();
    public abstract String getAlarmReceiverClassName();

    /** Whether the service runs: a client connects only then, as binding without BIND_AUTO_CREATE does. */
    public static boolean sRunning = false;

    private Messenger mClient = null;
    private int mState = 0;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                mClient = msg.replyTo;
                if (mState != 0)
                    DownloaderServiceMarshaller.sendState(mClient, mState);
            } else if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_ABORT_DOWNLOAD) {
                sRunning = false;
                stopSelf();
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    /**
     * Checks the licence to learn which files to download. The licence server's stand-in always
     * refuses, so the download ends as unlicensed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setState(IDownloaderClient.STATE_CONNECTING);
        if (!licenceServerAllows(getPackageName(), getPublicKey(), getSALT()))
            setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
        sRunning = false;
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static boolean licenceServerAllows(String packageName, String publicKey, byte[] salt) {
        return false;
    }

    private void setState(int state) {
        mState = state;
        if (mClient != null)
            DownloaderServiceMarshaller.sendState(mClient, state);
    }
}
