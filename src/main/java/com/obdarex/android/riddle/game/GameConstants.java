/*
 * Shared settings for the riddle game: the option strings that SingleRiddleGame matches its
 * constructor arguments against, phase lengths in ticks that it multiplies by 1000 to get
 * milliseconds, and the result codes it hands to Player.addScore.
 */
package com.obdarex.android.riddle.game;

public interface GameConstants {
	/**
	 * Divided by the length divisor, so a half-length game asks at most 10 questions.
	 */
	public static final int MAX_QUESTIONS_ASKED = 20;
	
	public static final String DIFFICULTY_EASY="easy";
	public static final String DIFFICULTY_REGULAR="regular";
	public static final String DIFFICULTY_HARD="hard";
	
	public static final String DURATION_FASTER="faster";
	public static final String DURATION_REGULAR="regular";
	public static final String DURATION_SLOWER="slower";
	
	public static final String LENGTH_HALF="half";
	public static final String LENGTH_REGULAR="regular";
	
	public static final String PROCEED_END_AFTER_CLICK="endAfterClick";
	public static final String PROCEED_WAIT_FOR_END="waitForEnd";
	
	public static final int QUESTION_DURATION_TICKS=30;
	
	public static final int WIGGLE_DURATION_TICKS = 2;
	public static final int COUNTDOWN_DURATION_TICKS = 5;
	public static final int RESULT_DURATION_TICKS = 5;
	public static final int SCOREBOARD_DURATION_TICKS = 5;
	
	public static final int RESULT_CORRECT=0;
	public static final int RESULT_WRONG=1;
	public static final int RESULT_TOOLATE=2;
}
