/*
 * Passes on, in upstream order, only the CidSmsMessage values whose hasSender() returns true; the
 * others are dropped without any signal.
 */
package unnamed

import me.sync.notifications.data.CidSmsMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CidSmsFilterFlow(
    private val upstream: Flow<CidSmsMessage>
) : Flow<CidSmsMessage> {
    override suspend fun collect(collector: FlowCollector<CidSmsMessage>) {
        // Each collect of this flow starts a new collection of upstream.
        upstream.collect(object : FlowCollector<CidSmsMessage> {
            override suspend fun emit(value: CidSmsMessage) {
                if (value.hasSender()) {
                    collector.emit(value)
                }
            }
        })
    }
}
