/*
 * Builds a cold flow that, on each collection, suspends for delay milliseconds and then emits
 * value once.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun <T> delayedFlow(value: T, delay: Long): Flow<T> = flow {
    delay(delay)
    emit(value)
}
