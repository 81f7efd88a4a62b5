package unnamed

import android.view.View
import androidx.annotation.MainThread

class ViewAttachmentHandler(
    private val view: View
) : View.OnAttachStateChangeListener {

    private var pendingJob: Job? = null
    private var attachment: ViewJobHolder? = null
    private var currentRequest: ViewTargetRequestDelegate? = null
    private var attached = false

    /** Drops the current attachment and clears the current request on the main thread. */
    @Synchronized
    fun cancelPending() {
        pendingJob?.cancel()
        // Clearing is dispatched rather than run inline. The job is kept so obtainAttachment can
        // cancel it if a new attachment arrives before it runs.
        pendingJob = CoroutineLauncher.launch(EmptyScope, DispatcherProvider.main.immediate) { setRequest(null) }
        attachment = null
    }

    /** Reuses the current attachment when the view was just re-attached, otherwise creates a new one. */
    @Synchronized
    fun obtainAttachment(job: Deferred<out RequestResult>): ViewJobHolder {
        val current = attachment
        // Reuse happens only on the main thread right after a re-attach. The flag is reset so one
        // re-attach allows a single reuse.
        if (current != null && ImageUtils2.isMainThread && attached) {
            attached = false
            return current.also { it.setJob(job) }
        }
        pendingJob?.cancel()
        pendingJob = null
        return ViewJobHolder(view, job).also { attachment = it }
    }

    /** Called to hold on to the current request. */
    @MainThread
    fun setRequest(request: ViewTargetRequestDelegate?) {
        currentRequest?.dispose()
        currentRequest = request
    }

    @MainThread
    override fun onViewAttachedToWindow(v: View) {
        currentRequest?.apply {
            // The flag is set only when there is a request to restart.
            attached = true
            restart()
        }
    }

    @MainThread
    override fun onViewDetachedFromWindow(v: View) {
        // Disposes the request but keeps the reference, so the next attach can restart it.
        currentRequest?.dispose()
    }
}
