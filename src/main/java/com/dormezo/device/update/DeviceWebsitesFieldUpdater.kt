/*
 * Produces Contacts Provider operations for a contact's websites. One delete clears all website
 * rows of the aggregate contact, and each synced website gets one insert, placed under a raw
 * contact taken from RawContactIds. The operations are only built here, for the caller to apply.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.WebsiteSyncField
import org.apache.commons.lang3.NotImplementedException
import java.util.ArrayList

class DeviceWebsitesFieldUpdater : DeviceFieldUpdater<WebsiteSyncField> {

    override fun isHeavy() = false

    override fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    override fun getDeleteOperation(contactId: Long): List<ContentProviderOperation> {
        val deleteWebsites = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
        // Only CONTACT_ID and the website mimetype are matched, so every URL of the contact is
        // deleted, whatever its type or raw contact.
        deleteWebsites.withSelection(
                "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE))
        return listOf(deleteWebsites.build())
    }

    override fun getInsertOperation(rawContactIds: RawContactIds, syncFields: List<WebsiteSyncField>, extraProvidedData: ExtraProvidedData): List<ContentProviderOperation> {
        val list = ArrayList<ContentProviderOperation>()
        // One insert per field, in list order; an empty list gives an empty result and writes
        // nothing.
        syncFields.forEach { syncField ->
            val insertWebsite = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            // Rows go to websiteRawId, or to defaultRawId when websiteRawId is 0; e.g. 0 and 21
            // put each URL under raw contact 21. URL takes the address and TYPE the numeric
            // websiteTypeNum.
            val operation = insertWebsite.withValue(ContactsContract.Data.RAW_CONTACT_ID, if (rawContactIds.websiteRawId != 0L) rawContactIds.websiteRawId else rawContactIds.defaultRawId)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.URL, syncField.website.address)
                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE, syncField.website.type.websiteTypeNum)
                    .build()
            list.add(operation)
        }
        return list
    }

    override fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncField: List<WebsiteSyncField>, extra: ExtraProvidedData): List<ContentProviderOperation> {
        throw NotImplementedException("")
    }

    override fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }
}
