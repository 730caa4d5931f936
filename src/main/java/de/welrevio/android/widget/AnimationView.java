/*
 * Draws an animation inside a box of fixed aspect ratio that is fitted and centered in the view.
 * The aspect ratio and frame rate come from styled attributes when the view is built. These are
 * handed to an AnimationChoreographer, which handles all playback control and drawing.
 * onSizeChanged computes the box size and offsets, and onDraw shifts the canvas by those offsets
 * before passing the box size to the choreographer.
 */
package de.welrevio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.android.R;

import de.welrevio.android.animation.AnimationChoreographer;
import de.welrevio.android.animation.animatable.Animatable;

/**
 * A View which is used to show some animation within a scalable rectangle.
 * <p>The rectangle will be centered and keeps its aspect ratio while scaling.</p>
 *
 */
public class AnimationView extends View {
	private AnimationChoreographer coreographer;
	private float aspect;
	private int framesPerSecond;
	private int width;
	private int height;
	private float translateX;
	private float translateY;
	
	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public AnimationView(Context context) {
		super(context);
		initialize(null);
	}

	/**
	 * Sets an animatable as target for animation operations.
	 * @param animatable The Animatable to set as target
	 */
	public void setAnimatable(Animatable animatable) {
		coreographer.setAnimatable(animatable);
	}

	public boolean isPlaying() {
		return coreographer.isPlaying();
	}
	
	public boolean isPaused() {
		return coreographer.isPaused();
	}
	
	public boolean isFinished() {
		return coreographer.isFinished();
	}

	public void start() {
		coreographer.start();
	}
	
	public void pause() {
		coreographer.pause();
	}
	
	public void reset() {
		coreographer.reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The box fills the full height unless that is too wide; for example, in a 1000x500 view
		// with aspect 1.5 the box is 750x500 with translateX 125, while in a 600x500 view it
		// becomes 600x400 with translateY 50.
		this.width = (int)(h * aspect);
		if (this.width > w) {
			this.width = w;
			this.height = (int)(w / aspect);
		}
		else
			this.height = h;

		this.translateX = (w - this.width) / 2f;
		this.translateY = (h - this.height) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shift lets the choreographer draw with the box's top-left corner at 0,0.
		canvas.translate(translateX, translateY);
		coreographer.draw(canvas, width, height, aspect);
	}

	private void initialize(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.daa_animationView);
		try {
			// Index 0 is the aspect ratio, defaulting to 1, and index 1 is frames per second,
			// defaulting to 25.
			aspect = a.getFloat(0, 1f);
			framesPerSecond = a.getInt(1, 25);
		} finally {
			a.recycle();
		}

		// The choreographer is created only after framesPerSecond is read, and every constructor
		// runs this so the delegating methods never see a null choreographer.
		this.coreographer = new AnimationChoreographer(this, framesPerSecond);
	}
}
