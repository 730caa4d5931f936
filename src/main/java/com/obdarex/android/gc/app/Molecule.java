/*
 * Immutable value holding a drawable id, a size weight and two (start, end) fraction pairs, one
 * for the white graph and one for the red. Sample.build scales the size into sprite width and
 * turns the chosen pair into timing.
 */
package com.obdarex.android.gc.app;

import android.util.Pair;

public class Molecule {

    private final int resId;
    private final int size;
    private final Pair<Float, Float> whiteDurations;
    private final Pair<Float, Float> redDurations;

    public Molecule(int resId, int size, Pair<Float, Float> whiteDurations, Pair<Float, Float> redDurations) {
        this.resId = resId;
        this.size = size;
        this.whiteDurations = whiteDurations;
        this.redDurations = redDurations;
    }

    public int getResId() {
        return resId;
    }

    public int getSize() {
        return size;
    }

    public Pair<Float, Float> getWhiteDurations() {
        return whiteDurations;
    }

    public Pair<Float, Float> getRedDurations() {
        return redDurations;
    }
}
