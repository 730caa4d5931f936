package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides Animator-Set functionality in a similar way of android proprietary AnimatorSet class.
 */
public class Animators extends Animator {
    /**
     * This is the root of the set; with and before may replace it with a new node that wraps the
     * old one.
     */
    private SetAnimator animator;

    /**
     * Creates new instance of Animators.
     * Animators can be combined to digraphs like with {@link #with(Animator)} or {@link #before(Animator)}.
     * <p/>
     * <p>Example:<code>
     * play(repeatCount, animator1).with(animator2).before(animator3).with(animator4)
     * </code>
     * </p>
     *
     * @param repeatCount number of executions of the given set
     * @param animator animator
     * @return new {@link de.welrevio.android.animation.animator.Animators}
     */
    public static Animators play(int repeatCount, Animator animator) {
        return new Animators(repeatCount, animator);
    }

    /**
     * Creates new instance of Animators.
     * Animators can be combined to digraphs like with {@link #with(Animator)} or {@link #before(Animator)}.
     * <p/>
     * <p>Example:<code>
     * play(repeatCount, animator1).with(animator2).before(animator3).with(animator4)
     * </code>
     * </p>
     *
     * @param animator animator
     * @return new {@link de.welrevio.android.animation.animator.Animators}
     */
    public static Animators play(Animator animator) {
        return play(0, animator);
    }

    private Animators(int repeatCount, Animator animator) {
        // The 0 passed here is never read, because onGetDuration reports the root's duration. The
        // outer transform therefore repeats the whole set.
        super(0, repeatCount);
        this.animator = new SingleAnimator(animator);
    }

    /**
     * Add given animator to the current set. The new animator and the former animator ran in parallel.
     *
     * @param animator animator to add
     * @return current Animators instance - the returned set can be ignored
     */
    public Animators with(Animator animator) {
        // Each call groups everything built so far. E.g. play(a).with(b).before(c).with(d) runs d
        // alongside the whole "a and b, then c" sequence, not just alongside c.
        this.animator = this.animator.with(animator);
        return this;
    }

    /**
     * Add given animator to the current set. The former animator runs before the added animator.
     *
     * @param animator animator to add
     * @return current Animators instance - the returned set can be ignored
     */
    public Animators before(Animator animator) {
        this.animator = this.animator.before(animator);
        return this;
    }

    @Override
    protected long onGetDuration() {
        return animator.getDuration();
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time) {
        animator.transform(animatableState, time);
    }

    private abstract static class SetAnimator extends Animator {
        protected SetAnimator(long duration) {
            // Inner nodes never repeat; only the outermost Animators applies the repeat count.
            super(duration, 0);
        }

        abstract SetAnimator with(Animator animator);

        abstract SetAnimator before(Animator animator);
    }

    private static class SerialAnimator extends SetAnimator {
        private final List<Animator> animators = new ArrayList<>();
        private long duration;

        private SerialAnimator(Animator... others) {
            // The 0 is never read, because onGetDuration returns the summed field.
            super(0L);
            for (Animator animator : others) {
                this.before(animator);
            }
        }

        @Override
        public ParallelAnimator with(Animator animator) {
            return new ParallelAnimator(this, animator);
        }

        @Override
        public SerialAnimator before(Animator animator) {
            animators.add(animator);
            // The child's duration is read once, when it is added.
            duration += animator.getDuration();
            return this;
        }

        @Override
        protected long onGetDuration() {
            return duration;
        }

        @Override
        protected void onTransform(AnimatableState animatableState, long time) {
            // Every child is transformed on every call, with the time moved to its own start. E.g.
            // children of 1000 and 500 at time 1200: the first gets 1200, which a clamping
            // animator treats as its end state, and the second gets 200. Children that have not
            // started see negative time.
            for (Animator animator : animators) {
                animator.transform(animatableState, time);
                time -= animator.getDuration();
            }
        }
    }

    private static class ParallelAnimator extends SetAnimator {
        private final List<Animator> animators = new ArrayList<>();
        private long duration;

        private ParallelAnimator(Animator... others) {
            super(0L);
            for (Animator animator : others) {
                this.with(animator);
            }
        }

        @Override
        public SetAnimator with(Animator animator) {
            animators.add(animator);
            // A parallel set lasts as long as its longest child, and all children get the same
            // time.
            duration = Math.max(duration, animator.getDuration());
            return this;
        }

        @Override
        public SetAnimator before(Animator animator) {
            // The whole parallel group becomes the first step of a new sequence.
            return new SerialAnimator(this, animator);
        }

        @Override
        protected long onGetDuration() {
            return duration;
        }

        @Override
        protected void onTransform(AnimatableState animatableState, long time) {
            for (Animator animator : animators) {
                animator.transform(animatableState, time);
            }
        }
    }

    private static class SingleAnimator extends SetAnimator {
        private final Animator animator;

        SingleAnimator(Animator animator) {
            // The duration is fixed from the wrapped animator at construction time.
            super(animator.getDuration());
            this.animator = animator;
        }

        @Override
        protected void onTransform(AnimatableState animatableState, long time) {
            animator.transform(animatableState, time);
        }

        @Override
        SetAnimator with(Animator animator) {
            // The raw animator goes into the new set, not this wrapper.
            return new ParallelAnimator(this.animator, animator);
        }

        @Override
        SetAnimator before(Animator animator) {
            return new SerialAnimator(this.animator, animator);
        }
    }
}
