/*
 * Base for animatables that draw a single rectangle whose position, size, clip, rotation and
 * visibility can change over time. Each frame, onDraw rebuilds an AnimatableState from the
 * configured position and size. It lets the subclass's onMeasure and then the Animator adjust that
 * state, converts it from normalized units to pixels through the AnimationContext, and hands pixel
 * bounds and clip to the abstract onDraw. The duration is the animator's, or 0 with no animator.
 */
package de.welrevio.android.animation.animatable;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import de.welrevio.android.animation.AnimationContext;
import de.welrevio.android.animation.animator.Animator;

public abstract class AbstractStateAnimatable extends Animatable{
	
	private final PointF position = new PointF();
	/**
	 * Starts as NaN until setSize is called; onMeasure receives a per-frame copy that it may
	 * overwrite.
	 */
	private final PointF size = new PointF(Float.NaN, Float.NaN);
	private int horizontalGravity;
	private int verticalGravity;
	private Animator animator;
	
	private final AnimatableState state = new AnimatableState();
	private final Rect rect = new Rect();
	private final Rect clip = new Rect();
	
	public void setBounds(float left, float top, float right, float bottom){
		setPosition(left, top);
		setSize(right-left, bottom-top);
	}
	
	public void setPosition(float x, float y){ position.set(x, y); }
	
	public void setPosition(PointF position){ setPosition(position.x, position.y); }
	
	public void setSize(float w, float h){ size.set(w, h); }
	
	public void setGravity(int gravity){
		// The masks split one combined value; for example, GRAVITY_CENTER (0x0A) yields horizontal
		// 0x02 and vertical 0x08.
		this.horizontalGravity = gravity & GRAVITY_HORIZONTAL_MASK;
		this.verticalGravity = gravity & GRAVITY_VERTICAL_MASK;
	}
	
	public void setAnimator(Animator animator){ this.animator = animator; }
	
	@Override
	protected long onGetDuration() { return (animator!=null)? animator.getDuration() : 0; }
	
	@SuppressLint("WrongCall")
	@Override
	@SuppressWarnings("unused")
	protected final void onDrawChildren(Canvas canvas, AnimationContext context,
			long currentTime, long previousTime, boolean drawn){
		return;
	}
	
	@SuppressLint("WrongCall")
	@Override
	protected final void onDraw(Canvas canvas, AnimationContext context, long currentTime) {
		// The state is reset from the configured values every frame, so an animator's changes do
		// not carry over to the next frame.
		state.position.set(position);
		state.size.set(size);
		state.rotation = 0;
		state.visible = true;
		
		onMeasure(state.size);
		
		// The clip starts as the whole rectangle, in local units relative to its own top-left
		// corner.
		state.clip.set(0, 0, state.size.x, state.size.y);
		
		if(animator!=null) animator.transform(state, currentTime);
		
		if(state.visible){
			int left = context.translateX(applyHorizontalGravity(state.position.x, state.size.x));
			int top = context.translateY(applyVerticalGravity(state.position.y, state.size.y));
			// Width and height are converted separately and added to the pixel edge; for example,
			// translateX(0.25) on a 1600-pixel width adds 400.
			int right = left+context.translateX(state.size.x);
			int bottom = top+context.translateY(state.size.y);			
			rect.set(left, top, right, bottom);
			
			// Clip edges are offsets from the rectangle's pixel corner, so a clip equal to the
			// full size matches rect exactly.
			int clipLeft = left+context.translateX(state.clip.left);
			int clipTop = top+context.translateY(state.clip.top);
			int clipRight = left+context.translateX(state.clip.right);
			int clipBottom = top+context.translateY(state.clip.bottom);
			clip.set(clipLeft, clipTop, clipRight, clipBottom);
			
			onDraw(canvas, rect, clip, state.rotation, currentTime);
		}
	}
	
	@SuppressWarnings("unused")
	protected abstract void onDraw(Canvas canvas, Rect bounds, Rect clip,
			float rotation, long currentTime);
	
	@SuppressWarnings("unused")
	protected void onMeasure(PointF size){ return; }
	
	/**
	 * The position is the anchor: x 0.5 with width 0.2 gives a left edge of 0.4 when centered, 0.3
	 * when right-aligned, and stays 0.5 under left gravity.
	 */
	private float applyHorizontalGravity(float x, float w){
		switch(horizontalGravity){
		case GRAVITY_RIGHT: x -= w; break;
		case GRAVITY_CENTER_HORIZONTAL: x -= w/2.0f; break;
		}
		return x;
	}
	
	private float applyVerticalGravity(float y, float h){
		switch(verticalGravity){
		case GRAVITY_BOTTOM: y -= h; break;
		case GRAVITY_CENTER_VERTICAL: y -= h/2.0f; break;
		}
		return y;
	}
	
	protected static abstract class AbstractStateBuilder<T extends AbstractStateBuilder<T>> extends AbstractBuilder<T>{
		private final AbstractStateAnimatable animatable;
		
		protected AbstractStateBuilder(AbstractStateAnimatable animatable){
			super(animatable);
			this.animatable = animatable;
		}
		
		public T withBounds(float left, float top, float right, float bottom){
			animatable.setBounds(left, top, right, bottom);
			return self();
		}
		
		public T withPosition(float x, float y){
			animatable.setPosition(x, y);
			return self();
		}
		
		public T withPosition(PointF position){
			animatable.setPosition(position);
			return self();
		}
		
		public T withSize(float w, float h){
			animatable.setSize(w, h);
			return self();
		}
		
		public T withGravity(int gravity){
			animatable.setGravity(gravity);
			return self();
		}
		
		public T withAnimator(Animator animator){
			animatable.setAnimator(animator);
			return self();
		}
	}
}
