/*
 * Defines a fusible flow whose collection runs a stored suspend block against the collector.
 * Fusing it with new context, capacity or overflow settings yields a fresh instance around the
 * same block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal open class BlockChannelFlow<T>(
    private val block: suspend ChannelProvider<in T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2,
    onBufferOverflow: BufferOverflowPolicy = BufferOverflowPolicy.SUSPEND
) : FusibleFlow<T>(context, capacity, onBufferOverflow) {

    override fun fuseWith(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflowPolicy
    ): FusibleFlow<T> = BlockChannelFlow(block, context, capacity, onBufferOverflow)

    override suspend fun collect(collector: ChannelProvider<T>) {
        // Runs the block in the collecting coroutine with the collector as receiver, so this
        // method creates no channel or buffer of its own.
        collector.block()
    }

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
