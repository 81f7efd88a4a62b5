package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element holding per-thread state; [restoreThreadContext] receives
 * the value returned by the matching [updateThreadContext] call.
 */
interface ThreadContextElement<S> : kotlin.coroutines.CoroutineContext.Element {

    fun updateThreadContext(context: CoroutineContext): S

    fun restoreThreadContext(context: CoroutineContext, oldState: S)
}
