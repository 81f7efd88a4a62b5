/*
 * Maps each full notification to one NotificationChange and emits it, so every input gives exactly
 * one output.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.FlowCollector

class PredicateMapCollector(
    private val collector: FlowCollector<NotificationChange>,
    private val predicate: suspend (String) -> Boolean
) : FlowCollector<CidSbnNotificationFull> {
    override suspend fun emit(value: CidSbnNotificationFull) {
        // Because && short-circuits, a null phone gives false and the predicate is not called.
        val change = value.phone != null && predicate(value.phone)
        collector.emit(NotificationChange(value, change))
    }
}
