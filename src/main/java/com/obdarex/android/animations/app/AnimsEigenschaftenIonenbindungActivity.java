/*
 * Builds a four-step animation sequence on ionic crystals: a hammer strikes the crystal, the
 * crystal splits into two halves under a warning sign, plates slide in around an unchanged
 * crystal, and then free ions move to the opposite plates. onPrepareAnimation sets each step's
 * title and opening text. The listeners created in onCreateAnimations swap in later texts and play
 * the sounds. Step 4 redraws the plates at rest where step 3's slides end, so the scene carries on
 * across that step boundary.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.PositionAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;

import de.welrevio.android.media.SoundPlayer;

/**
 * Four steps: a hammer blow breaks the ion crystal, the solid salt between two plates conducts
 * nothing, and in a melt or solution the ions move to the poles.
 */
public class AnimsEigenschaftenIonenbindungActivity extends AnimsAnimationActivity {

	@Override
	protected void onPrepareAnimation(int step) {
		// Steps outside 0 to 3 set nothing; steps 0 and 1 share title1.
		switch (step) {
			case 0:
				setAnimationTitle(R.string.anims_eigenschaften_ionen_title1);
				setAnimationDescription(R.string.anims_eigenschaften_ionen_description1_0);
				break;
			case 1:
				setAnimationTitle(R.string.anims_eigenschaften_ionen_title1);
				setAnimationDescription(R.string.anims_eigenschaften_ionen_description2_0);
				break;
			case 2:
				setAnimationTitle(R.string.anims_eigenschaften_ionen_title2);
				setAnimationDescription(R.string.anims_eigenschaften_ionen_description3_0);
				break;
			case 3:
				setAnimationTitle(R.string.anims_eigenschaften_ionen_title3);
				setAnimationDescription(R.string.anims_eigenschaften_ionen_description4_0);
				break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// Loads exactly the three sounds that the listeners below play.
		player.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// 1: the hammer comes down onto the crystal.
		Animation p1 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ionenbindung).withPosition(.5f, .3f).withSize(-1, .3f)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hammer).withSize(-1, .15f).withGravity(6)
						.withAnimator(new TranslateAnimator(1000, .5f, .0f, .5f, .15f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_ionen_description1_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						// Plays when the hammer's 1000 ms descent from y 0 to y .15 ends, that is,
						// on impact with the crystal at y .3.
						playSound(R.raw.anims_hit);
					}
				}).get();
		sequence.add(p1, false);

		// 2: a warning shows that like charges face each other, then the two halves fly apart.
		Animation p2 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ionenbindung).withPosition(.5f, .3f).withSize(-1, .3f)
						.withGravity(9).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(1000),
								new TranslateAnimator(1000, .5f, .3f, .3f, .35f)})).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ionenbindung).withPosition(.5f, .3f).withSize(-1, .3f)
						.withGravity(8).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(1000),
								new TranslateAnimator(1000, .5f, .3f, .7f, .35f)})).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_warning).withPosition(-1, -1).withSize(.07f, -1)
						.withGravity(10).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0),
								new PositionAnimator(1000, .5f, .07f)})).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						// Plays at the start, while both halves still wait 1000 ms at (.5, .3).
						// After that they move for 1000 ms to x .3 and .7 and down to y .35.
						// During the halves' wait, a PositionAnimator places the warning at (.5,
						// .07) for 1000 ms.
						playSound(R.raw.anims_ex);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_ionen_description2_1);
					}
				}).get();
		sequence.add(p2, false);

		// 3: the plates slide in; the crystal between them stays as it is.
		Animation p3 = ParallelAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ionenbindung).withPosition(.5f, .25f).withSize(-1, .3f)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, -.05f, .25f, .2f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, 1.05f, .25f, .8f, .25f)).get());
		// Here the crystal sits at y .25 rather than .3 as in steps 1 and 2. The plates slide from
		// −.05 and 1.05, outside the 0–1 range, to x .2 and .8 over 1500 ms.
		sequence.add(p3, false);

		// 4: free ions between the plates: the positive ones go to the minus plate, the negative
		// ones to the plus plate.
		Animation[] ions = new Animation[8];
		// Slots 0 and 1 hold still plates at x .2 and .8, the end points of step 3's slides. Slots
		// 2–4 hold the positive ions and 5–7 the negative ones. Raising the loop bound past 3
		// without growing the array would throw ArrayIndexOutOfBoundsException.
		ions[0] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withPosition(.2f, .25f)
				.withSize(-1, .45f).withGravity(10).get();
		ions[1] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withPosition(.8f, .25f)
				.withSize(-1, .45f).withGravity(10).get();
		for (int i = 0; i < 3; i++) {
			// Positive ions start at (.45, .1), (.55, .22) and (.65, .34). Each drifts level to x
			// .23 over 2500 ms, ending just inside the minus plate at .2.
			ions[2 + i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_plus_grau).withSize(.04f, -1)
					.withGravity(10).withAnimator(new TranslateAnimator(2500, .45f + i * .1f, .1f + i * .12f, .23f, .1f + i * .12f)).get();
			// Negative ions start at (.55, .15), (.45, .27) and (.35, .39), each row .05 below a
			// positive one. They drift level to x .77, beside the plus plate at .8.
			ions[5 + i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_minus_gruen).withSize(.04f, -1)
					.withGravity(10).withAnimator(new TranslateAnimator(2500, .55f - i * .1f, .15f + i * .12f, .77f, .15f + i * .12f)).get();
		}
		Animation p4 = ParallelAnimation.builder(ions)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						// The sound and the new text both come at the start; description4_2
						// replaces the text when the step ends.
						playSound(R.raw.anims_in);
						setAnimationDescription(R.string.anims_eigenschaften_ionen_description4_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_ionen_description4_2);
					}
				}).get();
		sequence.add(p4, false);
	}
}
