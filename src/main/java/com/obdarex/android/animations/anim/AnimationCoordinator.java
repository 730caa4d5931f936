/*
 * Runs one Animation through its playback states and paces frames on the thread that built it.
 * start, pause and reset change the state kept in the shared AnimationContext. The view's drawing
 * calls draw, which works out the elapsed time, lets the animation paint and posts a delayed
 * invalidate through the Handler to ask for the next frame. A startTime of 0 means timing has not
 * begun; the first PLAYING draw stamps it.
 */
package com.obdarex.android.animations.anim;

import android.graphics.Canvas;
import android.os.Handler;

import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.widget.AnimationView;

public class AnimationCoordinator {
	private static final int FRAMES_PER_SECOND = 50;
	/**
	 * 1000 / 50 gives 20 ms between frames.
	 */
	private static final int FRAME_DURATION = 1000 / FRAMES_PER_SECOND; 
	
	private final AnimationContext context = new AnimationContext();
	private final AnimationView animationView;
	private Animation animation;
	private final Handler handler = new Handler();
	private final Runnable invalidateRunnable = new Runnable() {
		@Override
		public void run() {
			animationView.invalidate();
		}
	};
	private long startTime;
	private long elapsedAtPause;
	
	public AnimationCoordinator(AnimationView pAnimationView) {
		animationView = pAnimationView;
	}
	
	public void setAnimation(Animation pAnimation) {
		animation = pAnimation;
		reset();
	}
	
	public AnimationState getState() {
		return context.getState();
	}
	
	public void start() {
		if (animation == null) {
			return;
		}
		
		// Removing the pending frame first keeps a second chain of delayed invalidations from
		// starting.
		handler.removeCallbacks(invalidateRunnable);
		
		switch (context.getState()) {
			case INITIAL:
				break;
			case FINISHED:
				startTime = 0;
				context.reset();
				break;
			case PAUSED:
				// Moves startTime back by the time already played: 300 ms played, then resumed at
				// T, gives T − 300, so the next frame continues at 300 ms.
				startTime = System.currentTimeMillis() - elapsedAtPause;
				break;
			default:
				return;
		}
		context.setState(AnimationState.PLAYING);
		
		animationView.invalidate();
	}
	
	public void pause() {
		if (animation == null) {
			return;
		}
		
		handler.removeCallbacks(invalidateRunnable);
		
		switch (context.getState()) {
			case PLAYING:
				// If paused before the first frame stamped startTime, the elapsed time is 0.
				elapsedAtPause = startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
				context.setState(AnimationState.PAUSED);
				break;
			default:
		}
	}
	
	public void reset() {
		if (animation == null) {
			return;
		}
		
		handler.removeCallbacks(invalidateRunnable);
		
		switch (context.getState()) {
			case FINISHED:
			case PAUSED:
			case PLAYING:
				startTime = 0;
				context.reset();
				context.setState(AnimationState.INITIAL);
				
				animationView.invalidate();
				break;
			default:
		}
	}
	
	public void draw(Canvas pCanvas, int pWidth, int pHeight, float pAspect) {
		if (animation == null) {
			return;
		}
		Animation animation = this.animation;
		context.setCanvas(pCanvas);
		context.setWidth(pWidth);
		context.setHeight(pHeight);
		context.setAspect(pAspect);
		
		long duration = animation.getDuration();
		long currentTime = 0;
		switch (context.getState()) {
			case FINISHED:
				currentTime = duration;
				break;
			case PAUSED:
				currentTime = elapsedAtPause;
				break;
			case PLAYING:
				if (startTime == 0) {
					// The first frame after start only stamps the clock and is drawn at time 0.
					startTime = System.currentTimeMillis();
				} else {
					currentTime = System.currentTimeMillis() - startTime;
				}
				break;
			default:
		}
		
		animation.draw(context, currentTime);
		
		// Only schedule the next frame if the animation was not replaced while drawing
		if (this.animation == animation) {
			// While PLAYING, the first draw whose elapsed time passes the duration switches to
			// FINISHED instead of posting another frame.
			if (currentTime <= duration) {
				long delay = duration - currentTime;
				// The delay is one frame, or the time left if shorter, e.g. 14 ms left waits 14 ms.
				handler.postDelayed(invalidateRunnable, Math.min(delay, FRAME_DURATION));
			} else {
				context.setState(AnimationState.FINISHED);
			}
		}
	}
}
