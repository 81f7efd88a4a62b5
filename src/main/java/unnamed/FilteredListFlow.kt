/*
 * Wraps an upstream flow of contact lists and re-emits each list with only the contacts whose
 * isActive is true, filtering each list as it is collected.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredListFlow(private val upstream: Flow<List<Contact2>>) : Flow<List<Contact2>> {

    override suspend fun collect(collector: FlowCollector<List<Contact2>>) {
        upstream.collect(FilteredListCollector(collector))
    }

    class FilteredListCollector(private val collector: FlowCollector<List<Contact2>>) : FlowCollector<List<Contact2>> {
        override suspend fun emit(value: List<Contact2>) {
            collector.emit(value.filter { it.isActive })
        }
    }

}
