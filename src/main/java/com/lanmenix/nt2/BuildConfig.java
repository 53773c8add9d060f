package com.lanmenix.nt2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
