/*
 * Drives single online rounds straight through GameScreen and checks how each finish code moves
 * the saved rating, the win, loss and draw counters, the streaks, the recent-result slots and the
 * match history. Each test starts on the profile screen. Each test reuses finish, which deals a
 * round, ends it with onMultiFinished and returns the rating difference.
 */
package com.obvora.drlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {
	GameHost host;
	GameScreen game;
	SaveData save;

	@Before
	public void start() {
		host = new GameHost();
		host.toProfileBehindCheck();
		game = host.game();
		save = GameActivity.mSaveGame;
	}

	/** Deals a running round against an opponent, as startOnlineGameAI does, ends it with the code and gives the rating change. */
	int finish(int info, int myRating, int oppRating, boolean friendly) {
		// The field is written with the GameActivity.rs offset, as the other tests write it, so
		// the difference taken at the end is this round's change.
		save.iRating = myRating + GameActivity.rs;
		game.convertFromSaveGameToMe();
		game.match.opp.iRating = oppRating;
		game.match.opp.cName = "Opp" + info;
		game.match.bFriendlyMatch = friendly;
		game.match.createOnlineGameData(4);
		game.startOnlineGame();
		// One frame lets startOnlineGame put the game in online mode before the finish code is
		// applied.
		host.frame();
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		game.onMultiFinished(info);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		return save.iGetRating() - myRating;
	}

	@Test
	public void winsLossesAndDrawsMoveRatingCountersStreakAndHistory() {
		// Code 3 is a win and code 2 a loss. Against a 1000-point stronger opponent a win gains
		// 204 and a loss costs 115. At 5000 the loss shrinks to -1, and at 900 it shrinks to 0.
		assertEquals(204, finish(3, 8000, 9000, false));
		assertEquals(204, game.match.me.iRatingAcquired);
		assertEquals(204, finish(3, 8000, 9000, false));
		assertEquals(2, save.iStreak);
		assertEquals(-115, finish(2, 8000, 9000, false));
		assertEquals(-1, save.iStreak);
		assertEquals(-1, finish(2, 5000, 9000, false));
		assertEquals(0, finish(2, 900, 9000, false));
		assertEquals(-3, save.iStreak);
		// Codes 1 and 0 both count as draws: no rating change, the streak holds at -3 and iDraw
		// ends at 2.
		assertEquals(0, finish(1, 8000, 9000, false));
		assertEquals(0, finish(0, 8000, 9000, false));
		assertEquals(-3, save.iStreak);
		assertEquals(2, game.match.me.iResult);
		assertEquals(2, save.iWin);
		assertEquals(3, save.iLose);
		assertEquals(2, save.iDraw);
		assertEquals(2, save.iBestStreak);
		// The recent slots put the newest result at index 9 and store a loss as 3 and a draw as 1.
		// The history is newest first, so entry 2 is the last loss, with iWin 1.
		assertEquals(1, save.iLastStats[9]);
		assertEquals(3, save.iLastStats[7]);
		assertEquals("Opp2", save.notations[2].oppName);
		assertEquals(1, save.notations[2].iWin);
		assertEquals(9000, save.notations[2].oppRating);
	}

	@Test
	public void friendlyAndNoResultLeaveRatingAndCounters() {
		assertEquals(0, finish(3, 8000, 9000, true));
		assertEquals(0, finish(2, 8000, 9000, true));
		assertEquals(0, save.getGameCount());
		assertEquals(0, finish(6, 8000, 9000, false));
		assertEquals(3, game.match.me.iResult);
		assertEquals(0, save.getGameCount());
		// Only the two friendlies reach the history, newest first, so the code-6 round adds no
		// entry and the third slot stays empty.
		assertEquals("Opp2", save.notations[0].oppName);
		assertNull(save.notations[2]);
		game.onMultiFinished(3); // the round is over: nothing more counts
		assertEquals(0, save.iWin);
	}
}
