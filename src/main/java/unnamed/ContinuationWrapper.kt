/*
 * Wraps a continuation so that it reports a different coroutine context while forwarding each
 * result unchanged to uCont. As a stack frame it links to uCont's frame and adds no trace element
 * of its own.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class ContinuationWrapper<T>(
    @JvmField val uCont: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {

    override val callerFrame: CoroutineStackFrame?
        get() = uCont as? CoroutineStackFrame

    override val stackTraceElement: StackTraceElement?
        get() = null

    override fun resumeWith(result: Result<T>) {
        uCont.resumeWith(result)
    }
}
