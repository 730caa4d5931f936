/*
 * Builds a two-step animation of the metallic bond. The first step is a SerialAnimation: ATOMS
 * atoms release their electrons, then the electron gas, the atoms and the wobbling electrons are
 * shown together. The second step raises the large lattice picture and then wobbles it.
 * onPrepareAnimation gives one text per step, and listeners replace the first text while it runs.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;

import de.welrevio.android.media.SoundPlayer;

/**
 * Two steps: four metal atoms give off their outer electrons, which form the electron gas between
 * the atom cores; then the metal lattice held together by the electron gas.
 */
public class AnimsEntstehungMetallbindungActivity extends AnimsAnimationActivity {

	private static final int ATOMS = 4;

	@Override
	protected void onPrepareAnimation(int step) {
		setAnimationTitle(R.string.anims_entstehung_metall_title);
		switch (step) {
			case 0:
				setAnimationDescription(R.string.anims_entstehung_metall_description1_0);
				break;
			case 1:
				setAnimationDescription(R.string.anims_entstehung_metall_description2_0);
				break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		player.loadSounds(R.raw.anims_ex);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// Atoms at x .2, .4, .6, .8 on y .25. Their electrons leave to points between them and
		// then move about there.
		Animation[] release = new Animation[ATOMS * 2];
		// release holds ATOMS atoms at 0..3, then their electrons at 4..7. gas holds the gas
		// picture at 0, the atoms at 1..4, the electrons at 5..8 and the label in the last slot,
		// so its length is ATOMS * 2 + 2.
		Animation[] gas = new Animation[ATOMS * 2 + 2];
		gas[0] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektronengas).withPosition(.5f, .25f)
				.withSize(.9f, -1).withGravity(10).withAnimator(new NullAnimator(2000)).get();
		for (int i = 0; i < ATOMS; i++) {
			float x = .2f + i * .2f;
			// x steps by .2 from .2, so with a fifth atom x would reach 1.0. y alternates .12 and
			// .38. For i = 1 the electron moves from .45, .25 to .5, .38 and then wobbles at .5,
			// .38, halfway to the next atom.
			float y = i % 2 == 0 ? .12f : .38f;
			release[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_metall).withPosition(x, .25f)
					.withSize(.1f, -1).withGravity(10).get();
			release[ATOMS + i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1)
					.withGravity(10).withAnimator(new TranslateAnimator(1500, x + .05f, .25f, x + .1f, y)).get();
			gas[1 + i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_metall).withPosition(x, .25f)
					.withSize(.1f, -1).withGravity(10).get();
			gas[1 + ATOMS + i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1)
					.withGravity(10).withAnimator(new WobbleAnimator(x + .1f, y, .01f)).get();
		}
		// This is slot 9 with ATOMS = 4. It is the only bitmap here with gravity 2.
		gas[gas.length - 1] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_text_atomkern).withPosition(.2f, .31f)
				.withSize(.22f, -1).withGravity(2).get();

		Animation p1 = ParallelAnimation.builder(release)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_ex);
						setAnimationDescription(R.string.anims_entstehung_metall_description1_1);
					}
				}).get();
		Animation p2 = ParallelAnimation.builder(gas)
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_entstehung_metall_description1_2);
					}
				}).get();
		// Both phases form one sequence step, index 0. Text 1_1 is set when p1 starts and 1_2 when
		// p2 finishes.
		sequence.add(SerialAnimation.create(p1, p2), false);

		// 2: the metal lattice in its electron gas comes in and its cores vibrate.
		Animation p3 = SerialAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektronengas_gross).withSize(-1, .4f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .5f, .75f, .5f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektronengas_gross).withSize(-1, .4f).withGravity(10)
						.withAnimator(new ParallelAnimator(new NullAnimator(1500), new WobbleAnimator(.5f, .25f, .003f))).get());
		sequence.add(p3, false);
	}
}
