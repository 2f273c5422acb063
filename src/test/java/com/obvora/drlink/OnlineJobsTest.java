/*
 * Plays the online side end to end by acting as the second client. The test writes straight into
 * the realtime database's waiting list and room inboxes and reads back the game's replies. Scores
 * and cloud saves are placed beforehand through the same client APIs the game uses. The room field
 * is set by join and then used by send and received, while sent supplies each new inbox key. The
 * tests cover sign-in, a rated quick match, the computer opponent, a channel match, and emoticons,
 * info, resign and rematch.
 */
package com.obvora.drlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvora.framework.Rating;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {
	GameHost host;
	GameScreen game;
	DatabaseReference room;
	/**
	 * Next inbox key: it starts at 0 and grows by one with each message, giving keys "0", "1" and
	 * so on.
	 */
	int sent;

	void start() {
		host = new GameHost();
		host.toProfileBehindCheck();
		game = host.game();
	}

	/** Taps a pad, then gives the activity's 300 ms check time to act on it. */
	void press(int pad) {
		host.tapPad(pad);
		host.run(0.4f);
	}

	void signIn(String name, String id) {
		press(game.g_spOnlineIdx);
		host.answerSignIn(name, id);
		host.run(0.4f);
	}

	/** The second client: claims the waiting room of the channel as FirebaseJoinRoom does, then says start and version. */
	void join(long channel) {
		DatabaseReference waiting = FirebaseDatabase.b().e("Waiting");
		// Only an entry on the wanted channel that is still at status 0 is taken, so claimed
		// entries and other channels are passed over.
		for (DataSnapshot w : waiting.d().getResult().d())
			if (w.b("channel").h(Long.class) == channel && w.b("status").h(Long.class) == 0) {
				waiting.k(w.e()).k("status").r(1);
				waiting.k(w.e()).o();
				room = FirebaseDatabase.b().e("Gaming").k(w.b("room").h(String.class));
				break;
			}
		assertNotNull(room);
		send("S");
		send("R 21");
	}

	/** A message from the second client, under the next key of the creator's inbox, as sendMessage writes it. */
	void send(String message) {
		room.k("ToCreator").t(Collections.singletonMap(Integer.toString(sent++), (Object) message));
		// One frame after each write lets the game handle the message before the test checks it.
		host.frame();
	}

	/** The game's messages to the second client with the given first letter. */
	List<String> received(String kind) {
		List<String> out = new ArrayList<>();
		for (DataSnapshot m : room.k("ToJoiner").d().getResult().d())
			if (m.h(String.class).startsWith(kind + " ") || m.h(String.class).equals(kind)) out.add(m.h(String.class));
		return out;
	}

	/** Searches (online, or the channel dialog) and plays the joiner until the five boards are dealt. */
	void toMatch(int channel) {
		if (channel == 0) press(game.g_spOnlineIdx);
		else enterChannel(Integer.toString(channel));
		join(channel);
		// The game sends its player message once the joiner has started. The joiner answers with
		// its own player and info messages, and after that the boards are dealt.
		assertEquals(1, received("P").size());
		send("P 5 9000 Rival One");
		send("I 9000 3 2 1 3 2 1 1 4");
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ONLINE, 1));
	}

	/** A score that a player's own device put on the leaderboard before. */
	void score(String id, String name, long value) {
		TabJobsTest.client(id, name).submitScore(TabJobsTest.board(), value, "7-2-0-5");
		// Signing out afterwards leaves no account signed in ahead of the game's own sign-in.
		GoogleSignIn.getClient(null, null).signOut();
	}

	void enterChannel(String text) {
		press(game.g_spChannelIdx);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(0.1f);
	}

	@Test
	public void signInLoadsCloudSaveAndRankThenSignsOut() {
		start();
		SaveData cloud = new SaveData();
		cloud.zero();
		cloud.iWin = 7;
		Map<String, Object> doc = new HashMap<>();
		doc.put("savedgame", cloud.toString());
		FirebaseFirestore.e().a("Users").a("olAnn01").o(doc);
		score("olAnn01", "Ann", 12345);

		host.tapPad(game.g_spOptionsTabIdx);
		press(game.g_spSignInIdx);
		// A null answer is the failed sign-in path: a toast appears and the player stays signed
		// out.
		host.answerSignIn(null, null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign in failed"));
		assertFalse(GameActivity.bSignedIn);

		press(game.g_spSignInIdx);
		host.answerSignIn("Ann", "olAnn01");
		host.run(0.4f);
		assertTrue(GameActivity.bSignedIn);
		assertEquals("Ann", GameActivity.myName);
		assertEquals("olAnn01", GameActivity.myID);
		// On sign-in the cloud save, with seven wins, replaces the local record, and the
		// leaderboard entry supplies score and rank.
		assertEquals(7, GameActivity.mSaveGame.iWin);
		assertEquals(7, game.match.me.iWin);
		assertEquals(12345, Assets.gpMyRank.score);
		assertTrue(Assets.gpMyRank.rank > 0);
		assertNotNull(Assets.gpLeaderboards[0]);

		press(game.g_spSignOutIdx);
		assertFalse(GameActivity.bSignedIn);
	}

	@Test
	public void quickMatchIsRacedToTheEndAndRecorded() {
		start();
		score("olRiv01", "Riv", 5000);
		score("olBob01", "Bob", 100);
		signIn("Bob", "olBob01");
		press(game.g_spOnlineIdx);
		// A cancel pressed at once does not stop the search. After five seconds it does, and the
		// waiting entry is removed.
		press(game.g_spCancelSearchIdx);
		assertTrue(game.g_bAutoMatching);
		host.run(5);
		press(game.g_spCancelSearchIdx);
		assertFalse(game.g_bAutoMatching);
		assertFalse(FirebaseDatabase.b().e("Waiting").d().getResult().d().iterator().hasNext());
		toMatch(0);
		String[] begin = received("B").get(0).split(" ");
		// The begin message holds board i's stage number at index 2i+2, so board 1's stage is at
		// index 4.
		for (int i = 0; i < 5; i++) assertEquals(game.match.boards[i].iStageNumber, Integer.parseInt(begin[i * 2 + 2]));
		float t = game.match.fTimeLeft;
		send("T 170");
		// A T message pulls the clock a tenth of the way toward the sent time: with 180 left, T
		// 170 gives 179.
		assertEquals(t - (t - 170) * 0.1f, game.match.fTimeLeft, 0.05f);
		send("U 1 10000");
		assertTrue(game.match.boards[0].bOppClear);
		for (int i = 0; i < 5; i++) OfflineJobsTest.solve(host);
		host.run(0.4f);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertTrue(received("U").contains("U 4 11111"));

		// The gain uses the same Rating functions: the k-factor at 8000 times one minus the
		// expected score against 9000, truncated.
		int gain = (int) (Rating.kFactor(8000) * (1 - Rating.expectedScore(9000, 8000)));
		assertEquals(0, game.match.me.iResult);
		assertEquals(gain, game.match.me.iRatingAcquired);
		assertEquals(8000 + gain, GameActivity.mSaveGame.iGetRating());
		assertEquals(1, GameActivity.mSaveGame.iStreak);
		assertEquals("Rival One", GameActivity.mSaveGame.notations[0].oppName);
		// The win is written to the Firestore cloud save and to the leaderboard document under the
		// player id.
		assertEquals(1, new SaveData(FirebaseFirestore.e().a("Users").a("olBob01").g().getResult().i("savedgame")).iWin);
		assertEquals("Bob", FirebaseFirestore.e().a("Leaderboards").a("olBob01").g().getResult().i("name"));
		assertEquals(8000 + gain, Assets.gpMyRank.score);
		assertEquals(1, Assets.gpMyRank.win);
		assertTrue(game.toast.bVisible);
		host.run(1.2f);
		// After 1.2 seconds the toast shows the rank the leaderboard reports.
		assertEquals(Assets.gpMyRank.rank, game.toast.iRankDisp);
		host.run(2);
		press(game.g_spExitIdx);
		press(game.g_spAchievementIdx);
		// The first win unlocks its achievement, which is listed in the achievements screen's
		// intent.
		assertTrue(shadowOf(host.activity).getNextStartedActivityForResult().intent.getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED)
				.contains(host.activity.getString(R.string.achievement_first_win)));
	}

	@Test
	public void computerPlaysWhenNoOneJoins() {
		start();
		signIn("Cid", "olCid01");
		press(game.g_spOnlineIdx);
		// 8.4 seconds in, the game is still searching. Within 20 more seconds the computer takes
		// over and the waiting entry is gone.
		host.run(8.4f);
		assertTrue(game.g_bAutoMatching);
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ONLINE, 20));
		assertTrue(game.g_bAIOnlineMode);
		assertFalse(FirebaseDatabase.b().e("Waiting").d().getResult().d().iterator().hasNext());
		int opp = game.match.opp.iRating;
		// The computer clears its first board at its first delay: not yet half a second before,
		// cleared one second later.
		host.run(game.iAIDelays[0] - 0.5f);
		assertFalse(game.match.boards[0].bOppClear);
		host.run(1);
		assertTrue(game.match.boards[0].bOppClear);
		// Running the clock out with unsolved boards is a loss. It costs the k-factor times the
		// expected score against the computer's rating.
		game.match.fTimeLeft = 0.05f;
		host.run(0.2f);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(1, GameActivity.mSaveGame.iLose);
		assertEquals(8000 - (int) (Rating.kFactor(8000) * Rating.expectedScore(opp, 8000)), GameActivity.mSaveGame.iGetRating());
	}

	@Test
	public void friendlyMatchSearchesOnlyItsChannelAndLeavesRatingAlone() {
		start();
		signIn("Dee", "olDee01");
		enterChannel("99");
		// Channel 99 is rejected with the input-range toast, and no search starts.
		assertEquals(host.activity.getString(R.string.PleaseInputNumberBetween), ShadowToast.getTextOfLatestToast());
		assertFalse(game.g_bAutoMatching);
		Map<String, Object> other = new HashMap<>();
		other.put("channel", 0);
		other.put("status", 0);
		other.put("room", "other");
		// A waiting entry on channel 0 is planted so the channel-123 search can be seen to pass it
		// by; its status stays 0.
		FirebaseDatabase.b().e("Waiting/other").r(other);
		toMatch(123);
		assertEquals(0L, (long) FirebaseDatabase.b().e("Waiting/other/status").d().getResult().h(Long.class));
		// O 3 from the other client ends the match with the player as winner. Being friendly, it
		// changes neither rating nor game count.
		send("O 3");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(0, game.match.me.iResult);
		assertEquals(8000, GameActivity.mSaveGame.iGetRating());
		assertEquals(0, GameActivity.mSaveGame.getGameCount());
	}

	@Test
	public void emoticonsInfoResignAndRematch() {
		start();
		signIn("Eve", "olEve01");
		toMatch(0);
		send("E 4");
		assertTrue(game.emoticonOpp.bVisible);
		// The shown value is one less than the number sent, so E 4 shows 3.
		assertEquals(3, game.emoticonOpp.m_iValue);
		press(game.g_spMenuIdx);
		host.tapPad(game.g_spEmoticon2Idx);
		press(game.g_spEmoticon3Idx);
		assertEquals(5, game.emoticonMe.m_iValue);
		press(game.g_spMenuIdx);
		host.tapPad(game.g_spEmoticon1Idx);
		press(game.g_spEmoticon1Idx);
		// Across two menu openings only one emoticon message, E 6, reaches the other client.
		assertEquals(Collections.singletonList("E 6"), received("E"));

		press(game.g_spMyInfoIdx);
		assertEquals(1, game.g_iShowingInfo);
		press(game.g_spOppInfoIdx);
		assertEquals(2, game.g_iShowingInfo);

		press(game.g_spMenuIdx);
		// The menu's left button resigns: the match ends as a loss, result 1, and O 3 is sent.
		press(game.g_spButtonLeftIdx);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(1, game.match.me.iResult);
		assertEquals(Collections.singletonList("O 3"), received("O"));

		send("A");
		// A from the other client offers a rematch. Accepting sends A once and a second B message
		// deals new boards.
		assertEquals(GameScreen.kGameStateRematchOffered, game.gameState);
		host.run(2);
		press(game.g_spRematchIdx);
		assertEquals(1, received("A").size());
		assertTrue(host.runUntilMode(GameScreen.GAMEMODE_ONLINE, 1));
		assertEquals(2, received("B").size());
	}
}
