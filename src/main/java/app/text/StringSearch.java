/*
 * Helpers that each take a receiver string plus a $mask whose set bits replace later arguments
 * with their defaults. indexOfChar passes its mask to indexOfString unchanged, so bit 1 still
 * resets the start index and bit 2 still turns ignoreCase off.
 */
package app.text;

/**
 * Replace, trim, search and cut. A set bit of $mask gives that argument its default (bit 0 is
 * the first argument after the receiver): start index 0, ignoreCase false, missing value the receiver.
 */
public class StringSearch {
  /**
   * Every occurrence of the char, taken as a one-letter string, is replaced by newValue.
   */
  public static String replaceChar(String $receiver, char oldChar, String newValue, int $mask, Object $handler) {
    return $receiver.replace(String.valueOf(oldChar), newValue);
  }

  public static String replaceString(String $receiver, String oldValue, String newValue, int $mask, Object $handler) {
    return $receiver.replace(oldValue, newValue);
  }

  /**
   * Both ends move inward. An all-whitespace input leaves start equal to end and gives an empty
   * sequence.
   */
  public static CharSequence trimCharSequence(CharSequence $receiver) {
    int start = 0, end = $receiver.length();
    while (start < end && Character.isWhitespace($receiver.charAt(start))) start++;
    while (end > start && Character.isWhitespace($receiver.charAt(end - 1))) end--;
    return $receiver.subSequence(start, end);
  }

  public static int indexOfChar(CharSequence $receiver, char c, int start, boolean ignoreCase, int $mask, Object $handler) {
    return indexOfString($receiver, String.valueOf(c), start, ignoreCase, $mask, $handler);
  }

  /**
   * The scan starts at max(startIndex, 0) and stops once other no longer fits. For "banana", "n"
   * and start 3 it finds 4.
   */
  public static int indexOfString(CharSequence $receiver, String other, int startIndex, boolean ignoreCase, int $mask, Object $handler) {
    if (($mask & 2) != 0) startIndex = 0;
    if (($mask & 4) != 0) ignoreCase = false;
    String s = $receiver.toString();
    for (int i = Math.max(startIndex, 0); i + other.length() <= s.length(); i++)
      if (s.regionMatches(ignoreCase, i, other, 0, other.length())) return i;
    return -1;
  }

  /**
   * Only the first delimiter counts, so "key=a=b" gives "key". With no delimiter, bit 1 of $mask
   * returns the receiver instead of missingDelimiterValue.
   */
  public static String substringBeforeString(String $receiver, String delimiter, String missingDelimiterValue, int $mask, Object $handler) {
    int i = $receiver.indexOf(delimiter);
    return i >= 0 ? $receiver.substring(0, i) : ($mask & 2) != 0 ? $receiver : missingDelimiterValue;
  }

  /**
   * Returns the text after the first delimiter, so "a:b:c" gives "b:c".
   */
  public static String substringAfterChar(String $receiver, char delimiter, String missingDelimiterValue, int $mask, Object $handler) {
    int i = $receiver.indexOf(delimiter);
    return i >= 0 ? $receiver.substring(i + 1) : ($mask & 2) != 0 ? $receiver : missingDelimiterValue;
  }
}
