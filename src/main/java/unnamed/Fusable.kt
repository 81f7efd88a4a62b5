package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Flow that can be combined with a given context, channel capacity and overflow strategy.
 */
public interface Fusable<out T> : Flow2<T> {
    /**
     * @param context context to combine with.
     * @param capacity channel capacity.
     * @param onBufferOverflow overflow strategy.
     */
    public fun fuse(
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = -3,
        onBufferOverflow: BufferOverflowPolicy = BufferOverflowPolicy.SUSPEND
    ): Flow2<T>
}
