package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Transformation that changes the visibility of an animatable.
 */
public class VisibilityAnimator extends Animator {
    /**
     * Creates new VisibilityAnimator to set the target animatables visibility.
     *
     * @param visible visibility of the animator
     * @return new {@link de.welrevio.android.animation.animator.VisibilityAnimator}
     */
    public static VisibilityAnimator create(boolean visible) {
        return new VisibilityAnimator(visible);
    }

    private final boolean visible;

    private VisibilityAnimator(boolean visible) {
        // With zero duration the time is passed through unwrapped, so the change takes effect at a
        // single moment.
        super(0, 0);
        this.visible = visible;
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time) {
        // Before this animator starts (negative time), the visibility is left untouched; from the
        // start onwards it is set on every call.
        if (time >= 0) {
            animatableState.visible = visible;
        }
    }
}
