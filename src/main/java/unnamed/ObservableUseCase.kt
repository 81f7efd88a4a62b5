/*
 * Single-method interface that turns one input into a flow of outputs.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

fun interface ObservableUseCase<In, out Out> {
    fun observe(input: In): Flow<Out>
}
