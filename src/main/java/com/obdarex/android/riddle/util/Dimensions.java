package com.obdarex.android.riddle.util;

import android.content.Context;

/**
 * Umrechnung von Maßen
 */
public class Dimensions {

    /**
     * Rechnet density-independent pixels in Pixel des Displays um
     */
    public static int dipsToPixels(Context context, int dips) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }
}
