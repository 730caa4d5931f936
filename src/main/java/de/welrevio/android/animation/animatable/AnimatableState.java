/*
 * Per-frame position, size, clip, rotation and visibility of a drawn rectangle, which an Animator
 * may modify.
 */
package de.welrevio.android.animation.animatable;

import android.graphics.PointF;
import android.graphics.RectF;

public class AnimatableState {
	public final PointF position = new PointF();
	public final PointF size = new PointF();
	public final RectF clip = new RectF();
	public float rotation;
	public boolean visible;
}
