/*
 * Wraps a flow of full notifications lazily, so each collect re-collects the source through a new
 * PredicateMapCollector with the same predicate.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PredicateMappedFlow(
    private val source: Flow<CidSbnNotificationFull>,
    private val predicate: suspend (String) -> Boolean
) : Flow<NotificationChange> {
    override suspend fun collect(collector: FlowCollector<NotificationChange>) {
        source.collect(PredicateMapCollector(collector, predicate))
    }
}
