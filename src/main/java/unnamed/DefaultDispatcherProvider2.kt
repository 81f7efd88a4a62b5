/*
 * Supplies coroutine dispatchers read once from DialogSettings at construction: an immediate main
 * one, an IO one, and a default one exposed only as a property, outside the interface.
 */
package unnamed

class DefaultDispatcherProvider2 : DispatcherProvider {

    private val mainDispatcher: CoroutineDispatcher = DialogSettings.getFormat().getImmediate()

    private val ioDispatcher: CoroutineDispatcher = DialogSettings.getFallbackSettings()

    val defaultDispatcher: CoroutineDispatcher = DialogSettings.getDefaultSettings()

    override fun getMain(): CoroutineDispatcher {
        return mainDispatcher
    }

    override fun getIo(): CoroutineDispatcher {
        return ioDispatcher
    }
}
