/*
 * Lets trySend push values to whoever is collecting flow at that moment. There is no replay, so
 * collectors only see values sent after they subscribe. Values are wrapped in Event2 on the way in
 * and unwrapped by a custom flow and collector pair on the way out.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LatestValueFlow<T> {
    // No replay and one extra slot: a new value pushes out the oldest one
    private val channel: MutableSharedFlow<Event2<T>> = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
    val flow = channel.asSharedFlow().unwrapEvent()

    /**
     * With DROP_OLDEST, tryEmit never suspends or fails. A value sent with no collector is lost.
     */
    fun trySend(value: T) = channel.tryEmit(Event2(value))

    private class UnwrappingFlow<T>(
        private val upstream: Flow<Event2<T>>,
    ) : Flow<T> {

        override suspend fun collect(collector: FlowCollector<T>) {
            upstream.collect(UnwrappingCollector(collector))
        }

        private class UnwrappingCollector<T>(
            private val downstream: FlowCollector<T>,
        ) : FlowCollector<Event2<T>> {

            override suspend fun emit(value: Event2<T>) {
                // Forwards only the data of each event, so downstream sees plain T values.
                downstream.emit(value.data)
            }
        }
    }

    private fun Flow<Event2<T>>.unwrapEvent(): Flow<T> = UnwrappingFlow(this)
}
