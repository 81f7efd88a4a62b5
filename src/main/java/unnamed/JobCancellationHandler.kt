package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/**
 * Cancels [job] with a CancellationException carrying the message of a non-null throwable.
 */
class JobCancellationHandler(val job: Job) : (Throwable?)->Unit {
    fun cancelJob(e: Throwable?){
        // A null throwable is ignored and the job is left untouched.
        e?:return
        // Only the message is carried over; the original throwable is not kept as cause.
        job.cancel(CancellationException(e.message))
    }

    override fun invoke(p1: Throwable?) {
        cancelJob(p1)
    }
}
