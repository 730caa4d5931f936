/*
 * A base screen that shows one animatable with a comment text. Subclasses supply the comment, the
 * sounds and the animatable. onCreate loads sounds before it creates the animatable. onResume and
 * onPause start and pause the view together with the sound player, and onDestroy releases the
 * player.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.obdarex.android.R;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.media.SoundPlayer;
import de.welrevio.android.widget.AnimationView;

/**
 * A magnified view: one animatable that runs by itself while the screen is shown, with a comment
 * below it.
 */
public abstract class AnimsLupeActivity extends Activity {

	private SoundPlayer soundPlayer;
	private AnimationView animationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anims_activity_lupe);

		((TextView) findViewById(R.id.textView_comment)).setText(onCreateComment());
		soundPlayer = new SoundPlayer(this);
		onLoadSounds(soundPlayer);
		animationView = (AnimationView) findViewById(R.id.animationView);
		animationView.setAnimatable(onCreateAnimatable());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sound resumes before the view starts, and onPause pauses the view before the sound, so
		// no step runs with its sound paused.
		soundPlayer.autoResume();
		animationView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		animationView.pause();
		soundPlayer.autoPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPlayer.release();
	}

	/**
	 * Valid only between onCreate, which creates soundPlayer, and onDestroy, which releases it.
	 */
	protected void playSound(int resId) {
		soundPlayer.playSound(resId);
	}

	protected abstract void onLoadSounds(SoundPlayer player);

	protected abstract String onCreateComment();

	protected abstract Animatable onCreateAnimatable();
}
