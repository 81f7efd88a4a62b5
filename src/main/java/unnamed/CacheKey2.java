/*
 * Cache key contract that redeclares equals and hashCode. updateDigest feeds the key into a
 * MessageDigest, with CHARSET fixed to UTF-8.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey2 {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    @Override // java.lang.Object
    boolean equals(Object obj);

    @Override // java.lang.Object
    int hashCode();

    void updateDigest(@NonNull MessageDigest messageDigest);
}
