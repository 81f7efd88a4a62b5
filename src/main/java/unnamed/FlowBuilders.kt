/*
 * Builder functions that create Flow2 instances from a single value, a suspending block, a
 * channel-backed producer, an iterable, or nothing.
 */
package unnamed

import kotlin.BuilderInference

/**
 * Each collect emits the same single value once.
 */
public fun <T> flowOf(value: T): Flow2<T> = object : Flow2<T> {
    override suspend fun collect(collector: FlowCollector2<T>) {
        collector.emit(value)
    }
}

public fun <T> flow(@BuilderInference block: suspend FlowCollector2<T>.() -> Unit): Flow2<T> =
    FlowBuilder2(block)

public fun <T> callbackFlow(@BuilderInference block: suspend ChannelProvider<T>.() -> Unit): Flow2<T> =
    BlockChannelFlow(block)

public fun <T> channelFlow(@BuilderInference block: suspend ChannelProvider<T>.() -> Unit): Flow2<T> =
    CallbackFlow(block)

/**
 * Each collect walks the iterable again from the start, emitting items in iteration order.
 */
internal fun <T> Iterable<T>.asFlow(): Flow2<T> = object : Flow2<T> {
    override suspend fun collect(collector: FlowCollector2<T>) {
        for (item in this@asFlow) {
            collector.emit(item)
        }
    }
}

public fun <T> emptyFlow(): Flow2<T> = EmptyFlow
