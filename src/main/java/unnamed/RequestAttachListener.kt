/*
 * Tracks the current request for one view. startRequest reuses the existing ViewJobBinding only
 * after a re-attach and when HeaderParser reports ready; otherwise it cancels the pending clear
 * job and creates a new binding. clearRequest schedules delegate disposal on the main thread and
 * drops the binding. Attaching the view restarts the delegate, and detaching disposes it but keeps
 * the reference.
 */
package unnamed

import android.view.View
import androidx.annotation.MainThread
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts and disposes the current [RequestDelegate] as the view is attached to
 * and detached from its window.
 */
internal class RequestAttachListener(val view: View) : View.OnAttachStateChangeListener {

    var target: ViewJobBinding? = null
    var delegate: RequestDelegate? = null
    var job: Job? = null

    /** Set when the view is re-attached while a request is active. */
    var isAttached = false

    @Synchronized
    fun clearRequest() {
        job?.cancel()
        // Main.immediate runs the disposal inline when the caller is already on the main thread,
        // which keeps to replaceDelegate's main-thread rule.
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            replaceDelegate(null)
        }
        target = null
    }

    @Synchronized
    fun startRequest(job: Deferred<IconSource>): ViewJobBinding {
        val target = target
        if (target != null && HeaderParser.isReady() && isAttached) {
            // Clearing the flag here means only the first request after a re-attach reuses the
            // binding.
            isAttached = false
            target.setJob(job)
            return target
        }
        this.job?.cancel()
        this.job = null
        return ViewJobBinding(view, job).also { this.target = it }
    }

    @MainThread
    fun replaceDelegate(delegate: RequestDelegate?) {
        this.delegate?.dispose()
        this.delegate = delegate
    }

    @MainThread
    override fun onViewAttachedToWindow(v: View) {
        delegate?.let {
            isAttached = true
            it.start()
        }
    }

    @MainThread
    override fun onViewDetachedFromWindow(v: View) {
        delegate?.dispose()
    }
}
