package unnamed;

import java.io.IOException;

public final class IoExceptions {
    /** Throws an undeclared {@link IOException} made of the prefix and detail, with the given cause. */
    public static void throwIo(final String prefix, final Object detail, final Throwable cause) {
        throw IoExceptions.<RuntimeException>sneakyThrow(
                new IOException(new StringBuilder(prefix).append(detail).toString(), cause));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets a checked IOException leave without a throws clause; nothing is
        // ever returned.
        throw (T) thrown;
    }
}
