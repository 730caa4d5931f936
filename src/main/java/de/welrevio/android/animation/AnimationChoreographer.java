/*
 * Drives timed redraws of one Animatable inside an AnimationView through a small state machine of
 * initial, playing, paused and finished states. Public start, pause and reset ask the current
 * state for its successor, and a null answer means the call has no effect in that state. Each draw
 * asks the state for the current and previous times and draws the animatable. While playing, it
 * also posts a delayed invalidate so the view calls draw again, which forms the frame loop. Once
 * the time reaches the animatable's duration, draw switches to the finished state itself.
 */
package de.welrevio.android.animation;

import android.graphics.Canvas;
import android.os.Handler;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.widget.AnimationView;

public class AnimationChoreographer {
	private interface State {
		long getCurrentTime();
		long getPreviousTime();
		State start();
		State pause();
		State reset();
	}
	
	private final AnimationView animationView;
	private final int frameDuration;
	private final AnimationContext context = new AnimationContext();
	private final Handler handler = new Handler();
	private final Runnable invalidateRunnable = new Runnable(){			
		@Override
		public void run() { animationView.invalidate(); }
	};

	private Animatable animatable;
	
	private long absoluteStartTime;
	private long timeWhenPaused;
	
	/**
	 * Time of the last drawn frame, passed as previousTime on the next draw so the animatable can
	 * detect crossing its start and end. Starting from the initial or finished state sets it to
	 * -1, so start listeners fire again.
	 */
	private long previousTime;

	private final State finishedState = new State(){
		@Override
		public long getCurrentTime() { return Long.MAX_VALUE; }

		@Override
		public long getPreviousTime() { return Long.MAX_VALUE; }
		
		@Override
		public State start() {
			absoluteStartTime = System.currentTimeMillis();
			previousTime = -1;
			return playingState;
		}

		@Override
		public State pause() { return null; }
		
		@Override
		public State reset() {
			absoluteStartTime = 0;
			return initialState;
		}
	};
	
	private final State pausedState = new State(){
		@Override
		public long getCurrentTime() { return timeWhenPaused; }

		@Override
		public long getPreviousTime() { return previousTime; }
		
		@Override
		public State start() {
			// Resuming backdates the start by the paused time: paused at 500 ms with the clock now
			// at T, the start becomes T-500 and playback continues from 500 ms.
			absoluteStartTime = System.currentTimeMillis()-timeWhenPaused;
			return playingState;
		}

		@Override
		public State pause() { return null; }
		
		@Override
		public State reset() {
			absoluteStartTime = 0;
			return initialState;
		}
	};
	
	private final State playingState = new State(){
		@Override
		public long getCurrentTime() { return System.currentTimeMillis() - absoluteStartTime; }

		@Override
		public long getPreviousTime() { return AnimationChoreographer.this.previousTime; }
		
		@Override
		public State start() { return null; }

		@Override
		public State pause() {
			timeWhenPaused = getCurrentTime();
			return pausedState;
		}
		
		@Override
		public State reset() {
			absoluteStartTime = 0;
			return initialState;
		}
	};
	
	private final State initialState = new State(){
		@Override
		public long getCurrentTime() { return -1; }

		@Override
		public long getPreviousTime() { return -1; }
		
		@Override
		public State start() {
			absoluteStartTime = System.currentTimeMillis();
			previousTime = -1;
			return playingState;
		}

		@Override
		public State pause() { return null; }
		
		@Override
		public State reset() { return null; }
	};
	
	private State state = initialState;
	
	public AnimationChoreographer(AnimationView animationView, int framesPerSecond){
		this.animationView = animationView;
		// For example, 30 frames per second gives 33 ms per frame by integer division.
		this.frameDuration = 1000/framesPerSecond;
	}

	/**
	 * Inverse of AnimationContext.translateX: turns a pixel x back into the normalized unit the
	 * animatables use.
	 */
	public static float untranslateX(int width, float aspect, int x){
		return (aspect>=1)? (float)x/width : (float)x/width*aspect;
	}
	
	public static float untranslateY(int height, float aspect, int y){
		return (aspect<=1)? (float)y/height : (float)y/(height*aspect);
	}
	
	public void setAnimatable(Animatable animatable){
		this.animatable = animatable;
		reset();
	}
	
	public boolean isPlaying(){ return state == playingState; }
	
	public boolean isPaused(){ return state == pausedState; }
	
	public boolean isFinished(){ return state == finishedState; }
	
	public void start(){
		if(animatable != null) changeState(state.start());
	}
	
	public void pause(){
		if(animatable != null) changeState(state.pause());
	}
	
	public void reset(){
		if(animatable != null) changeState(state.reset());
	}
	
	public void draw(Canvas canvas, int width, int height, float aspect){
		if(animatable != null){
			long currentTime = state.getCurrentTime();
			long previousTime = state.getPreviousTime();
			context.set(width, height, aspect);			
			animatable.draw(canvas, context, currentTime, previousTime, true);
			
			long duration = animatable.getDuration();			
			if(currentTime < duration){
				if(isPlaying()){
					long remaining = duration-currentTime;
					// The delay is one frame, or the time left if shorter, e.g. 10 ms left at 33 ms
					// per frame waits 10 ms.
					handler.postDelayed(invalidateRunnable, Math.min(remaining, frameDuration));
				}
			}else{
				// Set directly rather than through changeState, so no further invalidate is
				// requested.
				state = finishedState;
			}
			
			this.previousTime = currentTime;
		}
	}
	
	/**
	 * Any pending redraw is removed before the switch, so only one frame loop runs, and the view
	 * is then invalidated to draw at once.
	 */
	private void changeState(State state){
		if(state != null){
			handler.removeCallbacks(invalidateRunnable);
			this.state = state;
			animationView.invalidate();
		}
	}
	
}
