package unnamed

import kotlinx.coroutines.flow.FlowCollector
import me.sync.notifications.data.CidSbnNotificationFull

// Passes on only notifications that carry a phone number or a person.
class ContentFilterCollector(
    private val collector: FlowCollector<CidSbnNotificationFull>,
) : FlowCollector<CidSbnNotificationFull> {

    override suspend fun emit(value: CidSbnNotificationFull) {
        // Either field alone suffices; a notification with both phone and sbnPerson null is
        // dropped.
        if (value.phone != null || value.sbnPerson != null) {
            collector.emit(value)
        }
    }
}
