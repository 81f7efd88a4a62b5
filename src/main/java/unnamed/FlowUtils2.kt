package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.take

fun BooleanFlowSource.launchWhenTrue(
    scope: CoroutineScope,
    block: () -> Unit,
): Job {
    // take(1) lets one true value through, so block runs once at most.
    return onEachState(observe().filter { it }.take(1)) { block() }.launchIn(scope)
}
