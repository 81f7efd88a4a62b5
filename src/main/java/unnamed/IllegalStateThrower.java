/*
 * Always throws IllegalStateException whose message is the prefix followed by the code.
 */
package unnamed;

public final class IllegalStateThrower {
  public static void throwIllegalState(String prefix, int code) {
    throw new IllegalStateException(new StringBuilder(prefix).append(code).toString());
  }
}
