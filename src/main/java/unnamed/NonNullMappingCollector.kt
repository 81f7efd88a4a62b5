package unnamed

import android.service.notification.StatusBarNotification
import kotlinx.coroutines.flow.FlowCollector

// On every tick, emits the mapper's current value, skipping nulls.
class NonNullMappingCollector(
    private val collector: FlowCollector<StatusBarNotification>,
    private val mapper: () -> StatusBarNotification?,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // A null from mapper skips the tick entirely; downstream receives nothing for it.
        mapper()?.let { mapped: StatusBarNotification ->
            collector.emit(mapped)
        }
    }
}
