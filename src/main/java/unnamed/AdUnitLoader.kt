package unnamed

/**
 * A basic ad loader that wraps a single ad unit configuration.
 *
 */
 interface AdUnitLoader {
    /**
     * Each loader exposes exactly one ad unit configuration.
     */
    fun getConfig(): LifecycleAwareFlowProvider
    fun isLoaded(): Boolean
    fun load()
}
