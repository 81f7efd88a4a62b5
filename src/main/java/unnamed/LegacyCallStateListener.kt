package unnamed

import android.telephony.PhoneStateListener
import me.sync.notifications.data.SbnPerson

/**
 * A telephony callback executed on older versions of Android, using the PhoneStateListener.
 * @param simStateListener The SimStateListener to notify of events.
 */
@Suppress("DEPRECATION")
class LegacyCallStateListener(
    private val simStateListener: SimStateListener,
    private val subscriptionId: Int,
    private val sbnPerson: () -> SbnPerson?
) : PhoneStateListener() {
    /**
     * Every call state is forwarded tagged with this listener's subscription. sbnPerson is
     * evaluated on each event, so it gives the current value rather than one captured at
     * construction.
     */
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        simStateListener.onSimStateChanged(
            state = state,
            subscriptionId = subscriptionId,
            phoneNumber = phoneNumber,
            sbnPerson = sbnPerson()
        )
    }
}
