/*
 * Orders players by score, highest first, for sorting the scoreboard; getInstance creates one
 * shared instance on first use.
 */
package com.obdarex.android.riddle.game;

import java.util.Comparator;

public class PlayerScoreComparator implements Comparator<Player> {
	private static PlayerScoreComparator INSTANCE;

	public static PlayerScoreComparator getInstance() {
		if(INSTANCE==null) {
			INSTANCE=new PlayerScoreComparator();
		}
		return INSTANCE;
	}

	@Override
	public int compare(Player lhs, Player rhs) {
		return rhs.getScore()-lhs.getScore();  // rhs - lhs for descending order
	}
}
