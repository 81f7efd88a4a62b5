package unnamed

/**
 * A basic ad loader that wraps a single ad unit configuration.
 *
 */
 interface AdUnitLoader {
    /**
     * Read-only here: each loader exposes exactly one ad unit configuration.
     */
    val config: AdUnitConfig
    fun isLoaded(): Boolean
    fun load()
}
