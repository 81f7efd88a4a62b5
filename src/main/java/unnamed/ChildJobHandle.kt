/*
 * Links a child job to the handle's job, forwarding parent lookups and child cancellations to it
 * and passing it to attachParent on cancellation.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.Job

@Suppress("DEPRECATION_ERROR")
class ChildJobHandle(@JvmField val childJob : ChildJobHandle2) : JobHandle(), ChildHandle {
    override val parent: Job get() = job
    override val isCancellable: Boolean get() = true
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
    override fun onCancelled(cause: Throwable?) {
        childJob.attachParent(job)
    }
}
