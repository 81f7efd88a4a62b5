package unnamed

import kotlinx.coroutines.flow.Flow as Flow2

interface EventSource {

    fun post(event: PhoneCallEvent)

    val events: Flow2<PhoneCallEvent>
}
