/*
 * Plays animations one after another. Only the child whose time slot contains the elapsed time is
 * drawn, and it receives the time since its slot began. The total duration is the sum of the
 * children's durations, fixed at construction.
 */
package com.obdarex.android.animations.anim.animations;

import com.obdarex.android.animations.anim.AnimationContext;

public class SerialAnimation extends Animation {

    public static SerialAnimation create(Animation... animations) {
        return new SerialAnimation(animations);
    }

    public static Builder builder(Animation... animations) {
        return new Builder(animations);
    }

    private final long duration;

    private final Animation[] animations;

    private SerialAnimation(Animation... animations) {
        this.animations = animations;
        long duration = 0;
        for (Animation a : animations) {
            duration += a.getDuration();
        }
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void onDraw(AnimationContext context, long elapsed) {
        // Clamping keeps the last child on its final frame once the whole sequence is over.
        elapsed = elapsed > duration ? duration : elapsed;
        int current = 0;
        long passed = 0;
        // The last child is never tested, so it receives any time past the earlier slots. Example:
        // with durations 100, 200 and 300, elapsed 250 skips the first child (passed becomes 100)
        // and draws the second at 150. Elapsed 100 stays with the first child because the test is
        // inclusive.
        for (; current < animations.length - 1; ++current) {
            long itemDuration = animations[current].getDuration();
            if (elapsed <= passed + itemDuration) {
                break;
            }
            passed += itemDuration;
        }
        animations[current].draw(context, elapsed - passed);
    }

    public static class Builder {

        private final SerialAnimation animation;

        private Builder(Animation... animations) {
            animation = new SerialAnimation(animations);
        }

        public Builder withOnStartListener(OnStartListener l) {
            animation.setOnStartListener(l);
            return this;
        }

        public Builder withOnFinishListener(OnFinishListener l) {
            animation.setOnFinishListener(l);
            return this;
        }

        public SerialAnimation get() {
            return animation;
        }

    }

}
