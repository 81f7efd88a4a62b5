/*
 * Yields the current coroutine. It first throws if the coroutine's context is no longer active. It
 * then suspends and resumes through the intercepted continuation's dispatcher, and it uses a flag
 * element to decide whether to suspend when no dispatch is needed.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun yieldNow() {
    val cont = coroutineContext
    cont.ensureActive()
    suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
        val safeCont = uCont.intercepted()
        val safeCont2 = safeCont as? DelegatedContinuation<Unit>
        when {
            // If the intercepted continuation is not a DelegatedContinuation, the call returns
            // Unit at once without suspending.
            safeCont2 == null -> Unit
            safeCont2.dispatcher.isDispatchNeededSafely(cont) -> {
                safeCont2.dispatchResume(cont, Unit)
                COROUTINE_SUSPENDED
            }
            else -> {
                val yieldElem = YieldFlagElement()
                val ctx = cont + yieldElem
                safeCont2.dispatchResume(ctx, Unit)
                when {
                    yieldElem.flag -> if (safeCont2.executeUnconfined()) COROUTINE_SUSPENDED else Unit
                    else -> COROUTINE_SUSPENDED
                }
            }
        }
    }
}
