/*
 * Applies every child animator to the same state with the same elapsed time, in array order, so
 * later children see and can overwrite earlier changes.
 */
package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public class ParallelAnimator extends Animator {

	private final long duration;

	private final Animator[] animators;

	public ParallelAnimator(Animator... animators) {
		this(0, animators);
	}

	public ParallelAnimator(int repeatCount, Animator... animators) {
		// The base duration of 0 goes unused: getDuration returns the longest child's duration,
		// and the inherited repeat wrapping uses that value.
		super(0, repeatCount);
		this.animators = animators;
		long duration = 0;
		for (Animator a : animators) {
			duration = Math.max(duration, a.getDuration());
		}
		this.duration = duration;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		for (Animator a : animators) {
			a.transform(state, elapsed);
		}
	}

}
