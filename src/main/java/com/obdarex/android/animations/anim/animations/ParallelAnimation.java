/*
 * Plays several animations at once by drawing every child on each frame with the same elapsed
 * time. Children are drawn in array order, so later children paint over earlier ones. Each child
 * raises its own listeners through its draw, while this group's listeners follow the longest
 * child.
 */
package com.obdarex.android.animations.anim.animations;

import com.obdarex.android.animations.anim.AnimationContext;

public class ParallelAnimation extends Animation {

	public static ParallelAnimation create(Animation... animations) {
		return new ParallelAnimation(animations);
	}

	public static Builder builder(Animation... animations) {
		return new Builder(animations);
	}

	private final long duration;

	private final Animation[] animations;

	private ParallelAnimation(Animation... animations) {
		this.animations = animations;
		// The duration is fixed here as the longest child's: durations 300 and 500 give 500.
		// Changing a child later does not update it.
		long duration = 0;
		for (Animation a : animations) {
			duration = Math.max(duration, a.getDuration());
		}
		this.duration = duration;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public void onDraw(AnimationContext context, long elapsed) {
		for (Animation a : animations) {
			a.draw(context, elapsed);
		}
	}

	public static class Builder {

		private final ParallelAnimation animation;

		private Builder(Animation... animations) {
			animation = new ParallelAnimation(animations);
		}

		public Builder withOnStartListener(OnStartListener l) {
			animation.setOnStartListener(l);
			return this;
		}

		public Builder withOnFinishListener(OnFinishListener l) {
			animation.setOnFinishListener(l);
			return this;
		}

		public ParallelAnimation get() {
			return animation;
		}

	}

}
