/*
 * Contract for posting phone call events and observing them as a flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface EventSource {

    fun post(event: PhoneCallEvent)

    val events: Flow<PhoneCallEvent>
}
