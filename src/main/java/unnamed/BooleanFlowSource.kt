package unnamed

import kotlinx.coroutines.flow.Flow

/** A source of a boolean state, observed as a flow. */
interface BooleanFlowSource {
    fun observe(): Flow<Boolean>
}
