package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each dispatcher is looked up once, when the provider is constructed.
 */
class DefaultDispatcherProvider : AppDispatchers2 {
    override val main: CoroutineDispatcher = DispatcherProvider.get().main()
    val io: CoroutineDispatcher = DispatcherProvider.io()
    val default: CoroutineDispatcher = DispatcherProvider.defaultDispatcher()
}
