/*
 * Builds the nine-step animation of an ionic bond. onCreateAnimations adds nine groups to the
 * sequence, each placing its bitmaps where the previous group ended. onPrepareAnimation sets the
 * title and the text for the indices it lists. The other steps set their text in start listeners,
 * so a text appears only once its step runs. onLoadSounds loads the three sounds the listeners
 * play.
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
 * Nine steps: a sodium and a chlorine atom meet, the outer electron goes over, the ions attract
 * each other with energy set free, more ions join, and an ion lattice results.
 */
public class AnimsEntstehungIonenbindungActivity extends AnimsAnimationActivity {

	@Override
	protected void onPrepareAnimation(int step) {
		// Sequence indices run from 0 (p1) to 8 (p9). The cases cover 0 to 4 and 7. Indices 5, 6
		// and 8 (p6, p7, p9) get their text from their own onStart listeners.
		setAnimationTitle(R.string.anims_entstehung_ionen_title1);
		// Steps 5 and 6 start by themselves and set their text when they start.
		switch (step) {
			case 0:
				setAnimationDescription(R.string.anims_entstehung_ionen_description1_0);
				break;
			case 1:
				setAnimationDescription(R.string.anims_entstehung_ionen_description2_0);
				break;
			case 2:
				setAnimationDescription(R.string.anims_entstehung_ionen_description3_0);
				break;
			case 3:
				setAnimationDescription(R.string.anims_entstehung_ionen_description4_0);
				break;
			case 4:
				setAnimationDescription(R.string.anims_entstehung_ionen_description5_0);
				break;
			case 7:
				setAnimationDescription(R.string.anims_entstehung_ionen_description8_0);
				break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// Each of these three ids is played by at least one listener in onCreateAnimations.
		player.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// 1: the atoms come in from the sides to x .35 and .65.
		Animation p1 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium).withSize(.16f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .1f, .25f, .35f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withSize(.16f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .9f, .25f, .65f, .25f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
					}
				}).get();
		sequence.add(p1, false);

		// 2: the outer electron of sodium moves to and fro at the atom's right edge.
		Animation p2 = ParallelAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium).withPosition(.35f, .25f).withSize(.16f, -1)
						.withGravity(10).withAnimator(new NullAnimator(2000)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withPosition(.65f, .25f).withSize(.16f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.03f, -1).withGravity(10)
						.withAnimator(new WobbleAnimator(.43f, .25f, .01f)).get());
		// Only the sodium bitmap carries a NullAnimator(2000). The electron wobbles at x .43,
		// which is .35 plus half of the .16 size, at the atom's right edge.
		sequence.add(p2, false);

		// 3: the electron goes over to the chlorine atom.
		Animation p3 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium).withPosition(.35f, .25f).withSize(.16f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withPosition(.65f, .25f).withSize(.16f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.03f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .43f, .25f, .6f, .25f)).get())
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						playSound(R.raw.anims_hit);
					}
				}).get();
		// The electron stops at .6, short of the chlorine centre at .65. The hit sound waits for
		// the finish listener.
		sequence.add(p3, false);

		// 4: sodium is now a smaller positive ion; the minus sign moves onto the chloride ion.
		Animation p4 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium_plus).withPosition(.35f, .25f).withSize(.13f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withPosition(.65f, .25f).withSize(.16f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_minus_gruen).withSize(.04f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1000, .6f, .25f, .72f, .12f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_ex);
					}
				}).get();
		// Sodium is redrawn as natrium_plus at size .13 instead of .16. The minus sign starts at
		// .6, .25, where the electron of step 3 stopped, and rises to .72, .12.
		sequence.add(p4, false);

		// 5: the two ions attract each other and meet at the middle.
		Animation p5 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium_plus).withSize(.13f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .35f, .25f, .435f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withSize(.16f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .65f, .25f, .58f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_minus_gruen).withSize(.04f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .72f, .12f, .65f, .12f)).get())
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						playSound(R.raw.anims_hit);
					}
				}).get();
		// Chlorine and the minus sign both shift by −.07 (.65 to .58, .72 to .65), so the sign
		// stays in the same place relative to its ion. Sodium moves .35 to .435 to meet it.
		sequence.add(p5, false);

		// 6: energy rises from the ion pair.
		Animation pair6 = ParallelAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium_plus).withPosition(.435f, .25f).withSize(.13f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withPosition(.58f, .25f).withSize(.16f, -1)
						.withGravity(10).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_minus_gruen).withPosition(.65f, .12f).withSize(.04f, -1)
						.withGravity(10).get());
		// pair6 holds the three bitmaps still at the end points of step 5. The same object is
		// passed again as the first member of p7.
		Animation p6 = ParallelAnimation.builder(pair6,
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_energie).withSize(.14f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .5f, .4f, .5f, .05f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_entstehung_ionen_description6_1);
					}
				}).get();
		// This step is added with true, like p7, and matches one of the indices with no case in
		// onPrepareAnimation. The energy bitmap rises at x .5 from y .4 to .05.
		sequence.add(p6, true);

		// 7: further ions come in from the corners.
		Animation p7 = ParallelAnimation.builder(pair6,
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withSize(.1f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .05f, .05f, .3f, .12f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium_plus).withSize(.08f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .95f, .05f, .72f, .38f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_natrium_plus).withSize(.08f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .95f, .45f, .76f, .12f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_chlor).withSize(.1f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .05f, .45f, .28f, .38f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
						setAnimationDescription(R.string.anims_entstehung_ionen_description7_1);
					}
				}).get();
		// The four smaller ions move from x .05 and .95 to places around the pair near .3 and
		// .72–.76, while pair6 stays put.
		sequence.add(p7, true);

		// 8: the ion lattice rises into the middle.
		Animation p8 = SerialAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ionenbindung).withSize(-1, .4f).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .5f, .75f, .5f, .25f)).get());
		// A SerialAnimation with one child. Its size gives the height (.4) instead of the width.
		// Index 7 is the step whose text onPrepareAnimation sets in case 7.
		sequence.add(p8, false);

		// 9: the ions of the lattice vibrate about their places.
		Animation p9 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ionenbindung).withSize(-1, .4f).withGravity(10)
						.withAnimator(new ParallelAnimator(new NullAnimator(2500), new WobbleAnimator(.5f, .25f, .003f))).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						setAnimationDescription(R.string.anims_entstehung_ionen_description9_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_entstehung_ionen_description9_2);
					}
				}).get();
		// The lattice wobbles at .5, .25, the end point of step 8, beside NullAnimator(2500). Its
		// text changes from description9_1 at the start to description9_2 at the finish.
		sequence.add(p9, false);
	}
}
