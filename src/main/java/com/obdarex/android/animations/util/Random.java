/*
 * Creates one shared java.util.Random on first request and returns it on every later call.
 */
package com.obdarex.android.animations.util;

public class Random {
    private static java.util.Random INSTANCE;

    public static java.util.Random getInstance() {
        if (INSTANCE == null) INSTANCE = new java.util.Random();
        return INSTANCE;
    }

    private Random() {

    }
}
