/*
 * Writes fields of one SyncField subtype to device contacts, plus a finish step.
 */
package unnamed

import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.sync.sync_model.SyncField

interface ContactSyncWriter<T : SyncField> {
    fun writeField(syncDeviceContact: SyncDeviceContact, data: T)
    fun finish()
}
