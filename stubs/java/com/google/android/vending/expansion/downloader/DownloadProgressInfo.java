/*
 * STAND-IN for the Google Play expansion file downloader library, which no registry serves: only
 * the members the game calls. Its licence check always refuses, so it never downloads.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
}
