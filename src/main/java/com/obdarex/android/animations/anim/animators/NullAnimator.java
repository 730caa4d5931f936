/*
 * Fills a time slot of the given duration without touching position or size, such as a pause
 * inside a SerialAnimator.
 */
package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public class NullAnimator extends Animator {

	public NullAnimator(long duration) {
		super(duration);
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		// Does nothing!
	}

}
