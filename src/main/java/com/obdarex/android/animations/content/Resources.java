/*
 * Decodes each image listed in a typed array resource into a Bitmap array, keeping array order.
 */
package com.obdarex.android.animations.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Resources {
    public static Bitmap[] getBitmapArray(Context context, int arrayResId) {
        TypedArray images = context.getResources().obtainTypedArray(arrayResId);
        try {
            Bitmap[] bitmaps = new Bitmap[images.length()];
            for (int i = 0; i < bitmaps.length; ++i)
                bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), images.getResourceId(i, 0));
            return bitmaps;
        }
        finally {
            // Recycled in finally so the TypedArray is released even when a decode throws.
            images.recycle();
        }
    }

    private Resources() {
    }
}
