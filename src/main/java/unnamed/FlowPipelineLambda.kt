package unnamed

import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class FlowPipelineLambda(
    private val state: LatestValueFlow,
    private val predicate: (Any?, Any?) -> Any?,
    private val engine: NotificationEngine
) : suspend (FlowCollector2<Any?>, CoroutineScopeHolder) -> Unit {
    // Builds the notification pipeline for the given scope and forwards all of it to the collector.
    override suspend fun invoke(collector: FlowCollector2<Any?>, scopeHolder: CoroutineScopeHolder) {
        // Stages run inside-out: key filter on the state, scope binding, predicate mapping, change
        // logging, position filtering, then handler dispatch. Logging sits before the position
        // filter, so it also sees items that filter drops.
        emitAll(
            collector,
            onEachState(
                PositionFilteredFlow(
                    onEachState(
                        PredicateMappedFlow(
                            FlowBuilder.withScope(
                                scopeHolder,
                                KeyFilteredFlow(state.asFlow(), scopeHolder)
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
