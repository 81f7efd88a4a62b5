package unnamed;

import java.io.EOFException;

public final class StreamReadUtils {
    public static void throwLengthMismatch(int i, int i2) throws EOFException {
        throw new EOFException("Length to read: " + i + " actual: " + i2);
    }
}
