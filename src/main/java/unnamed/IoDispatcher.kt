/*
 * Dispatcher named Dispatchers.IO that sends every block to DefaultDispatcher.dispatchWithContext
 * and limits parallelism only below the scheduler's maximum pool size.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object IoDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        DefaultDispatcher.dispatchWithContext(block, true, false)
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        DefaultDispatcher.dispatchWithContext(block, true, true)

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        checkParallelism(parallelism)
        // At or above the pool size there is nothing to limit.
        if (parallelism >= SchedulerLimits.maxPoolSize) return withName(name)
        // Below the pool size, the base class builds the limited view.
        return super.limitedParallelism(parallelism, name)
    }

    override fun toString(): String = "Dispatchers.IO"
}
