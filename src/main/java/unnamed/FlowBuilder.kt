/*
 * runScoped runs a block in a new ScopeCoroutine tied to the caller's continuation, starting it
 * undispatched. buildFlow wraps a block so that each collect runs it with the collector inside
 * such a scope.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopeCoroutine(uCont.context, uCont)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }
}

internal fun <R> buildFlow(block: suspend CoroutineScope.(FlowCollector<R>) -> Unit): Flow<R> = object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) = runScoped { block(collector) }
}
