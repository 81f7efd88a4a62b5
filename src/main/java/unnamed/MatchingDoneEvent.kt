package unnamed

import androidx.fragment.app.Fragment
import com.dormezo.activities.sync.list_adapters.ContactExtraData

/**
 * Sent by the matches screen when the user is done: the matches and the resolved conflicts as they
 * were left.
 */
class MatchingDoneEvent(
    val fragment: Fragment,
    private val matchedContacts: List<ContactExtraData>?,
    private val conflictedContacts: List<ContactExtraData>?
) : EventBase() {
    override val type: EventType
        get() = SyncEventType.SYNC_MANUAL_MATCHING_DONE

    fun matchedContacts(): List<ContactExtraData>? = matchedContacts

    fun conflictedContacts(): List<ContactExtraData>? = conflictedContacts
}
