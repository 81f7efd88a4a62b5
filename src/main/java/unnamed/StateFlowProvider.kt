/*
 * Exposes a stream of LoginState values that callers can observe.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface StateFlowProvider {
    val observeState: Flow<LoginState>
}
