/*
 * Wraps an optional contact-update listener and passes each callback on to it unchanged, except
 * for the processed event. Before forwarding that event, it removes the stored photo for a contact
 * that no longer has any matched networks. If the wrapped listener is null, the callbacks are
 * dropped, but the photo cleanup still runs.
 */
package unnamed

import com.dormezo.device.update.ContactUpdatesHolder
import com.dormezo.device.update.ContactsUpdatersManager
import com.dormezo.sync.sync_model.SyncContactHolder

class ForwardingContactListener(private val listener: ContactsUpdatersManager.ContactUpdatesListener?) : ContactsUpdatersManager.ContactUpdatesListener {
    override fun onContactError(syncContactHolder: SyncContactHolder) {
        this.listener?.onContactError(syncContactHolder)
    }

    override fun onContactProcessed(isSuccess: Boolean, syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
        // With no matched networks left, the raw contact's photo is deleted and rawContactId is
        // reset to 0, so the wrapped listener already sees the reset id.
        if (syncContactHolder.matchedNetworks.size == 0) {
            ContactPhotoProvider.deleteForRawContact(syncContactHolder.contact.rawContactId)
            syncContactHolder.contact.rawContactId = 0L
        }

        this.listener?.onContactProcessed(isSuccess, syncContactHolder, contactUpdatesHolder)
    }

    override fun onContactUpdated(syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
        this.listener?.onContactUpdated(syncContactHolder, contactUpdatesHolder)
    }

    override fun onProcessFinished() {
        this.listener?.onProcessFinished()
    }
}
