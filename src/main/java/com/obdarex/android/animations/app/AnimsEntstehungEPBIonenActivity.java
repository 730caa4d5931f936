/*
 * Builds a four-step animation sequence on how ions form: partial charges settle on an HCl
 * molecule, a water molecule approaches its H end, an oxonium and a chloride ion move apart, and
 * two water molecules meet and part as oxonium and hydroxide. onPrepareAnimation sets one shared
 * title and an opening text for each step. Listeners in onCreateAnimations replace the texts and
 * play the three sounds loaded in onLoadSounds.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;

import de.welrevio.android.media.SoundPlayer;

/**
 * Four steps: the polar HCl molecule gets its partial charges, a water molecule comes near, the
 * proton goes over and an oxonium and a chloride ion part; then the same between two water
 * molecules.
 */
public class AnimsEntstehungEPBIonenActivity extends AnimsAnimationActivity {

	@Override
	protected void onPrepareAnimation(int step) {
		// The title is the same for every step, so it is set before the switch; steps past 3 get
		// only the title.
		setAnimationTitle(R.string.anims_entstehung_epbionen_title);
		switch (step) {
			case 0:
				setAnimationDescription(R.string.anims_entstehung_epbionen_description1_0);
				break;
			case 1:
				setAnimationDescription(R.string.anims_entstehung_epbionen_description2_0);
				break;
			case 2:
				setAnimationDescription(R.string.anims_entstehung_epbionen_description3_0);
				break;
			case 3:
				setAnimationDescription(R.string.anims_entstehung_epbionen_description4_0);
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
		// 1: the partial charges come down onto the H end (left) and the Cl end (right).
		Animation p1 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl).withPosition(.6f, .3f).withSize(.16f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaplus).withSize(.04f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .55f, -.05f, .55f, .18f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaminus).withSize(.04f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .65f, -.05f, .65f, .18f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						// The charges descend from y −.05 to .18 at x .55 and .65, .05 to either
						// side of the HCl centre at .6. This text appears as they start.
						setAnimationDescription(R.string.anims_entstehung_epbionen_description1_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						// Shown after the charges' 1500 ms descent.
						setAnimationDescription(R.string.anims_entstehung_epbionen_description1_2);
					}
				}).get();
		sequence.add(p1, false);

		// 2: a water molecule comes in from the left up to the H end of HCl.
		Animation hcl = ParallelAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl).withPosition(.6f, .3f).withSize(.16f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaplus).withPosition(.55f, .18f).withSize(.04f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaminus).withPosition(.65f, .18f).withSize(.04f, -1)
						.withGravity(10).get());
		// hcl is a still copy of step 1's end state, with the charges at (.55, .18) and (.65,
		// .18), so the picture does not jump between steps 1 and 2. Only the water is animated,
		// moving from x .1 to .52 over 1500 ms.
		Animation p2 = ParallelAnimation.builder(hcl,
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2o).withSize(.16f, -1).withGravity(9)
						.withAnimator(new TranslateAnimator(1500, .1f, .3f, .52f, .3f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						playSound(R.raw.anims_hit);
						// The hit sound and the new text both come when the water reaches the H
						// end.
						setAnimationDescription(R.string.anims_entstehung_epbionen_description2_1);
					}
				}).get();
		sequence.add(p2, false);

		// 3: the oxonium ion and the chloride ion move apart.
		Animation p3 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h3o_plus).withSize(.18f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .42f, .3f, .22f, .3f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_cl).withSize(.13f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .64f, .3f, .8f, .3f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						// Plays as the oxonium ion leaves x .42 for .22 and the chloride leaves
						// .64 for .8, both over 1500 ms.
						playSound(R.raw.anims_ex);
					}
				}).get();
		sequence.add(p3, false);

		// 4: two water molecules meet and part as an oxonium and a hydroxide ion.
		Animation meet = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2o).withSize(.16f, -1).withGravity(9)
						.withAnimator(new TranslateAnimator(1500, .15f, .3f, .5f, .3f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2o).withSize(.16f, -1).withGravity(8)
						.withAnimator(new TranslateAnimator(1500, .85f, .3f, .5f, .3f)).get())
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						playSound(R.raw.anims_hit);
					}
				}).get();
		// Both ions start at x .5, where both water molecules of meet end, so part picks up at the
		// same spot.
		Animation part = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h3o_plus).withSize(.18f, -1).withGravity(9)
						.withAnimator(new TranslateAnimator(1500, .5f, .3f, .3f, .3f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_oh_minus).withSize(.13f, -1).withGravity(8)
						.withAnimator(new TranslateAnimator(1500, .5f, .3f, .7f, .3f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_ex);
					}
				}).get();
		// Wrapping meet and part in one SerialAnimation makes them a single step played one after
		// the other. The hit at the end of meet is followed directly by the ex at the start of
		// part.
		sequence.add(SerialAnimation.create(meet, part), false);
	}
}
