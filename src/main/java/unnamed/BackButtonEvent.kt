package unnamed

import androidx.fragment.app.Fragment

/**
 * Sent by the matches screen when the user presses back, so the sync can ask whether to stop.
 */
class BackButtonEvent(val fragment: Fragment) : EventBase() {
    override val type: EventType
        get() = SyncEventType.SYNC_MANUAL_MATCHING_BACK_BUTTON
}
