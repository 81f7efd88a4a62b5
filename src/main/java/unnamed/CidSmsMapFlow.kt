/*
 * Turns each CidSbnNotificationFull into a CidSmsMessage by handing its lastMessage to the
 * engine's notificationMapper, and emits the results in upstream order.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.CidSmsMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CidSmsMapFlow(
    private val upstream: Flow<CidSbnNotificationFull>,
    private val engine: NotificationEngine
) : Flow<CidSmsMessage> {

    override suspend fun collect(collector: FlowCollector<CidSmsMessage>) {
        upstream.collect(object : FlowCollector<CidSbnNotificationFull> {
            override suspend fun emit(value: CidSbnNotificationFull) {
                // A null mapping result skips that value, so downstream may see fewer items than
                // upstream sent.
                engine.notificationMapper.mapSmsMessage(value.lastMessage)?.let {
                    collector.emit(it)
                }
            }
        })
    }
}
