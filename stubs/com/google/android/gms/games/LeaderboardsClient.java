// Stand-in for Play Games' LeaderboardsClient: in memory, per leaderboard id, each player's best
// score with its tag, ranked from 1 by score (ties: the earlier first). Time span and collection
// are taken as all-time and public.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
	/**
	 * The map is static and kept in memory, so every account and client shares one list per
	 * leaderboard id; the library keeps scores on the servers.
	 */
	private static final Map<String, List<LeaderboardScore>> boards = new HashMap<>();
	private final GoogleSignInAccount account;

	LeaderboardsClient(GoogleSignInAccount account) {
		this.account = account;
	}

	public static class LeaderboardScores {
		private final LeaderboardScoreBuffer scores;

		LeaderboardScores(LeaderboardScoreBuffer scores) {
			this.scores = scores;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	private static List<LeaderboardScore> board(String id) {
		return boards.computeIfAbsent(id, k -> new ArrayList<>());
	}

	public void submitScore(String id, long score, String tag) {
		List<LeaderboardScore> board = board(id);
		int mine = mine(board);
		if (mine >= 0) {
			// This treats a higher score as better on every leaderboard, where the library follows
			// the order each leaderboard is configured with.
			if (board.get(mine).getRawScore() >= score) return;
			board.remove(mine);
		}
		int at = 0;
		while (at < board.size() && board.get(at).getRawScore() >= score) at++;
		board.add(at, new LeaderboardScore(0, new Player(account.getId(), account.getDisplayName()), score, tag));
	}

	public Task<ScoreSubmissionData> submitScoreImmediate(String id, long score, String tag) {
		submitScore(id, score, tag);
		// The submission data returned here is empty, unlike the library's, which reports the
		// player's result for each time span.
		return Task.forResult(new ScoreSubmissionData());
	}

	public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String id, int span, int collection, int maxResults) {
		return page(id, 0, maxResults);
	}

	public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String id, int span, int collection, int maxResults, boolean forceReload) {
		return page(id, 0, maxResults);
	}

	// Only the next page is served, whatever pageDirection says.
	public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
		return page(buffer.leaderboardId, buffer.next, maxResults);
	}

	private Task<AnnotatedData<LeaderboardScores>> page(String id, int start, int max) {
		List<LeaderboardScore> board = board(id);
		List<LeaderboardScore> out = new ArrayList<>();
		for (int i = start; i < board.size() && out.size() < max; i++)
			out.add(ranked(board, i));
		LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(id, start + out.size(), out);
		return Task.forResult(new AnnotatedData<>(new LeaderboardScores(buffer)));
	}

	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String id, int span, int collection) {
		List<LeaderboardScore> board = board(id);
		int mine = mine(board);
		return Task.forResult(new AnnotatedData<>(mine < 0 ? null : ranked(board, mine)));
	}

	/** Where the signed-in player's score stands on the board, or -1. */
	private int mine(List<LeaderboardScore> board) {
		for (int i = 0; i < board.size(); i++)
			if (board.get(i).getScoreHolder().getPlayerId().equals(account.getId())) return i;
		return -1;
	}

	private static LeaderboardScore ranked(List<LeaderboardScore> board, int i) {
		LeaderboardScore s = board.get(i);
		return new LeaderboardScore(i + 1, s.getScoreHolder(), s.getRawScore(), s.getScoreTag());
	}
}
