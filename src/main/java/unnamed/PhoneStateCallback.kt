/*
 * Feeds SIM state changes into a channel as CallState values, and phoneCallStateFlow supplies its
 * callbackFlow as the sender.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import me.sync.notifications.data.SbnPerson

internal class PhoneStateCallback(
    private val sender: SendChannel<CallState>,
) : SimStateListener {

    override fun onSimStateChanged(
        state: Int,
        subscriptionId: Int,
        phoneNumber: String?,
        sbnPerson: SbnPerson?,
    ) {
        // trySend does not suspend: if the channel is full or closed, the state is dropped.
        // sbnPerson is never forwarded.
        sender.trySend(
            CallState(
                state,
                subscriptionId,
                phoneNumber,
            ),
        )
    }
}
