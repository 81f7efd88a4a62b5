/*
 * A handle with no parent whose dispose does nothing and which refuses child cancellation.
 */
package unnamed

internal object NonDisposableHandle : DisposableHandle, ChildHandle {
    override val parent: Job? get() = null

    override fun dispose() {}
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
