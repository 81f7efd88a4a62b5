package unnamed

import kotlin.coroutines.coroutineContext

internal abstract class AbstractFlow<T> : Flow2<T>, ExtendedFlow<T> {

    /**
     * Final so subclasses cannot skip the wrapper; they implement collectInternal instead.
     */
    public final override suspend fun collect(collector: FlowCollector2<T>) {
        // Emissions go through a context-checking wrapper that is released once collection ends.
        val safeCollector = ContextCheckingCollector(collector, coroutineContext)
        try {
            collectInternal(safeCollector)
        } finally {
            // Runs even when collection throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Collects values from this flow into the given [collector].
     */
    public abstract suspend fun collectInternal(collector: FlowCollector2<T>)
}
