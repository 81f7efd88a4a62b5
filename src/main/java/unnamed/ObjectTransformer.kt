/*
 * Abstract base that maps one untyped value, possibly null, to another.
 */
package unnamed

public abstract class ObjectTransformer {
    public abstract fun transform(affected: Any?): Any?
}
