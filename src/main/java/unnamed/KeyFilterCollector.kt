/*
 * Forwards to the wrapped collector only those notifications whose sbn key equals the holder's
 * key; any others are dropped without notice.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class KeyFilterCollector(
    private val collector: FlowCollector<CidSbnNotification>,
    private val holder: CoroutineScopeHolder
) : FlowCollector<CidSbnNotification> {
    override suspend fun emit(value: CidSbnNotification) {
        if (value.sbn.key == holder.key) {
            collector.emit(value)
        }
    }
}
