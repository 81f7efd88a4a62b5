/*
 * Concrete subclass of AbstractPlaceholder that adds no members of its own.
 */
package unnamed;

public final class DefaultHolder2 extends AbstractPlaceholder {}
