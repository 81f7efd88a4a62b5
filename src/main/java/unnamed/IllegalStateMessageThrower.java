/*
 * Always throws IllegalStateException whose message joins prefix, inner, separator and suffix, in
 * that order.
 */
package unnamed;

public final class IllegalStateMessageThrower {
  public static void throwWithParts(String prefix, Object inner, Object sep, Object suffix) {
    throw new IllegalStateException(new StringBuilder(prefix).append(inner).append(sep).append(suffix).toString());
  }
}
