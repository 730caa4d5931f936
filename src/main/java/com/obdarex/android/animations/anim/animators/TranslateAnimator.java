/*
 * Moves the position in a straight line from one point to another over the duration. It sets the
 * position absolutely, so earlier position changes are overwritten.
 */
package com.obdarex.android.animations.anim.animators;

import android.graphics.PointF;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;

public class TranslateAnimator extends Animator {

	private final PointF from;

	private final PointF to;

	private final PointF delta;

	public TranslateAnimator(long duration, float x1, float y1, float x2, float y2) {
		this(duration, 0, x1, y1, x2, y2);
	}

	public TranslateAnimator(long duration, int repeatCount, float x1, float y1, float x2,
			float y2) {
		super(duration, repeatCount);
		this.from = new PointF(x1, y1);
		this.to = new PointF(x2, y2);
		this.delta = new PointF(to.x - from.x, to.y - from.y);
	}

	public TranslateAnimator(long duration, PointF from, PointF to) {
		this(duration, from.x, from.y, to.x, to.y);
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		long duration = getDuration();
		// Once the duration has passed, elapsed is clamped so the position rests at the target.
		elapsed = elapsed > duration ? duration : elapsed;
		// Example: from (0, 0) to (100, 50) over 200, elapsed 50 gives fraction 0.25 and position
		// (25, 12.5).
		float position = (float) elapsed / duration;
		float x = delta.x * position;
		float y = delta.y * position;
		state.position.x = from.x + x;
		state.position.y = from.y + y;
	}

}
