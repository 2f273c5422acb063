/*
 * Checks TextUtils' replace, trim, number parsing, suffix, search and substring helpers. It also
 * checks how a set $mask bit swaps an argument for its default.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilsTest {
	@Test
	public void replaceAndTrim() {
		assertEquals("a+b+c", TextUtils.replaceChar("a-b-c", '-', "+", 0, null));
		assertEquals("a.b", TextUtils.replaceString("a::b", "::", ".", 0, null));
		assertEquals("hi there", TextUtils.trimCharSequence(" \t hi there \n").toString());
		// All-whitespace input trims to an empty string.
		assertEquals("", TextUtils.trimCharSequence("   ").toString());
	}

	@Test
	public void numbersOrNull() {
		assertEquals(Integer.valueOf(-42), TextUtils.parseIntOrNull("-42"));
		// Text that is not a whole number gives null rather than an exception.
		assertNull(TextUtils.parseIntOrNull("4x"));
		// 9000000000 is beyond int range, so it needs the long parser.
		assertEquals(Long.valueOf(9000000000L), TextUtils.parseLongOrNull("9000000000"));
		assertNull(TextUtils.parseLongOrNull(""));
	}

	@Test
	public void endsWithFollowsItsCaseFlag() {
		assertTrue(TextUtils.endsWithIgnoreCase("Photo.PNG", ".png", true, 0, null));
		assertFalse(TextUtils.endsWithIgnoreCase("Photo.PNG", ".png", false, 0, null));
		// Mask 2 forces ignoreCase to false, overriding the true passed in.
		assertFalse(TextUtils.endsWithIgnoreCase("Photo.PNG", ".png", true, 2, null));
		// A suffix longer than the receiver gives a negative start and so false.
		assertFalse(TextUtils.endsWithIgnoreCase("png", ".png", true, 0, null));
	}

	@Test
	public void indexOfCharOrString() {
		assertEquals(4, TextUtils.indexOfChar("banana", 'n', 3, false, 0, null));
		// Mask 2 resets the start to 0, so the first 'n', at 2, is found.
		assertEquals(2, TextUtils.indexOfChar("banana", 'n', 3, false, 2, null));
		assertEquals(1, TextUtils.indexOfString("BANANA", "an", 0, true, 0, null));
		// Mask 4 turns ignoreCase off, and the lowercase "an" does not occur in "BANANA".
		assertEquals(-1, TextUtils.indexOfString("BANANA", "an", 0, true, 4, null));
		assertEquals(-1, TextUtils.indexOfString("banana", "x", 0, false, 0, null));
	}

	@Test
	public void substringBeforeAndAfterDelimiter() {
		assertEquals("key", TextUtils.substringBeforeString("key=a=b", "=", "none", 0, null));
		assertEquals("none", TextUtils.substringBeforeString("key", "=", "none", 0, null));
		// Mask 2 returns the receiver when the delimiter is missing, in place of the null default.
		assertEquals("key", TextUtils.substringBeforeString("key", "=", null, 2, null));
		assertEquals("b:c", TextUtils.substringAfterChar("a:b:c", ':', "none", 0, null));
		assertEquals("none", TextUtils.substringAfterChar("abc", ':', "none", 0, null));
		assertEquals("abc", TextUtils.substringAfterChar("abc", ':', null, 2, null));
	}
}
