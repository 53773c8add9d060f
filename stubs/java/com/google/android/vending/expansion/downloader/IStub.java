/*
 * STAND-IN for the Google Play expansion file downloader library, which no registry serves: only
 * the members the game calls. Its licence check always refuses, so it never downloads.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    Messenger getMessenger();
    void connect(Context c);
    void disconnect(Context c);
}
