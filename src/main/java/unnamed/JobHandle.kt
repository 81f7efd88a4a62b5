/*
 * Handle that reports itself active and owns no job. On dispose it removes itself from `job`,
 * which must be assigned first: dispose or toString before that throws, because the property is
 * lateinit.
 */
package unnamed

internal abstract class JobHandle : JobSupport(), JobCancellingNode, JobOwner {
    lateinit var job: AbstractJob

    override val ownedJob: OwnedJob? get() = null
    override fun isActive(): Boolean = true

    abstract fun isCancellable(): Boolean
    abstract fun onCancelled(cause: Throwable?)

    override fun dispose() {
        job.removeHandle(this)
    }

    override fun toString(): String =
        "${classSimpleName(this)}@${hexAddress(this)}[job@${hexAddress(job)}]"
}
