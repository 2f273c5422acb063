package app.text;

/** Decimal numbers, or null when the text is not one. */
public class NumberParser {
  public static Integer parseIntOrNull(String str) {
    try {
      return Integer.valueOf(str);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static Long parseLongOrNull(String str) {
    try {
      return Long.valueOf(str);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
