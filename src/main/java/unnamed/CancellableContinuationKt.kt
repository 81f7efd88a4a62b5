package unnamed

import kotlin.coroutines.Continuation

fun CancellableContinuationApi<*>.disposeOnCancellation(handle: Disposable4) = invokeOnCancellation(DisposeHandleOnCancel(handle))

/**
 * Returns a [CancellableContinuation2] for [delegate]. When [delegate] is a [DelegatedContinuation]
 * that already holds a reusable [CancellableContinuation2], that instance is reused;
 * otherwise a new one is created.
 */
internal fun <T> getOrCreateCancellable(delegate: Continuation<T>): CancellableContinuation2<T> {
    // Continuations that are not delegated always get a new instance, created with 1 instead of
    // the 2 used for delegated ones.
    if (delegate !is DelegatedContinuation) return CancellableContinuation2(delegate, 1)
    val cancellable = delegate.reusableCancellableContinuation()
    // The held instance is reused only when it reports itself reusable. A null instance also leads
    // to a new allocation.
    when {
        // reuse the existing continuation
        cancellable?.isReusable() == true -> return cancellable
        // otherwise, allocate a new one
        else -> return CancellableContinuation2(delegate, 2)
    }
}

fun <T> CancellableContinuationApi<T>.invokeOnCancellation(handler: CancellationHandler) {
    // Only CancellableContinuation2 can register handlers; any other implementation fails.
    if (this is CancellableContinuation2<*>) {
        this.addCancelHandler(handler)
        return
    }
    fail("third-party implementation of CancellableContinuation is not supported")
}
