package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class MatchingItemFlow(private val upstream: Flow2<List<Contact2>> , private val id :Long) : Flow2<Contact2?> {
    override suspend fun collect(collector: FlowCollector2<Contact2?>) {
        upstream.collect(MatchingItemCollector(collector, id))
    }

    class MatchingItemCollector(private val collector: FlowCollector2<Contact2?>, private val id: Long) : FlowCollector2<List<Contact2>> {
        override suspend fun emit(value: List<Contact2>) {
            // Emits null when no contact has this id; with duplicate ids, the first in list order
            // wins.
            collector.emit(value.firstOrNull {it.id == id })
        }
    }
}
