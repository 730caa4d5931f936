package de.welrevio.android.animation.animator;

import android.graphics.Path;
import android.graphics.PathMeasure;

import de.welrevio.android.animation.animatable.AnimatableState;

/**
 * Animates along the path of some {@link android.graphics.Path}s.
 */
public class PathAnimator extends AnimatorBase {

    /**
     * Creates new PathAnimator along a given path with given duration.
     *
     * @param duration duration of this animation
     * @param paths path to animate along
     * @return PathAnimator along the given path
     */
    public static PathAnimator create(long duration, Path... paths) {
        return new PathAnimator(duration, 0, paths);
    }

    /**
     * Creates new PathAnimator along a given path with given duration.
     *
     * @param duration duration of this animation
     * @param repeatCount number of repetitions of this animation
     * @param paths path to animate along
     * @return PathAnimator along the given path
     */
    public static PathAnimator create(long duration, int repeatCount, Path... paths) {
        return new PathAnimator(duration, repeatCount, paths);
    }

    private final Path[] paths;
    private final float[] pathLengths;
    private final float totalLength;

    private final PathMeasure pathMeasure = new PathMeasure();

    private final float[] pos = new float[2];
    private final float[] tan = new float[2];

    private PathAnimator(long duration, int repeatCount, Path[] paths) {
        super(duration, repeatCount);
        // With no paths there would be nothing to pick a position from.
        if (paths.length == 0) {
            throw new IllegalArgumentException("paths may not be empty");
        }
        this.paths = paths;
        float totalLength = 0f;
        this.pathLengths = new float[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // forceClosed is false, so lengths are measured as the paths are drawn.
            pathMeasure.setPath(paths[i], false);
            float length = pathMeasure.getLength();
            pathLengths[i] = length;
            totalLength += length;
            // PathMeasure covers only the current contour, so a second contour would be left out
            // of the length.
            if (pathMeasure.nextContour()) {
                throw new IllegalArgumentException("paths with multiple contours are not supported");
            }
        }
        this.totalLength = totalLength;
    }

    @Override
    protected void onTransform(AnimatableState animatableState, long time, float fraction) {
        // The paths are treated as one continuous route. E.g. lengths 100 and 300 with fraction
        // 0.5 give distance 200, which lands 100 into the second path.
        float distance = totalLength * fraction;
        // 0 <= fraction <= 1 means, that distance <= totalLength
        int index = 0;
        // Because the comparison is strict, a distance exactly on a boundary stays at the end of
        // the earlier path.
        while (index < paths.length - 1 && distance > pathLengths[index]) {
            distance -= pathLengths[index];
            index++;
        }

        // The shared PathMeasure still holds the last path measured, so it is reset to the chosen
        // one.
        pathMeasure.setPath(paths[index], false);
        pathMeasure.getPosTan(distance, pos, tan);

        // The position is set outright, replacing any earlier change to it in the same state.
        animatableState.position.x = pos[0];
        animatableState.position.y = pos[1];
    }
}
