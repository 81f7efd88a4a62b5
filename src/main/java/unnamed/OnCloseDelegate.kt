/*
 * Wraps a Channel so closeThenRun also runs onClose after the delegate's closeThenRun completes.
 */
package unnamed

class OnCloseDelegate(
    val delegate: Channel,
    val onClose: suspend () -> Unit,
) : Channel by delegate {

    override suspend fun closeThenRun() {
        delegate.closeThenRun()
        onClose()
    }

    override fun close(cause: Throwable?) {
        return delegate.close(cause)
    }

}
