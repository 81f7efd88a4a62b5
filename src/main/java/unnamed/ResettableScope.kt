/*
 * A coroutine scope whose underlying ManagedScope can be closed and swapped for a fresh one. Every
 * read of the context and every close or reset is synchronized on the instance.
 */
package unnamed

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ResettableScope private constructor(
  private val dispatchers: DispatcherProvider
) : CoroutineScope, Closeable {

  private var scope = ManagedScope.create(dispatchers)

  @get:Synchronized
  override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext

  @Synchronized
  override fun close() {
    scope.close()
  }

  @Synchronized
  fun reset() {
    // The old scope is closed before it is replaced, so its coroutines end rather than linger
    // beside the new scope.
    scope.close()
    scope = ManagedScope.create(dispatchers)
  }

  companion object {
    fun create(): ResettableScope = ResettableScope(DispatcherProvider.createDefault())
  }
}
