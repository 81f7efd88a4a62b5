package unnamed

/**
 * Disposes the specified [disposable] when invoked.
 */
internal class DisposeOnCancel2(private val disposable: DisposableHandle) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, so disposal happens whether it is null or not.
     */
    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }
}
