package unnamed

import kotlin.time.Duration

/**
 * registers the given [block] on this executor
 * with a timeout clause of [timeMillis] milliseconds.
 */
fun <R>ScopedExecutor<in R>.withTimeoutMillis(timeMillis: Long, block: suspend () -> R) {
    // Wraps the timeout as a select clause so the executor registers it together with block.
    execute(TimeoutSelectClause(timeMillis).asSelectClause(), block)
}

/**
 * same as [withTimeoutMillis], with the timeout given as a [Duration].
 */
fun <R>ScopedExecutor<in R>.withTimeout(timeout: Duration, block: suspend () -> R) =
    withTimeoutMillis(timeout.toDelayMillis(), block)
