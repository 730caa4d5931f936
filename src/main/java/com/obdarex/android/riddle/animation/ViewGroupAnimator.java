/*
 * Starts loaded view animations on the children of a ViewGroup, forwards or backwards, and can run
 * a callback afterwards. Each added resource is loaded twice, once plainly and once with
 * ReverseInterpolator, into two lists kept at the same length and order. Children take animations
 * in turn, and the callback is posted on the handler after the longest added duration.
 */
package com.obdarex.android.riddle.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewGroupAnimator {

    public static final int     DIRECTION_FORWARD = 0x00;
    public static final int     DIRECTION_REVERSE = 0x01;

    private final Context       context;
    private final List<Animation> forwardAnimations = new ArrayList<Animation>();
    private final List<Animation> reversedAnimations = new ArrayList<Animation>();
    private final Handler       handler;
    private long                longestDuration = 0;

    public ViewGroupAnimator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void add(int animationRessourceId, long duration) {
        Animation anim = AnimationUtils.loadAnimation(context, animationRessourceId);
        // A duration of -1 keeps the duration set in the animation resource.
        if (duration != -1) {
            anim.setDuration(duration);
        }
        forwardAnimations.add(anim);

        // Loaded again so the reverse list holds its own instance, whose interpolator can differ
        // from the forward one.
        anim = AnimationUtils.loadAnimation(context, animationRessourceId);
        anim.setInterpolator(ReverseInterpolator.getInstance());
        if (duration != -1) {
            anim.setDuration(duration);
        }
        reversedAnimations.add(anim);

        // Both copies share one resource and duration, so the reverse copy's duration matches the
        // forward one.
        longestDuration = Math.max(longestDuration, anim.getDuration());
    }

    public void add(int animationRessourceId) {
        add(animationRessourceId, -1);
    }

    public void animate(int direction, ViewGroup viewGroup, Runnable afterRunnable) {
        List<Animation> animations = (direction == DIRECTION_REVERSE) ? reversedAnimations : forwardAnimations;
        View v;
        for (int i = 0, l = viewGroup.getChildCount(); i < l; ++i) {
            v = viewGroup.getChildAt(i);
            // Animations cycle over the children: with 3 animations, child 4 gets index 1. At
            // least one add is needed before animating a group with children.
            v.startAnimation(animations.get(i % animations.size()));
        }

        if (afterRunnable != null) {
            // The delay counts from this call, not from each animation's real end.
            handler.postDelayed(afterRunnable, longestDuration);
        }
    }

    public void animate(int direction, ViewGroup viewGroup) {
        animate(direction, viewGroup, null);
    }

}
