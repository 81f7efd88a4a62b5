/*
 * Chains flow stages over state.flow and streams the result into the caller's collector, innermost
 * stage first: KeyFilteredFlow and FlowBuilder.withScope bound to the scope holder, then
 * PredicateMappedFlow with the predicate, the logger, PositionFilteredFlow and finally the
 * dispatcher.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

class FlowPipelineLambda(
    private val state: LatestValueFlow<CidSbnNotification>,
    private val predicate: suspend (String) -> Boolean,
    private val engine: NotificationEngine
) : suspend (FlowCollector<NotificationChange>, CoroutineScopeHolder) -> Unit {
    // Builds the notification pipeline for the given scope and forwards all of it to the collector.
    override suspend fun invoke(collector: FlowCollector<NotificationChange>, scopeHolder: CoroutineScopeHolder) {
        // Because onEach runs its action before passing a value on, the logger sees values before
        // PositionFilteredFlow does, and the dispatcher sees only what that stage emits; this call
        // suspends until the chain completes.
        emitAll(
            collector,
            onEachState(
                PositionFilteredFlow(
                    onEachState(
                        PredicateMappedFlow(
                            FlowBuilder.withScope(
                                scopeHolder,
                                KeyFilteredFlow(state.flow, scopeHolder)
                            ),
                            predicate
                        ),
                        NotificationChangeLogger()
                    ),
                    engine
                ),
                NotificationHandlerDispatcher(engine)
            )
        )
    }
}

private suspend fun <T> emitAll(collector: FlowCollector<T>, flow: Flow<T>) = collector.emitAll(flow)

private fun <T> onEachState(flow: Flow<T>, action: suspend (T) -> Unit): Flow<T> = flow.onEach(action)
