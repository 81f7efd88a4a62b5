package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * The predicate runs once per emitted notification, and only while being collected.
 */
class PredicateMappedFlow(
    private val source: Flow2<CidSbnNotificationFull>,
    private val predicate: suspend (String) -> Boolean
) : Flow2<NotificationChange> {
    override suspend fun collect(collector: FlowCollector2<NotificationChange>) {
        source.collect(PredicateMapCollector(collector, predicate))
    }
}
