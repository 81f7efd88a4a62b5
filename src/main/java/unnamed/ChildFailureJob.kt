/*
 * Returns false for every child failure passed to onChildFailure and inherits all other behaviour
 * from ChildJobBase.
 */
package unnamed

internal class ChildFailureJob(parent: Job?) : ChildJobBase(parent) {
    override fun onChildFailure(cause: Throwable): Boolean  = false
}
