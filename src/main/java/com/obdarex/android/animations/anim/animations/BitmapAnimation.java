/*
 * Draws one bitmap, or cycles through a list of frames, into a rectangle on the context's canvas.
 * Each onDraw rebuilds the reusable State from the configured position and size, or from the
 * bitmap's own size. It then lets the optional Animator change that State for the current elapsed
 * time. Finally it anchors the rectangle by horizontal and vertical gravity and converts it to
 * canvas pixels through the context's translate calls. The Builder chains the setters on one
 * instance.
 */
package com.obdarex.android.animations.anim.animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;

import com.obdarex.android.animations.anim.AnimationContext;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.content.Resources;

public class BitmapAnimation extends Animation {

	public static class State {
		public final PointF position = new PointF();
		public final PointF size = new PointF();
	}

	public static final int GRAVITY_TOP = 0;
	public static final int GRAVITY_LEFT = 0;

	/**
	 * The low two bits hold the horizontal gravity and the next two hold the vertical one.
	 * GRAVITY_CENTER (10) splits into CENTER_HORIZONTAL (2) and CENTER_VERTICAL (8), and
	 * RIGHT|BOTTOM (5) splits into 1 and 4.
	 */
	private static final int GRAVITY_HORIZONTAL_MASK = 3;

	private static final int GRAVITY_VERTICAL_MASK = 12;

	public static final int GRAVITY_BOTTOM = 4;

	public static final int GRAVITY_RIGHT = 1;

	public static final int GRAVITY_CENTER_HORIZONTAL = 2;

	public static final int GRAVITY_CENTER_VERTICAL = 8;

	public static final int GRAVITY_CENTER = 10;

	public static BitmapAnimation create(Context context) {
		return new BitmapAnimation(context);
	}

	public static Builder builder(Context context) {
		return new Builder(context);
	}

	private final Context context;

	/**
	 * This State is reused for every frame and reset from position and size before the animator
	 * runs. Animators that add to or multiply its values therefore start from the configured base
	 * on each frame.
	 */
	private final State state = new State();

	private final Rect destinationRect = new Rect();

	private Animator animator;

	private PointF position;

	private PointF size;

	private Bitmap[] bitmaps;

	private int horizontalGravity;

	private int verticalGravity;

	private long bitmapDuration;

	private float bitmapAspect;

	private BitmapAnimation(Context context) {
		this.context = context;
	}

	public void setBitmap(Bitmap bitmap) {
		// A frame duration of Long.MAX_VALUE keeps the frame index at 0 for any non-negative
		// elapsed time.
		setBitmaps(Long.MAX_VALUE, new Bitmap[] { bitmap });
	}

	public void setBitmaps(long duration, Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
		bitmapDuration = duration;
		// At least one bitmap is required. The first frame's aspect (width / height) is used
		// whenever one side of the size is -1.
		bitmapAspect = (float) bitmaps[0].getWidth() / bitmaps[0].getHeight();
	}

	public void setBitmapResource(int id) {
		setBitmap(BitmapFactory.decodeResource(context.getResources(), id));
	}

	public void setBitmapResources(long duration, int id) {
		setBitmaps(duration, Resources.getBitmapArray(context, id));
	}

	public void setBounds(float left, float top, float right, float bottom) {
		setPosition(left, top);
		// Example: bounds (10, 20, 30, 60) give position (10, 20) and size (20, 40).
		setSize(right - left, bottom - top);
	}

	public void setPosition(float x, float y) {
		position = new PointF(x, y);
	}

	public void setPosition(PointF position) {
		setPosition(position.x, position.y);
	}

	public void setSize(float width, float height) {
		size = new PointF(width, height);
	}

	public void setGravity(int gravity) {
		// Bits outside the two masks are dropped.
		this.horizontalGravity = gravity & GRAVITY_HORIZONTAL_MASK;
		this.verticalGravity = gravity & GRAVITY_VERTICAL_MASK;
	}

	public void setAnimator(Animator animator) {
		this.animator = animator;
	}

	@Override
	public long getDuration() {
		// Without an animator the duration is 0, so Animation.draw reports finish on every playing
		// frame.
		return animator != null ? animator.getDuration() : 0;
	}

	@Override
	public void onDraw(AnimationContext context, long elapsed) {
		// Example: with 3 frames of 100 each, elapsed 250 gives index 2 and elapsed 350 gives 3 %
		// 3 = 0, so the frames loop.
		Bitmap bitmap = bitmaps[(int) (elapsed / bitmapDuration)
				% bitmaps.length];
		if (position != null) {
			state.position.x = position.x;
			state.position.y = position.y;
		} else {
			state.position.x = 0;
			state.position.y = 0;
		}
		if (size != null) {
			// A side given as -1 is derived from the other side through the aspect. Size (-1, 50)
			// with aspect 2 draws 100 wide.
			state.size.x = size.x != -1 ? size.x : size.y * bitmapAspect;
			state.size.y = size.y != -1 ? size.y : size.x / bitmapAspect;
		} else {
			// With no size, the bitmap's pixel dimensions are converted back into the context's
			// coordinate space, so the bitmap draws at its natural size.
			state.size.x = context.untranslateX(bitmap.getWidth());
			state.size.y = context.untranslateY(bitmap.getHeight());
		}
		if (animator != null) {
			animator.transform(state, elapsed);
		}
		float left;
		// Example: position x 50 and width 20 give left 40 when centred and left 30 when
		// right-aligned.
		switch (horizontalGravity) {
		case GRAVITY_CENTER_HORIZONTAL:
			left = state.position.x - state.size.x / 2;
			break;
		case GRAVITY_RIGHT:
			left = state.position.x - state.size.x;
			break;
		case GRAVITY_LEFT:
		default:
			left = state.position.x;
			break;
		}
		destinationRect.left = context.translateX(left);
		float top;
		switch (verticalGravity) {
		case GRAVITY_CENTER_VERTICAL:
			top = state.position.y - state.size.y / 2;
			break;
		case GRAVITY_BOTTOM:
			top = state.position.y - state.size.y;
			break;
		case GRAVITY_TOP:
		default:
			top = state.position.y;
			break;
		}
		destinationRect.top = context.translateY(top);
		// The size is translated on its own and then added to the translated corner.
		destinationRect.right = destinationRect.left + context.translateX(state.size.x);
		destinationRect.bottom = destinationRect.top + context.translateY(state.size.y);
		context.getCanvas().drawBitmap(bitmap, null, destinationRect, null);
	}

	public static class Builder {

		private final BitmapAnimation animation;

		private Builder(Context context) {
			animation = new BitmapAnimation(context);
		}

		public Builder withOnStartListener(OnStartListener l) {
			animation.setOnStartListener(l);
			return this;
		}

		public Builder withOnFinishListener(OnFinishListener l) {
			animation.setOnFinishListener(l);
			return this;
		}

		public Builder withBitmap(Bitmap bitmap) {
			animation.setBitmap(bitmap);
			return this;
		}

		public Builder withBitmaps(long duration, Bitmap[] bitmaps) {
			animation.setBitmaps(duration, bitmaps);
			return this;
		}

		public Builder withBitmapResource(int id) {
			animation.setBitmapResource(id);
			return this;
		}

		public Builder withBitmapResources(long duration, int id) {
			animation.setBitmapResources(duration, id);
			return this;
		}

		public Builder withBounds(float left, float top, float right, float bottom) {
			animation.setBounds(left, top, right, bottom);
			return this;
		}

		public Builder withPosition(float x, float y) {
			animation.setPosition(x, y);
			return this;
		}

		public Builder withPosition(PointF position) {
			animation.setPosition(position);
			return this;
		}

		public Builder withSize(float width, float height) {
			animation.setSize(width, height);
			return this;
		}

		public Builder withGravity(int gravity) {
			animation.setGravity(gravity);
			return this;
		}

		public Builder withAnimator(Animator animator) {
			animation.setAnimator(animator);
			return this;
		}

		/**
		 * Every call returns the same instance, so later with calls still change an animation that
		 * has already been handed out.
		 */
		public BitmapAnimation get() {
			return animation;
		}

	}

}
