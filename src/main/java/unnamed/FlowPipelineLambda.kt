package unnamed

import kotlinx.coroutines.flow.FlowCollector as FlowCollector2
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach as onEachState

class FlowPipelineLambda(
    private val state: LatestValueFlow<CidSbnNotification>,
    private val predicate: suspend (String) -> Boolean,
    private val engine: NotificationEngine
) : suspend (FlowCollector2<NotificationChange>, CoroutineScopeHolder) -> Unit {
    // Builds the notification pipeline for the given scope and forwards all of it to the collector.
    override suspend fun invoke(collector: FlowCollector2<NotificationChange>, scopeHolder: CoroutineScopeHolder) {
        // Stages run inside-out: key filter on the state, scope binding, predicate mapping, change
        // logging, position filtering, then handler dispatch. Logging sits before the position
        // filter, so it also sees items that filter drops.
        collector.emitAll(
            PositionFilteredFlow(
                PredicateMappedFlow(
                    FlowBuilder.withScope(
                        scopeHolder,
                        KeyFilteredFlow(state.flow, scopeHolder)
                    ),
                    predicate
                ).onEachState(NotificationChangeLogger()),
                engine
            ).onEachState(NotificationHandlerDispatcher(engine))
        )
    }
}
