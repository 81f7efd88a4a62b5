/*
 * Load state holding the loaded AdViewWrapper; it prints as LOADED(proxy=...).
 */
package unnamed

public data class LoadedState(val proxy: AdViewWrapper) : LoadState {
    override fun toString(): String = "LOADED(proxy=$proxy)"
}
