/*
 * Ties a coroutine Job to an Android Lifecycle. start registers this object as an observer,
 * complete unregisters it, and a destroy event that arrives while it is registered cancels the
 * job.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

class JobLifecycleBinder(
    private val lifecycle: Lifecycle,
    private val job: Job,
) : Lifecycle2, DefaultLifecycleObserver {

    override suspend fun awaitReady() {
        lifecycle.awaitAtLeastStarted()
    }

    override fun start() {
        lifecycle.addObserver(this)
    }

    /**
     * After this call, destroying the lifecycle no longer cancels the job.
     */
    override fun complete() {
        lifecycle.removeObserver(this)
    }

    fun cancelJob() {
        job.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancelJob()
    }
}
