package unnamed

import me.sync.notifications.data.CidSmsMessage
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class CidSmsFilterFlow(
    private val upstream: Flow2<CidSmsMessage>
) : Flow2<CidSmsMessage> {
    override suspend fun collect(collector: FlowCollector2<CidSmsMessage>) {
        upstream.collect(object : FlowCollector2<CidSmsMessage> {
            override suspend fun emit(value: CidSmsMessage) {
                // Messages with no sender are dropped; all others pass through unchanged and in
                // their original order.
                if (value.hasSender()) {
                    collector.emit(value)
                }
            }
        })
    }
}
