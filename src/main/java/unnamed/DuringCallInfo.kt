/*
 * Call data: an ICEContact plus an optional SbnPerson, recent timestamp in ms, and VoIP details.
 */
package unnamed

import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

data class DuringCallInfo(
    val contact: ICEContact,
    val sbnPerson: SbnPerson? = null,
    val recentCallTimestampInMs: Long? = null,
    val isVoipCall: Boolean = false,
    val voipProviderPackage: String? = null
)
