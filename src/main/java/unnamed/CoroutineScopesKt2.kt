/*
 * createScope makes a job with an optional parent, while withScope runs a suspending block inside
 * a ScopeCoroutine built from the caller's continuation and context.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun createScope(parent: JobHandle? = null): CompletableJobHandle = ChildFailureJob(parent)

suspend fun <R> withScope(block: suspend CoroutineScopeHandle.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        ScopeCoroutine(uCont.context, uCont).run {
            runBlockRethrowing(this, block)
        }
    }
