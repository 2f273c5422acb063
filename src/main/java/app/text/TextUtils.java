/*
 * Gathers string helpers behind static methods in a final class that extends StringOps. Each
 * method hands its arguments unchanged to StringSearch, NumberParser or StringMatcher and returns
 * that result as is. No state is kept here, so calls may come in any order, and the $mask and
 * $handler arguments are passed straight through without being read.
 */
package app.text;

/**
 * 문자열 관련 함수를 모아 둔 유틸리티 클래스
 * StringOps를 상속하며, 각 함수는 구현 클래스에 그대로 위임한다.
 */
public final class TextUtils extends StringOps {

  public static java.lang.String replaceChar(java.lang.String $receiver, char oldChar, java.lang.String newValue, int $mask, java.lang.Object $handler) {
    return StringSearch.replaceChar($receiver, oldChar, newValue, $mask, $handler);
  }

  public static java.lang.String replaceString(java.lang.String $receiver, java.lang.String oldValue, java.lang.String newValue, int $mask, java.lang.Object $handler) {
    return StringSearch.replaceString($receiver, oldValue, newValue, $mask, $handler);
  }

  public static java.lang.CharSequence trimCharSequence(java.lang.CharSequence $receiver) {
    return StringSearch.trimCharSequence($receiver);
  }

  /**
   * The boxed Integer return type lets the result be null, so callers should check it before
   * unboxing it into an int.
   */
  public static java.lang.Integer parseIntOrNull(java.lang.String str) {
    return NumberParser.parseIntOrNull(str);
  }

  /**
   * Works like parseIntOrNull but forwards to the Long variant; unboxing a null result into a long
   * throws NullPointerException.
   */
  public static java.lang.Long parseLongOrNull(java.lang.String str) {
    return NumberParser.parseLongOrNull(str);
  }

  /**
   * Unlike its neighbours, this method forwards to StringMatcher, and the ignoreCase flag is
   * passed along rather than applied here.
   */
  public static boolean endsWithIgnoreCase(java.lang.String $receiver, java.lang.String suffix, boolean ignoreCase, int $mask, java.lang.Object $handler) {
    return StringMatcher.endsWithIgnoreCase($receiver, suffix, ignoreCase, $mask, $handler);
  }

  public static int indexOfChar(java.lang.CharSequence $receiver, char c, int start, boolean ignoreCase, int $mask, java.lang.Object $handler) {
    return StringSearch.indexOfChar($receiver, c, start, ignoreCase, $mask, $handler);
  }

  public static int indexOfString(java.lang.CharSequence $receiver, java.lang.String other, int startIndex, boolean ignoreCase, int $mask, java.lang.Object $handler) {
    return StringSearch.indexOfString($receiver, other, startIndex, ignoreCase, $mask, $handler);
  }

  public static java.lang.String substringBeforeString(java.lang.String $receiver, java.lang.String delimiter, java.lang.String missingDelimiterValue, int $mask, java.lang.Object $handler) {
    return StringSearch.substringBeforeString($receiver, delimiter, missingDelimiterValue, $mask, $handler);
  }

  public static java.lang.String substringAfterChar(java.lang.String $receiver, char delimiter, java.lang.String missingDelimiterValue, int $mask, java.lang.Object $handler) {
    return StringSearch.substringAfterChar($receiver, delimiter, missingDelimiterValue, $mask, $handler);
  }
}
