package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;

import de.welrevio.android.media.SoundPlayer;

/**
 * Six steps: the HCl dipole with its partial charges, dipoles attracting each other, dipoles
 * lining up between charged plates, and the stronger hold between dipoles, which takes more energy
 * to break than between unpolar molecules.
 */
public class AnimsEigenschaftenEPBIonenActivity extends AnimsAnimationActivity {

	@Override
	protected void onPrepareAnimation(int step) {
		switch (step) {
			case 0:
				setAnimationTitle(R.string.anims_eigenschaften_epbionen_title1);
				setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_1_0);
				break;
			case 1:
				setAnimationTitle(R.string.anims_eigenschaften_epbionen_title1);
				setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_2_0);
				break;
			case 2:
				setAnimationTitle(R.string.anims_eigenschaften_epbionen_title2);
				setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_3_0);
				break;
			case 3:
				setAnimationTitle(R.string.anims_eigenschaften_epbionen_title3);
				setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_4_0);
				break;
			case 4:
				setAnimationTitle(R.string.anims_eigenschaften_epbionen_title3);
				setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_5_0);
				break;
			case 5:
				setAnimationTitle(R.string.anims_eigenschaften_epbionen_title3);
				setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_6_0);
				break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		player.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit);
	}

	/**
	 * An HCl dipole with δ+ over its H end (left) and δ− over its Cl end (right). It waits at
	 * (x1, y1) for delay ms and then moves to (x2, y2) in duration ms.
	 */
	private Animation dipole(float x1, float y1, float x2, float y2, long delay, long duration) {
		return ParallelAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl).withPosition(x1, y1).withSize(.12f, -1)
						.withGravity(10).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(delay),
								new TranslateAnimator(duration, x1, y1, x2, y2)})).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaplus).withPosition(x1 - .04f, y1 - .09f)
						.withSize(.045f, -1).withGravity(10).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(delay),
								new TranslateAnimator(duration, x1 - .04f, y1 - .09f, x2 - .04f, y2 - .09f)})).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaminus).withPosition(x1 + .04f, y1 - .09f)
						.withSize(.045f, -1).withGravity(10).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(delay),
								new TranslateAnimator(duration, x1 + .04f, y1 - .09f, x2 + .04f, y2 - .09f)})).get());
	}

	/** An unpolar molecule that moves from (x1, y) to (x2, y) in duration ms. */
	private Animation molecule(float x1, float x2, float y, long duration) {
		return BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel).withSize(.16f, -1).withGravity(10)
				.withAnimator(new TranslateAnimator(duration, x1, y, x2, y)).get();
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// 1: the partial charges come down onto the molecule.
		Animation p1 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_hcl).withPosition(.5f, .3f).withSize(.12f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaplus).withSize(.045f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .46f, -.05f, .46f, .21f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_deltaminus).withSize(.045f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .54f, -.05f, .54f, .21f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_1_1);
					}
				}).get();
		sequence.add(p1, false);

		// 2: two more dipoles come in from the sides and line up head to tail with the first.
		Animation p2 = ParallelAnimation.builder(
				dipole(.5f, .3f, .5f, .3f, 0, 1500),
				dipole(.05f, .3f, .36f, .3f, 0, 1500),
				dipole(.95f, .3f, .64f, .3f, 0, 1500))
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_2_1);
					}
				}).get();
		sequence.add(p2, false);

		// 3: the plates slide in, then the scattered dipoles line up in a column between them.
		Animation p3 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, -.05f, .25f, .2f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus).withSize(-1, .45f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, 1.05f, .25f, .8f, .25f)).get(),
				dipole(.35f, .15f, .5f, .13f, 1500, 1500),
				dipole(.62f, .27f, .5f, .28f, 1500, 1500),
				dipole(.4f, .43f, .5f, .43f, 1500, 1500))
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_3_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_eigenschaften_epbionen_description_3_2);
					}
				}).get();
		sequence.add(p3, false);

		// 4: above, two dipoles come together; below, two unpolar molecules of about the same
		// size.
		Animation p4 = ParallelAnimation.builder(
				dipole(.1f, .2f, .43f, .2f, 0, 1500),
				dipole(.9f, .2f, .57f, .2f, 0, 1500),
				molecule(.1f, .41f, .4f, 1500),
				molecule(.9f, .59f, .4f, 1500))
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						playSound(R.raw.anims_hit);
					}
				}).get();
		sequence.add(p4, false);

		// 5: energy comes in; the unpolar molecules part at once, the dipoles only slowly.
		Animation p5 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_energie).withSize(.12f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1000, .5f, .55f, .5f, .3f)).get(),
				dipole(.43f, .2f, .3f, .2f, 1000, 2000),
				dipole(.57f, .2f, .7f, .2f, 1000, 2000),
				molecule(.41f, .15f, .4f, 1000),
				molecule(.59f, .85f, .4f, 1000))
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_ex);
					}
				}).get();
		sequence.add(p5, false);

		// 6: the dipoles leave upwards, as when the substance boils.
		Animation p6 = ParallelAnimation.create(
				dipole(.3f, .2f, .2f, -.1f, 0, 2000),
				dipole(.7f, .2f, .8f, -.1f, 0, 2000));
		sequence.add(p6, false);
	}
}
