package unnamed

import kotlinx.coroutines.flow.Flow as Flow2

/**
 * A single abstract method lets a lambda implement this; Out is covariant.
 */
internal fun interface ObservableUseCase<In, out Out> {
    fun observe(input: In): Flow2<Out>
}
