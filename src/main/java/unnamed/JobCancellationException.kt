package unnamed

import java.util.concurrent.CancellationException

/**
 * Cancellation exception that keeps a reference to the cancelled [Job].
 */
public class JobCancellationException(
    message: String,
    @JvmField @Transient val job: Job?
) : CancellationException(message), CopyableThrowable<JobCancellationException> {

    public constructor(message: String) : this(message, null)

    /** Returns a copy with the same message and job, caused by this exception. */
    override fun createCopy(): JobCancellationException {
        // Throwable.message is nullable, so a missing message becomes an empty string.
        val new = JobCancellationException(message ?: "", job)
        // Chaining the original as cause keeps its stack trace reachable from the copy.
        new.initCause(this)
        return new
    }
}
