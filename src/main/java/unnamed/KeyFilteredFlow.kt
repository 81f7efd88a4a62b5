/*
 * Filters a source flow by key lazily: each collect starts the source again, with a new
 * KeyFilterCollector around the caller's collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyFilteredFlow(
    private val source: Flow<CidSbnNotification>,
    private val holder: CoroutineScopeHolder
) : Flow<CidSbnNotification> {
    override suspend fun collect(collector: FlowCollector<CidSbnNotification>) {
        source.collect(KeyFilterCollector(collector, holder))
    }
}
