/*
 * Supplies main, IO and default coroutine dispatchers, each fetched once at construction from
 * DispatcherProvider's factory functions.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

class DefaultDispatcherProvider : DispatcherProvider {
    override val main: CoroutineDispatcher = DispatcherProvider.main()
    override val io: CoroutineDispatcher = DispatcherProvider.io()
    val default: CoroutineDispatcher = DispatcherProvider.defaultDispatcher()
}
