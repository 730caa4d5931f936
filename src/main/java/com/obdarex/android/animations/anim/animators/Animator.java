/*
 * Base for transformations of a BitmapAnimation.State over time, with a repeat count in which
 * INFINITE repeats forever.
 */
package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public abstract class Animator {

	public static final int INFINITE = -1;
	
	private final long duration;

	private final int repeatCount;

	protected Animator(long duration) {
		this(duration, 0);
	}

	protected Animator(long duration, int repeatCount) {
		this.duration = duration;
		this.repeatCount = repeatCount;
	}

	public long getDuration() {
		return duration;
	}

	public void transform(BitmapAnimation.State state, long elapsed) {
		long duration = getDuration();
		// Example for duration 100: with repeatCount 0, elapsed 50 passes as 50 but 150 passes
		// unwrapped. With repeatCount 2, 250 wraps to 50. INFINITE always wraps. A zero duration
		// skips the modulo.
		applyTransform(
				state,
				duration == 0 || repeatCount != INFINITE
						&& elapsed / duration > repeatCount ? elapsed
						: elapsed % duration);
	}

	protected abstract void applyTransform(BitmapAnimation.State state,
			long elapsed);

}
