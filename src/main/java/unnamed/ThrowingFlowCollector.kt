/*
 * A flow collector that rethrows its stored error on every emit.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ThrowingFlowCollector(@JvmField val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw error
    }

}
