/*
 * Turns a Unit trigger flow into notifications: each tick calls mapper at that moment, and only a
 * non-null result is emitted, so null ticks produce nothing.
 */
package unnamed

import android.service.notification.StatusBarNotification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class NotificationMapFlow(
    private val flow: Flow<Unit>,
    private val mapper: () -> StatusBarNotification?,
) : Flow<StatusBarNotification> {

    override suspend fun collect(collector: FlowCollector<StatusBarNotification>) {
        flow.collect(
            NonNullMappingCollector(
                collector = collector,
                mapper = mapper
            )
        )
    }
}
