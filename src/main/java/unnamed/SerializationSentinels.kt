/*
 * Named marker objects standing for null, uninitialized and done states.
 */
package unnamed

object SerializationSentinels {
    @JvmField
    val nullSentinel = SymbolTag("NULL")
    @JvmField
    val uninitializedSentinel = SymbolTag("UNINITIALIZED")
    @JvmField
    val doneSentinel = SymbolTag("DONE")
}
