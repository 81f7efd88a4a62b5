/*
 * Maps each preferences snapshot to whether subscriptionOpenedKey is true, emitting false while
 * the key has never been written.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionFlow(private val flow: Flow<Preferences>, private val store: NewBadgeStore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { value ->
            collector.emit(value[store.subscriptionOpenedKey] == true)
        }
    }
}
