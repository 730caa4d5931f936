/*
 * Base of all animated drawables, handling the timing shared by subclasses: a start delay, a start
 * offset, drawing before the start or after the end, visibility, and start and finish listeners.
 * draw is the single entry point, called with millisecond times by the choreographer or a parent.
 * It converts those times to local time, fires listeners when the time crosses the start or the
 * end, passes the local times to onDrawChildren, and then calls onDraw when drawing is due. The
 * builder base sets these options through chained calls.
 */
package de.welrevio.android.animation.animatable;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class Animatable{
	
	/**
	 * Horizontal gravity uses the low two bits and vertical gravity the next two, so one of each
	 * can be combined with |; left and top are 0 and thus the default.
	 */
	public static final int GRAVITY_LEFT = 0x00;
	public static final int GRAVITY_RIGHT = 0x01;
	public static final int GRAVITY_CENTER_HORIZONTAL = 0x02;
	public static final int GRAVITY_HORIZONTAL_MASK = 0x03;
	
	public static final int GRAVITY_TOP = 0x00;
	public static final int GRAVITY_BOTTOM = 0x04;
	public static final int GRAVITY_CENTER_VERTICAL = 0x08;		
	public static final int GRAVITY_VERTICAL_MASK = 0x0c;
	
	public static final int GRAVITY_CENTER = GRAVITY_CENTER_HORIZONTAL | GRAVITY_CENTER_VERTICAL;

    public interface OnStartListener {
        void onStart();
    }
    
    public interface OnFinishListener {
        void onFinish();
    }
	
	private final List<OnStartListener> onStartListeners = new ArrayList<OnStartListener>();
	private final List<OnFinishListener> onFinishListeners = new ArrayList<OnFinishListener>();
	
	private boolean visible = true;
	private long startDelay;
	private long startOffset;
	private boolean drawBefore;
	private boolean drawAfter;
	
	public void setStartDelay(long startDelay){ this.startDelay = startDelay; }
		
	public void setStartOffset(long startOffset){ this.startOffset = startOffset; }
	
	public void setDrawBefore(boolean drawBefore){ this.drawBefore = drawBefore; }
	
	public void setDrawAfter(boolean drawAfter){ this.drawAfter = drawAfter; }

	public void setVisible(boolean visible){ this.visible = visible; }
	
	public void addOnStartListener(OnStartListener listener) { onStartListeners.add(listener); }
	
	public void removeOnStartListener(OnStartListener listener){ onStartListeners.remove(listener); }
	
	public void addOnFinishListener(OnFinishListener listener) { onFinishListeners.add(listener); }
	
	public void removeOnFinishListener(OnFinishListener listener){ onFinishListeners.remove(listener); }
	
	public void removeAllListeners(){
    	onStartListeners.clear();
    	onFinishListeners.clear();
    }
	
	protected abstract long onGetDuration();
	
	/**
	 * Includes the delay but not the start offset; for example, a delay of 100 and a 500 ms body
	 * report 600.
	 */
	public final long getDuration(){ return startDelay + onGetDuration(); }
	
	@SuppressLint("WrongCall")
	public final void draw(Canvas canvas, AnimationContext context,
			long currentTime, long previousTime, boolean drawn){
		if(visible){
			long duration = onGetDuration();
			currentTime -= startDelay;
			previousTime -= startDelay;
			// When the parent passes false, nothing is drawn here, yet the listeners below still
			// fire.
			boolean draw = drawn && (currentTime>=0 || drawBefore) && (currentTime<=duration || drawAfter);
			
			// The start fires on the frame where local time crosses 0; for example, delay 100 with
			// previous 90 and current 120 gives -10 and 20.
			if(previousTime<0 && currentTime>=0) fireOnStart();
			
			// Applied after the start test and the draw decision, but before the finish test.
			// Children get both times shifted by the offset.
			currentTime += startOffset;
			previousTime += startOffset;
			
			// Children are drawn before this object's own onDraw, so its drawing lands on top of
			// theirs.
			onDrawChildren(canvas, context, currentTime, previousTime, draw);

			if(draw) onDraw(canvas, context, currentTime);
			
			// The finish test uses offset times, so with a start offset of 50 and duration 500,
			// finish fires once the delayed time reaches 450.
			if(previousTime<duration && currentTime>=duration) fireOnFinish();
		}
	}
	
	@SuppressWarnings("unused")
	protected void onDrawChildren(Canvas canvas, AnimationContext context,
			long currentTime, long previousTime, boolean drawn){ return; }
	
	@SuppressWarnings("unused")
	protected void onDraw(Canvas canvas, AnimationContext context, long currentTime){ return; }
	
	private void fireOnStart(){
    	for(OnStartListener listener : onStartListeners) listener.onStart(); 
    }
	
	private void fireOnFinish(){
    	for(OnFinishListener listener : onFinishListeners) listener.onFinish(); 
    }
	
	protected static abstract class AbstractBuilder<T extends AbstractBuilder<T>>{
		private final Animatable animatable;
		
		protected AbstractBuilder(Animatable animatable){ this.animatable = animatable; }
		
		public T withStartDelay(long startDelay){
			animatable.setStartDelay(startDelay);
			return self();
		}
		
		public T withStartOffset(long startOffset){
			animatable.setStartOffset(startOffset);
			return self();
		}
		
		public T withDrawBefore(boolean drawBefore){
			animatable.setDrawBefore(drawBefore);
			return self();
		}
		
		public T withDrawAfter(boolean drawAfter){
			animatable.setDrawAfter(drawAfter);
			return self();
		}
		
		public T withVisible(boolean visible){
			animatable.setVisible(visible);
			return self();
		}
		
		public T withOnStartListener(OnStartListener onStartListener){
			animatable.addOnStartListener(onStartListener);
			return self();
		}
		
		public T withOnFinishListener(OnFinishListener onFinishListener){
			animatable.addOnFinishListener(onFinishListener);
			return self();
		}
		
		/**
		 * Returns the concrete builder type, so chained calls keep the subclass methods available.
		 */
		protected abstract T self();
		
		public abstract Animatable get();
		
	}
}
