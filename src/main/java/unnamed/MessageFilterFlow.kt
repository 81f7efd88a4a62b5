/*
 * Passes on only CidSbnNotificationFull values whose phone is non-null, keeping upstream order;
 * values with a null phone are dropped without any signal.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageFilterFlow(
    private val upstream: Flow<CidSbnNotificationFull>
) : Flow<CidSbnNotificationFull> {
    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {
        upstream.collect(object : FlowCollector<CidSbnNotificationFull> {
            override suspend fun emit(value: CidSbnNotificationFull) {
                // The check runs per value, and every collect of this flow starts a fresh upstream
                // collection.
                if (value.phone != null) {
                    collector.emit(value)
                }
            }
        })
    }
}
