/*
 * Robolectric tests drive the whole activity through GameHost: launch, the offline puzzle, the
 * difficulty arrows, undo, the exit screen, state kept across launches, and ad placement. Boards
 * are solved by reading the stage's solution string from Grid8x8Table and dragging along each of
 * its lines. The static helpers are shared with OnlineJobsTest, which reuses solve to clear online
 * boards.
 */
package com.obvora.drlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.obvora.drlink.tool.Grid8x8Table;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {
	static void solve(GameHost host) {
		String[] parts = puzzle(host);
		// Part 0 of the solution string is skipped, and each later part is one line, dragged as a
		// single stroke.
		for (int i = 1; i < parts.length; i++) host.drag(path(parts[i]));
	}

	static String[] puzzle(GameHost host) {
		// The size argument is the board width minus five, so widths 5 to 10 go with difficulty
		// levels 0 to 5.
		return Grid8x8Table.getPuzzle(board(host).iStageNumber, board(host).iCellLen - 5).split(";");
	}

	/**
	 * Parses one comma-separated line of cell indices, for example "3,8,13" into {3, 8, 13}.
	 */
	static int[] path(String part) {
		String[] cells = part.split(",");
		int[] path = new int[cells.length];
		for (int j = 0; j < cells.length; j++) path[j] = Integer.parseInt(cells[j]);
		return path;
	}

	static PuzzleBoard board(GameHost host) {
		return host.game().match.boards[host.game().match.iCurBoard];
	}

	static int code(GameHost host, int cell) {
		PuzzleBoard b = board(host);
		// Cells are numbered row by row, and board_cell is indexed [column][row]. With width 5,
		// cell 13 is column 3, row 2.
		return b.board_cell[cell % b.iCellLen][cell / b.iCellLen].iCode;
	}

	static GameHost toOffline() {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		host.tapPad(host.game().g_spOfflineIdx);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_OFFLINE, 5));
		return host;
	}

	static void back(GameHost host) {
		// Both key-down and key-up are sent, then one frame so the game acts on the back press.
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.frame();
	}

	/** Signs in from the profile's online button and plays the computer, whom no one else beats to it. */
	static void toOnlineBoard(GameHost host) {
		host.tapPad(host.game().g_spOnlineIdx);
		host.run(0.5f);
		// The first tap asks for sign-in. Once signed in, the second tap starts the automatic
		// search.
		host.answerSignIn("Ann", "ann12345");
		host.run(0.5f);
		host.tapPad(host.game().g_spOnlineIdx);
		host.run(0.5f);
		assertTrue(host.game().g_bAutoMatching);
		host.game().g_fSandWatchTime = 30;
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ONLINE, 2));
	}

	@Test
	public void launchShowsProfileThenPackageCheckCloses() {
		GameHost host = new GameHost();
		assertEquals(GameScreen.GAMEMODE_LOADING, host.game().g_iGameMode);
		assertNotNull(host.game().g_strCurApps);
		// The activity is still open when the profile appears. The package check then closes it
		// within two more seconds.
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_TAB_PROFILE, 30));
		assertFalse(host.activity.isFinishing());
		host.run(2);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void offlinePuzzleIsSolvedAndEnds() {
		GameHost host = toOffline();
		// One solved board adds 20 experience here, from 190 to 210, and the test expects
		// bOfflineLevelUp to be set.
		GameActivity.mSaveGame.fExp = 190;
		PuzzleBoard b = board(host);
		assertEquals(5, b.iCellLen);
		int[] p = path(puzzle(host)[1]);
		// A single drag between the first two cells of the first line gives the second cell code 1
		// and counts as one move.
		host.drag(p[0], p[1]);
		assertEquals(1, code(host, p[1]));
		assertEquals(1, b.iCurMove);
		solve(host);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ENDING, 5));
		// Following the stored solution takes exactly the best move count.
		assertEquals(b.iBestMove, b.iCurMove);
		assertEquals(1, host.game().g_iOffWin);
		assertEquals(210, GameActivity.mSaveGame.fExp, 0.01);
		assertTrue(host.game().bOfflineLevelUp);

		int stage = b.iStageNumber;
		host.run(1.6f);
		// Rematch deals a different stage on the same board object and resets its move count to 0.
		host.tapPad(host.game().g_spRematchIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, host.game().g_iGameMode);
		assertNotEquals(stage, b.iStageNumber);
		assertEquals(0, b.iCurMove);
		solve(host);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ENDING, 5));
		assertEquals(2, host.game().g_iOffWin);
		host.run(1.6f);
		host.tapPad(host.game().g_spExitIdx);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_TAB_PROFILE, 1));
	}

	@Test
	public void difficultyArrowsResizeBoardWithinFiveToTen() {
		GameHost host = toOffline();
		PuzzleBoard b = board(host);
		int stage = b.iStageNumber;
		host.tapPad(host.game().g_spOfflineDifficultyLeftIdx);
		// The left arrow at difficulty 0 changes nothing: the level stays 0 and the stage is kept.
		assertEquals(0, GameActivity.mSaveGame.iDifficulty);
		assertEquals(stage, b.iStageNumber);
		// Six right taps climb to level 5 and stop there, so the width tops out at 10, and one
		// left tap then gives 9.
		for (int d = 1; d <= 6; d++) {
			host.tapPad(host.game().g_spOfflineDifficultyRightIdx);
			assertEquals(Math.min(d, 5), GameActivity.mSaveGame.iDifficulty);
			assertEquals(5 + Math.min(d, 5), b.iCellLen);
		}
		host.tapPad(host.game().g_spOfflineDifficultyLeftIdx);
		assertEquals(9, b.iCellLen);
		host.tapPad(host.game().g_spOfflineExitIdx);
		host.run(0.5f);
		// Leaving the offline screen stores difficulty 4, read back here from the activity's
		// private preferences.
		assertEquals(4, new SaveData(host.activity.getPreferences(Context.MODE_PRIVATE), "gamestate").iDifficulty);
	}

	@Test
	public void undoSwapsBackAndUndoAllClears() {
		GameHost host = toOffline();
		int[] p1 = path(puzzle(host)[1]), p2 = path(puzzle(host)[2]);
		host.drag(p1);
		host.drag(p2);
		assertEquals(2, code(host, p2[1]));
		// One undo takes back the last stroke, and a second undo puts it back again. Undo-all then
		// clears both lines and the move counter.
		host.tapPad(host.game().g_spUndoIdx);
		assertEquals(0, code(host, p2[1]));
		assertEquals(1, code(host, p1[1]));
		host.tapPad(host.game().g_spUndoIdx);
		assertEquals(2, code(host, p2[1]));
		host.tapPad(host.game().g_spUndoAllIdx);
		assertEquals(0, code(host, p1[1]));
		assertEquals(0, code(host, p2[1]));
		assertEquals(0, board(host).iCurMove);
	}

	@Test
	public void exitScreenFromTabsAndMenuDuringBoard() {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		host.tapPad(host.game().g_spOptionsTabIdx);
		// Back from a tab opens the exit screen, and No returns to the tab it came from.
		back(host);
		assertEquals(GameScreen.GAMEMODE_EXIT, host.game().g_iGameMode);
		host.tapPad(host.game().g_spExitNoIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_OPTIONS, host.game().g_iGameMode);
		back(host);
		// The app-list pad opens a store view of the developer's apps without closing the game;
		// Yes then finishes the activity.
		host.tapPad(host.game().g_spAppListIdx);
		host.run(0.5f);
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("http://play.google.com/store/apps/dev?id="));
		assertFalse(host.activity.isFinishing());
		host.tapPad(host.game().g_spExitYesIdx);
		host.run(0.5f);
		assertTrue(host.activity.isFinishing());

		host = new GameHost();
		host.toProfileBehindCheck();
		toOnlineBoard(host);
		// Back during an online board opens the in-game menu and keeps the online mode.
		back(host);
		assertTrue(host.game().g_bOnMenu);
		assertEquals(GameScreen.GAMEMODE_ONLINE, host.game().g_iGameMode);
	}

	@Test
	public void savedStateIsReadOnNextLaunch() {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		host.tapPad(host.game().g_spOptionsTabIdx);
		host.tapPad(host.game().g_spSoundIdx);
		host.tapPad(host.game().g_spProfileTabIdx);
		host.tapPad(host.game().g_spOfflineIdx);
		host.tapPad(host.game().g_spOfflineDifficultyRightIdx);
		solve(host);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ENDING, 5));
		float exp = GameActivity.mSaveGame.fExp;
		// Experience starts at 100, so a solved board must raise it above that.
		assertTrue(exp > 100);
		host.controller.pause().stop().destroy();
		// Tearing the activity down must also remove its pending ad-check callback from the
		// handler.
		assertFalse(host.activity.handle.hasCallbacks(host.activity.checkAdTask));

		host = new GameHost();
		// The new launch reads the difficulty, experience and sound setting back in, yet the
		// stored string does not contain the field name fExp.
		assertEquals(1, GameActivity.mSaveGame.iDifficulty);
		assertEquals(exp, GameActivity.mSaveGame.fExp, 0.001);
		assertTrue(GameActivity.mSaveGame.soundDisabled);
		String stored = host.activity.getPreferences(Context.MODE_PRIVATE).getString("gamestate", "");
		assertFalse(stored.contains("fExp"));
	}

	@Test
	public void bannerOutsideBoardsAndInterstitialBetweenGames() throws Exception {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		host.run(0.5f);
		// The banner is the frame layout's second child and shows on the profile screen.
		View banner = host.activity.frameLayout.getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// The last interstitial time is private, so it is read and set by reflection.
		Field last = GameActivity.class.getDeclaredField("lastshowInterstitialTime");
		last.setAccessible(true);
		long start = last.getLong(host.activity);
		host.tapPad(host.game().g_spOfflineIdx);
		solve(host);
		host.run(1.6f);
		host.tapPad(host.game().g_spRematchIdx);
		host.run(0.5f);
		// Going from one game into a rematch leaves the stamp unchanged, so no interstitial was
		// shown.
		assertEquals(start, last.getLong(host.activity));
		solve(host);
		host.run(1.6f);
		// With the stamp moved back by 150000, exiting between games shows an interstitial and
		// sets a newer stamp.
		last.setLong(host.activity, start - 150000);
		host.tapPad(host.game().g_spExitIdx);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_TAB_PROFILE, 1));
		assertTrue(last.getLong(host.activity) > start);

		toOnlineBoard(host);
		host.run(0.5f);
		// The banner is hidden once an online board is on screen.
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}
}
