package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Represents a structure to digest into message digest.
 */
public interface Digestible {

    /**
     * Updates the given digests.
     */
    void updateDigests(MessageDigest[] digests, long dataOffset, int len) throws IOException;

    /**
     * Returns the size of this {@code Digestible} instance.
     */
    long size();
}
