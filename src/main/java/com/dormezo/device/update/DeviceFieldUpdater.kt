/*
 * Declares the per-field contract for writing synced contact data to the device Contacts Provider,
 * either as returned ContentProviderOperation lists or by writing at once.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SyncField

interface DeviceFieldUpdater<T : SyncField> {

    /**
     * Among the implementers here, only the photo updater returns true, and only it writes through
     * the Immediately methods.
     */
    fun isHeavy(): Boolean
    fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData)
    fun getDeleteOperation(contactId: Long): List<ContentProviderOperation>

    fun getInsertOperation(rawContactId: RawContactIds, syncField: List<T>, extra: ExtraProvidedData): List<ContentProviderOperation>
    fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData)
    fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncField: List<T>, extra: ExtraProvidedData): List<ContentProviderOperation>
}
