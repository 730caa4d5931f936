package com.obdarex.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
