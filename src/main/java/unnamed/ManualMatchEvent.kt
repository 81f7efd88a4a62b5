package unnamed

import androidx.annotation.WorkerThread
import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncNewMatchesFoundEventHandler
import com.dormezo.sn_managers.events.BlockingEvent
import com.dormezo.sync.sync_model.SyncContactHolder

/**
 * New matches and conflicts found by the matching stage. The stage waits until the matches screen
 * (or the background sync) sets a result.
 */
class ManualMatchEvent(
    private val matchedContacts: List<SyncContactHolder>,
    private val conflictedContacts: List<SyncContactHolder>
) : BlockingEvent(), SyncEvent2 {

    @Volatile
    private var result: ManualMatchResult? = null

    override val type: EventType
        get() = SyncEventType.SYNC_NEW_MATCHES_FOUND

    fun matchedContacts(): List<SyncContactHolder> = matchedContacts

    fun conflictedContacts(): List<SyncContactHolder> = conflictedContacts

    /**
     * Stores the user's decision (null when the sync was stopped) and lets the stage go on.
     */
    fun setResult(result: ManualMatchResult?) {
        this.result = result
        release()
    }

    @WorkerThread
    fun dispatchAndWait(): ManualMatchResult? {
        dispatchAndBlock()
        return result
    }

    override fun createUiHandler(): UiSyncEventHandler = UiSyncNewMatchesFoundEventHandler(this)
}
