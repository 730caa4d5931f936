/*
 * Interpolator that plays an animation backwards, shared through one lazily created instance.
 */
package com.obdarex.android.riddle.animation;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

    private static ReverseInterpolator  INSTANCE;

    public static ReverseInterpolator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReverseInterpolator();
        }

        return INSTANCE;
    }

    @Override
    public float getInterpolation(float input) {
        // Mirrors progress: input 0.25 gives 0.75, and 1 gives 0.
        return Math.abs(input - 1f);
    }

}
