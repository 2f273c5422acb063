/*
 * Receives the result of a leaderboard score request, copies each returned score into the shared
 * Assets.gpLeaderboards array by rank, then tells the game activity the list is ready. bConnecting
 * is cleared on both success and failure. A null result or null score set returns early, without
 * notifying the activity. Slots for ranks missing from a result keep whatever entry they held
 * before.
 */
package com.obvora.drlink;

import com.obvora.drlink.tool.LeaderboardEntry;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 *
 * 순위 로더
 *
 */

public class LeaderboardLoader implements OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>, OnFailureListener {

    private GameActivity activity = null;

    public boolean bConnecting;          // 접속 플래그

    public LeaderboardScoreBuffer scorebuffer = null;

    public LeaderboardLoader(GameActivity activity) {
        this.activity = activity;
        bConnecting = false;
    }

    // 성공
    @Override
    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
        bConnecting = false;

        if (data == null)
            return;

        LeaderboardsClient.LeaderboardScores scores = data.get();

        if (scores == null)
            return;

        LeaderboardScoreBuffer scoreBuffer = scores.getScores();
        int iSize = scoreBuffer.getCount();
        for (int i = 0; i < iSize; i++) {
            LeaderboardScore score = scoreBuffer.get(i);

            // Ranks map to array slots as rank minus one: rank 1 fills slot 0 and rank 100 fills
            // slot 99. Ranks below 1 or above 100 are skipped, which keeps the index inside the
            // first 100 slots.
            int iRank = (int)score.getRank();
            if(iRank <= 0)
                continue;
            if(iRank >= 101)
                continue;
            // Existing entries are reused and overwritten, so a slot is allocated only the first
            // time its rank appears.
            if(Assets.gpLeaderboards[iRank-1] == null)
                Assets.gpLeaderboards[iRank-1] = new LeaderboardEntry();

            Assets.gpLeaderboards[iRank-1].setData(score.getScoreHolderDisplayName(), score.getScoreTag(),  score.getRawScore(),  iRank);
        }
        this.scorebuffer = scoreBuffer;
        // Releasing frees the buffer's data, but by this point setData has already copied every
        // field into the entries.
        scoreBuffer.release();
        activity.onLeaderboardLoaded();
    }

    // 실패
    @Override
    public void onFailure(Exception e) {
        // Cleared as on success, so a failed load does not block later loads.
        bConnecting = false;
    }
}
