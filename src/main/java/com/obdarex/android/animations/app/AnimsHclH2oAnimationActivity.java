/*
 * Plays three pages in series, each a ParallelAnimation of bitmaps. On page 1, two structure
 * bitmaps and two molecule bitmaps move in from both sides toward x near .5. Page 2 holds the
 * structures at those end points and wobbles a combined molecule at (.5, .35). Page 3 swaps
 * wanneBlue for wanneRed and moves new bitmaps apart from there. Each page's start listener plays
 * one of the three clips loaded in onLoadSounds. Page 3 also replaces the title on start and the
 * description on finish, overriding what onPrepareAnimation set.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;

import de.welrevio.android.media.SoundPlayer;

public class AnimsHclH2oAnimationActivity extends AnimsAnimationActivity {
	/**
	 * sequenceId is ignored, so every sequence starts with title1 and description1 until
	 * thirdPage's listeners change them.
	 */
	@Override
	protected void onPrepareAnimation(int sequenceId) {
		setAnimationTitle(R.string.anims_hcl_h2o_title1);
		setAnimationDescription(R.string.anims_hcl_h2o_description1);
	}

	@Override
	protected void onLoadSounds(SoundPlayer player) {
		// The start listeners of the first, second and third page play these three clips in that
		// order.
		player.loadSounds(R.raw.anims_in, R.raw.anims_hit, R.raw.anims_ex);
	}

	@Override
	protected void onCreateAnimations(AnimationSequence sequence) {
		// The same wanneBlue instance is placed in both firstPage and secondPage.
		final BitmapAnimation wanneBlue = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_wanne_blue)
				.withPosition(.5f, .3f).withSize(-1f, .4f)
				.withGravity(10).get();

		final BitmapAnimation wanneRed = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_wanne_red)
				.withPosition(.5f, .3f).withSize(-1f, .4f)
				.withGravity(10).get();

		// The translation ends at (.49, .025), the fixed position of h2oStruk2 on page 2.
		// Likewise, hclStruk1 ends at .51, which is hclStruk2's position.
		final BitmapAnimation h2oStruk1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_struktur_h2o)
				.withSize(.15f, -1f).withGravity(1)
				.withAnimator(new TranslateAnimator(1500, .29f, .025f, .49f, .025f))
				.get();

		final BitmapAnimation hclStruk1 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_hcl_h2o_hcl_struk)
				.withSize(.162f, -1f).withGravity(0)
				.withAnimator(new TranslateAnimator(1500, .71f, .025f, .51f, .025f))
				.get();

		// The two molecules start .4 apart, at x .3 and .7, and both end at (.5, .35). That is the
		// position of h2oHclMol on page 2.
		final BitmapAnimation h2oMol = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_h2o)
				.withSize(.148f, -1f).withGravity(9)
				.withAnimator(new TranslateAnimator(1500, .3f, .35f, .5f, .35f))
				.get();

		final BitmapAnimation hclMol = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_hcl_h2o_hcl_mol)
				.withSize(.175f, -1f).withGravity(8)
				.withAnimator(new TranslateAnimator(1500, .7f, .35f, .5f, .35f))
				.get();

		final ParallelAnimation firstPage = ParallelAnimation
				.builder(wanneBlue, h2oStruk1, hclStruk1, h2oMol, hclMol)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_in);
					}
				})
				.get();

		// Its only animator is NullAnimator(1500), the same length as page 1's translations.
		// hclStruk2 and both arrows have no animator.
		final BitmapAnimation h2oStruk2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_struktur_h2o)
				.withPosition(.49f, .025f).withSize(.15f, -1f)
				.withGravity(1)
				.withAnimator(new NullAnimator(1500))
				.get();

		final BitmapAnimation hclStruk2 = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_hcl_h2o_hcl_struk)
				.withPosition(.51f, .025f).withSize(.162f, -1f)
				.withGravity(0)
				.get();

		final BitmapAnimation arrowDown = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_arrow_down)
				.withPosition(.5f, .0525f).withSize(.02f, -1f)
				.withGravity(10).get();

		final BitmapAnimation arrowRight = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_arrow_right)
				.withPosition(.583f, .075f).withSize(.02f, -1f)
				.withGravity(10).get();

		// The WobbleAnimator is given the same (.5, .35) as withPosition. This is also the start
		// point of h3oMol and clMol on page 3.
		final BitmapAnimation h2oHclMol = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_h2ohcl)
				.withPosition(.5f, .35f).withSize(.291f, -1f)
				.withGravity(10)
				.withAnimator(new WobbleAnimator(.5f, .35f, .01f)).get();

		final ParallelAnimation secondPage = ParallelAnimation
				.builder(wanneBlue, h2oStruk2, hclStruk2, arrowRight, arrowDown,
						h2oHclMol)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						playSound(R.raw.anims_hit);
					}
				})
				.get();

		// At y .01, h3oStruk moves from .545 to .375 while clStruk moves from .49 to .73.
		final BitmapAnimation h3oStruk = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_struktur_h3o)
				.withSize(.285f, -1f).withGravity(1)
				.withAnimator(new TranslateAnimator(1500, .545f, .01f,
						.375f, .01f))
				.get();

		final BitmapAnimation clStruk = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_struktur_cl)
				.withSize(.196f, -1f).withGravity(0)
				.withAnimator(new TranslateAnimator(1500, .49f, .01f, .73f, .01f))
				.get();

		// Both molecules start at (.5, .35), where h2oHclMol sat, and move apart to .33 and .74.
		final BitmapAnimation h3oMol = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_molekuel_h3o)
				.withSize(.187f, -1f).withGravity(9)
				.withAnimator(new TranslateAnimator(1500, .5f, .35f, .33f, .35f))
				.get();

		final BitmapAnimation clMol = BitmapAnimation.builder(this)
				.withBitmapResource(R.drawable.anims_hcl_h2o_cl_mol)
				.withSize(.123f, -1f).withGravity(8)
				.withAnimator(new TranslateAnimator(1500, .5f, .35f, .74f, .35f))
				.get();

		final ParallelAnimation thirdPage = ParallelAnimation
				.builder(wanneRed, h3oStruk, clStruk, h3oMol, clMol)
				.withOnStartListener(new Animation.OnStartListener() {
					@Override
					public void onStart() {
						// The title changes as page 3 starts, but the description changes only in
						// onFinish. So title3 shows together with description1 while the page
						// runs.
						setAnimationTitle(R.string.anims_hcl_h2o_title3);
						playSound(R.raw.anims_ex);
					}
				})
				.withOnFinishListener(new Animation.OnFinishListener() {
					@Override
					public void onFinish() {
						setAnimationDescription(R.string.anims_hcl_h2o_description4);
					}
				})
				.get();

		// Pages run in the listed order, which is why the sounds play in, hit, ex.
		sequence.add(SerialAnimation.create(firstPage, secondPage, thirdPage), false);
	}
}
