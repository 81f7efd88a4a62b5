/*
 * Runs block once, in scope, the first time the observed flow emits true; cancelling the returned
 * Job stops the wait.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.onEach

fun BooleanFlowSource.launchWhenTrue(
    scope: CoroutineScope,
    block: () -> Unit,
): Job {
    return observe().filter { it }.take(1).onEach { block() }.launchIn(scope)
}
