/*
 * Builds the six-step animation of an electron-pair bond. onCreateAnimations adds six groups of
 * bitmaps to the sequence in order, onPrepareAnimation sets the title and one text per step index,
 * and onLoadSounds loads the sounds the listeners play. Each step starts its bitmaps where the
 * previous step left them, so nothing jumps between steps. The atoms and the pair built for step 3
 * are the same objects passed again to steps 4 and 5.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;

import de.welrevio.android.media.SoundPlayer;

/**
 * Six steps: two chlorine atoms approach, their unpaired electrons meet in the overlap and form
 * the bonding electron pair of the chlorine molecule.
 */
public class AnimsEntstehungElektronenpaarbindungActivity extends AnimsAnimationActivity {

	@Override
	protected void onPrepareAnimation(int step) {
		setAnimationTitle(R.string.anims_entstehung_elektronen_title);
		// Cases 0 to 5 follow the six sequence.add calls in onCreateAnimations, in the same order.
		// Any other index only sets the title.
		switch (step) {
			case 0:
				setAnimationDescription(R.string.anims_entstehung_elektronen_description1_0);
				break;
			case 1:
				setAnimationDescription(R.string.anims_entstehung_elektronen_description2_0);
				break;
			case 2:
				setAnimationDescription(R.string.anims_entstehung_elektronen_description3_0);
				break;
			case 3:
				setAnimationDescription(R.string.anims_entstehung_elektronen_description4_0);
				break;
			case 4:
				setAnimationDescription(R.string.anims_entstehung_elektronen_description5_0);
				break;
			case 5:
				setAnimationDescription(R.string.anims_entstehung_elektronen_description6_0);
				break;
		}
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// These two ids are the only ones the listeners in onCreateAnimations pass to playSound.
		player.loadSounds(R.raw.anims_in, R.raw.anims_hit);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// 1: the atoms come in from the sides to x .38 and .62, each with its unpaired electron on
		// the inner side.
		Animation p1 = ParallelAnimation.builder(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_nichtmetall).withSize(.2f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(2000, .12f, .25f, .38f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_nichtmetall).withSize(.2f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(2000, .88f, .25f, .62f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(2000, .21f, .25f, .47f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(2000, .79f, .25f, .53f, .25f)).get())
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
						// While step 1 runs, its text is replaced twice: description1_1 when the
						// group starts and description1_2 when it finishes.
						setAnimationDescription(R.string.anims_entstehung_elektronen_description1_1);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_entstehung_elektronen_description1_2);
					}
				}).get();
		// Each electron keeps .09 from its atom's x all the way, so the two move together: it
		// starts at .21 = .12 + .09 and ends at .47 = .38 + .09, and on the right side .79 and .53
		// mirror this.
		sequence.add(p1, false);

		// 2: the atom shells overlap; the two electrons meet in the middle.
		Animation left2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_nichtmetall).withSize(.2f, -1)
				.withGravity(10).withAnimator(new TranslateAnimator(1500, .38f, .25f, .43f, .25f)).get();
		Animation right2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_nichtmetall).withSize(.2f, -1)
				.withGravity(10).withAnimator(new TranslateAnimator(1500, .62f, .25f, .57f, .25f)).get();
		// The atoms move .05 inward (.38 to .43, .62 to .57) but the electrons only .02 (.47 to
		// .49, .53 to .51), so the pair ends close to x .5. The hit sound waits for the finish
		// listener.
		Animation p2 = ParallelAnimation.builder(left2, right2,
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .47f, .25f, .49f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .53f, .25f, .51f, .25f)).get())
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						playSound(R.raw.anims_hit);
					}
				}).get();
		sequence.add(p2, false);

		// 3: the shared pair drops into place between the atoms and moves about there.
		Animation leftAtom = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_nichtmetall).withPosition(.43f, .25f)
				.withSize(.2f, -1).withGravity(10).get();
		// Neither atom has an animator, and both sit at .43 and .57, the end points of step 2.
		Animation rightAtom = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_nichtmetall).withPosition(.57f, .25f)
				.withSize(.2f, -1).withGravity(10).get();
		// The pair ellipse falls at x .5 from y 0 to .25. The electrons wobble at .49 and .51,
		// their step 2 end points, and only the first wobble is paired with NullAnimator(1500).
		Animation p3 = ParallelAnimation.create(leftAtom, rightAtom,
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_epellipse).withSize(.08f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1000, .5f, .0f, .5f, .25f)).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1).withGravity(10)
						.withAnimator(new ParallelAnimator(new NullAnimator(1500), new WobbleAnimator(.49f, .25f, .004f))).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron).withSize(.025f, -1).withGravity(10)
						.withAnimator(new WobbleAnimator(.51f, .25f, .004f)).get());
		sequence.add(p3, false);

		// 4: the outline of the molecule closes round both atoms and the pair.
		Animation pair = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_epellipse).withPosition(.5f, .25f)
				.withSize(.08f, -1).withGravity(10).get();
		// The outline rises from y .75 to .25 over the still atoms and over pair, which holds the
		// ellipse where step 3's fall stopped. Step 3's electrons are not in this group.
		Animation p4 = ParallelAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_epellipse2).withSize(.4f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, .5f, .75f, .5f, .25f)).get(),
				leftAtom, rightAtom, pair);
		sequence.add(p4, false);

		// 5: the name of the bond comes in from the right.
		Animation molecule = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_epellipse2).withPosition(.5f, .25f)
				.withSize(.4f, -1).withGravity(10).get();
		// The bond name enters from x 1.3 and stops at .5, on y .45 below the molecule.
		Animation p5 = ParallelAnimation.create(molecule, leftAtom, rightAtom, pair,
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_text_epb).withSize(.4f, -1).withGravity(10)
						.withAnimator(new TranslateAnimator(1500, 1.3f, .45f, .5f, .45f)).get());
		sequence.add(p5, false);

		// 6: the finished molecule vibrates as a whole.
		Animation p6 = ParallelAnimation.create(
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_epellipse2).withSize(.4f, -1).withGravity(10)
						.withAnimator(new ParallelAnimator(new NullAnimator(2000), new WobbleAnimator(.5f, .25f, .004f, false))).get(),
				BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_text_epb).withPosition(.5f, .45f).withSize(.4f, -1)
						.withGravity(10).get());
		// Only the outline, wobbling at .5, .25 beside NullAnimator(2000), and the fixed name at
		// .5, .45 are drawn in this last step.
		sequence.add(p6, false);
	}
}
