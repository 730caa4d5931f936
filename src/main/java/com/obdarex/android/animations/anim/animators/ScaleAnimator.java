/*
 * Multiplies the state's width and height by a factor that moves linearly from from to to over the
 * duration, and stays at to afterwards.
 */
package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public class ScaleAnimator extends Animator {

	private final float from;

	private final float to;

	private final float delta;

	public ScaleAnimator(long duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
		this.delta = to - from;
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		long duration = getDuration();
		elapsed = elapsed > duration ? duration : elapsed;
		float position = (float) elapsed / duration;
		// Example: from 1 to 2 over 200, elapsed 50 gives 1.25. When both values are 1 no division
		// happens, so even a zero duration leaves the size unchanged.
		float size = from == 1 && to == 1 ? 1 : from + delta * position;
		state.size.x *= size;
		state.size.y *= size;
	}

}
