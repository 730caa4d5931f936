/*
 * Builds a scene of a background bitmap plus a 5-by-5 grid of cells that all run in parallel.
 * Every cell plays the same four two-bitmap stages. onCreateAnimatable chains each cell's stages
 * in a SerialAnimatable and gives the cell one of 25 shuffled start delays. It then puts all cells
 * after the background in a single ParallelAnimatable. The stages' start listeners call playSound
 * with the two clips that onLoadSounds loads.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.ParallelAnimatable;
import de.welrevio.android.animation.animatable.SerialAnimatable;
import de.welrevio.android.animation.animator.Animators;
import de.welrevio.android.animation.animator.DelayAnimator;
import de.welrevio.android.animation.animator.TranslateAnimator;
import de.welrevio.android.media.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overrides three hooks of AnimsLupeActivity: the sounds to load, the comment text and the
 * animatable to run.
 */
public class AnimsHacH2oLupeActivity extends AnimsLupeActivity {
	/**
	 * Step between the 25 start delays, which are 0, 6000, 12000, ... up to 24 * 6000 = 144000.
	 */
	private static final int DELAY = 6000;
	/**
	 * ROWS * COLS must stay at most 25, the size of startDelays, or startDelays.get(r * COLS + c)
	 * throws IndexOutOfBoundsException.
	 */
	private static final int ROWS = 5;
	private static final int COLS = 5;

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// anims_in is played at the start of the first and third stage of each cell, and anims_ex
		// at the start of the second and fourth.
		player.loadSounds(R.raw.anims_in, R.raw.anims_ex);
	}

	@Override
	protected String onCreateComment() {
		return getString(R.string.anims_hac_h2o_lupe_comment);
	}

	@Override
	protected Animatable onCreateAnimatable() {
		// Its bounds cover the full width and the top half, which holds every cell: the largest y,
		// an odd column with r = 4, is .04 + .08 + 4 * .08 = .44.
		final Animatable background = BitmapAnimatable.builder(this,
				R.drawable.anims_lupe)
				.withBounds(0.f, 0.f, 1.f, 0.5f)
				.withDrawBefore(true)
				.withDrawAfter(true)
				.get();

		// One distinct delay per cell, so no two cells start together. Shuffling gives a new order
		// of cell starts each time the animatable is built.
		final List<Integer> startDelays = new ArrayList<Integer>(25);
		for (int i = 0; i < 25; i++)
			startDelays.add(i * DELAY);
		Collections.shuffle(startDelays);

		final List<Animatable> animatables = new ArrayList<Animatable>();
		// Cell x is .205 + c * .1 plus a small per-bitmap shift, and y is .08 + r * .08, with odd
		// columns .04 lower. For example, c = 1 and r = 2 places h2oHin at (.305, .28).
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				// Stage 1: the two bitmaps start .01 apart and get opposite offsets of .005, so
				// .205 + .005 and .215 - .005 both give .21. Each offset is followed by
				// DelayAnimator.create(500).
				final Animatable h2oHin = BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_h2o)
						.withPosition(.205f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.036f, Float.NaN)
						.withGravity(9)
						.withAnimator(
								Animators.play(TranslateAnimator.create(1000, .005f, 0)).before(
										DelayAnimator.create(500)))
						.withDrawBefore(true)
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_in);
							}
						})
						.get();

				final Animatable hacHin = BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_ha)
						.withPosition(.215f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.042f, Float.NaN)
						.withGravity(8)
						.withAnimator(
								Animators.play(TranslateAnimator.create(1000, -.005f, 0)).before(
										DelayAnimator.create(500))).withDrawBefore(true)
						.get();

				final Animatable hinreaktion1 = ParallelAnimatable
						.builder(h2oHin, hacHin).withDrawBefore(true).get();

				// Stage 2 places both bitmaps at .226. The offsets -.005 and +.005 give .221 and
				// .231, which are the start x of h3oRueck and acRueck in stage 3.
				final Animatable h3oHin = BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_h3o)
						.withPosition(.226f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.051f, Float.NaN)
						.withGravity(9)
						.withAnimator(
								Animators.play(TranslateAnimator.create(1000, -.005f, 0)).before(
										DelayAnimator.create(500)))
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_ex);
							}
						})
						.get();

				final Animatable acHin = BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_ac)
						.withPosition(.226f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.03f, Float.NaN)
						.withGravity(8)
						.withAnimator(
								Animators.play(TranslateAnimator.create(1000, .005f, 0)).before(
										DelayAnimator.create(500))).get();

				final Animatable hinreaktion2 = ParallelAnimatable
						.builder(h3oHin, acHin).get();

				// Stage 3 mirrors stage 2: .221 + .005 and .231 - .005 bring both bitmaps back to
				// .226.
				final Animatable h3oRueck = BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_h3o)
						.withPosition(.221f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.051f, Float.NaN)
						.withGravity(9)
						.withAnimator(
								Animators.play(TranslateAnimator.create(1000, .005f, 0)).before(
										DelayAnimator.create(500)))
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_in);
							}
						})
						.get();

				final Animatable acRueck = BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_ac)
						.withPosition(.231f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.03f, Float.NaN)
						.withGravity(8)
						.withAnimator(
								Animators.play(TranslateAnimator.create(1000, -.005f, 0)).before(
										DelayAnimator.create(500)))
						.get();

				final Animatable rueckreaktion1 = ParallelAnimatable
						.builder(h3oRueck, acRueck).get();

				// Stage 4 mirrors stage 1 and has no trailing delay. From .21, the offsets -.005
				// and +.005 give .205 and .215, the start x of h2oHin and hacHin in stage 1.
				final Animatable h2oRueck = BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_h2o)
						.withPosition(.21f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.036f, Float.NaN)
						.withGravity(9)
						.withAnimator(TranslateAnimator.create(1000, -.005f, 0))
						.withDrawAfter(true)
						.withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_ex);
							}
						})
						.get();

				final Animatable hacRueck =

				BitmapAnimatable
						.builder(this, R.drawable.anims_molekuel_ha)
						.withPosition(.21f + c * .1f,
								(c % 2 == 1 ? .04f : .0f) + (.08f + r * .08f))
						.withSize(.042f, Float.NaN)
						.withGravity(8)
						.withAnimator(TranslateAnimator.create(1000, .005f, 0))
						.withDrawAfter(true)
						.get();

				final Animatable rueckreaktion2 = ParallelAnimatable
						.builder(h2oRueck, hacRueck).withDrawAfter(true).get();

				// Runs the four pairs in the order given. Indexing with r * COLS + c gives each of
				// the 25 cells a different shuffled delay.
				final Animatable reaktion = SerialAnimatable
						.builder(hinreaktion1, hinreaktion2, rueckreaktion1,
								rueckreaktion2)
						.withStartDelay(startDelays.get(r * COLS + c))
						.withDrawBefore(true).withDrawAfter(true).get();

				animatables.add(reaktion);
			}
		}

		// The background comes first, then the cells in column-major order, because the outer loop
		// runs over columns.
		return ParallelAnimatable.builder(background).addAll(animatables)
				.withDrawAfter(true).get();
	}
}
