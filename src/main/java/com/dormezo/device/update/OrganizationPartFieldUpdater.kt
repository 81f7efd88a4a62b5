package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.Data
import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SyncField
import org.apache.commons.lang3.NotImplementedException

/**
 * Writes one column of the contact's organization row (the company or the job title). Both share
 * that row, so a delete only clears this column. Only the batch operations are supported.
 */
abstract class OrganizationPartFieldUpdater<T : SyncField>(
    private val column: String,
    private val valueOf: (T) -> String?,
) : DeviceFieldUpdater<T> {

    override fun isHeavy() = false

    override fun getDeleteOperation(contactId: Long): List<ContentProviderOperation> = listOf(
        ContentProviderOperation.newUpdate(Data.CONTENT_URI)
            .withSelection("${Data.CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?", arrayOf(contactId.toString(), Organization.CONTENT_ITEM_TYPE))
            .withValue(column, null)
            .build()
    )

    override fun getInsertOperation(rawContactId: RawContactIds, syncField: List<T>, extra: ExtraProvidedData): List<ContentProviderOperation> =
        syncField.map { field ->
            ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValue(Data.RAW_CONTACT_ID, organizationRawId(rawContactId))
                .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                .withValue(column, valueOf(field))
                .build()
        }

    override fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncField: List<T>, extra: ExtraProvidedData): List<ContentProviderOperation> =
        syncField.map { field ->
            ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                .withSelection("${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?", arrayOf(organizationRawId(rawContactIds).toString(), Organization.CONTENT_ITEM_TYPE))
                .withValue(column, valueOf(field))
                .build()
        }

    override fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    override fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    companion object {
        /** A raw id of 0 means no raw contact holds an organization yet, so the default one is used. */
        fun organizationRawId(rawContactIds: RawContactIds): Long =
            if (rawContactIds.organizationRawId != 0L) rawContactIds.organizationRawId else rawContactIds.defaultRawId
    }
}
