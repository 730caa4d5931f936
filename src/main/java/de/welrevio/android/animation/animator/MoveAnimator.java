package de.welrevio.android.animation.animator;

import android.graphics.PointF;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Relative transformation that moves the animatable at the given relative delta vector.
 */
public class MoveAnimator extends Animator {
    /**
     * Creates new MoveAnimator that moves the animatable at the given relative delta vector.
     *
     * @param deltaX delta-x
     * @param deltaY delta-y
     * @return new {@link de.welrevio.android.animation.animator.MoveAnimator}
     */
    public static MoveAnimator create(float deltaX, float deltaY) {
        return new MoveAnimator(deltaX, deltaY);
    }

    /**
     * Creates new MoveAnimator that moves the animatable at the given relative delta vector.
     *
     * @param delta delta to move the animatable
     * @return new {@link de.welrevio.android.animation.animator.MoveAnimator}
     */
    public static MoveAnimator create(PointF delta) {
        return new MoveAnimator(delta.x, delta.y);
    }

    private final PointF delta = new PointF();

    private MoveAnimator(float deltaX, float deltaY) {
        // With zero duration, Animator.transform passes the time through unwrapped, so the move is
        // a jump, not a slide.
        super(0, 0);
        delta.set(deltaX, deltaY);
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time) {
        // The delta is added on every call from this animator's start onwards. Before the start,
        // e.g. while earlier steps of a serial set are still running, the time is negative and the
        // position stays as it is.
        if (time >= 0) {
            animatableState.position.x += delta.x;
            animatableState.position.y += delta.y;
        }
    }
}
