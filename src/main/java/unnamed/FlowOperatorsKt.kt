/*
 * Sequential flow concatenation: second is collected only after first completes, so a first that
 * never ends hides second. flowStartWith emits one item before the receiver.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

fun <T> concatFlows(first: Flow<T>, second: Flow<T>): Flow<T> = flow {
    emitAll(first)
    emitAll(second)
}

fun <T> Flow<T>.flowStartWith(item: T): Flow<T> = concatFlows(flowOf(item), this)
