package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Base internal implementation of {@link Animator}. Calculates a time factor (0..1) and calls
 * {@link de.welrevio.android.animation.animator.AnimatorBase#onTransform(de.welrevio.android.animation.animatable.AnimatableState, long, float)}
 * with this time factor. Also calculates the duration for the animation.
 */
public abstract class AnimatorBase extends Animator {
    protected AnimatorBase(long duration, int repeatCount) {
        super(duration, repeatCount);
        // A zero duration would make the fraction 0/0 = NaN.
        if (duration == 0) {
            throw new IllegalArgumentException("AnimatorBase cannot have zero duration.");
        }
    }

    protected abstract void onTransform(AnimatableState newState, long time, float fraction);

    @Override
    protected final void onTransform(AnimatableState animatableState, long time) {
        long duration = getDuration();
        // Clamping keeps the animator at its start state before it begins and at its end state
        // afterwards. E.g. duration 1000, time 1500 gives time 1000 and fraction 1.
        time = Math.min(Math.max(time, 0), duration);
        float fraction = Math.min((float) time / duration, 1f);
        onTransform(animatableState, time, fraction);
    }
}
