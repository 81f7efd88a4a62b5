package unnamed

import android.telephony.TelephonyCallback
import androidx.annotation.RequiresApi
import me.sync.notifications.data.SbnPerson

/**
 * A telephony callback executed on Android 12 and later, using the TelephonyCallback.
 * @param simStateListener The SimStateListener to notify of events.
 */
@RequiresApi(31)
class CallStateCallback(
    private val simStateListener: SimStateListener,
    private val subscriptionId: Int,
    private val sbnPerson: () -> SbnPerson?
) :
    TelephonyCallback(),
    TelephonyCallback.CallStateListener {
    /**
     * TelephonyCallback passes no phone number, so phoneNumber is always null here. sbnPerson is
     * evaluated on each event.
     */
    override fun onCallStateChanged(state: Int) {
        return simStateListener.onSimStateChanged(
            state = state,
            subscriptionId = subscriptionId,
            phoneNumber = null,
            sbnPerson = sbnPerson()
        )
    }
}
