/*
 * Holds a static method that does nothing when called.
 */
package unnamed;

public final class NoOpInitializer {
    public static void doNothing() {
    }
}
