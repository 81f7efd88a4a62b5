package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * Each collect wraps the collector in a new key filter over source.
 */
class KeyFilteredFlow(
    private val source: Flow2<CidSbnNotification>,
    private val holder: CoroutineScopeHolder
) : Flow2<CidSbnNotification> {
    override suspend fun collect(collector: FlowCollector2<CidSbnNotification>) {
        source.collect(KeyFilterCollector(collector, holder))
    }
}
