/*
 * Sends each posted phone-call event to the local events flow, then maps the four known call types
 * to a CidEvent with the matching AutomationTrigger for the caller-ID SDK.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import javax.inject.Singleton

import me.sync.event.CidEvent

/**
 * One shared instance, so posters and collectors use the same flow.
 */
@Singleton
class CallerIdEventRouter @Inject constructor(
    private val callerIdSkdEvents: CallerIdSkdEvents
) : EventSource {

    private val mutableEvents = LatestValueFlow<PhoneCallEvent>()
    override val events: Flow<PhoneCallEvent> = mutableEvents.flow

    override fun post(event: PhoneCallEvent) {
        // The local flow receives every event before the SDK mapping runs.
        mutableEvents.trySend(event)

        val cidEvent = when (event) {
            is PhoneCallEvent.OnIncomingCall ->
                CidEvent(callType = AutomationTrigger.OnIncomingCall)

            is PhoneCallEvent.OnIncomingCallAnswered ->
                CidEvent(callType = AutomationTrigger.OnIncomingCallAnswered)

            is PhoneCallEvent.OnOutgoingCall ->
                CidEvent(callType = AutomationTrigger.OnOutgoingCall)

            is PhoneCallEvent.OnPhoneCallFinished ->
                CidEvent(callType = AutomationTrigger.OnPhoneCallFinished)

            else -> {
                Unreachable.fail()
                // Other event kinds are never posted to the SDK, because the early return skips
                // the post.
                return
            }
        }

        callerIdSkdEvents.post(cidEvent)
    }
}
