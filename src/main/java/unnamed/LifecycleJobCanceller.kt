/*
 * Cancels a coroutine Job once the lifecycle reaches ON_DESTROY. register must be called first for
 * the observer to receive that event, and unregister detaches it.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

class LifecycleJobCanceller(
    private val lifecycle: Lifecycle,
    private val job: Job
) : LifecycleObserverDelegate() {

    override fun register() {
        lifecycle.addObserver(this)
    }

    override fun unregister() = lifecycle.removeObserver(this)

    fun cancelJob() {
        job.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) = cancelJob()
}
