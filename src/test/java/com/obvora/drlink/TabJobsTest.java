/*
 * Tests the profile, leaderboard, history and options tabs through GameHost. Leaderboard scores
 * are placed beforehand through each player's own client. Saved state is checked by reading
 * SaveData back from the activity's preferences. OnlineJobsTest also uses the board and client
 * helpers to seed scores.
 */
package com.obvora.drlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.obvora.drlink.tool.LeaderboardEntry;
import com.obvora.framework.Rating;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {
	static String board() {
		return RuntimeEnvironment.getApplication().getString(R.string.leaderboard);
	}

	/** A Play Games player's own leaderboard client, as its device would have it. */
	static LeaderboardsClient client(String id, String name) {
		Intent i = new Intent().putExtra(GoogleSignIn.EXTRA_PLAYER_NAME, name).putExtra(GoogleSignIn.EXTRA_PLAYER_ID, id);
		// The account is built from an intent carrying the name and id, so scores land under that
		// player.
		return Games.getLeaderboardsClient(null, GoogleSignIn.getSignedInAccountFromIntent(i).getResult());
	}

	/** Options tab, "Sign in", then the sign-in screen answered; ends on the options tab. */
	static void signIn(GameHost host, String name, String id) {
		host.tapPad(host.game().g_spOptionsTabIdx);
		host.tapPad(host.game().g_spSignInIdx);
		host.run(0.4f);
		host.answerSignIn(name, id);
		host.run(0.4f);
	}

	/** Presses on the list, moves the finger, holds it still, then lifts it. */
	static void scrollDrag(GameHost host, float fromY, float toY) {
		host.touch(MotionEvent.ACTION_DOWN, 0, fromY);
		host.frame();
		// Every move goes to the same point, so the finger is still before it lifts.
		for (int i = 0; i < 10; i++) {
			host.touch(MotionEvent.ACTION_MOVE, 0, toY);
			host.frame();
		}
		host.touch(MotionEvent.ACTION_UP, 0, toY);
		host.run(0.5f);
	}

	static SaveData saved(GameHost host) {
		// Reads the record straight from the activity's private preferences, apart from the
		// in-memory GameActivity.mSaveGame.
		return new SaveData(host.activity.getPreferences(Context.MODE_PRIVATE), "gamestate");
	}

	@Test
	public void leaderboardTabShowsScoresScrollsReloadsAndLoadsMore() {
		int us = Rating.countryCode("us");
		// Twelve scores run from 900000 down in steps of 100. Their metadata's first, second and
		// fourth fields come back as wins, losses and country. The signed-in player's 890000 ranks
		// 13th.
		for (int i = 0; i < 12; i++) client("lb_top" + i, "Top" + i).submitScore(board(), 900000 - i * 100, i + "-" + (i + 2) + "-0-" + us);
		client("lb_me01", "Me").submitScore(board(), 890000, "7-3-1-0");
		LeaderboardsClient late = client("lb_late", "Late");
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		signIn(host, "Me", "lb_me01");
		GameScreen g = host.game();
		host.tapPad(g.g_spLeaderboardTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_LEADERBOARD, g.g_iGameMode);
		// The first load fills ten entries.
		assertEquals(10, g.tabinfoLeaderboard.maxindex);
		LeaderboardEntry e = Assets.gpLeaderboards[1];
		assertEquals("2 Top1 899900 1-3 " + us, e.rank + " " + e.name + " " + e.score + " " + e.win + "-" + e.lose + " " + e.country);
		assertEquals("13 Me 7-3", Assets.gpMyRank.rank + " " + Assets.gpMyRank.name + " " + Assets.gpMyRank.win + "-" + Assets.gpMyRank.lose);

		scrollDrag(host, 200, 100);
		// A drag of 100 scrolls about 100. Dragging on stops at the list end, 10 rows of 70 less
		// 464, which loads more entries and brings the player's own row in at index 12.
		assertEquals(100, g.tabinfoLeaderboard.scroll, 2);
		scrollDrag(host, 250, -150);
		assertEquals(10 * 70 - 464, g.tabinfoLeaderboard.scroll, 0.01);
		assertTrue(g.tabinfoLeaderboard.maxindex >= 13);
		assertEquals("Me", Assets.gpLeaderboards[12].name);

		// A later, higher score shows up only after a pull down past the top, which reloads the
		// board with the new leader first.
		late.submitScore(board(), 950000, "0-0-0-0");
		scrollDrag(host, -150, 250);
		assertEquals(0, g.tabinfoLeaderboard.scroll, 0.01);
		assertEquals("Late Top0", Assets.gpLeaderboards[0].name + " " + Assets.gpLeaderboards[1].name);
	}

	@Test
	public void matchHistoryTabListsLastTwentyNewestFirstAndTapSelects() {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		for (int i = 0; i < 22; i++) {
			Notation n = new Notation();
			n.oppName = "Opp" + i;
			n.oppRating = 8000 + i * 10;
			n.oppCountry = i;
			n.iWin = i % 3;
			GameActivity.mSaveGame.pushNotation(n);
		}
		GameScreen g = host.game();
		host.tapPad(g.g_spNotationTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_NOTATION, g.g_iGameMode);
		// Of 22 entries pushed, 20 are kept, newest first: Opp21 at the top and Opp2 at the
		// bottom.
		assertEquals(20, g.tabinfoNotation.maxindex);
		assertEquals(0, g.tabinfoNotation.index);
		Notation[] list = GameActivity.mSaveGame.notations;
		assertEquals("Opp21 Opp2", list[0].oppName + " " + list[19].oppName);

		// The tap at 2 * 70 - 140, which is y = 0, selects row 2, which holds Opp19.
		host.tap(0, 2 * 70 - 140);
		assertEquals(2, g.tabinfoNotation.index);
		Notation sel = list[g.tabinfoNotation.index];
		assertEquals("Opp19 8190 19 1", sel.oppName + " " + sel.oppRating + " " + sel.oppCountry + " " + sel.iWin);
	}

	static MediaPlayer music() throws Exception {
		// Reads the MediaPlayer field of Assets.music by reflection so the test can see whether
		// music is playing.
		Field f = Assets.music.getClass().getDeclaredField("val$player");
		f.setAccessible(true);
		return (MediaPlayer) f.get(Assets.music);
	}

	@Test
	public void optionsTabTogglesSettingsAndResetsStatsAfterConfirm() throws Exception {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		GameScreen g = host.game();
		signIn(host, "Opt", "p_opt_01");
		assertEquals(GameScreen.GAMEMODE_TAB_OPTIONS, g.g_iGameMode);
		assertEquals(244, g.fR, 1);
		assertTrue(music().isPlaying());

		host.tapPad(g.g_spMusicIdx);
		host.tapPad(g.g_spSoundIdx);
		host.tapPad(g.g_spThemeIdx);
		host.run(1);
		// A second after music, sound and theme are toggled, the music has stopped and all three
		// flags are saved.
		assertFalse(music().isPlaying());
		assertEquals(40, g.fR, 1);
		SaveData s = saved(host);
		assertTrue(s.musicDisabled && s.soundDisabled && s.bThemeMoon);

		GameActivity.mSaveGame.iWin = 4;
		GameActivity.mSaveGame.iStreak = 4;
		// Reset asks for confirmation and shows 3 times left. Confirming clears the wins and the
		// streak, counts one reset and updates the shown player.
		host.tapPad(g.g_spResetIdx);
		host.run(0.4f);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().endsWith("3 times left"));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work queued by the click before the saved record is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		s = saved(host);
		assertEquals("0 0 1", s.iWin + " " + s.iStreak + " " + s.iReset);
		assertEquals(0, g.match.me.iWin);
	}

	@Test
	public void resetIsOfferedOnlySignedInLoadedUnderLimitAndUnderThreeResets() {
		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		GameScreen g = host.game();
		host.tapPad(g.g_spOptionsTabIdx);
		// Reset is inactive before sign-in and active after it. Three resets, a rating of 18000 or
		// a state not yet loaded each switch it off again on the next frame.
		assertFalse(g.g_pad.m_ScreenPad[g.g_spResetIdx].isActive);
		signIn(host, "Opt", "p_opt_02");
		assertTrue(g.g_pad.m_ScreenPad[g.g_spResetIdx].isActive);

		GameActivity.mSaveGame.iReset = 3;
		host.frame();
		assertFalse(g.g_pad.m_ScreenPad[g.g_spResetIdx].isActive);
		GameActivity.mSaveGame.iReset = 0;
		GameActivity.mSaveGame.iRating = 18000 + GameActivity.rs;
		host.frame();
		assertFalse(g.g_pad.m_ScreenPad[g.g_spResetIdx].isActive);
		GameActivity.mSaveGame.iRating = 8000 + GameActivity.rs;
		GameActivity.mAlreadyLoadedState = false;
		host.frame();
		assertFalse(g.g_pad.m_ScreenPad[g.g_spResetIdx].isActive);

		GameActivity.mAlreadyLoadedState = true;
		GameActivity.mSaveGame.iWin = 2;
		host.frame();
		host.tapPad(g.g_spResetIdx);
		host.run(0.4f);
		// Declining the dialog leaves both the wins and the reset count as they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, GameActivity.mSaveGame.iWin);
		assertEquals(0, GameActivity.mSaveGame.iReset);
	}

	@Test
	public void profileTabShowsPlayerAndOpensAchievementsRateAndRateDialog() {
		Context app = RuntimeEnvironment.getApplication();
		// A US SIM country makes the profile show United States.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
		LeaderboardsClient mine = client("p_prof01", "Prof");
		mine.submitScore(board(), 15000, "3-1-0-0");
		SaveData s = new SaveData();
		s.zero();
		s.iWin = 3;
		s.iLose = 1;
		s.iStreak = 3;
		s.iRating = 15000 + GameActivity.rs;
		s.pushLastResult(3);
		for (int i = 0; i < 3; i++) s.pushLastResult(2);
		// The record is saved under the activity's own preferences name before the activity
		// starts, so it is loaded on launch.
		s.save(app.getSharedPreferences("GameActivity", Context.MODE_PRIVATE), "gamestate");

		GameHost host = new GameHost();
		host.toProfileBehindCheck();
		GameScreen g = host.game();
		Resources res = app.getResources();
		assertEquals(res.getString(R.string.UnitedStates), g.g_strCountryName[g.match.me.iCountry]);
		assertEquals("Class C", g.g_strRating[g.iGetLabel(GameActivity.mSaveGame.iGetRating())]);
		assertEquals("4G 3W 1L 0D (75%)", g.match.me.strStatAll);
		// One result 3 and three result 2s read back as 1 loss and 3 wins, so the recent line
		// matches the totals at 75%.
		assertEquals("4G 3W 1L 0D (75%)", g.match.me.strStatLast);
		assertEquals("3 Winning Streak", g.match.me.strStatStreak);

		host.tapPad(g.g_spAchievementIdx);
		host.run(0.4f);
		// While signed out, the achievements pad starts sign-in first. Once signed in, the same
		// pad opens the achievements screen.
		assertEquals(GoogleSignIn.ACTION_SIGN_IN, shadowOf(host.activity).peekNextStartedActivityForResult().intent.getAction());
		host.answerSignIn("Prof", "p_prof01");
		host.run(0.4f);
		assertEquals("Prof", g.match.me.cName);
		long rank = mine.loadCurrentPlayerLeaderboardScore(board(), 2, 0).getResult().get().getRank();
		assertEquals(rank, Assets.gpMyRank.rank);
		host.tapPad(g.g_spAchievementIdx);
		host.run(0.4f);
		assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
		host.tapPad(g.g_spRateIdx);
		host.run(0.4f);
		assertEquals("market://details?id=com.obvora.drlink", shadowOf(host.activity).getNextStartedActivity().getDataString());

		// Messages fed straight to the activity start a match and end it with O 3. Exiting back to
		// the profile then brings up the rate-us dialog, and its Yes opens the store page.
		host.activity.onRealTimeMessageReceived("B 0 1 0 2 0 3 0 4 0 5");
		host.frame();
		assertEquals(GameScreen.GAMEMODE_ONLINE, g.g_iGameMode);
		host.activity.onRealTimeMessageReceived("O 3");
		host.run(2.2f);
		host.tapPad(g.g_spExitIdx);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_TAB_PROFILE, 1));
		host.run(0.8f);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(res.getString(R.string.RateUs), shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.obvora.drlink", shadowOf(host.activity).getNextStartedActivity().getDataString());
	}
}
