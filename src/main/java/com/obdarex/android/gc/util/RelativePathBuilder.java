/*
 * Builds an Android Path from integer coordinates, scaling every point by one factor taken from
 * the larger of the given width and height. The result is an outline sized within a unit square
 * whatever the source size. Calls chain, each returning the builder.
 */
package com.obdarex.android.gc.util;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class RelativePathBuilder {

    private final Path          path = new Path();
    private final float         factor;

    public RelativePathBuilder(int width, int height) {
        // Scale coordinates so that the larger dimension maps to 1
        boolean widthDominant = (float) width / height > 1;
        // For example, width 200 and height 100 give a factor of 1/200, so point (200, 100)
        // becomes (1, 0.5); equal sides use height.
        this.factor = 1.0f / ((widthDominant) ? width : height);
    }

    public RelativePathBuilder moveTo(int x, int y) {
        path.moveTo(factor * x, factor * y);

        return this;
    }

    public RelativePathBuilder lineTo(int x, int y) {
        path.lineTo(factor * x, factor * y);

        return this;
    }

    public RelativePathBuilder arcTo(Rect oval, float startAngle, float sweepAngle) {
        path.arcTo(new RectF(factor * oval.left, factor * oval.top, factor * oval.right, factor * oval.bottom), startAngle, sweepAngle);

        return this;
    }

    /**
     * Returns the live Path itself, so later builder calls keep changing it.
     */
    public Path get() {
        return path;
    }

}
