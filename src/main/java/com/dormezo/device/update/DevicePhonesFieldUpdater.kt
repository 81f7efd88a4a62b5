/*
 * Produces Contacts Provider operations for a contact's phone numbers. One delete removes every
 * phone row of the aggregate contact, and each synced number gets one insert aimed at a chosen raw
 * contact. Nothing is written here; the caller applies the returned operations.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.PhotoSyncField
import org.apache.commons.lang3.NotImplementedException
import java.util.ArrayList

class DevicePhonesFieldUpdater : DeviceFieldUpdater<PhoneSyncField> {

    override fun isHeavy() = false

    override fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    override fun getDeleteOperation(contactId: Long): List<ContentProviderOperation> {
        val deletePhones = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
        // Filters on CONTACT_ID and the phone mimetype only, so numbers of every type, in every
        // raw contact of the contact, are removed.
        deletePhones.withSelection(
                "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
        return listOf(deletePhones.build())
    }

    override fun getInsertOperation(rawContactIds: RawContactIds, syncFields: List<PhoneSyncField>, extra: ExtraProvidedData): List<ContentProviderOperation> {
        val list = ArrayList<ContentProviderOperation>()
        // Each field becomes its own insert, kept in list order; an empty list returns an empty
        // list.
        syncFields.forEach { syncField ->
            val insertPhones = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            // A phoneRawId of 0 means unset, so rows go to defaultRawId; e.g. phoneRawId 0 and
            // defaultRawId 9 put each number under raw contact 9. TYPE stores the numeric
            // phoneTypeNum.
            val operation = insertPhones.withValue(ContactsContract.Data.RAW_CONTACT_ID, if (rawContactIds.phoneRawId != 0L) rawContactIds.phoneRawId else rawContactIds.defaultRawId)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, syncField.phone.number)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, syncField.phone.type.phoneTypeNum)
                    .build()
            list.add(operation)
        }
        return list
    }

    override fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncField: List<PhoneSyncField>, extra: ExtraProvidedData): List<ContentProviderOperation> {
        throw NotImplementedException("")
    }

    override fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }
}
