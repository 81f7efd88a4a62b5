/*
 * Provides a shared engine base whose coroutine context is built lazily from a SupervisorJob, a
 * dispatcher and a name derived from engineName. close marks the engine closed through the shared
 * atomic updater and completes that job.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal abstract class AbstractEngine(
    private val engineName: String,
) : HttpEngine {
    // 0 while open, 1 once closed; changed only through closedUpdater
    @Volatile
    private var closed: Int = 0

    /**
     * Uses config.dispatcher when it is non-null, and otherwise falls back to defaultDispatcher().
     */
    public open val dispatcher: CoroutineDispatcher by lazy {
        config.dispatcher ?: defaultDispatcher()
    }

    public override val coroutineContext: CoroutineContext by lazy {
        SupervisorJob() +
            dispatcher +
            CoroutineName("$engineName-context")
    }

    public override fun close() {
        // compareAndSet lets only the first call, even among concurrent ones, complete the job;
        // repeated calls do nothing.
        if (closedUpdater.compareAndSet(this, 0, 1)) {
            (coroutineContext[Job] as? CompletableJob)?.complete()
        }
    }

    public companion object {
        /**
         * The field name string must match the volatile Int property closed, or newUpdater fails.
         */
        @JvmField
        public val closedUpdater: AtomicIntegerFieldUpdater<AbstractEngine> =
            AtomicIntegerFieldUpdater.newUpdater(
                AbstractEngine::class.java,
                "closed"
            )
    }
}
