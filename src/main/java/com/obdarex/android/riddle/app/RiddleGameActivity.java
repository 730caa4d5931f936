/*
 * Runs a single-player riddle quiz in one screen. On a resume with no game, it shows a dialog
 * listing the quests from QuestionsLoader, builds a SingleRiddleGame from the chosen quest and the
 * intent extras, and starts it with the activity's Handler. The game reports changes through an
 * update listener, and update() then asks it which phases are active (countdown, question, alarm,
 * result, scoreboard, finished) to show or hide the matching views. Sounds play only when an
 * update notifies. The game object is the shared state: it is parcelled into the saved state,
 * restored in onCreate, stopped in onPause and started again in onResume.
 */
package com.obdarex.android.riddle.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.android.R;
import com.obdarex.android.TOOLS;
import com.obdarex.android.riddle.data.QuestionsLoader;
import com.obdarex.android.riddle.game.Player;
import com.obdarex.android.riddle.game.SingleRiddleGame;
import com.obdarex.android.riddle.util.Highscores;
import com.obdarex.android.riddle.widget.RiddleBlocksBox;

import de.welrevio.android.media.SoundPlayer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class RiddleGameActivity extends Activity
{
	// intent extras
	public static final String EXTRA_DIFFICULTY = "difficulty";
	/**
	 * Like the difficulty extra, these are read as strings in questChosen and passed unchanged to
	 * the game; the length extra is also used to build the highscore id.
	 */
	public static final String EXTRA_DURATION = "duration";
	public static final String EXTRA_LENGTH = "length";
	public static final String EXTRA_PROCEED = "proceed";
	/**
	 * Boolean extra read in onCreate; when absent, sound stays enabled.
	 */
	public static final String EXTRA_SOUND_ENABLED = "soundOn";
	// child views
	private static final int [] TEXT_VIEW_HINT_IDS =
	{	
		R.id.textView_hint1, 
		R.id.textView_hint2, 
		R.id.textView_hint3
	};
	/**
	 * The position of a button in this array is the answer index sent to selectAnswer and compared
	 * with getQuestionSelectedAnswer, so the order must follow the game's answer order; at most
	 * six answers can be shown.
	 */
	private static final int [] BUTTON_ANSWER_IDS = 
	{
		R.id.button_answer1, 
		R.id.button_answer2, 
		R.id.button_answer3,
		R.id.button_answer4,
		R.id.button_answer5,
		R.id.button_answer6
	};
	// helper
	private final LegacyHelper legacyHelper = Build.VERSION.SDK_INT >= 11 ? new LegacyHelper() : null;
	// utility
	private final Random random = new Random();
	/**
	 * Created with the activity and so bound to that thread's looper; it is handed to game.start.
	 */
	private final Handler handler = new Handler();
	/**
	 * Released in onDestroy; the game sounds themselves go through soundPlayer.
	 */
	private final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	// game
	private String [] questNames;
	/**
	 * Null until a quest is chosen or a saved game is restored; update() and the scoreboard
	 * adapter check for that.
	 */
	private SingleRiddleGame game;
	/**
	 * Built on first need and reused on every later resume that has no game.
	 */
	private AlertDialog dialogChooseQuest;
	// views
	private TextView textViewCountdown;
	private ViewGroup viewGroupGame;
	/**
	 * Sized from the hint id array and filled in onCreate in the same order.
	 */
	private final TextView [] textViewsHint = new TextView [TEXT_VIEW_HINT_IDS.length];
	private ImageView imageViewQuestion;
	private TextView textViewQuestion;
	private final Button [] buttonsAnswer = new Button [BUTTON_ANSWER_IDS.length];
	private ImageView imageViewAlarmClock;
	private TextView textViewScore;
	private TextView textViewAccount;
	private TextView textViewProgress;
	private RiddleBlocksBox riddleBlocksBox;
	private ViewGroup viewGroupResultBox;
	private ImageView imageViewResult;
	private ViewGroup viewGroupCorrection;
	private TextView textViewCorrectAnswer;
	private TextView textViewInfoText;
	private ViewGroup viewGroupScoreboardBox;
	private TextView textViewScoreboardCaption;
	private Button buttonScoreboardProceed;
	private ListView listViewScoreboard;
	private TextView textViewScoreboardFooter;
	private ViewGroup viewGroupFinishedBox;
	private ImageView imageViewWinLoose;
	private TextView textViewWinnerIs;
	private TextView textViewYouAre;
	/**
	 * Loaded once and restarted on the alarm clock on every update while the game is in its alarm
	 * state.
	 */
	private Animation wiggleAnimation;
	private SoundPlayer soundPlayer;
	/**
	 * Sound ids returned by loadSoundsFromArray; the time sounds are picked by tick, the correct
	 * and wrong ones at random.
	 */
	private int [] soundsTime;
	private int [] soundsCorrect;
	private int [] soundsWrong;
	
	// ---------------------------------------------------------------------------------------------
	//	Activity callbacks.
	// ---------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.riddle_activity_game);
		textViewCountdown = (TextView) findViewById(R.id.textView_countdown);
		viewGroupGame = (ViewGroup) findViewById(R.id.viewGroup_game);
		for (int i = 0; i < TEXT_VIEW_HINT_IDS.length; ++i)
			textViewsHint[i] = (TextView) findViewById(TEXT_VIEW_HINT_IDS[i]);
		imageViewQuestion = (ImageView) findViewById(R.id.imageView_question);
		textViewQuestion = (TextView) findViewById(R.id.textView_question);
		for (int i = 0; i < BUTTON_ANSWER_IDS.length; ++i)
			buttonsAnswer[i] = (Button) findViewById(BUTTON_ANSWER_IDS[i]);
		imageViewAlarmClock = (ImageView) findViewById(R.id.imageView_alarmClock);
		textViewScore = (TextView) findViewById(R.id.textView_score);
		textViewAccount = (TextView) findViewById(R.id.textView_account);
		textViewProgress = (TextView) findViewById(R.id.textView_progress);
		riddleBlocksBox = (RiddleBlocksBox) findViewById(R.id.riddleBlocksBox);
		viewGroupResultBox = (ViewGroup) findViewById(R.id.viewGroup_resultBox);
		imageViewResult = (ImageView) findViewById(R.id.imageView_result);
		viewGroupCorrection = (ViewGroup) findViewById(R.id.viewGroup_correction);
		textViewCorrectAnswer = (TextView) findViewById(R.id.textView_correctAnswer);
		textViewInfoText = (TextView) findViewById(R.id.textView_infoText);
		viewGroupScoreboardBox = (ViewGroup) findViewById(R.id.viewGroup_scoreboard);
		textViewScoreboardCaption = (TextView) findViewById(R.id.textView_scoreboardCaption);
		textViewScoreboardFooter = (TextView) findViewById(R.id.textView_scoreboardFooter);
		buttonScoreboardProceed = (Button) findViewById(R.id.button_scoreboardProceed);
		listViewScoreboard = (ListView) findViewById(R.id.listView_scoreBoard);
		listViewScoreboard.setAdapter(new ScoreboardAdapter());
		viewGroupFinishedBox = (ViewGroup) findViewById(R.id.viewGroup_finished);
		imageViewWinLoose = (ImageView) findViewById(R.id.imageView_winLoose);
		textViewWinnerIs = (TextView) findViewById(R.id.textView_winnerIs);
		textViewYouAre = (TextView) findViewById(R.id.textView_youAre);
		wiggleAnimation = AnimationUtils.loadAnimation(this, R.anim.riddle_alarm_wiggle);
		soundPlayer = new SoundPlayer(this);
		// The sound flag is set before any sound is loaded or played.
		soundPlayer.setSoundEnabled(getIntent().getBooleanExtra(EXTRA_SOUND_ENABLED, true));
		// These three are later played by passing their raw resource id straight to playSound.
		soundPlayer.loadSounds
		(
			R.raw.riddle_ring, 
			R.raw.riddle_applaus,
			R.raw.riddle_last
		);
		soundsTime = soundPlayer.loadSoundsFromArray(R.array.riddle_soundTimeIds);
		soundsWrong = soundPlayer.loadSoundsFromArray(R.array.riddle_soundWrongIds);
		soundsCorrect = soundPlayer.loadSoundsFromArray(R.array.riddle_soundCorrectIds);
		// The helper exists only on API 11 and above, where setLayerType is available; it switches
		// the countdown view to software rendering.
		if (legacyHelper != null)
			legacyHelper.disableHardwareAcceleration();
		try
		{
			// On failure the activity finishes, but finish() does not leave onCreate, so the
			// saved-state restore below still runs and questNames stays null.
			questNames = QuestionsLoader.list(this);
		}
		catch (IOException exc)
		{
			Toast.makeText(this, R.string.riddle_couldntLoadQuests, Toast.LENGTH_LONG).show();
			finish();
		}
		// A restored game makes onResume call startGame instead of showing the quest dialog.
		if (savedInstanceState != null)
			game = savedInstanceState.getParcelable("game");
	}

	@Override
	protected void onDestroy()
	{
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (dialogChooseQuest != null && dialogChooseQuest.isShowing())
			dialogChooseQuest.dismiss();
		soundPool.release();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// Each resume either offers the quest list or restarts the game that onPause stopped.
		super.onResume();
		// if there is no game running, either choose quest or 
		// start a new game with an existing game state.
		if (game == null)
			chooseQuest();
		else
			startGame();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stopping here pairs with the start in onResume, so the game only runs while the activity
		// is in the foreground.
		stopGame();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// A null game is stored as null, so a restore before any quest was chosen shows the dialog
		// again.
		outState.putParcelable("game", game);
	}

	// ---------------------------------------------------------------------------------------------
	// Click callbacks.
	// ---------------------------------------------------------------------------------------------
	public void onAnswerClick(View view)
	{
		// the game may reject the answer
		if (game.selectAnswer(Arrays.asList(buttonsAnswer).indexOf(view)))
			view.setSelected(true);
	}

	public void onProceedClick(View view)	
	{
		// The game decides what proceeding means for its current phase; the view changes come back
		// through the update listener.
		game.proceed();
	}
	
	public void onFinishClick(View view)	
	{
		// Builds a summary of correct and wrong answers, grade and points, then hands it to
		// TOOLS.HIGHSCOREADD with an id made from the length extra and quest name.
		final Player player = game.getLocalPlayer();
		// build score string
		String scoreString = "Das Spiel ist aus und Du warst " + TOOLS.MARKFUNNY(player.getCorrect(), game.getQuestLength()) + ":\r\n\r\n";
		scoreString += "Richtig: " + player.getCorrect() + "\r\n";
		scoreString += "Falsch: " + player.getWrong() + "\r\n";
		scoreString += "Schulnote: " + TOOLS.MARK(player.getCorrect(), game.getQuestLength()) + "\r\n";
		int points = player.getScore();
		scoreString += "Erreiche Punktzahl: " + points + "\r\n";
		// build highscore id
		String type = Highscores.buildId(getIntent().getStringExtra(EXTRA_LENGTH), game.getQuestName());
		// show score, and close activity if ok is hit
		TOOLS.HIGHSCOREADD(this, scoreString, type, points, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The activity closes only when the dialog's button is clicked, not when the score
				// is stored.
				Log.d("Riddle", "onFinishClick");
				// close activity
				finish();
			}
		});
	}

	// ---------------------------------------------------------------------------------------------
	// Methods.
	// ---------------------------------------------------------------------------------------------
	private void chooseQuest()
	{
		// The dialog is built once; later calls only show it again.
		if (dialogChooseQuest == null)
		{
			// decode quest names
			final String [] questNamesDecoded = new String [questNames.length];
			// Markup is stripped only for display; the click handler passes the raw name at the
			// same index to questChosen.
			for (int i = 0; i < questNames.length; ++i)
				questNamesDecoded[i] = Html.fromHtml(questNames[i]).toString();
			// build dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.riddle_chooseQuestions);
			builder.setItems(questNamesDecoded, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// "which" indexes the decoded list, and both arrays share one order, so the
					// raw name matches the row clicked.
					questChosen(questNames[which]);
				}
			});
			// Cancelling by back or by touching outside closes the activity, because without a
			// quest there is no game to show.
			builder.setCancelable(true);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					finish();
				}
			});
			// Cancel flags are set again on the built dialog as well as on the builder.
			dialogChooseQuest = builder.create();
			// make canceable
			dialogChooseQuest.setCancelable(true);
			dialogChooseQuest.setCanceledOnTouchOutside(true);
		}
		// show dialog
		dialogChooseQuest.show();
	}

	private void questChosen(String questName)
	{
		// getStringExtra gives null for a missing extra, and such nulls reach the game constructor
		// unchanged.
		String difficulty = getIntent().getStringExtra(EXTRA_DIFFICULTY);
		String duration = getIntent().getStringExtra(EXTRA_DURATION);
		String length = getIntent().getStringExtra(EXTRA_LENGTH);
		String proceed = getIntent().getStringExtra(EXTRA_PROCEED);
		// start new game
		game = new SingleRiddleGame(questName, difficulty, duration, length, proceed);
		// A new game replaces any old one and is started at once with the listeners below.
		startGame();
	}

	private void startGame()
	{
		// Listeners are set on every start because they refer to this activity instance, and a
		// restored game is a new object built from the parcel.
		game.setOnUnrecoverableErrorListener(new SingleRiddleGame.OnUnrecoverableErrorListener()
		{
			@Override
			public void onUnrecoverableError(int errorId)
			{
				// errorId is used as a string resource id for the toast text.
				Toast.makeText(RiddleGameActivity.this, errorId, Toast.LENGTH_LONG).show();
				RiddleGameActivity.this.finish();
			}
		});
		// Every game update is routed to update(), which redraws every part of the screen.
		game.setOnUpdateListener(new SingleRiddleGame.OnUpdateListener() 
		{
			@Override
			public void onUpdate(boolean notify)
			{
				update(notify);
			}
		});
		// initialize, start or resume games
		game.start(this, handler);
	}

	private void stopGame()
	{
		// deinitialize game
		if (game != null)
			game.stop();
	}
	
	/**
	 * Each show method decides its own visibility from the game's phase flags, so several boxes
	 * can be visible at once; notify only controls sounds and block animation.
	 */
	private void update(boolean notify)
	{
		// game may be null
		if (game == null)
		{
			// hide all views
			textViewCountdown.setVisibility(View.GONE);
			viewGroupGame.setVisibility(View.GONE);
			viewGroupResultBox.setVisibility(View.GONE);
			viewGroupScoreboardBox.setVisibility(View.GONE);
		}
		else
		{
			showCountdown(notify);
			showQuestion(notify);
			showAlarm(notify);
			showResult(notify);
			showScoreboard(notify);
			showFinished(notify);
		}
	}

	private void showCountdown(boolean notify)
	{
		// countdown text
		if (game.isCountdown())
		{
			textViewCountdown.setVisibility(View.VISIBLE);
			// A positive value is shown as a number, for example 3, 2, 1; zero or below shows the
			// waiting text instead.
			int value = game.getCountdownValue();
			textViewCountdown.setText(value > 0 ? String.valueOf(value) : getString(R.string.riddle_waiting));
		}
		else
			textViewCountdown.setVisibility(View.GONE);
	}

	/**
	 * The game box stays visible behind the result, alarm and scoreboard boxes and is hidden only
	 * when none of those phases or the question phase is active.
	 */
	private void showQuestion(boolean notify)
	{
		// quest box
		if (!game.isQuestion() && !game.isResult() && !game.isAlarm() && !game.isScoreboard())
			viewGroupGame.setVisibility(View.GONE);
		else
		{
			viewGroupGame.setVisibility(View.VISIBLE);
			// show question
			Bitmap bitmap = game.getQuestionImage();
			// Questions without an image show the question-mark drawable.
			if (bitmap != null)
				imageViewQuestion.setImageBitmap(bitmap);
			else
				imageViewQuestion.setImageResource(R.drawable.riddle_questionmark1);
			textViewQuestion.setText(Html.fromHtml(game.getQuestionText()));
			// hints
			List<String> hints = game.getQuestionHintTexts();
			// There are three hint views; missing hints leave a view empty, and hints beyond the
			// third are not shown.
			for (int i = 0; i < textViewsHint.length; ++i)
				textViewsHint[i].setText(i < hints.size() ?  Html.fromHtml(hints.get(i)) : "");
			// answers
			List<String> answers = game.getQuestionAnswerTexts();
			// Buttons beyond the number of answers are hidden; for example, four answers hide
			// buttons five and six.
			for (int i = 0; i < buttonsAnswer.length; ++i)
			{
				buttonsAnswer[i].setVisibility(i < answers.size() ? View.VISIBLE : View.GONE);
				buttonsAnswer[i].setText(i < answers.size() ? Html.fromHtml(answers.get(i)) : "");
				// Selection is taken from the game, so a click the game rejected is not shown as
				// selected after the redraw.
				buttonsAnswer[i].setSelected(i == game.getQuestionSelectedAnswer());
			}
			// score
			int gamePoints = game.getQuestionShownPoints();
			textViewScore.setText(String.valueOf(gamePoints));
			// Shown points turn red when negative and gray otherwise.
			textViewScore.setTextColor(getResources().getColor(gamePoints < 0 ? R.color.riddle_red : R.color.riddle_gray));
			textViewAccount.setText(String.valueOf(game.getLocalPlayer().getScore()));
			// progress text and blocks
			textViewProgress.setText(getString(R.string.riddle_progress, game.getQuestPosition(), game.getQuestLength()));
			// update blocks
			int quarter = game.getQuestionTickNumber();
			// Blocks shrink linearly over 30 ticks: with 10 blocks at tick 12, 10 - 10 * 12 / 30 =
			// 6. Integer division rounds the removed part down.
			int maxCount = riddleBlocksBox.getBlocksCount();
			int blocksVisible = maxCount - quarter * maxCount / 30;
			// Sounds and the refill only happen on notifying updates, so a plain redraw (for
			// example after resume) stays silent. The tick sound plays on even ticks only. Its
			// index scales the tick onto the sound array: 5 sounds at tick 12 give 5 * 12 / 30 =
			// 2; the last tick (30) keeps the last sound.
			if (game.isQuestion() && notify)
			{
				// At tick 0 the box is first reset to all blocks with the flag false, and then set
				// again below.
				if (quarter == 0)
					riddleBlocksBox.setBlocksVisible(maxCount, false);
				// Ticks 0, 2, 4 and so on play a sound; odd ticks stay silent.
				if (quarter % 2 == 0)
					soundPlayer.playSound(soundsTime[Math.min(soundsTime.length * quarter / 30, soundsTime.length - 1)]);
			}
			// One less than the computed count is shown, so 6 gives 5 blocks, and tick 30 gives 0
			// - 1 = -1.
			riddleBlocksBox.setBlocksVisible(blocksVisible - 1, notify);
		}
	}

	private void showAlarm(boolean notify)
	{
		// alarm clock		
		if (game.isAlarm())
		{
			// The ring plays only on a notifying update, while the wiggle restarts on every
			// redraw; outside the alarm phase the animation is cleared.
			if (notify)
				soundPlayer.playSound(R.raw.riddle_ring);
			imageViewAlarmClock.startAnimation(wiggleAnimation);
		}
		else
			imageViewAlarmClock.setAnimation(null);
	}

	private void showResult(boolean notify)
	{
		// result visible
		if (game.isResult())
		{
			viewGroupResultBox.setVisibility(View.VISIBLE);
			// Any result other than 0 takes the wrong branch; only 2 picks the too-late image, and
			// every other value picks the wrong image.
			int what = game.getResult();
			// 0 = correct, 2 = too late
			if (game.getResult() == 0)
			{
				if (notify)
					soundPlayer.playSound(soundsCorrect[random.nextInt(soundsCorrect.length)]);
				viewGroupCorrection.setVisibility(View.GONE);
				imageViewResult.setImageResource(R.drawable.riddle_correct);
			}
			else
			{
				if (notify)
					soundPlayer.playSound(soundsWrong[random.nextInt(soundsWrong.length)]);
				// The correction box shows the right answer only when the result was not correct.
				viewGroupCorrection.setVisibility(View.VISIBLE);
				imageViewResult.setImageResource(what == 2 ? R.drawable.riddle_toolate : R.drawable.riddle_wrong);
				textViewCorrectAnswer.setText(Html.fromHtml(game.getResultAnswer()));
			}
			// The info text is shown for every result.
			textViewInfoText.setText(Html.fromHtml(game.getResultInfoText()));
		}
		else
			viewGroupResultBox.setVisibility(View.GONE);
	}

	private void showScoreboard(boolean notify)
	{
		// scoreboard visible
		if (game.isScoreboard())
		{
			// check if it is final scoreboard
			boolean isFinalScore = game.getQuestPosition() == game.getQuestLength();
			viewGroupScoreboardBox.setVisibility(View.VISIBLE);
			textViewScoreboardCaption.setText(isFinalScore ? R.string.riddle_finalScore : R.string.riddle_intermediateScore);
			textViewScoreboardFooter.setVisibility(isFinalScore ? View.GONE : View.VISIBLE);
			textViewScoreboardFooter.setText(isFinalScore ? "" : getString(R.string.riddle_getReady));
			// Only the final scoreboard offers the proceed button, which leads to onFinishClick or
			// onProceedClick as the layout wires it.
			buttonScoreboardProceed.setVisibility(isFinalScore ? View.VISIBLE : View.GONE);
			ScoreboardAdapter adapter = (ScoreboardAdapter) listViewScoreboard.getAdapter();
			// The adapter reads the game's player list directly, so a refresh rebuilds the rows
			// with current scores.
			adapter.notifyDataSetChanged();
		}
		else
			viewGroupScoreboardBox.setVisibility(View.GONE);
	}

	private void showFinished(boolean notify)
	{
		if (game.isFinished())
		{
			List<Player> players = game.getPlayers();
			// The player list order is taken as the ranking: index 0 is the winner, and the last
			// index gets the last-place sound.
			int rank = players.indexOf(game.getLocalPlayer());
			boolean isWinner = rank == 0;
			if (notify)
			{	
				// Players ranked between first and last hear no sound; with one player, rank 0
				// always counts as the winner.
				if (isWinner)
					soundPlayer.playSound(R.raw.riddle_applaus);
				else if (rank == players.size() - 1)
					soundPlayer.playSound(R.raw.riddle_last);
			}
			viewGroupFinishedBox.setVisibility(View.VISIBLE);
			imageViewWinLoose.setImageResource(isWinner ? R.drawable.riddle_win : R.drawable.riddle_loose);
			textViewWinnerIs.setText(isWinner ? getString(R.string.riddle_youAreWinner) : getString(R.string.riddle_winnerIs, players.get(0).getName()));
			// The rank indexes the riddle_enums string array to name the place, so that array
			// needs an entry for each possible rank.
			textViewYouAre.setText(isWinner ? "" : getString(R.string.riddle_youAre, getResources().getStringArray(R.array.riddle_enums)[rank]));
		}
		else
			viewGroupFinishedBox.setVisibility(View.GONE);
	}

	// ---------------------------------------------------------------------------------------------
	// Adapters.
	// ---------------------------------------------------------------------------------------------
	private class ScoreboardAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// With no game there are no rows, so the list can be bound before a quest is chosen.
			return game != null ? game.getPlayers().size() : 0;
		}
	
		@Override
		public Object getItem(int position)
		{
			// Items come from the same list as getView, so positions match the ranking order.
			return game.getPlayers().get(position);
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewGroup view;
			Holder holder;
			// New row views get a Holder with their child views; recycled rows reuse the Holder
			// stored in the tag and skip the lookups.
			if (convertView == null)
			{
				// create view
				view = (ViewGroup) getLayoutInflater().inflate(R.layout.riddle_item_scoreboard, parent, false);
				// create holder
				holder = new Holder();
				holder.textViewPlayerRank = (TextView) view.findViewById(R.id.textView_playerRank);
				holder.textViewPlayerName = (TextView) view.findViewById(R.id.textView_playerName);
				holder.textViewPlayerScore = (TextView) view.findViewById(R.id.textView_playerScore);
				holder.textViewCorrectAnswers = (TextView) view.findViewById(R.id.textView_correctAnswers);
				holder.textViewTooLateAnswers = (TextView) view.findViewById(R.id.textView_tooLateAnswers);
				holder.textViewWrongAnswers = (TextView) view.findViewById(R.id.textView_wrongAnswers);
				// set holder
				view.setTag(holder);
			}
			else
			{
				// reuse the recycled item view
				view = (ViewGroup) convertView;
				// get existing holder
				holder = (Holder) view.getTag();
			}
			// get requested player
			Player player = game.getPlayers().get(position);
			// check if player is local player
			boolean isLocal = player == game.getLocalPlayer();
			// fill view and holder with content
			holder.textViewPlayerRank.setText(String.valueOf(position + 1));
			// Every column of the local player's row is drawn in light blue and all other rows in
			// gray, so the local player stands out.
			holder.textViewPlayerRank.setTextColor(getResources().getColor(isLocal ? R.color.riddle_lightblue : R.color.riddle_gray));
			holder.textViewPlayerName.setText(player.getName());
			holder.textViewPlayerName.setTextColor(getResources().getColor(isLocal ? R.color.riddle_lightblue : R.color.riddle_gray));
			holder.textViewPlayerScore.setText(String.valueOf(player.getScore()));
			holder.textViewPlayerScore.setTextColor(getResources().getColor(isLocal ? R.color.riddle_lightblue : R.color.riddle_gray));
			holder.textViewCorrectAnswers.setText(String.valueOf(player.getCorrect()));
			holder.textViewCorrectAnswers.setTextColor(getResources().getColor(isLocal ? R.color.riddle_lightblue : R.color.riddle_gray));
			holder.textViewTooLateAnswers.setText(String.valueOf(player.getTooLate()));
			holder.textViewTooLateAnswers.setTextColor(getResources().getColor(isLocal ? R.color.riddle_lightblue : R.color.riddle_gray));
			holder.textViewWrongAnswers.setText(String.valueOf(player.getWrong()));
			holder.textViewWrongAnswers.setTextColor(getResources().getColor(isLocal ? R.color.riddle_lightblue : R.color.riddle_gray));
			return view;
		}

		/**
		 * Caches the six text views of one scoreboard row for reuse.
		 */
		private class Holder
		{
			private TextView textViewPlayerRank;
			private TextView textViewPlayerName;
			private TextView textViewPlayerScore;
			private TextView textViewCorrectAnswers;
			private TextView textViewTooLateAnswers;
			private TextView textViewWrongAnswers;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Helper.
	// ---------------------------------------------------------------------------------------------
	@SuppressLint("NewApi")
	private class LegacyHelper
	{
		/**
		 * Called only when the helper exists, which is on API 11 and above, so setLayerType never
		 * runs on older versions; the lint suppression covers this.
		 */
		public void disableHardwareAcceleration()
		{
			// Software rendering applies only to the countdown view.
			textViewCountdown.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
