/*
 * Produces Contacts Provider operations for a contact's email addresses: one delete that clears
 * every email row of the aggregate contact, and one insert per synced address. No existing row is
 * matched to a field, so the delete works on the whole set. The operations are only returned; the
 * caller applies them.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.EmailSyncField
import com.dormezo.sync.sync_model.PhotoSyncField
import org.apache.commons.lang3.NotImplementedException
import java.util.ArrayList

class DeviceEmailsFieldUpdater : DeviceFieldUpdater<EmailSyncField> {

    override fun isHeavy() = false

    override fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }


    override fun getDeleteOperation(contactId: Long): List<ContentProviderOperation> {
        val deleteEmails = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
        // Matches only CONTACT_ID and the email mimetype, so every address of the contact is
        // removed, whatever its type or raw contact.
        deleteEmails.withSelection(
                "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE))
        return listOf(deleteEmails.build())
    }

    override fun getInsertOperation(rawContactIds: RawContactIds, syncFields: List<EmailSyncField>, extraProvidedData: ExtraProvidedData): List<ContentProviderOperation> {
        val list = ArrayList<ContentProviderOperation>()
        // One insert per field, in list order; an empty list yields an empty result and writes no
        // rows.
        syncFields.forEach { syncField ->
            val insertEmail = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            // Rows go to emailRawId, or to defaultRawId when emailRawId is 0; TYPE takes the
            // numeric emailTypeNum and DATA1 the address text.
            val operation = insertEmail.withValue(ContactsContract.Data.RAW_CONTACT_ID, if (rawContactIds.emailRawId != 0L) rawContactIds.emailRawId else rawContactIds.defaultRawId)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, syncField.email.type.emailTypeNum)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA1, syncField.email.address)
                    .build()
            list.add(operation)
        }
        return list
    }

    override fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncField: List<EmailSyncField>, extra: ExtraProvidedData): List<ContentProviderOperation> {
        throw NotImplementedException("")
    }

    override fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }
}
