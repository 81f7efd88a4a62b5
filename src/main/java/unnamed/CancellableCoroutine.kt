/*
 * Extends ResumeContinuation for the given context and continuation, changing only which failure
 * causes count as handled; every other cause keeps the default decision.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class CancellableCoroutine<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ResumeContinuation<T>(context, uCont) {

    // A ScopedFlowCancellationException is always treated as handled
    override fun shouldHandleCause(cause: Throwable) = when (cause) {
        is ScopedFlowCancellationException -> true
        else -> defaultShouldHandleCause(cause)
    }
}
