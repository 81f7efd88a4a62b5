/*
 * Provides atomic value creation, marker symbols and a buffer operator that returns the flow
 * itself when the buffering settings would change nothing.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Null is replaced by a sentinel, so the stored value is never null.
 */
fun <T> MutableAtomicValue(value: T): MutableAtomicValue<T> {
    return Flow(value ?: SerializationSentinels.nullSentinel)
}

val NONE = SymbolTag("NONE")
val PENDING = SymbolTag("PENDING")

fun <T> ValueHolder2<T>.buffer(
    context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflowPolicy
): Flow2<T> {
    // these buffer settings leave the flow as it is
    return if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflowPolicy.DROP_OLDEST) this
    else MutableFlowFactory.createFlow(this, context, capacity, onBufferOverflow)
}
