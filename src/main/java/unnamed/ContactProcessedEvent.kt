package unnamed

import com.dormezo.activities.sync.event_handlers.UiSyncContactSyncedEventHandler
import com.dormezo.activities.sync.event_handlers.UiSyncEventHandler
import com.dormezo.device.update.ContactUpdatesHolder
import com.dormezo.sync.sync_model.SyncContactHolder

/**
 * One contact handled by the syncing stage: whether it was updated, what changed and how far the
 * stage has got ([getEventNumber] of [contactsCount]).
 */
class ContactProcessedEvent(val isUpdate: Boolean) : EventBase(), SyncEvent2 {
    private lateinit var holder: SyncContactHolder
    private var updates: ContactUpdatesHolder? = null
    private var totalCount = 0
    private var processedCount = 0

    override val type: EventType
        get() = SyncEventType.SYNC_CONTACT_SYNCED

    val syncContactHolder: SyncContactHolder
        get() = holder

    val contactUpdatesHolder: ContactUpdatesHolder?
        get() = updates

    val contactsCount: Int
        get() = totalCount

    fun getEventNumber(): Int = processedCount

    fun setContactHolder(holder: SyncContactHolder) {
        this.holder = holder
    }

    fun setContactUpdatesHolder(updates: ContactUpdatesHolder?) {
        this.updates = updates
    }

    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    fun setProcessedCount(processedCount: Int) {
        this.processedCount = processedCount
    }

    override fun createUiHandler(): UiSyncEventHandler = UiSyncContactSyncedEventHandler(this)
}
