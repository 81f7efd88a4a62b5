/*
 * Adapts a plain Executor into a coroutine dispatcher with delay support. Blocks go straight to
 * the executor; if it rejects one, the coroutine's context is cancelled and the block is sent to
 * Dispatchers.IO instead. Delays and timeouts use the executor's own scheduling when it is a
 * ScheduledExecutorService that accepts the task, and otherwise fall back to DefaultExecutor.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.Unit
import kotlin.coroutines.CoroutineContext

internal class ExecutorDispatcher(override val executor: Executor) : ExecutorCoroutineDispatcher(), Delay {
    init {
        enableRemoveOnCancel(executor)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            timeSource()
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            timeSource()
            cancelJobOnRejection(context, e)
            // The block is still dispatched so it is not dropped, but it now runs in a context
            // that has already been cancelled.
            Dispatchers.IO.dispatch(context, block)
        }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): Disposable4 {
        val scheduledFuture = (executor as? ScheduledExecutorService)?.scheduleBlock(block, context, timeMillis)
        return if (scheduledFuture != null) {
            DisposableFutureHandle(scheduledFuture)
        } else {
            DefaultExecutor.invokeOnTimeout(timeMillis, block, context)
        }
    }

    /**
     * Only an ExecutorService is shut down; a plain Executor is left running, because it has no
     * shutdown method.
     */
    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    private fun cancelJobOnRejection(context: CoroutineContext, exception: RejectedExecutionException) {
        context.cancel(CancellationException("The task was rejected", exception))
    }

    // Returns null when the executor rejects the task.
    private fun ScheduledExecutorService.scheduleBlock(
        block: Runnable,
        context: CoroutineContext,
        timeMillis: Long
    ): ScheduledFuture<*>? {
        return try {
            schedule(block, timeMillis, TimeUnit.MILLISECONDS)
        } catch (e: RejectedExecutionException) {
            cancelJobOnRejection(context, e)
            null
        }
    }

    /**
     * Equality is by executor identity, so two dispatchers wrapping the same executor compare
     * equal; hashCode uses the identity hash to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return other is ExecutorDispatcher && other.executor === executor
    }

    override fun hashCode(): Int {
        return System.identityHashCode(executor)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val scheduledFuture = (executor as? ScheduledExecutorService)?.scheduleBlock(
            ResumeUndispatchedRunnable(this, continuation),
            continuation.context,
            timeMillis
        )
        // Ties the scheduled future to the continuation through CancelFutureHandler, so cancelling
        // the continuation also affects the pending resume.
        if (scheduledFuture != null) {
            continuation.cancelFutureOnCancellation(CancelFutureHandler(scheduledFuture))
        } else {
            // Reached when the executor cannot schedule tasks or rejected this one; a rejection
            // has already cancelled the continuation's context inside scheduleBlock.
            DefaultExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }

    override fun toString(): String {
        return executor.toString()
    }
}
