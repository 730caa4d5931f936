/*
 * Carries everything an animation sees while drawing one frame: the canvas, view size and aspect
 * that AnimationCoordinator sets before each draw, the playback state, and one lazily created
 * IntrinsicContext per animation id, cleared by reset. The translate methods turn fractions into
 * pixels and the untranslate methods reverse them, scaling the width when aspect is below 1 and
 * the height when it is above 1.
 */
package com.obdarex.android.animations.anim;

import android.graphics.Canvas;
import android.util.SparseArray;

import com.obdarex.android.animations.anim.animations.Animation;

public class AnimationContext {
	private final SparseArray<IntrinsicContext> intrinsicContexts = new SparseArray<IntrinsicContext>();
	private AnimationState state = AnimationState.INITIAL;
	private Canvas canvas;
	private int width;
	private int height;
	private float aspect;
	
	AnimationContext() {
	}
	
	public AnimationState getState() {
		return state;
	}
	

	void setState(AnimationState pState) {
		state = pState;
	}
	
	public Canvas getCanvas() {
		return canvas;
	}
	
	void setCanvas(Canvas pCanvas) {
		canvas = pCanvas;
	}
	
	void setWidth(int pWidth) {
		width = pWidth;
	}
	
	void setHeight(int pHeight) {
		height = pHeight;
	}
	
	void setAspect(float pAspect) {
		aspect = pAspect;
	}
	
	/**
	 * The first lookup for an id creates and stores a context, so later calls with any animation
	 * of that id get the same object until reset.
	 */
	public IntrinsicContext getIntrinsicContext(Animation pAnimation) {
		IntrinsicContext intrinsicContext = intrinsicContexts.get(pAnimation.getId());
		if (intrinsicContext == null) {
			intrinsicContext = new IntrinsicContext();
			intrinsicContexts.put(pAnimation.getId(), intrinsicContext);
		}
		return intrinsicContext;
	}
	
	public void reset() {
		intrinsicContexts.clear();
	}
	
	/**
	 * Example: width 200, aspect 0.5, x 0.5 gives 200 × 0.5 × 0.5 = 50; the int cast drops any
	 * fraction.
	 */
	public int translateX(float x) {
		if (aspect >= 1f) {
			return (int) (width * x);
		} else {
			return (int) (width * x * aspect);
		}
	}
	
	public int translateY(float y) {
		if (aspect <= 1f) {
			return (int) (height * y);
		} else {
			return (int) (height * y * aspect);
		}
	}
	
	public float untranslateX(int x) {
		if (aspect >= 1f) {
			return (float) x / width;
		} else {
			return (float) x / (width * aspect);
		}
	}
	
	public float untranslateY(int y) {
		if (aspect <= 1f) {
			return (float) y / height;
		} else {
			return (float) y / (height * aspect);
		}
	}
	
	public static class IntrinsicContext {
		private boolean started;
		
		public boolean isStarted() {
			return started;
		}
		
		public void setStarted(boolean pStarted) {
			started = pStarted;
		}
	}
}
