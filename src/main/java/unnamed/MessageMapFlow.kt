/*
 * Maps each CidSbnNotification from upstream to a CidSbnNotificationFull through the engine's
 * notificationMapper, giving one output per input in the same order.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageMapFlow(
    private val upstream: Flow<CidSbnNotification>,
    private val engine: NotificationEngine
) : Flow<CidSbnNotificationFull> {

    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {
        upstream.collect(object : FlowCollector<CidSbnNotification> {
            override suspend fun emit(value: CidSbnNotification) {
                // Both optional flags of the mapper keep their defaults.
                val notification = engine.notificationMapper.mapNotification(value)
                // Nothing is filtered here; an exception from the mapper propagates out of collect
                // and ends the collection.
                collector.emit(notification)
            }
        })
    }
}
