/*
 * Wraps any throwable as the cause of an IllegalStateException and throws it.
 */
package unnamed;

public final class IllegalStates {

    public static void rethrow(Throwable cause) {
        throw new IllegalStateException(cause);
    }
}
