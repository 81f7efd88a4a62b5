/*
 * Guards one continuation. tryClaim returns true only for the first caller, atomically.
 * resumeIfActive skips resuming once the continuation is no longer active.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation

class ResumeOnce<T>(
    @PublishedApi internal val continuation: CancellableContinuation<T>
) {
    private val claimed = AtomicBoolean(false)

    fun tryClaim(): Boolean = claimed.compareAndSet(false, true)

    inline fun resumeIfActive(result: Result<T>) {
        if (continuation.isActive) {
            continuation.resumeWith(result)
        }
    }
}
