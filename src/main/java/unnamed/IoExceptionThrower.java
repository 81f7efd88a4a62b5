/*
 * Always throws an IOException whose message joins both arguments' string forms; for example, "a"
 * and 1 give "a1".
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionThrower {
    public static void throwIoException(Object first, Object second) throws IOException {
        throw new IOException("" + first + second);
    }
}
