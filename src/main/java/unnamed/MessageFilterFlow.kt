package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class MessageFilterFlow(
    private val upstream: Flow2<CidSbnNotificationFull>
) : Flow2<CidSbnNotificationFull> {
    override suspend fun collect(collector: FlowCollector2<CidSbnNotificationFull>) {
        upstream.collect(object : FlowCollector2<CidSbnNotificationFull> {
            override suspend fun emit(value: CidSbnNotificationFull) {
                // Notifications whose phone is null are dropped, so downstream stages can rely on
                // a phone being present.
                if (value.phone != null) {
                    collector.emit(value)
                }
            }
        })
    }
}
