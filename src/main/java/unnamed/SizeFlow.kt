/*
 * Turns a flow of constraints into sizes, dropping constraints for which toSize returns null.
 */
package unnamed

import androidx.compose.ui.unit.Constraints

class SizeFlow(private val source: Flow<Constraints>) : Flow<Size> {
    override suspend fun collect(collector: FlowCollector<Size>) {
        source.collect(object : FlowCollector<Constraints> {
            override suspend fun emit(value: Constraints) {
                val size = value.toSize() ?: return
                return collector.emit(size)
            }
        })
    }
}
