/*
 * Holds the position at one fixed point for the whole duration, overwriting any position set
 * before it. Size is left alone.
 */
package com.obdarex.android.animations.anim.animators;

import android.graphics.PointF;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public class PositionAnimator extends Animator {

	private final PointF position;

	public PositionAnimator(long duration, float x, float y) {
		super(duration);
		position = new PointF(x, y);
	}

	public PositionAnimator(long duration, PointF position) {
		this(duration, position.x, position.y);
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		state.position.x = position.x;
		state.position.y = position.y;
	}

}
