/*
 * Exposes one SharedState, created at class initialization, to all code reading INSTANCE.
 */
package unnamed;

public abstract class SharedHolder2 {
    public static final SharedState INSTANCE = new SharedState();
}
