/*
 * Runs a producer block into a channel and requires that the block closes the channel itself
 * before returning. If the block returns while the channel is still open for send, collect fails
 * with an awaitClose message. fuseWith rebuilds the flow with the same block, so fused copies keep
 * the check.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private class CallbackFlow<T>(
    @JvmField val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : BlockChannelFlow<T>(block, context, capacity, onBufferOverflow) {

    public override suspend fun collect(collector: ProducerScope<T>) {
        super.collect(collector)
        // Closed for send means the block ended through awaitClose or an explicit close, so the
        // flow completes normally.
        if (collector.isClosedForSend) return
        fail(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        )
    }

    override fun fuseWith(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): FusibleFlow<T> =
        CallbackFlow(block, context, capacity, onBufferOverflow)
}
