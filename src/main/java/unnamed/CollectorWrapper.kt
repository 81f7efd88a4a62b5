/*
 * Runs a suspending action on a SafeCollector2 over the delegated collector, releases it
 * afterwards, then does the same down any chain of nested CollectorWrapper collectors.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class CollectorWrapper<T>(
    val collector: FlowCollector2<T>,
    val action: suspend (FlowCollector2<T>) -> Unit
) : FlowCollector2<T> by collector {
    /**
     * Runs [action] on a [SafeCollector2] wrapping [collector], then collects a nested wrapper.
     */
    suspend fun collect() {
        val collectorContinuation = SafeCollector2(collector, coroutineContext)
        try {
            action(collectorContinuation)
        } finally {
            collectorContinuation.releaseIntercepted()
        }
        
        // This is skipped if action throws, because the exception leaves collect first.
        if (collector is CollectorWrapper<*>) {
            collector.collect()
        }
    }
}
