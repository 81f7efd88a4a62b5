package unnamed;

import java.io.EOFException;

/**
 * Throws an EOFException describing a length mismatch.
 */
public final class EofChecks {

  public static void throwLengthMismatch(String verb, long expected, long actual) throws EOFException {
    throw new EOFException(
        verb + expected + " actual: " + actual);
  }
}
