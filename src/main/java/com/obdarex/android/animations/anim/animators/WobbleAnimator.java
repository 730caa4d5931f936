/*
 * Jitters the position forever around (x, y) using four translations of 100 each. Each one starts
 * back at (x, y) and heads toward one diagonal corner at distance delta.
 */
package com.obdarex.android.animations.anim.animators;

import android.graphics.PointF;

import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.util.Random;

public class WobbleAnimator extends Animator {

	private final Animator animator;

	private final long offset;

	public WobbleAnimator(float x, float y, float delta) {
		this(x, y, delta, true);
	}

	@SuppressWarnings("all")
	public WobbleAnimator(float x, float y, float delta, boolean randomizeEdge) {
		super(0, INFINITE);
		animator = new SerialAnimator(INFINITE, new Animator[] {
				new TranslateAnimator(100, x, y, x + delta, y + delta),
				new TranslateAnimator(100, x, y, x - delta, y + delta),
				new TranslateAnimator(100, x, y, x + delta, y - delta),
				new TranslateAnimator(100, x, y, x - delta, y - delta) });
		// With randomizeEdge, the starting point in the 400-long cycle comes from
		// Random.getInstance().nextInt, so separately created wobblers can start at different
		// phases.
		offset = randomizeEdge ? Random.getInstance().nextInt(
				(int) animator.getDuration()) : 0;
	}

	public WobbleAnimator(PointF position, float delta) {
		this(position.x, position.y, delta);
	}

	@Override
	public long getDuration() {
		return animator.getDuration();
	}

	@Override
	protected void applyTransform(BitmapAnimation.State state, long elapsed) {
		// Adding the offset and wrapping by 400 keeps the inner SerialAnimator within one cycle.
		// Example: offset 350 and elapsed 100 give 50, inside the first leg.
		animator.transform(state, (offset + elapsed) % getDuration());
	}

}
