package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.Arrays;
import java.util.Collections;

/**
 * {@link de.welrevio.android.animation.animatable.Animatable} that draws some {@link de.welrevio.android.animation.animatable.Animatable} in
 * parallel.
 */
public class ParallelAnimatable extends AbstractListAnimatable {
    /**
     * Creates new {@link ParallelAnimatable} without any children.
     *
     * @return new {@link ParallelAnimatable} without children
     */
    public static ParallelAnimatable create() {
        return builder().get();
    }

    /**
     * Creates new {@link ParallelAnimatable}.
     *
     * @param animatableList children of the newly created {@link ParallelAnimatable}
     * @return new {@link ParallelAnimatable}
     */
    public static ParallelAnimatable create(Iterable<? extends Animatable> animatableList) {
        return builder(animatableList).get();
    }

    /**
     * Creates new {@link ParallelAnimatable}.
     *
     * @param animatables children of the newly created {@link ParallelAnimatable}
     * @return new {@link ParallelAnimatable}
     */
    public static ParallelAnimatable create(Animatable... animatables) {
        return builder(animatables).get();
    }

    /**
     * Creates a new {@link Builder} without any children.
     * @return new {@link Builder} without children
     */
    public static Builder builder() {
        return builder(Collections.<Animatable>emptyList());
    }

    /**
     * Creates a new {@link Builder} with given children.
     * @param animatableList list of children
     * @return new {@link Builder}
     */
    public static Builder builder(Iterable<? extends Animatable> animatableList) {
        // The builder copies the children in through addAll; the result has no other way to get
        // them.
        return new Builder(new ParallelAnimatable()).addAll(animatableList);
    }

    /**
     * Creates a new {@link Builder} with given children.
     * @param animatables list of children
     * @return new {@link Builder}
     */
    public static Builder builder(Animatable... animatables) {
        // Arrays.asList wraps the varargs array without copying it.
        return builder(Arrays.asList(animatables));
    }

    /**
     * Builder for {@link ParallelAnimatable}.
     */
    public static class Builder extends AbstractListBuilder<Builder> {
        private final ParallelAnimatable animatable;

        private Builder(ParallelAnimatable animatable) {
            super(animatable);
            this.animatable = animatable;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public ParallelAnimatable get() {
            return animatable;
        }
    }

    private ParallelAnimatable() {
    }

    @Override
    protected long onCalculateDuration(long base) {
        // Children overlap in time, so the larger of the two durations is kept rather than their
        // sum; e.g. 300 and 500 give 500.
        return Math.max(getDuration(), base);
    }

    @Override
    protected void onDrawChildren(Canvas canvas, AnimationContext animationContext,
                                  long timeInMs, long timeSinceLastDrawInMs, boolean canceled) {
        // All children get the same time. Children later in the list are drawn later and so end up
        // on top.
        for (Animatable animatable : getAnimatables()) {
            animatable.draw(canvas, animationContext, timeInMs, timeSinceLastDrawInMs, canceled);
        }
    }
}
