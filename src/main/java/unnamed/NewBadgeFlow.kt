/*
 * Maps each preferences snapshot to whether the store's new-badge key is true, so a key never
 * written reads as false.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewBadgeFlow(private val flow: Flow<Preferences>, private val store: NewBadgeStore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { value ->
            collector.emit(value[store.newBadgeKey] == true)
        }
    }
}
