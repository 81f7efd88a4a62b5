/*
 * Holds one SharedRegistry, created when the class loads and shared through this static field.
 */
package unnamed;

public abstract class SharedHolder {
    public static final SharedRegistry instance = new SharedRegistry();
}
