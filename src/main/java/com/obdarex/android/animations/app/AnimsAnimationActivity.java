package com.obdarex.android.animations.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdarex.android.R;
import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.AnimationState;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.widget.AnimationView;

import de.welrevio.android.media.SoundPlayer;

/**
 * Player for the step-by-step animations: a title, the animation area, play/pause and replay, and a
 * description. Each entry of the sequence is one step. Play starts the step. A finished step stays
 * for a while so that its closing text can be read; then the next step is shown and waits for play,
 * unless it was added to start immediately (then it follows at once). Play on a finished step goes
 * on without waiting. After the last step the activity ends itself, so that a row of animations
 * goes on.
 */
public abstract class AnimsAnimationActivity extends Activity {

	/** How long a finished step's closing text stays before the next step or the end. */
	private static final long READ_DELAY = 3000;

	private final Handler handler = new Handler();
	private final Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};
	private final Runnable nextRunnable = new Runnable() {
		@Override
		public void run() {
			showStep(current + 1);
		}
	};

	private final AnimationSequence sequence = new AnimationSequence();
	private Animation[] steps;
	private int current;

	private SoundPlayer soundPlayer;
	private AnimationView animationView;
	private TextView titleView;
	private TextView descriptionView;
	private ImageButton playPauseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anims_activity_animation);

		titleView = (TextView) findViewById(R.id.textView_title);
		descriptionView = (TextView) findViewById(R.id.textView_description);
		animationView = (AnimationView) findViewById(R.id.animationView);
		playPauseButton = (ImageButton) findViewById(R.id.imageButton_playPause);
		if (getIntent().getBooleanExtra("disableComments", false))
			descriptionView.setVisibility(View.GONE);

		soundPlayer = new SoundPlayer(this);
		onLoadSounds(soundPlayer);
		onCreateAnimations(sequence);

		// Each step is wrapped so that its end is noticed; the check runs after the frame, when the
		// coordinator has set FINISHED.
		steps = new Animation[sequence.size()];
		for (int i = 0; i < steps.length; i++) {
			final int index = i;
			steps[i] = ParallelAnimation.builder(sequence.get(i)).withOnFinishListener(new Animation.OnFinishListener() {
				@Override
				public void onFinish() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (index == current && animationView.getState() == AnimationState.FINISHED)
								onStepFinished();
						}
					});
				}
			}).get();
		}
		showStep(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		animationView.pause();
		soundPlayer.autoPause();
		updatePlayPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		soundPlayer.autoResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		soundPlayer.release();
	}

	public void onPlayPauseClick(View v) {
		switch (animationView.getState()) {
			case PLAYING:
				animationView.pause();
				break;
			case FINISHED:
				if (current + 1 < steps.length) {
					handler.removeCallbacks(nextRunnable);
					showStep(current + 1);
					animationView.start();
				}
				break;
			default:
				animationView.start();
		}
		updatePlayPause();
	}

	public void onReplayClick(View v) {
		handler.removeCallbacks(finishRunnable);
		handler.removeCallbacks(nextRunnable);
		onPrepareAnimation(current);
		animationView.reset();
		animationView.start();
		updatePlayPause();
	}

	private void showStep(int index) {
		current = index;
		onPrepareAnimation(index);
		animationView.setAnimation(steps[index]);
		if (sequence.getMode(index) == AnimationSequence.MODE_START_IMMEDIATELY)
			animationView.start();
		updatePlayPause();
	}

	private void onStepFinished() {
		if (current + 1 == steps.length)
			handler.postDelayed(finishRunnable, READ_DELAY);
		else if (sequence.getMode(current + 1) == AnimationSequence.MODE_START_IMMEDIATELY)
			showStep(current + 1);
		else
			handler.postDelayed(nextRunnable, READ_DELAY);
		updatePlayPause();
	}

	private void updatePlayPause() {
		AnimationState state = animationView.getState();
		playPauseButton.setImageResource(state == AnimationState.PLAYING ? R.drawable.anims_button_pause : R.drawable.anims_button_play);
		playPauseButton.setEnabled(state != AnimationState.FINISHED || current + 1 < steps.length);
	}

	protected void setAnimationTitle(int resId) {
		titleView.setText(resId);
	}

	protected void setAnimationDescription(int resId) {
		descriptionView.setText(resId);
	}

	protected void playSound(int resId) {
		soundPlayer.playSound(resId);
	}

	/** Called before step index (0-based, in add order) is shown; sets its title and description. */
	protected abstract void onPrepareAnimation(int index);

	protected abstract void onLoadSounds(SoundPlayer player);

	protected abstract void onCreateAnimations(AnimationSequence sequence);
}
