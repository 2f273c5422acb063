package app.text;

/** Suffix test; bit 1 of $mask gives ignoreCase its default, false. */
public class StringMatcher {
  public static boolean endsWithIgnoreCase(String $receiver, String suffix, boolean ignoreCase, int $mask, Object $handler) {
    if (($mask & 2) != 0) ignoreCase = false;
    int start = $receiver.length() - suffix.length();
    return start >= 0 && $receiver.regionMatches(ignoreCase, start, suffix, 0, suffix.length());
  }
}
