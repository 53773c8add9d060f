/*
 * STAND-IN for the Google Play expansion file downloader library, which no registry serves: only
 * the members the game calls. Its licence check always refuses, so it never downloads.
 */
package com.google.android.vending.expansion.downloader;

// The library's resources, with the ids they have in the game that bundles it.
public final class R {
    public static final class string {
        public static final int state_connecting = 0x7f04002f;
        public static final int state_failed_unlicensed = 0x7f040039;
        public static final int state_failed_fetching_url = 0x7f04003a;
        public static final int state_failed_sdcard_full = 0x7f04003b;
        public static final int state_failed_cancelled = 0x7f04003c;
        public static final int state_failed = 0x7f04003d;
    }
}
