/*
 * Resumes coroutine continuations either through their dispatcher or inline on the current
 * thread's event loop. For a DispatchedContinuation, resumeCancellable dispatches when the
 * dispatcher asks for it. Otherwise it queues the continuation on an already active unconfined
 * loop, or runs it in place while holding a use count on the loop. executeUnconfined makes the
 * same queue-or-run choice for a Unit continuation. Exceptions from a dispatcher's dispatch or
 * isDispatchNeeded are rethrown as DispatchFailure.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

@Suppress("PublicApiImplicitType")
val UNDEFINED_MARKER = SymbolTag("UNDEFINED")

@Suppress("ObjectPropertyName", "MemberVisibilityCanBePrivate")
@JvmField
internal val REUSABLE_CLAIMED = SymbolTag("REUSABLE_CLAIMED")

fun <T> Continuation<T>.resumeCancellable(result: Result<T>) {
    if (this is DispatchedContinuation<T>) {
        // The converted state is stored on the continuation in both deferred paths, where the
        // later run reads it back.
        val state = toState(result)
        if (dispatcher.isDispatchNeededSafely(context)) {
            this.state = state
            resumeMode = 1
            dispatcher.dispatchSafely(context, this)
        } else {
            val eventLoop = EventLoopHolder.instance.eventLoop
            if (eventLoop.isUnconfinedLoopActive()) {
                this.state = state
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // The use count is raised before running inline and lowered in the finally block,
                // so it stays balanced even when resuming throws.
                eventLoop.incrementUseCount(true)
                try {
                    val job = context[Job]
                    // A job that is no longer active makes the continuation resume with the job's
                    // cancellation exception instead of the given result.
                    if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        cancelCompletedResult(state, cause)
                        resumeWith(Result.failure(cause))
                    } else {
                        val delegate = continuation
                        val delegateContext = delegate.context
                        val oldValue = updateThreadContext(delegateContext, countOrElement)
                        // The undispatched completion is looked up only when updateThreadContext
                        // changed something. The old context is restored unless such a completion
                        // exists and its clearThreadContext returns false.
                        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                            updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                        } else {
                            null
                        }
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                restoreThreadContext(delegateContext, oldValue)
                            }
                        }
                    }
                    // Drain events queued while resuming.
                    while (eventLoop.processUnconfinedEvent()) {
                        // empty
                    }
                } catch (e: Throwable) {
                    handleException(e)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
        return
    }
    // Any continuation that is not a DispatchedContinuation is resumed directly with the result.
    resumeWith(result)
}

fun CoroutineDispatcher.dispatchSafely(context: CoroutineContext, runnable: Runnable) {
    try {
        dispatch(context, runnable)
    } catch (e: Throwable) {
        // Wraps the failure together with the dispatcher and context, so callers see
        // DispatchFailure rather than the raw exception.
        throw DispatchFailure(e, this, context)
    }
}

fun CoroutineDispatcher.isDispatchNeededSafely(context: CoroutineContext): Boolean {
    try {
        return isDispatchNeeded(context)
    } catch (e: Throwable) {
        throw DispatchFailure(e, this, context)
    }
}

fun DispatchedContinuation<Unit>.executeUnconfined(): Boolean {
    val eventLoop = EventLoopHolder.instance.eventLoop
    if (eventLoop.isUnconfinedQueueEmpty()) return false

    // Returns true only when the continuation was queued on an already active loop. Running it
    // inline and draining the queue returns false, as does an empty queue.
    return when {
        eventLoop.isUnconfinedLoopActive() -> {
            state = Unit
            resumeMode = 1
            eventLoop.dispatchUnconfined(this)
            true
        }
        else -> {
            eventLoop.incrementUseCount(true)
            try {
                run()

                // Drain events queued while running.
                while (eventLoop.processUnconfinedEvent()) {
                    // empty
                }
            } catch (e: Throwable) {
                handleException(e)
            } finally {
                eventLoop.decrementUseCount(true)
            }
            false
        }
    }
}
