/*
 * A gas mixture with a title, two graph drawables and molecule shares, which build turns into one
 * sprite animation per molecule instance. For each molecule, build picks the white or red fraction
 * pair, converts it into a window of travel durations, and gives every sprite a duration in that
 * window. Each duration is split across the four GAS_PATHS segments by their length shares, with
 * segment 1 as a hidden gap. Sprites of one molecule share one decoded bitmap and differ only in
 * duration.
 */
package com.obdarex.android.gc.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.util.Pair;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.NullAnimatable;
import de.welrevio.android.animation.animatable.SerialAnimatable;
import de.welrevio.android.animation.animator.PathAnimator;

import java.util.ArrayList;
import java.util.List;

public class Sample {

    private final String title;
    private final int whiteGraphId;
    private final int redGraphId;
    /**
     * Each molecule with its share in percent; the integer share sets the sprite count in build.
     */
    private final Pair<Molecule, Integer>[] molecules;

    /**
     * Shortcut for a sample of a single molecule at a share of 100.
     */
    public Sample(String title, int whiteGraphId, int redGraphId, Molecule molecule) {
        this(title, whiteGraphId, redGraphId, Pair.create(molecule, 100));
    }

    public Sample(String title, int whiteGraphId, int redGraphId, Pair<Molecule, Integer>... molecules) {
        this.title = title;
        this.whiteGraphId = whiteGraphId;
        this.redGraphId = redGraphId;
        this.molecules = molecules;
    }

    public String getTitle() {
        return title;
    }

    public int getWhiteGraphId() {
        return whiteGraphId;
    }

    public int getRedGraphId() {
        return redGraphId;
    }

    public List<Animatable> build(Context ctx, long graphDuration, int moleculeCount, boolean whiteGraph) {
        List<Animatable> anims = new ArrayList<>();
        for (Pair<Molecule, Integer> molecule : molecules) {
            // Decoded once per molecule entry and shared by all of its sprites.
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), molecule.first.getResId());

            // Scales the size weight into the width given to the sprite, so 28 gives about
            // 0.00747; the height is left as NaN.
            final float size = 0.00026666667f * molecule.first.getSize();

            Pair<Float, Float> durations;
            if (whiteGraph) {
                durations = molecule.first.getWhiteDurations();
            } else {
                durations = molecule.first.getRedDurations();
            }

            // The two lamp shares add to about 1, so 1 + f equals 1 / TO_LAMP, and start and end
            // are the pair divided by TO_LAMP. A sprite of duration d reaches the last segment
            // after TO_LAMP * d. The first sprite therefore arrives there at first *
            // graphDuration: 0.294 with 50000 gives 14700.
            float f = Constants.GAS_PATH_LENGTH_FROM_LAMP / Constants.GAS_PATH_LENGTH_TO_LAMP;
            float durationStart = (durations.first + durations.first * f);
            float durationEnd = (durations.second + durations.second * f);

            long start = (long) (graphDuration * durationStart);
            long end = (long) (graphDuration * durationEnd);

            // Dividing by the full count means a partial share covers only its fraction of the
            // window; a moleculeCount of 0 throws ArithmeticException here.
            long delta = (end - start) / moleculeCount;

            // A share of 80 with a count of 50 gives 40 sprites, the last one at start + 39 *
            // delta.
            int c = molecule.second * moleculeCount / 100;
            for (int i = 0; i < c; i++) {
                // A larger i gives a longer duration and so a later arrival on the same paths.
                long duration = start + i * delta;
                // Each stage lasts its segment's share of the duration, so the stages add up to
                // about the duration and the speed stays even across segments.
                Animatable anim = SerialAnimatable.create(
                        BitmapAnimatable.builder()
                                .withBitmap(bitmap)
                                .withSize(size, Float.NaN)
                                .withGravity(10)
                                .withAnimator(PathAnimator.create(
                                        (long)(Constants.GAS_PATH_LENGTHS[0] * duration),
                                        new Path[]{Constants.GAS_PATHS[0]}
                                ))
                                .get(),
                        // the molecule stays hidden while passing the column
                        NullAnimatable.create((long)(Constants.GAS_PATH_LENGTHS[1] * duration)),
                        BitmapAnimatable.builder()
                                .withBitmap(bitmap)
                                .withSize(size, Float.NaN)
                                .withGravity(10)
                                .withAnimator(PathAnimator.create(
                                        (long)(Constants.GAS_PATH_LENGTHS[2] * duration),
                                        new Path[]{Constants.GAS_PATHS[2]}
                                ))
                                .get(),
                        BitmapAnimatable.builder()
                                .withBitmap(bitmap)
                                .withSize(size, Float.NaN)
                                .withGravity(10)
                                .withAnimator(PathAnimator.create(
                                        (long)(Constants.GAS_PATH_LENGTHS[3] * duration),
                                        new Path[]{Constants.GAS_PATHS[3]}
                                ))
                                .get()
                );
                anims.add(anim);
            }
        }

        // Empty when no share yields a sprite.
        return anims;
    }
}
