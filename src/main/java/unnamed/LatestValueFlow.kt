package unnamed

/**
 * Collectors receive only the wrapped data of each event, never the Event2 wrapper itself.
 */
class LatestValueFlow<T> {
    // No replay and one extra slot: a new value pushes out the oldest one
    private val channel: xd9<Event2<T>> = a(0, 1, tz0.DROP_OLDEST)
    val flow = channel.B().unwrapEvent()

    fun trySend(value: T) = channel.h(Event2(value))

    private class UnwrappingFlow<T>(
        private val upstream: ko5<Event2<T>>,
    ) : ko5<T> {

        override suspend fun collect(collector: lo5<T>) {
            // Each collection wraps its own collector.
            upstream.collect(UnwrappingCollector(collector))
        }

        private class UnwrappingCollector<T>(
            private val downstream: lo5<T>,
        ) : lo5<Event2<T>> {

            override suspend fun emit(value: Event2<T>) {
                downstream.emit(value.data)
            }
        }
    }

    private fun ko5<Event2<T>>.unwrapEvent(): ko5<T> = UnwrappingFlow(this)
}
