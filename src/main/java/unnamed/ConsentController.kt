/*
 * Adds to FloatingCallViewController a start/stop listener, nullable during-call info and an
 * enabled flag.
 */
package unnamed

interface ConsentController : FloatingCallViewController {

    interface Listener {
        fun onStarted()
        fun onStopped()
    }

    fun setListener(listener: Listener?)
    fun setInfo(info: DuringCallInfo?)
    val isEnabled: Boolean
}
