package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.Arrays;
import java.util.Collections;

/**
 * {@link de.welrevio.android.animation.animatable.Animatable} that draws some {@link de.welrevio.android.animation.animatable.Animatable} in
 * serial.
 */
public class SerialAnimatable extends AbstractListAnimatable {
    /**
     * Creates new {@link SerialAnimatable} without any children.
     *
     * @return new {@link SerialAnimatable} without children
     */
    public static SerialAnimatable create() {
        return builder().get();
    }

    /**
     * Creates new {@link SerialAnimatable}.
     *
     * @param animatableList children of the newly created {@link SerialAnimatable}
     * @return new {@link SerialAnimatable}
     */
    public static SerialAnimatable create(Iterable<? extends Animatable> animatableList) {
        return builder(animatableList).get();
    }

    /**
     * Creates new {@link SerialAnimatable}.
     *
     * @param animatables children of the newly created {@link SerialAnimatable}
     * @return new {@link SerialAnimatable}
     */
    public static SerialAnimatable create(Animatable... animatables) {
        return builder(animatables).get();
    }

    /**
     * Creates a new {@link Builder} without any children.
     *
     * @return new {@link Builder} without children
     */
    public static Builder builder() {
        return builder(Collections.<Animatable>emptyList());
    }

    /**
     * Creates a new {@link Builder} with given children.
     *
     * @param animatableList list of children
     * @return new {@link Builder}
     */
    public static Builder builder(Iterable<? extends Animatable> animatableList) {
        return new Builder(new SerialAnimatable()).addAll(animatableList);
    }

    /**
     * Creates a new {@link Builder} with given children.
     *
     * @param animatables list of children
     * @return new {@link Builder}
     */
    public static Builder builder(Animatable... animatables) {
        return builder(Arrays.asList(animatables));
    }

    /**
     * Builder for {@link SerialAnimatable}.
     */
    public static class Builder extends AbstractListBuilder<Builder> {
        private final SerialAnimatable animatable;

        private Builder(SerialAnimatable animatable) {
            super(animatable);
            this.animatable = animatable;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public SerialAnimatable get() {
            return animatable;
        }
    }

    private SerialAnimatable() {
    }

    @Override
    protected long onCalculateDuration(long base) {
        // Children run one after another, so durations add up: 300 and 500 give 800. A
        // Long.MAX_VALUE child makes the sum wrap to a negative value.
        return getDuration() + base;
    }

    @Override
    protected void onDrawChildren(Canvas canvas, AnimationContext animationContext,
                                  long timeInMs, long timeSinceLastDrawInMs, boolean canceled) {
        // Every child is drawn on every call; each one sees the time shifted back by the durations
        // of the children before it. E.g. children of 300 and 500 at time 400: the first gets 400
        // (past its end), the second gets 100. Children that have not started get negative times.
        for (Animatable animatable : getAnimatables()) {
            animatable.draw(canvas, animationContext, timeInMs, timeSinceLastDrawInMs, canceled);

            final long duration = animatable.getDuration();
            timeInMs -= duration;
            // timeSinceLastDrawInMs is shifted by the same amount, so both stay relative to the
            // child's start.
            timeSinceLastDrawInMs -= duration;
        }
    }
}
