/*
 * Wraps a flow so that collecting it hands the collector straight to d, while f rebuilds the same
 * wrapper around d with a new context, capacity and overflow policy.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BufferedFlow<T>(
    flow: ko5<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: tz0 = tz0.SUSPEND
) : er1<T, T>(flow, context, capacity, onBufferOverflow) {

    override fun f(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: tz0
    ): br1<T> = BufferedFlow(d, context, capacity, onBufferOverflow)

    override fun j(): ko5<T> = d

    override suspend fun q(collector: lo5<T>) = d.collect(collector)
}
