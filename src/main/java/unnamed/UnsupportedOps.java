/*
 * Helper that always throws UnsupportedOperationException carrying the given method name.
 */
package unnamed;

public final class UnsupportedOps {

    public static void unsupported(final String method) {
        throw new UnsupportedOperationException(method);
    }
}
