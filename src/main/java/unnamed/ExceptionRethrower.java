/*
 * Wraps any throwable in a RuntimeException and throws it, so it never returns normally.
 */
package unnamed;

public final class ExceptionRethrower {
  public static void rethrow(Throwable throwable) {
    throw new RuntimeException(throwable);
  }
}
