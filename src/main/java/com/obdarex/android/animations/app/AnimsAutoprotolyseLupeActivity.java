/*
 * Builds an animated 5 × 5 grid of molecule reactions over a background bitmap. onCreateAnimatable
 * creates one background bitmap and, for each grid cell, a serial chain of four parallel molecule
 * pairs, each held back by its own shuffled start delay. Everything is wrapped in one
 * ParallelAnimatable, so the cells overlap in time. Start listeners on one molecule of each pair
 * play the two sounds that onLoadSounds loads up front through playSound.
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

public class AnimsAutoprotolyseLupeActivity extends AnimsLupeActivity {
	
	/**
	 * Grid size: ROWS * COLS cells each get a distinct start delay, so changing either value
	 * changes the number of delay slots (25 now).
	 */
	private static final int ROWS = 5;
	private static final int COLS = 5;
	/**
	 * Spacing in ms between successive cell start times; with 25 cells the delays run 0, 6000, …
	 * up to 24 × 6000 = 144000.
	 */
	private static final int DELAY = 6000;
	
	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// Loads both clips that the start listeners below play; playSound is only ever given these
		// two ids.
		player.loadSounds(R.raw.anims_in, R.raw.anims_ex);
	}
	
	@Override
	protected String onCreateComment() {
		return getString(R.string.anims_autoprotolyse_lupe_comment);
	}

	@Override
	protected Animatable onCreateAnimatable() {
		// Background spans bounds 0,0 to 1,0.5 and sets both draw flags, matching the flags on the
		// outer parallel animatable.
		Animatable background = BitmapAnimatable.builder(this, R.drawable.anims_lupe)
				.withBounds(0, 0, 1, 0.5f).withDrawBefore(true).withDrawAfter(true).get();
		// shuffled start delays so the reactions in the grid start in random order
		List<Integer> startDelays = new ArrayList<Integer>(ROWS * COLS);
		for (int i = 0; i < ROWS * COLS; i++)
			startDelays.add(i * DELAY);
		// Shuffling a list of distinct multiples gives each cell a unique slot in random order;
		// the index r * COLS + c below maps every (r, c) to its own entry in 0..ROWS*COLS-1.
		Collections.shuffle(startDelays);
		List<Animatable> reactions = new ArrayList<Animatable>();
		// x steps 0.1 per column from about 0.2, y steps 0.08 per row from 0.08, and odd columns
		// are shifted by 0.04; e.g. c = 1, r = 2 puts the first water at x 0.305, y 0.04 + 0.24 =
		// 0.28.
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				// Forward step one: the two molecules translate 0.005 toward each other over 1000
				// ms, each combined with a 500 ms DelayAnimator, and the first plays anims_in when
				// it starts.
				Animatable h2oHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o)
						.withPosition(0.205f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.08f))
						.withSize(0.036f, Float.NaN).withGravity(9)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0))
								.before(DelayAnimator.create(500))).withDrawBefore(true).withOnStartListener(new Animatable.OnStartListener() {
									@Override
									public void onStart() {
										playSound(R.raw.anims_in);
									}
								}).get();
				Animatable h2o2Hin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o_2)
						.withPosition(0.215f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.074f))
						.withSize(0.042f, Float.NaN).withGravity(8)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0))
								.before(DelayAnimator.create(500))).withDrawBefore(true).get();
				Animatable hinreaktion1 = ParallelAnimatable.builder(h2oHin, h2o2Hin).withDrawBefore(true).get();

				// Forward step two: a new pair starts at the shared x 0.226 and moves apart by
				// 0.005 each, sounding anims_ex.
				Animatable h3oHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h3o)
						.withPosition(0.226f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.08f))
						.withSize(0.051f, Float.NaN).withGravity(9)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0))
								.before(DelayAnimator.create(500))).withOnStartListener(new Animatable.OnStartListener() {
									@Override
									public void onStart() {
										playSound(R.raw.anims_ex);
									}
								}).get();
				Animatable acHin = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_oh)
						.withPosition(0.226f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.075f))
						.withSize(0.034f, Float.NaN).withGravity(8)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0))
								.before(DelayAnimator.create(500))).get();
				Animatable hinreaktion2 = ParallelAnimatable.builder(h3oHin, acHin).get();

				// Reverse step one mirrors step two: starting at 0.221 and 0.231, the pair closes
				// in to 0.226 and plays anims_in.
				Animatable h3oRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h3o)
						.withPosition(0.221f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.08f))
						.withSize(0.051f, Float.NaN).withGravity(9)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, 0.005f, 0))
								.before(DelayAnimator.create(500))).withOnStartListener(new Animatable.OnStartListener() {
									@Override
									public void onStart() {
										playSound(R.raw.anims_in);
									}
								}).get();
				Animatable acRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_oh)
						.withPosition(0.231f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.075f))
						.withSize(0.034f, Float.NaN).withGravity(8)
						.withAnimator(Animators.play(TranslateAnimator.create(1000, -0.005f, 0))
								.before(DelayAnimator.create(500))).get();
				Animatable rueckreaktion1 = ParallelAnimatable.builder(h3oRueck, acRueck).get();

				// Reverse step two starts both molecules at 0.21 and moves them apart with no
				// trailing delay; unlike the earlier steps, it carries the draw-after flag at
				// every level.
				Animatable h2oRueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o)
						.withPosition(0.21f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.08f))
						.withSize(0.036f, Float.NaN).withGravity(9)
						.withAnimator(TranslateAnimator.create(1000, -0.005f, 0)).withDrawAfter(true).withOnStartListener(new Animatable.OnStartListener() {
							@Override
							public void onStart() {
								playSound(R.raw.anims_ex);
							}
						}).get();
				Animatable h2o2Rueck = BitmapAnimatable.builder(this, R.drawable.anims_molekuel_h2o_2)
						.withPosition(0.21f + c * 0.1f, (c % 2 == 1 ? 0.04f : 0) + (r * 0.08f + 0.074f))
						.withSize(0.042f, Float.NaN).withGravity(8)
						.withAnimator(TranslateAnimator.create(1000, 0.005f, 0)).withDrawAfter(true).get();
				Animatable rueckreaktion2 = ParallelAnimatable.builder(h2oRueck, h2o2Rueck).withDrawAfter(true).get();

				// The four steps run in order once the cell's shuffled delay has passed; both of
				// the chain's draw flags are set.
				Animatable reaktion = SerialAnimatable.builder(hinreaktion1, hinreaktion2, rueckreaktion1, rueckreaktion2)
						.withStartDelay(startDelays.get(r * COLS + c)).withDrawBefore(true).withDrawAfter(true).get();
				reactions.add(reaktion);
			}
		}
		// The background is the first child, and all 25 chains are added alongside it.
		return ParallelAnimatable.builder(background).addAll(reactions).withDrawAfter(true).get();
	}
	
}
