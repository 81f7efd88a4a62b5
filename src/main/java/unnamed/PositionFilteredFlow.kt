package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * Each collect wraps the collector in a new PositionFilterCollector over source.
 */
class PositionFilteredFlow(
    private val source: Flow2<NotificationChange>,
    private val engine: NotificationEngine
) : Flow2<NotificationChange> {
    override suspend fun collect(collector: FlowCollector2<NotificationChange>) {
        source.collect(PositionFilterCollector(collector, engine))
    }
}
