/*
 * Cancellation signal for a flow stopped on purpose; it keeps its owner and records no stack
 * trace.
 */
package unnamed

import java.util.concurrent.CancellationException

class AbortFlowException(
    @Transient
    @JvmField
    val owner: Any,
) : CancellationException("Flow was aborted, no more elements needed") {
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
