/*
 * Turns JobUtils calls into Job and CoroutineContext extensions, each passing its receiver and
 * arguments unchanged to the matching JobUtils call, so all behaviour lives in JobUtils.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * A null parent, the default, is passed through to JobUtils.createJob as is.
 */
public fun createJob(parent: Job? = null): CompletableJob = JobUtils.createJob(parent)

public fun Job.cancel(message: String, cause: Throwable? = null) {
    JobUtils.cancel(this, message, cause)
}

public fun CoroutineContext.cancel(cause: CancellationException? = null) {
    JobUtils.cancel(this, cause)
}

suspend fun Job.join() = JobUtils.join(this)

public fun Job.attachChild(child: Disposable4): Disposable4 {
    return JobUtils.attachChild(this, child)
}

public fun Job.cancelChildren() {
    JobUtils.cancelChildren(this)
}

public fun CoroutineContext.cancelChildren(cause: CancellationException? = null) {
    JobUtils.cancelChildren(this, cause)
}

public fun CoroutineContext.ensureActive() {
    JobUtils.ensureActive(this)
}

public val CoroutineContext.job: Job get() = JobUtils.getJob(this)

/**
 * onCancelling defaults to false; the returned Disposable4 comes straight from
 * JobUtils.invokeOnCompletion.
 */
internal fun Job.invokeOnCompletion(onCancelling: Boolean = false, handler: JobHandle): Disposable4 {
    return JobUtils.invokeOnCompletion(this, onCancelling, handler)
}

public val CoroutineContext.isActive: Boolean get() = JobUtils.isActive(this)
