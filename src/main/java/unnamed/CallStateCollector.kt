/*
 * Forwards each call state emitted on the phone state flow to the handler's fallback controller.
 * Outgoing and incoming states pass the caller ID held in the state holder when the state arrives,
 * and idle tells the controller the call finished. Any exception is logged and recorded.
 */
package unnamed

import com.dormezo.broadcast_receivers.PhoneBroadcastReceiver
import com.dormezo.utils.Debug
import com.dormezo.utils.logError
import kotlinx.coroutines.flow.FlowCollector

internal class CallStateCollector(
    private val handler: PostCallAdsHandler
) : FlowCollector<PhoneBroadcastReceiver.CallState> {
    override suspend fun emit(value: PhoneBroadcastReceiver.CallState) {
        // Catching here stops one failing state from throwing out of emit, which would end the
        // collection started in startObserving.
        try {
            Debug.Log.d(
                "AppLog",
                "ICEDuringCallServiceFallback: STATE = $value, number = ${PhoneBroadcastReceiver.StateHolder.callerId}"
            )

            when (value) {
                PhoneBroadcastReceiver.CallState.OUTGOING_CALL -> {
                    handler.fallbackController.onOutgoingCall(PhoneBroadcastReceiver.StateHolder.callerId)
                }

                PhoneBroadcastReceiver.CallState.INCOMING_CALL -> {
                    handler.fallbackController.onIncomingCall(PhoneBroadcastReceiver.StateHolder.callerId)
                }

                PhoneBroadcastReceiver.CallState.IDLE -> {
                    handler.fallbackController.onPhoneCallFinished()
                }
            }
        } catch (e: Exception) {
            e.logError()
            CrashlyticsHelper.recordException(e)
        }
    }
}
