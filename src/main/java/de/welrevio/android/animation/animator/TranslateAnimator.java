/*
 * Moves the animatable's position by a fraction of a fixed delta vector, in step with the time
 * fraction that AnimatorBase computes and clamps to 0..1. The shift is added to the position that
 * other code has already set, so it is relative rather than absolute.
 */
package de.welrevio.android.animation.animator;

import android.graphics.PointF;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Relative transformation that moves the animatable at the given relative delta vector within the given duration.
 */
public class TranslateAnimator extends AnimatorBase {

    public static TranslateAnimator create(long duration, int repeatable, float deltaX, float deltaY) {
        return new TranslateAnimator(duration, repeatable, deltaX, deltaY);
    }

    public static TranslateAnimator create(long duration, float deltaX, float deltaY) {
        // The overloads without repeatable pass 0 as the repeat count.
        return new TranslateAnimator(duration, 0, deltaX, deltaY);
    }

    public static TranslateAnimator create(long duration, int repeatable, PointF delta) {
        return create(duration, repeatable, delta.x, delta.y);
    }

    public static TranslateAnimator create(long duration, PointF delta) {
        return create(duration, 0, delta.x, delta.y);
    }

    private final PointF delta = new PointF();

    private TranslateAnimator(long duration, int repeatable, float deltaX, float deltaY) {
        super(duration, repeatable);
        delta.set(deltaX, deltaY);
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time, float fraction) {
        // For a delta of (40, 0) and a duration of 200, time 50 gives a fraction of 0.25 and adds
        // 10 to x. After the duration has passed, the fraction stays at 1 and the full delta is
        // added.
        animatableState.position.x += delta.x * fraction;
        animatableState.position.y += delta.y * fraction;
    }
}
