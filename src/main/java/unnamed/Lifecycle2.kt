/*
 * Lifecycle hooks with empty defaults, so implementers override only what they need.
 */
package unnamed

interface Lifecycle2 {
    fun start() {}
    fun complete() {}
    fun reset() {}

    suspend fun awaitReady() {}
}
