/*
 * Checks Rating's static helpers against fixed values: the country code lookup, the Elo expected
 * score, and the edges of the K-factor bands.
 */
package com.obvora.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RatingTest {
	@Test
	public void countryCodeFindsTheFlagIndexInEitherCase() {
		assertEquals(192, Rating.countryCode("kr"));
		assertEquals(192, Rating.countryCode("KR"));
		assertEquals(222, Rating.countryCode("us"));
		assertEquals(236, Rating.countryCode("AF"));
		assertEquals(0, Rating.countryCode("zz"));
		assertEquals(0, Rating.countryCode("LD")); // spans "AL" and "DZ"
		// A code of the wrong length, and null, both give 0, the same as an unknown code.
		assertEquals(0, Rating.countryCode("usa"));
		assertEquals(0, Rating.countryCode(null));
	}

	@Test
	public void expectedScoreIsEloOnTheTenfoldScale() {
		assertEquals(0.5f, Rating.expectedScore(12345, 12345), 1e-6f);
		// The value fits 1/(1+10^((first-second)/4000)): 1000 apart gives 1/(1+10^0.25) ≈ 0.36.
		assertEquals(0.36f, Rating.expectedScore(9000, 8000), 0.001f);
		assertEquals(1f, Rating.expectedScore(9000, 8000) + Rating.expectedScore(8000, 9000), 1e-6f);
	}

	@Test
	public void kFactorBands() {
		// These checks sit on each side of the edges: below 21000 gives 320, 21000 to 23999 gives
		// 240, and 24000 gives 160.
		assertEquals(320f, Rating.kFactor(20999), 0);
		assertEquals(240f, Rating.kFactor(21000), 0);
		assertEquals(240f, Rating.kFactor(23999), 0);
		assertEquals(160f, Rating.kFactor(24000), 0);
	}
}
