/*
 * Adds flow operators that fit a buffer or a new coroutine context into a flow. buffer, conflate
 * and flowOn merge into a Fusable flow when they can and otherwise wrap the source in a
 * BufferedFlow. toSharedFlow wraps a flow unless it is already a WrappedFlow. Contexts that carry
 * a Job are rejected.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// A capacity of -2 is BUFFERED, -1 is CONFLATED
fun <T> Flow<T>.buffer(capacity: Int = -2, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): Flow<T> {
    require(capacity >= 0 || capacity == -2 || capacity == -1) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    require(capacity != -1 || onBufferOverflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }

    var channelCapacity = capacity
    var channelOnOverflow = onBufferOverflow

    // CONFLATED becomes capacity 0 with DROP_OLDEST, so a slow collector gets only the latest
    // value.
    if (capacity == -1) {
        channelOnOverflow = BufferOverflow.DROP_OLDEST
        channelCapacity = 0
    }

    // create a flow
    return when (this) {
        is Fusable -> fuse(capacity = channelCapacity, onBufferOverflow = channelOnOverflow)
        else -> BufferedFlow(this, capacity = channelCapacity, onBufferOverflow = channelOnOverflow)
    }
}

fun <T> Flow<T>.toSharedFlow(): Flow<T> = when (this) {
    is WrappedFlow<*> -> this
    else -> SharedFlowWrapper(this@toSharedFlow)
}

public fun <T> Flow<T>.conflate(): Flow<T> = buffer(-1)

fun <T> Flow<T>.flowOn(context: CoroutineContext): Flow<T> {
    checkContext(context)
    // An empty context changes nothing, so the flow is returned as it is.
    if (context == EmptyCoroutineContext) return this
    return when (this) {
        is Fusable -> fuse(context = context)
        else -> BufferedFlow(this, context = context)
    }
}

internal fun checkContext(context: CoroutineContext) {
    // A Job in the context would tie the flow to another lifecycle, so it fails here with
    // IllegalArgumentException.
    require(context[Job] == null) {
        "Flow context cannot contain job in it. Had $context"
    }
}
