package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import me.sync.event.CidEvent

/** The caller-ID events that the notification module publishes for the rest of the app. */
@Singleton
class CallerIdSkdEvents @Inject constructor() {
    private val mutableEvents = MutableSharedFlow<CidEvent>(replay = 1, extraBufferCapacity = 16)
    val events: SharedFlow<CidEvent> = mutableEvents

    fun post(event: CidEvent) {
        mutableEvents.tryEmit(event)
    }
}
