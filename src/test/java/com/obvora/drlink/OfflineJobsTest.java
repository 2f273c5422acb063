package com.obvora.drlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvora.drlink.tool.Grid8x8Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {
	static void solve(GameHost host) {
		PuzzleBoard board = host.game().match.boards[host.game().match.iCurBoard];
		String[] parts = Grid8x8Table.getPuzzle(board.iStageNumber, GameActivity.mSaveGame.iDifficulty).split(";");
		for (int i = 1; i < parts.length; i++) {
			String[] cells = parts[i].split(",");
			int[] path = new int[cells.length];
			for (int j = 0; j < cells.length; j++) path[j] = Integer.parseInt(cells[j]);
			host.drag(path);
		}
	}

	@Test
	public void offlinePuzzleIsSolvedAndEnds() {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		host.tapPad(host.game().g_spOfflineIdx);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_OFFLINE, 5));
		solve(host);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ENDING, 5));
	}
}
