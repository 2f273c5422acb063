/*
 * Checks the statistics and rating-change text that Player2 builds, using the application's
 * resources.
 */
package com.obvora.drlink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Player2Test {
	@Test
	public void statStrings() {
		Player2 p = new Player2();
		p.iWin = 2;
		p.iLose = 1;
		p.iDraw = 3;
		p.iLastWin = 1;
		p.iLastDraw = 2;
		p.iStreak = -3;
		p.setDisplayString(RuntimeEnvironment.getApplication().getResources());
		// The first line sums wins, losses and draws. The percentage is wins over wins plus
		// losses, with draws left out: 2 of 3 gives 67%, and 1 of 1 gives 100%.
		assertEquals("6G 2W 1L 3D (67%)", p.strStatAll);
		assertEquals("3G 1W 0L 2D (100%)", p.strStatLast);
		// A negative streak reads as a losing streak of that size, and zero reads as a winning
		// streak.
		assertEquals("3 Losing Streak", p.strStatStreak);
		assertEquals(26, p.iStatLength);

		p.iWin = p.iLose = p.iDraw = p.iStreak = 0;
		p.iLastWin = p.iLastDraw = 0;
		p.setDisplayString(RuntimeEnvironment.getApplication().getResources());
		assertEquals("0G 0W 0L 0D (0%)", p.strStatAll);
		assertEquals("0 Winning Streak", p.strStatStreak);
		p.iWin = 1000;
		p.setDisplayString(RuntimeEnvironment.getApplication().getResources());
		// iStatLength drops as the numbers grow: 26 at first, 22 with four-digit wins, 18 with
		// five-digit wins.
		assertEquals(22, p.iStatLength);
		p.iWin = 10000;
		p.setDisplayString(RuntimeEnvironment.getApplication().getResources());
		assertEquals(18, p.iStatLength);
	}

	@Test
	public void ratingStrings() {
		Player2 p = new Player2();
		int[] gains = {-5, -25, -250, 0, 5, 25, 250};
		String[] shown = {"Rating -0.5", "Rating -2.5", "Rating -25", "", "Rating +0.5", "Rating +2.5", "Rating +25"};
		for (int i = 0; i < gains.length; i++) {
			// Gains are in tenths: -5 shows -0.5, 250 shows +25, and zero gives an empty string.
			p.setRatingAcquired(gains[i]);
			assertEquals(shown[i], p.strRatingAcquired);
		}
	}
}
