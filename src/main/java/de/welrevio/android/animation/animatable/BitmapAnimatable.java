/*
 * Draws one bitmap, or a series of bitmaps shown as frames, into the bounds it is given. The
 * builders decode resources into bitmaps and pass them to setFrames. setFrames sets the frame time
 * and the aspect ratio of the first frame. onMeasure uses that aspect ratio to fill in a size
 * dimension that is NaN. onDraw picks a frame from the current time, scales it to the bounds,
 * rotates it around the bounds' center and draws it inside the clip rectangle.
 */
package de.welrevio.android.animation.animatable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

public class BitmapAnimatable extends AbstractStateAnimatable {
    public static class Builder extends AbstractStateBuilder<Builder> {
        private BitmapAnimatable animatable;

        Builder(BitmapAnimatable animatable) {
            super(animatable);
            this.animatable = animatable;
        }

        public Builder withBitmap(Bitmap bitmap) {
            animatable.setBitmap(bitmap);
            return this;
        }

        public Builder withFrames(long frameTime, Bitmap... frames) {
            animatable.setFrames(frameTime, frames);
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public BitmapAnimatable get() {
            return animatable;
        }
    }

    public static BitmapAnimatable create() {
        return builder().get();
    }

    public static BitmapAnimatable create(long frameTime, Bitmap... frames) {
        return builder(frameTime, frames).get();
    }

    public static BitmapAnimatable create(Context context, long frameTime,
                                          int[] frameIds) {
        return builder(context, frameTime, frameIds).get();
    }

    public static BitmapAnimatable create(Context context, long frameTime,
                                          int frameIds) {
        return builder(context, frameTime, frameIds).get();
    }

    public static BitmapAnimatable create(Bitmap bitmap) {
        return builder(bitmap).get();
    }

    public static BitmapAnimatable create(Context context, int bitmapId) {
        return builder(context, bitmapId).get();
    }

    public static Builder builder() {
        return new Builder(new BitmapAnimatable());
    }

    public static Builder builder(long frameTime, Bitmap... frames) {
        return builder().withFrames(frameTime, frames);
    }

    public static Builder builder(Context context, long frameTime,
                                  int[] frameIds) {
        // Decodes each id in array order, so frame i comes from frameIds[i].
        Bitmap[] frames = new Bitmap[frameIds.length];
        for (int i = 0; i < frameIds.length; i++) {
            frames[i] = BitmapFactory.decodeResource(context.getResources(),
                    frameIds[i]);
        }
        return builder(frameTime, frames);
    }

    public static Builder builder(Context context, long frameTime,
                                  int frameArrayId) {
        final TypedArray ta = context.getResources().obtainTypedArray(
                frameArrayId);
        // The finally block recycles the TypedArray even when decoding a frame throws.
        try {
            final Bitmap[] frames = new Bitmap[ta.length()];
            for (int i = 0; i < ta.length(); i++) {
                // Passes 0 as the default id for entries that do not hold a resource.
                frames[i] = BitmapFactory.decodeResource(
                        context.getResources(), ta.getResourceId(i, 0));
            }
            return builder(frameTime, frames);
        } finally {
            ta.recycle();
        }
    }

    public static Builder builder(Bitmap bitmap) {
        // With Long.MAX_VALUE as frame time, currentTime / frameDuration is 0 for any non-negative
        // time, so frame 0 is always drawn.
        return builder(Long.MAX_VALUE, bitmap);
    }

    public static Builder builder(Context context, int bitmapId) {
        return builder(Long.MAX_VALUE, BitmapFactory.decodeResource(
                context.getResources(), bitmapId));
    }

    private long frameDuration;
    private Bitmap[] frames;
    private final Matrix matrix = new Matrix();

    private float aspect;

    private BitmapAnimatable() {
    }

    public void setFrames(long frameTime, Bitmap... frames) {
        this.frameDuration = frameTime;
        this.frames = frames;
        // The aspect ratio comes from the first frame only, so an empty frames array throws
        // ArrayIndexOutOfBoundsException here.
        aspect = frames[0].getWidth() / (float) frames[0].getHeight();
    }

    public void setBitmap(Bitmap bitmap) {
        setFrames(Long.MAX_VALUE, bitmap);
    }

    @Override
    protected void onMeasure(PointF size) {
        // NaN marks an unknown dimension, which is derived from the other one: for a 200x100 frame
        // (aspect 2), the size (NaN, 50) becomes (100, 50). If both dimensions are NaN, both stay
        // NaN.
        if (Float.isNaN(size.x) || Float.isNaN(size.y)) {
            size.set(Float.isNaN(size.x) ? size.y * aspect : size.x,
                    Float.isNaN(size.y) ? size.x / aspect : size.y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas, Rect bounds, Rect clip,
                          float rotation, long currentTime) {
        // With a frame time of 100 and 3 frames, time 450 gives 4 % 3 = frame 1. Time -150 gives
        // -1 % 3 = -1, which the next step moves to frame 2.
        int frameIndex = (int) (currentTime / frameDuration) % frames.length;
        if (frameIndex < 0) {
            frameIndex += frames.length;
        }
        Bitmap bitmap = frames[frameIndex];

        matrix.reset();
        // The transformation order matters: the bitmap is stretched to the bounds, its center is
        // moved to the origin, it is rotated by the given degrees there, and it is then moved to
        // the bounds' center. The rotation therefore pivots around the middle of the bounds.
        matrix.postScale(bounds.width() / (float) bitmap.getWidth(),
                bounds.height() / (float) bitmap.getHeight());
        matrix.postTranslate(-bounds.width() / 2f, -bounds.height() / 2f);
        matrix.postRotate(rotation);
        matrix.postTranslate(bounds.left + bounds.width() / 2f, bounds.top
                + bounds.height() / 2f);

        // save and restore limit the clip to this one bitmap draw, so it does not affect later
        // drawing on the canvas.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(clip);
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.restore();
    }
}
