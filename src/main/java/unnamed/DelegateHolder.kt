/*
 * Extends ServiceLifecycleListener with attaching a CallStateDelegate and a release step.
 */
package unnamed

interface DelegateHolder : ServiceLifecycleListener {
    fun attachDelegate(delegate: CallStateDelegate)

    fun release()
}
