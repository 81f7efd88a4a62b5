/*
 * Coroutine that completes by resuming a wrapped caller continuation, either through its
 * interceptor or in place. It exposes that continuation as its caller stack frame and adds no
 * frame of its own.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal open class ResumeContinuation<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {

    @JvmField
    val continuation: Continuation<T> = uCont

    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    final override fun getStackTraceElement(): StackTraceElement? =
        null

    open fun onCompleted() {}

    final override fun isCancellable(): Boolean =
        true

    override fun dispatchResume(state: Any?) {
        // Resumes through the continuation's intercepted form, so its context's dispatcher decides
        // where it runs; resumeDirect below skips that step.
        resumeCancellable(
            continuation.intercepted(),
            unwrapState(state, continuation)
        )
    }

    override fun resumeDirect(state: Any?) {
        continuation.resumeWith(unwrapState(state, continuation))
    }
}
