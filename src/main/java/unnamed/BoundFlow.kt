/*
 * Converts an untyped source flow into a flow of start events: each collection wraps the
 * downstream collector in a ConsentEmitter bound to the fixed startReason.
 */
package unnamed

import unnamed.NotificationEngine.OnStartServiceEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BoundFlow(
    private val flow: Flow<Any?>,
    private val startReason: OnStartServiceEvent
) : Flow<OnStartServiceEvent> {

    override suspend fun collect(collector: FlowCollector<OnStartServiceEvent>) {
        flow.collect(
            ConsentEmitter(
                downstream = collector,
                event = startReason
            )
        )
    }
}
