/*
 * Declares a channel's sending side: suspending and immediate sends, closed state, closing and
 * close callbacks.
 */
package unnamed

public interface SendChannel<in E> {
    public suspend fun send(element: E)

    public fun trySend(element: E): Any

    public val isClosedForSend: Boolean

    public fun close(cause: Throwable? = null): Boolean

    public fun invokeOnClose(handler: (cause: Throwable?) -> Unit)
}
