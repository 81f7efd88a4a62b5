package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/** Interrupts the thread that created it when the job it is attached to gets cancelled. */
class BlockingCoroutine : JobNode() {

    // Accessed through stateUpdater, which looks the field up by name.
    @Volatile
    private var `_state$volatile`: Int = WORKING

    private var cancelHandle: DisposableHandle? = null

    /**
     * Captured at construction, so this must be created on the thread that should be interrupted.
     */
    private val targetThread: Thread = Thread.currentThread()

    /**
     * If the job is already cancelling, the handler may run before this returns. Calling setup
     * after clearInterrupt reaches FINISHED and throws.
     */
    fun setup(job: Job) {
        cancelHandle = job.invokeOnCompletion(handler = this)
        while (true) {
            val state = stateUpdater.get(this)
            when (state) {
                WORKING -> if (stateUpdater.compareAndSet(this, state, WORKING)) return
                PENDING, INTERRUPTED -> return
                else -> invalidState(state)
            }
        }
    }

    /**
     * Interrupts as soon as cancellation starts instead of waiting for the job to complete.
     */
    override val onCancelling: Boolean
        get() = true

    override fun invoke(cause: Throwable?) {
        while (true) {
            val state = stateUpdater.get(this)
            when (state) {
                // PENDING marks an interrupt in progress, so clearInterrupt spins instead of
                // finishing while the interrupt can still land.
                WORKING -> if (stateUpdater.compareAndSet(this, state, PENDING)) {
                    targetThread.interrupt()
                    // Set only after interrupt() returns, so clearInterrupt's Thread.interrupted()
                    // clears that flag.
                    stateUpdater.set(this, INTERRUPTED)
                    return
                }
                // After FINISHED the blocking work is over, and a late cancel must not interrupt
                // the thread.
                FINISHED, PENDING, INTERRUPTED -> return
                else -> invalidState(state)
            }
        }
    }

    /** Marks the work as finished, or clears the interrupt flag if the thread was already interrupted. */
    fun clearInterrupt() {
        while (true) {
            val state = stateUpdater.get(this)
            when (state) {
                WORKING -> if (stateUpdater.compareAndSet(this, state, FINISHED)) {
                    // Detaches from the job so a later cancel no longer reaches this node.
                    cancelHandle?.dispose()
                    return
                }
                // Wait until the interrupting thread has finished.
                PENDING -> {}
                INTERRUPTED -> {
                    // Clears the flag on the calling thread, so this must run on targetThread.
                    Thread.interrupted()
                    return
                }
                else -> invalidState(state)
            }
        }
    }

    fun invalidState(state: Int): Nothing = throw IllegalStateException("Illegal state $state")

    private companion object {
        private const val WORKING = 0
        private const val FINISHED = 1
        private const val PENDING = 2
        private const val INTERRUPTED = 3

        // The name must match the declared field exactly, or the lookup fails.
        private val stateUpdater: AtomicIntegerFieldUpdater<BlockingCoroutine> =
            AtomicIntegerFieldUpdater.newUpdater(BlockingCoroutine::class.java, "_state\$volatile")
    }
}
