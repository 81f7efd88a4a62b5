/*
 * Helpers for flows and coroutine context. A collector is wrapped in SafeCollector bound to an
 * emit context, unless its type already lets it be returned as is. A flow that is already fusible
 * is reused, and any other flow is wrapped in BufferedFlow. A suspending block can also run in
 * place with a swapped context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal fun <T> FlowCollector<T>.safeCollector(emitContext: CoroutineContext): FlowCollector<T> =
    wrapCollector(emitContext)

fun <T> Flow<T>.toSharedFlow(): FusibleFlow<T> =
    this as? FusibleFlow<T>
        ?: BufferedFlow(this)

// Выполняет блок без диспетчеризации, подставляя newContext как контекст продолжения
suspend fun <T, V> withUndispatchedContext(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any = initialThreadState(newContext),
    block: suspend (V) -> T
): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldState = updateThreadContext2(newContext, countOrElement)
        try {
            block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(uCont, newContext))
        } finally {
            // Runs even when the block throws or suspends, so the state saved by
            // updateThreadContext2 is put back before control returns to the caller.
            restoreThreadContext2(newContext, oldState)
        }
    }

internal fun <T> FlowCollector<T>.wrapCollector(emitContext: CoroutineContext): FlowCollector<T> {
    // Channel and context-preserving collectors skip the SafeCollector wrapper.
    if (this is ChannelCollector<*>) return this
    return if (this is ContextPreservingCollector) this
    else SafeCollector(this, emitContext)
}
