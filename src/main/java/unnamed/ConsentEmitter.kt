/*
 * Turns each value collected from any flow into one emission of a fixed event downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ConsentEmitter<T>(
    val downstream: FlowCollector<NotificationEngine.OnStartServiceEvent>,
    val event: NotificationEngine.OnStartServiceEvent
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The value itself is discarded, so every call sends the same event object again.
        downstream.emit(event)
    }
}
