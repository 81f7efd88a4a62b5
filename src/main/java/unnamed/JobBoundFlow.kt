/*
 * Delegates every ExtendedFlow member to the wrapped flow while carrying an optional job; fusing
 * buffers this wrapper through FlowUtils.buffer.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class JobBoundFlow<T>(private val flow: ExtendedFlow<T>, val job: Job?) : ExtendedFlow<T> by flow, FlowMarker<T>, Fusable<T>
{
    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflowPolicy
    ): Flow<T> = FlowUtils.buffer(this, context, capacity, onBufferOverflow)
}
