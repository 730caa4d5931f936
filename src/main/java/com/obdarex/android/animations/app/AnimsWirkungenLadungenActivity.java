/*
 * Builds five animation segments of plus and minus bitmap sprites and appends each to the
 * sequence. onCreateAnimations puts sprites into parallel groups, wraps one or two groups into a
 * serial segment, and hangs start and finish listeners on the groups that play sounds and change
 * the on-screen description. onPrepareAnimation sets the shared title and an opening description
 * picked by number. onLoadSounds registers the three raw sounds the listeners play.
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
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;

import de.welrevio.android.media.SoundPlayer;

public class AnimsWirkungenLadungenActivity extends AnimsAnimationActivity {
    @Override
    protected void onPrepareAnimation(int number) {
        setAnimationTitle(R.string.anims_ladungen_title1);
        // Numbers 0 to 4 each pick a description, five cases for the five segments added in
        // onCreateAnimations; any other number leaves only the title set.
        switch (number) {
            case 0:
                setAnimationDescription(R.string.anims_ladungen_description1_0);
                break;
            case 1:
                setAnimationDescription(R.string.anims_ladungen_description2_0);
                break;
            case 2:
                setAnimationDescription(R.string.anims_ladungen_description3_0);
                break;
            case 3:
                setAnimationDescription(R.string.anims_ladungen_description4_0);
                break;
            // description4_1 is also the text that p6's start listener sets, so starting that
            // group shows the same text again.
            case 4:
                setAnimationDescription(R.string.anims_ladungen_description4_1);
                break;
        }
    }

    @Override
    protected void onLoadSounds(SoundPlayer soundPlayer) {
        // These are the only three raw ids that the listeners below pass to playSound.
        soundPlayer.loadSounds(
                R.raw.anims_in,
                R.raw.anims_ex,
                R.raw.anims_hit);
    }

    @Override
    protected void onCreateAnimations(AnimationSequence sequence) {
        // Each group pairs a left sprite with gravity 9 and a right sprite with gravity 8, both at
        // width 1f / 10 with -1 as the second size value; the left animator gets 0.25, 0.3, 0.48,
        // 0.3 and the right gets 0.75, 0.3, 0.52, 0.3, so each x value on one side is 1 minus the
        // matching one on the other.
        Animation leftNegative1, rightNegative1;
        Animation p1 = ParallelAnimation.builder(
                leftNegative1 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_minus).withSize(1f / 10, -1).withGravity(9).withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.48f, 0.3f)).get(),
                rightNegative1 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_minus).withSize(1f / 10, -1).withGravity(8).withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.52f, 0.3f)).get())
                .withOnStartListener(new Animation.OnStartListener() {
                    @Override
                    public void onStart() {
                        playSound(R.raw.anims_in);
                        setAnimationDescription(R.string.anims_ladungen_description1_1);
                    }
                })
                .get();
        // p2 reuses p1's numbers with the coordinate pairs swapped (0.48 before 0.25, 0.52 before
        // 0.75) and 1000 in place of 1500 as the first argument, with the ex sound instead of in.
        Animation leftNegative2, rightNegative2;
        Animation p2 = ParallelAnimation.builder(
                leftNegative2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_minus).withSize(1f / 10, -1).withGravity(9).withAnimator(new TranslateAnimator(1000, 0.48f, 0.3f, 0.25f, 0.3f)).get(),
                rightNegative2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_minus).withSize(1f / 10, -1).withGravity(8).withAnimator(new TranslateAnimator(1000, 0.52f, 0.3f, 0.75f, 0.3f)).get())
                .withOnStartListener(new Animation.OnStartListener() {
                    @Override
                    public void onStart() {
                        playSound(R.raw.anims_ex);
                        setAnimationDescription(R.string.anims_ladungen_description1_2);
                    }
                })
                .get();
        // p1 then p2 make up one segment, so both descriptions 1_1 and 1_2 appear within it.
        sequence.add(SerialAnimation.create(p1, p2), false);

        // Same layout and numbers as p1 and p2, but with the plus bitmap on both sides and
        // descriptions 2_1 and 2_2.
        Animation leftPositive3, rightPositive3;
        Animation p3 = ParallelAnimation.builder(
                leftPositive3 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withSize(1f / 10, -1).withGravity(9).withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.48f, 0.3f)).get(),
                rightPositive3 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withSize(1f / 10, -1).withGravity(8).withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.52f, 0.3f)).get())
                .withOnStartListener(new Animation.OnStartListener() {
                    @Override
                    public void onStart() {
                        playSound(R.raw.anims_in);
                        setAnimationDescription(R.string.anims_ladungen_description2_1);
                    }
                })
                .get();
        Animation leftPositive4, rightPositive4;
        Animation p4 = ParallelAnimation.builder(
                leftPositive4 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withSize(1f / 10, -1).withGravity(9).withAnimator(new TranslateAnimator(1000, 0.48f, 0.3f, 0.25f, 0.3f)).get(),
                rightPositive4 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withSize(1f / 10, -1).withGravity(8).withAnimator(new TranslateAnimator(1000, 0.52f, 0.3f, 0.75f, 0.3f)).get())
                .withOnStartListener(new Animation.OnStartListener() {
                    @Override
                    public void onStart() {
                        playSound(R.raw.anims_ex);
                        setAnimationDescription(R.string.anims_ladungen_description2_2);
                    }
                })
                .get();
        sequence.add(SerialAnimation.create(p3, p4), false);

        // A plus on the left and a minus on the right; unlike the earlier pairs both animators end
        // at the same 0.5, 0.3 instead of 0.48 and 0.52.
        Animation leftPositive5, rightNegative5;
        Animation p5 = ParallelAnimation.builder(
                leftPositive5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withSize(1f / 10, -1).withGravity(9).withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.5f, 0.3f)).get(),
                rightNegative5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_minus).withSize(1f / 10, -1).withGravity(8).withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.5f, 0.3f)).get())
                .withOnStartListener(new Animation.OnStartListener() {
                    @Override
                    public void onStart() {
                        playSound(R.raw.anims_in);
                        setAnimationDescription(R.string.anims_ladungen_description3_1);
                    }
                })
                .withOnFinishListener(new Animation.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        playSound(R.raw.anims_hit);
                        setAnimationDescription(R.string.anims_ladungen_description3_2);
                    }
                })
                .get();
        sequence.add(SerialAnimation.create(p5), false);

        Animation leftPositive6, rightPositive6, middleNegative6;
        // The two plus sprites have no animator and are fixed by withPosition at 0.25, 0.3 and
        // 0.75, 0.3, the points the earlier pairs start from; the minus sprite uses gravity 10,
        // starts at 0.5, -1f, and runs a SerialAnimator of NullAnimator(0) then a
        // TranslateAnimator with 0.5, 0.05, 0.5, 0.3, where only the second coordinate changes.
        Animation p6 = ParallelAnimation.builder(
                leftPositive6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withPosition(0.25f, 0.3f).withSize(1f / 10, -1).withGravity(9).get(),
                rightPositive6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withPosition(0.75f, 0.3f).withSize(1f / 10, -1).withGravity(8).get(),
                middleNegative6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_minus).withPosition(0.5f, -1f).withSize(1f / 10, -1).withGravity(10).withAnimator(new SerialAnimator(new Animator[]{new NullAnimator(0), new TranslateAnimator(1500, 0.5f, 0.05f, 0.5f, 0.3f)})).get())
                .withOnStartListener(new Animation.OnStartListener() {
                    @Override
                    public void onStart() {
                        // This group plays no sound; it only sets the description.
                        setAnimationDescription(R.string.anims_ladungen_description4_1);
                    }
                })
                .get();
        sequence.add(SerialAnimation.create(p6), false);

        Animation leftPositive7, rightPositive7, middleNegative7;
        // The minus sprite sits at 0.5, 0.3, the last pair of p6's translate arguments, while the
        // plus sprites' animators go from 0.25 and 0.75 to 0.45 and 0.55, each stopping 0.05 short
        // of it.
        Animation p7 = ParallelAnimation.builder(
                leftPositive7 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withSize(1f / 10, -1).withGravity(9).withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.45f, 0.3f)).get(),
                rightPositive7 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_plus).withSize(1f / 10, -1).withGravity(8).withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.55f, 0.3f)).get(),
                middleNegative7 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_ladungen_minus).withPosition(0.5f, 0.3f).withSize(1f / 10, -1).withGravity(10).get())
                .withOnStartListener(new Animation.OnStartListener() {
                    @Override
                    public void onStart() {
                        playSound(R.raw.anims_in);
                        setAnimationDescription(R.string.anims_ladungen_description5_1);
                    }
                })
                .withOnFinishListener(new Animation.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        playSound(R.raw.anims_hit);
                        setAnimationDescription(R.string.anims_ladungen_description5_2);
                    }
                })
                .get();
        // Only this final add passes true; the four before it pass false.
        sequence.add(SerialAnimation.create(p7), true);
    }
}
