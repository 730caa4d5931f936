package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Base class for all animators. An animator changes some attributes of a given {@link de.welrevio.android.animation.animatable.AnimatableState}.
 */
public abstract class Animator {
    /**
     * Repeat-count value meaning "repeat forever"; transform compares against the literal -1.
     */
    public static final int INFINITE = -1;

    private final long duration;
    private final int repeatCount;

    protected Animator(long duration, int repeatCount) {
        this.duration = duration;
        this.repeatCount = repeatCount;
    }

    /**
     * Calculate the duration of this animator.
     *
     * @return duration of this animator
     */
    public final long getDuration() {
        return onGetDuration();
    }

    /**
     * Changes the given animatable state according to the desired animation's state at the given time.
     *
     * @param animatableState target animatable state
     * @param time time to generate transformation for.
     */
    public final void transform(AnimatableState animatableState, long time) {
        long duration = getDuration();
        // Zero duration passes the time through unchanged, so there is no division by zero. Once a
        // finite repeat count is used up, the raw time is passed on; otherwise it wraps. E.g.
        // duration 1000, repeatCount 2: 2500 becomes 500, but 3500 stays 3500. Negative times stay
        // negative, because % keeps the sign of time.
        long transformTime = duration == 0 || (repeatCount != -1 && (time / duration) > repeatCount) ? time : time % duration;
        onTransform(animatableState, transformTime);
    }

    /**
     * Sets override this to report their children's combined duration.
     */
    protected long onGetDuration() {
        return duration;
    }

    protected abstract void onTransform(AnimatableState animatableState, long time);
}
