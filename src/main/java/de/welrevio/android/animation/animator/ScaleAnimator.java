package de.welrevio.android.animation.animator;

import android.graphics.PointF;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Zoom the animatable from a given size to another within the given duration.
 */
public class ScaleAnimator extends AnimatorBase {

    private final PointF from = new PointF();
    private final PointF to = new PointF();
    private final PointF delta = new PointF();

    /**
     * Create new ScaleAnimator that zooms the animatable in/out the given points within the given duration.
     *
     * @param duration duration of the animation
     * @param fromX start size in x direction
     * @param fromY start size in y direction
     * @param toX end size in x direction
     * @param toY end size in y direction
     */
    public ScaleAnimator(long duration, float fromX, float fromY,
                         float toX, float toY) {
        super(duration, 0);
        from.set(fromX, fromY);
        to.set(toX, toY);
        this.delta.set((toX - fromX), (toY - fromY));
    }

    /**
     * Create new ScaleAnimator that zooms the animatable in/out the given points within the given duration.
     *
     * @param duration duration of the animation
     * @param from start size
     * @param to end size
     */
    public ScaleAnimator(long duration, PointF from, PointF to) {
        this(duration, from.x, from.y, to.x, to.y);
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time, float fraction) {
        // This multiplies the existing size, so it stacks with other scaling. E.g. from 1 to 2 at
        // fraction 0.5 scales the size by 1.5.
        animatableState.size.x *= from.x + delta.x * fraction;
        animatableState.size.y *= from.y + delta.y * fraction;
    }
}
