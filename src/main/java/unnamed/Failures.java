/*
 * Helper whose unsupported() always throws an IllegalStateException with no message, so it never
 * returns normally.
 */
package unnamed;

public final class Failures {

  public static void unsupported() {
    throw new IllegalStateException();
  }
}
