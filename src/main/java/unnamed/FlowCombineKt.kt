/*
 * Builds flows that merge two or three source flows through flowMerge and emit a transform of
 * their values. Each returned Flow2 does nothing until collected; collect passes the sources to
 * flowMerge in argument order with a provider that yields null. The block then casts array slots
 * back to the matching source types.
 */
package unnamed

import kotlin.BuilderInference

// Array factory that never supplies a preallocated array.
internal fun <T> emptyArrayProvider(): () -> Array<T>? = { null }

public fun <T1, T2, T3, R> combineLatest3(
    flow: Flow2<T1>,
    flow2: Flow2<T2>,
    flow3: Flow2<T3>,
    @BuilderInference b: suspend (T1, T2, T3) -> R
): Flow2<R> {
    return object : Flow2<R> {
        override suspend fun collect(collector: FlowCollector2<R>) {
            flowMerge(
                collector, arrayOf(flow, flow2, flow3),
                emptyArrayProvider()
            ) {
                // Slot 0 holds the value of flow, slot 1 of flow2 and slot 2 of flow3, following
                // the arrayOf order above.
                emit(
                    b(
                        it[0] as T1,
                        it[1] as T2,
                        it[2] as T3
                    )
                )
            }
        }
    }
}

/**
 * Delegates to combine rather than flowMerge, unlike flowCombine, which takes the same three
 * arguments.
 */
public fun <T1, T2, R> combineLatest2(
    flow: Flow2<T1>,
    flow2: Flow2<T2>,
    transform: suspend (T1, T2) -> R
): Flow2<R> {
    return combine(
        flow, flow2, transform
    )
}

@JvmName("flowCombine")
fun <T1, T2, R> flowCombine(
    flow: Flow2<T1>,
    flow2: Flow2<T2>,
    transform: suspend (T1, T2) -> R
): Flow2<R> {
    return object : Flow2<R> {
        override suspend fun collect(collector: FlowCollector2<R>) {
            flowMerge(
                collector, arrayOf(flow, flow2),
                emptyArrayProvider()
            ) {
                emit(
                    transform(
                        it[0] as T1, it[1] as T2
                    )
                )
            }
        }
    }
}
