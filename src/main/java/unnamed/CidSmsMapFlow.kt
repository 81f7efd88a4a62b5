package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.CidSmsMessage
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class CidSmsMapFlow(
    private val upstream: Flow2<CidSbnNotificationFull>,
    private val engine: NotificationEngine
) : Flow2<CidSmsMessage> {

    override suspend fun collect(collector: FlowCollector2<CidSmsMessage>) {
        upstream.collect(object : FlowCollector2<CidSbnNotificationFull> {
            override suspend fun emit(value: CidSbnNotificationFull) {
                // A null from the mapper skips the notification, so this flow may emit fewer SMS
                // messages than it receives.
                engine.notificationMapper.mapSmsMessage(value.lastMessage)?.let {
                    collector.emit(it)
                }
            }
        })
    }
}
