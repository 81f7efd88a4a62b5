/*
 * Gates a notification flow on a predicate that is called again for every item, so notifications
 * pass only while it returns false; each collection builds a fresh FilterOnEmitCollector.
 */
package unnamed

import android.service.notification.StatusBarNotification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationFilterFlow(
    private val flow: Flow<StatusBarNotification>,
    private val predicate: () -> Boolean,
) : Flow<StatusBarNotification> {

    override suspend fun collect(collector: FlowCollector<StatusBarNotification>) {
        flow.collect(
            FilterOnEmitCollector(
                collector = collector,
                predicate = predicate,
            )
        )
    }
}
