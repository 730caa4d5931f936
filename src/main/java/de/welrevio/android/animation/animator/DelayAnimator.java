package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Delays a transformation by given time span.
 */
public class DelayAnimator extends Animator {

    /**
     * Create new DelayAnimator with given duration.
     *
     * @param duration delay in milliseconds
     * @return new DelayAnimator
     */
    public static DelayAnimator create(long duration) {
        return new DelayAnimator(duration);
    }

    private DelayAnimator(long duration) {
        super(duration, 0);
    }

    /**
     * This changes nothing; inside a serial set its duration only pushes later animators back.
     * Unlike AnimatorBase, a zero duration is accepted.
     */
    @Override
    protected void onTransform(AnimatableState animatableState, long time) {
    }
}
