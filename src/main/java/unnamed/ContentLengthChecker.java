/*
 * Reports a disagreement between a declared content length and the bytes written as an
 * IOException, without callers having to declare the checked exception.
 */
package unnamed;

import java.io.IOException;

public final class ContentLengthChecker {
    public static void throwLengthMismatch(long contentLength, int outputStreamLength) {
        // The method never returns; the throw keyword only satisfies the compiler. Example
        // message: Content-Length (10) and stream length (8) disagree.
        throw ContentLengthChecker.<RuntimeException>sneakyThrow(
                new IOException("Content-Length (" + contentLength + ") and stream length (" + outputStreamLength + ") disagree"));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
