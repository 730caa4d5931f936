package de.welrevio.android.animation.animator;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Rotate an animatable within the given duration.
 */
public class RotateAnimator extends AnimatorBase {

    private final float fromDegrees;
    private final float delta;

    /**
     * Create new RotateAnimator that rotates the animatable for the given duration.
     *
     * @param duration duration of the rotation
     * @param fromDegrees start angle in degrees
     * @param toDegrees end angle in degrees
     */
    public RotateAnimator(long duration, float fromDegrees, float toDegrees) {
        super(duration, 0);
        this.fromDegrees = fromDegrees;
        delta = (toDegrees - fromDegrees);
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time, float fraction) {
        // This is absolute: it overwrites the rotation. E.g. from 0 to 360 at fraction 0.25 gives
        // 90.
        animatableState.rotation = fromDegrees + delta * fraction;
    }
}
