package de.welrevio.android.animation.animator;

import android.graphics.PointF;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Orbit an animatable circular within a given duration around its center-point.
 */
public class OrbitAnimator extends AnimatorBase {
    private static final float PI = (float) Math.PI;

    /**
     * Create new OrbitAnimator that orbits the animatable for the given duration.
     *
     * @param duration duration of the orbit
     * @param radius   radius of the orbit
     * @param angle    start angle in degrees
     * @return new {@link de.welrevio.android.animation.animator.OrbitAnimator}
     */
    public static OrbitAnimator create(long duration, float radius, float angle) {
        return new OrbitAnimator(duration, 0, radius, angle);
    }

    /**
     * Create new OrbitAnimator that orbits the animatable for the given duration.
     *
     * @param duration duration of the orbit
     * @param repeatCount number of repetitions of this transformation
     * @param radius   radius of the orbit
     * @param angle    start angle in degrees
     * @return new {@link de.welrevio.android.animation.animator.OrbitAnimator}
     */
    public static OrbitAnimator create(long duration, int repeatCount, float radius, float angle) {
        return new OrbitAnimator(duration, repeatCount, radius, angle);
    }

    private final float radius;
    private final float startAngle;

    private OrbitAnimator(long duration, int repeatCount, float radius, float angle) {
        super(duration, repeatCount);
        this.radius = radius;
        // Degrees are converted to radians; e.g. 90 becomes PI / 2.
        this.startAngle = PI * angle / 180f;
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time, float fraction) {
        // One full turn per duration. Fractions 0 and 1 give the same angle, so a repeated orbit
        // has no visible jump.
        float currentAngle = 2 * fraction * PI + startAngle;

        PointF p = animatableState.position;
        // The offset is subtracted. E.g. radius 10 at angle 0 moves x by -10; at 90 degrees it
        // moves y by -10.
        p.x = (float) (p.x - Math.cos(currentAngle) * radius);
        p.y = (float) (p.y - Math.sin(currentAngle) * radius);
    }
}
