/*
 * Ties an image request aimed at a view to that view and its lifecycle. start registers this
 * delegate, and the target if it observes lifecycles, as observers and with the view's request
 * manager. dispose cancels the job and unregisters them, and destruction of the lifecycle clears
 * the view's request. A null lifecycle skips every lifecycle step.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CancellationException

internal class ViewTargetRequestDelegate(
    private val imageLoader: ImageLoader,
    private val request: ImageRequest,
    private val target: ViewTarget<*>,
    private val lifecycle: Lifecycle?,
    private val job: Job
) : RequestDelegate, DefaultLifecycleObserver {

    override suspend fun awaitReady() {
        lifecycle?.awaitAtLeastStarted()
    }

    override fun reset() {
        // Cancel the request if the view is not attached to a window.
        val view = target.view
        // The view's request manager still receives this delegate before the throw cancels the
        // request.
        if (!view.isAttachedToWindow) {
            view.requestManager.setRequest(this)
            throw CancellationException("'ViewTarget.view' must be attached to a window.")
        }
    }

    override fun start() {
        lifecycle?.addObserver(this)
        if (target is LifecycleObserver) {
            lifecycle?.removeAndAddObserver(target)
        }
        target.view.requestManager.setRequest(this)
    }

    /**
     * Observers are removed in the reverse of the order in which start added them.
     */
    override fun dispose() {
        job.cancel()
        if (target is LifecycleObserver) {
            lifecycle?.removeObserver(target)
        }
        lifecycle?.removeObserver(this)
    }

    fun restart() {
        imageLoader.enqueue(request)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clear the view's request when its lifecycle is destroyed.
        target.view.requestManager.clear()
    }
}
