/*
 * Builds a three-page animation sequence of bond bitmaps, charged plates and particles, and sets
 * each page's title and text. onCreateAnimations adds the pages in order, each a SerialAnimation
 * around one ParallelAnimation whose start and finish listeners swap the description text.
 * onPrepareAnimation sets the title and opening description by page index, so the order of the add
 * calls fixes which texts belong to which page.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.PositionAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;

import de.welrevio.android.media.SoundPlayer;

public class AnimsEigenschaftenEPBHBrueckenActivity extends AnimsAnimationActivity {

    @Override
    protected void onLoadSounds(SoundPlayer player) {
        player.loadSounds(R.raw.anims_in, R.raw.anims_ex, R.raw.anims_hit, R.raw.anims_collide);
    }

    @Override
    protected void onCreateAnimations(AnimationSequence animationSequence) {
        // Six bond images share the target position (0.5, 0.25) and height 0.45. [0] is placed
        // there from the start; the others start at (-1, -1) and are moved in by PositionAnimators
        // after a NullAnimator hold of 0, 2500 or 5000 ms.
        Animation[] bindungen = new Animation[6];
        bindungen[0] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2obindung_1)
                .withPosition(0.5f, 0.25f).withSize(-1.0f, 0.45f).withGravity(10).get();
        bindungen[1] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2obindung_2)
                .withPosition(-1.0f, -1.0f).withSize(-1.0f, 0.45f).withGravity(10)
                .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0), new PositionAnimator(500, 0.5f, 0.25f)})).get();
        // Nine 250 ms moves alternate between the center and (-1, -1), 2250 ms in all; the odd
        // count is what leaves the image at the center, so adding or dropping one move ends it at
        // (-1, -1).
        bindungen[2] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2obindung_3)
                .withPosition(-1.0f, -1.0f).withSize(-1.0f, 0.45f).withGravity(10)
                .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f)})).get();
        // Same as [1] but with a 2500 ms hold, so it moves in from 2500 to 3000 ms.
        bindungen[3] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2obindung_4)
                .withPosition(-1.0f, -1.0f).withSize(-1.0f, 0.45f).withGravity(10)
                .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(2500),
                        new PositionAnimator(500, 0.5f, 0.25f)})).get();
        // Repeats the nine-move alternation of [2] after the 2500 ms hold, ending at the center at
        // 2500 + 2250 = 4750 ms.
        bindungen[4] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2obindung_5)
                .withPosition(-1.0f, -1.0f).withSize(-1.0f, 0.45f).withGravity(10)
                .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(2500),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f), new PositionAnimator(250, -1.0f, -1.0f),
                        new PositionAnimator(250, 0.5f, 0.25f)})).get();
        // The last image is moved in over 500 ms after a 5000 ms hold.
        bindungen[5] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2obindung_6)
                .withPosition(-1.0f, -1.0f).withSize(-1.0f, 0.45f).withGravity(10)
                .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(5000),
                        new PositionAnimator(500, 0.5f, 0.25f)})).get();
        // All six run side by side; their own holds set the order in which they appear.
        Animation bindungenSeq = ParallelAnimation.create(bindungen);

        // Page one's text changes at start and again once the whole bond group has finished.
        Animation page1 = ParallelAnimation.builder(bindungenSeq).withOnStartListener(new Animation.OnStartListener() {
            @Override public void onStart() {
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_1_1);
            }
        }).withOnFinishListener(new Animation.OnFinishListener() {
            @Override public void onFinish() {
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_1_2);
            }
        }).get();
        animationSequence.add(SerialAnimation.create(page1), false);

        // The same sextett instance appears in both page2 and page3, here at the smaller height
        // 0.3.
        Animation sextett = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_h2obindung_6)
                .withPosition(0.5f, 0.25f).withSize(-1.0f, 0.3f).withGravity(10).get();
        // Page two only has a finish listener; its opening text comes from case 1 of
        // onPrepareAnimation.
        Animation page2 = ParallelAnimation.builder(sextett).withOnFinishListener(new Animation.OnFinishListener() {
            @Override public void onFinish() {
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_2_1);
            }
        }).get();
        animationSequence.add(SerialAnimation.create(page2), false);

        // The negative plate, height 0.5, moves to (0.25, 0.25) over 1500 ms.
        Animation platteMinus = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_minus)
                .withSize(-1.0f, 0.5f).withPosition(-1.0f, -1.0f).withGravity(9)
                .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0),
                        new PositionAnimator(1500, 0.25f, 0.25f)})).get();
        // Six electrons each get WobbleAnimator(0.235, y, 0.005) with y = 0.09 + i * 0.064, i.e.
        // 0.09, 0.154, … 0.41 for i = 0..5.
        Animation[] elektronen = new Animation[6];
        for (int i = 0; i < elektronen.length; i++) {
            elektronen[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_elektron)
                    .withSize(0.015f, -1.0f).withPosition(-1.0f, -1.0f).withGravity(10)
                    .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0),
                            new WobbleAnimator(0.235f, 0.09f + i * 0.064f, 0.005f)})).get();
        }
        // Each plate is grouped with its particles so that they run together within page three.
        Animation platteMitElektronen = ParallelAnimation.create(platteMinus, ParallelAnimation.create(elektronen));
        // The positive plate mirrors the negative one, ending at (0.75, 0.25).
        Animation plattePlus = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_platte_plus)
                .withSize(-1.0f, 0.5f).withPosition(-1.0f, -1.0f).withGravity(8)
                .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0),
                        new PositionAnimator(1500, 0.75f, 0.25f)})).get();
        // Positrons move over 2500 ms to x 0.765 at the same heights as the electrons, so each
        // positron lines up with one electron row.
        Animation[] positronen = new Animation[6];
        for (int i = 0; i < positronen.length; i++) {
            positronen[i] = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_positron)
                    .withSize(0.015f, -1.0f).withPosition(-1.0f, -1.0f).withGravity(10)
                    .withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0),
                            new PositionAnimator(2500, 0.765f, 0.09f + i * 0.064f)})).get();
        }
        Animation platteMitPositronen = ParallelAnimation.create(plattePlus, ParallelAnimation.create(positronen));
        // Page three combines the sextett with both plate groups and sets its text at start and at
        // finish.
        Animation page3 = ParallelAnimation.builder(sextett, platteMitElektronen, platteMitPositronen).withOnStartListener(new Animation.OnStartListener() {
            @Override public void onStart() {
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_3_1);
            }
        }).withOnFinishListener(new Animation.OnFinishListener() {
            @Override public void onFinish() {
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_3_2);
            }
        }).get();
        animationSequence.add(SerialAnimation.create(page3), false);
    }

    /**
     * Page indices follow the order of the add calls (0, 1, 2); any other index leaves the title
     * and text unchanged.
     */
    @Override
    protected void onPrepareAnimation(int page) {
        switch (page) {
            case 0:
                setAnimationTitle(R.string.anims_eigenschaften_epbhbruecke_title1);
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_1_0);
                break;
            case 1:
                setAnimationTitle(R.string.anims_eigenschaften_epbhbruecke_title2);
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_2_0);
                break;
            case 2:
                setAnimationTitle(R.string.anims_eigenschaften_epbhbruecke_title3);
                setAnimationDescription(R.string.anims_eigenschaften_epbhbruecke_description_3_0);
                break;
        }
    }
}
