/*
 * Holds one participant's name, score and counts of correct, too-late and wrong answers, and
 * parcels them so a running game can be restored. A human player's tallies change only through
 * addScore, with the result SingleRiddleGame judged. A computer player's tallies change only in
 * play, which simulates an answer from its level and speed.
 */
package com.obdarex.android.riddle.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.android.riddle.data.Question;

import java.util.Random;

public class Player implements Parcelable {
	public static Parcelable.Creator<Player> CREATOR=new Creator<Player>() {
		@Override
		public Player createFromParcel(Parcel source) {
			return new Player(source);
		}
		@Override
		public Player[] newArray(int size) {
			return new Player[size];
		}
	};
	
	private final String name;
	private final boolean cpu;
	private final int level;
	private final int speed;
	
	private int score;
	private int correct, tooLate, wrong;
	
	public Player(String name) {
		this.name=name;
		cpu=false;
		level=0;
		speed=0;
	}

	/**
	 * Computer player: play counts a random roll of 0 to 99 as right only up to level, and speed
	 * scales the points it wins.
	 */
	public Player(String name, int level, int speed) {
		this.name=name;
		cpu=true;
		this.level=level;
		this.speed=speed;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private Player(Parcel source) {
		this.name=source.readString();
		this.cpu=source.readInt()==1;
		this.level=source.readInt();
		this.speed=source.readInt();
		this.score=source.readInt();
		this.correct=source.readInt();
		this.tooLate=source.readInt();
		this.wrong=source.readInt();
	}

	public String getName() {
		return name;
	}

	public boolean isCpu() {
		return cpu;
	}

	public int getScore() {
		return score;
	}
	
	public void addScore(int result, int score) {
		// Any code other than correct or too late counts as wrong; score is added as given, so
		// losses arrive negative.
		switch(result) {
		case GameConstants.RESULT_CORRECT:
			correct++;
			break;
		case GameConstants.RESULT_TOOLATE:
			tooLate++;
			break;
		case GameConstants.RESULT_WRONG:
		default:
			wrong++;
		}
		this.score+=score;
	}
	
	public int getCorrect() {
		return correct;
	}
	
	public int getTooLate() {
		return tooLate;
	}
	
	public int getWrong() {
		return wrong;
	}
	
	/**
	 * Let the cpu answer; player is not doing anything
	 */
	public void play(Random random, Question question) {
		// Points are the mean of the full points and speed percent of them, with speed shifted by
		// -2 to +1; e.g. 100 points, speed 60, shift 0 gives (100 + 60) / 2 = 80, then clamped
		// between a tenth and all of the points.
		if(cpu) {
			// adjust points
			int points=(int)((question.getPoints()+question.getPoints()*(speed+random.nextInt(4)-2)/100f)/2);
			points=Math.min(points, question.getPoints());
			points=Math.max(points, question.getPoints()/10);
			// already choose if answer is false
			if(random.nextInt(100)>level) {
				// A roll above level makes the answer wrong, so level 100 or more never loses.
				points=-points;
			}
			// large losses are raised to the full question points
			if(points<-question.getPoints()/10) {
				 // Because points were at least a tenth of the question, a wrong answer costs the
				 // full points unless they sat exactly at that tenth; e.g. with 100 points, -80
				 // becomes -100, but -10 stays.
				 points=-question.getPoints();
			}
			// update player
			if(points<0) {
				wrong++;
			} else if(points==0) {
				tooLate++;
			} else {
				correct++;
			}
			score+=points;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(cpu?1:0);
		dest.writeInt(level);
		dest.writeInt(speed);
		dest.writeInt(score);
		dest.writeInt(correct);
		dest.writeInt(tooLate);
		dest.writeInt(wrong);
	}
}
