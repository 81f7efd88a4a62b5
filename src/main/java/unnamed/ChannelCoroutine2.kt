/*
 * Couples a coroutine job with a channel. The class is itself a Channel whose sending, receiving,
 * select clauses and iteration forward to the wrapped channel. Cancellation starts in cancel,
 * which ignores repeat calls once cancelled and supplies a default exception when none is given.
 * It then goes through cancelInternal, which cancels the channel before the coroutine job.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

public open class ChannelCoroutine2<E>(
        parentContext: CoroutineContext,
        public val _channel: Channel<E>,
        initParentJob: Boolean,
        active: Boolean
) : AbstractCoroutine<Unit>(parentContext, initParentJob, active), Channel<E> by _channel {

    /**
     * Returns this wrapper rather than the wrapped channel, so holders of it still reach the
     * overridden cancel.
     */
    public val channel: Channel<E>
            get() = this

    override fun cancelInternal(cause: Throwable) {
        val exception = toCancellationException(cause)
        // The same exception is passed to both the channel and the job, so they report one cause.
        _channel.cancel(exception)
        cancelCoroutine(exception)
    }

    final override fun cancel(cause: CancellationException?) {
        // Nothing to do when the coroutine (and so the channel) is already cancelled
        if (isCancelled) return
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override val isClosedForSend: Boolean get() = _channel.isClosedForSend
    override val isClosedForReceive: Boolean get() = _channel.isClosedForReceive
    override val onReceive: ParameterizedMarker<E> get() = _channel.onReceive
    override val onReceiveCatching: ParameterizedMarker<ChannelResult<E>> get() = _channel.onReceiveCatching

    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) = _channel.invokeOnClose(handler)
    override suspend fun send(element: E) = _channel.send(element)
    override fun trySend(element: E): ChannelResult<Unit> = _channel.trySend(element)
    override suspend fun receive(): E = _channel.receive()
    override suspend fun receiveCatching(): ChannelResult<E> = _channel.receiveCatching()
    override fun tryReceive(): ChannelResult<E> = _channel.tryReceive()

    override fun iterator(): ChannelIterator<E> = _channel.iterator()
}
