/*
 * Logs the engine's getTimeSinceRemoved value for each change's sbn, and forwards the change only
 * when that value passes the check below.
 */
package unnamed

import me.sync.common.debug.Debug
import kotlinx.coroutines.flow.FlowCollector

class PositionFilterCollector(
    private val collector: FlowCollector<NotificationChange>,
    private val engine: NotificationEngine
) : FlowCollector<NotificationChange> {
    override suspend fun emit(value: NotificationChange) {
        val startTimestamp = engine.notificationChanges.getTimeSinceRemoved(value.sbn) ?: 0L
        Debug.Logger2.logVerbose("NotificationEngine", "6 onNotificationPosted: $startTimestamp")

        // A null value becomes 0 and passes. For example, 1200 is dropped, 3000 is forwarded, and
        // negative values are dropped.
        if (startTimestamp == 0L || startTimestamp >= 2500L) {
            collector.emit(value)
        }
    }
}
