/*
 * Runs one single-player quiz against computer players as a timed state machine: countdown,
 * question, alarm, result, then the next question or, after every fifth and the last question, a
 * scoreboard. An intermediate scoreboard leads to another countdown; the final one waits for
 * proceed() before finishing. start loads the questions on a background task and begins ticking;
 * each state handler starts the shared Timing on its first call, reads the remaining time on later
 * calls and reposts thinkRunnable on the handler. proceed resets the timer and runs the next
 * handler at once, so state changes chain without waiting for a tick. The loaded questions,
 * decoded image, context and handler are not parcelled, so start runs again after a restore.
 */
package com.obdarex.android.riddle.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.android.GLOBAL;
import com.obdarex.android.R;
import com.obdarex.android.riddle.data.Question;
import com.obdarex.android.riddle.data.Questions;
import com.obdarex.android.riddle.data.QuestionsLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SingleRiddleGame implements Parcelable {
	/**
	 * tick carries the flag each handler receives: false only for the first think from start, true
	 * for scheduled ticks and state changes.
	 */
	public interface OnUpdateListener {
		void onUpdate(boolean tick);
	}
	public interface OnFinishedListener {
		void onFinished(boolean tick);
	}
	public interface OnUnrecoverableErrorListener {
		void onUnrecoverableError(int msgResId);
	}
	
	/**
	 * Except on the final scoreboard and when finished, a state's handler starts the shared timer
	 * when it is idle and moves on once the remaining time reaches 0.
	 */
	private static final int STATE_COUNTDOWN=0;
	private static final int STATE_QUESTION=1;
	private static final int STATE_ALARM=2;
	private static final int STATE_RESULT=3;
	private static final int STATE_SCOREBOARD=4;
	private static final int STATE_FINISHED=5;
	
	private final String questName;
	private final float timeFactor;
	private final int lengthDivisor;
	/**
	 * When true, choosing an answer does not end the question; the result waits for the question
	 * timer.
	 */
	private final boolean waitForEnd;
	
	private List<Player> players;
	private Player localPlayer;
	
	private Questions quest;
	private int[] questOrder;
	/**
	 * Stays -1 until the first question; question() advances it whenever it starts a new question
	 * timer.
	 */
	private int questPosition=-1;
	private final Timing timing;
	
	private int state;
	private int countdownValue;
	private Bitmap questionImage;
	private int questionTickNumber;
	private int questionShownHints;
	/** -1 means no answer else 0..n-1 th answer */
	private int questionSelectedAnswer;
	/**
	 * Points the local player would win now; question() stops recomputing them once an answer is
	 * selected.
	 */
	private int questionShownPoints;
	private int result;
	
	/**
	 * Both come from start and must be set before any tick is scheduled or an answer is selected.
	 */
	private Context context;
	private Handler handler;
	
	private final Random random=new Random();
	
	private OnUpdateListener onUpdateListener;
	private OnUnrecoverableErrorListener onUnrecoverableErrorListener;
	
	public SingleRiddleGame(String questName, String difficulty, String duration, String length, String proceed) {
		this.questName=questName;
		
		// Regular duration is adjusted by difficulty (easy 1.2, hard 0.8); faster 0.5 and slower
		// 1.5 ignore difficulty, so a question lasting 20 s at factor 1 lasts 10 s at faster.
		if(GameConstants.DURATION_REGULAR.equals(duration) && GameConstants.DIFFICULTY_EASY.equals(difficulty)) {
			this.timeFactor=1.2f;
		} else if(GameConstants.DURATION_REGULAR.equals(duration) && GameConstants.DIFFICULTY_HARD.equals(difficulty)) {
			this.timeFactor=0.8f;
		} else if(GameConstants.DURATION_FASTER.equals(duration)) {
			this.timeFactor=0.5f;
		} else if(GameConstants.DURATION_SLOWER.equals(duration)) {
			this.timeFactor=1.5f;
		} else {
			this.timeFactor=1f;
		}
		
		this.lengthDivisor=GameConstants.LENGTH_HALF.equals(length)?2:1;
		this.waitForEnd=GameConstants.PROCEED_WAIT_FOR_END.equals(proceed);
		
		this.timing=new Timing();
		this.state=STATE_COUNTDOWN;
		
		// init player
		players=new ArrayList<Player>();
		localPlayer=new Player(GLOBAL.SETTINGS.GET("screenname", "Chemiker"));
		players.add(localPlayer);
		// Centres for the random level and speed of filler computer players.
		int m, phi;
		
		if(GameConstants.DIFFICULTY_EASY.equals(difficulty)) {
			m=50;
			phi=55;
			players.add(new Player("Ziemän", 35, 60));
			players.add(new Player("Fischer's Fritz", 40, 70));
			players.add(new Player("Prof. Zappelig", 30, 100));
			players.add(new Player("Fuselreiter", 55, 55));
			players.add(new Player("Hanswurst", 40, 60));
			players.add(new Player("Nichtswisser", 10, 60));
			players.add(new Player("Dr. Prantle", 15, 50));
		} else if(GameConstants.DIFFICULTY_HARD.equals(difficulty)) {
			m=75;
			phi=70;
			players.add(new Player("Schnelleralsnix", 60, 100));
			players.add(new Player("Old Surehand", 100, 60));
			players.add(new Player("Dr. Kolbenfeld", 95, 75));
			players.add(new Player("Dr. Allwissend", 100, 10));
		} else {
			m=60;
			phi=70;
			players.add(new Player("Adonis", 60, 70));
			players.add(new Player("Ziemän", 45, 65));
			players.add(new Player("Fischer's Fritz", 45, 70));
			players.add(new Player("Fuselreiter", 55, 65));
			players.add(new Player("Dr. Allwissend", 100, 10));
			players.add(new Player("Dr. Mittelmaß", 60, 50));
		}
		
		int i=0;
		// Fillers top the field up to nine: easy adds one, regular two, hard four, each with level
		// and speed within 10 of m and phi; e.g. easy gives level 40 to 60 and speed 45 to 65.
		while(players.size()<9) {
			++i;
			String name="Computer "+i;
			int level=random.nextInt(21)+m-10;
			int speed=random.nextInt(21)+phi-10;
			players.add(new Player(name, level, speed));
		}
	}

	/**
	 * Reads in the order writeToParcel writes; questionTickNumber is not stored and restarts at 0.
	 */
	private SingleRiddleGame(Parcel source) {
		this.questName=source.readString();
		
		this.timeFactor=source.readFloat();
		this.lengthDivisor=source.readInt();
		this.waitForEnd=(source.readInt()!=0);
		this.players=source.readArrayList(Player.class.getClassLoader());
		// The local player is stored as its index, so it is restored as the same object that sits
		// in players.
		this.localPlayer=players.get(source.readInt());
		this.questOrder=source.createIntArray();
		this.questPosition=source.readInt();
		this.timing=source.readParcelable(Timing.class.getClassLoader());
		this.state=source.readInt();
		this.countdownValue = source.readInt();
		this.questionShownHints = source.readInt();
		this.questionSelectedAnswer = source.readInt();
		this.questionShownPoints = source.readInt();
		this.result = source.readInt();
	}
	
	public List<Player> getPlayers() {
		return players;
	}
	
	public Player getLocalPlayer() {
		return localPlayer;
	}
	
	public String getQuestName() {
		return questName;
	}

	public int getQuestLength() {
		return questOrder.length;
	}

	public int getQuestPosition() {
		// Gives 0 before the first question, then 1 for the first.
		return questPosition+1;
	}

	public boolean isCountdown() {
		return state==STATE_COUNTDOWN;
	}

	public int getCountdownValue() {
		return countdownValue;
	}
	
	public boolean isQuestion() {
		return state==STATE_QUESTION;
	}

	public int getQuestionTickNumber() {
		return questionTickNumber;
	}

	public Bitmap getQuestionImage() {
		// Decoded on first use, so a game restored from a parcel shows its image again.
		if(questionImage==null) {
			byte[] imageData=currentQuestion().getImage();
			questionImage=BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		}
		return questionImage;
	}

	public String getQuestionText() {
		return currentQuestion().getText();
	}
	
	public List<String> getQuestionAnswerTexts() {
		return currentQuestion().getAnswers();
	}
	
	public List<String> getQuestionHintTexts() {
		// Only the hints revealed so far, as a view over the first questionShownHints entries.
		return currentQuestion().getHelpTexts().subList(0, questionShownHints);
	}
	
	public int getQuestionSelectedAnswer() {
		return questionSelectedAnswer;
	}

	public int getQuestionShownPoints() {
		return questionShownPoints;
	}

	public boolean isAlarm() {
		return state==STATE_ALARM;
	}
	
	public boolean isResult() {
		return state==STATE_RESULT;
	}
	
	public int getResult() {
		return result;
	}

	public String getResultAnswer() {
		// The stored answer index is 1-based, while the answers list and questionSelectedAnswer
		// are 0-based.
		return currentQuestion().getAnswers().get(currentQuestion().getAnswerIndex()-1);
	}

	public String getResultInfoText() {
		return currentQuestion().getInfoText();
	}

	public boolean isScoreboard() {
		return state==STATE_SCOREBOARD;
	}
	
	public boolean isFinished() {
		return state==STATE_FINISHED;
	}
	
	public void setOnUnrecoverableErrorListener(OnUnrecoverableErrorListener onUnrecoverableErrorListener) {
		this.onUnrecoverableErrorListener = onUnrecoverableErrorListener;
	}
	
	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}
	
	/**
	 * quest is null for a new game and after a restore, so the questions load again; the countdown
	 * runs meanwhile, and later states wait until loading ends.
	 */
	public void start(Context context, Handler handler) {
		this.context=context;
		this.handler=handler;
		
		if(quest==null) {
			loadQuestInBackground();
		}
		think(false);
	}
	
	/**
	 * Cancels the pending tick and drops listeners; a load still running will still set quest when
	 * it completes.
	 */
	public void stop() {
		handler.removeCallbacks(thinkRunnable);
		this.onUnrecoverableErrorListener=null;
		this.onUpdateListener=null;
	}
	
	/**
	 * Acts only on a scoreboard and moves to finished whichever scoreboard is showing; the final
	 * scoreboard is left only this way.
	 */
	public void proceed() {
		if(state==STATE_SCOREBOARD) {
			proceed(STATE_FINISHED);
		}
	}
	
	public boolean selectAnswer(int answerIndex) {
		// Only the first selection counts; later calls return false.
		if(questionSelectedAnswer!=-1) {
			return false;
		}
		questionSelectedAnswer=answerIndex;
		// Without waitForEnd the pending tick is dropped and the result shows at once, skipping
		// the alarm.
		if(!waitForEnd) {
			handler.removeCallbacks(thinkRunnable);
			proceed(STATE_RESULT);
		}
		return true;
	}
	
	private final Runnable thinkRunnable=new Runnable() {
		@Override
		public void run() {
			think(true);
		}
	};
	private void think(boolean fireUpdateAndScheduleNextThink) {
		// check that quest is loaded
		if(state!=STATE_COUNTDOWN && quest==null) {
			// Only the countdown may run before loading ends; other states retry every 500 ms.
			thinkAgain(500);
			return;
		}
		// do state magic
		switch(state) {
		case STATE_COUNTDOWN:
			countdown(fireUpdateAndScheduleNextThink);
			break;
		case STATE_QUESTION:
			question(fireUpdateAndScheduleNextThink);
			break;
		case STATE_ALARM:
			alarm(fireUpdateAndScheduleNextThink);
			break;
		case STATE_RESULT:
			result(fireUpdateAndScheduleNextThink);
			break;
		case STATE_SCOREBOARD:
			scoreboard(fireUpdateAndScheduleNextThink);
			break;
		case STATE_FINISHED:
			finished(fireUpdateAndScheduleNextThink);
			break;
		}
	}
	private void countdown(boolean fireUpdateAndScheduleNextThink) {
		long remaining;
		if(!timing.isRunning()) {
			remaining = 1000*GameConstants.COUNTDOWN_DURATION_TICKS;
			timing.start(remaining);
		} else {
			remaining=timing.getRemaining();
		}
		if(remaining==0 && quest!=null) {
			countdownValue=0;
			proceed(STATE_QUESTION);
		} else {
			// Rounds up to whole seconds: 4200 ms left shows 5, 3000 shows 3.
			countdownValue=(int)((timing.getRemaining()+1000-1)/1000);
			fireUpdate(fireUpdateAndScheduleNextThink);
			// Wakes at the next whole-second boundary: 4200 left gives 1 + 4199 % 1000 = 200 ms.
			// If the countdown ends before loading, remaining is 0 and (0 - 1) % 1000 is -1 in
			// Java, so it rechecks with no delay until the questions arrive.
			thinkAgain(1+(remaining-1)%1000);
		}
	}
	private void question(boolean fireUpdateAndScheduleNextThink) {
		// reset
		if(!timing.isRunning()) {
			// An idle timer means a new question: position and per-question state must change
			// before currentQuestion reads them.
			questPosition++;
			questionImage=null;
			questionSelectedAnswer=-1;
			questionTickNumber=0;
		}
		Question curQuest=currentQuestion();
		long remaining;
		// start timer
		if(!timing.isRunning()) {
			// getPeriod times 1000 and timeFactor; e.g. a period of 20 at factor 0.5 gives 10000
			// ms.
			remaining=(long)(curQuest.getPeriod()*1000L*timeFactor);
			timing.start(remaining);
		} else {
			remaining=timing.getRemaining();
		}
		// timing has finished -> alarm state
		if(remaining==0) {
			questionShownHints=curQuest.getHelpTexts().size();
			// At timeout every hint is shown; shown points survive only if an answer was already
			// chosen.
			questionShownPoints=(questionSelectedAnswer!=-1)?questionShownPoints:0;
			proceed(STATE_ALARM);
		// question progress
		} else {
			if(fireUpdateAndScheduleNextThink) {
				// update hint list
				List<String> helpTexts=curQuest.getHelpTexts();
				// Reveals hints in steps: with 3 hints and 10000 ms, 10000 left gives 3 - 4 = -1,
				// clamped to 0; 5000 left gives 3 - 2 = 1; 2000 left gives 3 - 0 = 3.
				questionShownHints=(int)(helpTexts.size()-(helpTexts.size()+1)*remaining/timing.getDuration());
				questionShownHints=Math.max(questionShownHints,0);
				// update shown points
				int questionPoints=curQuest.getPoints();
				if(questionSelectedAnswer==-1) {
					// Full points for the first 3 s, then linear decay, clamped between a tenth
					// and all; e.g. 100 points, 10000 ms duration, 5000 left gives 100 * 8000 /
					// 10000 = 80.
					questionShownPoints=(int)((questionPoints*(3000+remaining))/timing.getDuration());
					questionShownPoints=Math.min(questionShownPoints, questionPoints);
					questionShownPoints=Math.max(questionShownPoints, questionPoints/10);
				}
			}
			fireUpdate(fireUpdateAndScheduleNextThink);
			
			// Wakes on steps of half of timeFactor seconds: at factor 1, 4200 ms left gives 1 +
			// 4199 % 500 = 200 ms.
			thinkAgain(1+(remaining-1)%(long)(1000*timeFactor/2f));
			// update question progress
			if(fireUpdateAndScheduleNextThink && questionTickNumber<GameConstants.QUESTION_DURATION_TICKS) {
				// Counts only ticked calls and stops at QUESTION_DURATION_TICKS.
				questionTickNumber++;
			}
		}
	}
	/**
	 * A fixed pause that wakes once, when it ends.
	 */
	private void alarm(boolean fireUpdateAndScheduleNextThink) {
		long remaining;
		if(!timing.isRunning()) {
			remaining=1000*GameConstants.WIGGLE_DURATION_TICKS;
			timing.start(remaining);
		} else {
			remaining=timing.getRemaining();
		}
		if(remaining==0) {
			proceed(STATE_RESULT);
		} else {
			fireUpdate(fireUpdateAndScheduleNextThink);
			thinkAgain(remaining);
		}
	}
	private void result(boolean fireUpdateAndScheduleNextThink) {
		Question curQuest = currentQuestion();
		long remaining;
		if(!timing.isRunning()) {
			// Judged once, when the result timer starts.
			if(questionSelectedAnswer==curQuest.getAnswerIndex()-1) {
				result=GameConstants.RESULT_CORRECT;
			} else if(questionSelectedAnswer==-1) {
				result=GameConstants.RESULT_TOOLATE;
			} else {
				result=GameConstants.RESULT_WRONG;
			}
			remaining=1000*GameConstants.RESULT_DURATION_TICKS;
			timing.start(remaining);
		} else {
			remaining=timing.getRemaining();
		}
		if(remaining==0) {
			// Scored when the result display ends: correct wins the shown points, wrong loses
			// them, unanswered loses half the question points; e.g. a 100-point question shown at
			// 80 gives +80, -80 or -50.
			int points;
			switch(result) {
			case GameConstants.RESULT_CORRECT:
				points=questionShownPoints;
				break;
			case GameConstants.RESULT_TOOLATE:
				points=-curQuest.getPoints()/2;
				break;
			case GameConstants.RESULT_WRONG:
			default:
				points=-questionShownPoints;
			}
			localPlayer.addScore(result, points);
			// play changes only computer players, so the local player is not scored twice.
			for(Player player: players) {
				player.play(random, curQuest);
			}
			// A scoreboard follows every fifth question and the last; e.g. with 10 questions,
			// after positions 4 and 9.
			proceed(questPosition==questOrder.length-1 || (questPosition+1)%5==0?STATE_SCOREBOARD:STATE_QUESTION);
		} else {
			fireUpdate(fireUpdateAndScheduleNextThink);
			thinkAgain(remaining);
		}
	}
	private void scoreboard(boolean fireUpdateAndScheduleNextThink) {
		// The final scoreboard starts no timer and schedules no tick. It waits for proceed().
		if(questPosition==questOrder.length-1) {
			// Sorting reorders players in place; localPlayer still points at the same object.
			Collections.sort(players, PlayerScoreComparator.getInstance());
			fireUpdate(fireUpdateAndScheduleNextThink);
		} else {
			long remaining;
			if(!timing.isRunning()) {
				// Sorted once, when the intermediate scoreboard starts.
				Collections.sort(players, PlayerScoreComparator.getInstance());
				remaining=1000*GameConstants.SCOREBOARD_DURATION_TICKS;
				timing.start(remaining);
			} else {
				remaining=timing.getRemaining();
			}
			if(remaining==0) {
				// In this branch another countdown precedes the next block of questions.
				proceed(questPosition==questOrder.length-1?STATE_FINISHED:STATE_COUNTDOWN);
			} else {
				fireUpdate(fireUpdateAndScheduleNextThink);
				thinkAgain(remaining);
			}
		}
	}
	private void finished(boolean fireUpdateAndScheduleNextThink) {
		// Only notifies listeners; no further tick is scheduled.
		fireUpdate(fireUpdateAndScheduleNextThink);
	}
	
	private void thinkAgain(long timeToWakeInMillis) {
		// Each handler call posts at most one wake; stop and selectAnswer remove it.
		handler.postDelayed(thinkRunnable, timeToWakeInMillis);
	}

	private void proceed(int newState) {
		// Resetting lets the next handler see an idle timer and start its own phase; running it at
		// once chains state changes without waiting for a tick.
		timing.reset();
		this.state=newState;
		think(true);
	}
	
	private Question currentQuestion() {
		// Needs quest loaded and questPosition at 0 or more.
		return quest.getQuestions().get(questOrder[questPosition]);
	}
	
	private void loadQuestInBackground() {
		new AsyncTask<Void,Void,Questions>() {
			@Override
			protected Questions doInBackground(Void... params) {
				Questions quest = null;
				try {
					// An IOException leaves quest null, which is reported as an unrecoverable
					// error.
					quest = QuestionsLoader.load(context, questName);
				} catch(IOException e) { }
				return quest;
			}
			@Override
			protected void onPostExecute(Questions result) {
				if(result==null) {
					fireUnrecoverableError(R.string.riddle_couldntLoadQuests);
				} else {
					quest=result;
					// A restored game keeps its parcelled order, so it continues with the same
					// questions.
					if(questOrder==null) {
						questOrder=GameHelper.randomQuestionOrder(quest, lengthDivisor);
					}
				}
			}
		}.execute();
	}

	private void fireUnrecoverableError(int msgResId) {
		if(onUnrecoverableErrorListener!=null) {
			onUnrecoverableErrorListener.onUnrecoverableError(msgResId);
		}
	}

	private void fireUpdate(boolean scheduleNextThink) {
		if(onUpdateListener!=null) {
			onUpdateListener.onUpdate(scheduleNextThink);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the read order of the parcel constructor; localPlayer goes in as its index in
	 * players.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(questName);
		
		out.writeFloat(timeFactor);
		out.writeInt(lengthDivisor);
		out.writeInt(waitForEnd?1:0);
		out.writeList(players);
		out.writeInt(players.indexOf(localPlayer));
		out.writeIntArray(questOrder);
		out.writeInt(questPosition);
		out.writeParcelable(timing, 0);
		out.writeInt(state);
		out.writeInt(countdownValue);
		out.writeInt(questionShownHints);
		out.writeInt(questionSelectedAnswer);
		out.writeInt(questionShownPoints);
		out.writeInt(result);
		
	}
	
	public static final Parcelable.Creator<SingleRiddleGame> CREATOR=new Creator<SingleRiddleGame>() {
		@Override
		public SingleRiddleGame createFromParcel(Parcel source) {
			return new SingleRiddleGame(source);
		}
		@Override
		public SingleRiddleGame[] newArray(int size) {
			return new SingleRiddleGame[size];
		}
	};
}
