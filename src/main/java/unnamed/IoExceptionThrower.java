package unnamed;

import java.io.IOException;

public final class IoExceptionThrower {
    /**
     * Always throws; the message joins both arguments' string forms.
     */
    public static void throwIoException(Object obj, Object obj2) throws IOException {
        throw new IOException("" + obj + obj2);
    }
}
