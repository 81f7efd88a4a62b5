package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * Maps every notification to a change using predicate on its phone; nothing is dropped.
 */
class PredicateMapCollector(
    private val collector: FlowCollector2<NotificationChange>,
    private val predicate: suspend (String) -> Boolean
) : FlowCollector2<CidSbnNotificationFull> {
    override suspend fun emit(value: CidSbnNotificationFull) {
        val change = value.phone != null && predicate(value.phone)
        collector.emit(NotificationChange(value, change))
    }
}
