/*
 * Returns a concurrent ScopeRegistry when asked, and the simple implementation otherwise.
 */
package unnamed

fun create(concurrent: Boolean): ScopeRegistry {
    return if (concurrent) {
        ConcurrentScopeRegistry()
    } else {
        SimpleScopeRegistry()
    }
}
