/*
 * Applies PositionFilterCollector lazily: each collect of this flow collects the source through a
 * new filter bound to the same engine.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PositionFilteredFlow(
    private val source: Flow<NotificationChange>,
    private val engine: NotificationEngine
) : Flow<NotificationChange> {
    override suspend fun collect(collector: FlowCollector<NotificationChange>) {
        source.collect(PositionFilterCollector(collector, engine))
    }
}
