/*
 * Closeable coroutine scope whose context joins a supervisor job, the main dispatcher and a
 * logging exception handler. As a result, one failing child does not cancel its siblings, and its
 * failure is logged. Closing cancels the children first and then the scope's job.
 */
package unnamed

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope

class ManagedScope(
    dispatchers: DispatcherProvider,
) : Closeable, CoroutineScope {

    companion object {
        fun createDefault(): ManagedScope {
            return ManagedScope(DispatcherProvider.createDefault())
        }

        fun create(dispatchers: DispatcherProvider): ManagedScope {
            return ManagedScope(dispatchers)
        }
    }

    /**
     * Coroutines launched in this scope become children of this job, and because it is a
     * supervisor, a child's failure does not cancel the others.
     */
    private val supervisor = SupervisorJob()
    /**
     * Built once at construction, so every launch inherits the main dispatcher and the logging
     * handler unless it overrides them.
     */
    override val coroutineContext: CoroutineContext = synchronized(this) {
        supervisor + dispatchers.main + LoggingExceptionHandler(CoroutineExceptionHandler.Key)
    }

    /**
     * Once this has run, the job is cancelled, so anything launched in this scope afterwards
     * starts already cancelled.
     */
    @Synchronized
    private fun cancel() {
        coroutineContext.cancelChildren()
        coroutineContext.cancel()
        supervisor.cancel()
    }

    override fun close() {
        cancel()
    }
}
