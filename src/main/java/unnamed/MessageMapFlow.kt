package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class MessageMapFlow(
    private val upstream: Flow2<CidSbnNotification>,
    private val engine: NotificationEngine
) : Flow2<CidSbnNotificationFull> {

    override suspend fun collect(collector: FlowCollector2<CidSbnNotificationFull>) {
        upstream.collect(object : FlowCollector2<CidSbnNotification> {
            // Each upstream notification produces exactly one full notification; this stage never
            // filters, so nulls or skips must happen later.
            override suspend fun emit(value: CidSbnNotification) {
                // Both optional flags of the mapper keep their defaults.
                val notification = engine.notificationMapper.mapNotification(value)
                collector.emit(notification)
            }
        })
    }
}
