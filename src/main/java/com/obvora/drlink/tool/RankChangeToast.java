package com.obvora.drlink.tool;

/**
 * Leaderboard rank change: the shown rank counts from the old rank to the new one in the first
 * second, holds, and the toast hides itself after 4 seconds.
 */
public class RankChangeToast {
	public boolean bVisible = false;
	public int iRankDisp;
	int iOldRank, iNewRank;
	float fAliveTime;

	public void generate(int oldRank, int newRank) {
		iOldRank = oldRank;
		iNewRank = newRank;
		iRankDisp = oldRank;
		fAliveTime = 0.0f;
		bVisible = true;
	}

	public void update(float deltaTime) {
		if (!bVisible) return;
		fAliveTime += deltaTime;
		iRankDisp = fAliveTime >= 1.0f ? iNewRank : iOldRank + (int) ((iNewRank - iOldRank) * fAliveTime);
		if (fAliveTime > 4.0f) bVisible = false;
	}
}
