/*
 * Wraps a coroutine dispatcher under a name. Dispatching, yielding and the dispatch-needed
 * decision all go to the wrapped dispatcher. toString returns the given name, so printing the
 * wrapper shows that name instead of the wrapped dispatcher's.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class NamedDispatcher(
    private val dispatcher: CoroutineDispatcher,
    private val name: String,
) : CoroutineDispatcher(), Delay {

    /**
     * Chosen once, at construction. Timeouts and delays go to the wrapped dispatcher when it
     * implements Delay, and otherwise to the fallback from getMainDelayDispatcher.
     */
    private val delay = dispatcher as? Delay ?: getMainDelayDispatcher()

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext,
    ): Disposable4 = delay.invokeOnTimeout(timeMillis, block, context)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatch(context, block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatchYield(context, block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return dispatcher.isDispatchNeeded(context)
    }

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuation<Unit>,
    ) {
        delay.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    override fun toString(): String = name
}
