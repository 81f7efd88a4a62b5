package unnamed

import android.service.notification.StatusBarNotification
import kotlinx.coroutines.flow.FlowCollector

// Forwards each notification only while the predicate does not hold.
class FilterOnEmitCollector(
    private val collector: FlowCollector<StatusBarNotification>,
    private val predicate: () -> Boolean,
) : FlowCollector<StatusBarNotification> {

    /**
     * predicate is re-evaluated on every value, so a change takes effect on the next emission.
     */
    override suspend fun emit(value: StatusBarNotification) {
        if (!predicate()) {
            collector.emit(value)
        }
    }
}
