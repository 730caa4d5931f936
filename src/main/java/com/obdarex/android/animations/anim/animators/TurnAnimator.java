/*
 * Moves the position around a circle of the given radius once per duration, repeating forever.
 */
package com.obdarex.android.animations.anim.animators;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public class TurnAnimator extends Animator {

	private final float radius;

	private final float initial;

	public TurnAnimator(long duration, float radius, float initial) {
		super(duration, INFINITE);
		this.radius = radius;
		this.initial = initial;
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		long duration = getDuration();
		elapsed = elapsed > duration ? duration : elapsed;
		float position = (float) elapsed / duration;
		// initial is measured in whole turns. With initial 0 at elapsed 0, x shifts by -radius;
		// with initial 0.25, y shifts by -radius instead. The offset is subtracted from the
		// current position rather than replacing it.
		float angle = (float) ((initial + position) * 2 * Math.PI);
		state.position.x -= radius * (float) Math.cos(angle);
		state.position.y -= radius * (float) Math.sin(angle);
	}

}
