/*
 * Ties a channel to a coroutine's lifetime: normal completion closes the channel plainly, and
 * cancellation closes it with the cancellation cause.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : ChannelCoroutine2<E>(parentContext, channel, initParentJob = true, active = true), ChannelProvider<E> {
    override val isActive: Boolean
        get() = super.isActive

    /**
     * If close returns false and the cause was not handled elsewhere, the cause is reported as
     * uncaught rather than silently dropped.
     */
    override fun onChannelCancelled(cause: Throwable, handled: Boolean) {
        if (!_channel.close(cause) && !handled) {
            handleUncaughtException(context, cause)
        }
    }

    override fun onChannelCompleted(value: Unit) {
        _channel.close()
    }
}
