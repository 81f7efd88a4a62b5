/*
 * Checked exception whose message gives the surrogate index and the length, for example "Unpaired
 * surrogate at index 3 of 10".
 */
package unnamed;

/**
 * An invalid surrogate pair.
 */
public final class UnpairedSurrogateException extends Exception {
  public UnpairedSurrogateException(int index, int length) {
    super("Unpaired surrogate at index " + index + " of " + length);
  }
}
