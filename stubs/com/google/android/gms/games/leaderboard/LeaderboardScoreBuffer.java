// Stand-in for Play Games' LeaderboardScoreBuffer: one page of ranked scores; it remembers its
// leaderboard and where the next page starts (for loadMoreScores), also after release().
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardScoreBuffer {
	public final String leaderboardId;
	public final int next;
	private final List<LeaderboardScore> scores;

	public LeaderboardScoreBuffer(String leaderboardId, int next, List<LeaderboardScore> scores) {
		this.leaderboardId = leaderboardId;
		this.next = next;
		this.scores = new ArrayList<>(scores);
	}

	public int getCount() {
		return scores.size();
	}

	public LeaderboardScore get(int i) {
		return scores.get(i);
	}

	public void release() {
		scores.clear();
	}
}
