package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Job handle that resumes a Kotlin coroutine continuation when cancelled.
 */
class ResumeOnCancel(
    continuation: Continuation<Unit>,
) : JobHandle() {

    val continuation = continuation

    override val isCancellable: Boolean
        get() = false

    /**
     * Resumes with Unit rather than an exception, so a cancelled waiter simply continues.
     */
    override fun onCancelled(cause: Throwable?) {
        continuation.resume(Unit)
    }
}
