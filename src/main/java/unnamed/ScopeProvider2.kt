/*
 * Coroutine scope on the main dispatcher backed by a SupervisorJob, so one child's failure does
 * not cancel its siblings. Closing it cancels the children and then the scope itself. Uncaught
 * exceptions go to ExceptionLogger, which rethrows them in debug builds and logs them otherwise.
 */
package unnamed

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import me.sync.common.debug.Debug
import kotlinx.coroutines.CoroutineExceptionHandler

@Suppress("OPT_IN_USAGE")
class ScopeProvider2(
  dispatchers: DispatcherProvider
) : CoroutineScope, Closeable {
  private val job = SupervisorJob()

  override val coroutineContext: CoroutineContext = synchronized(this) {
    job + dispatchers.main + ExceptionLogger(CoroutineExceptionHandler)
  }

  @Synchronized
  private fun cancelScope() {
    coroutineContext.cancelChildren()
    coroutineContext.cancel()
    job.cancel()
  }

  override fun close() {
    cancelScope()
  }

  class ExceptionLogger(
    key: CoroutineExceptionHandler.Key,
  ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Rethrowing in debug makes uncaught coroutine errors fail loudly instead of only being
     * logged.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      if (Debug.isDebug()) {
        throw exception
      }
      Debug.Log.error("Error", "Error", exception)
    }
  }

  companion object {
    /**
     * Uses the shared DispatcherProvider instance.
     */
    fun createDefault(): ScopeProvider2 {
      return ScopeProvider2(DispatcherProvider.getInstance())
    }

    fun create(dispatchers: DispatcherProvider): ScopeProvider2 {
      return ScopeProvider2(dispatchers)
    }
  }
}
