/*
 * Draws an animation inside the largest box of a fixed width-to-height ratio that fits the view,
 * centred with equal margins. The ratio comes from index 0 of the daa_animationView styled
 * attributes and defaults to 1. onSizeChanged works out the box size and offset, and onDraw shifts
 * and clips the canvas to that box before passing it, with size and ratio, to an
 * AnimationCoordinator. That coordinator also receives the setAnimation, start, pause and reset
 * calls.
 */
package com.obdarex.android.animations.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationCoordinator;
import com.obdarex.android.animations.anim.AnimationState;
import com.obdarex.android.animations.anim.animations.Animation;

public class AnimationView extends View {
    private final AnimationCoordinator coordinator = new AnimationCoordinator(this);
    private float aspect = 1;
    private float translateX, translateY;
    private int width, height;

    public AnimationView(Context context) {
        super(context);
        initialize(null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    public void setAnimation(Animation animation) {
        coordinator.setAnimation(animation);
    }

    public AnimationState getState() {
        return coordinator.getState();
    }

    public void start() {
        coordinator.start();
    }

    public void pause() {
        coordinator.pause();
    }

    public void reset() {
        coordinator.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Tries full height first; with aspect 1.5, w 1000 and h 800 the width would be 1200, too
        // wide, so width becomes 1000 and height 666, giving translateX 0 and translateY 67.
        width = (int) (h * aspect);
        if (width > w) {
            width = w;
            height = (int) (w / aspect);
        }
        else height = h;
        translateX = (w - width) / 2f;
        translateY = (h - height) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translating before clipping puts the clip rectangle and all later drawing in box
        // coordinates, so the coordinator draws from 0, 0 to width, height.
        canvas.translate(translateX, translateY);
        canvas.clipRect(0, 0, width, height);
        super.onDraw(canvas);
        coordinator.draw(canvas, width, height, aspect);
    }

    private void initialize(AttributeSet attrs) {
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.daa_animationView);
        try {
            aspect = styledAttrs.getFloat(0, 1);
        }
        finally {
            styledAttrs.recycle();
        }
    }
}
