/*
 * Checks SaveData's round trip through the activity's preferences and its own text form, how a
 * pending rating penalty is applied on load, and that unreadable text falls back to the defaults.
 * The summary method flattens every compared field into one string, so one assertion covers them
 * all.
 */
package com.obvora.drlink;

import static org.junit.Assert.assertEquals;

import com.obvora.drlink.tool.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	static String summary(SaveData s) {
		StringBuilder b = new StringBuilder();
		b.append(s.musicDisabled).append(s.soundDisabled).append(s.bThemeMoon).append(' ').append(s.iStreak).append(' ')
				.append(s.iBestStreak).append(' ').append(s.iGetRating()).append(' ').append(s.iWin).append(' ').append(s.iLose)
				.append(' ').append(s.iDraw).append(' ').append(s.iReset).append(' ').append(s.iDissWin).append(' ')
				.append(s.iDifficulty).append(' ').append(s.fExp).append(' ').append(s.myID).append(' ');
		for (int v : s.iLastStats) b.append(v);
		for (Notation n : s.notations) if (n != null) b.append(' ').append(n.oppName).append(n.iWin).append(n.oppRating).append(n.oppCountry);
		return b.toString();
	}

	static SaveData record() {
		SaveData s = new SaveData();
		s.zero();
		s.musicDisabled = s.bThemeMoon = true;
		s.iStreak = 3;
		s.iBestStreak = 5;
		s.iRating = 9123 + GameActivity.rs;
		s.iWin = 7;
		s.iLose = 4;
		s.iDraw = 1;
		s.iReset = 2;
		s.iDissWin = 1;
		s.iDifficulty = 4;
		s.fExp = 321.5f;
		s.myID = "p_save_1";
		// Result codes 2, 3 and 1 fill the newest recent-result slots.
		s.pushLastResult(2);
		s.pushLastResult(3);
		s.pushLastResult(1);
		for (int i = 0; i < 3; i++) {
			Notation n = new Notation();
			n.oppName = "Opp" + i;
			n.iWin = i;
			n.oppRating = 8000 + i;
			n.oppCountry = 200 + i;
			// Each entry differs in name, result, rating and country, so a wrong order or a
			// mixed-up field shows in the summary.
			s.pushNotation(n);
		}
		return s;
	}

	@Test
	public void savedRecordLoadsBackThroughTheActivityPreferences() {
		GameHost host = new GameHost();
		GameActivity.mSaveGame = record();
		String expected = summary(GameActivity.mSaveGame);
		host.activity.saveSetting();
		// Clearing the static record makes loadLocal build a new one from the preferences.
		GameActivity.mSaveGame = null;
		host.activity.loadLocal();
		assertEquals(expected, summary(GameActivity.mSaveGame));
	}

	@Test
	public void pendingMinusRatingLoadsAsOneLoss() throws Exception {
		SaveData s = record();
		s.iMinusRating = 50;
		SaveData loaded = new SaveData(s.toString());
		// A pending 50 loads as one more loss. The streak of 3 becomes -1, the rating drops from
		// 9123 to 9073, losses go from 4 to 5 and the newest slot becomes 3. The penalty is then
		// cleared, so a second save and load does not apply it again.
		assertEquals("-1 5 9073 5 0 3", loaded.iStreak + " " + loaded.iBestStreak + " " + loaded.iGetRating() + " "
				+ loaded.iLose + " " + loaded.iMinusRating + " " + loaded.iLastStats[9]);
		assertEquals(0, new SaveData(loaded.toString()).iMinusRating);

		s.iStreak = -2;
		s.iMinusRating = -50;
		loaded = new SaveData(s.toString());
		// A pending -50 also takes 9123 to 9073, and a streak already at -2 goes to -3.
		assertEquals("-3 9073 5", loaded.iStreak + " " + loaded.iGetRating() + " " + loaded.iLose);
	}

	@Test
	public void wrongKeyOrBadTextGivesTheDefaults() throws Exception {
		String defaults = summary(new SaveData(""));
		// The defaults are all settings off, rating 8000, experience 100, an empty id and ten
		// empty recent slots.
		assertEquals("falsefalsefalse 0 0 8000 0 0 0 0 0 0 100.0  0000000000", defaults);
		String json = record().toString();
		String wrongKey = CryptoUtil.encrypt("1234", CryptoUtil.decrypt("6034", json));
		// A different key, short junk, a truncated string and encrypted non-JSON must each give
		// exactly the defaults.
		for (String bad : new String[]{wrongKey, "zz", json.substring(0, json.length() - 2), CryptoUtil.encrypt("6034", "not json")})
			assertEquals(bad, defaults, summary(new SaveData(bad)));
	}
}
