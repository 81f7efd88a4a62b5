/*
 * Rejects body lengths above Integer.MAX_VALUE by throwing an IOException that the method does not
 * declare.
 */
package unnamed;

import java.io.IOException;

public final class BodyBuffers {
    public static void checkBufferable(long contentLength) {
        // Only lengths above the int range fail: 3_000_000_000 throws, while 0 or a negative
        // length such as -1 passes.
        if (contentLength > Integer.MAX_VALUE) {
            // sneakyThrow never returns; its RuntimeException return type only lets this line be
            // written as a throw statement.
            throw sneakyThrow(
                    new IOException("Cannot buffer entire body for content length: " + contentLength));
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
