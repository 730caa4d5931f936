/*
 * Runs child animators one after another. The child whose slot contains elapsed receives the time
 * since its slot began. The total duration is the sum of the children's durations.
 */
package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public class SerialAnimator extends Animator {

	private final long duration;

	private final Animator[] animators;

	public SerialAnimator(Animator... animators) {
		this(0, animators);
	}

	public SerialAnimator(int repeatCount, Animator... animators) {
		super(0, repeatCount);
		this.animators = animators;
		long duration = 0;
		for (Animator a : animators) {
			duration += a.getDuration();
		}
		this.duration = duration;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		int current = 0;
		long passed = 0;
		// The last child is never tested, so any time past the earlier slots goes to it, and it
		// clamps or wraps by its own rules. Example: with durations 100 and 100, elapsed 150 gives
		// the second child 50.
		for (; current < animators.length - 1; ++current) {
			long itemDuration = animators[current].getDuration();
			if (elapsed <= passed + itemDuration) {
				break;
			}
			passed += itemDuration;
		}
		animators[current].transform(state, elapsed - passed);
	}

}
