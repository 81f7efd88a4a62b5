/*
 * Turns an upstream flow of contact lists into a flow of the first contact whose id equals the
 * given id, emitting one result per list, or null when a list holds no match.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MatchingItemFlow(private val upstream: Flow<List<Contact2>> , private val id :Long) : Flow<Contact2?> {
    override suspend fun collect(collector: FlowCollector<Contact2?>) {
        upstream.collect(MatchingItemCollector(collector, id))
    }

    class MatchingItemCollector(private val collector: FlowCollector<Contact2?>, private val id: Long) : FlowCollector<List<Contact2>> {
        override suspend fun emit(value: List<Contact2>) {
            collector.emit(value.firstOrNull {it.id == id })
        }
    }
}
