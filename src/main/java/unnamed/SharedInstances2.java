/*
 * Holds one SharedObject, created when the class initializes and reachable as a static field.
 */
package unnamed;

public abstract class SharedInstances2 {
    public static final SharedObject defaultInstance = new SharedObject();
}
