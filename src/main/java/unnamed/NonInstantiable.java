/*
 * Holds a helper that always throws AssertionError, for code paths that must not run.
 */
package unnamed;

public final class NonInstantiable {
    public static void throwUnreachable() {
        throw new AssertionError();
    }
}
