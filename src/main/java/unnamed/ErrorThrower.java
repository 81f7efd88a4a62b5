/*
 * Always throws IllegalArgumentException, whose message is s followed by charAsInt as a char.
 */
package unnamed;

public final class ErrorThrower {
  public static void throwInvalidChar(String s, int charAsInt) {
    throw new IllegalArgumentException(new StringBuilder(s).append((char) charAsInt).toString());
  }
}
