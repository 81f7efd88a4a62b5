package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

class FilteredListFlow(private val upstream: Flow2<List<Contact2>>) : Flow2<List<Contact2>> {

    override suspend fun collect(collector: FlowCollector2<List<Contact2>>) {
        upstream.collect(FilteredListCollector(collector))
    }

    class FilteredListCollector(private val collector: FlowCollector2<List<Contact2>>) : FlowCollector2<List<Contact2>> {
        override suspend fun emit(value: List<Contact2>) {
            // Every upstream list is forwarded, even as an empty list when no contact is active.
            collector.emit(value.filter { it.isActive })
        }
    }

}
