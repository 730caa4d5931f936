/*
 * Builds a four-step animation sequence about forces between unpolar molecules: a flickering
 * charge picture, two molecules closing in, four vibrating molecules flying apart, and plates
 * sliding in around molecules that stay where they are. onPrepareAnimation sets the title and
 * opening text for each step. The start and finish listeners built in onCreateAnimations then swap
 * in the follow-up texts and play sounds. Each step is one ParallelAnimation, and the order of the
 * add calls gives the step indices that onPrepareAnimation switches on.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;

import de.welrevio.android.media.SoundPlayer;

/**
 * Four steps: a temporary dipole flickers in a molecule, it induces a dipole in its neighbour,
 * the weakly bound molecules drift apart, and between two plates nothing moves.
 */
public class AnimsEigenschaftenElektronenpaarbindungActivity extends AnimsAnimationActivity {

	/**
	 * Number of molecules in steps 3 and 4. It sizes both arrays and the loop, but the grid
	 * formula for the idle molecules gives a 2×2 layout only for four.
	 */
	private static final int MOLECULES = 4;

	@Override
	protected void onPrepareAnimation(int step) {
		// Steps outside 0 to 3 leave the title and text unchanged. Each _0 text set here is later
		// replaced by a listener in onCreateAnimations: steps 0 and 2 replace it on start, steps 1
		// and 3 on finish.
		switch (step) {
			case 0:
				setAnimationTitle(R.string.anims_eigenschaften_elektronen_title1);
				setAnimationDescription(R.string.anims_eigenschaften_elektronen_description1_0);
				break;
			case 1:
				setAnimationTitle(R.string.anims_eigenschaften_elektronen_title1);
				setAnimationDescription(R.string.anims_eigenschaften_elektronen_description2_0);
				break;
			case 2:
				setAnimationTitle(R.string.anims_eigenschaften_elektronen_title2);
				setAnimationDescription(R.string.anims_eigenschaften_elektronen_description3_0);
				break;
			case 3:
				setAnimationTitle(R.string.anims_eigenschaften_elektronen_title3);
				setAnimationDescription(R.string.anims_eigenschaften_elektronen_description4_0);
				break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// Loads exactly the two sounds that the step listeners below pass to playSound.
		player.loadSounds(R.raw.anims_in, R.raw.anims_ex);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// 1: the charge distribution of one molecule flickers, frame by frame from anims_vdw.
		Animation p1 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResources(250, R.array.anims_vdw).withPosition(.5f, .25f).withSize(.3f, -1)
						.withGravity(10).withAnimator(new NullAnimator(2250)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						// Replaces description1_0 as soon as the flicker starts; the NullAnimator
						// keeps the flickering picture up for 2250 ms.
						setAnimationDescription(R.string.anims_eigenschaften_elektronen_description1_1);
					}
				}).get();
		sequence.add(p1, false);

		// 2: two molecules come close to each other.
		Animation p2 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_l).withSize(.22f, -1).withGravity(9)
						.withAnimator(new TranslateAnimator(1500, .2f, .25f, .5f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_r).withSize(.22f, -1).withGravity(8)
						.withAnimator(new TranslateAnimator(1500, .8f, .25f, .5f, .25f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						// Shown only after both molecules have slid from x .2 and .8 to x .5, 1500
						// ms after the start.
						setAnimationDescription(R.string.anims_eigenschaften_elektronen_description2_1);
					}
				}).get();
		sequence.add(p2, false);

		// 3: four molecules vibrate in place, then fly apart upwards.
		Animation[] molecules = new Animation[MOLECULES];
		// Built in the same loop as molecules but used only in step 4, where these molecules
		// vibrate without flying off.
		Animation[] idle = new Animation[MOLECULES];
		for (int i = 0; i < MOLECULES; i++) {
			// x runs .2, .4, .6, .8 across, and y alternates .3 and .38, so neighbours are
			// staggered.
			float x = .2f + i * .2f;
			float y = i % 2 == 0 ? .3f : .38f;
			// The flight target x + (i − 1.5)·.05 spreads the molecules outward: i = 0 ends at
			// .125, i = 3 at .875, and the middle two shift by ∓.025; all end at y −.1.
			// WobbleAnimator takes no duration of its own; here it runs next to a 1000 ms
			// NullAnimator before the 1500 ms flight.
			molecules[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel).withPosition(x, y)
					.withSize(.15f, -1).withGravity(10).withAnimator(new SerialAnimator(new Animator[]{
							new ParallelAnimator(new NullAnimator(1000), new WobbleAnimator(x, y, .005f)),
							new TranslateAnimator(1500, x, y, x + (i - 1.5f) * .05f, -.1f)})).get();
			// Wobble centres: x = .38 + (i % 2)·.24 gives .38 or .62, and y = .14 + (i / 2)·.22
			// with integer division gives .14 or .36. The four molecules therefore form a 2×2 grid
			// between the plates, which stop at x .2 and .8.
			idle[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel).withPosition(.5f, .25f)
					.withSize(.15f, -1).withGravity(10).withAnimator(new WobbleAnimator(.38f + i % 2 * .24f, .14f + i / 2 * .22f, .005f))
					.get();
		}
		Animation p3 = ParallelAnimation.builder(molecules)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_elektronen_description3_1);
					}
				}).get();
		sequence.add(p3, false);

		// 4: the plates slide in; the uncharged molecules between them only vibrate.
		Animation p4 = ParallelAnimation.builder(
				ParallelAnimation.create(idle),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, -.05f, .25f, .2f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, 1.05f, .25f, .8f, .25f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_ex);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_elektronen_description4_1);
					}
				}).get();
		sequence.add(p4, false);
	}
}
