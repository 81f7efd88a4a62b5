/*
 * Contract for a source that reports whether it is usable and finds a ClassAdapter for a given
 * class.
 */
package unnamed;

public interface ClassInfoProvider {
    boolean isAvailable();

    ClassAdapter findAdapter(Class<?> clazz);
}
