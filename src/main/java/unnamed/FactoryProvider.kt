/*
 * Supplies an optional Loader2 factory plus an ordering value that is zero unless overridden.
 */
package unnamed

public interface FactoryProvider {
    public fun factory(): Loader2.Factory?
    public val order: Int get() = 0
}
