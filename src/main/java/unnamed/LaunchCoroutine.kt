package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Starts inactive. The job itself is the receiver and the completion, so the block's result or
 * exception ends this job.
 */
class LaunchCoroutine(
    parentContext: CoroutineContext,
    block: suspend CoroutineBlockScope.() -> Unit,
) : ExceptionHandlingJob(parentContext, active = false) {

    // Created lazily started: the block only runs once onStart is invoked
    private val continuation: Continuation<Unit> = block.createCoroutineUnintercepted(receiver = this, completion = this)

    /**
     * The continuation is unintercepted, so the block starts on the calling thread.
     */
    override fun onStart() {
        continuation.start(this)
    }
}
