/*
 * Sealed payload with two shapes. Content carries a contact plus an optional notification person,
 * demo flag, recent call time and VoIP details. Search carries only the contact and recent call
 * time.
 */
package unnamed

import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

sealed class ContactContent {
    data class Content(
        val contact: ICEContact,
        val sbnPerson: SbnPerson?,
        val isDemo: Boolean = false,
        val recentCallTimestampInMs: Long? = null,
        val isVoipCall: Boolean = false,
        val voipProviderPackage: String? = null,
    ) : ContactContent()

    data class Search(
        val contact: ICEContact,
        val recentCallTimestampInMs: Long?,
    ) : ContactContent()
}
