/*
 * Bundles an upstream Flow2 with buffer capacity, overflow policy and coroutine context, and holds
 * no logic.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class BufferedFlow2<T> (
        @JvmField val upstream: Flow2<T>,
        @JvmField val extraBufferCapacity: Int,
        @JvmField val onBufferOverflow: BufferOverflowPolicy,
        @JvmField val context: CoroutineContext)
