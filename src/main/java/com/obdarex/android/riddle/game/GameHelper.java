/*
 * Picks the questions for one game: shuffles every question index, then keeps the first
 * MAX_QUESTIONS_ASKED divided by the length divisor, or all of them if there are fewer.
 */
package com.obdarex.android.riddle.game;

import com.obdarex.android.riddle.data.Questions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameHelper {
	
	public static int[] randomQuestionOrder(Questions quest, int lengthDivisor) {
		int numQuest=quest.getQuestions().size();
		List<Integer> tmp=new ArrayList<Integer>(numQuest);
		for(int i=0;i<numQuest;++i) {
			tmp.add(i);
		}
		Collections.shuffle(tmp);
		// Example: 12 questions with divisor 2 gives min(12, 10), so 10 indices.
		int toAsk=Math.min(numQuest, GameConstants.MAX_QUESTIONS_ASKED/lengthDivisor);
		int[] order=new int[toAsk];
		for(int i=0;i<toAsk;++i) {
			order[i]=tmp.get(i);
		}
		return order;
	}

	private GameHelper() { }
}
