/*
 * Always throws IllegalArgumentException; the leading empty string makes a null argument print as
 * "null".
 */
package unnamed;

public final class ArgumentErrors3 {
  public static void throwIllegalArgument(Object prefix, Object suffix) {
    throw new IllegalArgumentException("" + prefix + suffix);
  }
}
