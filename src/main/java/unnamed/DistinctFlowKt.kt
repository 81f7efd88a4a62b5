package unnamed

/**
 * Returns a flow containing only distinct equivalent elements from the given [this].
 */
public fun <T> Flow2<T>.distinct(): Flow2<T> = when (this) {
    // A ValueHolder flow is returned unchanged
    is ValueHolder<*> -> this
    else -> createDistinctFlow(this, identityKeySelector, defaultAreEquivalent)
}

/**
 * Returns a flow containing only elements from the given [this] having distinct keys returned by the given [keySelector] function.
 *
 * @param [keySelector] Mapper function from value to key that is used in comparison.
 */
public fun <T, K> Flow2<T>.distinctBy(
    keySelector: (T) -> K?
): Flow2<T> = createDistinctFlow(
    flow = this,
    keySelector = keySelector,
    areEquivalent = defaultAreEquivalent
)

/**
 * Returns a flow containing only distinct equivalent elements from the given [this].
 * Equivalence of the elements is determined by the given [areEquivalent] function.
 *
 * @param [areEquivalent] Comparison function that is used to compare previous and current elements.
 */
public fun <T> Flow2<T>.distinctWith(areEquivalent: (T, T) -> Boolean): Flow2<T> = createDistinctFlow(
    flow = this,
    keySelector = identityKeySelector,
    areEquivalent = areEquivalent as (Any?, Any?) -> Boolean
)

/**
 * An existing DistinctFlow is reused only when both functions are the very same instances (===),
 * not just equal ones.
 */
private fun <T> createDistinctFlow(
    flow: Flow2<T>,
    keySelector: (T) -> Any?,
    areEquivalent: (Any?, Any?) -> Boolean
): Flow2<T> = when (flow) {
    // Do not create a new distinct flow if a given upstreamFlow is already distinct
    is DistinctFlow<*> ->
        if (flow.keySelector === keySelector && flow.areEquivalent === areEquivalent) {
            flow
        } else {
            DistinctFlow(flow, keySelector, areEquivalent)
        }

    else -> DistinctFlow(flow, keySelector, areEquivalent)
}

/**
 * These shared instances let repeated distinct() calls hit the identity check and skip rewrapping.
 * A fresh lambda passed to distinctBy always creates a new wrapper.
 */
private val defaultAreEquivalent: (Any?, Any?) -> Boolean = { old, new -> old == new }
private val identityKeySelector: (Any?) -> Any? = { it }
