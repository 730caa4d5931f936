/*
 * Builds a five-step animation sequence on metals: a hammer blow shifts the metal, the shifted
 * piece slides aside in one piece, plates slide in, electrons run across between the plates, and
 * the heated metal vibrates. onPrepareAnimation sets the titles and opening texts, and listeners
 * in onCreateAnimations change the texts and play the two sounds. The single metall animation is
 * shared by steps 3 and 4, so the metal stays in place across them.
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
 * Five steps: a hammer blow shifts the layers of the metal without breaking it, electrons flow
 * from the minus to the plus plate, and the heated metal vibrates.
 */
public class AnimsEigenschaftenMetallbindungActivity extends AnimsAnimationActivity {

	/**
	 * Number of electrons in step 4. It sizes the flow array (3 + ELECTRONS) and spaces the
	 * electrons .05 apart in y and 300 ms apart in start time.
	 */
	private static final int ELECTRONS = 5;

	@Override
	protected void onPrepareAnimation(int step) {
		// Step 1 starts by itself and sets its text when it starts.
		switch (step) {
			case 0:
				setAnimationTitle(R.string.anims_eigenschaften_metall_title1);
				setAnimationDescription(R.string.anims_eigenschaften_metall_description1_0);
				break;
			case 2:
				setAnimationTitle(R.string.anims_eigenschaften_metall_title2);
				setAnimationDescription(R.string.anims_eigenschaften_metall_description3_0);
				break;
			case 3:
				setAnimationTitle(R.string.anims_eigenschaften_metall_title2);
				setAnimationDescription(R.string.anims_eigenschaften_metall_description4_0);
				break;
			case 4:
				setAnimationTitle(R.string.anims_eigenschaften_metall_title3);
				setAnimationDescription(R.string.anims_eigenschaften_metall_description5_0);
				break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// Loads exactly the two sounds that the listeners below play.
		player.loadSounds(R.raw.anims_in, R.raw.anims_hit);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// 1: the hammer comes down onto the metal.
		Animation p1 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektronengas_gross).withPosition(.5f, .3f)
						.withSize(-1, .3f).withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hammer).withSize(-1, .15f).withGravity(6)
						.withAnimator(new TranslateAnimator(1000, .5f, .0f, .5f, .15f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_metall_description1_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						// Plays once the hammer's 1000 ms descent from y 0 to .15 ends.
						playSound(R.raw.anims_hit);
					}
				}).get();
		sequence.add(p1, false);

		// 2: the shifted metal slides a little to the side and stays in one piece.
		Animation p2 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektronengas_gross_verschoben).withSize(-1, .3f)
						.withGravity(10).withAnimator(new TranslateAnimator(1500, .5f, .3f, .56f, .3f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_metall_description2_1);
					}
				}).get();
		// Only this step is added with true, and onPrepareAnimation has no case 1, so nothing
		// resets the title from step 0. The step's text comes only from the start listener's
		// description2_1. The shifted picture moves from x .5 to .56 over 1500 ms.
		sequence.add(p2, true);

		// 3: the plates slide in on both sides of the metal.
		Animation metall = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektronengas_gross)
				.withPosition(.5f, .25f).withSize(-1, .3f).withGravity(10).get();
		// metall sits at y .25. The plates slide from outside the 0–1 range to x .25 and .75,
		// closer together than the .2 and .8 used in the other animations here.
		Animation p3 = ParallelAnimation.builder(metall,
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, -.05f, .25f, .25f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, 1.05f, .25f, .75f, .25f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_metall_description3_1);
					}
				}).get();
		sequence.add(p3, false);

		// 4: electrons run through the metal from the minus plate to the plus plate, one after
		// another.
		Animation[] flow = new Animation[3 + ELECTRONS];
		// The same metall instance as in step 3, with the plates fixed at .25 and .75 where step
		// 3's slides ended, so only the electrons move.
		flow[0] = metall;
		flow[1] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withPosition(.25f, .25f)
				.withSize(-1, .45f).withGravity(10).get();
		flow[2] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withPosition(.75f, .25f)
				.withSize(-1, .45f).withGravity(10).get();
		for (int i = 0; i < ELECTRONS; i++) {
			// y runs .15, .20, .25, .30, .35 for the five electrons.
			float y = .15f + i * .05f;
			// Each electron waits i·300 ms, then travels 1500 ms from x .27 to .73, just inside
			// the plates. The last one (i = 4) starts at 1200 ms and arrives at 2700 ms.
			flow[3 + i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withPosition(.27f, y)
					.withSize(.025f, -1).withGravity(10).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(i * 300),
							new TranslateAnimator(1500, .27f, y, .73f, y)})).get();
		}
		Animation p4 = ParallelAnimation.builder(flow)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
					}
				}).get();
		sequence.add(p4, false);

		// 5: the heated metal vibrates.
		Animation p5 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektronengas_gross).withSize(-1, .3f).withGravity(10)
						.withAnimator(new ParallelAnimator(new NullAnimator(2500), new WobbleAnimator(.5f, .25f, .008f))).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_metall_description5_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						// The wobble around (.5, .25), with .008 where the molecules elsewhere use
						// .005, runs next to a 2500 ms NullAnimator; this text replaces
						// description5_1 when the step ends.
						setAnimationDescription(R.string.anims_eigenschaften_metall_description5_2);
					}
				}).get();
		sequence.add(p5, false);
	}
}
