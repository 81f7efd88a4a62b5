/*
 * Always throws EOFException reporting the requested read length and the actual length, e.g.
 * "Length to read: 8 actual: 3".
 */
package unnamed;

import java.io.EOFException;

public final class StreamReadUtils {
    public static void throwLengthMismatch(int lengthToRead, int actualLength) throws EOFException {
        throw new EOFException("Length to read: " + lengthToRead + " actual: " + actualLength);
    }
}
