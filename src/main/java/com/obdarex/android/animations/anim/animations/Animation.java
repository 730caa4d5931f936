/*
 * Base for timed animations: callers pass draw the time elapsed since the animation began. Draw
 * raises the start and finish listeners according to the context's play state, and subclasses
 * supply the duration and the drawing itself in onDraw. Each instance gets its id from a counter
 * shared by all subclasses.
 */
package com.obdarex.android.animations.anim.animations;

import android.annotation.SuppressLint;

import com.obdarex.android.animations.anim.AnimationContext;
import com.obdarex.android.animations.anim.AnimationState;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Animation {

	public static interface OnStartListener {
		void onStart();
	}

	public static interface OnFinishListener {
		void onFinish();
	}

	/**
	 * The atomic increment gives every new animation a distinct id, even when animations are
	 * created on several threads.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final int id;

	private OnStartListener onStartListener;

	private OnFinishListener onFinishListener;

	public void setOnStartListener(OnStartListener l) {
		onStartListener = l;
	}

	public void setOnFinishListener(OnFinishListener l) {
		onFinishListener = l;
	}

	protected Animation() {
		id = NEXT_ID.getAndIncrement();
	}

	public int getId() {
		return id;
	}

	@SuppressLint("WrongCall")
	public void draw(AnimationContext context, long elapsed) {
		boolean playing = context.getState() == AnimationState.PLAYING;
		AnimationContext.IntrinsicContext ic = context.getIntrinsicContext(this);
		// The started flag lives in the state the context keeps for this animation. Start is
		// therefore raised once for that state, and before the first frame is drawn.
		if (!ic.isStarted() && playing) {
			fireOnStart();
			ic.setStarted(true);
		}
		onDraw(context, elapsed);
		// Finish is raised after the frame is drawn, on every playing draw whose elapsed time has
		// reached getDuration. A duration of 0 makes every playing frame a finishing one.
		if (elapsed >= getDuration() && playing) {
			fireOnFinish();
		}
	}

	private void fireOnStart() {
		if (onStartListener != null) {
			onStartListener.onStart();
		}
	}

	private void fireOnFinish() {
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
	}

	public abstract long getDuration();

	protected abstract void onDraw(AnimationContext context, long elapsed);

}
