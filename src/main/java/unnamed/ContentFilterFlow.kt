/*
 * Restricts a notification flow to items that carry a phone number or a person, by wrapping the
 * downstream collector in a ContentFilterCollector on each collection.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.sync.notifications.data.CidSbnNotificationFull

internal class ContentFilterFlow(
    private val flow: Flow<CidSbnNotificationFull>,
) : Flow<CidSbnNotificationFull> {

    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {
        flow.collect(
            ContentFilterCollector(
                collector = collector
            )
        )
    }
}
