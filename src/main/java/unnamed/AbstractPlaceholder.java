/*
 * Empty abstract class with no members; it can only be subclassed.
 */
package unnamed;

public abstract class AbstractPlaceholder {
}
