package unnamed

import kotlin.coroutines.Continuation

/**
 * Tells if [resumeMode] is cancellable (modes 1 and 2).
 */
fun isCancellableMode(resumeMode: Int) =
    resumeMode == 1 || resumeMode == 2

/**
 * Tells if [resumeMode] is reusable (mode 2).
 */
fun isReusableMode(resumeMode: Int) =
    resumeMode == 2

/**
 * Resumes the execution corresponding to this dispatched task so that it
 * starts executing in the given [mode].
 */
@Suppress("UNCHECKED_CAST")
fun <T> DispatchedTask<T>.resumeWithMode(mode: Int) {
    val delegate = this.delegate
    // mode 4 requests an undispatched resume
    val isHandlerlessDispatch = mode == 4

    // Goes through the dispatcher only when the requested mode and this task's resumeMode agree on
    // cancellability. Otherwise the task resumes directly.
    if (!isHandlerlessDispatch // if not explicitly unconfined
        && delegate is DispatchedContinuation<*> // and continuation is dispatched
        && isCancellableMode(mode) == isCancellableMode(resumeMode)  // and the mode is the same for cancellability
    ) {
        delegate as DispatchedContinuation<T>
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When no dispatch is needed, the task runs on this thread's event loop instead of being
        // resumed inline.
        if (dispatcher.isDispatchNeededSafely(context))
            dispatcher.dispatchSafely(context, this)
        else
            resumeInEventLoop()
    } else {
        // continuation is not dispatched, or undispatched mode was requested
        resumeUndispatched(delegate, isHandlerlessDispatch)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> DispatchedTask<T>.resumeUndispatched(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState() // NOTE: Must take state in any case, even if cancelled
    val exception = getExceptionalResult(state)
    // The taken state becomes a failure when it holds an exception, otherwise a success.
    val result = if (exception != null)
        Result.failure(exception)
    else
        Result.success(getSuccessfulResult(state))
    if (undispatched) {
        // resume the wrapped continuation directly, with its thread context installed
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val context = continuation.context
        // NO_THREAD_ELEMENTS means the context installed nothing, so no undispatched completion is
        // tracked.
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS)
            updateUndispatchedCompletion(continuation, context, oldValue)
        else
            null
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // The old context is restored here unless the undispatched completion reports it will
            // clear it itself.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

fun <T> DispatchedTask<T>.resumeInEventLoop() {
    // In handler-less mode we must entirely execute this continuation
    // in the context of the current coroutine in an event loop.
    val eventLoop = ThreadLocalEventLoop.eventLoop
    when {
        // If we are already in the event loop of the current thread then just
        // "feed" it with this dispatched task.
        eventLoop.isUnconfinedLoopActive -> eventLoop.dispatchUnconfined(this)
        // Otherwise, we setup event loop and run all queued tasks in our handler-less mode
        else -> {
            // The use count marks the unconfined loop as in use while this task and anything it
            // queues drain. The finally block releases it even on failure.
            eventLoop.incrementUseCount(true)
            try {
                resumeUndispatched(delegate, true)
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (e: Throwable) {
                // Any throwable goes to handleFatalException instead of propagating to the caller.
                handleFatalException(e)
            } finally {
                eventLoop.decrementUseCount(true)
            }
        }
    }
}
